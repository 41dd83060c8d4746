package grp.pt.bill;

import grp.pt.util.model.Session;

import java.util.List;

/**
 * Storage and lookup of bill-type plugins.
 */
public interface BillTypePointcutManager
{
   /**
    * 保存或更新插件<br>
    * 
    * @param sc -- Session
    * @param point -- BillTypePointcut
    */
   public BillTypePointcut saveOrUpdate(Session sc, BillTypePointcut point);

   /**
    * 根据方法名与接口名定位对应的插件<br>
    * 如果存在对应接口的实现，但是没有对应的插件类则插件为null。<br>
    * 
    * 如存在找不到对应的插件类说明程序错误<br>
    * 
    * @param sc
    * @param methodName -- java.lang.String
    * @param className -- java.lang.String
    * @param billTypeId
    * @return
    */
   public BillTypePointcut loadByMethod(Session sc, String methodName, String className, long billTypeId);

   /**
    * 基于主键查找对应的插件<br>
    * 
    * @param sc
    * @param pointId
    * @return
    */
   public BillTypePointcut loadById(Session sc, long pointId);

   /**
    * 按单据类型加载插件 <br>
    * 
    * @param sc
    * @param btypeId
    * @return
    */
   public List<BillTypePointcut> loadByBillType(Session sc, long btypeId);

   /**
    * 删除插件 <br>
    * 
    * @param sc
    * @param pointcut
    */
   public void delete(Session sc, BillTypePointcut pointcut);

   /**
    * 按单据类型删除插件 <br>
    * 
    * @param sc
    * @param btypeId
    */
   public void deleteByBillType(Session sc, long btypeId);
}

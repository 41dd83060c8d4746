/*
 * Static helpers that resolve a bill type id through BillTypeManager, using the session from
 * SessionUtil.getSession(), and read its object definition for the table name or the primary-key
 * attribute.
 */
package grp.pt.bill;

import grp.pt.StaticApplicationContext;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.database.ObjectUtil;
import grp.pt.util.SessionUtil;

public class BillTypeUtil
{
   
   /**
    * 获取表名
    * @param billTypeId
    * @return
    */
   public static String getTabNameByBillType(long billTypeId){
	   BillTypeManager btManager = StaticApplicationContext.getBtManager();
       BillType bt = btManager.loadBillType(SessionUtil.getSession(), billTypeId);
      // The object definition's source name is upper-cased, so a source of bill_x yields BILL_X.
      return bt.getObjDto().getObj_source().toUpperCase();
   }
   
   /**
    * 获取主键字段
    * @param billTypeId
    * @return
    */
   public static ObjectAttrDTO getIdPrimaryField(long billTypeId){
	   BillTypeManager btManager = StaticApplicationContext.getBtManager();
       BillType bt = btManager.loadBillType(SessionUtil.getSession(), billTypeId);
      // The choice of primary-key attribute is left to ObjectUtil, working from the bill type's
      // object definition.
      return ObjectUtil.getIdPrimaryField(bt.getObjDto());
   }
}

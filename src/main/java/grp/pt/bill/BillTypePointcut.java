/*
 * Persistent plugin configuration that binds an interface method and a bill type to an advice
 * class. The interceptor finds pointcuts by method, interface name and bill type, then calls
 * getAdvice, which creates the advice once and keeps it. validate enforces the configuration
 * rules. save, update and delete write the record through the repository from
 * StaticApplicationContext, using the current session from SessionUtil. The bill type is loaded
 * lazily from billTypeId, and init preloads it.
 */
package grp.pt.bill;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.dao.BillTypeDAO;
import grp.pt.bill.plugin.AbstractBapiAdvice;
import grp.pt.bill.plugin.DefaultBapiAdvice;
import grp.pt.database.Cacheable;
import grp.pt.database.ObjectRepository;
import grp.pt.idgen.IdGen;
import grp.pt.util.SessionUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.lang.reflect.Method;
import java.util.List;

public class BillTypePointcut extends ObjectSupport implements Cacheable
{
   private static final long serialVersionUID = -818974235648886212L;

   private long pointcutId;
   private long billTypeId;
   private String methodName;

   private String intfClass;
   private String adviceClass;
   /**
    * Starts at -1, so validate rejects a pointcut until a non-negative argument position is set.
    */
   private int bizArgIndex = -1;
   /**
    * validate accepts only 0 or 1, and the default 0 passes.
    */
   private int enabled;

   /**
    * setBillType keeps billTypeId in step with this object, but setBillTypeId leaves an already
    * loaded object in place.
    */
   private BillType billType;

   /**
    * 插件对应的处理对象，对外不可见<br>
    */
   private transient BapiAdvice advice;

   public BillType getBillType()
   {
      // Only ids above zero trigger the DAO lookup. A null result leaves the field null, so the
      // lookup runs again on the next call.
      if (this.billType == null && this.billTypeId > 0)
      {
         this.billType = BillTypeDAO.getInstance().findBillTypeById(this.billTypeId);
      }
      return this.billType;
   }
   
   public String getIntfClass()
   {
      return intfClass;
   }

   public void setIntfClass(String intfName)
   {
      this.intfClass = intfName;
   }

   public void setBillType(BillType billType)
   {
      // A null bill type resets the id to 0, which validate then rejects.
      if (billType == null)
      {
         this.billTypeId = 0;
      }
      else
      {
         this.billTypeId = billType.getBillTypeId();
      }
      this.billType = billType;
   }

   public int getBizArgIndex()
   {
      return this.bizArgIndex;
   }

   public void setBizArgIndex(int bizArgIndex)
   {
      this.bizArgIndex = bizArgIndex;
   }

   public String getMethodName()
   {
      return methodName;
   }

   public void setMethodName(String methodName)
   {
      this.methodName = methodName;
   }

   public long getBillTypeId()
   {
      return this.billTypeId;
   }

   public void setBillTypeId(long billTypeId)
   {
      this.billTypeId = billTypeId;
   }

   public int getEnabled()
   {
      return enabled;
   }

   public void setEnabled(int enabled)
   {
      this.enabled = enabled;
   }

   public long getPointcutId()
   {
      return pointcutId;
   }

   public void setPointcutId(long extendId)
   {
      this.pointcutId = extendId;
   }

   public String getAdviceClass()
   {
      return adviceClass;
   }

   public void setAdviceClass(String defaultAdviceClassName)
   {
      this.adviceClass = defaultAdviceClassName;
   }

   /**
    * 获取扩展类的实现。 <br>
    * 
    * @return
    */
   public BapiAdvice getAdvice()
   {
      try
      {
         // The instance is built once and kept in a transient field, so a deserialized pointcut
         // rebuilds it on first use.
         if (advice == null)
         {
            // An empty adviceClass selects DefaultBapiAdvice instead of loading a class by name.
            if (!StringUtil.isEmpty(this.getAdviceClass()))
            {
               Class<?> clz = Class.forName(this.getAdviceClass());
               // The type check runs before instantiation, so a class that is not a BapiAdvice
               // fails without its constructor being called.
               if (!BapiAdvice.class.isAssignableFrom(clz)) throw new RuntimeException("\u6269\u5c55\u7c7b\u5fc5\u987b\u5b9e\u73b0BapiAdvice\u63a5\u53e3\uff0c\u521d\u59cb\u5316\u5355\u636eBAPI\u6269\u5c55\u7c7b\u5931\u8d25\uff01");
               // Class.newInstance needs an accessible no-argument constructor. Its
               // InstantiationException and IllegalAccessException are rethrown below as
               // RuntimeException without the original cause attached.
               advice = (BapiAdvice) clz.newInstance();
            }
            else
            {
               advice = new DefaultBapiAdvice();
            }
            
            // Advice built on AbstractBapiAdvice receives a reference back to this pointcut
            // through setPoint.
            if (advice instanceof AbstractBapiAdvice)
            {
               ((AbstractBapiAdvice)advice).setPoint(this);
            }
         }
         return advice;
      }
      catch (ClassNotFoundException cnfe)
      {
         throw new RuntimeException("\u7c7b" + getAdviceClass() + "\u65e0\u6cd5\u627e\u5230\uff0c\u521d\u59cb\u5316\u5355\u636eBAPI\u6269\u5c55\u7c7b\u5931\u8d25\uff01");
      }
      catch (InstantiationException e)
      {
         throw new RuntimeException(getAdviceClass() + "\u9700\u8981\u6709\u65e0\u53c2\u7684\u516c\u5f00\u6784\u9020\u65b9\u6cd5\uff01");
      }
      catch (IllegalAccessException e)
      {
         throw new RuntimeException(getAdviceClass() + "\u4e0d\u53ef\u4ee5\u662f\u63a5\u53e3\u3001\u62bd\u8c61\u7c7b\u3001\u57fa\u672c\u7c7b\u578b\uff0c\u800c\u4e14\u9700\u8981\u5e26\u6709\u65e0\u53c2\u8003\u7684\u516c\u5f00\u6784\u9020\u65b9\u6cd5\uff01");
      }
   }

   /**
    * 对插件配置进行较为严格的校验 <br>
    */
   public void validate()
   {
      // Checks run in order and stop at the first failure with a RuntimeException. The field
      // checks come before the interface class is loaded.
      if (billTypeId < 1)
      {
         throw new RuntimeException("\u5355\u636e\u7c7b\u578bID\u4e0d\u53ef\u4e3a\u7a7a\uff01");
      }

      if (StringUtil.isEmpty(intfClass))
      {
         throw new RuntimeException("BAPI\u63a5\u53e3\u4e0d\u53ef\u4e3a\u7a7a\uff01");
      }
      if (StringUtil.isEmpty(methodName))
      {
         throw new RuntimeException("BAPI\u65b9\u6cd5\u540d\u4e0d\u53ef\u4e3a\u7a7a\uff01");
      }
      if (bizArgIndex < 0)
      {
         throw new RuntimeException("\u9700\u8981\u6307\u5b9a\u65b9\u6cd5\u4e2d\u4e1a\u52a1\u7c7b\u578b\u53c2\u6570\u7684\u4f4d\u7f6e\uff01");
      }
      if (enabled != 1 && enabled != 0)
      {
         throw new RuntimeException("Enabled\u5c5e\u6027\u53ea\u80fd\u4e3a0\u6216\u80051\uff01");
      }

      try
      {
         // getMethods also returns public methods inherited from superinterfaces, so an inherited
         // method with the same name counts as a match too.
         Class<?> clz = Class.forName(intfClass);
         Method[] methods = clz.getMethods();
         Method corectMethod = null;
         for (Method method : methods)
         {
            if (method.getName().equals(methodName))
            {
               // A second public method with the same name fails validation, so BAPI methods
               // cannot be overloaded. The first match has already been checked against
               // bizArgIndex before the second one is seen.
               if (corectMethod != null)
               {
                  throw new RuntimeException("\u63a5\u53e3\u65b9\u6cd5" + methodName + "\u4e0d\u53ef\u91cd\u8f7d\uff0c\u7a0b\u5e8f\u4e0d\u7b26\u5408BAPI\u89c4\u8303\uff01");
               }
               else
               {
                  validateMethodParam(method);
                  corectMethod = method;
               }
            }
         }
         if (corectMethod == null)
         {
            throw new RuntimeException("BAPI\u65b9\u6cd5" + methodName + "\u4e0d\u5b58\u5728\uff0c\u8bf7\u6307\u5b9a\u6b63\u786e\u65b9\u6cd5\uff01");
         }

      }
      catch (ClassNotFoundException e)
      {
         throw new RuntimeException("BAPI\u63a5\u53e3\u7c7b" + intfClass + "\u4e0d\u5b58\u5728\uff0c\u8bf7\u6307\u5b9a\u6b63\u786e\u7684\u63a5\u53e3\u7c7b\u5168\u8def\u5f84\u540d\uff01");
      }
   }

   private void validateMethodParam(Method method)
   {
      Class<?>[] clzs = method.getParameterTypes();
      if (clzs == null)
      {
         throw new RuntimeException("\u65b9\u6cd5" + methodName + "\u6ca1\u6709\u53c2\u6570\uff0c\u65e0\u6cd5\u63d2\u5165\u5355\u636e\u63d2\u4ef6\uff01");
      }

      // bizArgIndex must be a valid zero-based position. With 2 parameters, index 1 passes (1 < 1
      // is false) and index 2 fails (1 < 2). A method with no parameters fails for every index,
      // because -1 is below any index validate allowed.
      if (clzs.length - 1 < bizArgIndex)
      {
         throw new RuntimeException("\u53c2\u6570\u4f4d\u7f6e\u8d85\u51fa\u65b9\u6cd5\u53c2\u6570\u4e2a\u6570\uff0c\u8bf7\u91cd\u65b0\u6307\u5b9a\uff01");
      }

   }

   /**
    * 校验并保存新插件，同一接口方法的插件不可重复 <br>
    */
   public void save()
   {
      // Validation runs before any id is drawn or any data is read.
      this.validate();
      ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
      BillTypeManager btManager = StaticApplicationContext.getBtManager();
      Session sc = SessionUtil.getSession();
      // A new id is drawn on every call and the record is inserted, so save is only for new
      // pointcuts; update keeps the existing id.
      this.setPointcutId(IdGen.genNumId());
      fillBaseProperty(sc);
      // Duplicates are judged within this bill type by interface and method name only, among the
      // pointcuts the loaded bill type holds. The insert happens only when none matches.
      BillType billType = btManager.loadBillType(sc, this.getBillTypeId());
      List<BillTypePointcut> plugins = billType.getBillTypePointcuts();
      for (BillTypePointcut existsPlugin : plugins)
      {
         if (StringUtil.equals(existsPlugin.getIntfClass(), this.getIntfClass())
               && StringUtil.equals(existsPlugin.getMethodName(), this.getMethodName()))
         {
            throw new RuntimeException("\u63d2\u4ef6[" + this.getIntfClass() + "." + this.getMethodName() + "]\u5df2\u5b58\u5728\uff01");
         }
      }
      accessor.insert(sc, this);
   }

   public void update()
   {
      // This writes the existing row with update.
      this.validate();
      ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
      accessor.update(SessionUtil.getSession(), this);
   }

   public void delete()
   {
      // Deletion skips validate, so a pointcut that fails validation can still be removed.
      ObjectRepository accessor = StaticApplicationContext.getTableAccessor();
      accessor.delete(SessionUtil.getSession(), this);
   }

   /**
    * Cacheable hook; loading the bill type here means a cached pointcut carries it without a later
    * DAO call.
    */
   @Override
   public void init()
   {
      //提前加载对应的billtype
      this.getBillType();
   }

   /**
    * The pointcut id serves as the Cacheable identity.
    */
   @Override
   public long getId()
   {
      return this.pointcutId;
   }

}

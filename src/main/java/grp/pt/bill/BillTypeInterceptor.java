/*
 * Wraps method calls with per-bill-type plugin advice. invoke takes the Session from the
 * arguments, resolves a BapiAdvice for the called method and bill type, runs its before hook,
 * proceeds to the target, then runs its after hook. Two static concurrent caches, shared by every
 * instance, support the lookup: one maps target class and method to the declaring interface, the
 * other maps interface, method name and bill type to a pointcut id from the
 * BillTypePointcutManager. A call without a Session goes straight to the target, and a call with
 * no matching plugin runs the no-op hooks of the empty advice.
 */
package grp.pt.bill;

import grp.pt.util.model.Session;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BillTypeInterceptor implements MethodInterceptor
{
   private final static Log logger = LogFactory.getLog(BillTypeInterceptor.class);
   
   /**
    * Shared no-op advice returned whenever no plugin applies. It implements both plugin
    * interfaces, so invoke's instanceof checks pass and call its empty hooks, and no caller
    * handles a null advice.
    */
   private static final EmptyBapiAdvice EMPTY_POINTER= new EmptyBapiAdvice();
 
   /**
    * Keyed by implementation class name plus method; it maps to the interface that declares the
    * method. A concurrent map that is written on first use.
    */
   private final static Map<String, Class<?>> methodInterfaceMap = new ConcurrentHashMap<>();
   
   /**
    * Keyed by interface name plus method name plus bill type id; it maps to a pointcut id, where 0
    * means no plugin.
    */
   private final static Map<String, Long> extendCache = new ConcurrentHashMap<>();

   /**
    * Injected through setPluginManager. getBapiAdvice calls it on every cache miss and on every
    * positive cache hit, so it must be set before any call that carries a Session.
    */
   private BillTypePointcutManager pluginManager = null;   

   public void setPluginManager(BillTypePointcutManager btManager)
   {
      this.pluginManager = btManager;
   }

   /**
    * 在内部进行单据插件拦截。<br>
    * 
    * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
    */
   @Override
   public Object invoke(MethodInvocation invocation) throws Throwable
   {
      //1、从参数中获取Session，没有则直接调用
      Session sc = getSessionFromArgs(invocation.getArguments());
      // Without a Session no plugin lookup can be made, so the target runs directly and only a
      // debug message is logged.
      if (sc==null)
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("\u4ece\u65b9\u6cd5[" + invocation.getMethod() + "]\u53c2\u6570\u4e2d\u65e0\u6cd5\u83b7\u53d6Session\uff0c\u65e0\u6cd5\u8fdb\u884cBAPI\u62e6\u622a\u3002");
         }
         return invocation.proceed();
      }
      
      //2、获取相关单据类型的拦截插件
      BapiAdvice extend = getBapiAdvice(sc, invocation);
      //3、前置拦截调用
      if (extend instanceof BapiBeforePlugin )
      {
         ((BapiBeforePlugin)extend).beforeInvoke(sc, invocation.getMethod(), invocation.getArguments());
      }
      //4、调用BAPI方法实体
      Object retValue = invocation.proceed();
      //5、后置拦截调用
      if (extend instanceof BapiAfterPlugin)
      {
         ((BapiAfterPlugin)extend).afterInvoke(sc, retValue, invocation.getMethod(), invocation.getArguments());
      }
      // Reached only when beforeInvoke, proceed and afterInvoke all return normally. An exception
      // from any of them propagates, and one thrown by beforeInvoke means the target never runs.
      if (logger.isDebugEnabled())
      {
         logger.debug("BAPI\u62e6\u622a\u5b8c\u6210");
      }
      // The value from proceed is returned as it is; no plugin hook replaces it.
      return retValue;
   }
   
   /**
    * Picks one of three cases from the cached pointcut id. A positive id reloads the pointcut by
    * id, a zero returns the empty advice, and an absent id queries the manager by method name,
    * interface name and bill type, then caches the id of the pointcut it finds. A query that finds
    * nothing is not cached, so it repeats on later calls.
    */
   private BapiAdvice getBapiAdvice(Session sc, MethodInvocation invocation)
   {
      Method method = invocation.getMethod();
      // When no interface declares the method, this returns the target class itself, and the
      // isInterface check below turns that into the empty advice.
      Class<?> declareInterface = getMethodInterface(invocation);
      // The bill type id is part of the cache key and is used for the lookup on a miss.
      long billTypeId = getBillTypeId(invocation);
      
      if (!declareInterface.isInterface())
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("\u65b9\u6cd5[" + method + "]\u7684\u5b9a\u4e49\u7c7b\u4e0d\u662f\u63a5\u53e3\uff0c\u65e0\u6cd5\u8fdb\u884cBAPI\u62e6\u622a\u3002");
         }
         return EMPTY_POINTER;
      }
      
     
      // Example: interface a.b.I, method save and bill type 7 give the key a.b.I#save#7. Overloads
      // of save share one key because only the method name is used, and a call with no Billable
      // list gets bill type 0.
      String cacheKey = getCacheKey(method,declareInterface) + "#" + billTypeId;
      
      Long extendId = extendCache.get(cacheKey);
      if (extendId != null && extendId > 0 )
      {
         // Only the id is cached, so on each hit the pointcut is fetched from the manager again
         // and the advice comes from the object it returns.
         BillTypePointcut extend =  pluginManager.loadById(sc, extendId);
         if (extend == null )
            return EMPTY_POINTER;
         
         extendCache.put(cacheKey, extendId);
         return extend.getAdvice();
      }
      else if (extendId != null && extendId == 0)
      {
         return EMPTY_POINTER;
      }
      else
      {
         // The interface name matches a pointcut's intfClass, which validate requires to name a
         // class with exactly one public method of this name.
         BillTypePointcut extend = pluginManager.loadByMethod(sc, method.getName(), declareInterface.getName(), billTypeId);
         if (extend == null)
            return EMPTY_POINTER;
         
         extendCache.put(cacheKey, extend.getPointcutId());
         return extend.getAdvice();
      }
   }
   
   /**
    * 获取方法对应的接口定义。<br>
    * 能够进行cache，以提高性能
    * 
    * @param invocation -- MethodInvocation
    * @return
    */
   private Class<?> getMethodInterface(MethodInvocation invocation)
   {
      Method method = invocation.getMethod();
      Class<?> thisClass = invocation.getThis().getClass();
      // Method.toString includes the declaring class, return type and parameter types, so
      // overloads get separate entries.
      String key = thisClass.getName() + "#" + method;

      Class<?> intf = methodInterfaceMap.get(key);
      if (intf == null)
      {
         // getInterfaces lists only the interfaces the runtime class declares directly, not those
         // of its superclasses. The first one that has a public method with the same name and
         // parameter types wins.
         Class<?>[] intfs = invocation.getThis().getClass().getInterfaces();
         if (intfs == null || intfs.length == 0)
         {
            intf = invocation.getThis().getClass();
            methodInterfaceMap.put(key, intf);
         }
         else
         {
            for (Class<?> clz : intfs)
            {
               try
               {
                  // getMethod throws NoSuchMethodException instead of returning null. The catch
                  // below treats that as "not declared here" and moves to the next interface.
                  if (clz.getMethod(method.getName(), method.getParameterTypes()) != null)
                  {
                     intf = clz;
                     methodInterfaceMap.put(key, intf);
                     break;
                  }
               }
               catch (Exception e)
               {
                  // Do nothing
               }
            }
            // No direct interface declares the method, so the class itself is cached under the
            // key.
            if (intf == null)
            {
               intf = invocation.getThis().getClass();
               methodInterfaceMap.put(key, intf);
            }
         }
      }
      return intf;
   }
   
   /**
    * 在内部基于参数进行BillTypeId查询
    * 这儿还是不够灵活，如有些BAPI没有List参数
    * @param invocation
    * @return
    */
   private long getBillTypeId(MethodInvocation invocation)
   {
      // Only the first List argument whose first element is a Billable counts, and only that
      // element's bill type is read. For example, arguments (session, [bill of type 7, bill of
      // type 9]) give 7; any other shape gives 0.
      if (invocation.getArguments() == null)
         return 0;
      for (Object o : invocation.getArguments() )
      {
         if (o instanceof List && !((List<?>) o).isEmpty() && ((List<?>) o).get(0) instanceof Billable)
         {
            List<Billable> bills = (List)o;
            return bills.get(0).getBill_type_id();
         }
      }
      return 0;
   }


   /**
    * 由声明接口名与方法名组成缓存键
    * 
    * @param method
    * @param declareInterface
    * @return
    */
   private String getCacheKey(Method method, Class<?> declareInterface)
   {
      return declareInterface.getName() + "#"+method.getName();
   }

   /**
    * 在参数列表中，查找Session类型的对象，取出，否则返回null
    * 
    * @param arguments
    * @return
    */
   private Session getSessionFromArgs(Object[] arguments)
   {
      // Returns the first Session among the arguments; a null or empty array gives null.
      if (arguments ==null)
         return null;
      for (Object o : arguments)
      {
         if (o instanceof Session)
         {
            return (Session) o;
         }
      }
      return null;
   }
   
   /**
    * Both hooks do nothing, which lets the shared EMPTY_POINTER stand in wherever no plugin is
    * configured.
    */
   static class EmptyBapiAdvice implements BapiAdvice,BapiAfterPlugin,BapiBeforePlugin{
      
      public void beforeInvoke(Session sc, Method method,Object[] args)
      {
   
      }
   
      public void afterInvoke(Session sc, Object proceed, Method method,
            Object[] args)
      {
   
      }
      
   }
   
}

/*
 * Advice run around a bill API method. It works out the biz type from one argument of the call,
 * takes that biz type's plugins, and invokes those bound to this advice's pointcut, passing 1
 * before the call and 2 after it. The pointcut held by the base class gives the index of the
 * argument that carries a bill or a list of bills.
 */
package grp.pt.bill.plugin;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BapiAdvice;
import grp.pt.bill.BapiAfterPlugin;
import grp.pt.bill.BapiBeforePlugin;
import grp.pt.bill.BillTypePointcut;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypePlugin;
import grp.pt.util.model.Session;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 生命周期插件管理切面
 * 
 *
 */
public class DefaultBapiAdvice extends AbstractBapiAdvice implements BapiAdvice, BapiAfterPlugin, BapiBeforePlugin {
    private static final Log logger = LogFactory.getLog(DefaultBapiAdvice.class);

    /**
     * 根据参数确定业务类型
     * 
     * @param sc
     * @param args
     * @return
     */
    public BizType getBizTypeFromArgs(Session sc, Object[] args) {
    	BillTypePointcut bizPoint = getPoint();
        // A negative index means the pointcut names no biz argument; an index beyond the argument
        // array also gives null, so no plugin runs.
        if(bizPoint.getBizArgIndex()<0){
            return null;
        }
        int index = bizPoint.getBizArgIndex();
        if(args.length<=index){
            return null;
        }
        Object biz = args[index];
        long bizTypeId=0;
        String admdivCode="";
        // For example, with index 1 and args {x, bill}, the biz type comes from the bill's
        // biz_type_id and admdiv code; any other argument type gives null.
        if (biz instanceof Billable) {
        	bizTypeId = ((Billable) biz).getBiz_type_id();
        	admdivCode=((Billable) biz).getAdmdiv_code();
        }else if(biz instanceof List){
        	// For a list, the first bill alone decides the biz type; an empty list has no biz type.
        	if(((List<Billable>)biz).isEmpty()){
        		return null;
        	}
        	Billable bill=((List<Billable>)biz).get(0);
        	bizTypeId= bill.getBiz_type_id();
        	admdivCode=bill.getAdmdiv_code();
        }else{
        	return null;
        }

        // The ID and admdiv code pair is resolved through the application's bill type manager.
        return StaticApplicationContext.getBtManager().loadBizType(sc, bizTypeId,admdivCode);
    }

    @Override
    public void beforeInvoke(Session sc, Method method, Object[] args) {
        doInvoke(sc, null, method, args, 1);
    }

    @Override
    public void afterInvoke(Session sc, Object proceed, Method method, Object[] args) {
        doInvoke(sc, proceed, method, args, 2);
    }

    /**
     * 执行插件主方法
     * 
     * @param sc
     * @param proceed
     * @param method
     * @param args
     * @param point 1：前置  2：后置
     */
    private void doInvoke(Session sc, Object proceed, Method method, Object[] args, int point) {
        BizType bizType = getBizTypeFromArgs(sc, args);
        List<BizTypePlugin> plugins = getPlugins(bizType);
        
        // No biz type or no plugins means nothing runs, and only a debug line is logged.
        if (plugins == null || plugins.isEmpty()) {
            if (logger.isDebugEnabled()) {
                logger.debug("无法找到业务类型[" + bizType + "]配置的插件，无法执行插件代码");
            }
        } else {
            for (BizTypePlugin plugin : plugins) {
                // A biz type's plugin list spans all pointcuts; only plugins whose pointcut ID
                // equals this advice's run, in list order.
                if (plugin.getPointcutId() != getPoint().getPointcutId()) {
                    continue;
                }
                // For the before point, proceed is null because the method has not run yet.
                plugin.invokePlugin(sc, proceed, method, args, point);
            }
        }
    }
    
    public List<BizTypePlugin> getPlugins(BizType bizType) {
        // A null biz type, which getBizTypeFromArgs returns for unusable arguments, means no
        // plugins.
        if (bizType == null) {
            return null;
        } else {
            return bizType.getPlugins();
        }
    }

}

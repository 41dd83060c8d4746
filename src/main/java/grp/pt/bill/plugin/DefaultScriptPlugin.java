/*
 * Runs a BeanShell script stored in the plugin descriptor around a bill API call. beforeInvoke and
 * afterInvoke each run the script only when the descriptor's advice point equals their own
 * constant. The script sees imports of the bill package, the common model package and
 * PropertyUtil, plus the variables session, method and args.
 */
package grp.pt.bill.plugin;

import bsh.EvalError;
import bsh.Interpreter;

import grp.pt.bill.BapiAfterPlugin;
import grp.pt.bill.BapiBeforePlugin;
import grp.pt.bill.BizTypePlugin;
import grp.pt.bill.BizTypePluginHolder;
import grp.pt.util.model.Session;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * BSH解释脚本插件，用于执行不需要发布jar的脚本，禁止在插件中做耗时的操作
 */
public class DefaultScriptPlugin implements BapiBeforePlugin, BapiAfterPlugin, BizTypePluginHolder {
    private static final Log logger = LogFactory.getLog(DefaultScriptPlugin.class);

    /**
     * Must be set before either invoke method runs, because both read it without a null check.
     */
    private BizTypePlugin pluginDescriptor;

    @Override
    public BizTypePlugin getPluginDescriptor() {
        return pluginDescriptor;
    }

    @Override
    public void setPluginDescriptor(BizTypePlugin pluginDescriptor) {
        this.pluginDescriptor = pluginDescriptor;
    }

	@Override
	public void beforeInvoke(Session sc, Method method, Object[] args) {
    	int invokePoint = pluginDescriptor.getAdvicePoint();
    	if(invokePoint==BizTypePlugin.BEFORE_INVOKE){
    		doInvoke(sc, null, method, args);
    	}
	}

	@Override
	public void afterInvoke(Session sc, Object proceed, Method method,
			Object[] args) {
    	int invokePoint = pluginDescriptor.getAdvicePoint();
    	if(invokePoint==BizTypePlugin.AFTER_INVOKE){
    		doInvoke(sc, proceed, method, args);
    	}
	}
	private void doInvoke(Session sc, Object proceed, Method method, Object[] args) {
        // A fresh interpreter for each call keeps variables defined by one script run from
        // reaching the next.
        Interpreter interpreter = new Interpreter();
        try {
        	interpreter.eval("import grp.pt.bill.*");
        	interpreter.eval("import grp.pt.common.model.*");
        	interpreter.eval("import grp.pt.util.PropertyUtil");
        	interpreter.set("session", sc);
        	interpreter.set("method", method);
        	interpreter.set("args", args);
            // The script text is evaluated only after the imports and variables above are in
            // place.
            interpreter.eval(pluginDescriptor.getAdviceScript());
            if (logger.isDebugEnabled()) {
                logger.debug("脚本[" + pluginDescriptor.getAdviceScript() + "]执行完成");
            }
        } catch (EvalError e) {
            if (logger.isErrorEnabled()) {
                logger.error("执行脚本" + pluginDescriptor.getAdviceScript() + "异常", e);
            }
            // Evaluation errors are logged with the script text and rethrown unchecked to the
            // caller of the advice.
            throw new RuntimeException("插件脚本" + pluginDescriptor.getAdviceScript() + "执行异常", e);
        }
    }

}

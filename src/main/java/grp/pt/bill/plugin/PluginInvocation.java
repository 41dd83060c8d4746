/*
 * Value holder for one advised call: the API method, the login session, the argument array and the
 * result. The constructor sets all four fields. Getters are public, while setters are protected,
 * so only subclasses and classes in this package can change the values.
 */
package grp.pt.bill.plugin;

import grp.pt.util.model.Session;

import java.lang.reflect.Method;

/**
 * 传递流程节点默认参数
 */
public class PluginInvocation {
    private Method bapiMethod;
    private Session session;
    /**
     * The array is stored as given, so any change to its elements is seen by every holder of the
     * same array.
     */
    private Object[] invokeArgument;
    private Object result;

    public PluginInvocation(Method bapiMethod, Session session, Object[] invokeArgument, Object result) {
        this.bapiMethod = bapiMethod;
        this.session = session;
        this.invokeArgument = invokeArgument;
        // Stored as passed, with no check; a before-call holder can carry null here.
        this.result = result;
    }

    /**
     * 切面即将执行的方法
     * 
     * @return
     */
    public Method getBapiMethod() {
        return bapiMethod;
    }

    protected void setBapiMethod(Method bapiMethod) {
        this.bapiMethod = bapiMethod;
    }

    /**
     * 切面执行时的登录会话
     * 
     * @return
     */
    public Session getSession() {
        return session;
    }

    protected void setSession(Session session) {
        this.session = session;
    }

    /**
     * 切面即将执行的方法参数
     * 
     * @return
     */
    public Object[] getInvokeArgument() {
        return invokeArgument;
    }

    protected void setInvokeArgument(Object[] invokeArgument) {
        this.invokeArgument = invokeArgument;
    }

    /**
     * 切面执行结果
     * 
     * @return
     */
    public Object getResult() {
        return result;
    }

    protected void setResult(Object result) {
        this.result = result;
    }
}

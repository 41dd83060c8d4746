/*
 * Finds one IAutotaskInvoker for each division and voucher type pair and caches it. The class name
 * comes from the reflect-object record for that pair, and the class is created through its
 * no-argument constructor. The instance is then kept in a static map and reused on later calls.
 */
package grp.pt.pb.job.callback;

import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用的实现工厂
 */
public class InvokeImplFactory {


    private static Map<String, IAutotaskInvoker> invokerImplMap = new HashMap<>();
    /**
     * 通过凭证类型获取反射类（自动任务）
     */
    public static IAutotaskInvoker getInvokerImplByVtcode(String vtCode, String admdiv_code) {
        // The cache key joins division and type with "_", so division 1101 and type 8202 give
        // "1101_8202".
        IAutotaskInvoker impl = invokerImplMap.get(admdiv_code+"_"+vtCode);
        if (impl != null)
            return impl;
        ReflectObjectDTO dto = StaticApplication.getObjectService().getReflectObjectByVtCode(admdiv_code, vtCode);
        String className = dto.getClass_name();
        // A blank class name returns null and caches nothing, so the record is read again on the
        // next call.
        if (StringUtil.isBlank(className))
            return null;
        try {
            Class<?> infClass = Class.forName(className);
            impl = (IAutotaskInvoker) infClass.newInstance();
        } catch (Exception ex) {

            // Any failure to load, create or cast the class becomes a RuntimeException that names
            // the voucher type and class name.
            throw new RuntimeException("凭证类型" + vtCode + "根据关键字" + className + "初始化实例失败，请检查配置!", ex);
        }
        invokerImplMap.put(admdiv_code+"_"+vtCode, impl);
        return impl;
    }

}

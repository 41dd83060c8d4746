package grp.pt.util;

import grp.pt.common.IParameterService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: Parameters
 * </p>
 * <p>
 * 参数常量
 * </p>
 * <p>
 * Name: Parameters.java
 * </p>
 */
public class Parameters {

    /**
     * Null values are stored but never served, so a missing parameter is fetched again on every
     * call.
     */
    private static Map<String, String> paramCache = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * <p>
     * 功能: 获取系统参数
     * </p>
     * 
     * @param paraName
     *            系统参数键值
     * @return String 参数值
     */
    public static String getStringParameter(String paraName) {
        String paraValue = paramCache.get(paraName);
        if (paraValue != null) {
            return paraValue;
        }
        IParameterService paraService = getParameterService();
        paraValue = paraService.getParameterValue(paraName);
        paramCache.put(paraName, paraValue);
        return paraValue;
    }

    /**
     * <p>
     * 功能: 获取系统参数
     * </p>
     * 
     * @param paraName
     *            系统参数键值
     * @return long 参数值
     */
    public static long getLongParameter(String paraName) {
        return NumberUtil.toLong(getStringParameter(paraName));
    }
    
    /**
     * <p>
     * 功能: 获取系统参数
     * </p>
     * 
     * @param paraName
     *            系统参数键值
     * @return int 参数值
     */
    public static int getIntParameter(String paraName) {
        return NumberUtil.toInt(getStringParameter(paraName));
    }
    
    /**
     * Drops one entry so the next read fetches a fresh value from the service.
     */
    public static void clearCache(String paraName) {
        paramCache.remove(paraName);
    }

    private static IParameterService parameterService = null;

    /**
     * The service bean is looked up lazily and kept. A missing bean throws rather than returning
     * null.
     */
    public static IParameterService getParameterService() {
        if (parameterService == null) {
            parameterService = (IParameterService) BeanFactoryUtil.getBean("gap.paraService");
            if (parameterService == null) {
                throw new RuntimeException("无法调用参数组件！");
            }
        }
        return parameterService;
    }
}

/*
 * Calls SOAP operations through Apache Axis dynamic invocation, building a fresh Call for every
 * request. callMethodByAddress takes the endpoint from the caller, while callMethod reads it from
 * the pb.evoucherurl parameter and sets a ten-minute timeout. Both check their inputs and then
 * pass through getCall and invokeMethod. Every failure surfaces as a RuntimeException carrying an
 * ExConstant message.
 */
package grp.pt.pb.util;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * 双报文件
 */
public class WSClientHander {

    private static HashMap<String, Call> CACHE_SERVICE = new HashMap<>();
    /**
     * Shared endpoint value. getWSAddressFromParameter overwrites it on each callMethod, while
     * getDefaultAddress returns it unchanged once it is set, without rereading the properties
     * file.
     */
    private static String DEFAULT_ADDRESS = null;

    public WSClientHander() {
        super();
    }

    /**
     * 既能配置虚拟服务器地址,同时也获取真实服务地址
     *
     * @param address 虚拟地址/真实地址
     * @param opName  方法名
     * @param paras   方法对应的参数
     * @return 对应方法的返回值
     */
    public static Object callMethodByAddress(String address, String opName, Object... paras) {
        Object retObj = null;
        // A missing or empty address fails before any Axis object is created.
        if (null == address || address.length() == 0) {
            throw new RuntimeException(ExConstant.PBCS001);
        }
        if (null == opName || opName.length() == 0) {
            throw new RuntimeException(ExConstant.PBCS002);
        }
        // No timeout is set on this path, so the Axis default applies.
        Call call = getCall(address);
        retObj = invokeMethod(call, opName,
                              paras);
        return retObj;
    }

    // 调用WS服务方法
    public static Object callMethod(String opName, Object... paras) {
        Object retObj = null;
        if (null == opName || opName.length() == 0) {
            throw new RuntimeException(ExConstant.PBCS002);
        }
        String address = getWSAddressFromParameter();
        Call call = getCall(address);
        // 600000 ms is ten minutes, applied only to this Call instance.
        call.setTimeout(600000);
        retObj = invokeMethod(call, opName,
                              paras);

        return retObj;
    }

    //获取虚拟地址    废弃
    private static String getDefaultAddress() {
        if (DEFAULT_ADDRESS != null) {
            return DEFAULT_ADDRESS;
        }

        // Reads the address key from wsaddress.properties at the classpath root. If the resource
        // is absent, the stream is null, and the load failure is wrapped as PBCS005.
        InputStream in = null;
        Properties prop = new Properties();
        try {
            in =
                    WSClientHander.class.getResourceAsStream("/wsaddress.properties");
            prop.load(in);
        } catch (Exception e) {
            throw new RuntimeException(ExConstant.PBCS005, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(ExConstant.PBCS006, e);
                }
            }
        }
        DEFAULT_ADDRESS = prop.getProperty("address");
        if (null == DEFAULT_ADDRESS || DEFAULT_ADDRESS.length() == 0) {
            throw new RuntimeException(ExConstant.PBCS001);
        }
        return DEFAULT_ADDRESS;
    }

    /**
     * Reads the parameter on every call, so a changed pb.evoucherurl takes effect on the next
     * request. A null or empty value raises PBCS001.
     */
    private static String getWSAddressFromParameter() {
        DEFAULT_ADDRESS = PbParameters.getStringParameter("pb.evoucherurl");
        if (null == DEFAULT_ADDRESS || DEFAULT_ADDRESS.length() == 0) {
            throw new RuntimeException(ExConstant.PBCS001);
        }
        return DEFAULT_ADDRESS;
    }

    private static Object invokeMethod(Call call, String opName,
                                       Object... paras) {
        Object retObj = null;

        call.setOperationName(opName);
        // Copies the varargs into a new Object array in the same order; Call.invoke takes this
        // array as the positional operation arguments.
        Object[] objs = new Object[paras.length];
        int index = 0;
        for (Object objpara : paras) {
            objs[index] = objpara;
            index++;
        }
        try {
            retObj = call.invoke(objs);
        } catch (RemoteException e) {
            // Only the remote error's message text is kept; the RemoteException itself is not
            // attached as the cause.
            throw new RuntimeException(ExConstant.PBCS004 + "原因：" +
                                       e.getMessage());
        }

        return retObj;
    }

    // 获取调用
    private static Call getCall(String address) {
        Call call = null;
        // A new Service and Call are built per request, so no state carries over between calls.
        // Clearing the operation and headers leaves only the endpoint configured.
        Service service = new Service();
        try {
            call = (Call)service.createCall();
        } catch (ServiceException e) {
            throw new RuntimeException(ExConstant.PBCS003);
        }
        call.setTargetEndpointAddress(address);
        call.clearOperation();
        call.clearHeaders();
        return call;
    }

}

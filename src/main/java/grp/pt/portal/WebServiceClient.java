package grp.pt.portal;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

/**
 * 利用axis2的RPCServiceClient，调用WebService服务
 */
public class WebServiceClient {

	private RPCServiceClient client;
	private Options options;// 选项对象
	private EndpointReference reference;// 服务唯一标识

	/**
	 * 有参构造器
	 * 
	 * @param endPoint
	 *            服务的标识
	 * @throws AxisFault
	 */
	public WebServiceClient(String endPoint) throws AxisFault {
		// 1，初始化ServiceClient
		this.client = new RPCServiceClient();
		// 2，配置EndPoint和ServiceClient
		this.options = client.getOptions();
		// The endpoint string is wrapped as given; it is not checked here, so a bad address
		// surfaces only when an operation is invoked.
		this.reference = new EndpointReference(endPoint);
		this.options.setTo(reference);
	}

	/**
	 * 调用服务的方法
	 * 
	 * @param targetNamespace
	 *            命名空间
	 * @param opName
	 *            操作名
	 * @param opArgs
	 *            操作参数
	 * @param opReturnType
	 *            返回类型列表，为null时只调用不取返回值
	 * @return result
	 * @throws AxisFault
	 */
	public Object[] invokeOp(String targetNamespace, String opName,
			Object[] opArgs, Class[] opReturnType) throws AxisFault {
		QName op = new QName(targetNamespace, opName);
		String methodName = op.getLocalPart();
		try {
		// A null return-type list selects a one-way robust call: faults still arrive as AxisFault,
		// but the caller always gets null back.
		if (opReturnType == null) {
			this.client.invokeRobust(op, opArgs);
			return null;
		}

		// The return-type array tells Axis2 how to map each returned element, so its order must
		// match the service's response parts.
		return client.invokeBlocking(op, opArgs, opReturnType);
		} finally {
			this.client.cleanupTransport();
		}
	}

}

package grp.pt.pb.preparepay;

import grp.pt.pb.payment.PayVoucher;
import grp.pt.util.model.Session;

import java.util.Map;

/**
 * 授权支付凭证的相关业务操作
 */
public interface IPreparePayService {
	
	
	/**
	 * @param sc
	 * @param payVoucher
	 * @param invalidRes 作废原因
	 * @throws Exception 	
	 * 
	 * 待遍录入作废
	 * 
	 */
	public void toVoidPayVoucher(final Session sc,final PayVoucher payVoucher ,final String invalidRes) throws Exception;
	/**
	 * @param sc
	 * @param payVoucher
	 * @throws Exception 	
	 * 
	 * 请求国库保存
	 * 
	 */
	public Map<String, Boolean> saveAndRequestPay(final Session sc,final PayVoucher payVoucher) throws Exception;
	
	/**
	 * @param sc
	 * @param payVoucher 保存授权支付
	 * @throws Exception 	
	 */
	public Map<String, Boolean> savePayVoucher(final Session sc, final PayVoucher payVoucher) throws Exception;
	
}

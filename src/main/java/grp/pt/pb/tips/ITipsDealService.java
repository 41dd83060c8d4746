package grp.pt.pb.tips;

import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Builds and sends TIPS messages for clearing vouchers.
 */
public interface ITipsDealService {

	
	/**
	 * 生成tips报文记录
	 * 
	 * @param sc 值不能为空
	 * @param payVoucherList 值不能为空
	 * @param optionType 操作类型
     * @param tipsModel TIPS中间实体，可以为空
	 * @return 生成的tips报文记录
	 */
	public TipsMessageDTO genTipsMessage(Session sc,List<PayClearVoucher> payVoucherList,String optionType,Object tipsModel) throws Exception;
	
	
	/**
	 * 生成tips报文记录并发送
	 * 
	 * @param sc 值不能为空
	 * @param payVoucherList 值不能为空
	 * @param optionType 操作类型
     * @param tipsModel tips中间实体，可以为空
	 * @return errorMsg 如果生成成功，返回null；否则则返回错误信息
	 */
	public String sendTipsMessage(Session sc,List<PayClearVoucher> payVoucherList,String optionType,Object tipsModel) throws Exception;
	
	/**
	 * 测试TIPS通讯
	 * 
	 * @param sc
	 * @param msg
	 * @return
	 * @throws Exception
	 */
	String testTips(Session sc, Object msg) throws Exception;
}

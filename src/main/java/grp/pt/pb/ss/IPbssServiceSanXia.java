package grp.pt.pb.ss;

import java.util.Map;

/**
 * 扩展的业务接口
 */
public interface IPbssServiceSanXia  extends IPbssService{

	/**
	 * 待办 已办 理财户接口增加关于状态的查询
	 * @param userId
	 * @param status
	 * @param params
	 * @return
	 */
    public int[] getTodoListNumWithVoucherStatus(String userId, String status,
			Object... params) ;
	/**
	 * 缴款书复核
	 * @param paymentId
	 * @param userId
	 * @param oriUserId
	 * @param accountId
	 * @param params
	 */
	public void checkPayVoucher(
			 long paymentId, String userId, String oriUserId, long accountId, Object... params) 
			;
	 /**
     * 修改密码
     * @param sn
     * @param originIcPassword
     * @param anewIcPassword
     * @param params
     */
	public void modifyPasswordBySN(String sn,
	            String originIcPassword, String anewIcPassword, Object... params) ;
	
	 /**
     * 查询专缴码的方法
     */
	public Map<String ,Object>      loadAgencyCodyBySN(String elecSn) ;

}

/*
 * Declares the operations on real-pay requests and vouchers: creating vouchers from requests and
 * undoing that, accepting, auditing, returning, signing, printing, refund handling, invalidation,
 * and paged queries. Every method takes the caller's Session first. Batch actions take either an
 * array of ids or a list of RealPayVoucher objects, and the two forms are not interchangeable.
 */
package grp.pt.pb.realpay;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

public interface RealPayService {
	
	
	/**
	 *单据生成单据
	 */
	public void createRealPayVoucher(Session session, long[] requestIds);

	/**
	 *单据取消未生成单据
	 */
	public void uncreateRealPayVoucher(Session session, long[] requestIds);

	/**
	 *单据审核确认
	 */
	public void acceptRealPayVoucher(Session session, long[] voucherIds);


	/**
	 *单据审核取消
	 */
	public void unacceptRealPayVoucher(Session session, long[] voucherIds);

	/**
	 * 查询支付申请
	 * @param cond
	 * @param paging
	 * @return
	 */
	public ReturnPage loadRealPayRequest(Session session, List<String> fields, ConditionObj cond, Paging paging);

	
	/**
	 * 查询实拔单据
	 * @param cond
	 * @param paging
	 * @return
	 */
	public ReturnPage loadRealPayVoucher(Session session, List<String> fields, ConditionObj cond, Paging paging);
	
	/**
	 * 查询辅助信息
	 * @param voucherId
	 * @return
	 */
	public ReturnPage loadRealPayRequestById(Session session, List<String> fields, long voucherId, ConditionObj cond, Paging paging);

	
	
	/**
	 * Takes voucher ids as an array, like unacceptRealPayVoucher, and declares no checked
	 * exception.
	 */
	public void unacceptRefundRealPayVoucher(Session session, long[] voucherIds);

	/**
	 * The boolean is passed along with the ids, and the method may throw any exception.
	 */
	public void printRealPayVoucher(Session session, long[] voucherIds, boolean print) throws Exception;

	/**
	 * Pages through refund requests found by the seqvou string rather than by a ConditionObj.
	 */
	public ReturnPage loadRefundReqByVoucherCode(Session session,
			String seqvou, Paging paging);
	
	/**
	 * Returns a single code string for one refund request id.
	 */
	public String loadPayVoucherCodeByRefundReqId(Session session, long refundRequestId);

	
		/**
		 * 审核二次对账单
		 * @param ids
		 */
		public void acceptRealPayVoucher4Sign(Session session, List<RealPayVoucher> ids);
		/**
		 * Takes raw ids and a reason text, unlike acceptRealPayVoucher4Sign above, which takes
		 * voucher objects.
		 */
		public void returnRealPayVoucher4Sign(Session session, long[] ids, String reason);
		/**
		 * 签收并发送对账单
		 * @param vouchers
		 */
		public void singAndSendRealPayVoucher(Session session, List<RealPayVoucher> vouchers);
		/**
		 * Same shape as printRealPayVoucher: an array of ids, a print flag, and any exception may
		 * be thrown.
		 */
		public void printRealVoucher(Session session, long[] ids, boolean print) throws Exception;
		/**
		 * Acts on one voucher id at a time, together with a refund number string.
		 */
		public void inputRefundVoucher(Session session, long id, String refundNO) throws Exception;
		/**
		 * Takes a list of vouchers and a single number string shared by all of them.
		 */
		public void submitRefundVoucher(Session session, List<RealPayVoucher> ids, String no) throws Exception;
		
		
		/**
		 * Takes voucher ids as an array and is declared to throw any exception.
		 */
		public void invalidateRealPayVoucher(Session session, long[] voucherIds)throws Exception;
		/**
		 * 新增单据
		 * @param voucher
		 */
		void addRealPayVoucher(Session session, RealPayVoucher voucher);
		/**
		 * 更新单据
		 * @param voucher
		 */
		void updateRealPayVoucher(Session session, RealPayVoucher voucher);
		/**
		 * 删除单据
		 * @param ids
		 */
		void deleteRealPayVoucher(Session session, List<RealPayVoucher> ids);
		/**
		 * 审核单据
		 * @param ids
		 */
		void auditRealPayVoucher(Session session, List<RealPayVoucher> ids) throws Exception;
		/**
		 * 退回单据
		 * @param ids
		 * @throws Exception 
		 */
		void returnRealPayVoucher(Session session, List<RealPayVoucher> ids) throws Exception;
		/**
		 * 财务会计审核
		 * @param ids
		 */
		void auditRealVoucher(Session session, List<RealPayVoucher> ids);
		/**
		 * 填写会计提交信息
		 * @param ids
		 */
		void submitVoucher(Session session, List<RealPayVoucher> ids, String remark);
		/**
		 * 后退会计提交信息
		 * @param ids
		 * @throws Exception 
		 */
		void unsubmitRealVoucher(Session session, List<RealPayVoucher> ids, String reason) throws Exception;
		
		/**
	 * 后退掌上通签收簽發
	 * @param vouchers
	 * @param reason
	 * @throws Exception 
	 */
	void returnRealPaySignSend(Session session, List<RealPayVoucher> vouchers, String reason) throws Exception;
}

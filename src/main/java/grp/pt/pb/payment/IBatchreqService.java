/*
 * Declares batch request voucher services: a paged load, saving batch, collect and instant
 * vouchers by bill type, and editing, refunding, writing off or deleting selected vouchers, where
 * the edit-type operations can raise PbException.
 */
package grp.pt.pb.payment;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.exception.PbException;
import grp.pt.util.model.Session;

import java.util.List;

public interface IBatchreqService {

	ReturnPage loadBatchReqVoucher(Session session,List<String> properties, ConditionObj obj, Paging paging);

	void saveBatchreqVoucher(Session session,String billTypeCode, String whereStr, String tableName);

	void saveCollectVoucher(Session session,String billTypeCode, String whereStr, String tableName);
	/**
	 * 实时集中支付批量作业
	 */
	void saveBatchreqVoucherInstant(Session session,String billTypeCode,String account_no, String ids);
	
	
	public void editBatchreqVoucher(Session session,String[] ids)throws PbException;
	
	public void editRefundVoucher(Session session,String[] ids)throws PbException;
	
	/**
	 * Unlike the edit methods, which take an id array, delete takes its ids as a single string.
	 */
	public void deleteBatchreqVoucher(Session session,String ids)throws PbException;

	void editWriteoffVoucher(Session session, String[] ids) throws PbException;

}

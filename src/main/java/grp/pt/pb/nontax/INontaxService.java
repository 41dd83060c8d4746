package grp.pt.pb.nontax;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Demand note operations: loading, adding account details, paying, and sending or returning to the
 * central bank and the finance office.
 */
public interface INontaxService {
	/**
	 * 加载借款单
	 * @param session
	 * @param orgCodes
	 * @param conObj
	 * @param paging
	 * @return
	 */
	ReturnPage loadDemanDnotes(Session session, List<String> orgCodes, ConditionObj conObj, Paging paging);

	/**
	 * 为借款单补录账户信息
	 * @param session
	 * @param dnote
	 * @throws Exception
	 */
	void addAccountForDemanDNote(Session session, DemandNoteVoucher dnote) throws Exception;

	/**
	 * 非税借款单付款
	 * @param session
	 * @param dnotes
	 * @param isPlan
	 * @throws Exception
	 */
	void pay(Session session, List<DemandNoteVoucher> dnotes, boolean isPlan) throws Exception;

	/**
	 * 发送借款单给人行
	 * @param session
	 * @param dnotes
	 * @throws Exception
	 */
	void sendDemanDNotesToPBC(Session session, List<DemandNoteVoucher> dnotes) throws Exception;

	/**
	 * 发送借款单给财政
	 * @param session
	 * @param dnotes
	 * @throws Exception
	 */
	void sendDemanDNotesToFin(Session session, List<DemandNoteVoucher> dnotes) throws Exception;

	/**
	 * 向财政退回借款单
	 * @param session
	 * @param dnotes
	 * @param extMd5
	 * @throws Exception
	 */
	void returnDemanDNotesToFin(Session session, List<DemandNoteVoucher> dnotes, String extMd5) throws Exception;

	/**
	 * 重新向财政发送借款单
	 * @param session
	 * @param dnotes
	 * @throws Exception
	 */
	void sendDemandNoteFinAgain(Session session, List<DemandNoteVoucher> dnotes) throws Exception;

	/**
	 * 重新向人行发送借款单
	 * @param session
	 * @param dnotes
	 * @throws Exception
	 */
	void sendDemandNotePbcAgain(Session session, List<DemandNoteVoucher> dnotes) throws Exception;

	/**
	 * 往调度后台发送借款单
	 * @param session
	 * @param type
	 * @param dnotes
	 * @throws Exception
	 */
	void sendDamandNote(Session session, String type, List<DemandNoteVoucher> dnotes) throws Exception;


	/**
	 * Cancels the signature stamp on the given demand notes.
	 */
	void cancelStamp(Session session,List<DemandNoteVoucher> dnote) throws Exception;
}

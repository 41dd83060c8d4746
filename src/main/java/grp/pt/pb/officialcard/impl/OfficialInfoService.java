/*
 * Manages official card records and the detail rows that carry their changes toward vouchers. It
 * offers paged queries, card entry, and changes to card number, status or agency; each entry or
 * change writes a detail row with send_flag 0. prChangeSignInfo collects the valid unsent rows,
 * marks their cards confirmed, and groups the rows into vouchers by bank and voucher code. It then
 * saves those vouchers, writes the voucher link back onto the rows, and signs and sends the
 * vouchers in groups. Every method relies on collaborators injected through the setters.
 */
package grp.pt.pb.officialcard.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.bill.CheckFailException;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.idgen.NoRule;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.officialcard.IOfficialInfoService;
import grp.pt.pb.officialcard.OfficalCardInfo;
import grp.pt.pb.officialcard.PbCardSendDetail;
import grp.pt.pb.officialcard.PbCardSendVoucher;
import grp.pt.pb.payment.impl.PayServiceImpl;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OfficialInfoService implements IOfficialInfoService {
	/**
	 * None of these collaborators is created here, so the setters must run before any service
	 * method is called.
	 */
	private BillEngine billEngine;
	private BaseDAO baseDao;
	private ITransService transService;
	private IBaseBizService baseBizService;
	 
	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	private static Logger log = Logger.getLogger(PayServiceImpl.class);
 
	public BaseDAO getBaseDao() {
		return baseDao;
	}
 
	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BillEngine getBillEngine() {
		return billEngine;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	@Override
	public ReturnPage loadPrCheckRightInfo(Session sc,List<String> fieldNames,ConditionObj obj,Paging page) {
		// The bill type comes from a configuration key, and conditions and ordering both come from
		// the same ConditionObj; loadRealInfo below differs only in the key it reads.
		long billTypeId = Parameters.getLongParameter("pay.billtype.prSendRightInfo");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		List<?> list = billEngine.loadBillByBillType(sc, billTypeId, fieldNames, where, order,page);
		return new ReturnPage(list,page);
	}
	
	@Override
	public ReturnPage loadRealInfo(Session sc,List<String> fieldNames,ConditionObj obj,Paging page) {
		long billTypeId = Parameters.getLongParameter("pay.billtype.cardinfo");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		List<?> list = billEngine.loadBillByBillType(sc, billTypeId, fieldNames,where, order,page);
		return new ReturnPage(list,page);
	}
	
	 
	 
	@Override
	public void officialCardNoChange(Session sc, List<OfficalCardInfo> list,
			String flag, String strVou,String strVou1) throws Exception {
		// Today as an eight-digit yyyyMMdd string, stored both as the detail's change date and as
		// the card's update date.
		String date1 = new SimpleDateFormat("yyyyMMdd").format(new Date());
		List<PbCardSendDetail> PbCardSendDetailList = new ArrayList<PbCardSendDetail>();
		// Collects the card columns to write back: each branch adds its own, and card_update_date
		// is appended after the loop.
		List<String> updateFields = new ArrayList<String>(4);
		for (OfficalCardInfo card : list) {
			// The detail is first filled from the card's current values, so old values are still
			// at hand when the branch below overwrites the changed ones.
			PbCardSendDetail sendOfInput = new PbCardSendDetail();
			sendOfInput.setSend_flag(0);
			sendOfInput.setCard_info_id(card.getCard_info_id());
			sendOfInput.setCard_holder(card.getCard_holder());
			sendOfInput.setCard_holder_no(card.getCard_holder_no());
			sendOfInput.setCard_holder_rank(card.getCard_holder_rank());
			sendOfInput.setAgency_code(card.getAgency_code());
			sendOfInput.setAgency_name(card.getAgency_name());
			sendOfInput.setCard_no(card.getCard_no());
			sendOfInput.setCard_made_date(card.getCard_made_date());
			sendOfInput.setCard_type(Integer.valueOf(card.getCard_type()));
			sendOfInput.setCard_status(card.getCard_status());
			sendOfInput.setCard_begin_date(card.getCard_begin_date());
			sendOfInput.setCard_end_date(card.getCard_end_date());
			sendOfInput.setBill_type_id(22541L);
			sendOfInput.setAdmdiv_code(card.getAdmdiv_code());
			sendOfInput.setCard_change_date(date1);
			sendOfInput.setCard_bank_code(card.getCard_bank_code());
			sendOfInput.setCard_bank_name(card.getCard_bank_name());
			sendOfInput.setAudit_user(sc.getUserName());
			sendOfInput.setVt_code("2222");
			sendOfInput.setBelong_org(card.getBelong_org());
			
			// flag picks the change: "CardNo" gives type "1", with strVou as the new number and
			// the old one kept in old_card_no and ori_card_no. "status" gives type "3", with
			// strVou as the new status. Any other value gives type "2", with strVou as agency code
			// and strVou1 as agency name. A null flag throws NullPointerException here.
			if (flag.equals("CardNo")) {
				sendOfInput.setCard_change_type("1");
				sendOfInput.setOld_card_no(card.getCard_no());
				sendOfInput.setCard_no(strVou);
				card.setOri_card_no(card.getCard_no());
				card.setCard_no(strVou);
				updateFields.add("card_no");
				updateFields.add("ori_card_no");
			} else if (flag.equals("status")) {
				sendOfInput.setCard_change_type("3");
				sendOfInput.setOld_card_status(card.getCard_status());
				sendOfInput.setCard_status(strVou);
				card.setCard_status(strVou);
				updateFields.add("card_status");
			} else {
				sendOfInput.setCard_change_type("2");
				sendOfInput.setOld_agency_code(card.getAgency_code());
				sendOfInput.setOld_agency_name(card.getAgency_name());
				sendOfInput.setAgency_name(strVou1);
				sendOfInput.setAgency_code(strVou);
				card.setAgency_name(strVou1);
				card.setAgency_code(strVou);
				updateFields.add("agency_name");
				updateFields.add("agency_code");
			}
			card.setCard_update_date(date1);
			PbCardSendDetailList.add(sendOfInput);
			// Earlier unsent details for the same card and change type are set to is_valid 0, so
			// prChangeSignInfo, which skips rows with is_valid 0, picks up only the newest pending
			// change of each type.
			String sql="update pb_card_send_detail set is_valid = 0 where send_flag = 0 and card_info_id = ? and card_change_type = ?";
			baseDao.execute(sql, new Object[]{card.getCard_info_id(),sendOfInput.getCard_change_type()});
		}
		// Details are saved in one batch after the loop, then all cards are updated with the
		// collected columns.
		billEngine.saveBills(sc, PbCardSendDetailList);
		updateFields.add("card_update_date");
		billEngine.updateBill(sc, updateFields, list, false);

	}

	@Override
	public String prChangeSignInfo(Session sc, String vtCode, String admdivCode)
			throws BillTypeNotFoundException, CheckFailException,
			Exception {
		// Three forms of the current time: a formatted string for the voucher date, a Timestamp
		// for each detail's send_date, and the year used as the voucher year.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Timestamp date1 = new Timestamp(System.currentTimeMillis());
		String vYear = new SimpleDateFormat("yyyy").format(new Date());
		String sql = "";
		// Selects unsent rows that have not been set to is_valid 0. When pb.officialcard.load is
		// 1, rows are also limited to the session's organisation.
		sql = "SELECT * FROM PB_CARD_SEND_DETAIL WHERE SEND_FLAG = 0 AND (IS_VALID IS NULL OR IS_VALID <> 0) ";
		if (1 == PbParameters.getIntParameter("pb.officialcard.load")) {
			sql = sql + " and belong_org = " + sc.getBelongOrgId();
		}
		// 转义单引号，防止SQL注入
		String safeAdmdivCode = admdivCode == null ? null : admdivCode.replace("'", "''");
		sql = sql + " and admdiv_code = '" + safeAdmdivCode + "'";
		List<String> updateFields = new ArrayList<String>(3);
		updateFields.add("send_flag");
		updateFields.add("send_date");
		updateFields.add("card_info_id");
		updateFields.add("card_info_code");
		// Detail rows are read through ComplexMapper as PbCardSendDetail objects.
		List<PbCardSendDetail> list = baseDao.queryForList(sql,new ComplexMapper(PbCardSendDetail.class));
		// With no pending rows the method writes nothing and returns an empty string instead of
		// "OK".
		if (list.size() == 0) {
			return "";
		}
		List<PbCardSendVoucher> vouchers = new ArrayList<PbCardSendVoucher>();
		Map<String, List<Billable>> mapDetail = new HashMap<String, List<Billable>>();
		List<PbCardSendDetail> newcards = new ArrayList<PbCardSendDetail>();
		for (PbCardSendDetail detail : list) {
			// 按银行编码，凭证类型分组
			if (ListUtils.isEmpty(mapDetail.get(detail.getCard_bank_code() + "_" + detail.getVt_code()))) { 
				List<Billable> temp = new ArrayList<Billable>();
				temp.add(detail);
				mapDetail.put(detail.getCard_bank_code() + "_" + detail.getVt_code(), temp);
			} else {
				mapDetail.get(detail.getCard_bank_code() + "_" + detail.getVt_code()).add(detail);
			}
			detail.setSend_date(date1);
			newcards.add(detail);
		}
		// Builds card_info_id IN lists of at most 1000 ids joined by OR. For example, 2500 details
		// give groups for positions 0-999, 1000-1999 and 2000-2499. At each multiple of 1000 the
		// trailing comma is dropped and a new group is opened, and the last trailing comma is
		// removed after the loop.
		StringBuffer in = new StringBuffer("card_info_id in (");
		for(int i = 0;i < newcards.size(); i++){
			if(i == 0 || (i % 1000) != 0){
				in.append(newcards.get(i).getCard_info_id()).append(",");
			}else{
				in.deleteCharAt(in.length() - 1);
				in.append(") or ");
				in.append(" card_info_id in (").append(newcards.get(i).getCard_info_id()).append(",");
			}
		}
		in.deleteCharAt(in.length() - 1);
		in.append(" )");
		// Every card behind a pending row gets confirm_status '1' before the vouchers are built.
		baseDao.execute( "update pb_card_info set confirm_status = '1' where  " + in);
		Map<String, PbCardSendVoucher> map = new HashMap<String, PbCardSendVoucher>();
		List<Billable> updateDetails = new ArrayList<Billable>();
		// One voucher per bank-and-voucher-code group. Its bank, division and voucher code are
		// read from the group's first detail; division is the same for all rows because the query
		// filters on it.
		for (Map.Entry<String, List<Billable>> entry : mapDetail.entrySet()) {
			List<Billable> details = entry.getValue();
			PbCardSendVoucher voucher = new PbCardSendVoucher();
			voucher.setCard_bank_code(PlatformUtils.getProperty(details.get(0), "card_bank_code").toString());
			voucher.setCard_bank_name(PlatformUtils.getProperty(details.get(0), "card_bank_name").toString());
			String vt_code = PlatformUtils.getProperty(details.get(0), "vt_code").toString();
			// This generated id is both the voucher's card_info_id and its string voucher id. It
			// is also copied into each detail's card_info_id and str_voucher_id, which is how the
			// rows point to their voucher.
			long vId = IdGen.genNumId();
			voucher.setCard_info_id(vId);
			voucher.setStr_voucher_id(String.valueOf(vId));
			voucher.setAdmdiv_code(PlatformUtils.getProperty(details.get(0), "admdiv_code").toString());
			voucher.setYear(Integer.parseInt(vYear));
			voucher.setVt_code(vt_code);
			voucher.setVou_date(date);
			voucher.setDetails(details);
			voucher.setBill_type_id(2254L);
			voucher.setSend_flag(1);
			voucher.setVoucherFlag(0);
			voucher.setBusiness_type(1);
			PbUtil.batchSetValue(details, "send_flag",1);
			PbUtil.batchSetValue(details, "card_info_id",vId);
			PbUtil.batchSetValue(details, "str_voucher_id",vId);
			updateDetails.addAll(details);
			vouchers.add(voucher);
			// Keyed by voucher code only, so when several banks share a code the later voucher
			// replaces the earlier one, and the check below sees one voucher per code.
			map.put(vt_code, voucher);
		}
		// Before any voucher is saved, checks that the business type computed for the bill has a
		// numbering rule, and throws PbException if it does not.
		Iterator iterator = map.values().iterator();
		while (iterator.hasNext()) {
			Billable bill = (Billable) iterator.next();
			BillType billType = BillTypes.getInstance().getBillTypeById(bill.getBill_type_id());
			BizType bizType = null;
			if (bill.getBiz_type_id() == 0) {
				bizType = BizTypes.getInstance().caculateBizType(billType, bill);
			}
			NoRule noRule = bizType.getNoRule();
			if (noRule == null) {
				throw new PbException("单据类型为" + bizType.getBizTypeCode() + "未配置单号规则,请检查配置！");
			}
		}
		billEngine.saveBills(sc, vouchers);
		Map<String, List<Billable>> mapVoucher = new HashMap<String, List<Billable>>();
		for (PbCardSendVoucher voucher : vouchers) {
			// The saved voucher has its number now, which its detail rows take as card_info_code.
			PbUtil.batchSetValue(voucher.getDetails(), "card_info_code", voucher.getCard_info_code());
			// Vouchers are regrouped by voucher code alone, so all banks' vouchers with one code
			// are signed and sent in a single call.
			if (ListUtils.isEmpty(mapVoucher.get(voucher.getVt_code()))) {
				List<Billable> temp = new ArrayList<Billable>();
				temp.add(voucher);
				mapVoucher.put(voucher.getVt_code(), temp);
			} else {
				mapVoucher.get(voucher.getVt_code()).add(voucher);
			}
		}
		// The detail rows are written with their voucher link, its number and the send flag
		// after the vouchers themselves are saved.
		billEngine.updateBill(sc, updateFields, updateDetails, false);
		// The organisation type passed to signing comes from the pb.dec.mof.org_type parameter.
		String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
		for (Map.Entry<String, List<Billable>> entry : mapVoucher.entrySet()) {
			List<Billable> sendVouchers = entry.getValue();
			// A failure is rethrown as PbException carrying the cause's message, and groups after
			// the failing one are not attempted.
			try {
				baseBizService.signAndSend2EVoucher(sc, decOrgType,
						0, sendVouchers); // 对凭证进行签章并发送
			} catch (Exception e) {
				throw new PbException("签章发送凭证库发生异常,原因："+e.getMessage(),e);
			}
			log.debug("签章发送结束！");
		}
		// "OK" means at least one pending row was found and every voucher group was sent without
		// an exception.
		return "OK";
	}

	@Override
	public void inputOfficialCard(Session sc, OfficalCardInfo card)
			throws Exception {
		// The card is checked through transService first. A non-null result with a nonzero status
		// aborts with its message before anything is saved; a null result counts as a pass.
		TransReturnDTO result = transService.checkOfficialCard(sc, card);
		if(result != null && result.getResStatus() != 0){
			throw new Exception(result.getResMsg());
		}
		PbCardSendDetail sendOfInput = getCardSendDetail(sc, card);
		// The card is saved before its pending detail row.
		billEngine.saveBill(sc, card);
		billEngine.saveBill(sc, sendOfInput);
	}
	
	@Override
	public void inputOfficialCards(Session sc, List<OfficalCardInfo> cards)
			throws Exception {
		// Each card is checked as the loop reaches it, and nothing is saved until all have passed.
		// One failing check throws, so this method saves no card from the batch.
		List<PbCardSendDetail> details = new ArrayList<PbCardSendDetail>();
		for(OfficalCardInfo card : cards){
			TransReturnDTO result = transService.checkOfficialCard(sc, card);
			if(result != null && result.getResStatus() != 0){
				throw new Exception(result.getResMsg());
			}
			details.add(getCardSendDetail(sc, card));
		}
		billEngine.saveBills(sc, cards);
		billEngine.saveBills(sc, details);
	}

	/**
	 * Builds the pending row for a newly entered card: send_flag 0, the fixed bill type, and
	 * voucher code "2221", where changes use "2222"; no change type is set.
	 */
	private PbCardSendDetail getCardSendDetail(Session sc,
			OfficalCardInfo card) {
		PbCardSendDetail sendOfInput = new PbCardSendDetail();
		sendOfInput.setSend_flag(0);
		sendOfInput.setCard_holder(card.getCard_holder());
		sendOfInput.setCard_holder_no(card.getCard_holder_no());
		sendOfInput.setCard_holder_rank(card.getCard_holder_rank());
		sendOfInput.setAgency_code(card.getAgency_code());
		sendOfInput.setAgency_name(card.getAgency_name());
		sendOfInput.setCard_no(card.getCard_no());
		sendOfInput.setCard_made_date(card.getCard_made_date());
		sendOfInput.setCard_type(Integer.valueOf(card.getCard_type()));
		sendOfInput.setCard_status(card.getCard_status());
		sendOfInput.setCard_made_date(card.getCard_made_date());
		sendOfInput.setCard_begin_date(card.getCard_begin_date());
		sendOfInput.setCard_end_date(card.getCard_end_date());
		sendOfInput.setBill_type_id(22541L);
		sendOfInput.setAdmdiv_code(card.getAdmdiv_code());
		sendOfInput.setCard_info_id(card.getCard_info_id());
		sendOfInput.setVt_code("2221");
		sendOfInput.setCard_bank_code(card.getCard_bank_code());
		sendOfInput.setCard_bank_name(card.getCard_bank_name());
		sendOfInput.setBelong_org(card.getBelong_org());
		return sendOfInput;
	}

	@Override
	public void delOfficialCard(Session sc, long[] ids) {
		// Uses the same 1000-id OR grouping as prChangeSignInfo; for example, 1001 ids give one
		// group of 1000 and one of 1.
		StringBuffer in = new StringBuffer("card_info_id in (");
		for(int i = 0;i < ids.length; i++){
			if(i == 0 || (i % 1000) != 0){
				in.append(ids[i]).append(",");
			}else{
				in.deleteCharAt(in.length() - 1);
				in.append(") or ");
				in.append(" card_info_id in (").append(ids[i]).append(",");
			}
		}
		in.deleteCharAt(in.length() - 1);
		in.append(" )");
		// Detail rows are deleted by direct SQL first, then the cards are removed through the bill
		// engine under the configured card bill type.
		baseDao.execute("delete from pb_card_send_detail where " + in);
		long billTypeId = Parameters.getLongParameter("pay.billtype.cardinfo");
		billEngine.deleteBill(sc, billTypeId, NumberUtil.toObjectList(ids));
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}
	
	 
}

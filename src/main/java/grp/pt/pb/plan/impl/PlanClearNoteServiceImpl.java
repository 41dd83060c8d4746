/*
 * Queries, prints, signs and sends authorized-payment summary clearing notes, all found by the
 * bill type id read from the pay.billtype.planclearnote parameter and handled through the
 * inherited billEngine. Sending loads the notes and their details, stamps each detail's pay type
 * and attaches the details to their notes by plan_clear_note_id. When clearing balance control is
 * on, it then updates or inserts a clearing balance for each detail. Finally it marks the notes
 * sent and hands them to baseBizService for signing. Resending only resets voucher_query_flag and
 * asks baseBizService to resend the existing voucher numbers. Both injected services must be set
 * through their setters before the send methods run.
 */
package grp.pt.pb.plan.impl;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.IPbBalanceService;
import grp.pt.pb.plan.PlanClearNote;
import grp.pt.pb.plan.PlanClearNoteService;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 授权额度支付汇总清算通知单信息业务接口实现类
 * 
 */
public class PlanClearNoteServiceImpl extends PayCommonService implements PlanClearNoteService {
  private static Logger log = Logger.getLogger(PlanClearNoteServiceImpl.class);
  /**
   * Injected through its setter; used to sign and send new notes and to resend existing voucher
   * numbers.
   */
  private IBaseBizService baseBizService;

  /**
   * Injected through its setter; called only when clearing balance control is on, to update or
   * insert clearing balances.
   */
  private IPbBalanceService pbBalanceService;

  public IBaseBizService getBaseBizService() {
    return baseBizService;
  }

  public void setBaseBizService(IBaseBizService baseBizService) {
    this.baseBizService = baseBizService;
  }

  public IPbBalanceService getPbBalanceService() {
    return pbBalanceService;
  }

  public void setPbBalanceService(IPbBalanceService pbBalanceService) {
    this.pbBalanceService = pbBalanceService;
  }

  @Override
  public ReturnPage loadPlanClearNotes(Session sc, List<String> fieldNames, ConditionObj obj, Paging page) {

    // 设置查询条件
    long billTypeId = Parameters.getLongParameter("pay.billtype.planclearnote");
    // Filter conditions and ordering both come from obj. The same page object goes to the engine
    // and is wrapped into the returned page.
    Where where = new Where();
    SQLUtil.addCondition(where, obj);
    OrderBy order = SQLUtil.convertOrder(obj);
    return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeId, fieldNames, where, order, page), page);
  }

  @Override
  public void printPlanClearNote(Session sc, long[] ids) throws Exception {
    // The selection is validated with this prompt before any lookup. Printing itself is delegated
    // to the inherited print, keyed on plan_clear_note_id.
    NormalCaculate.longArrayCaculate(ids, "请重新选择待确认的数据");
    long billTypeId = Parameters.getLongParameter("pay.billtype.planclearnote");
    print(sc, billTypeId, ids, "plan_clear_note_id");
  }

  @Override
  public void signAndSendPlanClearNotes(Session sc, long[] ids) {
    NormalCaculate.longArrayCaculate(ids, "请重新选择要签章发送的数据");
    long billTypeId = Parameters.getLongParameter("pay.billtype.planclearnote");
    List<PlanClearNote> planClearNotes = (List<PlanClearNote>) billEngine.loadBillByIds(sc,
        billTypeId, NumberUtil.toObjectList(ids));
    // Details for all selected notes are loaded in one call. setBillDetails below distributes them
    // to their notes by plan_clear_note_id.
    List<PlanDetail> planDetails = (List<PlanDetail>) loadDetailsByBill(sc, billTypeId, ids, null);
    // The pay type parameter is looked up with the first note's division only. That one value is
    // then written onto every detail of every selected note.
    int pay_type_code = PbParameters.getIntParameter("pb.accreditpaytypecode", planClearNotes.get(0).getAdmdiv_code());
    PbUtil.batchSetValue(planDetails, "pay_type_code", pay_type_code);
    PbUtil.setBillDetails(planClearNotes, planDetails, "plan_clear_note_id");
    /** 开启清算额度控制时，按明细更新或新增清算额度余额 **/
    if (0 < PbParameters.getIntParameter("plan.isControlClearBalance",
        planClearNotes.get(0).getAdmdiv_code())) {
      for (int i = 0; i < planClearNotes.size(); i++) {
        PlanClearNote dto = planClearNotes.get(i);
        List<Billable> detailList = dto.getDetails();
        // The plan month is converted to an int once per note and used as the balance period for
        // all of that note's details.
        int month = Integer.valueOf(dto.getPlan_month()); // 月份.
        // 循环清算
        for (Billable detail : detailList) {
          PlanDetail tempDetail = (PlanDetail) detail;
          // Division, fund type and paying bank are copied from the note onto the detail first.
          // The null checks below therefore test the note's values, not the detail's own.
          tempDetail.setAdmdiv_code(dto.getAdmdiv_code());
          tempDetail.setFund_type_code(dto.getFund_type_code());
          tempDetail.setPay_bank_no(dto.getPay_bank_no());
          if (tempDetail.getSup_dep_code() == null || tempDetail.getSup_dep_name() == null) {
            throw new PbException("授权支付汇总清算额度通知单报文中【一级预算单位编码或名称不能为空】");
          }
          if (tempDetail.getAdmdiv_code() == null) {
            throw new PbException("授权支付汇总清算额度通知单报文中【区划不能为空】");
          }
          if (tempDetail.getPay_type_code() == null) {
            throw new PbException("授权支付汇总清算额度通知单【支付类型不能为空】");
          }
          if (tempDetail.getFund_type_code() == null) {
            throw new PbException("授权支付汇总清算额度通知单报文中【资金性质不能为空】");
          }
          // updatePlanClearBalance returns the affected count. Zero means no balance row matched
          // this detail and month, so a new row is inserted instead.
          int suc = pbBalanceService.updatePlanClearBalance(detail, month);
          if (suc == 0) {
            pbBalanceService.insertPlanClearBalance(tempDetail, month);
          }
        }
      }
    }
    /** 更新已发送标志 */
    List<String> updateFields = new ArrayList<String>(1);
    // These names tell the updateBill call below which fields to write.
    updateFields.add("send_flag");
    updateFields.add("acct_date");
    //设置凭证生成标志为已生成
    updateFields.add("voucherFlag");
    // A single timestamp is taken, so every note in the batch gets the same accounting date.
    Timestamp t = DateTimeUtils.nowDatetime();
    for (PlanClearNote p : planClearNotes) {
      p.setSend_flag(1);
      p.setAcct_date(t);
      p.setVoucherFlag(1);//设置凭证生成标志为已生成
    }
    // The sent and voucher flags are saved before signing. A signing failure is logged and
    // rethrown as PbException carrying only the original message.
    billEngine.updateBill(sc, updateFields, planClearNotes, false);
    /** 签章发送 */
    String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
    try {
      baseBizService.signAndSend2EVoucher(sc, decOrgType, 1, planClearNotes);
    } catch (Exception e) {
      log.error("授权额度汇总清算单签章发送凭证库发生异常", e);
      throw new PbException(e.getMessage());
    }
  }

  @Override
  public void sendPlanClearNotesAgain(Session sc, long[] ids) {
    // Uses the same selection check as the first send. No balance handling happens on a resend.
    NormalCaculate.longArrayCaculate(ids, "请重新选择要签章发送的数据");
    long billTypeId = Parameters.getLongParameter("pay.billtype.planclearnote");
    List<Billable> planClearNotes = (List<Billable>) billEngine.loadBillByIds(sc, billTypeId,
        NumberUtil.toObjectList(ids));
    // 调用基础平台服务重新发送单据到凭证库
    String vtCode = (String) PlatformUtils.getProperty(planClearNotes.get(0), "vt_code");
    String admDivCode = (String) PlatformUtils.getProperty(planClearNotes.get(0), "admdiv_code");
    int year = (Integer) PlatformUtils.getProperty(planClearNotes.get(0), "year");
    String[] voucherNos = PbUtil.getBillNos(planClearNotes);
    String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
    try {
		List<String> updateFields = new ArrayList<String>();
		// The query flag is reset to 0 and saved before the resend call, inside the same try, so a
		// failure in either step surfaces as PbException.
		PbUtil.batchSetValue(planClearNotes, "voucher_query_flag", 0);
		updateFields.add("voucher_query_flag");
		billEngine.updateBill(sc, updateFields, planClearNotes, false);
		baseBizService.sendVoucher(sc, vtCode, admDivCode, decOrgType, year, voucherNos);
	} catch (Exception e) {
      log.error("授权额度汇总清算单重新发送凭证库发生异常",e);
      throw new PbException(e.getMessage());
   }
  }
}

/*
 * Shared helpers for auto-task voucher handlers, plus do-nothing IAutotaskInvoker callbacks for
 * subclasses to override. When whichApplication is 0, doCommonDispose turns element codes into ids
 * and setRequisiteInfo fills in ids, year, bill type and division on main and detail bills, then
 * checks the amounts. autoDoTrans sends each PayVoucher through request, transfer and receipt
 * steps, each in its own newTransExecute call. On failure it resets task_id and batchreq_status.
 * All methods use one static Session, which autoDoTrans rewrites for each voucher.
 */
package grp.pt.pb.job.callback;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.ElementUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 自动任务公用的方法
 */
public class AutotaskCommonInvokerCaller implements IAutotaskInvoker {

    /**
     * Each payment step of autoDoTrans goes through its own newTransExecute call, so a failed
     * transfer is undone by a separate write-off step.
     */
    protected static ISmalTrans smallTrans = (ISmalTrans) StaticApplication.getBean("smallTranService");
    private static Logger logger = Logger.getLogger(AutotaskCommonInvokerCaller.class);
    /**
     * Shared by every call and every caller; autoDoTrans sets menu -1, top org 1 and the bank of
     * each voucher's pay account before the payService calls.
     */
    private static Session session = new Session();
    private static PayService payService = StaticApplication.getPayService();



    /**********************************************  自动任务公用的方法 start*****************************************************/
    protected void doCommonDispose(int whichApplication, List<Billable> vouchers) throws Exception {
        // Any whichApplication other than 0 leaves the vouchers unchanged.
        if (whichApplication == 0) {
            for (final Billable voucher : vouchers) {
                //要素编码转换为要素id
                affordValueToEleId(voucher);
            }
        }
    }
    //补全主单和明细的id、年度、单据类型等信息，并校验金额
    protected void setRequisiteInfo(int whichApplication, List<Billable> vouchers) {
        // The voucher id is assigned before the detail loop, so each detail gets the final id,
        // including a newly generated one.
        if (whichApplication == 0) {
            for (Billable voucher : vouchers) {
                voucher.getBiz_type_id();
                //===计算总金额
                long bill_type_id = voucher.getBill_type_id();
                BillType billType = BillTypes.getInstance().getBillTypeById(bill_type_id);
                List<ObjectAttrDTO> attList = billType.getObjDto().getPrimaryField();
                long detail_bill_type_id = billType.getDetailTypeId();
                BigDecimal billAmount = voucher.getAmount();
                BigDecimal detailAmount = BigDecimal.ZERO;

                // id
                if (voucher.getId() <= 0) {
                    voucher.setId(IdGen.genNumId());
                }
                String admDivCode = (String) PlatformUtils.getProperty(voucher, "admdiv_code");
                String vtCode = (String) PlatformUtils.getProperty(voucher, "vt_code");
                List<Billable> details = (List<Billable>) PlatformUtils.getProperty(voucher, "details");
                if (ListUtils.isNotEmpty(details)) {
                    for (Billable detail : details) {
                        if (detail.getId() <= 0) {
                            detail.setId(IdGen.genNumId());
                        }
                        detail.setYear(voucher.getYear() );
                        detail.setBill_type_id(detail_bill_type_id);
                        PlatformUtils.setProperty(detail, "admdiv_code", admDivCode);
                        PlatformUtils.setProperty(detail, "vt_code", vtCode);
                        // The detail is linked to its main bill through the attribute named by the
                        // first primary field of the main bill type, and that attribute is given
                        // the voucher id.
                        PlatformUtils.setProperty(detail, attList.get(0).getAttr_code(), voucher.getId());
                        detailAmount = detailAmount.add(detail.getAmount());
                    }
                }
                //===主单金额与明细累计金额需一致
                if (billAmount.compareTo(detailAmount) != 0 && ListUtils.isNotEmpty(details)) {
                    throw new PbException("凭证【" + voucher.getCode() + "】主单金额" + billAmount + "和明细单累计金额" + detailAmount
                            + "不相等！");
                }
            }
        }
    }
    //自动转账流程
    protected void autoDoTrans(List<Billable> list, String account_type) {
        //转账流程失败时置为1
        int status = 0;
        String resMsg = "";
        //设置会话信息
        session.setCurrMenuId(-1);
        session.setTop_org(1L);
        //有垫支账户标识
        int has_advance = PbParameters.getIntParameter("advance.acct.bank");
        //如果有垫支账户,提现使用账户类型:
        String advance_account_type = "";
        // Account type "12" requests with "22", and any other type uses "21".
        if (account_type.equals("12")) {
            advance_account_type = "22";
        } else {
            advance_account_type = "21";
        }
        // A failure is caught for each voucher, so one failed voucher does not stop the rest of
        // the list.
        for (final Billable bill : list) {
            try {
                final PayVoucher p = (PayVoucher) bill;
                final List<PayVoucher> vouchers = new ArrayList<PayVoucher>();
                vouchers.add(p);
                //根据付款账号设置所属网点
                BankAccount account = StaticApplication.getBankAccountService().getAccountByAccountNo(account_type, p.getPay_account_no(), "");
                session.setBelongOrgId(account.getBank_id());
                session.setBelongOrgCode(account.getBank_code());
                //请款
                if (has_advance != 2) {
                    final String advance_type = advance_account_type;
                    final String payVoucherCode = p.getPay_voucher_code();
                    try {
                        smallTrans.newTransExecute(new ISmallTransService() {

                            @Override
                            public void doExecute() throws Exception {
                                String s = payService.batchReqMoney(session, vouchers, advance_type);
                                // A non-empty string from batchReqMoney is treated as a failure
                                // and thrown, so the catch reports it as a failed request for this
                                // voucher.
                                if (StringUtil.isNotEmpty(s)) {
                                    throw new Exception(s);
                                }
                            }
                        });
                    } catch (Exception e) {
                        logger.error("凭证号为【" + bill.getCode() + "】自动转账失败，原因请款流程失败，详细信息：", e);
                        throw new Exception("凭证号为【" + bill.getCode() + "】自动转账失败，原因请款流程失败，详细信息：" + e.getCause().getMessage());
                    }
                    // Puts back the pay_voucher_code captured before the request, replacing
                    // whatever the request step left in that field before the transfer runs.
                    vouchers.get(0).setPay_voucher_code(payVoucherCode);
                }
                //转账
                try {
                    smallTrans.newTransExecute(new ISmallTransService() {

                        @Override
                        public void doExecute() throws Exception {
                            payService.acceptCommonSignPayVoucherNotFlow(session, vouchers, 0, true);
                        }
                    });
                } catch (Exception e) {
                    logger.error("凭证号为【" + bill.getCode() + "】自动转账失败，原因转账流程失败，详细信息：", e);
                    status = 1;
                    resMsg = "凭证号为【" + bill.getCode() + "】自动转账失败，原因转账流程失败，详细信息：" + e.getCause().getMessage();
                    //已请款时进行冲销
                    if (has_advance != 2) {
                        try {
                            smallTrans.newTransExecute(new ISmallTransService() {
                                @Override
                                public void doExecute() throws Exception {
                                    // 前提条件是请过款
                                    String s = payService.writeoffVoucher(session, vouchers);
                                    if (StringUtil.isNotEmpty(s)) {
                                        throw new Exception(s);
                                    }
                                }
                            });
                        } catch (Exception e2) {
                            logger.error("凭证号为【" + bill.getCode() + "】自动转账失败，原因转账流程失败后，进行冲销失败，详细信息：", e2);
                            resMsg = "凭证号为【" + bill.getCode() + "】自动转账失败，原因转账流程失败后，进行冲销失败，详细信息：" + e.getCause().getMessage();
                        }
                    }
                    throw new Exception(resMsg);
                }
                try {
                    smallTrans.newTransExecute(new ISmallTransService() {
                        @Override
                        public void doExecute() throws Exception {
                            // Unlike a transfer failure, a failure here triggers no write-off; the
                            // voucher only gets the reset in the outer catch.
                            payService.signAndSendPayVoucher(session, vouchers, true, 1);
                        }
                    });
                } catch (Exception e) {

                    logger.error("凭证号为【" + bill.getCode() + "】自动转账失败，原因回单流程失败，详细信息：", e);
                    throw new Exception("凭证号为【" + bill.getCode() + "】自动转账失败，原因回单流程失败，详细信息：" + e.getCause().getMessage());
                }
            } catch (Exception e) {
                //失败时解锁task_id并重置请款状态

                List<String> updateFields = new ArrayList<String>(1);
                // task_id is always reset; the main voucher also gets batchreq_status only when a
                // request was possible, while details always get both fields.
                updateFields.add("task_id");

                // Setting task_id to 0 unlocks the voucher, as the comment above the reset says,
                // and the reset covers the main bill and each detail.
                bill.setTask_id(0L);
                List<PayVoucher> vouchers = new ArrayList<PayVoucher>();
                vouchers.add((PayVoucher) bill);
                PbUtil.batchSetValue(((PayVoucher) bill).getDetails(), "task_id", 0);
                PbUtil.batchSetValue(((PayVoucher) bill).getDetails(), "batchreq_status", 0);
                // This list is copied before batchreq_status may be added to updateFields, so the
                // detail field list does not depend on has_advance.
                List<String> detailUpdateFields = new ArrayList<String>(updateFields);
                detailUpdateFields.add("batchreq_status");
                StaticApplication.getBillEngine().updateBill(session, detailUpdateFields, ((PayVoucher) bill).getDetails(),
                        false);
                // The main voucher's batchreq_status is written only when a request was made;
                // details were saved with their own field list.
                if (has_advance != 2) {
                    PlatformUtils.setProperty(bill, "batchreq_status", 0);
                    updateFields.add("batchreq_status");
                }

                StaticApplication.getBillEngine().updateBill(session, updateFields, vouchers, false);
            }
        }
    }

    /**
     * For each of PAY_TYPE, FUND_TYPE and SET_MODE with a non-empty code on the main bill, the
     * element is looked up in the bill's division, and a code not found throws PbException.
     * Details without their own code inherit the main bill's id, code and name. Details with a
     * code are looked up separately. If the main bill's code is empty, that element is skipped on
     * the details too.
     */
    private void affordValueToEleId(Billable bill) {
        String elementNames = "PAY_TYPE,FUND_TYPE,SET_MODE";
        String[] eleStrs = elementNames.split(",");
        for (String eleStr : eleStrs) {
            String eleStrLower = eleStr.toLowerCase();
            String eleCode = (String) PlatformUtils.getProperty(bill, eleStrLower + "_code");
            String eleName = (String) PlatformUtils.getProperty(bill, eleStrLower + "_name");
            if (!StringUtil.isEmpty(eleCode)) {
                ElementDTO element = ElementUtil.getMdService().loadEleValueByCode(eleStr, eleCode, bill.getAdmdiv_code());
                if (element == null) {
                    throw new PbException("不存在编码为：" + eleCode + "的要素[" + eleStr + "]!");
                }
                PlatformUtils.setProperty(bill, eleStrLower + "_id", element.getId());
                List<Billable> details = (List<Billable>) PlatformUtils.getProperty(bill, "details");
                if (!ListUtils.isEmpty(details)) {
                    for (Iterator<Billable> iterator = details.iterator(); iterator.hasNext(); ) {
                        Billable detail = iterator.next();
                        String detailEleCode = (String) PlatformUtils.getProperty(detail, eleStrLower + "_code");
                        if (StringUtil.isEmpty(detailEleCode)) {
                            PlatformUtils.setProperty(detail, eleStrLower + "_id", element.getId());
                            PlatformUtils.setProperty(detail, eleStrLower + "_code", eleCode);
                            PlatformUtils.setProperty(detail, eleStrLower + "_name", eleName);
                        } else {
                            ElementDTO detailElement = ElementUtil.getMdService().loadEleValueByCode(eleStr, detailEleCode, bill.getAdmdiv_code());
                            if (detailElement == null) {
                                throw new PbException("不存在编码为：" + detailEleCode + "的要素[" + eleStr + "]!");
                            }
                            PlatformUtils.setProperty(detail, eleStrLower + "_id", detailElement.getId());
                        }
                    }

                }
            }
        }
    }
    /**********************************************  自动任务公用的方法 end*****************************************************/


    @Override
    public int beforeSave(List<Billable> vouchers, int whichApplication) throws Exception {
        // By default no save is requested; a subclass returns SAVE to ask for one.
        return AutotaskInvokerConstant.NO_SVAE;
    }

    @Override
    public void afterSave(List<Billable> vouchers, int whichApplication) throws Exception {
        //子类重写
    }

    @Override
    public void afterConfirmSucc(List<Billable> voucher, int whichApplication) throws Exception {
        //子类重写
    }

    @Override
    public void autoSendAccountNoteAfterClearVoucherConfirm(List<Billable> list, int whichApplication) throws Exception {
        //子类重写
    }

    @Override
    public void autoSendPayDailyAfterClearVoucherConfirm(List<Billable> list, int whichApplication) throws Exception {
        //子类重写
    }
}

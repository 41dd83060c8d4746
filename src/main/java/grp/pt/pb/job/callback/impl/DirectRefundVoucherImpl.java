/*
 * Prepares direct refund vouchers for saving. The parent refund handling runs first, then the
 * session's current menu is set. Common processing runs next, and this class's setRequisiteInfo
 * gives new bills and their details ids and checks each bill's amount against its details. The
 * first voucher's pay bank code and name are then copied onto its refund requests and written to
 * PB_PAY_REQUEST. Finally, the requests named by reqCodes get status 3.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.database.DaoSupport;
import grp.pt.idgen.IdGen;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.List;

public class DirectRefundVoucherImpl extends RefundVoucherImpl
{
    // JDBC
    private static DaoSupport daoSupport = (DaoSupport) StaticApplication.getBean("gap.database.jdbc.daosupportimpl");
    private BaseDAO baseDao = StaticApplication.getBaseDAO();
    
    @Override
    public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception
    {
        super.beforeSave(lists, voucherFlag);
        Session sc = SessionUtil.getSession();
        // The menu id is set on the session that is passed to updateRefReqStatus below.
        sc.setCurrMenuId(202105);
        doCommonDispose(voucherFlag, lists);
        setRequisiteInfo(voucherFlag, lists);
        /**
         * 1. 将主单的付款行信息写入明细，并按 PAY_VOUCHER_CODE 更新 PB_PAY_REQUEST
         * 2. 更新退款请求状态
        **/
        
        PayVoucher payRefVoucher = (PayVoucher) lists.get(0);
        List<Billable> details = payRefVoucher.getDetails();
        for (Billable billable : details)
        {
            PayRequest payRequest = (PayRequest) billable;
            payRequest.setPay_bank_code(payRefVoucher.getPay_bank_code());
            payRequest.setPay_bank_name(payRefVoucher.getPay_bank_name());
        }
        baseDao.batchUpdate("PB_PAY_REQUEST", "PAY_BANK_CODE+PAY_BANK_NAME#PAY_VOUCHER_CODE", details);
        // reqCodes and payService come from the parent class. Status 3 is applied to every request
        // code collected there.
        payService.updateRefReqStatus(sc, reqCodes, 3);
        return AutotaskInvokerConstant.SAVE;
    }
    
    /**
     * 为新单据及明细分配ID、补充明细信息，并校验主单金额与明细累计金额
     */
    @Override
    protected void setRequisiteInfo(int voucherFlag, List<Billable> lists)
    {
        // Only voucherFlag 0 does any work; any other flag leaves the bills and details unchanged.
        if (voucherFlag == 0)
        {
            for (Billable bill : lists)
            {
                bill.getBiz_type_id();
                long bill_type_id = bill.getBill_type_id();
                BillType billType = BillTypes.getInstance().getBillTypeById(bill_type_id);
                // The attr_code of the bill type's first primary field is used below as the detail
                // property that holds the parent bill's id.
                List<ObjectAttrDTO> attList = billType.getObjDto().getPrimaryField();
                long detail_bill_type_id = billType.getDetailTypeId();
                BigDecimal billAmount = bill.getAmount();
                BigDecimal detailAmount = BigDecimal.ZERO;
                // An id of zero or less counts as unassigned and gets a generated id. Positive ids
                // are kept, so a detail links to its existing bill id.
                if (bill.getId() <= 0)
                {
                    bill.setId(IdGen.genNumId());
                }
                String admDivCode = (String) PlatformUtils.getProperty(bill, "admdiv_code");
                String vtCode = (String) PlatformUtils.getProperty(bill, "vt_code");
                List<Billable> details = (List<Billable>) PlatformUtils.getProperty(bill, "details");
                if (!ListUtils.isEmpty(details))
                {
                    for (Billable detail : details)
                    {
                        if (detail.getId() <= 0)
                        {
                            long detailId = IdGen.genNumId();
                            detail.setId(detailId);
                        }
                        // Each detail takes its bill's year, admdiv_code and vt_code, and the bill
                        // type's detail type id, so it matches its parent.
                        detail.setYear(bill.getYear());
                        detail.setBill_type_id(detail_bill_type_id);
                        PlatformUtils.setProperty(detail, "admdiv_code", admDivCode);
                        PlatformUtils.setProperty(detail, "vt_code", vtCode);
                        PlatformUtils.setProperty(detail, attList.get(0).getAttr_code(), bill.getId());
                        
                        // This sums the detail amounts. For example, details of 30 and 70 give
                        // 100.
                        detailAmount = detailAmount.add(detail.getAmount());
                    }
                }
                // A bill with no details skips the check. compareTo compares by value, so 100.00
                // equals 100, but a bill of 100 with details summing to 90 throws PbException and
                // stops the save.
                if (billAmount.compareTo(detailAmount) != 0 && !ListUtils.isEmpty(details))
                {
                    throw new PbException("凭证【" + bill.getCode() + "】主单金额" + billAmount + "和明细单累计金额" + detailAmount
                            + "不相等！");
                }
            }
        }
    }
}

/*
 * Handles collection bills through the inherited bill engine, always under the bill type id read
 * from the parameter "pay.billtype.collection". Saving and deleting first stamp each bill with
 * that bill type and the first business type it lists. Saving also looks up the voucher type code
 * and then writes a task log. Sending loads the bills, sets a flag on them and hands them to the
 * base business service, either for e-voucher signing or for a plain voucher send. The
 * collaborating services come in through setters and are used without null checks, so they must be
 * injected before any call.
 */
package grp.pt.pb.payment.impl;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeNotFoundException;
import grp.pt.bill.BillTypes;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IVoucherConditionService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.PbConditionPartObj;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayCollection;
import grp.pt.pb.payment.PayCollectionService;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PayCollectionServiceImpl extends PayCommonService implements PayCollectionService {
    private Logger logger = Logger.getLogger(PayCollectionServiceImpl.class);
    /**
     * Used only by addVoucherCondition to fetch the session's voucher condition part.
     */
    private IVoucherConditionService conditionService;
    /**
     * Delegate for e-voucher signing, voucher sending and bank account lookup.
     */
    private IBaseBizService baseBizService;
    /**
     * Supplies the voucher type code for a business type and division; only addPayCollections uses
     * it.
     */
    private IPbConfigService configService = null;

    public IPbConfigService getConfigService() {
        return configService;
    }

    public void setConfigService(IPbConfigService configService) {
        this.configService = configService;
    }

    public IVoucherConditionService getConditionService() {
        return conditionService;
    }

    public void setConditionService(IVoucherConditionService conditionService) {
        this.conditionService = conditionService;
    }

    public IBaseBizService getBaseBizService() {
        return baseBizService;
    }

    public void setBaseBizService(IBaseBizService baseBizService) {
        this.baseBizService = baseBizService;
    }

    /**
     * A null bill is ignored. The voucher type lookup runs outside the try block, so its
     * exceptions propagate unwrapped. Failures while saving or logging are logged and rethrown as
     * PbException with the original message appended.
     */
    @Override
    public void addPayCollections(Session sc, PayCollection payCol) throws Exception {
        if (payCol == null) {
            return;
        }
        long billTypeId = Parameters.getLongParameter("pay.billtype.collection");
        BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
        // Only the first business type of the bill type is used; a bill type with none would make
        // get(0) throw.
        payCol.setBiz_type_id(billType.getBizTypes().get(0).getBizTypeId());
        payCol.setBill_type_id(billTypeId);

        // The lookup needs the business type set just above together with the bill's division, so
        // it must follow that stamping.
        String vtCode = configService.getVoucherTypeCode(payCol.getBiz_type_id(), payCol.getAdmdiv_code());
        payCol.setVt_code(vtCode);
        try {
            billEngine.saveBill(sc, payCol);
            // The log service takes a list, so the single bill is wrapped in a one-element list.
            List<PayCollection> payCols = new ArrayList<PayCollection>();
            payCols.add(payCol);
            this.getLogService().saveTaskLogInfo(sc, payCols, "托收保存");
        } catch (Exception e) {
            logger.error("授权支付托收保存异常", e);
            throw new PbException("授权支付托收保存异常：" + e.getMessage());
        }
    }

    /**
     * Loads the bills by id, stamps each with the collection bill type and its first business
     * type, and deletes them all in one call. Only BillTypeNotFoundException is caught and
     * rethrown as PbException; runtime errors pass through unchanged.
     */
    @Override
    public void delPayCollections(Session sc, long[] ids) {
        long billTypeId = Parameters.getLongParameter("pay.billtype.collection");
        List<PayCollection> payCols = (List<PayCollection>) billEngine.loadBillByIds(sc, billTypeId,
                NumberUtil.toObjectList(ids));
        for (PayCollection payCollection : payCols) {
            BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
            payCollection.setBiz_type_id(billType.getBizTypes().get(0).getBizTypeId());
            payCollection.setBill_type_id(billTypeId);
        }
        try {
            billEngine.deleteBill(sc, payCols);
        } catch (BillTypeNotFoundException e) {
            logger.error("", e);
            throw new PbException("授权支付托收删除异常：" + e.getMessage());
        }
    }

    /**
     * Turns the condition object into a WHERE clause and an ORDER BY, runs a paged query for the
     * requested fields of the collection bill type, and returns the rows together with the same
     * Paging object.
     */
    @Override
    public ReturnPage loadPayCollections(Session sc, List<String> fieldNames, ConditionObj obj, Paging page) {
        long billTypeId = Parameters.getLongParameter("pay.billtype.collection");
        Where where = new Where();
        SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);

        List<?> list = billEngine.loadBillByBillType(sc, billTypeId, fieldNames, where, order, page);
        return new ReturnPage(list, page);
    }

    @Override
    public void sendPayCollection(Session sc, long[] ids, boolean isFlow) throws Exception {
        NormalCaculate.longArrayCaculate(ids, "");
        try {
            long billTypeId = Parameters.getLongParameter("pay.billtype.collection");
            List<PayCollection> payCols = (List<PayCollection>) billEngine.loadBillByIds(sc, billTypeId,
                    NumberUtil.toObjectList(ids));
            // Gathers each bill's code in load order for the non-flow send; the flow branch sends
            // the bill objects instead.
            String[] strArray = new String[payCols.size()];

            int i = 0;
            for (PayCollection payCollection : payCols) {

                strArray[i] = payCollection.getPay_collection_code().toString();
                i++;
            }
            if (isFlow) {
                List<String> updateFields = new ArrayList<String>(1);
                updateFields.add("send_flag");
                // Only send_flag is listed as an update field, so just that column is written.
                PbUtil.batchSetValue(payCols, "send_flag", 1);
                billEngine.updateBill(sc, updateFields, payCols, false);
            }
            String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
            if (isFlow) {
                baseBizService.signAndSend2EVoucher(sc, decOrgType, 0, payCols);
            } else {

                // The first bill's voucher type, division and year are used for the whole batch,
                // so the ids are expected to share them. An empty load makes get(0) throw, which
                // surfaces as PbException.
                PayCollection first = payCols.get(0);

                List<String> updateFields = new ArrayList<String>();

                // Resets the query flag on every bill and persists only that column before the
                // codes are handed to sendVoucher.
                PbUtil.batchSetValue(payCols, "voucher_query_flag", 0);
                updateFields.add("voucher_query_flag");
                billEngine.updateBill(sc, updateFields, payCols, false);
                baseBizService.sendVoucher(sc, first.getVt_code(), first.getAdmdiv_code(), decOrgType, first.getYear(),
                        strArray);
            }

        } catch (Exception e) {
            logger.error("授权支付托收发送异常", e);
            throw new PbException(e.getMessage());
        }

    }

    /**
     * Adds the session's condition part to obj only when that condition's object id equals the
     * object id of the given bill type; otherwise obj is left unchanged.
     */
    private void addVoucherCondition(Session sc, ConditionObj obj, long billTypeId) {
        PbConditionPartObj pbCondition = (PbConditionPartObj) conditionService.getConditionPartobj(sc);
        long objId = pbCondition.getCondition().getObj_id();
        BillType billType = BillTypes.getInstance().getBillTypeById(billTypeId);
        if (billType.getObjId() != objId) {
            return;
        }
        if (pbCondition != null) {
            obj.addConditionPartObj(pbCondition);
        }
    }

    @Override
    public List<BankAccount> loadBankAccounts(Session sc, String admdiv_code) {
        return baseBizService.loadBankAccounts(sc, admdiv_code);
    }

}

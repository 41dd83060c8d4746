/*
 * Brings the status of forwarded payment vouchers in line with a remote voucher service and
 * handles the returned ones. For each top-level user session and each table in tableMap,
 * queryAndUpdate loads bills with business_type 0 and forward_flag 1 in pages of 500. It asks
 * AsspOperator for their statuses by the configured organization type and writes status,
 * description and error text back to pb_<table>. Vouchers reported as returned are also discarded
 * remotely and passed to returnPayVoucherNoWf, with the error text as the reason. Failures are
 * logged per session and table and do not stop the remaining ones.
 */
package grp.pt.pb.job;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.Paging;
import grp.pt.database.sql.And;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.dao.QuarzDAO;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ex.PbTransSucceedException;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * 处理已退回凭证,用于通过主交易实现凭证状态查询
 */
public class DealReturnedVoucherByForwardJob extends AutoJobAdapter {
    private Logger logger = Logger.getLogger(DealReturnedVoucherByForwardJob.class);
    private static ISmalTrans smallTrans = null;
    private static BaseDAO baseDAO = null;
    private static QuarzDAO quarzDao = null;
    /**
     * Maps a table name to the parameter key of its bill type. The name also builds the column
     * names and the target table pb_<name>; only pay_voucher is registered here.
     */
    private static Map<String, String> tableMap = new HashMap<String, String>();
    static {
        baseDAO = (BaseDAO) StaticApplication.getBean("baseDAO");
        smallTrans = (ISmalTrans) StaticApplication.getBean("smallTranService");
        tableMap.put("pay_voucher", "pay.billtype.payvoucher");
        quarzDao = (QuarzDAO) StaticApplication.getBean("quarzDao");
    }


    /*
    * 查询凭证状态
    */
    public void executeJob() {
        aotuQueryVoucherStatusActions();
    }
    /**
     * synchronized on the instance, so two runs through the same job object cannot overlap.
     */
    public synchronized void aotuQueryVoucherStatusActions() {
        for (Session sc : SessionUtil.getTopUserSession()) {
            if (tableMap.isEmpty()) {
                return;
            }
            for (Entry<String, String> table : tableMap.entrySet()) {
                queryAndUpdate(sc, table.getKey());
            }

        }
    }
    @SuppressWarnings("unchecked")
    public void queryAndUpdate(final Session session, final String tableName) {
        try {
            final AsspOperator asspOperator = new AsspOperatorAdapter();
            // 不开事务：状态逐条更新，退回的凭证由 returnPayVoucherNoWf 另起事务更新（同一行在外层事务中更新会互相锁住）
            smallTrans.notSupportedTransExecute(new ISmallTransService() {
                public void doExecute() throws Exception {
                	//未作废的，不是直接通过接口返回的
                    Where where = new Where().addLogic(new Eq("business_type", "0"));
                    And and = new And().addLogics(new Eq("forward_flag", "1"));
                    where.add(and);
                    List<Billable> billList = null;
                    List<Billable> allBills = new ArrayList<Billable>();
                    Paging page = new Paging();
                    BillEngine billEngine = (BillEngine) StaticApplication.getBean("bill.engine.billengineimpl");
                    String[] fileds = new String[]{tableName + "_id", "admdiv_code", "vt_code", tableName + "_code", "last_ver"};
                    List<String> selectFields = Arrays.asList(fileds);
                    OrderBy order = new OrderBy();
                    int start = 0;
                    int index = 1;
                    Map<String, Object[]> map = new HashMap<String, Object[]>();
                    String admdiv_code = null;
                    String vt_code = null;
                    String decOrgType = PbParameters.getStringParameter("pb.forward.org_type"); // 经办机构类型
                    // Pages of 500 bills. Paging continues only while a full page comes back.
                    do {
                        // Resolves the table's parameter key, pay.billtype.payvoucher, to a bill
                        // type id; the lookup is repeated on every page.
                        long billTypeId = Parameters.getLongParameter(tableMap.get(tableName));
                        page.setStartIndex(start);
                        page.setNowPage(index);
                        page.setNowPageNo(500);// 设置成每次只能最多给中心点发500个凭证号码
                        billList = (List<Billable>) billEngine.loadBillByBillType(session, billTypeId, null, where, order, page);
                        if (ListUtils.isEmpty(billList)) {
                            break;
                        }
                        allBills.addAll(billList);
                        // These are overwritten on every page, so the updates and discards below
                        // use the values from the first bill of the last non-empty page.
                        admdiv_code = billList.get(0).getAdmdiv_code();
                        vt_code = (String) PlatformUtils.getProperty(billList.get(0), "vt_code");
                        String[] voucherNos = PbUtil.getBillNos(billList);
                        int year = billList.get(0).getYear();
                        // The year of the page's first bill is stored with each status returned
                        // for that page and is later passed to the discard call.
                        Map<String, Object[]> statusMap = asspOperator.asspQueryVoucherStatusByOrgType(admdiv_code, vt_code, year, voucherNos, decOrgType);
                        if (statusMap != null) {
                        	for (Entry<String, Object[]> entry2 : statusMap.entrySet()) {
                                // When a voucher number is reported on more than one page, the
                                // first status received is kept.
                                if (!map.containsKey(entry2.getKey())) {
                                	Object[] objs = entry2.getValue();
                                    map.put(entry2.getKey(), new Object[]{objs[0], objs[1], year});// 年度
                                }
                            }
                        }
                        // Next start index: after page 1 it is 1 * 500 = 500, then 1000, and so
                        // on.
                        start = page.getNowPage() * page.getNowPageNo();
                        index++;

                    } while (billList.size() == 500);

                    for (Entry<String, Object[]> entry2 : map.entrySet()) {
                        // The status text is parsed as a byte, so it must be a number from -128 to
                        // 127. Anything else throws out of doExecute, and the outer catch logs it.
                        int voucher_status = Byte.parseByte((String)entry2.getValue()[0]);
                        String voucher_status_str = voucher_status + "";
                        String voucher_status_err = (String) entry2.getValue()[1];
                        String voucher_status_des = VoucherStatus.getVoucherStatusDes(voucher_status);
                        // Rows are matched by voucher code and vt_code, and voucher_query_flag is
                        // set to 1 on each one written.
                        String updateSql = "update pb_" + tableName + " set voucher_status=?,voucher_status_des=?,voucher_status_err=?,voucher_query_flag=1";
                        updateSql += " where " + tableName + "_code=?  and vt_code=?";
                        Object[] parameters = new Object[]{voucher_status_str, voucher_status_des, voucher_status_err, entry2.getKey(),
                                vt_code};
                        baseDAO.execute(updateSql, parameters);

                        // For returned vouchers the remote discard runs before the local return.
                        // objs[1], the status error text, becomes the return reason, and objs[2]
                        // is the page year stored above.
                        if (VoucherStatus.S_VOCHER_Y_RETURNED.equals(voucher_status)) {
                            String[] returnNo = {entry2.getKey()};
                            // 退回的必须作废
                            Object[] objs = entry2.getValue();
                            String return_reason = (String) objs[1];
                            asspOperator.asspDiscardVoucher(admdiv_code, vt_code, returnNo,(Integer)objs[2]);// 凭证作废
                            // Looks in the bills of every loaded page.
                            List<PayVoucher> vouchers = getVouchersByCode(allBills, entry2.getKey());
                            StaticApplication.getPayService().returnPayVoucherNoWf(session,vouchers,return_reason, 0);
                        }

                    }
                }

            });
        } catch (PbTransSucceedException e1) {
            logger.error(e1.getMessage(), e1);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Linear scan by bill code. It may return several bills or an empty list, and each match is
     * cast to PayVoucher.
     */
    public List<PayVoucher> getVouchersByCode(List<Billable> lists, String voucherNo) {
        List<PayVoucher> vouchers = new ArrayList<PayVoucher>();
        for (Billable bill : lists) {
            if (voucherNo.equals(bill.getCode())) {
                vouchers.add((PayVoucher) bill);
            }
        }
        return vouchers;
    }

}

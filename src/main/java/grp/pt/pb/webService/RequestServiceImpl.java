/*
 * Receives Base64 text, decodes it as GBK, and treats the first character as a command and the
 * rest as the payload. Command 0 saves a voucher and its details parsed from XML, 1 applies
 * returned XML to existing voucher and detail rows and then signs and sends them, 2 loads the
 * listed vouchers and returns them with a reason, and 3 builds, saves, signs and sends refund
 * vouchers. Commands 0, 1 and 3 run their work inside smalTrans.newTransExecute. The static
 * billEngine and smalTrans come from StaticApplication when the class loads, and each call uses
 * the Session held by the instance. The reply is GBK text: "0000", or "9999" followed by the error
 * message.
 */
package grp.pt.pb.webService;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ReturnPage;
import grp.pt.database.DaoSupport;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Where;
import grp.pt.database.sql.WhereExpression;
import grp.pt.pb.job.EVoucherAnalytic;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.RrefundVoucherDTO;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.ObjectHandler;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.pb.util.XMLHeadHandler;
import grp.pt.pb.util.XMLVoucherBody;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jws.WebMethod;
import javax.jws.WebService;

import org.apache.log4j.Logger;

/**
 * requestData is the one published operation, because the helpers are private and both accessors
 * are excluded.
 */
@WebService
public class RequestServiceImpl {
    private static Logger log = Logger.getLogger(RequestServiceImpl.class);
    private static BillEngine billEngine = null;
    private static ISmalTrans smalTrans = null;
    /**
     * This session is taken once, when the instance is built, and is passed to every service call
     * this instance makes.
     */
    Session sc = SessionUtil.getSession();
    static {
        // These are loaded once per class, so all instances share the same engine and transaction
        // helper.
        billEngine = StaticApplication.getBillEngine();
        smalTrans = (ISmalTrans) StaticApplication.getBean("smallTranService");
    }

    public byte[] requestData(byte[] requestMessage) throws Exception {
        // The reply stays "0000" unless an exception reaches the catch, so a command character
        // other than 0 to 3 also gets "0000" and nothing is done.
        String value = "0000";
        byte[] btyes = Base64.decode(requestMessage);
        String msg = new String(btyes, "GBK");
        // This runs before the try, so an empty decoded message throws out of the method instead
        // of producing a "9999" reply.
        String firstByte = msg.substring(0, 1);
        final String requestMsg = msg.substring(1);
        try {

            if (
                    firstByte.equals("0")
                    ) {// 请求消息：解析凭证及明细并保存
                // Tabs and line feeds are removed before the payload is parsed as XML, but
                // carriage returns are kept.
                Pattern p = Pattern.compile("\\t|\n");
                Matcher m = p.matcher(requestMsg);
                String message = m.replaceAll("");
                // The declaration test is only a substring check: text holding "xml", "version"
                // and "encoding" anywhere is taken as already declared. Otherwise a gbk
                // declaration is added, so that it agrees with the GBK bytes handed to the parser.
                if (message.contains("xml") && message.contains("version")
                        && message.contains("encoding")) {
                    message = message.trim();
                } else {
                    message = "<?xml version=\"1.0\" encoding=\"gbk\"?>"
                            + message.trim();
                }

                ObjectHandler handler = new ObjectHandler();
                // This division code is passed to the parser and is also stamped on every detail
                // below.
                final String forwardAdmdiv = PbParameters.getStringParameter("pb.forward.admdiv");

                Billable b =
                        (Billable) handler.ReadXmlByBizDTO(new ByteArrayInputStream(message
                                .getBytes("GBK")), VtConstant.ACCREDIT_VT_CODE, forwardAdmdiv, PayVoucher.class,
                                PayRequest.class);
                b.setBill_type_id(17l);
                b.setBiz_type_id(7970L);
                if (b != null) {
                    // Inside the same newTransExecute call, the head is saved first and its id and
                    // code are then copied onto each detail before the details are saved.
                    smalTrans.newTransExecute(new ISmallTransService() {
                        @Override
                        public void doExecute() throws Exception {
                            billEngine.saveBill(sc, b);
                             List<Billable> details = (List<Billable>) PlatformUtils.getProperty(b,"details");
                             for(Billable detail:details) {
                                 PayRequest r = (PayRequest)detail;
                                 r.setBill_type_id(15L);
                                 r.setAdmdiv_code(forwardAdmdiv);
                                 r.setVt_code(VtConstant.ACCREDIT_VT_CODE);
                                 r.setPay_voucher_id(b.getId());
                                 r.setPay_voucher_code(b.getCode());
                                 // Each of the three code/name pairs is copied from the head only
                                 // when the detail's code is empty, and the name is then
                                 // overwritten as well. For example, a detail with no
                                 // fund_type_code but with its own fund_type_name takes both
                                 // values from the head.
                                 if(StringUtil.isEmpty(r.getFund_type_code())) {
                                     r.setFund_type_code((String)b.getProperty("fund_type_code"));
                                     r.setFund_type_name((String)b.getProperty("fund_type_name"));
                                 }
                                 if(StringUtil.isEmpty(r.getSet_mode_code())) {
                                     r.setSet_mode_code((String)b.getProperty("set_mode_code"));
                                     r.setSet_mode_name((String)b.getProperty("set_mode_name"));
                                 }
                                 if(StringUtil.isEmpty(r.getPay_type_code())) {
                                     r.setPay_type_code((String)b.getProperty("pay_type_code"));
                                     r.setPay_type_name((String)b.getProperty("pay_type_name"));
                                 }
                             }
                             billEngine.saveBills(sc, details);
                        }
                    });
                }

            }
            else if(firstByte.equals("1")) {//回单：xml解析
                log.info("+++++省行接收到市行发送报文，开始解析!+++++++");
                Pattern p = Pattern.compile("\\t|\n");
                Matcher m = p.matcher(requestMsg);
                String message = m.replaceAll("");
                if (message.contains("xml") && message.contains("version") && message.contains("encoding")) {
                    message = message.trim();
                } else {
                    message = "<?xml version=\"1.0\" encoding=\"gbk\"?>"+ message.trim();
                }
                XMLHeadHandler headHandler = new XMLHeadHandler();
                // Each XMLVoucherBody is one returned voucher; all of them are updated, and the
                // whole list is signed and sent, within one newTransExecute call.
                final List<XMLVoucherBody> voucherBodyList =
                        headHandler.ReadXmlByString(new ByteArrayInputStream(message.getBytes("GBK")));
                smalTrans.newTransExecute(new ISmallTransService() {
                    @Override
                    public void doExecute() throws Exception {
                        List<PayVoucher> payList =new ArrayList<PayVoucher> (voucherBodyList.size());
                        for (XMLVoucherBody voucherBody : voucherBodyList) {
                            //根据回单更新省行中的凭单字段
                            log.info("+++++++根据从青岛市行返回的报文更新省行中的带X的字段!+++++");
                            PayVoucher curVouchBillable = updateCityReturnVoucher(voucherBody);
                            payList.add(curVouchBillable);
                        }
                        String org_type = PbParameters.getStringParameter(
                                "pb.dec.mof.org_type");
                        log.info("++++++开始签章发送!++++++++++++");
                        // This sends the vouchers built from the XML, not rows reloaded after the
                        // updates.
                        StaticApplication.getPayService().signAndSendPayVoucherByNoFlow(sc,payList,1);
                    }
                });
            }
            //单方出现打回情况
            else if (firstByte.equals("2")) {
                // The payload is made of "&"-separated entries whose fields are "|"-separated;
                // JxRequestMessage reads the codes, division and year from it.
                List<PayVoucher> payList = JxRequestMessage(requestMsg);

                // The reason is everything after the last "|" of the whole payload: for
                // "V1|D|7&V2|D|7|bad" it is "bad". With no "|" at all, the whole payload becomes
                // the reason.
                String return_reason = requestMsg.substring((requestMsg.lastIndexOf("|") + 1),
                        requestMsg.length());
                if (StringUtil.isNotEmpty(return_reason)) {
                    return_reason = return_reason.trim();
                }

                // Unlike the other branches, this call is not wrapped in newTransExecute.
                StaticApplication.getPayService().returnPayVoucherNoWf(sc,payList, return_reason, 0);
            } else if (firstByte.equals("3")) {
                //调整单处理
                final String[] voucher = requestMsg.split("&");
                // Each "&"-separated record becomes one refund voucher. Because split drops
                // trailing empty strings, a trailing "&" does no harm, but "a&&b" yields an empty
                // record, which dealRefundVoucher rejects.
                smalTrans.newTransExecute(new ISmallTransService() {
                    @Override
                    public void doExecute() throws Exception {
                        List<PayVoucher> payList = new ArrayList<PayVoucher>();
                        for (int i = 0; i < voucher.length; i++) {
                            PayVoucher p = dealRefundVoucher(voucher[i]);
                            // A null result is skipped; each kept voucher gets the current time as
                            // its pay date and business_type 1 before saving.
                            if (p != null) {
                                p.setPay_date(DateTimeUtils.nowDatetime());
                                p.setBusiness_type(1);
                                payList.add(p);

                            }
                        }
                        //先保存主表，再保存附表
                        billEngine.saveBills(sc,payList);
                        //保存
                        List<Billable> details = new ArrayList<Billable>();
                        // Each head's pay_voucher_id and pay_voucher_code are copied onto its own
                        // details, and all details of all vouchers are then saved in a single
                        // saveBills call.
                        for(PayVoucher v :payList) {
                            List<Billable> d = v.getDetails();
                            PbUtil.batchSetValue(d,"pay_voucher_id", v.getPay_voucher_id());
                            PbUtil.batchSetValue(d,"pay_voucher_code", v.getPay_voucher_code());
                            details.addAll(d);
                        }
                        billEngine.saveBills(sc,details);
                        StaticApplication.getPayService().signAndSendPayVoucherByNoFlow(sc,
                                payList, 0);
                    }
                });

            }
        } catch (Exception e) {
            log.error("绿色通道requestData处理失败，" + e.getMessage(), e);
            // If the exception has no message, the reply is "9999null".
            value = "9999" + e.getMessage();
        }
        return value.getBytes("GBK");
    }

    /**
     * 根据回单更新凭证及明细中的字段
     */
    private PayVoucher updateCityReturnVoucher(XMLVoucherBody voucherBody) {
        // 根据外系统的凭单数据生成pb系统的凭单
        EVoucherAnalytic ev = new EVoucherAnalytic(voucherBody);
        // EVoucherAnalytic turns the XML body into a PayVoucher, whose properties fill the #name#
        // placeholders of both statements below.
        PayVoucher payVoucher = (PayVoucher) ev.resolveBizHandler(voucherBody);
        payVoucher.setAttach(voucherBody.getAttach());
        DaoSupport ds = StaticApplication.getDaoSupport();
        // The head row is matched by the fixed vt_code literal, year, admdiv_code and
        // pay_voucher_code. Besides the payment fields, the statement sets business_type,
        // send_flag and VOUCHERFLAG to 1.
        String updateSql = "update pb_pay_voucher set "
                + " business_type  = 1,send_flag = 1,VOUCHERFLAG = 1," + "  pay_date = #pay_date#,"
                + "  agent_business_no = #agent_business_no#," + "  checkno = #checkNo#,"
                + "  pay_amount = #pay_amount#,"
                + "  payee_account_bank = #payee_account_bank#,"
                + "  payee_account_no = #payee_account_no#,"
                + "  payee_account_name =#payee_account_name#"
                + "   where vt_code = '8202'  "
                + " and year = #year#"
                + "  and admdiv_code = #admdiv_code#"
                + "  and pay_voucher_code= #pay_voucher_code#";
        ds.executeUpdate(updateSql, payVoucher);

        // Each detail is matched by str_pay_request_id, str_voucher_id and pay_voucher_code, and
        // the same statement runs as one batch over the voucher's details.
        String updateDetailSql = "update pb_pay_request set "
                + " pay_date = #pay_date#,"
                + "  agent_business_no = #agent_business_no#,"
                + "  checkno = #checkNo#,"
                + "  pay_amount = #pay_amount#,"
                + "  payee_account_bank = #payee_account_bank#,"
                + "  payee_account_no = #payee_account_no#,"
                + "  payee_account_name = #payee_account_name#"
                + "  where str_pay_request_id = #str_pay_request_id#"
                + " and str_voucher_id = #str_voucher_id#"
                + " and pay_voucher_code= #pay_voucher_code#";
        ds.excuteUpdateBatch(updateDetailSql, payVoucher.getDetails());

        return payVoucher;
    }

    /**
     * 处理退款凭证
     */
    private PayVoucher dealRefundVoucher(final String singlVoucher) throws Exception {

        if (StringUtil.isEmpty(singlVoucher)) {
            throw new Exception("请求报文为空！");
        }
        // A record must be non-empty and must split into exactly eight "|" fields, in the order
        // read below. Split drops trailing empty fields, so a record whose last field (year) is
        // empty has only seven and is rejected.
        String voucher[] = singlVoucher.split("\\|");
        if (voucher.length != 8) {
            throw new Exception("请求报文【" + singlVoucher + "】格式不正确！");
        }
        PayVoucher refundVoucher = null;
        RrefundVoucherDTO rvDto = new RrefundVoucherDTO();
        String ori_voucher_code = voucher[0];
        String refund_type = voucher[1];
        String pay_amount = voucher[2];
        String remark = voucher[3];
        String admdiv_code = voucher[4];
        String attach = voucher[5];
        String agentBusinessNo = voucher[6];
        String year = voucher[7];

        // Refund type "2" refunds the whole voucher found by pay_voucher_code, and the amount
        // field is not used. Any other type treats the first field as str_pay_request_id and
        // refunds the given amount against that detail.
        if ("2".equals(refund_type)) {// 根据支付凭证退款
            ConditionObj obj = new ConditionObj();
            obj.and("pay_voucher_code", "=", ori_voucher_code, null);
            obj.and("admdiv_code", "=", admdiv_code, null);
            // The year must parse as an integer after trimming; otherwise a NumberFormatException
            // ends this record and the whole batch.
            obj.and("year", "=", Integer.valueOf(year.trim()), null);
            obj.and("vt_code", "=", VtConstant.ACCREDIT_VT_CODE, null);
            List<PayVoucher> pvList = StaticApplication.getPayService().loadPayVoucherByObj(sc, obj);
            if (ListUtils.isEmpty(pvList)) {
                throw new RuntimeException("没有找到退款凭证对应的正向凭证！");
            }
            // When several vouchers match, the first one returned is used.
            rvDto.setPayId(pvList.get(0).getPay_voucher_id());
            rvDto.setBillRef(true);
            rvDto.setPayType(1);
            rvDto.setRefReason(remark);
        } else {// 根据凭证明细退款
            ConditionObj obj = new ConditionObj();
            obj.and("str_pay_request_id", "=", ori_voucher_code, null);
            obj.and("admdiv_code", "=", admdiv_code, null);
            obj.and("year", "=", Integer.valueOf(year.trim()), null);
            obj.and("vt_code", "=", VtConstant.ACCREDIT_VT_CODE, null);
            ReturnPage rp = StaticApplication.getPayService()
                    .loadPayReqs(sc, null, obj, null);
            List reqList = rp.getPageData();
            if (ListUtils.isEmpty(reqList)) {
                throw new RuntimeException("没有找到退款凭证对应的正向凭证！");
            }
            // The id of the first matching detail becomes the refund's pay id.
            long payId = ((PayRequest) reqList.get(0)).getPay_request_id();
            rvDto.setPayId(payId);
            rvDto.setBillRef(false);
            rvDto.setPayType(1);
            rvDto.setRefReason(remark);
            rvDto.setRefAmount(new BigDecimal(pay_amount));
        }
        // The pay service builds the refund voucher from rvDto; only the attach value and the
        // agent business number come straight from the record.
        refundVoucher = StaticApplication.getPayService().createRefundVoucher(sc,rvDto);

        refundVoucher.setAttach(attach);
        refundVoucher.setAgent_business_no(agentBusinessNo);

        return refundVoucher;
    }

    /**
     * Voucher codes are read from the first "|" field of each "&" entry, while admdiv_code and
     * year come from the second and third fields of the first entry only and apply to all codes.
     * For example, "V1|D|7&V2" loads V1 and V2 of division D, year 7.
     */
    private List<PayVoucher> JxRequestMessage(String bwMessage) throws Exception {
        if (bwMessage == null) {
            throw new Exception("请求内容为空！");
        }
        String entries[] = bwMessage.split("&");
        // split yields an empty array only for a payload made solely of "&" characters. An empty
        // payload gives one empty entry, which then fails because the first entry has no second
        // field.
        if (entries.length == 0) {
            throw new Exception("请求内容【" + bwMessage + "】格式不正确！");
        }
        List<String> codes = new ArrayList<String> ();
        String admdiv_code = entries[0].split("\\|")[1];
        String year = entries[0].split("\\|")[2];
        for (int i = 0; i < entries.length; i++) {
            String fields[] = entries[i].split("\\|");// 第1个值为凭证号
            codes.add(fields[0]);
        }
        // The bill type to load comes from the pay.billtype.payvoucher parameter, and the codes
        // are matched with an In on pay_voucher_code under objsrc_2742.
        long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
        WhereExpression where = new Where();
        where.addLogic(new In("objsrc_2742","pay_voucher_code",codes));
        // 值直接拼入SQL，需转义单引号并校验年度为数字
        where.and(new Eq("admdiv_code","'"+admdiv_code.replace("'", "''")+"'"));
        where.and(new Eq("year",String.valueOf(Integer.parseInt(year.trim()))));
        List<PayVoucher> pvList = (List<PayVoucher>) billEngine.loadBillByBillType(sc,
                billTypeId, null, where, null, null);

        return pvList;
    }

    @WebMethod(exclude = true)
    public BillEngine getBillEngine() {
        return billEngine;
    }

    /**
     * Like the getter, this is excluded from the service interface. It writes the static field, so
     * the new engine is seen by every instance and by all later calls.
     */
    @WebMethod(exclude = true)
    public void setBillEngine(BillEngine billEngine) {
        this.billEngine = billEngine;
    }
}

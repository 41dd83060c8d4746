/*
 * Turns one electronic voucher's GBK-encoded XML into a Billable, saves it and confirms receipt
 * with the voucher library, or reports it as failed. analyHandler drives a fixed order. Parsing
 * puts the result in billableMaps or, on error, puts the body with its message in
 * failVoucherBodyList. confirmVoucher then saves and signs each parsed bill in its own small
 * transaction and adds any failure to the same list, and confirmVoucherFail reports the first
 * listed failure to the library and logs it. receiveVoucherByNos downloads voucher bodies by
 * number in per-year batches, and resolveBizHandler parses a body into a Billable without saving
 * it.
 */
package grp.pt.pb.job;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.database.ObjectUtil;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.model.VercherFail;
import grp.pt.pb.exception.AutoLoadVoucherException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.job.callback.IAutotaskInvoker;
import grp.pt.pb.job.callback.InvokeImplFactory;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.ExConstant;
import grp.pt.pb.util.ObjectHandler;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.XMLHeadHandler;
import grp.pt.pb.util.XMLVoucherBody;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.io.ByteArrayInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class EVoucherAnalytic {
    private Logger logger = Logger.getLogger(EVoucherAnalytic.class);
    @Autowired
    private VercherFail voucherFail;
    /**
     * The single voucher handled by analyHandler, set once by the constructor.
     */
    private XMLVoucherBody voucherBody = null;
    /**
     * Transaction runner from the smallTranService bean; each voucher's save-and-sign, the
     * after-confirmation callbacks and the failure report each run in a separate newTransExecute
     * call.
     */
    ISmalTrans smalTrans = null;
    AsspOperator asspOperator = null;
    /**
     * Vouchers that failed parsing or saving and signing, each carrying its error text; filled by
     * singleParseWithSmalTrans and confirmVoucher, read by confirmVoucherFail.
     */
    public List<XMLVoucherBody> failVoucherBodyList = new ArrayList<XMLVoucherBody>();

    public List<XMLVoucherBody> getFailVoucherBodyList() {
        return failVoucherBodyList;
    }

    /**
     * Parsed bills keyed by their source body object; only successful parses are added, and
     * confirmVoucher iterates this map to save and sign them.
     */
    Map<XMLVoucherBody, Billable> billableMaps = new HashMap<XMLVoucherBody, Billable>();

    /**
     * The AsspOperatorAdapter created here is the one used to sign success and failure with the
     * voucher library.
     */
    public EVoucherAnalytic(XMLVoucherBody voucherBody) {
        this.voucherBody = voucherBody;
        asspOperator = new AsspOperatorAdapter();
        smalTrans = (ISmalTrans) BeanFactoryUtil.getBean("smallTranService");
    }

    /**
     * Order matters: confirmVoucher reads billableMaps filled by the parse, and confirmVoucherFail
     * comes last so it also sees failures added while saving and signing.
     */
    public void analyHandler() {
        singleParseWithSmalTrans(voucherBody);
        confirmVoucher(SessionUtil.getSession());
        confirmVoucherFail();
    }

    /**
     * 解析报文
     */
    private void singleParseWithSmalTrans(final XMLVoucherBody voucherBody) {
        // Parse errors are not rethrown; the body is recorded as failed with text from
        // getException, so analyHandler still goes on to the confirmation steps.
        try {
            findBizHandler(voucherBody);
        } catch (Exception e) {
            voucherBody.setErrorMsg(getException(e));
            failVoucherBodyList.add(voucherBody);
        }
    }


    void findBizHandler(XMLVoucherBody voucherBody) {
        try {
            // Voucher bytes are decoded as GBK; text that is blank after decoding raises PBCS403,
            // which the catch below rewraps.
            String voucher = new String(voucherBody.getVoucher(), "GBK");
            if (StringUtil.isBlank(voucher))
                throw new PbException(ExConstant.PBCS403);

            String message = "";
            //配置为3位且首位为1时去除制表符和换行
            String xmlconfig = PbParameters.getParameterValue("pb.xmlconfig", voucherBody.getAdmDivCode());
            // Tabs and newlines are stripped only when pb.xmlconfig for the division has exactly
            // three characters and starts with 1: "100" strips, while "010" or "10" leaves the
            // text as is.
            if (StringUtil.isNotEmpty(xmlconfig) && xmlconfig.length() == 3
                    && xmlconfig.substring(0, 1).equals("1")) {
                Pattern p = Pattern.compile("\\t|\n");
                Matcher m = p.matcher(voucher);
                message = m.replaceAll("");
            } else {
                message = voucher;
            }
            // This is a loose substring test: text containing xml, version and encoding anywhere
            // counts as already declared and is only trimmed; otherwise a GBK XML declaration is
            // prepended, and the string is then encoded back to GBK bytes for the parser.
            if (message.contains("xml") && message.contains("version") && message.contains("encoding")) {
                message = message.trim();
            } else {
                message = "<?xml version=\"1.0\" encoding=\"gbk\"?>" + message.trim();
            }
            byte[] base64Data = message.getBytes("GBK");
            //获取业务类型和单据类型的DTO对象
            BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(voucherBody.getAdmDivCode(), voucherBody.getVtCode());
            if (bizType == null) {
                throw new PbException("凭证类型：" + voucherBody.getVtCode() + " 未找到对应的业务类型！");
            }

            BillType billType = bizType.getBillType();
            if (billType == null) {
                throw new PbException("单据类型：" + voucherBody.getVtCode() + " 未定义！");
            }

            Class<?> billClass = ObjectUtil.getObjectClass(billType.getObjDto());
            Class<?> detailClass = null;

            BillType detailType = billType.getDetailType();
            if (detailType != null) {
                detailClass = ObjectUtil.getObjectClass(detailType.getObjDto());
            }
            //解析报文获得单据对象
            ObjectHandler handler = new ObjectHandler();
            Billable b = (Billable) handler.ReadXmlByBizDTO(new ByteArrayInputStream(base64Data), voucherBody.getVtCode(), voucherBody.getAdmDivCode(), billClass, detailClass);
            // The ids come from the configuration lookup above, not from the parsed XML.
            b.setBiz_type_id(bizType.getBizTypeId());
            b.setBill_type_id(billType.getId());

            //增加凭证附件属性
            String attach = voucherBody.getAttach();

            // Copied from the body onto the bill by property name; voucherFlag is also passed to
            // the invoker callbacks in confirmVoucher.
            PlatformUtils.setProperty(b, "voucherFlag", voucherBody.getVoucherFlag());
            PlatformUtils.setProperty(b, "attach", attach);

            // Keyed by the body object, so parsing the same body twice replaces its earlier bill.
            billableMaps.put(voucherBody, b);
            logger.info("凭证[" + voucherBody.getVoucherNo() + "]解析成功！,billableMaps size()==" + billableMaps.size());
        } catch (Exception ex) {
            // Any failure, including the PbExceptions thrown above, is logged and rethrown as a
            // new PbException with a parse-failure prefix, which singleParseWithSmalTrans turns
            // into a failure entry.
            logger.error("解析报文体失败！", ex);
            throw new PbException("解析报文体失败！" + ex.getMessage());
        }
    }

    public void confirmVoucher(final Session sc) {
        // Nothing parsed means nothing to save or sign.
        if (billableMaps.size() == 0)
            return;

        final BillEngine engine = StaticApplication.getBillEngine();

        // 当校验通过，调用实际业务逻辑
        for (final XMLVoucherBody voucherBody : billableMaps.keySet()) {
            final String voucherNo = voucherBody.getVoucherNo();
            final Billable bill = billableMaps.get(voucherBody);
            final List<Billable> billList = new ArrayList<Billable>();
            // The bill is wrapped in a one-element list because the invoker callbacks and
            // saveBills take lists.
            billList.add(bill);

            // 获取当前凭证的实际业务接口
            final IAutotaskInvoker autotaskInvoker = InvokeImplFactory.getInvokerImplByVtcode(voucherBody.getVtCode(), voucherBody.getAdmDivCode());

            try {
                // Save and sign share one transaction; an AutoLoadVoucherException thrown inside
                // leaves newTransExecute and reaches the catch below, which records the voucher as
                // failed and moves on to the next one.
                smalTrans.newTransExecute(new ISmallTransService() {
                    public void doExecute() {

                        /**
                         * ---------------beforeSave:实际入库动作之前的业务处理---------------
                         */
                        int callFlag = AutotaskInvokerConstant.SAVE;
                        try {
                            if (autotaskInvoker != null) {
                                callFlag = autotaskInvoker.beforeSave(billList, voucherBody.getVoucherFlag());
                            }
                        } catch (Exception e) {
                            String errorMsg = "凭证[" + voucherNo + "]保存入库之前进行通用业务回调操作异常！" + e.getMessage();
                            logger.error(errorMsg, e);
                            throw new AutoLoadVoucherException(errorMsg);
                        }
                        // beforeSave can return a flag other than SAVE to skip storing the bill;
                        // the voucher is still signed as received below.
                        if (callFlag == AutotaskInvokerConstant.SAVE) {
                            /**
                             * ---------------实际凭证入库动作---------------
                             */
                            logger.info("凭证[" + voucherNo + "]保存入库开始----");
                            try {
                                // 保存主单
                                engine.saveBills(sc, billList);
                                // 保存联查明细
                                List<Billable> details = (List<Billable>) PropertyUtils.getProperty(billList.get(0), "details");
                                engine.saveBills(sc, details);
                            } catch (Exception e) {
                                String errorMsg = "凭证[" + voucherNo + "]保存入库异常,原因：" + e.getMessage();
                                logger.error(errorMsg, e);
                                throw new AutoLoadVoucherException(errorMsg);
                            }
                            logger.info("凭证[" + voucherNo + "]入库成功，签收开始----");
                        }

                        try {
                            // Signing comes after saving, so a save error throws before the
                            // library is told of success for this voucher.
                            asspOperator.asspConfirmVoucherSuccess(voucherBody.getAdmDivCode(), voucherBody.getStYear(),
                                    voucherBody.getVtCode(), new String[]{voucherBody.getVoucherNo()});
                        } catch (Exception e) {
                            String errorMsg = "凭证[" + voucherNo + "]调用凭证库签收成功异常,原因：" + e.getMessage();
                            logger.error(errorMsg, e);
                            throw new AutoLoadVoucherException(errorMsg);
                        }

                        logger.info("凭证[" + voucherNo + "]签收成功！");
                    }
                });
            } catch (Exception e) {
                // The error text is kept on the body so confirmVoucherFail can report it.
                voucherBody.setErrorMsg(getException(e));
                failVoucherBodyList.add(voucherBody);
                continue;
            }

            /**
             * ---------------afterConfirmSucc：签收成功的业务处理---------------
             */
            if (autotaskInvoker != null) {
                try {
                    // The after-save and after-confirm callbacks run in a separate transaction,
                    // only after signing has succeeded; their failure is only logged, so the
                    // voucher is not added to the failure list.
                    smalTrans.newTransExecute(new ISmallTransService() {
                        public void doExecute() {
                            try {
                                autotaskInvoker.afterSave(billList, voucherBody.getVoucherFlag());
                                autotaskInvoker.afterConfirmSucc(billList, voucherBody.getVoucherFlag());
                            } catch (Exception e) {
                                String errorMsg = "凭证[" + voucherNo + "]签收成功后操作异常！" + e.getMessage();
                                logger.error(errorMsg, e);
                                throw new AutoLoadVoucherException(errorMsg);
                            }
                        }
                    });
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);//保存入库后的接口尽量保证不抛异常，避免入库成功后导致回滚
                }
            }
        }

    }

    public void confirmVoucherFail() {
        // Nothing failed, so there is nothing to report.
        if (failVoucherBodyList.size() == 0)
            return;
        try {
            smalTrans.newTransExecute(new ISmallTransService() {
                public void doExecute() {
                    // Only the first entry is read; when analyHandler drives one body, a parse
                    // failure skips confirmation, so the list holds at most one entry.
                    XMLVoucherBody failVoucherBody = failVoucherBodyList.get(0);
                    logger.info("凭证[" + failVoucherBody.getVoucherNo() + "]签收失败，原因：" + failVoucherBody.getErrorMsg());
                    try {
                        // The error text is made XML-safe by xmlReplaceString and cut to 200 by
                        // getAcurateLenString before it goes to the library; saveMessage then logs
                        // the voucher with its full message.
                        asspOperator.asspConfirmVoucherFail(failVoucherBody.getAdmDivCode(), failVoucherBody.getStYear(),
                                failVoucherBody.getVtCode(), failVoucherBody.getVoucherNo(),
                                PbUtil.getAcurateLenString(PlatformUtils.xmlReplaceString(failVoucherBody.getErrorMsg()), 200));
                        saveMessage(failVoucherBody, 2);

                    } catch (Exception e) {
                        String errorMsg = "凭证[" + failVoucherBody.getVoucherNo() + "]调用凭证库签收失败异常！";
                        logger.error(errorMsg, e);
                        throw new AutoLoadVoucherException(errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            // A failure of the failure report is only logged, so no exception leaves this method.
            logger.error(getException(e), e);
        }

    }

    /**
     * Finds VouDate, AgencyCode and AgencyName by plain string search, not XML parsing, and stores
     * them with the raw voucher bytes and error message through the log service.
     */
    public void saveMessage(XMLVoucherBody voucherBody, int state) throws Exception {
        Timestamp now = DateTimeUtils.nowDatetime();
        // Decoded with the platform default charset, unlike the GBK decoding used for parsing.
        String vouString = new String(voucherBody.getVoucher());
        String vouDateString = "";
        String agencyCodeString = "";
        String agencyNameString = "";
        if (vouString != null) {
            if (vouString.indexOf("<VouDate>") != -1) {
                // The offset skips the opening tag, 9 for <VouDate> and 12 for the agency tags, so
                // <VouDate>X</VouDate> yields X; an opening tag without its closing tag makes
                // indexOf return -1 and substring throw.
                vouDateString = vouString.substring(vouString.indexOf("<VouDate>") + 9,
                        vouString.indexOf("</VouDate>"));
            }
            if (vouString.indexOf("<AgencyCode>") != -1) {
                agencyCodeString = vouString.substring(vouString.indexOf("<AgencyCode>") + 12,
                        vouString.indexOf("</AgencyCode>"));
            }
            if (vouString.indexOf("<AgencyName>") != -1) {
                agencyNameString = vouString.substring(vouString.indexOf("<AgencyName>") + 12,
                        vouString.indexOf("</AgencyName>"));
            }
            // Row values in order: a new numeric id, voucher number, type, voucher date, raw
            // bytes, agency code and name, status 2, error text, division, year and the current
            // timestamp.
            Object[] obj = {IdGen.genNumId(),
                    voucherBody.getVoucherNo(), voucherBody.getVtCode(), vouDateString,
                    voucherBody.getVoucher(), agencyCodeString, agencyNameString,
                    2, voucherBody.getErrorMsg(), voucherBody.getAdmDivCode(),
                    voucherBody.getStYear(), now};

            StaticApplication.getLogService().saveEVouMessageLog(obj);
        } else {
            logger.info("凭证原文为空");
        }
    }

    String getException(Exception e) {
        // Takes the message from PbException.getLastException; above 225 characters it is split on
        // ';' and rejoined with ';' after each piece, so a long text ending in b comes back ending
        // in b; and trailing empty pieces are dropped.
        String errorInfo = PbException.getLastException(e);
        if (errorInfo != null && (errorInfo.length() > 225)) {
            String[] error = errorInfo.split(";");
            errorInfo = "";
            for (int j = 0; j < error.length; j++) {
                errorInfo += error[j] + ";";
            }
        }
        return errorInfo;
    }

    /**
     * @param admDivcode  行政区划代码
     * @param vtCode      凭证类型
     * @param payVouchers 待读取的凭证
     * @return XMLVoucherBodys Map<凭证编号,凭证报文>
     */
    public Map<String, XMLVoucherBody> receiveVoucherByNos(String admDivcode, String vtCode,
                                                           List<PayVoucher> payVouchers) {


        // Keyed by the voucher number read from the returned XML; a number read twice keeps the
        // last body.
        Map<String, XMLVoucherBody> XMLVoucherBodys = new HashMap<String, XMLVoucherBody>();
        XMLHeadHandler headHandler = new XMLHeadHandler();
        List<XMLVoucherBody> voucherBodyList = new ArrayList<XMLVoucherBody>();
        AsspOperator asspOperator = new AsspOperatorAdapter();
        byte[] bytes = null;
        //全部批量读取凭证
        String voucherNosStr = null;
        //区分年份并按年分组获取凭证
        Map<Integer, StringBuffer> vousGroupByYear = new HashMap<Integer, StringBuffer>();
        // Voucher numbers are grouped by year into comma-joined lists: A and B in year Y1 and C in
        // Y2 give {Y1: "A,B", Y2: "C"}, so each year needs one library read.
        for (PayVoucher voucher: payVouchers) {
            if (vousGroupByYear.get(voucher.getYear()) == null){
                vousGroupByYear.put(voucher.getYear(), new StringBuffer(voucher.getVouNo()));
            } else {
                vousGroupByYear.get(voucher.getYear()).append(",").append(voucher.getVouNo());
            }
        }

        for ( Integer integer : vousGroupByYear.keySet() ) {
            int year = integer;
            String vous = vousGroupByYear.get(year).toString();
            // The list is split back into an array for the read; voucherNosStr holds the same
            // joined text for the error message.
            String[] tempVous = vous.split(",");
            voucherNosStr = StringUtils.join(tempVous, ",");
            // Reset for each year so that a failed read is not masked by the previous year's
            // bytes.
            bytes = null;
            try {
                // Read errors are only logged; bytes stays null, and the check below turns that
                // into a PbException that stops the remaining years, which come in HashMap order.
                bytes = asspOperator.asspReadVoucherByNos(admDivcode, vtCode, tempVous, year);

            } catch (Exception e) {
                logger.error("++++++++++++++++凭证下载异常:" + e.getMessage());
            }

            if (bytes == null)
                throw new PbException("凭证【" + voucherNosStr + "】在凭证库中不存在，与凭证库校验数据失败！");

            // XMLHeadHandler splits the batch response into one body per voucher.
            voucherBodyList = headHandler.ReadXmlByString(new ByteArrayInputStream(bytes));

            for (XMLVoucherBody xmlVoucherBody : voucherBodyList) {
                XMLVoucherBodys.put(xmlVoucherBody.getVoucherNo(), xmlVoucherBody);
            }
        }
        return XMLVoucherBodys;
    }

    /**
     * Same parse as findBizHandler, except that tabs and newlines are always stripped, voucherFlag
     * and attach are not set, and the bill is returned instead of stored in billableMaps.
     */
    public Billable resolveBizHandler(XMLVoucherBody voucherBody) {
        Billable b = null;
        try {
            String voucher = new String(voucherBody.getVoucher(), "GBK");
            if (StringUtil.isBlank(voucher))
                throw new PbException(ExConstant.PBCS403);

            Pattern p = Pattern.compile("\\t|\n");
            Matcher m = p.matcher(voucher);
            String message = m.replaceAll("");
            if (message.contains("xml") && message.contains("version") && message.contains("encoding")) {
                message = message.trim();
            } else {
                message = "<?xml version=\"1.0\" encoding=\"gbk\"?>" + message.trim();
            }
            byte[] base64Data = message.getBytes("GBK");
            //获取业务类型和单据类型的DTO对象
            BizType bizType = StaticApplication.getPbConfigService().getBizTypeByVtCode(voucherBody.getAdmDivCode(), voucherBody.getVtCode());
            if (bizType == null) {
                throw new PbException("凭证类型：" + voucherBody.getVtCode() + " 未找到对应的业务类型！");
            }
            BillType billType = bizType.getBillType();
            if (billType == null) {
                throw new PbException("单据类型：" + voucherBody.getVtCode() + " 未定义！");
            }
            Class<?> billClass = ObjectUtil.getObjectClass(billType.getObjDto());
            Class<?> detailClass = null;

            BillType detailType = billType.getDetailType();
            if (detailType != null) {
                detailClass = ObjectUtil.getObjectClass(detailType.getObjDto());
            }
            ObjectHandler handler = new ObjectHandler();
            b = (Billable) handler.ReadXmlByBizDTO(new ByteArrayInputStream(base64Data), voucherBody.getVtCode(), voucherBody.getAdmDivCode(), billClass, detailClass);
            b.setBiz_type_id(bizType.getBizTypeId());
            b.setBill_type_id(billType.getId());
        } catch (Exception ex) {
            logger.error("解析报文体失败！", ex);
            throw new PbException("解析报文体失败！" + ex.getMessage());
        }
        return b;
    }

}

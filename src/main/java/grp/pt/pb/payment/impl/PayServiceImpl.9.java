package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.PbRefReqVoucher;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ChangeUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayServiceImpl implements PayService
{
    private DaoSupport daoSupport=null;
	
    private IWorkflowRunService workflow = null;
    
    private IPbConfigService configService = null;
    
    private BillEngine billEngine;
    
    private IPbLogService logService;
    
    private PayCommonService payCommonService;
    
    @Override
    public PbRefReqVoucher inputRefundRequest(Session sc,
            PayVoucher oriPayVoucher, boolean isBillRef, int payType,
            BigDecimal refAmt, String refReason) throws Exception {
        long refReqBTid = Parameters.getLongParameter("pay.billtype.refreqvoucher");
        PbRefReqVoucher refReqVoucher = new PbRefReqVoucher();

        // The ID generator is initialised before each use.
        IdGen.getInstance(1);
        refReqVoucher.setRefreq_voucher_id((Long)IdGen.genNumIds("SEQ_REFREQ_VOUCHER_ID",1).get(0));
        refReqVoucher.setRefreq_voucher_code(generateRefReqCode(sc,oriPayVoucher));
        refReqVoucher.setAdmdiv_code(oriPayVoucher.getAdmdiv_code());
        refReqVoucher.setYear(sc.getBusiYear());
        refReqVoucher.setVt_code("2252");
        refReqVoucher.setVou_date(PbUtil.getCurrDate());
        refReqVoucher.setBill_type_id(refReqBTid);

        // getBizTypeId is called on the result, so a 2252 business type must be configured for
        // this admdiv.
        BizType bizType = configService.getBizTypeByVtCode(refReqVoucher.getAdmdiv_code(), "2252");
        refReqVoucher.setBiz_type_id(bizType.getBizTypeId());
        String[] eleNames = new String[] {"pay_type", "fund_type","agency","pay_bank"};
        // Pay and payee accounts are swapped, so money from the original payee goes back to the
        // original payer. Each postfix is copied, for example pay_account_no goes to
        // payee_account_no.
        PbUtil.copyElementValue(oriPayVoucher, refReqVoucher, eleNames, null);

        String[] fromEleNames = new String[] {"pay_account", "payee_account"};
        String[] toEleNames = new String[] {"payee_account", "pay_account"};
        String[] postFixs = new String[] {"id", "code", "no", "name", "bank"};
        PbUtil.copyElementValue(oriPayVoucher, refReqVoucher, fromEleNames, toEleNames, postFixs);
        
        refReqVoucher.setAgent_business_no(oriPayVoucher.getAgent_business_no());
        refReqVoucher.setOri_pay_voucher_code(oriPayVoucher.getPay_voucher_code());
        refReqVoucher.setRefund_type(2);
        refReqVoucher.setPay_amount(refAmt);
        refReqVoucher.setRemark(refReason);
        refReqVoucher.setCreate_date(new Timestamp(DateUtil.getCurTime()));
        refReqVoucher.setCreate_user_id(sc.getUserId());
        refReqVoucher.setCreate_user_name(sc.getUserName());

        List<PbRefReqVoucher> pvl = new ArrayList<PbRefReqVoucher>();
        pvl.add(refReqVoucher);

        // The refunded amount is added to the original voucher in memory before both saves. If
        // saving the refund request fails after the update, the original voucher stays increased.
        oriPayVoucher.setPay_refund_amount(oriPayVoucher.getPay_refund_amount().add(refAmt));
        List<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("pay_refund_amount");
        fieldNames.add("last_ver");
        List<PayVoucher> payVoucherList = new ArrayList<PayVoucher>();
        payVoucherList.add(oriPayVoucher);
        // Only pay_refund_amount and last_ver are written, so no other field changed on the
        // original voucher is saved here.
        billEngine.updateBill(sc, fieldNames, payVoucherList, false);

        billEngine.saveBill(sc, refReqVoucher);
        //保存一条日志
        logService.saveTaskLogInfo(sc, pvl, "退款申请单录入");
        return refReqVoucher;
    }

    private String generateRefReqCode(Session sc,PayVoucher oriPayVoucher) {

        StringBuffer refReqCode = new StringBuffer();
        refReqCode.append("2252"); //voucher type code
        refReqCode.append(oriPayVoucher.getAdmdiv_code()); //admdiv_code
        refReqCode.append(PbParameters.getStringParameter("pb.ori.org_type")); //org type
        // The timestamp has 14 digits, yyyymmddhhmmss, so the code length depends on the lengths
        // of the admdiv code and the org type.
        refReqCode.append(PbUtil.getCurrDateTime()); //yyyymmddhhmmss
        IdGen.getInstance(1);
        String idSeqStr = IdGen.genStrId("SEQ_REFREQ_VOUCHER_CODE");
        // Only the last four characters of the sequence are kept, so the suffix repeats every
        // 10000 codes. Within the same second this can produce duplicate codes.
        if (idSeqStr.length() > 4){
            idSeqStr = idSeqStr.substring(idSeqStr.length()-4, idSeqStr.length());
        }
        refReqCode.append(ChangeUtil.getFixlenStr(idSeqStr,4));  //自增序列
        
        return refReqCode.toString();
    }
    
    /**
     * 作废退款凭证
     * @param vouchers 凭证
     * @param payType 支付类型
     */
    @Override
    public void invalidateRefundVoucher(Session sc, List<PayVoucher> vouchers, int payType)
    {
        if( ListUtils.isEmpty(  vouchers ) )
        {
            return;
        }

        long [] ids = BillUtils.getBillIds(vouchers);
        // 取退款的支付申请单
        long billTypeId = Parameters.getLongParameter( "pay.billtype.payvoucher" );
        // Refund requests are loaded as details of the refund vouchers, which share the payment
        // voucher bill type.
        List< PayRequest > refundReqs = (List<PayRequest>) payCommonService.loadDetailsByBill( sc, billTypeId, ids,null );

        PbUtil.setBillDetails( vouchers, refundReqs, "pay_voucher_id" );

        //作废退款凭证
        long detailTypeId = Parameters.getLongParameter( "pay.billtype.payrequest" );
        for( PayVoucher voucher : vouchers )
        {
            // This sets is_valid in memory only. It is saved together with task_id further down.
            voucher.setIs_valid( 0 );
        }
        int  lenth = refundReqs.size();       
        long[] ori_Req_ids  = new long[lenth];
        for(int i = 0 ; i < lenth ; i++)  //退款单对应的相关的支付申请单rid
        {
            PayRequest req = refundReqs.get( i );
            ori_Req_ids[ i ] = req.getOri_request_id();
        }
        //和作废相关的支付申请单实体被取出来
        List< PayRequest > ori_Reqs = ( List< PayRequest > )billEngine.loadBillByIds( sc, detailTypeId
                ,NumberUtil.toObjectList(ori_Req_ids));

        List<Long> ori_voucher_ids = new ArrayList< Long >();
        Map<Long, PayRequest> oriReqIndex = new HashMap<Long, PayRequest>();
        for( PayRequest req : ori_Reqs )
        {
            oriReqIndex.put( req.getPay_request_id(), req );
            ori_voucher_ids.add( req.getPay_voucher_id() );
        }
        // 所有退款凭证的退款金额
        BigDecimal totalAmount =  BigDecimal.ZERO;
        for( PayRequest refundReq : refundReqs )
        {
            // 退款申请单作废
            refundReq.setIs_valid( 0 );
            //和退款单相关的支付申请单的退款金额相应被还原
            PayRequest oriReq= oriReqIndex.get( refundReq.getOri_request_id() );
            // The refund amount is added to the original request, not subtracted. This relies on
            // refund amounts being stored with the opposite sign, so adding one cancels the
            // earlier refund.
            oriReq.setPay_refund_amount( oriReq.getPay_refund_amount().add( refundReq.getPay_amount() ) );
        }
        List< PayVoucher > ori_vouchers = ( List< PayVoucher > )billEngine.loadBillByIds( sc, billTypeId, ori_voucher_ids );
        PbUtil.setBillDetails( ori_vouchers, ori_Reqs, "pay_voucher_id" );
        //遍历支付凭证表
        for(PayVoucher p :ori_vouchers)
        {
            BigDecimal refundAmount = BigDecimal.ZERO;
            //和退款单相关的支付申请单的退款金额被累加（还原回去呀）
            for( Billable b : p.getDetails() )
            {
                PayRequest r = ( PayRequest )b;
                refundAmount = refundAmount.add( r.getPay_refund_amount() );
            }
            //累加的值更新回支付凭证的已退款金额
            p.setPay_refund_amount( refundAmount );
            //已退款金额为零时清除退款状态
            if(p.getPay_refund_amount().signum() == 0)
            {
                p.setRefund_type(0);
                p.setPay_refund_date( null );
            }
        }
        List<String> updateFields = new ArrayList<String>();
        // payType 1 moves the vouchers through the workflow with action 7. payType 2 skips the
        // workflow and parks task_id at -10. Any other value changes neither.
        if( payType == 1 )
        {
            workflow.signalProcessInstance( sc, vouchers, 7, "作废" );
        }
        
        if ( payType == 2 )
        {
            for( PayVoucher voucher : vouchers )
            {
                voucher.setTask_id( -10L );
            }
        }
        updateFields.add( "task_id" );
        updateFields.add( "is_valid" );
        updateFields.add( "last_ver" );
        billEngine.updateBill( sc, updateFields, vouchers, false );
        
        // Refund requests share the voucher field list, so task_id, is_valid and last_ver are
        // written for them too.
        billEngine.updateBill( sc,  updateFields, refundReqs, false );
        
        // pay_refund_amount is added only after the vouchers and refund requests are saved, so
        // only the original requests get it.
        updateFields.add( "pay_refund_amount" );
        List<String> updateOriVoucherField = new ArrayList<String>();
        updateOriVoucherField.add("pay_refund_amount");
        updateOriVoucherField.add("refund_type");
        updateOriVoucherField.add("pay_refund_date");
        billEngine.updateBill( sc, updateOriVoucherField, ori_vouchers, false );
        
        billEngine.updateBill( sc, updateFields, ori_Reqs, false );
    }
    
    
    /**
     * 作废退款申请单
     *
     * @param refReqVoucherList 退款申请单
     */
    @Override
    public void invalidateRefundRequest(Session sc,
            List<PbRefReqVoucher> refReqVoucherList,int payType) {
        int num = refReqVoucherList.size();
        StringBuffer oriVouCodeStr = new StringBuffer("(");
        for (int i =0 ; i < num; i++){
            oriVouCodeStr.append("'"+String.valueOf(refReqVoucherList.get(i).getOri_pay_voucher_code()).replace("'", "''") + "'");
            if ( i < num -1){
                oriVouCodeStr.append(",");
            }
        }
        oriVouCodeStr.append(")");
        ConditionObj obj = new ConditionObj();
        // The IN list is built by hand with quotes doubled, so "O'B" becomes 'O''B', and it is
        // passed as a literal string value. An empty input list gives "()", which is not a valid
        // IN list.
        ConditionPartObj cpo1 =new ConditionPartObj("and", false, "pay_voucher_code", "in", oriVouCodeStr, false, false,
                null);
        cpo1.setDataType(3);
        obj.getConditionPartObjs().add(cpo1);
        // 取相关的支付凭证
        long billTypeId = Parameters.getLongParameter( "pay.billtype.payvoucher" );
        Where where = new Where();
        SQLUtil.addCondition(where, obj);
        OrderBy order = SQLUtil.convertOrder(obj);
        List< PayVoucher > payVoucherList = ( List< PayVoucher > )billEngine.loadBillByBillType(sc, billTypeId, null, where, order, null);
        for (PbRefReqVoucher refReqVoucher : refReqVoucherList){
            for (PayVoucher payVoucher : payVoucherList){
                if (payVoucher.getPay_voucher_code().equals(refReqVoucher.getOri_pay_voucher_code())){
                    // A voucher matching several refund requests is reduced once for each of them.
                    // For example, 100 minus 30 minus 20 gives 50.
                    payVoucher.setPay_refund_amount(payVoucher.getPay_refund_amount().subtract(refReqVoucher.getPay_amount()));
                }
            }
            // A send_flag of 2 marks the refund request as cancelled. The request itself stays
            // valid.
            refReqVoucher.setSend_flag(2);
        }
        List<String> fieldNames = new ArrayList<String>(2);
        fieldNames.add("pay_refund_amount");
        fieldNames.add("last_ver");
        billEngine.updateBill(sc, fieldNames, payVoucherList, false);
        fieldNames.clear();
        fieldNames.add("send_flag");
        fieldNames.add("last_ver");
        billEngine.updateBill(sc, fieldNames, refReqVoucherList, false);
    }

    @Override
    public void updatePayVoucher(Session sc, List<PayVoucher> vouList, boolean isFlow, String remark)
            throws Exception {
        List<String> fieldNames= new ArrayList<String>();
        fieldNames.add("is_onlyreq");
        fieldNames.add("payee_account_bank_no");
        fieldNames.add("is_import");
        fieldNames.add("business_type");
        fieldNames.add("task_id");
        fieldNames.add("pay_date");
        
        for( PayVoucher p : vouList )
        {
            // A payee bank number that is not 12 characters long is replaced by the configured
            // public-card bank number for request-only vouchers. For other vouchers that are not
            // batch-requested it is cleared. Twelve-character numbers are kept.
            if( 1 == p.getIs_onlyreq() && !StringUtil.isEmpty(p.getPayee_account_bank_no()) && p.getPayee_account_bank_no().length() != 12 && !StringUtil.isEmpty(PbParameters.getStringParameter("pb.gongwuka.bank.no"))  )
            {
                p.setPayee_account_bank_no(PbParameters.getStringParameter("pb.gongwuka.bank.no"));
            }else if( 0 == p.getIs_onlyreq() && 1 != p.getBatchreq_status() && !StringUtil.isEmpty(p.getPayee_account_bank_no()) && p.getPayee_account_bank_no().length() != 12)
            {
                p.setPayee_account_bank_no(null);
            }
            // Only vouchers with a pay date push the current time and the payee fields down to
            // their requests. Each such voucher costs its own load and update.
            if( p.getPay_date() != null )
            {
                List<String> fieldRequest= new ArrayList<String>();
                long billTypeId = Parameters.getLongParameter( "pay.billtype.payvoucher" );
                 List<PayRequest> reqeusts=(List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,new long[]{p.getPay_voucher_id()}, null);
                 for (PayRequest payRequest : reqeusts)
                 {
                     payRequest.setPay_date(DateTimeUtils.nowDatetime());
                     payRequest.setAgent_business_no(p.getAgent_business_no());
                     payRequest.setPayee_account_bank(p.getPayee_account_bank());
                     payRequest.setPayee_account_name(p.getPayee_account_name());
                     payRequest.setPayee_account_no(p.getPayee_account_no());
                     
                 }
                 fieldRequest.add("pay_date");
                 fieldRequest.add("agent_business_no");
                 fieldRequest.add("payee_account_bank");
                 fieldRequest.add("payee_account_name");
                 fieldRequest.add("payee_account_no");
                 
                 billEngine.updateBill(sc, fieldRequest, reqeusts, false);
            }
        }
        
        billEngine.updateBill(sc, fieldNames, vouList, false);
        
        if( isFlow)
        {
            long billTypeId = Parameters.getLongParameter( "pay.billtype.payvoucher" );
            //关联自有分项
            List<PayRequest> reqList =(List<PayRequest>) payCommonService.loadDetailsByBill
                    (sc,billTypeId, BillUtils.getBillIds(vouList),null );
            // Every request gets the is_onlyreq value of the first voucher in the list, so the
            // batch should share a single value. The values are set in memory only and are not
            // saved here.
            PbUtil.batchSetValue(reqList, "is_onlyreq", vouList.get(0).getIs_onlyreq());
            
            workflow.signalProcessInstance( sc, vouList, 2, remark );
        }
    }

    @Override
    public String inputPayVoucher(Session sc, InputStream in) throws Exception
    {
        //导入成功的凭证号（带引号，用于查询）
        StringBuffer codeBuffer = null;
        //导入成功的凭证号
        StringBuffer succMsg = null;
        //操作失败
        StringBuffer errorMsg = null;
        //没找到业务代码相关申请单
        StringBuffer antMsg = null;
        List<String> dataList = new ArrayList<String>();
        // The file is read as UTF-8. Blank lines are skipped, and every other line must parse into
        // a voucher or the whole import stops.
        BufferedReader bufr = new BufferedReader(new InputStreamReader(in,"UTF-8"));
        String line;
        while((line = bufr.readLine())!=null)
        {
            if(!line.equals(""))
                dataList.add(line);
        }
        // lineNum counts non-blank lines only, because blank lines were dropped, so it can differ
        // from the line number in the file.
        int lineNum = 1;
        int rowCount = 1;
        for(int j=0;j<dataList.size();j++)
        {
            PayVoucher payVoucher = getPayVoucherObj(dataList.get(j));
            // An ID of 0 means the sequence column was empty or could not be parsed.
            if(payVoucher.getPay_voucher_id() == 0)
            {
                throw new  PbException("第["+lineNum+"]行序号不可为空!");
            }
            if(payVoucher.getPay_account_no() == null || payVoucher.getPay_account_no().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行付款人帐号不可为空!");
            }
            if(payVoucher.getPay_account_name() == null || payVoucher.getPay_account_name().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行付款人名称不可为空!");
            }
            if(payVoucher.getPayee_account_no() == null || payVoucher.getPayee_account_no().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行收款人帐号不可为空!");
            }
            if(payVoucher.getPayee_account_name() == null || payVoucher.getPayee_account_name().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行收款人名称不可为空!");
            }
            if(payVoucher.getPayee_account_bank() == null || payVoucher.getPayee_account_bank().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行收款人行名不可为空!");
            }
            if(payVoucher.getPayee_account_bank_no() == null || payVoucher.getPayee_account_bank_no().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行收款人行号不可为空!");
            }
            // A null amount passes this check. Only an explicit zero is rejected.
            if(payVoucher.getPay_amount() != null && payVoucher.getPay_amount().compareTo(BigDecimal.ZERO) == 0)
            {
                throw new  PbException("第["+lineNum+"]行发生额不可为空!");
            }
            if(payVoucher.getPay_voucher_code() == null || payVoucher.getPay_voucher_code().length() == 0)
            {
                throw new  PbException("第["+lineNum+"]行支付令号不可为空!");
            }
            if(payVoucher.getPay_date() ==  null)
            {
                throw new  PbException("第["+lineNum+"]行交易日期不可为空!");
            }
            // A business type of -1 means the status column did not match a known value.
            if(payVoucher.getBusiness_type() == -1)
            {
                throw new  PbException("第["+lineNum+"]行交易状态不对!");
            }
            // 凭证号来自导入文件，拼入SQL前转义单引号
            String escapedCode = payVoucher.getPay_voucher_code().replace("'", "''");
            // Only vouchers that are batch-requested, imported and still at business type 0 can be
            // matched, so a code that was already marked paid lands in the not-found list the
            // second time it is imported.
            int query = daoSupport.queryForInt("SELECT COUNT(*) FROM PB_PAY_VOUCHER WHERE BATCHREQ_STATUS=1 AND IS_IMPORT=1 AND "
                    + "BUSINESS_TYPE=0 AND PAY_VOUCHER_CODE='"+escapedCode+"'");
            if(query > 0)
            {
                // Business type 1 marks the import as paid. Any other valid type only saves the
                // transfer result message and lists the voucher as failed.
                if(payVoucher.getBusiness_type() == 1)
                {
                    daoSupport.executeUpdate("UPDATE PB_PAY_VOUCHER SET BUSINESS_TYPE=1,PAY_DATE=#pay_date# "
                            + "WHERE PAY_VOUCHER_CODE=#pay_voucher_code#",payVoucher);
                    if(codeBuffer == null)
                    {
                        codeBuffer = new StringBuffer();
                    }
                    // The codes are quoted and end in a trailing comma, which is cut off before
                    // they are spliced into the IN lists below.
                    codeBuffer.append("'"+escapedCode+"',");
                    if(succMsg == null)
                    {
                        succMsg = new StringBuffer();
                    }
                    succMsg.append(payVoucher.getPay_voucher_code()+",");
                }
                else 
                {
                    daoSupport.executeUpdate("UPDATE PB_PAY_VOUCHER SET TRANS_RES_MSG=#trans_res_msg#"
                            + " WHERE PAY_VOUCHER_CODE=#pay_voucher_code#",payVoucher);
                    if(errorMsg == null)
                    {
                        errorMsg = new StringBuffer();
                    }
                    errorMsg.append(payVoucher.getPay_voucher_code()+",");
                }
            }
            else 
            {
                if(antMsg == null)
                {
                    antMsg = new StringBuffer();
                }
                antMsg.append(payVoucher.getPay_voucher_code()+",");
            }
            lineNum++;
        }
        if(codeBuffer != null)
        {
            List<PayRequest> payList = daoSupport.query("select * from pb_pay_request p where exists (select 1 "
                    + "from pb_pay_voucher where pay_voucher_code in ("+codeBuffer.substring(0, codeBuffer.length()-1)
                    +") and pay_voucher_id = p.pay_voucher_id) ",PayRequest.class);
            for(PayRequest p : payList)
            {
                // is_onlyreq is set in memory only, and these requests are not saved or passed on
                // here.
                p.setIs_onlyreq(1);
            }
            List<PayVoucher> list = daoSupport.query("select * from pb_pay_voucher where pay_voucher_code in ("
                    + codeBuffer.substring(0, codeBuffer.length()-1)+")",PayVoucher.class);
            // Only successfully paid vouchers move through the workflow with action 2. A failure
            // partway leaves the earlier row updates in place unless the caller rolls them back.
            workflow.signalProcessInstance(sc,list,2,"支付成功");
        }
        
        StringBuffer strBuffer = new StringBuffer();
        
        if(succMsg != null)
        {
            // Each list drops its trailing comma. An empty result string means no non-blank lines
            // were read.
            strBuffer.append("导入成功的凭证：【"+succMsg.substring(0, succMsg.length()-1)+"】");
        }
        if(errorMsg != null)
        {
            strBuffer.append("导入失败的凭证：【"+errorMsg.substring(0, errorMsg.length()-1)+"】");
        }
        if(antMsg != null)
        {
            strBuffer.append("导入的凭证未找到：【"+antMsg.substring(0, antMsg.length()-1)+"】");
        }
        return strBuffer.toString();
    }
}

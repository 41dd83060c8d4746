/*
 * Manages real-pay vouchers and their real-pay request details through the inherited bill engine.
 * Most operations read bill type ids from Parameters, load vouchers or details, set fields on them
 * in memory, and then persist a chosen column list. Audit, submit and return steps also advance
 * workflow instances. The payment path in acceptRealPayVoucher4Sign attaches details to each
 * voucher and then, per voucher and through separate smallTrans calls, does a conditional status
 * update, the bank transfer, a failure mark if needed, and an optional sign-and-send. Refund
 * vouchers are built as copies of an original with new ids and negated amounts, and
 * invalidateRealPayVoucher later uses each detail's old_request_id to roll the refunded totals
 * back.
 */
package grp.pt.pb.realpay;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.OrderObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.bill.SetObj;
import grp.pt.bill.valueControl.ValueControl;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Exists;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.NativeSQL;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;
import grp.pt.pb.common.impl.CommonMethod;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.realpay.action.RealPayAction;
import grp.pt.pb.realpay.action.RealPayClearAction;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransException;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VoucherStatus;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.BaseDAO;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;

/**
 * billEngine, loadDetailsByBill and print are not declared here and come from PayCommonService;
 * setBillEngine assigns that inherited billEngine field.
 */
public class RealPayServiceImpl extends PayCommonService implements RealPayService {
    private static Logger log = Logger.getLogger(RealPayServiceImpl.class);

    /**
     * Workflow service used by auditRealVoucher, unsubmitRealVoucher and submitVoucher to create
     * and signal process instances; injected through setWorkflow.
     */
    private IWorkflowRunService     workflow           = null;

    /**
     * Used by loadPayVoucherCodeByRefundReqId to run a native query that returns a single string.
     */
    private DaoSupport              daoSupport         = null;

    private ValueControl valueControl = null;
    
    /**
     * Resolves the BizType for an admdiv and vt code in addRealPayVoucher and
     * updateRealPayVoucher.
     */
    private IPbConfigService configService  = null;
    
    /**
     * Runs ISmallTransService callbacks; the payment loop makes separate newTransExecute calls for
     * the payment, for the failure mark and for signing.
     */
    private ISmalTrans smallTrans;
    
    /**
     * Writes task log rows such as "录入", "修改", "签章发送" and "退回财政" for the vouchers handled here.
     */
    private IPbLogService logService;
    
    /**
     * Performs sign-and-send and return-back calls to the e-voucher side after local state is
     * written.
     */
    private IBaseBizService baseBizService; 
    
    /**
     * Bank transfer calls: payTrans for automatic transfer, manTrans for manual transfer, and
     * queryTrans to read a voucher's transfer status.
     */
    private ITransService transService;
    
    /**
     * Looks up admdiv data so a voucher's treasury code and finance org code can be filled in.
     */
    private IFinService finService;
    
    
    public IPbConfigService getConfigService() {
        return configService;
    }

    public void setConfigService(IPbConfigService configService) {
        this.configService = configService;
    }

    public ISmalTrans getSmallTrans() {
        return smallTrans;
    }

    public void setSmallTrans(ISmalTrans smallTrans) {
        this.smallTrans = smallTrans;
    }

    @Override
    public IPbLogService getLogService() {
        return logService;
    }

    /**
     * Also passes the service to the superclass so inherited code logs through the same instance
     * as this class.
     */
    @Override
    public void setLogService(IPbLogService logService) {
        this.logService = logService;
        super.setLogService(logService);
    }
    
    

    public ITransService getTransService() {
        return transService;
    }

    public void setTransService(ITransService transService) {
        this.transService = transService;
    }

    public IBaseBizService getBaseBizService() {
        return baseBizService;
    }

    public void setBaseBizService(IBaseBizService baseBizService) {
        this.baseBizService = baseBizService;
    }

    public IFinService getFinService() {
        return finService;
    }

    public void setFinService(IFinService finService) {
        this.finService = finService;
    }



    /**
     * Stamps the current time as pay_date on each voucher and on each of its details, writing only
     * the pay_date column. Vouchers and details each get their own nowDatetime call, so the two
     * timestamps can differ slightly.
     */
    @Override
    public void acceptRealPayVoucher(Session sc,long[] ids) {
        // The id array is checked with this message before anything is loaded.
        NormalCaculate.longArrayCaculate(ids, "请重新确认待确认的实拨凭证");

        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");        
        List<RealPayVoucher> bills=(List<RealPayVoucher>)billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
        //确认拨款单
        for(RealPayVoucher voucher : bills){
        	voucher.setPay_date(DateTimeUtils.nowDatetime());
        }
        // Only pay_date is written, so other in-memory changes on these bills are not saved; the
        // same list is reused for the details below.
        List<String> fileds = new ArrayList<String>(1);
        fileds.add("pay_date");
        billEngine.updateBill(sc, fileds, bills, false);
        //确认拨款申请
        List<RealPayRequest> requests=(List<RealPayRequest>)billEngine.loadDetailsByBill(sc, billTypeId, ids, null);
        // The details are checked with this message before any of them is stamped.
        NormalCaculate.listCaculate(requests, "无法获取指定的明细数据");
        for(RealPayRequest req :requests){
            req.setPay_date(DateTimeUtils.nowDatetime());
        }
        billEngine.updateBill(sc, fileds, requests, false);
    }
    
    /**
     * Creates a PB_REALPAY_BUDGET_REQUEST process instance for the vouchers, signals it with 2 and
     * "初审", records the session user as creator, and saves a fixed column list. An empty or null
     * list returns before any workflow call.
     */
    @Override
    public void auditRealVoucher(Session sc, List<RealPayVoucher> realpayVoucherList) {
    	if (ListUtils.isEmpty(realpayVoucherList)) {
    		return;
    	}
        //处理工作流内，审核
        workflow.createProcessInstance(sc, "PB_REALPAY_BUDGET_REQUEST", realpayVoucherList,false);
        workflow.signalProcessInstance(sc, realpayVoucherList, 2, "初审");

        for(RealPayVoucher voucher : realpayVoucherList) {
        		voucher.setCreate_user_id(sc.getUserId());
        		voucher.setCreate_user_name(sc.getUserName());
        		voucher.setCreate_user_code(sc.getUserCode());
        }
        // Only these columns are saved; task_id and last_ver carry what the vouchers hold after
        // the workflow calls, and the payee, set mode, city, remark and urgency columns carry
        // whatever the caller edited on the objects.
        List<String> updateFields = new ArrayList<String>();
        updateFields.add("task_id");
        updateFields.add("payee_account_bank_no");
        updateFields.add("payee_account_bank");
        updateFields.add("create_user_id");
        updateFields.add("create_user_name");
        updateFields.add("create_user_code");
        updateFields.add("last_ver");
        updateFields.add("pb_set_mode_code");
        updateFields.add("pb_set_mode_name");
        updateFields.add("city_code");
        updateFields.add("remark");
        updateFields.add("urgent_flag");
        updateFields.add("urgent_flag_name");
        updateFields.add("add_word");
        billEngine.updateBill(sc, updateFields, realpayVoucherList, false);
    }

    /**
     * Returns vouchers to the previous post unless any of them has business_type -1 and a transfer
     * query status of 0, 3 or -1. In that case the whole batch is refused with one CommonException
     * that lists their codes, and neither the workflow nor the data changes.
     */
    @Override
    public void unsubmitRealVoucher(Session sc, List<RealPayVoucher> realpayVoucherList, String auditRemark) throws Exception {
    	if (ListUtils.isEmpty(realpayVoucherList)) {
    		return;
    	}
    	StringBuffer codes = new StringBuffer();
		for(RealPayVoucher p : realpayVoucherList) {
			// i starts at 1, so a voucher whose business_type is not -1, or whose query returns
			// null, never blocks the batch.
			int i = 1;
			// -1 is the business_type the payment loop in acceptRealPayVoucher4Sign writes when a
			// transfer attempt fails, so only those vouchers are queried again.
			if (p.getBusiness_type() == -1) {
				TransReturnDTO transReturn = transService.queryTrans(sc, p);
				if (null != transReturn) {
					i = transReturn.getResStatus();
				}

				if (0 == i || 3 == i || -1 == i) {
					codes.append(p.getCode()).append(",");
				}
			}
		}
		if (StringUtil.isNotEmpty(codes.toString())) {
			// Drops the trailing comma; for example "A1,B2," becomes "A1,B2" in the message.
			int length = codes.toString().length();
			String noStr = codes.toString().substring(0,length-1);
			throw new CommonException("", "凭证："+noStr+"已支付成功或不确认，无法退回上岗！");
		}
        // The signal comes after the check, so a refused batch leaves the workflow untouched.
        workflow.signalProcessInstance(sc, realpayVoucherList, 3, "退回上岗");

        for(RealPayVoucher voucher : realpayVoucherList){
            // The same remark is stored both as the audit remark and as the return reason.
            voucher.setAuditRemark(auditRemark);
            voucher.setReturn_reason(auditRemark);
        }
        List<String> updateFields = new ArrayList<String>(3);
        updateFields.add("task_id");
        updateFields.add("audit_remark");
        updateFields.add("last_ver");
        updateFields.add("return_reason");
        billEngine.updateBill(sc, updateFields, realpayVoucherList, false);
    }
    
    @Override
    public void submitVoucher(Session sc, List<RealPayVoucher> realpayVoucherList, String auditRemark) {
    	if (ListUtils.isEmpty(realpayVoucherList)) {
    		return;
    	}
        workflow.signalProcessInstance(sc, realpayVoucherList, 2, auditRemark);
        for(RealPayVoucher voucher : realpayVoucherList){
            voucher.setCreate_user_id(sc.getUserId());
            voucher.setCreate_user_name(sc.getUserName());
            voucher.setCreate_user_code(sc.getUserCode());
            voucher.setAuditRemark(auditRemark);
            // Resets business_type to 0, which differs from the 1 and -1 the payment loop writes.
            voucher.setBusiness_type(0);
        }
        List<String> updateFields = new ArrayList<String>(4);
        updateFields.add("task_id");
        updateFields.add("audit_remark");
        updateFields.add("last_ver");
        updateFields.add("payee_account_bank_no");
        updateFields.add("pb_set_mode_code");
        updateFields.add("pb_set_mode_name");
        updateFields.add("create_user_id");
        updateFields.add("create_user_name");
        updateFields.add("create_user_code");
        updateFields.add("city_code");
        updateFields.add("business_type");
        billEngine.updateBill(sc, updateFields, realpayVoucherList, false);
    }
    
    @Override
    public void acceptRealPayVoucher4Sign(final Session sc,final List<RealPayVoucher> realPayVoucherList) {
    	if (ListUtils.isEmpty(realPayVoucherList)) {
    		return;
    	}

    	// Details are loaded by the voucher bill type, using the ids of the vouchers passed in.
    	long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        Parameters.getLongParameter("pay.billtype.realpayrequest");
        long[] ids = getRealPayVoucherIds(realPayVoucherList);
        List<RealPayRequest> rprList = (List<RealPayRequest>)loadDetailsByBill(sc, billTypeId, ids, null);
    	// Attaches each loaded detail to its voucher by realpay_voucher_id, so getDetails inside
    	// the callback returns that voucher's requests.
    	PbUtil.setBillDetails(realPayVoucherList, rprList, "realpay_voucher_id");
    	
    	// Collects per-voucher error text. If anything is appended, the method ends by throwing it
    	// all, so a failure on one voucher does not stop the ones after it.
    	StringBuffer vouCodeStr = new StringBuffer();
    	
    	for(final RealPayVoucher realPayVoucher : realPayVoucherList){
    		// Stays true only if the payment callback finished without an exception; it gates the
    		// sign-and-send step below.
    		boolean sendabled = true;
            // Holds just this voucher, for the task log and the sign call. It is final so the
            // anonymous callbacks can use it.
            final List<RealPayVoucher> realList = new ArrayList<RealPayVoucher>();
            
	    	try {

	    		
	    		smallTrans.newTransExecute(new ISmallTransService(){
	
					@Override
					public void doExecute() throws Exception {

						
						//加悲观锁
	    				lockBillForTrans(sc,realPayVoucher,"business_type",1,realPayVoucher.getBusiness_type());
	    				List<RealPayRequest> rprList=new ArrayList<RealPayRequest>();
	    				List<Billable> detailList=realPayVoucher.getDetails();
	    				// One timestamp is shared by the voucher and all its details.
	    				Timestamp date=DateTimeUtils.nowDatetime();
	    				for(Billable bill:detailList){
	    				    RealPayRequest temp=(RealPayRequest)bill;
	    				    temp.setPay_date(date);	    					
	    					rprList.add(temp);
	    				}
	    				realPayVoucher.setPay_date(date);
	    				
	    				// Vouchers entered through addRealPayVoucher or updateRealPayVoucher have
	    				// is_input 1 and get voucherFlag 0; all others get 1.
	    				if(realPayVoucher.getIs_input() ==1){
	    					realPayVoucher.setVoucherFlag(0);
	    				} else {
	    					realPayVoucher.setVoucherFlag(1);
	    				}
	    				
	    				// business_type is set to 1 again here, matching the value
	    				// lockBillForTrans already wrote, so the later full voucher update keeps
	    				// it.
	    				realPayVoucher.setBusiness_type(1);	   				
	    				realPayVoucher.setTrade_type(51);
	    				
	    				//实拨交易开关变量
	    				int isTrans = PbParameters.getIntParameter("pb.realpay.trans");
	    				
	    				realList.add(realPayVoucher);
	    				String payName="支付";
	    				// The log label is "落地转账" when the voucher's whereObj property equals
	    				// "232", and "支付" otherwise.
	    				if("232".equals(PlatformUtils.getProperty(realPayVoucher, "whereObj"))){
	    					payName="落地转账";
	                    }
	    				// The log row is written before the transfer call, inside the same
	    				// callback.
	    				logService.saveTaskLogInfo(sc, realList, payName);
	    				TransReturnDTO transResult = null;
	    				if (1 == isTrans && realPayVoucher.getManual_trans_flag() != 1) {
		    				transResult = transService.payTrans(sc, realPayVoucher);
	    				} else {
	    			    	transResult = transService.manTrans(sc, realPayVoucher);
	    				}
	    				
						// Only resStatus 0 counts as success. In that case the voucher's
						// agent_business_no is copied onto every detail and both are saved. Any
						// other status throws PbTransException with the response message, which
						// the catch below turns into a failure mark.
						if (null != transResult && transResult.getResStatus() == 0) {
						    PbUtil.batchSetValue(rprList, "agent_business_no", realPayVoucher.getAgent_business_no());
							updateVocher(sc, realPayVoucher, rprList);
							
	    				} else {
							throw new PbTransException(transResult.getResMsg());
						}
						
					}
	    		});

			} catch (SocketTimeoutException e) {
				sendabled = false;
				log.error(e);
				vouCodeStr.append(e.getMessage());
				
			} catch (Exception e) {
				sendabled = false;
				// The message is copied into a final local so the failure callback can use it.
				final String msg = e.getMessage();	
				try {
		    		// The failure mark runs in its own newTransExecute call, after the payment
		    		// callback has ended. If the mark itself fails, that is only logged and the
		    		// original error is still reported.
		    		smallTrans.newTransExecute(new ISmallTransService(){
    					@Override
    					public void doExecute() throws Exception{
							List<String> updateFileList = new ArrayList<String>();
							updateFileList.add("trans_res_msg");
							updateFileList.add("agent_business_no");
							updateFileList.add("business_type");
							
							// -1 is the state unsubmitRealVoucher checks before it allows a
							// return. The update writes it along with the response message and
							// agent_business_no.
							realPayVoucher.setBusiness_type(-1);
							realPayVoucher.setTrans_res_msg(msg);
	
							List<RealPayVoucher> voucherList=new ArrayList<RealPayVoucher>();
							voucherList.add(realPayVoucher);
							billEngine.updateBill(sc, updateFileList, voucherList, false);
	    				}
	    			});
				} catch (Exception ee) {
					log.error(ee);
				}
				// The error is appended as the code in brackets followed by the message, for
				// example "【V001】:read timed out".
				vouCodeStr.append("【" + realPayVoucher.getCode() + "】:" + e.getMessage());
				log.error("实拨转账失败！",e);
			}
	    	// Signing runs only when pb.isSendPayVoucher is 1, the payment callback succeeded, and
	    	// pay_amount is above zero. A zero or negative amount is paid but not signed here.
	    	int isSend = PbParameters.getIntParameter("pb.isSendPayVoucher");
			if(isSend == 1 && sendabled && realPayVoucher.getPay_amount().signum() > 0){
				try {
		    		smallTrans.newTransExecute(new ISmallTransService(){
    					@Override
    					public void doExecute() throws Exception{

    						// singAndSendRealPayVoucher makes its own newTransExecute calls, one
    						// per vt_code and is_input group, from inside this callback.
    						singAndSendRealPayVoucher(sc, realList);
	    				}
	    			});
				} catch (Exception e) {
					// A signing failure is reported after noting that the transfer itself
					// succeeded; the payment already saved is not reverted by this branch.
					vouCodeStr.append("【" + realPayVoucher.getCode() + "】转账成功，");
					vouCodeStr.append(e.getMessage()+";");
					log.error("签章异常",e);
				}
			}
	    	   	
    	}    	
    	// Thrown after the loop, so every voucher has already been attempted and each success is
    	// already stored.
    	if(vouCodeStr.length() !=0){
			throw new CommonException("",vouCodeStr.toString());
		}
    	log.debug("支付完成");
    }
    
    /**
     * Saves a paid voucher and its details. The voucher gets a fixed column list covering dates,
     * flags, payee and set mode, the transfer reference, the host sequence id and the
     * manual-transfer control fields that the transfer call may have filled. The details are then
     * passed with a null field list rather than a column list.
     */
    private void updateVocher(Session sc,RealPayVoucher realPayVoucher,List<RealPayRequest> rprList){
    	List<String> updateFields=new ArrayList<String>();
        
        updateFields.add("pay_date");
        updateFields.add("voucherFlag");
        updateFields.add("business_type");

        //更新收款人信息
		updateFields.add("payee_account_bank_no");        
		updateFields.add("pb_set_mode_code");
		updateFields.add("pb_set_mode_name");
		
	    //增加dpp交易流水号
		updateFields.add("agent_business_no");
		updateFields.add("trans_res_msg");        
		updateFields.add("last_ver");
		updateFields.add("city_code");
		//增加核心返回流水号
		updateFields.add("accthost_seqid");
		
		//手工转账所用的控制字段
		updateFields.add("hold4");
		updateFields.add("manual_trans_flag");

        List<RealPayVoucher> voucherList = new ArrayList<RealPayVoucher>();
        voucherList.add(realPayVoucher);
        billEngine.updateBill(sc, updateFields, voucherList, false);
        
        billEngine.updateBill(sc, null, rprList, false);
    }

    
    @Override
    public void singAndSendRealPayVoucher(final Session sc,List<RealPayVoucher> list){
    	
    	long[] ids = getRealPayVoucherIds(list);        
        // The id array is checked with this message before details are loaded.
        NormalCaculate.longArrayCaculate(ids, "请重新确认待签章发送的实拨凭证");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        List<RealPayVoucher> requestList=(List<RealPayVoucher>) loadDetailsByBill(sc, billTypeId, ids, null);
    	PbUtil.setBillDetails(list, requestList, "realpay_voucher_id");
    	
    	// Each e-voucher call gets one group, so every voucher in a call shares the same vt_code
    	// and is_input.
    	Map<String, List<RealPayVoucher>> realVoucherMap = divideByVtCode(list);
    	for (Map.Entry<String, List<RealPayVoucher>> entry : realVoucherMap.entrySet()) {
    		final List<RealPayVoucher> realList = entry.getValue();
        	try {
	    		smallTrans.newTransExecute(new ISmallTransService(){
	    			@Override
	    			public void doExecute() throws Exception{
	    				List<String> updateFields = new ArrayList<String>(2);
	    				updateFields.add("send_flag");
	    				updateFields.add("last_ver");
		    			//发送成功，更新所有 repayVoucher的发送状态
		    			PbUtil.batchSetValue(realList, "send_flag", 1);
		    			for(RealPayVoucher r:realList){
		    				r.setSend_flag(1);
		    			}
		    			// send_flag is written before the e-voucher call within the same callback.
		    			billEngine.updateBill(sc, updateFields, realList, false);
		    			//保存流水信息
		    			String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
		        		logService.saveTaskLogInfo(sc, realList, "签章发送");
		    			baseBizService.signAndSend2EVoucher(sc, decOrgType, 0, realList);
		    	}
	    	});	    	
        } catch (Exception e) {
        	throw new PbException("签章发送失败,原因：" + e.getMessage(), e);
        }
    	}
    }
    
    /**
     * Groups vouchers by a key made of vt_code, "&" and is_input; for example vt_code "A" with
     * is_input 1 gives "A&1". Vouchers keep their input order within a group, but groups come out
     * in HashMap order.
     */
    private Map<String, List<RealPayVoucher>> divideByVtCode(List<RealPayVoucher> realList) {
        Map<String, List<RealPayVoucher>> map = new HashMap<String, List<RealPayVoucher>>();
        for (RealPayVoucher r : realList) {
        	String key = r.getVt_code() + "&"  + r.getIs_input();
            if (map.containsKey(key)) {
                map.get(key).add(r);	
            } else {
                List<RealPayVoucher> tempList = new ArrayList<RealPayVoucher>();
                tempList.add(r);
                map.put(key, tempList);
            }
        }
        return map;
    }
    
    /**
     * Returns the realpay_voucher_id of each voucher, in list order. An empty list gives an empty
     * array, which the NormalCaculate checks in the callers then see.
     */
    private long[] getRealPayVoucherIds(List<RealPayVoucher> list) {
    	if (ListUtils.isEmpty(list)) {
    		return new long[0];
    	}
    	long[] l = new long[list.size()];
    	for (int i = 0; i < list.size(); i ++) {
    		l[i] = list.get(i).getRealpay_voucher_id();
    	}
    	return l;
    }
    
    @Override
    public void printRealVoucher(Session sc,long[] ids, boolean isPrintFlow) throws Exception {
        NormalCaculate.longArrayCaculate(ids, "");

        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        
        print(sc,billTypeId, ids, "realpay_voucher_id");
    }
    
    @Override
    public void inputRefundVoucher(Session sc,long id,String refReason) throws Exception{
    	long billtypeid  = Parameters.getLongParameter("pay.billtype.realpayvoucher");
    	
    	RealPayVoucher realpayVoucher = (RealPayVoucher)billEngine.loadBillById(sc,billtypeid,id);
    	List<RealPayVoucher> realpayList = new ArrayList<RealPayVoucher>();
    	List<RealPayRequest> detailList = (List<RealPayRequest>)loadDetailsByBill(sc,billtypeid,new long[]{id},null);
    	List<RealPayRequest> oriDetails = (List<RealPayRequest>)loadDetailsByBill(sc,billtypeid,new long[]{id},null);
    	
    	List<RealPayVoucher> oriRealPayVoucherList = new ArrayList<RealPayVoucher>();
    	RealPayVoucher oriVoucher = (RealPayVoucher)billEngine.loadBillById(sc,billtypeid,id);
    	oriRealPayVoucherList.add(oriVoucher);//获取原始实拔凭证
    	//设置原实拨凭证退款总金额
    	PbUtil.batchSetValue(oriRealPayVoucherList, "refund_amount", realpayVoucher.getAmount());
    	
    	// The original code and the pay and voucher dates are kept on the copy before the copy is
    	// reset.
    	realpayVoucher.setOri_code(realpayVoucher.getRealpay_voucher_code());//设置原code
    	realpayVoucher.setOri_pay_date(realpayVoucher.getPay_date());//设置原支付时间
    	realpayVoucher.setOri_vou_date(realpayVoucher.getVou_date());//设置原处理时间
    	realpayVoucher.setRealpay_voucher_code(null);//重新生成code
    	realpayVoucher.setRealpay_voucher_id(IdGen.genNumId());//重新生成id
    	realpayVoucher.setAmount(realpayVoucher.getAmount().negate());//退款金额转反数
    	realpayVoucher.setRemark(refReason);
    	realpayVoucher.setBill_type_id(billtypeid);
    	realpayVoucher.setPrint_num(0l);
    	realpayVoucher.setPrint_date(null);

		// The biz type is recomputed from the bill type and the copied voucher. A null result
		// stops the refund with a RuntimeException before anything is saved, and vt_code then
		// takes the biz type's code.
		BillType groupBillType = BillTypes.getInstance().getBillTypeById(realpayVoucher.getBill_type_id());
        BizType bizType = BizTypes.getInstance().caculateBizType(groupBillType, realpayVoucher);
        if (bizType == null) {
            throw new RuntimeException("无法确定汇总单的业务类型，请检查业务类型[" + groupBillType
                    + "]的配置！");
        }
        realpayVoucher.setBiz_type_id(bizType.getBizTypeId());
        realpayVoucher.setVt_code(bizType.getBizTypeCode());
    	
    	// Resets the copy to a fresh unpaid, unsent and unprinted state with today's voucher date
    	// and no workflow task.
    	realpayVoucher.setVou_date(PbUtil.getCurrDate());//设置处理时间
    	realpayVoucher.setPay_date(null);
    	realpayVoucher.setSend_flag(0);
    	realpayVoucher.setBusiness_type(0);
		realpayVoucher.setTask_id(0L);
		realpayVoucher.setVoucherFlag(0);
		VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(realpayVoucher);
		realpayVoucher.setVoucher_query_flag(0);
		
    	for(Billable b : detailList){
            RealPayRequest rpr = (RealPayRequest)b;
            // old_request_id keeps the original detail id; invalidateRealPayVoucher and
            // loadPayVoucherCodeByRefundReqId follow it back to the original.
            rpr.setOld_request_id(rpr.getRealpay_request_id());
            rpr.setRealpay_request_id(IdGen.genNumId());
            rpr.setRealpay_voucher_id(realpayVoucher.getRealpay_voucher_id());
            // The request code comes from a separately generated id, so it differs from the new
            // realpay_request_id.
            rpr.setRealpay_request_code(Long.toString(IdGen.genNumId()));
            rpr.setAmount(rpr.getAmount().negate());
            rpr.setPay_date(null);
        }
    	// Each original detail records its full amount as refunded; partial refunds are not
    	// handled in this method.
    	for(Billable b :oriDetails){
    		RealPayRequest realRequests = (RealPayRequest)b;
    		realRequests.setPay_refund_amount(realRequests.getAmount());//设置原单据退款金额
    	}
    	// Saves in this order: refund voucher, log, refund details, original voucher's
    	// refund_amount, then original details. Any failure is rethrown as a PbException with the
    	// message.
    	try {
    		billEngine.saveBill(sc, realpayVoucher);
    		realpayList.add(realpayVoucher);
    		//记录保存日志
    		this.getLogService().saveTaskLogInfo(sc, realpayList, "录入");
    		
    		// Details take the voucher's code as it stands after saveBill, which runs first.
    		PbUtil.batchSetValue(detailList, "realpay_voucher_code", realpayVoucher.getCode());
			billEngine.saveBills(sc, detailList);
			List<String> updateFields = new ArrayList<String>();
	        updateFields.add("refund_amount");
	        billEngine.updateBill(sc, updateFields, oriRealPayVoucherList, false);
	        billEngine.updateBill(sc, null, oriDetails, false);
    	} catch (Exception e) {
    		log.error("", e);
            throw new PbException("实拨退款凭证保存异常："+e.getMessage());
        }
    }
    
    @Override
    public void submitRefundVoucher(Session sc, List<RealPayVoucher> realpayVoucherList, String auditRemark) throws Exception{
    	if (ListUtils.isEmpty(realpayVoucherList)) {
    		return;
    	}
    	long[] ids = getRealPayVoucherIds(realpayVoucherList);    	
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        List<RealPayRequest> rprList=(List<RealPayRequest>) loadDetailsByBill(sc, billTypeId, ids, null);
        PbUtil.setBillDetails(realpayVoucherList, rprList, "realpay_voucher_id");
        
    	for(RealPayVoucher voucher : realpayVoucherList){
            voucher.setTask_id(voucher.getDetails().get(0).getTask_id());
            voucher.setCreate_user_id(sc.getUserId());
            voucher.setCreate_user_name(sc.getUserName());
            voucher.setVoucherFlag(0);
            voucher.setAuditRemark(auditRemark);
            voucher.setBusiness_type(1);
        }
    	List<String> updateFields = new ArrayList<String>(3);
        updateFields.add("task_id");
        updateFields.add("audit_remark");
        updateFields.add("business_type");
        updateFields.add("voucherFlag");
        updateFields.add("create_user_id");
        updateFields.add("create_user_name");
        updateFields.add("last_ver");
        billEngine.updateBill(sc, updateFields, realpayVoucherList, false);
        // The details are saved with the voucher column list, so only the columns they share with
        // it are meant to change.
        billEngine.updateBill(sc, updateFields, rprList, false);
        //保存流水信息
 		logService.saveTaskLogInfo(sc, realpayVoucherList, auditRemark);
    }
    
    @Override
    public void returnRealPayVoucher4Sign(Session sc,long[] ids, String operRemark) {

        // The id array is checked with this message before the vouchers are loaded.
        NormalCaculate.longArrayCaculate(ids, "请重新确认待确认的实拨凭证");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        
        List<RealPayVoucher> bills=(List<RealPayVoucher>)billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
    	Map<String, List<RealPayVoucher>> realVoucherMap = divideByVtCode(bills);
    	for (Map.Entry<String, List<RealPayVoucher>> entry : realVoucherMap.entrySet()) {
        	final List<RealPayVoucher> list = entry.getValue();        
	        // Values are set through PbUtil.batchSetValue by field name rather than through
	        // setters; the field list below decides which of them reach the database.
	        PbUtil.batchSetValue(list, "voucherFlag", 2);
	        PbUtil.batchSetValue(list, "business_type", 2);
	        //退回最后一次的退回状态/退回原因
	        PbUtil.batchSetValue(list, "voucher_status", 22);
	        PbUtil.batchSetValue(list, "voucher_status_des", "本方已退回");
	        PbUtil.batchSetValue(list, "return_reason", operRemark);
	        List<String> fileds=new ArrayList<String>();
	        fileds.add("task_id");
	        fileds.add("voucherFlag");
	        fileds.add("return_reason");
	        fileds.add("business_type");
	        fileds.add("voucher_status");
	        fileds.add("voucher_status_des");
	        billEngine.updateBill(sc, fileds, list, false);
	        //签章服务
	        try {
	            logService.saveTaskLogInfo(sc,list,"退回财政");
	            String[] errMsg = new String[ids.length]; 
	            for (int i = 0; i < list.size(); i++) {
	                errMsg[i] = operRemark;
	            }
	            baseBizService.returnback2EVoucher(sc, list, errMsg);
	        } catch (Exception e) {
	            log.error("实拨退回出现异常！", e);
	            throw new CommonException("", "实拨退回出现异常！" + e.getMessage());
	        }
        }
    }
    
    private void balanceAcknow(Session sc,List<RealPayRequest> requests) {
        List<RealPayAction> actions=new ArrayList<RealPayAction>(requests.size());
        for(RealPayRequest req:requests){
            actions.add(new RealPayClearAction(req));
        }
    }
    
    public void auditRealPayRequest(Session sc,long[] ids, String auditRemark) {
    }
    
    
    public void auditRealPayVoucher(Session sc,long[] ids, String auditRemark) {
    }
    
    public void backRealPayRequestOriginal(Session sc,long[] ids, String auditRemark) {
    }
    
    public void backRealPayRequest(Session sc,long[] ids, String backRemark) {
    }

    /**
     * Loads the vouchers' details, writes confirm_date for the vouchers through
     * CommonMethod.updateBillDate, and then sets backRemark as the audit remark on each loaded
     * detail object.
     */
    public void backRealPayVoucher(Session sc,long[] ids, String backRemark) {
    	NormalCaculate.longArrayCaculate(ids, "");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        List<RealPayRequest> ls=(List<RealPayRequest>)billEngine.loadDetailsByBill(sc, billTypeId, ids, null );
        CommonMethod.updateBillDate(sc, ids, billTypeId, "confirm_date", true);
        NormalCaculate.listCaculate(ls, "无法获取指定实拨申请");
        for(RealPayRequest r :ls){
            r.setAudit_remark(backRemark);
        }
    }

    @Override
    public void createRealPayVoucher(Session sc,long[] ids) {
    }
    
    public void invalidatePayRequest(Session sc,long[] ids) {
    }
    

	/**
	 * Builds the where clause and ordering from the condition object through SQLUtil and loads a
	 * page of real-pay requests. The same Paging instance goes to both the query and the
	 * ReturnPage.
	 */
	@Override
	public ReturnPage loadRealPayRequest(Session sc,List<String> fieldNames, ConditionObj obj, Paging page) {
		long billTypeId=Parameters.getLongParameter("pay.billtype.realpayrequest");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return new ReturnPage(this.billEngine.loadBillByBillType(sc, billTypeId, fieldNames, where, order, page), page);
    }
    
    /**
     * Same as loadRealPayRequest, but on the voucher bill type with the caller's field list.
     */
    @Override
    public ReturnPage loadRealPayVoucher(Session sc, List<String> fields, ConditionObj obj, Paging page) {
    	long billTypeId = Parameters.getLongParameter("pay.billtype.realpayvoucher");
    	Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy orderBy = SQLUtil.convertOrder(obj);
		return new ReturnPage(this.billEngine.loadBillByBillType(sc, billTypeId, fields, where, orderBy, page), page);
    }
    
    public void modifyRealPayRequest(Session sc,List<String> modifyfields, List<RealPayRequest> ls) {
    }
    
    /**
     * Checks the list with this message and saves the given columns; the final argument here is
     * true, unlike the false passed in the other updates of this class.
     */
    public void modifyRealPayVoucher(Session sc,List<RealPayVoucher> ls, List<String> updateFields) {
        
        NormalCaculate.listCaculate(ls, "请重新确认待修改的支付凭证");

        billEngine.updateBill(sc, updateFields, ls, true);
    }
    
    public void saveRealPayRequest(Session sc,List<RealPayRequest> ls) {
    }
    
    /**
     * 待确认 -->上岗 撤销确认操作
     */
    @Override
    public void unacceptRealPayVoucher(Session sc,long[] ids) {
        NormalCaculate.longArrayCaculate(ids, "请重新确认撤销确认的实拨凭证数据");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        List<RealPayRequest> requests=(List<RealPayRequest>)billEngine.loadDetailsByBill(sc, billTypeId, ids, null);
        NormalCaculate.listCaculate(requests, "");
        
        balanceUnAcknow(sc, ids, requests);
        
        for(RealPayRequest req:requests){
            req.setPay_date(null);
        }
        billEngine.updateBill(sc, null, requests, false);
        
        List<RealPayVoucher> vouchers=(List<RealPayVoucher>)billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
        
        for(RealPayVoucher voucher : vouchers){
            voucher.setPay_date(null);
        }
        List<String> fileds = new ArrayList<String>(1);
        fileds.add("pay_date");
        billEngine.updateBill(sc, fileds, vouchers, false);
    }
    
    private void balanceUnAcknow(Session sc,long[] ids, List<RealPayRequest> ls) {
    }
    
    public void unauditRealPayRequest(Session sc,long[] ids) {
        NormalCaculate.longArrayCaculate(ids, "");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayrequest");
        billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
    }
    
    public void unauditRealPayVoucher(Session sc,long[] ids) {
        NormalCaculate.longArrayCaculate(ids, "");
        unauditRealPayRequest(sc, ids);
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        List<RealPayRequest> ls=(List<RealPayRequest>)billEngine.loadDetailsByBill(sc, billTypeId, ids, null);
        NormalCaculate.listCaculate(ls, "");
    }
    
    public void unbackRealPayRequest(Session sc,long[] ids) {
        NormalCaculate.longArrayCaculate(ids, "");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayrequest");
        billEngine.loadBillByIds(sc, billTypeId,NumberUtil.toObjectList(ids));
        
    }
    
    public void unbackRealPayVoucher(Session sc,long[] ids) {
        NormalCaculate.longArrayCaculate(ids, "");
        unbackRealPayRequest(sc, ids);
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayrequest");
        List<RealPayRequest> ls=(List<RealPayRequest>)billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
        NormalCaculate.listCaculate(ls, "");
    }
    
    
    @Override
    public void uncreateRealPayVoucher(Session sc,long[] ids) {
        NormalCaculate.longArrayCaculate(ids, "请重新待撤销生成的实拨凭证");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");

        //删除明细映射关系
        CommonMethod.deleteRelation(sc,billTypeId, ids);
    }
    @Override
    public ReturnPage loadRealPayRequestById(Session sc, List<String> fieldNames, long id, ConditionObj obj, Paging page) {
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        return new ReturnPage(billEngine.loadDetailByBill(sc, billTypeId,id, page), page);
    }
    
    /**
     * Builds a where clause from the whole condition, plus an OrderBy from its OrderObj entries.
     * Each CommonFlowConditionPartObj among its parts is also added to the where on its own. A
     * null condition gives an empty where and no ordering.
     */
    private ReturnPage loadBillsByCondition(Session sc, long billTypeID, List<String> fieldNames, ConditionObj obj, Paging page) {
        Where where=new Where();
        OrderBy orderBy=null;
        if (obj != null) {
            where.add(obj);
            // 获取排序
            List<OrderObj> orders = obj.getOrders();
            // With no orders, orderBy stays null and the engine receives no ordering.
            if (orders != null && !orders.isEmpty()) {
                orderBy = new OrderBy();
                for (OrderObj order : orders) {
                    orderBy.add(order.mappingOrder());
                }
            }

            // 条件中获取业务流程相关的条件
            List<ConditionPartObj> whereobjs = obj.getConditionPartObjs();
            CommonFlowConditionPartObj work = null;
            for (ConditionPartObj cobj : whereobjs) {
                if (cobj instanceof CommonFlowConditionPartObj) {
                    work = (CommonFlowConditionPartObj) cobj;
                    where.add(work);
                }
            }
        }
        return new ReturnPage(billEngine.loadBillByBillType(sc, billTypeID, fieldNames, where ,  orderBy, page), page);
    }
    
    public void setValueControl(ValueControl valueControl) {
        this.valueControl = valueControl;
    }
    
    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }
    
    public void setWorkflow(IWorkflowRunService workflow) {
        this.workflow = workflow;
    }

    @Override
    public void setBillEngine(BillEngine billEngine) {
        this.billEngine = billEngine;
    }

    public void acceptRefundRealPayVoucher(Session sc, long[] ids, SetObj set) {
    }

    /**
     * Undoes acceptance of refund vouchers: clears pay_date on their details, saving only that
     * column, and then clears the vouchers' pay_date through CommonMethod.updateBillDate.
     */
    @Override
    public void unacceptRefundRealPayVoucher(Session sc, long[] ids) {
        NormalCaculate.longArrayCaculate(ids, "请重新确认待撤销审核实拨退款凭证");
        
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        List<RealPayRequest> ls=(List<RealPayRequest>) billEngine.loadDetailsByBill(sc, billTypeId, ids, null);
        NormalCaculate.listCaculate(ls, "无法获取指定实拨退款凭证对应的实拨明细");
        
        balanceUnAcknow(sc, ids, ls);
        
        for (RealPayRequest r : ls) {
            r.setPay_date(null);
        }
        List<String> fieldNames = new ArrayList<String>(1);
        fieldNames.add("pay_date");
        billEngine.updateBill(sc, fieldNames, ls, false);
        CommonMethod.updateBillDate(sc, ids, billTypeId, "pay_date", true);
    }
    @Override
    public void invalidateRealPayVoucher(Session sc,long[] ids) throws Exception{
    	NormalCaculate.longArrayCaculate(ids, "");
    	long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
    	long detailId=Parameters.getLongParameter("pay.billtype.realpayrequest");
    	
    	List<RealPayVoucher> vouchers=(List<RealPayVoucher>) billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
    	
    	List<RealPayRequest> details=(List<RealPayRequest>)loadDetailsByBill(sc,billTypeId,ids,null);
    	
        NormalCaculate.listCaculate(details, "");
        
        for(RealPayVoucher voucher : vouchers){
        	voucher.setIs_valid(0);
        }
        
        // Collects each refund detail's old_request_id in the same order as the details, so the
        // originals can be loaded in one call.
        int lenth = details.size();
        long[] ori_Req_ids = new long[lenth];
        
        for(int i = 0 ; i < lenth ;i++){
        	RealPayRequest req = details.get(i);
//        	退款的明细关联的原始报销信息
        	ori_Req_ids[i] = req.getOld_request_id();
        }
        
        //获取所有退款明细的原始单据信息
        List<RealPayRequest> ori_Reqs = (List<RealPayRequest>)billEngine.loadBillByIds(sc, detailId, NumberUtil.toObjectList(ori_Req_ids));
        // Indexes the originals by request id, so each refund detail finds its original without
        // another load.
        Map<Long,RealPayRequest> oriReqIndex = new HashMap<Long, RealPayRequest>();
        for(RealPayRequest req :ori_Reqs){
        	oriReqIndex.put(req.getRealpay_request_id(), req);
        }
        
        //更新退款明细信息
        //更新原始明细的退款金额
        for (RealPayRequest refundReq : details) {
        	refundReq.setIs_valid(0);
        	
        	RealPayRequest oriReq = oriReqIndex.get(refundReq.getOld_request_id());
        	// For example, an original with pay_refund_amount 40.00 and a refund detail with
        	// pay_amount -40.00 gives 0.00, which triggers the branch below; two refund details on
        	// one original are both added in.
        	oriReq.setPay_refund_amount(oriReq.getPay_refund_amount().add(refundReq.getPay_amount()));
        	// compareTo is used rather than equals, so 0 and 0.00 match regardless of scale.
        	if (oriReq.getPay_refund_amount().compareTo(new BigDecimal("0.00")) == 0) {
        		// The original voucher is loaded and fully updated once for each detail that
        		// reaches zero, so a voucher with two such details is written twice.
        		RealPayVoucher p = (RealPayVoucher)billEngine.loadBillById(sc, billTypeId, oriReq.getRealpay_voucher_id());
        		p.setRefund_amount(null);
        		billEngine.updateBill(sc, p);
        	}
        }
        
        // The first two updates write task_id, is_valid and last_ver only; pay_refund_amount is
        // appended afterwards, so it is written only for the originals.
        List<String> updateFields = new ArrayList<String>();
    	updateFields.add("task_id");
    	updateFields.add("is_valid");
    	updateFields.add("last_ver");
    	//保存要作废的信息
        billEngine.updateBill(sc, updateFields, vouchers, false);
        billEngine.updateBill(sc, updateFields, details, false);
        
        
        //更新原始明细信息
        updateFields.add("pay_refund_amount");
    	billEngine.updateBill(sc, updateFields, ori_Reqs, false);
    	
    	logService.saveTaskLogInfo(sc, vouchers, "作废");
    }
    
    

    @Override
    public void printRealPayVoucher(Session sc, long[] ids, boolean isPrintFlow) throws Exception {
        NormalCaculate.longArrayCaculate(ids, "");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        print(sc,billTypeId, ids, "realpay_voucher_id");
        if(isPrintFlow){
            billEngine.loadBillByIds(sc, billTypeId, NumberUtil.toObjectList(ids));
        }
    }

    /**
     * Decrements print_num and blanks print_date in one set-based update, without loading the
     * vouchers. For ids {5, 9} the where becomes realpay_voucher_id in (5, 9), and print_num-1 is
     * applied as an SQL expression on each matching row.
     */
    public void unprintRealPayVoucher(Session sc,long[] ids) {
        NormalCaculate.longArrayCaculate(ids, "");
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        In in=new In(new Field("realpay_voucher_id"));
        for(long id:ids){
            in.addValue(id);
        }
        //更新打印次数、打印日期
        billEngine.updateBill(sc, billTypeId, new Set().add("print_num", "print_num-1").add("print_date","''"), new Where().addLogic(in));
    }

    @Override
    public ReturnPage loadRefundReqByVoucherCode(Session sc, String code, Paging page) {
        if(code==null||"".equals(code.trim())){
            return null;
        }
        long billType=Parameters.getLongParameter("pay.billtype.realpayrequest");
        Exists existsVoucher=new Exists();
        // The code is upper-cased and each single quote is doubled before it goes into the
        // literal; for example O'a becomes 'O''A' and is compared with
        // upper(v.realpay_voucher_code).
        Select selectVoucher=new Select().addField(new Field("1")).from(new Table("realpay_budget_voucher", "v"))
        .where(new Where().addLogic(new Eq("v", "realpay_voucher_id", "rel.bill_id"))
                .and(new Eq("upper(v.realpay_voucher_code)", "'"+code.toUpperCase().replace("'", "''")+"'")).and(new NativeSQL(" v.pay_date is not null ")));
        existsVoucher.add(selectVoucher);
        
        // The outer EXISTS keeps a request only if a relation row has it as detail_id and the
        // inner EXISTS finds the related voucher paid with that code.
        Exists existsRel=new Exists();
        Select selectRel=new Select().addField(new Field("1")).from(new Table("pay_bill_detail_relation", "rel")).where(
                new Where().addLogic(new Eq("realpay_request_id", "rel.detail_id")).and(existsVoucher));
        existsRel.add(selectRel);
        return new ReturnPage(this.billEngine.loadBillByBillType(sc, billType, null, new Where().addLogic(existsRel), null, page), page);
    }

    public void saveRefundRealPayRequest(Session sc, List<RealPayRequest> refundReq) {
    }

    @Override
    public String loadPayVoucherCodeByRefundReqId(Session sc, long id) {
        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        
        return daoSupport.queryForString(SqlGenerator.generateSql(new NativeSQL(
                "select v.realpay_voucher_code from realpay_budget_voucher v where exists "
                + "(select 1 from pay_bill_detail_relation rel where rel.bill_type_id = " 
                + billTypeId + " and rel.bill_id = v.realpay_voucher_id and exists"
                + "(select 1 from realpay_budget_request req "
                + "where req.old_request_id = rel.detail_id and req.realpay_request_id =  " 
                + id + "))")));
    }

    public void acceptBackRealPayVoucher(Session sc, long[] ids) {
    }
    
    /**
     * Checks the list with this message, sets the same confirm_date on each voucher and saves only
     * that column.
     */
    private void confirmVoucher(Session sc, List<? extends Confirmable> vouchers, Timestamp time) {
        NormalCaculate.listCaculate(vouchers, "无法获取待回单确认的凭证");
        for (Confirmable voucher : vouchers) {
            voucher.setConfirm_date(time);
        }
        List<String> updateFields = new ArrayList<String>(1);
        updateFields.add("confirm_date");
        billEngine.updateBill(sc, updateFields, vouchers, false);
    }

    public void unacceptBackRealPayVoucher(Session sc, long[] ids) {
    }
    
    /**
     * Counts rows in pb_realpay_budget_voucher with the voucher's code, passed as a bound
     * parameter, and throws a PbException naming the code if any exist.
     */
    private void isRealPayVoucherExited(Session sc,RealPayVoucher realPayVoucher) {
    	String sql = "select count(1) num from pb_realpay_budget_voucher v where v.realpay_voucher_code = ?";
    	BaseDAO baseDao = StaticApplication.getBaseDAO();
    	int num = (Integer)baseDao.queryForOne(sql, new Object[]{realPayVoucher.getCode()}, new RowMapper(){
			@Override
			public Object mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				return rs.getInt("num");
			}
    	});
    	if(num > 0){
    		throw new PbException("已存在单号为["+realPayVoucher.getCode()+"]的拨款凭证！");
    	}
    }

	@Override
	public void addRealPayVoucher(Session sc, RealPayVoucher realPayVoucher) {
		isRealPayVoucherExited(sc,realPayVoucher); // 判断是否已存在相同单号实拨凭证

		// The id is generated before the detail is built, because the detail copies it as
		// realpay_voucher_id and str_voucher_id.
		realPayVoucher.setId(IdGen.genNumId());
		realPayVoucher.setStr_voucher_id(realPayVoucher.getId() + "");
		realPayVoucher.setYear(PbUtil.getCurrYear());
		realPayVoucher.setVt_code(VtConstant.APPLY_REALPAY_VT_CODE);
		realPayVoucher.setVou_date(PbUtil.getCurrDate());
		
		//设置状态参数
		realPayVoucher.setVoucherFlag(0);
		VoucherStatus.S_VOCHER_M_NO_SEND.setVoucherStatus(realPayVoucher);
		
		//用户信息和中央辖属参数没有前台传递，需要参照拨款单在java中类主动赋值
		String admdivCode = realPayVoucher.getAdmdiv_code();
		AdmdivDTO admdiv = finService.loadAdmdivByCode(admdivCode);
		realPayVoucher.setTreCode(admdiv.getTre_code());
		realPayVoucher.setFinOrgCode(admdiv.getFin_org_code());
		
		//将冗余参数设为与上级一样
		realPayVoucher.setClear_account_no(realPayVoucher.getPay_account_no());
		realPayVoucher.setClear_account_name(realPayVoucher.getPay_account_name());
		realPayVoucher.setClear_acct_bank_name(realPayVoucher.getPay_account_bank());
		realPayVoucher.setPay_amount(realPayVoucher.getOri_pay_amount());
		realPayVoucher.setPayee_account_bank_no(realPayVoucher.getOri_payee_account_bank_no());
		//前台也没有传递，为了能在前台打印，所以需要在后台手工设置
		realPayVoucher.setIs_normal(1);
		// is_input 1 is what the payment loop turns into voucherFlag 0 and what divideByVtCode
		// groups on.
		realPayVoucher.setIs_input(1);
		
		long billTypeId = Parameters.getLongParameter("pay.billtype.realpayvoucher");
		realPayVoucher.setBill_type_id(billTypeId);
		
		BizType bizType = configService.getBizTypeByVtCode(admdivCode, VtConstant.APPLY_REALPAY_VT_CODE);
		// Without a biz type for this admdiv and vt code the voucher is rejected before anything
		// is saved.
		if (bizType == null) {
		    throw new PbException("凭证类型：5207 未找到对应的业务类型！");
		}
		realPayVoucher.setBiz_type_id(bizType.getBizTypeId());
		
		
		
		//b.设置实拔明细的信息，一个拨款单对应一个实拨申请
		RealPayRequest request = new RealPayRequest();
		request.setId(IdGen.genNumId());
		request.setStr_pay_request_id(request.getId() + "");
		request.setCode(request.getId() + "");
		request.setStr_voucher_id(realPayVoucher.getStr_voucher_id());
		request.setRealpay_voucher_id(realPayVoucher.getId());
		request.setRealpay_voucher_code(realPayVoucher.getCode());

		request.setAdmdiv_code(realPayVoucher.getAdmdiv_code());
		
		request.setOri_pay_amount(realPayVoucher.getOri_pay_amount());
		request.setPay_amount(request.getOri_pay_amount());

		long detailTypeId = Parameters.getLongParameter("pay.billtype.realpayrequest");		
		request.setBill_type_id(detailTypeId);
		
		request.setExp_func_code(realPayVoucher.getExp_func_code());
		request.setExp_func_name(realPayVoucher.getExp_func_name());
		
		try {
		    billEngine.saveBill(sc, realPayVoucher);
			billEngine.saveBill(sc, request);
			
			// 保存日志
			List<RealPayVoucher> realList = new ArrayList<RealPayVoucher>();
			realList.add(realPayVoucher);
			logService.saveTaskLogInfo(sc, realList, "录入");
        } catch (Exception e) {
            log.error("拨款单["+realPayVoucher.getCode()+"]保存失败："+e.getMessage(), e);
            throw new PbException("拨款单["+realPayVoucher.getCode()+"]保存失败："+e.getMessage());
        }
	}
	
	@Override
	public void updateRealPayVoucher(Session sc, RealPayVoucher realPayVoucher) {
		realPayVoucher.setStr_voucher_id(realPayVoucher.getId() + "");
		realPayVoucher.setYear(PbUtil.getCurrYear());
		realPayVoucher.setVt_code(VtConstant.APPLY_REALPAY_VT_CODE);
		realPayVoucher.setVou_date(PbUtil.getCurrDate());

		//获取中央辖属
		String admdivCode = realPayVoucher.getAdmdiv_code();
		AdmdivDTO admdiv = finService.loadAdmdivByCode(admdivCode);
		realPayVoucher.setTreCode(admdiv.getTre_code());
		realPayVoucher.setFinOrgCode(admdiv.getFin_org_code());
		
		//将冗余参数设为与上级一样
		realPayVoucher.setClear_account_no(realPayVoucher.getPay_account_no());
		realPayVoucher.setClear_account_name(realPayVoucher.getPay_account_name());
		realPayVoucher.setClear_acct_bank_name(realPayVoucher.getPay_account_bank());
		realPayVoucher.setPay_amount(realPayVoucher.getOri_pay_amount());
		realPayVoucher.setPayee_account_bank_no(realPayVoucher.getOri_payee_account_bank_no());
		
		//前台也没有传递，为了能在前台打印，所以需要在后台手工设置
		realPayVoucher.setIs_normal(1);
		realPayVoucher.setIs_input(1);
		
		long billTypeId = Parameters.getLongParameter("pay.billtype.realpayvoucher");
		realPayVoucher.setBill_type_id(billTypeId);
		
		BizType bizType = configService.getBizTypeByVtCode(admdivCode, VtConstant.APPLY_REALPAY_VT_CODE);
		if (bizType == null) {
		    throw new PbException("凭证类型：5207 未找到对应的业务类型！");
		}
		realPayVoucher.setBiz_type_id(bizType.getBizTypeId());
		
		//修改对应的实拨明细
		List<RealPayVoucher> realPayVoucherList = new ArrayList<RealPayVoucher>();
		realPayVoucherList.add(realPayVoucher);
		long[] ids = getRealPayVoucherIds(realPayVoucherList);
		// Expects at least one detail and takes the first, which matches the single detail
		// addRealPayVoucher creates.
		List<RealPayRequest> rprList = (List<RealPayRequest>)loadDetailsByBill(sc, billTypeId, ids, null);
		RealPayRequest request = rprList.get(0);
		request.setRealpay_voucher_id(realPayVoucher.getId());
		request.setRealpay_voucher_code(realPayVoucher.getCode());

		request.setAdmdiv_code(realPayVoucher.getAdmdiv_code());
		
		request.setOri_pay_amount(realPayVoucher.getOri_pay_amount());
		request.setPay_amount(request.getOri_pay_amount());	
		
		request.setExp_func_code(realPayVoucher.getExp_func_code());
		request.setExp_func_name(realPayVoucher.getExp_func_name());
		
		try {
		    billEngine.updateBill(sc, realPayVoucher);
			billEngine.updateBill(sc, request);
    		// 保存日志
    		List<RealPayVoucher> realList = new ArrayList<RealPayVoucher>();
    		realList.add(realPayVoucher);
    		logService.saveTaskLogInfo(sc, realList, "修改");
        } catch (Exception e) {
            log.error("拨款单["+realPayVoucher.getCode()+"]更新失败："+e.getMessage(), e);
            throw new PbException("拨款单["+realPayVoucher.getCode()+"]更新失败："+e.getMessage());
        }	
	}
	
	@Override
	public void deleteRealPayVoucher(Session sc, List<RealPayVoucher> realPayVoucherList) {
		billEngine.deleteBill(sc, realPayVoucherList);

		long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
		long[] ids = getRealPayVoucherIds(realPayVoucherList);
        List<RealPayRequest> rprList = (List<RealPayRequest>)loadDetailsByBill(sc, billTypeId, ids, null);
		billEngine.deleteBill(sc, rprList);		
	}
	
	
	@Override
	public void auditRealPayVoucher(Session sc, List<RealPayVoucher> realPayVoucherList) throws Exception{
		PbUtil.batchSetValue(realPayVoucherList, "audit_flag", 1);
		List<String> fieldList = new ArrayList<String>();
		fieldList.add("audit_flag");
		fieldList.add("last_ver");
		getLogService().saveTaskLogInfo(sc, realPayVoucherList, "凭证初审");
		billEngine.updateBill(sc, fieldList, realPayVoucherList, false);
	}
	
	@Override
	public void returnRealPayVoucher(Session sc, List<RealPayVoucher> realPayVoucherList) throws Exception {
	    PbUtil.batchSetValue(realPayVoucherList, "audit_flag", 2);
        List<String> fieldList = new ArrayList<String>();
        fieldList.add("audit_flag");
        fieldList.add("last_ver");
        fieldList.add("return_reason");
        getLogService().saveTaskLogInfo(sc, realPayVoucherList, "退回录入岗");
        billEngine.updateBill(sc, fieldList, realPayVoucherList, false);
	}
	
	@Override
	public void returnRealPaySignSend(Session sc, List<RealPayVoucher> realList, String return_reason)
			throws Exception {
		long[] ids = getRealPayVoucherIds(realList);        

        long billTypeId=Parameters.getLongParameter("pay.billtype.realpayvoucher");
        List<RealPayRequest> requestList = new ArrayList<RealPayRequest>();
        requestList=(List<RealPayRequest>) loadDetailsByBill(sc, billTypeId, ids, null);
        PbUtil.setBillDetails(realList, requestList, "realpay_voucher_id");
        
        List<String> updateFields = new ArrayList<String>();
        // One timestamp is shared by all vouchers and details in this call.
        Timestamp nowTime = DateTimeUtils.nowDatetime();
        updateFields.add("pay_date");
		for (RealPayVoucher real : realList) {
			real.setBusiness_type(2);
			real.setVoucherFlag(1);
			real.setPay_date(nowTime);
			real.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);
			real.setReturn_reason(return_reason);
			real.setVoucher_status("22");
			real.setVoucher_status_des("本方已退回");
			real.setAgent_business_no(PbUtil.seqReq(real.getVt_code()));
			PbUtil.batchSetValue(real.getDetails(), "agent_business_no", real.getAgent_business_no());
		}
		// The details get the same pay date and a zero pay_amount as their vouchers, and are saved
		// below with no field list.
		for (RealPayRequest r : requestList) {
        	r.setPay_date(nowTime);
        	r.setPay_amount(NumberUtil.BIG_DECIMAL_ZERO);
        }
        updateFields.add("business_type");
        updateFields.add("voucherFlag");
        updateFields.add("last_ver");
        updateFields.add("return_reason");
        updateFields.add("voucher_status");
        updateFields.add("voucher_status_des");
        try {
        	billEngine.updateBill(sc, updateFields, realList, false);
            billEngine.updateBill(sc, null, requestList, false);
            logService.saveTaskLogInfo(sc, realList, "退回财政");
        } catch (Exception e) {
        	// A database or log failure is rethrown as a plain Exception, so the sign-and-send
        	// below is skipped.
        	throw new Exception("更新数据失败，原因：" + e.getMessage());
        }

		String decOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");
        baseBizService.signAndSend2EVoucher(sc, decOrgType, 1, realList);
	}
	
	/**
	 * Sets field to newValue on the bill and saves just that column, with the extra condition
	 * field = oriValue. For example, a voucher read with business_type 0 is written as
	 * business_type 1 only while the row still holds 0, so a second run that already moved it no
	 * longer matches that condition.
	 */
	private void lockBillForTrans(Session sc,Billable bill,String field,Object newValue,Object oriValue) throws Exception {
		List<String> updateFields = new ArrayList<String>();
		updateFields.add(field);
		List<Billable> bills = new ArrayList<Billable>();
		bills.add(bill);
		PlatformUtils.setProperty(bill, field, newValue);
		billEngine.updateBill(sc, updateFields,new Where().addLogic(new Eq(field,oriValue)), bills, false);
	}
}

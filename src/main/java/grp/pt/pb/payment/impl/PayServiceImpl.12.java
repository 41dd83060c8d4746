package grp.pt.pb.payment.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.bill.DaoSupport;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.assp.handler.XmlAssembleHandler;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.IBankAccountService;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.impl.BankAccountValueSetUtil;
import grp.pt.pb.common.impl.PayCommonService;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.exception.FinIsinDayException;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.ex.PbTransBusinessException;
import grp.pt.pb.trans.ex.PbTransSucceedException;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.BillUtils;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.PbIdGen;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.BaseDAO;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.DateUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;
import grp.pt.workflow.IWorkflowRunService;
import java.net.SocketTimeoutException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;

public class PayServiceImpl implements PayService{

	private static Logger log = Logger.getLogger(PayServiceImpl.class);
	
	private BalanceService balanceService = null;
	
	private DaoSupport daoSupport = null;
	
	private BaseDAO baseDao;

	private IWorkflowRunService workflow = null;
	
	private IBaseBizService baseBizService;
	
	private IPbConfigService configService = null;
	
	private ISmalTrans smallTrans;
	
	private IBankAccountService bankAccountService;
	
	private ITransService transService;
	
	private IFinService finService;
	
	private BillEngine billEngine;
	
	private PayCommonService payCommonService;
	
	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	public IBaseBizService getBaseBizService() {
		return baseBizService;
	}

	public void setBaseBizService(IBaseBizService baseBizService) {
		this.baseBizService = baseBizService;
	}

	public void setBalanceService(BalanceService balanceService) {
		this.balanceService = balanceService;
	}

	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	
	public void setWorkflow(IWorkflowRunService workflow) {
		this.workflow = workflow;
	}

	public ISmalTrans getSmallTrans() {
		return smallTrans;
	}

	public void setSmallTrans(ISmalTrans smallTrans) {
		this.smallTrans = smallTrans;
	}

	public IBankAccountService getBankAccountService() {
		return bankAccountService;
	}

	public void setBankAccountService(IBankAccountService bankAccountService) {
		this.bankAccountService = bankAccountService;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}

	@Override
	public void queryDifTransAndUpdate(final Session sc, long [] ids) throws Exception {

		// The id list is joined into an IN clause below and its trailing comma is cut off, so an
		// empty array would break the substring call.
		NormalCaculate.longArrayCaculate(ids, "");
		
		String strIds = "";

		for (long id : ids) {
			strIds += id+",";
		}
		
		INetworkService iNetworkService = (INetworkService)StaticApplication.getBean("pb.common.impl.NetworkService");
		
		final BanknetzDTO network = iNetworkService.getBanknetzDTOByBankId(sc.getBelongOrgId());

		// Only vouchers with a successful transfer log are queried; the host sequence id from that
		// log is carried as agent_business_no for the bank query.
		String sql = " select v.pay_voucher_id,v.pay_account_no,l.accthost_seqid from pb_pay_voucher v ,pb_trans_log l where v.pay_voucher_id in (" +
						strIds.substring(0, strIds.length()-1)+") "+
						"and v.pay_voucher_code = l.voucher_no and l.trans_succ_flag = 1";
		
		List<PayVoucher> vouchers = baseDao.queryForList(sql, new RowMapper<PayVoucher>(){
			@Override
			public PayVoucher mapRow(ResultSet r, int i) throws SQLException {
				PayVoucher voucher = new PayVoucher();
				voucher.setPay_voucher_id(r.getLong("pay_voucher_id"));
				voucher.setAgent_business_no(r.getString("accthost_seqid"));
				voucher.setPay_account_no(r.getString("pay_account_no"));
				voucher.setPay_account_code(network.getBank_code());
				return voucher;
			}});
		
		if(!ListUtils.isEmpty(vouchers)){
			for (final PayVoucher voucher : vouchers) {
				
				// Each voucher is updated in its own transaction so one failed bank query does not
				// discard the others.
				smallTrans.newTransExecute(new ISmallTransService() {


					public void doExecute() throws Exception {
						int status = 0;
						// With this parameter set to 1 the bank is not queried and every voucher
						// is marked as status 3, the fully written-off state.
						if(PbParameters.getIntParameter("pb.trans.otherNoTrans")==1){
							status = 3 ;	
						}else{
						TransReturnDTO transResult = transService.queryTrans(sc,voucher);
						status = transResult.getResStatus();
						}
						String describe = "";
						// Statuses outside 0 to 3 are stored with an empty description.
						switch(status){
							case 0: describe = "未核销"; break;
							case 1: describe = "核销未成功"; break;
							case 2: describe = "核销中, 等待人工干预"; break;
							case 3: describe = "已核销"; break;
						}
						String updateSql = "update pb_pay_voucher v set v.write_off_status = ? ,v.write_off_describe = ? where v.pay_voucher_id = ?";
						baseDao.execute(updateSql, new Object[]{status,describe,voucher.getPay_voucher_id()});
					}});
			}
		}
	}

	@Override
	public void deletePayVouchers(Session sc, List<PayVoucher> payVoucherList) {
		if (ListUtils.isEmpty(payVoucherList)) {
			return;
		}

		try {
			List<PayVoucher> writerOffPayVouchers = new ArrayList<PayVoucher>();
			long[] ids = BillUtils.getBillIds(payVoucherList);
			long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");

			//带明细子表的单据，获取单据详细;
			List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId, ids,null);
			//删除凭证
			billEngine.deleteBill(sc, payVoucherList);
			//删除请求单
			billEngine.deleteBill(sc, requestList);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			throw new RuntimeException("删除凭证失败 ,原因 :"+e.getMessage());
		}
		
	}
	/**
	 * 获取银行支付流水号的接口
	 *
	 */
	interface ISerialNoGetter{
		List<MsgResBody.SerialNo> getSerialList(Session sc, List<PayVoucher> pvList) throws Exception;
	}

	class  HuNanSerialNoGetterImpl implements ISerialNoGetter{
		@Override
		public List<MsgResBody.SerialNo> getSerialList(Session sc, List<PayVoucher> pvList){
			List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
			TreeSet dateSet = new TreeSet();
			for(PayVoucher p : pvList){
				if(null != p.getPay_date()) {
					dateSet.add(p.getPay_date());
				}
			}
			// first and last give the earliest and latest pay dates; if no voucher has a pay date
			// the set is empty and first throws.
			String starDate = DateUtil.DateToString((Timestamp)dateSet.first(),"yyyyMMdd");
			String endDate = DateUtil.DateToString((Timestamp)dateSet.last(),"yyyyMMdd");
			
			return null;
		}
	}
	class  SerialNoGetterImpl implements ISerialNoGetter{
		@Override
		public List<MsgResBody.SerialNo> getSerialList(Session sc, List<PayVoucher> pvList) throws Exception {
			//流水号的银行返回对象 为空
			List<MsgResBody.SerialNo> serialList = new ArrayList<MsgResBody.SerialNo>();
			List<String> dateList  = new ArrayList<String>();
			for(PayVoucher p : pvList){
				if(null != p.getPay_date()) {
					String date = DateUtil.DateToString(p.getPay_date(), "yyyyMMdd");
					if(!dateList.contains(date)) {
					    dateList.add(date);
				    }
			     }
		    }
			StringBuffer buf = new StringBuffer();
			// Each date makes a separate bank query, yet only the last date's result is returned;
			// any date with no result stops with an error.
			for (String date : dateList) {
				serialList = transService.checkSerialno(sc, pvList.get(0),date);
				if (ListUtils.isEmpty(serialList)) {
					throw new CommonException("银行接口【根据日期查询流水】无返回信息！");
				}
			}
			return serialList;
		}
	}
	/**
	 * 查询收款人银行账号的户名，当前未实现，返回 null
	 */
    @Override
    public String queryPayeeAcctNameInBank(Session sc, PayVoucher p) throws Exception {
        return null;
    }

    @Override
    public void acceptCommonSignPayVoucherSuccNoWorkFlow(final Session sc, List<PayVoucher> payVoucherList) throws Exception {
    	if(ListUtils.isEmpty(payVoucherList)){
    		return;
    	}
    	// Only the first voucher is checked, so the batch is expected to share one administrative
    	// division.
    	if(!finService.isInDay(payVoucherList.get(0))){
    		throw new FinIsinDayException("当前时间不在财政【"+
    		payVoucherList.get(0).getAdmdiv_code()
    		+"】日始日终时间之内！");
    	}
    	long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");	
    	long requestBillTypeId = Parameters.getLongParameter("pay.billtype.payrequest");	
    	List<PayRequest> requests = new  ArrayList<PayRequest>();
    	// If the first voucher has no details loaded, details are loaded for the whole batch;
    	// otherwise every voucher is assumed to carry its own.
    	if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
    		long[] ids = BillUtils.getBillIds(payVoucherList);
        	requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,ids,null);
    		PbUtil.setBillDetails(payVoucherList,requests, "pay_voucher_id");
    	}else{
    		for(PayVoucher voucher : payVoucherList){
    			requests.addAll((Collection<? extends PayRequest>) (Collection) voucher.getDetails());
    		}
    	}
    	
    	updateAcceptPayVoucher(sc, payVoucherList, requests);
    	// Vouchers are accepted before they are signed and sent.
    	signAndSendPayVoucherByNoFlow(sc,payVoucherList,1);
    }

	@Override
	public void acceptCommonSignPayVoucherSucc(Session sc, final List<PayVoucher> payVoucherList, int recordType,boolean isTrans) {
		final TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("+++++++支付开始");
    	if(ListUtils.isEmpty(payVoucherList)){
    		return;
    	}
    	if(!finService.isInDay(payVoucherList.get(0))){
    		throw new FinIsinDayException("当前时间不在财政【"+
    		payVoucherList.get(0).getAdmdiv_code()
    		+"】日始日终时间之内！");
    	}
    	long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
    	final long requestBillTypeId = Parameters.getLongParameter("pay.billtype.payrequest");
    	if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
    		long[] ids = BillUtils.getBillIds(payVoucherList);
        	List<PayRequest> requests = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,ids,null);
    		PbUtil.setBillDetails(payVoucherList,requests, "pay_voucher_id");
    	}
    	
    	final StringBuffer vouCodeStr = new StringBuffer();
    	final List<PayVoucher> list = new ArrayList<PayVoucher>();
    	// Each voucher runs in its own small transaction, so one failure does not undo vouchers
    	// already paid; failures are gathered and thrown together after the loop.
    	for(final PayVoucher payVoucher : payVoucherList){
    		try {
    			smallTrans.newTransExecute(new ISmallTransService() {
					
    				public void doExecute() throws Exception {
						
						int condrolDays = PbParameters.getIntParameter("pb.trans.notTransDay",payVoucher.getAdmdiv_code());
						if(condrolDays<0){
								throw new PbException("参数:pb.trans.notTransDay 配置不合法!");
						}
							// A value of 0 turns the age check off; for example with 30, a voucher
							// dated 31 days ago is refused. If the date cannot be parsed the age
							// stays 0 and the voucher passes.
							if(condrolDays>0)
							{
								int day = 0;
								try {
									day = DateTimeUtils.daysBetween(payVoucher.getVou_date(), DateTimeUtils.TransLogDateTime());
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								if(day>condrolDays){
									throw new PbException("有凭证超过["+condrolDays+"]天未支付，请重新选择支付数据！");									
								}
							}
						lockBillForTrans(sc, payVoucher, "business_type", 1, payVoucher.getBusiness_type());
	    				List<Billable> detailList = payVoucher.getDetails();
	    				List<PayRequest> reqList = new ArrayList<PayRequest>();
	    				for (Billable bill:detailList) {
	    					reqList.add((PayRequest)bill);
	    				}
						//先走工作流
	    				TimeCalculator tc = new TimeCalculator(log);
	    				tc.start();
	    				tc.middle("+++++++++++++走工作流开始");
                        // The list is reused across vouchers, so it is cleared first; the workflow
                        // calls must see only the current voucher.
                        list.removeAll(list);
                        list.add(payVoucher);
                        // A voucher with no task id has no process instance yet, so one is created
                        // before it is signalled.
                        if(payVoucher.getTask_id()<=0){
                            workflow.createProcessInstance(sc, "PB_PAY_VOUCHER", list ,false);
                        }
                        workflow.signalProcessInstance(sc, list, 2, "转账");
	    				tc.middle("+++++++++++++走工作流耗时:");
	    				
	    				total.middle("+++++++++++调用银行核心系统转账开始");
						//再走银行
						//确认交易类型 
						String cashCode=ElementUtil.getEleValue("SET_MODE", "现金", payVoucher.getAdmdiv_code());
						if(StringUtil.isEmpty(cashCode)){
							throw new CommonException("没有配置【现金】资金结算拨付方式！  请先配置！");
						}
						// Cash settlement with a positive amount pays from the advance account,
						// which is copied onto the voucher and every request so they stay
						// consistent; cash with zero or negative amount uses trade type 23, and
						// other modes keep a preset trade type or choose 0 for positive amounts
						// and 23 otherwise.
						if(cashCode.equals(payVoucher.getSet_mode_code())&&payVoucher.getPay_amount().signum()==1){
							BankAccount bankAccount = BankAccountValueSetUtil.getAdvanceAccount(payVoucher, sc);
							payVoucher.setAdvance_account_bank(bankAccount.getBank_name());
	                        payVoucher.setAdvance_account_no(bankAccount.getAccount_no());
	                        payVoucher.setAdvance_account_name(bankAccount.getAccount_name());
	                        payVoucher.setTrade_type(1);
	                        for(PayRequest tempRequset:reqList){
	                        	tempRequset.setAdvance_account_bank(bankAccount.getBank_name());
	                        	tempRequset.setAdvance_account_no(bankAccount.getAccount_no());
	                        	tempRequset.setAdvance_account_name(bankAccount.getAccount_name());
	                        }
						}else if(cashCode.equals(payVoucher.getSet_mode_code())){
							payVoucher.setTrade_type(23);
						}else if(payVoucher.getTrade_type()==0){
							payVoucher.setTrade_type(payVoucher.getPay_amount().signum()==1?0:23);
						}
						log.info("凭证号："+payVoucher.getPay_voucher_code());
						TransReturnDTO transResult = null;
						transResult = transService.manTrans(sc, payVoucher);
						
	    				PbUtil.batchSetValue(reqList,"agent_business_no", payVoucher.getAgent_business_no());
	    				
	    				total.middle("+++++++++++调用银行核心系统转账耗时：");
	    				if(transResult != null && transResult.getResStatus()==0){
		    				//更新凭证信息
		    				List<PayVoucher> vouList = new ArrayList<PayVoucher>();
		    				vouList.add(payVoucher);
		        			updateAcceptPayVoucher(sc, vouList, reqList);
	    				}else{
	    					// Any non-zero status, or a null result, rolls back this voucher's
	    					// small transaction, including the lock and workflow signal above, and
	    					// is collected as a failure instead of stopping the loop.
	    					throw new PbTransBusinessException(transResult.getResMsg());
	    				}
	    			}});
			} catch (PbTransSucceedException e) {
				log.error(e);
			}catch (SocketTimeoutException e) {

				log.error(e);
				vouCodeStr.append(e.getMessage());
			} catch (Exception e) {
				log.error("支付失败：原因："+e.getMessage(),e);
				// Other failures record the bank response message on the voucher before the error
				// is added to the summary.
				updateTradeResMsg(sc, payVoucher);
				vouCodeStr.append("【"+payVoucher.getCode()+"】:"+e.getMessage());
			}
    	}
    	// The summary holds one entry per failed voucher, so callers see all failures at once
    	// after the successful ones have committed.
    	if(vouCodeStr.length()!=0){
    		throw new CommonException("",vouCodeStr.toString());
    	}
    	log.debug("支付完成");
    	total.stop();
	}
	
	/**
	 * Returns the next value of a sequence cycling from 0 to 99999999, left-padded to eight
	 * digits, creating the sequence on first use.
	 */
	public static String getTipsTraNo(Session sc){
		String pb_tips_tra_no = "SEQ_PB_TIPS_TRA_NO";
		PbIdGen.genSeqIfNotExists(sc, pb_tips_tra_no, 0L, 99999999L, 1L, true);
		String traNo = PbIdGen.genStrId(pb_tips_tra_no);
		traNo = StringUtil.leftPadCut(traNo, 8, '0');
		return traNo;
	}
	
	@Override
	public void sendFullSignsForwardPayVoucher(final Session sc,  List<PayVoucher> payVoucherList,String decOrgType,boolean isFlow){
		// The list must not be empty here, unlike the accept methods, which return early.
		if(ListUtils.isEmpty(payVoucherList.get(0).getDetails())){
    		long[] ids = BillUtils.getBillIds(payVoucherList);
    		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");	
        	List<PayRequest> requestList = (List<PayRequest>) payCommonService.loadDetailsByBill(sc, billTypeId,ids,null);
    		PbUtil. setBillDetails(payVoucherList,requestList, "pay_voucher_id");
    	}
		String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
		final AsspOperator asspOperator = new AsspOperatorAdapter();
		StringBuffer errorBuffer=new StringBuffer();
		String errorMessage="";
		for (final PayVoucher payVoucher : payVoucherList) {
			
			final PayVoucher p = payVoucher;
			XmlAssembleHandler assembleHandler=new XmlAssembleHandler();
			try {
				String msg = assembleHandler.getVoucherXml(sc, p, (String) PlatformUtils.getProperty(p, "admdiv_code")+"_"+(String) PlatformUtils.getProperty(p, "vt_code"));
				// The XML is prefixed with "0" and encoded in GBK, then Base64, before it goes to
				// the channel.
				String fsMsg="0"+msg;
				final byte[] requestMessage=Base64.encode(fsMsg.getBytes("GBK"));
				final Session session=sc;
				smallTrans.newTransExecute(new ISmallTransService() {
	
					
					public  void doExecute() throws Exception {
						byte[] rv = asspOperator.requestData(p.getAdmdiv_code(), srcOrgType,decOrgType, requestMessage);
						if (rv == null)
							throw new Exception("同步绿色通道未返回回执结果!");
						// The first four characters of the receipt are a status code and the rest
						// is the message; "9999" in that prefix marks a rejected forward. A
						// receipt shorter than four characters throws from substring and is
						// counted as a failed voucher.
						String rvv = new String(rv, "GBK").substring(4);
						if (rv == null||(new String(rv, "GBK").substring(0, 4).equals("9999"))) {
							throw new Exception(rvv+"");
						}
						// forward_flag is saved together with last_ver, and only after the receipt
						// shows success.
						p.setForward_flag(1);
						List<String> updateFields=new ArrayList<String>(2);
						updateFields.add("last_ver");
						updateFields.add("forward_flag");
						List<PayVoucher> payList =new ArrayList<PayVoucher>(); 
						payList.add(p);
						billEngine.updateBill(session, updateFields, payList, false);
					}
				});
				
			} catch (Exception e) {
				// Only the last failure's message is kept, while every failed voucher code is
				// listed.
				errorMessage=e.getMessage();
				log.error("转发失败", e);
				errorBuffer.append(p.getPay_voucher_code()+",");
			}
			
		}
		if(StringUtil.isEmpty(errorBuffer.toString())){
			return;
		}
		// Drops the trailing comma after the last voucher code.
		errorBuffer.deleteCharAt(errorBuffer.length()-1);
		throw new RuntimeException("凭证号为"+errorBuffer+"发送失败,失败原因"+errorMessage);
	}
	
}

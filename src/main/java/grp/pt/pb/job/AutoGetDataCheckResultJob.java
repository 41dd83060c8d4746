/*
 * Quartz job that downloads review-result messages for each administrative division and acts on
 * them. execute gates each run through the static count, flag and interrupt fields: the first
 * trigger always runs, and later triggers run only once a getData pass has set flag. Nothing in
 * this class clears flag afterwards. getData reloads the division list and fetches one message per
 * division. For type 9003, every voucher whose result is not 1 goes to checkResultVoucher. For
 * type 9002, vouchers that qualify are looked up as ACCREDIT_VT_CODE vouchers and returned through
 * the ASSP operator. The cached Session is shared by all runs.
 */
package grp.pt.pb.job;

import grp.pt.bill.ConditionObj;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Where;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.IBaseBizService;
import grp.pt.pb.common.JobManage;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.pb.util.XMLVoucherHandler;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.StringUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class AutoGetDataCheckResultJob implements JobManage{
	public static Logger logger = Logger.getLogger(AutoGetDataCheckResultJob.class);
	 private static boolean interrupt = false;
	 private static int count=0;
	 
	 public static boolean flag = false;
	 
	 /**
	  * Replaced on each initAdmdivList call and read by getData; it is static, so all instances
	  * share it.
	  */
	 private static List<AdmdivDTO> admList=null;
	 
		private static IBaseBizService baseBizService;
	static{
		baseBizService = StaticApplication.getBaseBizService();
	}
	
	/**
	 * Created on the first allowed run and reused after that.
	 */
	private static Session sc = null;
	
	@Override
	public void execute(JobExecutionContext arg0) throws JobExecutionException {
		// The first trigger always runs; later triggers run only after a previous getData pass
		// finished and set flag.
		if(count==0){
			interrupt = false;
			count++;
		}else if(flag){
			interrupt = false;
		}else{
			interrupt = true;
		}
		if(!interrupt){
			if(sc == null){
				sc = SessionUtil.getSession();
				sc.setCurrMenuId(99062);
			}
			this.getData();
		}
	}
	
	//获取各区划的审核结果报文并处理
	public synchronized void getData() {
		// When loading fails or the list is empty, the pass is skipped, but flag is still set at
		// the end.
		if(this.initAdmdivList()){
			for(AdmdivDTO a : admList){
				try {
					// An exception for one division is logged in the catch, and the loop moves on
					// to the next division.
					XMLVoucherHandler xmlVou = StaticApplication.getBaseBizService().getData(a.getAdmdiv_code());
					XMLVoucherHandler.VoucherBody voucherBody = xmlVou.getVoucherBody();
					if(voucherBody.getMsgtype().equals("9003")){ //审核结果
						List<XMLVoucherHandler.Voucher> vouchers =  voucherBody.getVouchers();
						for(XMLVoucherHandler.Voucher v : vouchers){
							logger.info("凭证号："+v.getVoucherno());
							logger.info("区划："+v.getAdmdivcode());
							logger.info("审核结果编码：" + v.getResult());
							logger.info("备注："+ v.getRemark());
							// Result 1 needs no action; every other result is passed on.
							if (v.getResult() != 1) {
								StaticApplication.getPayService().checkResultVoucher(sc,v.getVoucherno(), v.getAdmdivcode(), v.getResult(),v.getRemark());
							}
						}
					}else if(voucherBody.getMsgtype().equals("9002")){
						List<XMLVoucherHandler.Voucher> vouchers =  voucherBody.getVouchers();
						for(XMLVoucherHandler.Voucher v : vouchers){
							logger.info("凭证号："+v.getVoucherno());
							logger.info("区划："+v.getAdmdivcode());
							logger.info("审核结果编码：" + v.getResult());
							logger.info("备注："+ v.getRemark());
							// The condition short-circuits, so the remark is read only when the
							// result is not 0.
							if(v.getResult() == 0 || v.getRemark().indexOf("凭证当前处于人工审核中")>-1){
								ConditionObj obj = new ConditionObj();
								obj.and("pay_voucher_code","=",v.getVoucherno(),null);
								obj.and("admdiv_code","=",v.getAdmdivcode(),null);
								obj.and("vt_code","=",VtConstant.ACCREDIT_VT_CODE,null);
								List<PayVoucher> voucherList = loadPayVoucherByObj(sc, obj);
								if (ListUtils.isEmpty(voucherList)) {
									logger.error("未找到8202凭证：" + v.getVoucherno());
									continue;
								}
								AsspOperator asspOperator = new AsspOperatorAdapter();
								String[] voucherNos = new String[] { v.getVoucherno() };
								// Only the first matching voucher is used; an empty match is
								// logged and skipped.
								String[] errMsg = new String[]{StringUtils.isEmpty(voucherList.get(0).getRemark())?"自动补录退回原因：审核作废":voucherList.get(0).getRemark()};
								asspOperator.asspReturnVoucher(v.getAdmdivcode(), voucherList.get(0).getYear(), VtConstant.ACCREDIT_VT_CODE,voucherNos, errMsg);
							}
						}
						logger.info("当前下载的数据是9002审核报文！");

					} else {
						logger.error("当前下载的数据不是9003或9002审核报文！");
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		// Set even after a failed or skipped pass, which lets the next trigger run.
		flag = true;
	}
	
	public static boolean initAdmdivList(){
		try {
			admList = StaticApplication.getFinService().loadAllAdmdiv();
		} catch (Exception e) {
			logger.error("获取财政列表异常："+e.getMessage());
			return false;
		}
		if(ListUtils.isEmpty(admList)){
			logger.error("获取财政列表为空！");
			return false;
		}
		return true;
	}
	
	public List<PayVoucher> loadPayVoucherByObj(Session sc,ConditionObj obj) {
		// The bill type id comes from the pay.billtype.payvoucher parameter, and the obj
		// conditions become the where and order clauses passed to the bill engine.
		long billTypeId = Parameters.getLongParameter("pay.billtype.payvoucher");
		Where where = new Where();
		SQLUtil.addCondition(where, obj);
		OrderBy order = SQLUtil.convertOrder(obj);
		return (List<PayVoucher>) StaticApplication.getBillEngine().loadBillByBillType(
				sc, billTypeId, new ArrayList<>(), where, order, null);
	}
}

/*
 * Rebuilds plan balances and keeps the monthly plan totals up to date. Recalculation first clears
 * every balance for the region and year. It then replays each agency's plan details and pay
 * requests into the balance service and rewrites their str_plan_id through the bill engine. Each
 * unit of work runs through smalTrans.notSupportedTransExecute. The file also reads balances for a
 * comma-separated list of plan ids.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillEngine;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.RecalculateService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.plan.PlanDetailService;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class RecalculateServiceImpl implements RecalculateService {
	private static Logger log = Logger
			.getLogger(RecalculateServiceImpl.class);
	private PlanDetailService planDetailService  = null;
	private BalanceService balanceService = null;
	private PayService payService = null;
	private BillEngine billEngine = null;
	ISmalTrans smalTrans = null;
	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}
	public void setPlanDetailService(PlanDetailService planDetailService) {
		this.planDetailService = planDetailService;
	}
	
	public void setBalanceService(BalanceService balanceService) {
		this.balanceService = balanceService;
	}
	public void setPayService(PayService payService) {
		this.payService = payService;
	}
	public void setSmalTrans(ISmalTrans smalTrans) {
		this.smalTrans = smalTrans;
	}
	/**
	 * 额度重算
	 */
	public void recalculateBalance(final Session sc,final String admdivCode)throws Exception{
		log.info("清除所有额度");
		try {
		// The clear runs as its own unit before any agency is processed. A failure here stops the
		// recalculation with a PbException.
		this.smalTrans.notSupportedTransExecute(new ISmallTransService(){
			@Override
			public void doExecute() throws Exception {
				balanceService.clearAllBalance(sc, admdivCode,sc.getBusiYear());
				
			}
			
		});
		}catch(Exception ex){
			throw new PbException("清除所有额度失败：原因" +ex.getMessage());
		}
		TimeCalculator total = new TimeCalculator(log);
		total.start();
		total.middle("额度重算开始");
		// Each agency is handled in a separate notSupportedTransExecute call. The first exception
		// is rethrown as a PbException, and the remaining agencies are skipped.
		final List<Map<String, String>> allAgency = this.planDetailService.loadAllAgency(sc.getBusiYear(), admdivCode);
		for(final Map<String, String> agency : allAgency){
			try {
			this.smalTrans.notSupportedTransExecute(new ISmallTransService(){
				@Override
				public void doExecute() throws Exception {
					List<String> updateFields = new ArrayList<String>();
					// Only the str_plan_id field is written back to each bill after the balance
					// service has processed it.
					updateFields.add("str_plan_id");
					String agencyCode = agency.get("agency_code");
					List<PlanDetail> planDetails = planDetailService.loadPlanDetailsByAgency(sc, agencyCode, admdivCode);
					if(!ListUtils.isEmpty(planDetails)){
						balanceService.saveBalanceEntrance(sc, planDetails);
						billEngine.updateBill(sc, updateFields, planDetails,false);
					}
					List<PayRequest> requests = payService.loadPayRequestByAgencyCode(sc, agencyCode, admdivCode,"1");
					// Requests loaded with kind "2" are fed to the balance service before those
					// with kind "1". The order of the two blocks below sets which entries are
					// applied first.
					List<PayRequest> requestsRef = payService.loadPayRequestByAgencyCode(sc, agencyCode, admdivCode,"2");
					if(!ListUtils.isEmpty(requestsRef)){
						balanceService.payRequestsEntrance(sc, requestsRef,false);
						billEngine.updateBill(sc, updateFields, requestsRef,false);
					}
					if(!ListUtils.isEmpty(requests)){
						balanceService.payRequestsEntrance(sc, requests,false);
						billEngine.updateBill(sc, updateFields, requests,false);
					}	
				}
			});
			}catch(Exception e){
				throw new PbException("额度重算失败：原因" +e.getMessage());
			}
		}
		log.info("额度重算结束");
		total.stop();
		}
	
		/** 
		 * 每月 更新额度表中的分月额度 
		 * @throws Exception 
		 */  
		public void monthlyBalance() throws Exception{
			// January is skipped, so plan_amount is rebuilt only from February on.
			int month = Integer.parseInt(PbUtil.getCurrDate("MM"));
			if(month > 1){
				String year = PbUtil.getCurrDate("yyyy");
				StringBuffer sbSql = new StringBuffer();
				sbSql.append("update pb_plan_balance set plan_amount = 0 ");
				// For month 3 the statement becomes "plan_amount = 0 + plan_month1_amount +
				// plan_month2_amount + plan_month3_amount", limited to rows of the current year.
				for(int i=1 ;i <= month;i++){
					sbSql.append(" + plan_month"+i+"_amount ");
				}
				sbSql.append(" where year = "+ year);
				StaticApplication.getBaseDAO().execute(sbSql.toString());
			}
		}  
		
		/** 
		 * 查询对应计划的额度信息 
		 */  
		public List<PlanBalance> queryPlanBalance(String planIds){ 
			List<Object> params = splitPlanIds(planIds);
			// One "?" placeholder is added per id. For ids [a, b] the query ends with "in(?,?)".
			StringBuffer sqlBuff = new StringBuffer("select * from pb_plan_balance where plan_id in(");
			for (int i = 0; i < params.size(); i++) {
				sqlBuff.append(i == 0 ? "?" : ",?");
			}
			sqlBuff.append(")");
			List<PlanBalance> list =  StaticApplication.getBaseDAO().queryForList(sqlBuff.toString(),
					params.toArray(), new BeanPropertyRowMapper(PlanBalance.class));
			return list;
		}

		/**
		 * Splits on commas, trims each piece, and strips one pair of surrounding single quotes,
		 * collapsing doubled quotes inside. For example, "'a', 'b''c'" gives [a, b'c].
		 */
		private List<Object> splitPlanIds(String planIds) {
			List<Object> ids = new ArrayList<Object>();
			if (planIds != null) {
				for (String id : planIds.split(",")) {
					String value = id.trim();
					if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
						value = value.substring(1, value.length() - 1).replace("''", "'");
					}
					ids.add(value);
				}
			}
			// When no ids result, for example with null input, a single empty-string parameter
			// keeps the IN list from being empty.
			if (ids.isEmpty()) {
				ids.add("");
			}
			return ids;
		}
}

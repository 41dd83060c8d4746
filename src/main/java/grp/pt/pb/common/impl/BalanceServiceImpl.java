/*
 * Keeps plan-balance records up to date: planned amounts come in from plan details and paid
 * amounts from payment requests, both recorded against a key built from element values, region
 * code and year. Each entrance reads an on/off flag for the first item's region, loads that
 * region's sorted element list, and updates pb_plan_balance by key with raw SQL. It inserts a new
 * balance through billEngine when the update touches no row. Private helpers group balances by
 * plan_id or by element string, as the control-model parameter says, and then merge them with
 * stored balances. A force flag decides whether a missing or short balance aborts the call or is
 * recorded anyway.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypes;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.common.model.Element;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.Balance;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.exception.PlanBalanceControlException;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.action.PayRequestAction;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.pb.util.ElementUtil;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.Parameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * billEngine must be injected through the setter before any method that loads or saves bills runs.
 * baseDao is looked up from the bean factory when the instance is built, so the "baseDAO" bean
 * must already exist by then.
 */
public class BalanceServiceImpl implements BalanceService {
	private Logger log = Logger.getLogger(BalanceServiceImpl.class);
	private BillEngine billEngine = null;
	
	public void setBillEngine(BillEngine billEngine) {
		this.billEngine = billEngine;
	}
	private BaseDAO baseDao = (BaseDAO)BeanFactoryUtil.getBean("baseDAO");

	/**
	 * 按照额度ID将临时额度累加到已存在的额度上并进行保存
	 * 
	 * @param sc
	 * @param tempOldBalance
	 * @param billTypeId
	 * @return
	 */
	private <T extends Balance> T groupAndSaveOldBalance(Session sc,
			T tempOldBalance, long billTypeId) {
		//根据单据id进行加减
		T balanceExist = (T) billEngine.loadBillById(sc, billTypeId,
				tempOldBalance.getId());
		// The temporary balance's id must be the id of a stored balance. The stored copy receives
		// the amounts through plus, and the temporary object is not saved itself.
		if (balanceExist == null) {
			throw new RuntimeException("无法获取指定ID的额度 "
					+ tempOldBalance.getId());
		}
		//对符合条件的进行加减
		balanceExist.plus(tempOldBalance);
		// The engine's update works on lists, so the merged balance is wrapped in a one-element
		// list.
		List<T> bills = new ArrayList<T>(1);
		bills.add(balanceExist);
		billEngine.updateBill(sc, null, bills, true);
		return balanceExist;
	}

	/**
	 * 按照计划ID或要素进行汇总生成计划额度并进行保存
	 * 
	 * @param sc
	 * @param tempNewBalance
	 * @param billTypeId
	 * @param admdiv_code
	 * @return
	 */
	private <T extends Balance> T groupAndSaveNewBalance(Session sc,
			T tempNewBalance, long billTypeId, String admdiv_code) {

		T balanceExist = null;
		// 计划额度控制方式： 1、plan_id控制 or 2、要素控制
		int controlModel = PbParameters.getIntParameter("plan.planbalance.control.model");
		// The control model is read again on every call. Any value other than 1 or 2 aborts before
		// anything is loaded or saved.
		if (!(controlModel == 1 || controlModel == 2)) {
			throw new PbException("系统参数表额度控制模式配置有误，不为1(plan_id)或2(要素)！");
		}
		if (controlModel == 1) {
			//选择按计划ID进行流程控制，直接用id进行查询，计划id一般是全局唯一的
			// 全局唯一的PlanId
			long planId = tempNewBalance.getId();
			// A primitive id of 0 is taken to mean the plan id was never set.
			if(planId == 0) {
				throw new RuntimeException("使用plan_id模式生成计划额度，plan_id不存在！");
			}
			// In plan_id mode the balance's own id is the lookup key. A stored row with that id
			// receives the amounts; otherwise the temporary balance is inserted as it is.
			balanceExist = (T) billEngine.loadBillById(sc, billTypeId, planId);
		
			//不存在，则进行新增
			if (balanceExist == null) {
				try {
					billEngine.saveBill(sc, tempNewBalance);
					balanceExist = tempNewBalance;
				} catch (Exception e) {
					throw new PbException("使用plan_id模式生成计划额度，保存计划额度异常！");
				}
			} else {
				//若已经存在，进行更新
				balanceExist.plus(tempNewBalance);
				List<T> bills = new ArrayList<T>(1);
				bills.add(balanceExist);
				billEngine.updateBill(sc, null, bills, false);
			}
		} else {// 严格按要素模式进行控制
			List<Element> elements = getElementListByBillTypeId(billTypeId, admdiv_code);
			String eleStr = tempNewBalance.getEleStr(elements);//获取要素字符串
			Where where = new Where().addLogic(new Eq("ele_str", sqlString(eleStr)));//按要素字符串和地区编码查询
			where.add(new Eq("and admdiv_code", sqlString(admdiv_code)));
			List<T> existedBalances = (List<T>) billEngine.loadBillByBillTypeWithoutRight(sc,
					billTypeId, null, where, null, null);
			
			if(existedBalances == null || existedBalances.isEmpty()) {
				// In element mode the id is cleared before insertion, because here the row is
				// found by element string and region, not by id.
				tempNewBalance.setId(0);
				try {
					billEngine.saveBill(sc, tempNewBalance);
					balanceExist = tempNewBalance;
				} catch (Exception e) {
					log.error("使用要素模式生成计划额度，保存计划额度异常！", e);
					throw new PbException("使用要素模式生成计划额度，保存计划额度异常！");
				}
			} else {//已存在额度，查询出多条时报错
				// More than one stored balance for one element string means the key no longer
				// points to a single balance, so the merge stops and names the string.
				if(existedBalances.size() > 1) {
					throw new PbException("生成计划额度，根据要素串【" + eleStr + "】查询出多个已存在计划额度！");
				}
				//设置额度值
				balanceExist = existedBalances.get(0);
				//如果已经存在的管理地区代码为空，则取入参中的管理地区代码放进旧额度里面。
				if( balanceExist.getAdmdiv_code() == null || "".equals(balanceExist.getAdmdiv_code())) {
					// A stored balance with a null or empty region code takes the caller's code
					// before it is merged and updated.
					PlatformUtils.setProperty(balanceExist, "admdiv_code", admdiv_code);
				}
				balanceExist.plus(tempNewBalance);
				List<T> bills = new ArrayList<T>(1);
				bills.add(balanceExist);
				billEngine.updateBill(sc, null, bills, false);
			}
		}
		return balanceExist;
	}

	/**
	 * 按照计划ID或计划额度的要素进行汇总，并与数据库中的计划额度合并保存
	 * 
	 * @param sc
	 * @param actions
	 * @param forceControl
	 */
	private void controlPayRequest(Session sc, List<? extends PayRequestAction> actions,
			boolean forceControl) {
		// 如果没有提交数据，直接返回，不进行计划额度控制
	if (actions == null || actions.isEmpty()) {
		// With nothing submitted, no parameters are read and nothing is written.
		return;
		}
		// 获取计划额度业务流程ID
	long billTypeId = Parameters.getLongParameter("pay.billtype.planbalance");
		// 获取当前产品流程下环节和要素关系表中的要素信息
		List<Element> elements = getElementListByBillTypeId(billTypeId, 
				actions.get(0).getPlanBalance().getAdmdiv_code());
		// 计划额度控制方式： 1、plan_id控制 or 2、要素控制
		int controlModel = PbParameters.getIntParameter("plan.planbalance.control.model");
		if(!(controlModel==1 || controlModel==2)){
			throw new PbException("系统参数表额度控制模式配置有误，不为1(plan_id)或2(要素)！");
		}
		// 按计划ID或要素串汇总的计划额度
		Map<Object, PlanBalance> planBalanceCache = new HashMap<Object, PlanBalance>();
		// 循环按计划ID或要素对预算进行汇总
		for (PayRequestAction action : actions) {
			PlanBalance tempPlanBalance = action.getPlanBalance();

			if (elements != null) {//填充要素值
				ElementUtil.fillBillElementsByOtherBill(elements, action.getNew(), tempPlanBalance);
			}
			tempPlanBalance.setBill_type_id(billTypeId);
			if (controlModel == 1) {
				// 找到计划ID
				long planId = tempPlanBalance.getPlan_id();
				// Mode 1 cannot group a detail with no plan id, so the error names the voucher and
				// the detail.
				if (planId == 0) {
					String payVoucherCode = action.getNew().getPay_voucher_code();//凭证编号
					String payRequestCode = action.getNew().getPay_request_code();//明细编号
					throw new PbException("使用plan_id模式控制额度，凭证【"+payVoucherCode+"】的明细【"+payRequestCode+"】计划ID为空！");//就是用户录入时没有获取到计划额度，所以plan_id为空
				}
				PlanBalance planBalanceExist = planBalanceCache
						.get(planId + "");
				if (planBalanceExist == null) {
					planBalanceCache.put(planId + "", tempPlanBalance);
				} else {
					planBalanceExist.plus(tempPlanBalance);
				}
			} else {
				// 找要素类型控制额度
				// 获取要素串
				String eleStr = "0:0:0:0:0";
				if (ListUtils.isNotEmpty(elements)) {
					eleStr = tempPlanBalance.getEleStr(elements);
				}
				PlanBalance planBalanceExist = planBalanceCache.get(eleStr);
				if (planBalanceExist == null) {
					planBalanceCache.put(eleStr, tempPlanBalance);
				} else {
					planBalanceExist.plus(tempPlanBalance);
				}
			}
		}
	// 将从客户端过来的数据和数据库中已经存在的进行汇总
	List<PlanBalance> listToSave = new ArrayList<PlanBalance>();
	// listToSave is filled as a side effect with the grouped balances that have no stored
	// counterpart. saveBalance then decides whether those may be inserted.
	List<PlanBalance> balancesFromDB = (List<PlanBalance>) plusBalanceFromMemoryToDB(
				sc, billTypeId, planBalanceCache, listToSave, controlModel);
		saveBalance(sc, balancesFromDB, listToSave, forceControl);
	}

	/**
	 * 将从客户端过来的数据和数据库中已经存在的进行汇总
	 * 
	 * @param sc
	 * @param billTypeId
	 * @param planBalanceCache
	 * @param listToSave
	 * @param controlModel
	 * @return
	 */
	public <T extends Balance> Collection<T> plusBalanceFromMemoryToDB(
			Session sc, long billTypeId, Map<Object, T> planBalanceCache,
			List<T> listToSave, int controlModel) {

		// Returns null, not an empty list, when there is nothing to merge.
		if (planBalanceCache == null || planBalanceCache.isEmpty()) {
			return null;
		}

		String keyStr = "";
		if (controlModel == 1) {
			keyStr = "plan_id";
		} else {
			keyStr = "ele_str";
		}
		Collection<T> balances = planBalanceCache.values();

		Where balanceIdWhere = new Where();
		// All keys go into one IN condition, so every matching stored balance is read in one
		// query.
		In in = new In(new Field(keyStr));
		// 用汇总键进行查询，把需要额度控制的额度一次性从数据库读出来
		for (Balance balance : balances) {
			// Values are stringified the same way as the cache keys, so the lookups below match.
			in.addValue(PlatformUtils.getProperty(balance,keyStr) + "");
		}
		balanceIdWhere.add(in);

		// 一次性把对应的额度信息从数据中读出
		List<T> balancesFromDB = (List<T>) billEngine
				.loadBillByBillTypeWithoutRight(sc, billTypeId, null,
						balanceIdWhere, null, null);
		// 将从客户端中提交过来的单据信息和数据库中的进行汇总，将汇总结果放到列表中
		if (!ListUtils.isEmpty(balancesFromDB)) {// 当数据库中的额度有存在的时候才汇总
			for (T balance : balancesFromDB) {
				String str = PlatformUtils.getProperty(balance,keyStr)+"";
				T balanceInMemory = planBalanceCache.get(str);
				if (balanceInMemory != null) {
					// Removing from the values view also removes the map entry, so the caller's
					// map shrinks. Example: cache keys "7" and "9", with only 7 stored: 7 is
					// merged into its stored row and dropped, and 9 is left to be queued below.
					balance.plus(balanceInMemory);
					balances.remove(balanceInMemory);
				}
			}
		}
		if (!balances.isEmpty()) {// 数据库中不存在的额度，放入待保存列表
			for (Balance balance : balances) {
				balance.setValidateFlag(false);
			}
			listToSave.addAll(balances);
		}

		return balancesFromDB;
	}

	/**
	 * 进行额度保存
	 * 
	 * @param sc
	 * @param balancesFromDB
	 * @param listToSave
	 * @param forceControl
	 */
	private void saveBalance(Session sc, List<PlanBalance> balancesFromDB,
			List<PlanBalance> listToSave, boolean forceControl) {
		try {
			// 将数据添加到数据库
			if (forceControl) {// 强行额度控制，数据库中不存在的计划额度直接新增
				// Under force control, stored balances are updated and missing ones inserted.
				// Without it, a single missing balance aborts the call before any update.
				billEngine.updateBill(sc, null, balancesFromDB, false);
				if (listToSave.size() > 0) {
					billEngine.saveBills(sc, listToSave);
				}
			} else {
				// 非强行额度控制，要求额度数据库已存在对应的计划额度
				if (listToSave.size() > 0) {// 该明细对应的计划额度还没到达
					throw new PlanBalanceControlException("", "没有该凭证对应的计划额度，非强行额度控制失败！");
				}
				billEngine.updateBill(sc, null, balancesFromDB, true);
			}
		} catch (PlanBalanceControlException e) {
			throw new PlanBalanceControlException("", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();//控制台打印异常
			throw new RuntimeException("更新计划额度异常！");// 其他异常
		}
	}

	/**
	 * Uses the first business type whose region code equals admdiv_code, and returns null when
	 * none matches. Sorting by code gives element strings built from this list the same order on
	 * every call.
	 */
	public List<Element> getElementListByBillTypeId(long billTypeId, String admdiv_code) {
		// 根据billTypeId获取对应的要素列表
		BillType billType = BillTypes.getInstance().getBillTypeById(
				billTypeId);
		// 获取当前产品流程下环节和要素关系表中的要素信息
		List<BizType> bizTypes = billType.getBizTypes();
		//根据地区编码，获取对应的环节要素配置
		for (BizType bizType : bizTypes) {
			if(bizType.getAdmdiv_code().equals(admdiv_code)){
				List<BizTypeElement> bizTypeElements = bizType.getElements();
				List<Element> elements = new ArrayList<Element>();
				for (BizTypeElement bizTypeElement : bizTypeElements) {
					Element element = bizTypeElement.getElement();
					elements.add(element);
				}
				// 按要素编码排序，确保所有的要素按同一个顺序获取
				Collections.sort(elements, new Comparator<Element>() {
					@Override
					public int compare(Element e1, Element e2) {
						return e1.getCode().compareTo(e2.getCode());
					}
				});
				return elements;
			}
		}
		return null;
	}

	@Override
	public void saveBalanceEntrance(Session sc, List<PlanDetail> details) throws Exception {
		// details must not be empty: the first detail's region decides both the on/off flag and
		// the element configuration for all details.
		int isCreate = PbParameters.getIntParameter("plan.isCreatePlanBalance", details.get(0).getAdmdiv_code());
		if (isCreate == 0)
			return;
		// 获取计划额度业务流程ID
		long billTypeId = Parameters.getLongParameter("pay.billtype.planbalance");
		// 获取当前产品流程下环节和要素关系表中的要素信息
		List<Element> elements = getElementListByBillTypeId(billTypeId, details.get(0).getAdmdiv_code());
		for(PlanDetail detail : details){
			// 通过性质分类，计划类型等参数初始化计划额度信息
			PlanBalance balance = newPlanBalance(detail);
			// 填充要素
			ElementUtil.fillBillElementsByOtherBill(elements, detail, balance);
			balance.setBill_type_id(billTypeId);
			// 生成的计划额度的key串Id
			String control_key = "";
			// The key is the element string followed by the region and the year, e.g. element
			// string E, region R and year Y give "E:R:Y". This same key is matched by the update
			// and stored on the detail.
			control_key = balance.getEleStr(elements);
			// key ： ele_str (要素串+地区编码+年度)
			control_key += ":" + detail.getAdmdiv_code() + ":" + detail.getYear();
			balance.setEle_str(control_key);
			
			//判断是否是当前月份，是否需要更新计划额度 start ************
			String now_month = PbUtil.getCurrDate("MM");
			String updateSql = "";
			// Months up to the current month count toward plan_amount, and later months go only
			// into their monthly column. For example, with the current month at 05, a month-3
			// detail raises plan_amount and plan_month3_amount, while a month-8 detail raises only
			// plan_month8_amount. The column name is built from the month number.
			if(detail.getPlan_month() <= Integer.parseInt(now_month)){
				updateSql = "update pb_plan_balance set plan_amount = plan_amount + "+balance.getPlan_amount()+" , plan_month"
						+detail.getPlan_month()+"_amount = plan_month"+detail.getPlan_month()+"_amount + "+balance.getPlan_month_amount(detail.getPlan_month())+
						" where ele_str = "+sqlString(control_key);
			}else{
				updateSql = "update pb_plan_balance set plan_month"
						+detail.getPlan_month()+"_amount = plan_month"+detail.getPlan_month()+"_amount +"+
						balance.getPlan_month_amount(detail.getPlan_month())+" where ele_str = "+sqlString(control_key);
			}
			//判断是否是当前月份，是否需要更新计划额度 end ****************
			int result = StaticApplication.getBaseDAO().execute(updateSql);
			//没有更新到已存在的额度时进行保存操作
			if(result == 0){
				billEngine.saveBill(sc, balance);
			}
			// The generated key is written back to the detail as its plan id.
			detail.setStr_plan_id(control_key);//设置生成的计划额度ID
		}
		
	}

	@Override
	public void payRequestsEntrance(Session sc, List<PayRequest> requests, boolean forceControl) throws Exception {
		// requests must not be empty: the first request's region decides both the on/off flag and
		// the element configuration.
		int isCreate = PbParameters.getIntParameter("plan.isCreatePlanBalance", requests.get(0).getAdmdiv_code());
		if (isCreate == 0)
			return;
		// 获取计划额度业务流程ID
		long billTypeId = Parameters.getLongParameter("pay.billtype.planbalance");
		// 获取当前产品流程下环节和要素关系表中的要素信息
		List<Element> elements = getElementListByBillTypeId(billTypeId, requests.get(0).getAdmdiv_code());
		for(PayRequest detail : requests){
			// 通过支付明细初始化计划额度信息
			PlanBalance balance = newPlanBalance(detail);
			// 填充要素
			ElementUtil.fillBillElementsByOtherBill(elements, detail, balance);
			balance.setBill_type_id(billTypeId);
			// 生成的计划额度的key串Id
			String control_key = "";
			control_key = balance.getEleStr(elements);
			// key ： ele_str (要素串+地区编码+年度)
			control_key += ":" + detail.getAdmdiv_code() + ":" + detail.getYear();
			balance.setEle_str(control_key);
			
			// 额度充足时累加已支付金额
			String updateSql = "update pb_plan_balance set add_pay_amount = add_pay_amount + "+balance.getAdd_pay_amount()+
					" where ele_str = "+sqlString(control_key)+" and plan_amount >= add_pay_amount + "+balance.getAdd_pay_amount();
			
			int result = StaticApplication.getBaseDAO().execute(updateSql);
			//额度不存在或不足
			if(result == 0){
				// A zero count has two causes, a missing balance or too little room, so a lookup
				// by key tells them apart.
				Where where = new Where().addLogic(new Eq("ele_str", sqlString(control_key)));
				List<PlanBalance> existedBalances = (List<PlanBalance>) billEngine.loadBillByBillTypeWithoutRight(sc,
						billTypeId, null, where, null, null);
				//结果为空
				if(ListUtils.isEmpty(existedBalances)){
					if (!forceControl){
						throw new PbException(balance.getEleDescription(elements)+"对应的计划额度尚未到达！");
					} else {
				    	//不存在直接进行新增条目
				    	billEngine.saveBill(sc, balance);
				    	log.info("强行控制额度成功！");
				    }
				} else {
					if (!forceControl){
						throw new PbException(balance.getEleDescription(elements)+"当前可用计划额度不足以支付！");
					} else {
					    //额度不足时直接累加已支付金额
						updateSql = "update pb_plan_balance set add_pay_amount = add_pay_amount + "+balance.getAdd_pay_amount()+
								" where ele_str = "+sqlString(control_key);
						result = StaticApplication.getBaseDAO().execute(updateSql);
				    	log.info("强行控制额度成功！");
				    }
				}
			}
			detail.setStr_plan_id(control_key);//设置生成的计划额度ID
		}
	}
	
	private PlanBalance newPlanBalance(PlanDetail detail) {
		// 计划月份
		int planMonth = detail.getPlan_month();
		// 通过性质分类，计划类型等参数初始化计划额度信息
		PlanBalance balance = new PlanBalance();
		BigDecimal planAmount = detail.getPlan_amount();
		String now_month = PbUtil.getCurrDate("MM");
		// plan_amount is set only for months up to the current one, while the monthly column is
		// always set. This matches the rule used in the update SQL of saveBalanceEntrance.
		if(detail.getPlan_month() <= Integer.parseInt(now_month)){
			balance.setPlan_amount(planAmount);//把不晚于当前月份的额度加入，进行控制
		}
		// 初始化计划年度和计划月份额度
		balance.setYear(detail.getYear());
		balance.setPlan_month_amount(planMonth, planAmount);
		balance.setAdmdiv_code(detail.getAdmdiv_code());
		// 加入账户信息进行要素控制
		balance.setPay_account_no(detail.getPay_account_no());//零户账号
		balance.setPay_account_name(detail.getPay_account_name());//零户名称
		balance.setPay_bank_id(detail.getPay_bank_id());//银行名称id
		balance.setPay_bank_code(detail.getPay_bank_code());//银行号
		balance.setPay_account_bank(detail.getPay_account_bank());//银行名称
		return balance;
	}
	
	private PlanBalance newPlanBalance(PayRequest request) {
		// 通过支付明细初始化计划额度信息
		PlanBalance balance = new PlanBalance();
		// A balance built from a payment holds the paid amount, the region and the account fields
		// only, and no plan amounts.
		balance.setAdd_pay_amount(request.getPay_amount());//付款金额
		balance.setAdmdiv_code(request.getAdmdiv_code());
		// 加入账户信息进行要素控制
		balance.setPay_account_no(request.getPay_account_no());//零户账号
		balance.setPay_account_name(request.getPay_account_name());//零户名称
		balance.setPay_bank_id(request.getPay_bank_id());
		balance.setPay_bank_code(request.getPay_bank_code());
		balance.setPay_account_bank(request.getPay_account_bank());
		return balance;
	}

	@Override
	public void clearAllBalance(Session sc,String admdivCode,int curYear) throws Exception {
		// Removes every balance for the region and year, whatever its amounts. The year is inlined
		// as a number and the region as a quoted string.
		String sql = "delete  from  pb_plan_balance  where admdiv_code = "+sqlString(admdivCode)+" and year = "+curYear;
		baseDao.execute(sql);
	}

	private static String sqlString(String value) {
		// Doubles every single quote and wraps the value in quotes, so "a'b" becomes 'a''b'. A
		// null value becomes the quoted text 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}

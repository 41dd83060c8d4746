/*
 * Holds one spending plan's amounts, keyed by plan_id: the total, the paid, accepted and cleared
 * amounts, and twelve monthly plan amounts, which can be read by month number, as running totals
 * through the addUp chain, or through getSum_plan_amount. validate runs the parent's checks first
 * and then amountValidate. Unless validateFlag is cleared, amountValidate rejects a negative
 * clearing amount and a paid amount above the running plan total up to the current month, which it
 * reads by looking up the addUp getter by property name. plus merges another balance into this one
 * field by field through reflection. Element strings are built from *_code properties and cached
 * in ele_str.
 */
package grp.pt.pb.plan;

import grp.pt.bill.BizType;
import grp.pt.common.model.Element;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.Balance;
import grp.pt.pb.common.SimpleBillType;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.exception.PlanBalanceControlException;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.NumberUtil;
import grp.pt.util.PropertyUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

public class PlanBalance extends AccountSupport implements SimpleBillType,
		Balance {
	private static final long serialVersionUID = 6381255691770094625L;
	/**
	 * Doubles as the bill id: getId and setId read and write this same field, so the constructor's
	 * setId call is what fills it.
	 */
	private long plan_id;// 主键 唯一标识
	private long budget_id;// 关联预算编号
	/**
	 * The amount fields start at zero so that plus and the running-total getters can add to them
	 * on a fresh object; a setter given null undoes this, and any later add on that field throws.
	 */
	private BigDecimal plan_amount = BigDecimal.ZERO;// 计划总金额
	private BigDecimal add_pay_amount = BigDecimal.ZERO;// 已支付金额
	private BigDecimal accept_pay_amount = BigDecimal.ZERO;
	private BigDecimal clear_pay_amount = BigDecimal.ZERO;// 清算支出金额
	private BigDecimal plan_month1_amount = BigDecimal.ZERO;// 第1月计划金额
	private BigDecimal plan_month2_amount = BigDecimal.ZERO;// 第2月计划金额
	private BigDecimal plan_month3_amount = BigDecimal.ZERO;// 第3月计划金额
	private BigDecimal plan_month4_amount = BigDecimal.ZERO;// 第4月计划金额
	private BigDecimal plan_month5_amount = BigDecimal.ZERO;// 第5月计划金额
	private BigDecimal plan_month6_amount = BigDecimal.ZERO;// 第6月计划金额
	private BigDecimal plan_month7_amount = BigDecimal.ZERO;// 第7月计划金额
	private BigDecimal plan_month8_amount = BigDecimal.ZERO;// 第8月计划金额
	private BigDecimal plan_month9_amount = BigDecimal.ZERO;// 第9月计划金额
	private BigDecimal plan_month10_amount = BigDecimal.ZERO;// 第10月计划金额
	private BigDecimal plan_month11_amount = BigDecimal.ZERO;// 第11月计划金额
	private BigDecimal plan_month12_amount = BigDecimal.ZERO;// 第12月计划金额
	private String admdiv_code;// 行政区划代码
	private long hold1_id;
	private long hold2_id;
	private long hold3_id;
	/**
	 * Cached colon-joined element values; null or an empty string counts as not yet built.
	 */
	private String ele_str;

	@Override
	public String getAdmdiv_code() {
		return admdiv_code;
	}

	@Override
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	public long getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(long planId) {
		this.plan_id = planId;
	}

	public long getBudget_id() {
		return budget_id;
	}

	public void setBudget_id(long budgetId) {
		this.budget_id = budgetId;
	}


	public BigDecimal getPlan_amount() {
		return plan_amount;
	}

	public void setPlan_amount(BigDecimal planAmount) {
		this.plan_amount = planAmount;
	}

	public BigDecimal getAdd_pay_amount() {
		return add_pay_amount;
	}

	public void setAdd_pay_amount(BigDecimal addPayAmount) {
		this.add_pay_amount = addPayAmount;
	}

	public BigDecimal getAccept_pay_amount() {
		return accept_pay_amount;
	}

	public void setAccept_pay_amount(BigDecimal acceptPayAmount) {
		this.accept_pay_amount = acceptPayAmount;
	}

	public BigDecimal getClear_pay_amount() {
		return clear_pay_amount;
	}

	public void setClear_pay_amount(BigDecimal clearPayAmount) {
		this.clear_pay_amount = clearPayAmount;
	}

	public BigDecimal getPlan_month1_amount() {
		return plan_month1_amount;
	}

	/**
	 * The running-total chain starts here: each addUp_monthN getter adds month N to the result for
	 * month N-1, so month 3 is month1 + month2 + month3, e.g. 100 + 200 + 50 = 350. validSavePay
	 * reaches these getters by property name, so renaming them breaks that check.
	 */
	public BigDecimal getAddUp_month1_amount() {
		return plan_month1_amount;
	}

	public void setPlan_month1_amount(BigDecimal planMonth1Amount) {
		this.plan_month1_amount = planMonth1Amount;
	}

	public BigDecimal getPlan_month2_amount() {
		return plan_month2_amount;
	}

	public BigDecimal getAddUp_month2_amount() {
		return getAddUp_month1_amount().add(plan_month2_amount);
	}

	public void setPlan_month2_amount(BigDecimal planMonth2Amount) {
		this.plan_month2_amount = planMonth2Amount;
	}

	public BigDecimal getPlan_month3_amount() {
		return plan_month3_amount;
	}

	public BigDecimal getAddUp_month3_amount() {
		return getAddUp_month2_amount().add(plan_month3_amount);
	}

	public void setPlan_month3_amount(BigDecimal planMonth3Amount) {
		this.plan_month3_amount = planMonth3Amount;
	}

	public BigDecimal getPlan_month4_amount() {
		return plan_month4_amount;
	}

	public BigDecimal getAddUp_month4_amount() {
		return getAddUp_month3_amount().add(plan_month4_amount);
	}

	public void setPlan_month4_amount(BigDecimal planMonth4Amount) {
		this.plan_month4_amount = planMonth4Amount;
	}

	public BigDecimal getPlan_month5_amount() {
		return plan_month5_amount;
	}

	public BigDecimal getAddUp_month5_amount() {
		return getAddUp_month4_amount().add(plan_month5_amount);
	}

	public void setPlan_month5_amount(BigDecimal planMonth5Amount) {
		this.plan_month5_amount = planMonth5Amount;
	}

	public BigDecimal getPlan_month6_amount() {
		return plan_month6_amount;
	}

	public BigDecimal getAddUp_month6_amount() {
		return getAddUp_month5_amount().add(plan_month6_amount);
	}

	public void setPlan_month6_amount(BigDecimal planMonth6Amount) {
		this.plan_month6_amount = planMonth6Amount;
	}

	public BigDecimal getPlan_month7_amount() {
		return plan_month7_amount;
	}

	public BigDecimal getAddUp_month7_amount() {
		return getAddUp_month6_amount().add(plan_month7_amount);
	}

	public void setPlan_month7_amount(BigDecimal planMonth7Amount) {
		this.plan_month7_amount = planMonth7Amount;
	}

	public BigDecimal getPlan_month8_amount() {
		return plan_month8_amount;
	}

	public BigDecimal getAddUp_month8_amount() {
		return getAddUp_month7_amount().add(plan_month8_amount);
	}

	public void setPlan_month8_amount(BigDecimal planMonth8Amount) {
		this.plan_month8_amount = planMonth8Amount;
	}

	public BigDecimal getPlan_month9_amount() {
		return plan_month9_amount;
	}

	public BigDecimal getAddUp_month9_amount() {
		return getAddUp_month8_amount().add(plan_month9_amount);
	}

	public void setPlan_month9_amount(BigDecimal planMonth9Amount) {
		this.plan_month9_amount = planMonth9Amount;
	}

	public BigDecimal getPlan_month10_amount() {
		return plan_month10_amount;
	}

	public BigDecimal getAddUp_month10_amount() {
		return getAddUp_month9_amount().add(plan_month10_amount);
	}

	public void setPlan_month10_amount(BigDecimal planMonth10Amount) {
		this.plan_month10_amount = planMonth10Amount;
	}

	public BigDecimal getPlan_month11_amount() {
		return plan_month11_amount;
	}

	public void setPlan_month11_amount(BigDecimal planMonth11Amount) {
		this.plan_month11_amount = planMonth11Amount;
	}

	public BigDecimal getAddUp_month11_amount() {
		return getAddUp_month10_amount().add(plan_month11_amount);
	}

	public BigDecimal getPlan_month12_amount() {
		return plan_month12_amount;
	}

	public BigDecimal getAddUp_month12_amount() {
		return getAddUp_month11_amount().add(plan_month12_amount);
	}

	public void setPlan_month12_amount(BigDecimal planMonth12Amount) {
		this.plan_month12_amount = planMonth12Amount;
	}

	public long getHold1_id() {
		return hold1_id;
	}

	public void setHold1_id(long hold1Id) {
		this.hold1_id = hold1Id;
	}

	public long getHold2_id() {
		return hold2_id;
	}

	public void setHold2_id(long hold2Id) {
		this.hold2_id = hold2Id;
	}

	public long getHold3_id() {
		return hold3_id;
	}

	public void setHold3_id(long hold3Id) {
		this.hold3_id = hold3Id;
	}

	/**
	 * Maps 1 to 12 onto the matching month field; any other value throws, which also bounds
	 * getSum_plan_amount.
	 */
	public BigDecimal getPlan_month_amount(int month) {
		switch (month) {
		case 1:
			return plan_month1_amount;
		case 2:
			return plan_month2_amount;
		case 3:
			return plan_month3_amount;
		case 4:
			return plan_month4_amount;
		case 5:
			return plan_month5_amount;
		case 6:
			return plan_month6_amount;
		case 7:
			return plan_month7_amount;
		case 8:
			return plan_month8_amount;
		case 9:
			return plan_month9_amount;
		case 10:
			return plan_month10_amount;
		case 11:
			return plan_month11_amount;
		case 12:
			return plan_month12_amount;
		default:
			throw new RuntimeException("月份参数有误，请传入1-12！");
		}
	}

	public void setPlan_month_amount(int month, BigDecimal amount) {
		switch (month) {
		case 1:
			setPlan_month1_amount(amount);
			break;
		case 2:
			setPlan_month2_amount(amount);
			break;
		case 3:
			setPlan_month3_amount(amount);
			break;
		case 4:
			setPlan_month4_amount(amount);
			break;
		case 5:
			setPlan_month5_amount(amount);
			break;
		case 6:
			setPlan_month6_amount(amount);
			break;
		case 7:
			setPlan_month7_amount(amount);
			break;
		case 8:
			setPlan_month8_amount(amount);
			break;
		case 9:
			setPlan_month9_amount(amount);
			break;
		case 10:
			setPlan_month10_amount(amount);
			break;
		case 11:
			setPlan_month11_amount(amount);
			break;
		case 12:
			setPlan_month12_amount(amount);
			break;
		default:
			throw new RuntimeException("月份参数有误，请传入1-12！");
		}
	}

	/**
	 * Recursive running total that gives the same result as the addUp chain: month 3 gives sum(2)
	 * + month3 = (month1 + month2) + month3. A month of 1 or less goes straight to
	 * getPlan_month_amount, so 0 or a negative month throws there, and a month above 12 throws
	 * once its own month amount is read.
	 */
	public BigDecimal getSum_plan_amount(int month) {
		if (month > 1) {
			return getSum_plan_amount(month - 1).add(getPlan_month_amount(month));
		} else {
			return getPlan_month_amount(month);
		}
	}

	/**
	 * Uses the cached string when present; otherwise it builds one with the no-argument getEleStr
	 * and stores it.
	 */
	public String getEle_str() {
		if (this.ele_str == null || this.ele_str.length() < 1)
			this.ele_str = getEleStr();
		return ele_str;
	}
	
	@Override
	public String getEleStr(List<Element> elements) {
		// Builds only while nothing is cached, so once a string is set, later calls return it even
		// for a different element list. Each element code is lower-cased and given the suffix
		// _code to name a property: codes AGENCY and FUND_TYPE read agency_code and fund_type_code
		// and join them as value1:value2.
		if (this.ele_str == null || this.ele_str.length() < 1) {
			StringBuffer eleStr = new StringBuffer();
			for (Element ele : elements) {
				String attrName = ele.getEle_code().toLowerCase()+ "_code";
				eleStr.append(PropertyUtil.getProperty(this, attrName)).append(":");
			}
			// Drops the trailing colon. An empty list leaves an empty string, which counts as
			// uncached and is built again on the next call.
			if (eleStr.length() > 0)
				eleStr.deleteCharAt(eleStr.length() - 1);
			this.ele_str = eleStr.toString();
		}
		return ele_str;
	}
	
	/**
	 * Gives name编码为[value] pairs joined by commas, reading values the same way as getEleStr but
	 * without caching; a null or empty list gives an empty string.
	 */
	public String getEleDescription(List<Element> elements){
		StringBuffer eleStr = new StringBuffer();
		if(ListUtils.isNotEmpty(elements)){
			for (Element ele : elements) {
				String attrName = ele.getEle_code().toLowerCase()+ "_code";
				eleStr.append(ele.getEle_name());
				eleStr.append("编码为[");
				eleStr.append(PropertyUtil.getProperty(this, attrName));
				eleStr.append("],");
			}
		}
		if (eleStr.length() == 0)
			return "";
		// Cuts the single trailing comma left by the loop.
		return eleStr.toString().substring(0, eleStr.toString().length()-1);
	}

	public void setEle_str(String ele_str) {
		this.ele_str = ele_str;
	}
	
	/**
	 * Copies shared fields through the parent constructor, then takes the detail's plan id, or a
	 * newly generated id when that is 0. rcid is copied only when it is non-zero; otherwise the
	 * value the parent set stays.
	 */
	public PlanBalance(PlanDetail detail){
		super(detail);
		if(detail.getPlan_id() != 0){
			this.setId(detail.getPlan_id());
		}else{
			this.setId(IdGen.genNumId());
		}
		if(detail.getRcid() != 0){
			this.setRcid(detail.getRcid());
		}
	}
	
	public PlanBalance(){
		
	}
	
	/**
	 * True by default; when set to false, amountValidate skips both amount checks.
	 */
	private boolean validateFlag = true;
	private String agency_code;
	private String agency_name;
	private String exp_func_code;
	private String exp_func_name;
	private String fund_type_code;
	private String fund_type_name;
	private int year;

	@Override
	public void setValidateFlag(boolean validateFlag) {
		this.validateFlag = validateFlag;
	}

	@Override
	public void amountValidate() {
		if(validateFlag){
			validRefundEffect();
			validSavePay();
		}
	}
	
	/**
	 * Only a negative clearing amount fails; zero passes.
	 */
	private void validRefundEffect(){
		//退款预算控制
		if(getClear_pay_amount().compareTo(NumberUtil.BIG_DECIMAL_ZERO) < 0){
			throw new PlanBalanceControlException("","清算金额不足以进行退款");
		}
	}
	
	private void validSavePay(){
		//校验支付申请与计划金额的关系
		int monthNow=DateTimeUtils.nowDatetime().getMonth()+1;
		BigDecimal addUpAmount=(BigDecimal)PropertyUtil.getProperty(this, "addUp_month"+monthNow+"_amount");
		BigDecimal addPayAmount = getAdd_pay_amount();
		// Example: in March with monthly plans of 100, 200 and 50 the limit is 350. A paid amount
		// of 400 is 50 over and throws, while 350 gives zero and passes.
		BigDecimal outAmount=addPayAmount.subtract(addUpAmount);
		if(outAmount.compareTo(NumberUtil.BIG_DECIMAL_ZERO) > 0){
			throw new PlanBalanceControlException("","计划【"+getId()+"】："+"当前计划额度金额为:"+addUpAmount+"元,"+"支付申请金额共超出计划额度"+outAmount+"元！");
		}
	}

	@Override
	public BigDecimal getAmount() {
		return null;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public long getId() {
		return plan_id;
	}

	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}

	@Override
	public void setAmount(BigDecimal amount) {
	}

	@Override
	public void setCode(String billCode) {		
	}

	@Override
	public void setId(long billid) {
		this.plan_id=billid;
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}

	@Override
	public long getBill_type_id() {
		return super.getBill_type_id();
	}

	@Override
	public long getBiz_type_id() {
		return super.getBiz_type_id();
	}

	@Override
	public void validate(BizType bizType) {
		super.validate(bizType);
		amountValidate();
	}
	
	@Override
	public long getBudgetId() {
		return getBudget_id();
	}

	@Override
	public void plus(Balance balance) {
		// Every declared field whose name contains amount gets the other object's value added to
		// it in place: plan_amount, the paid, accepted and cleared amounts, and the twelve month
		// amounts. The cast sits inside the try, so a balance that is not a PlanBalance, a null
		// amount on either side, or a reflection failure all come out as a RuntimeException.
		Field[] fields = PlanBalance.class.getDeclaredFields();
		for (Field field : fields) {
			String fieldName = field.getName();
			if(fieldName.contains("amount")){
				try {
					BigDecimal plusAmount = (BigDecimal) ((PlanBalance)balance).getProperty(fieldName);
					BigDecimal thisAmount = (BigDecimal) getProperty(fieldName);
					setProperty(fieldName,thisAmount.add(plusAmount));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		
	}

	@Override
	public long getPlanId() {
		return getPlan_id();
	}

	@Override
	public void setAuditRemark(String auditRemark) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * 获取计划核销余额
	 * @return 计划额-已支付金额
	 */
	public BigDecimal getBalance_amount() {
		// There is no floor at zero: paying more than planned gives a negative balance, e.g. 1000
		// - 1200 = -200.
		return plan_amount.subtract(add_pay_amount);
	}

	@Override
	public String getAgency_code() {
		return agency_code;
	}

	@Override
	public void setAgency_code(String agency_code) {
		this.agency_code = agency_code;
	}

	@Override
	public String getAgency_name() {
		return agency_name;
	}

	@Override
	public void setAgency_name(String agencyName) {
		agency_name = agencyName;
	}

	@Override
	public int getYear() {
		return year;
	}

	@Override
	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public String getExp_func_code() {
		return exp_func_code;
	}

	@Override
	public void setExp_func_code(String exp_func_code) {
		this.exp_func_code = exp_func_code;
	}

	@Override
	public String getExp_func_name() {
		return exp_func_name;
	}

	@Override
	public void setExp_func_name(String expFuncName) {
		exp_func_name = expFuncName;
	}

	@Override
	public String getFund_type_code() {
		return fund_type_code;
	}

	@Override
	public void setFund_type_code(String fund_type_code) {
		this.fund_type_code = fund_type_code;
	}

	@Override
	public String getFund_type_name() {
		return fund_type_name;
	}

	@Override
	public void setFund_type_name(String fundTypeName) {
		fund_type_name = fundTypeName;
	}
}

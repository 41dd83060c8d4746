/*
 * Checks that a plan-detail bill carries base-data element values at the level its business type
 * demands. validate accepts only the configured plan-detail bill type. It resolves the business
 * type by id and division, or failing that derives it from the bill type, and then checks every
 * element of that business type. Unlike the payment check, no element is filtered by object
 * attribute or code. Failures go through the CheckRule stored by init, which must therefore run
 * first.
 */
package grp.pt.pb.common.paycheck;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.bill.CheckFailException;
import grp.pt.bill.CheckRule;
import grp.pt.bill.Validator;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.util.Parameters;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.util.List;

public class PlanElementCheckRule implements Validator {

	private static final long serialVersionUID = 1L;
	private CheckRule rule = null;
	
	@Override
	public void validate(Session sc, Billable bill) throws CheckFailException {
		long billTypeId = bill.getBill_type_id();
		if(billTypeId != Parameters.getLongParameter("pay.billtype.plandetail")){
			throw new RuntimeException("待处理单据集合含有非计划明细的单据，请重新确认单据类型或者检查配置...");
		}
		long bizTypeId = bill.getBiz_type_id();
		BillTypeManager billTypeManager = StaticApplicationContext.getBtManager();
		BizType bizType = billTypeManager.loadBizType(SessionUtil.getSession(), bizTypeId, bill.getAdmdiv_code());
		if(bizType == null){
			//如果业务类型配置有误，又或者是处理个案，不具有业务类型信息时，采用配置式。
			BillType billType = billTypeManager.loadBillType(SessionUtil.getSession(), billTypeId);
			bizType = billType.caculateBizType(bill);
		}
		if(bizType == null)
			throw new RuntimeException("无法确定业务类型！");
		List<BizTypeElement> planElements = bizType.getElements();
		// 循环进行要素判断
		for (BizTypeElement element : planElements) {
			int ele_lvl = element.getElementLevel();
			Element elementDTO = element.getElement();
			// 当要素不需要判断时(在计划下达之后的环节，会取消主记录中要素的值，通过联动来获取一些必输要素的数据)
			// 获取主记录上的值
			ElementDTO ele_value = bill
					.getBaseDataObj(elementDTO,bill
							.getAdmdiv_code());
			// A missing value is an error only when the element's getIsNotNull() returns 0; with
			// any other flag, an element without a value is skipped below.
			if(ele_value == null && element.getIsNotNull() == 0){
				throw new RuntimeException("无法在计划明细数据中获取"
						+ elementDTO.getEle_name() + "的值");
			}
			// 非必输要素没有值时不做级次校验
			if(ele_value == null)
				continue;
			// 如果要素设定成要求是末级,判断末级状态
			if (ele_lvl == 0) {
				if (ele_value.getIs_leaf() != 1)
					rule.throwCheckFailException();
			} else if (ele_lvl == -1) {

			} else {
				// 判断要素级层
				if (ele_value.getLevel_num() == ele_lvl) {
					// 通过验证，放行。
				} else {
					// 其他情况都报错
					rule.throwCheckFailException();
				}
			}
		}
	}

	@Override
	public void init(CheckRule rule) {
		this.rule = rule;
	}

}

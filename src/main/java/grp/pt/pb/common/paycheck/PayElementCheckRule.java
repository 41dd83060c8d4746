/*
 * Checks that a payment-request bill carries base-data element values at the level its business
 * type demands. validate first rejects any bill whose type differs from the configured
 * payment-request bill type. It then loads the business type by id and division, and if none is
 * found it derives one from the bill type. It walks that business type's elements, checking only
 * those whose "<code>_id" attribute exists on the PayRequest object description with a zero
 * reference object id, and it skips codes containing account or bank. Level failures are raised
 * through the CheckRule given to init, so init must run before validate.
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
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.ObjectUtil;
import grp.pt.pb.payment.PayRequest;
import grp.pt.util.Parameters;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.util.List;

public class PayElementCheckRule implements Validator {

	private static final long serialVersionUID = 1L;
	private CheckRule rule = null;
	
	public void validate(Session sc, Billable bill) throws CheckFailException {
		long billTypeId = bill.getBill_type_id();
		if(billTypeId != Parameters.getLongParameter("pay.billtype.payrequest")){
			throw new RuntimeException("待处理单据集合含有非支付明细的单据，请重新确认单据类型或者检查配置...");
		}
		long bizTypeId = bill.getBiz_type_id();
		BillTypeManager billTypeManager = StaticApplicationContext.getBtManager();		
		BizType bizType = billTypeManager.loadBizType(SessionUtil.getSession(),bizTypeId, bill.getAdmdiv_code());
		if(bizType == null){
			//如果业务类型配置有误，又或者是处理个案，不具有业务类型信息时，采用配置式。
			BillType billType = billTypeManager.loadBillType(SessionUtil.getSession(), billTypeId);
			bizType = billType.caculateBizType(bill);
		}
		if(bizType == null)
			throw new RuntimeException("");//无法确定业务类型不会走到此步
		List<BizTypeElement> payElements = bizType.getElements();
		//获取支付明细对象定义
		ObjectDTO payObject = ObjectUtil.getObjectDesc(PayRequest.class);
		/**
		 * 由于银行账户在支付业务中的使用方式有别于其他基础数据，故将其排除
		 */
		// 循环进行要素判断
		for (BizTypeElement element : payElements) {
			Element elementDTO = element.getElement();
			
			// The attribute looked up is the lowercase element code plus "_id", e.g. code "FUND"
			// gives "fund_id".
			String fieldName = elementDTO.getEle_code().toLowerCase()
					+ "_id";
			//由于银行账号与银行同零余额账户，使用方式有别于其他基础数据，直接跳过校验
			ObjectAttrDTO attr = payObject.getObjAttribute(fieldName);
			if(attr != null && attr.getRef_obj_id() == 0L){
				int ele_lvl = element.getElementLevel();
				String ele_name = elementDTO.getEle_code().toLowerCase();
				if(ele_name.contains("account") || ele_name.contains("bank"))
					continue;
				// 获取主记录上的值
				ElementDTO ele_value = bill
						.getBaseDataObj(elementDTO,bill
								.getAdmdiv_code());
				if (ele_value == null)
					throw new RuntimeException("无法在支付申请明细数据中获取"
							+ elementDTO.getEle_name() + "的值");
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
	}
	
	@Override
	public void init(CheckRule rule) {
		// Keeps the rule whose throwCheckFailException reports every level failure found by
		// validate.
		this.rule = rule;
	}

}

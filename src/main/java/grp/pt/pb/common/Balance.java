package grp.pt.pb.common;

import grp.pt.bill.Billable;
import grp.pt.common.model.Element;

import java.util.List;

/**
 * 资金余额，可是授权支付或直接支付的清算账户余额，或国库支付中心授权支付的资金余额；
 *
 */
public interface Balance extends Billable{
	
	/**
	 * 根据余额的元素信息显示输出
	 * @return
	 */
	public String getEleStr();
	
	/**
	 * 根据余额的元素信息、按元素的顺序输出
	 * @param eleList
	 * @return
	 */
	public String getEleStr(List<Element> eleList);
	
	/**
	 * 合并余额
	 * @param oldBal
	 */
	public void plus(Balance oldBal);
	
	/**
	 * 金额校验
	 */
	public void amountValidate();
	/**
	 * Turns the check done by amountValidate on or off.
	 */
	public void setValidateFlag(boolean flag);
	
}

/*
 * Holds one in-bank account type code, "56", the same value as NONTAX_AGENT_ACCOUNT_TYPE.
 */
package grp.pt.pb.nontax;

public class NontaxTradeConstant {
	/**
	 * 行内账户类型
	 */
	public static final String NONTAX_BANK_ACCOUNT = "56";
}

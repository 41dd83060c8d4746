/*
 * Translates between voucher folder ids 1 to 4, message type codes and report names. The two
 * getType overloads convert in opposite directions, so getType(1) gives "2104" and getType("2104")
 * gives back 1, while getPath picks the report name for an id.
 */
package grp.pt.pb.ss.util;

/*通过folder_id获取 type*/
public class EvoucherType {
	public static final int EVOUCHER_NUM = 4;
	public static final int TYPE_PLAN_AGENT_NOTE = 1;///<支付委托书
	public static final int TYPE_CHECK_VOCHER_MAIN = 2;///<对账单
	public static final int TYPE_VOCHER_RECEIPT = 3;///<受理回单
	public static final int TYPE_ACCOUNT_CHECK_BILL = 4;///<银行对账单
	
	/**
	 * Only ids 1 and 3 have codes here; every other id, including 4 and any value outside 1 to 4,
	 * returns the initial default.
	 */
	public static String getType(int folder_id){
		String type = "";
		if(TYPE_PLAN_AGENT_NOTE == folder_id){
			type = "2104";
		}else if(TYPE_CHECK_VOCHER_MAIN == folder_id){
			type = "";
		}else if(TYPE_VOCHER_RECEIPT == folder_id){
			type = "8202";
		}
		
		return type;
	}
	
	/**
	 * Returns 0 when nothing matches; a null type also gives 0, since each test calls equals on
	 * the literal.
	 */
	public static int getType(String type){
		int folder_id = 0;
		if("2104".equals(type)){///<支付委托书
			folder_id = TYPE_PLAN_AGENT_NOTE;
		}else if("8202".equals(type)){///<受理回单
			folder_id = TYPE_VOCHER_RECEIPT;
		}else if("".equals(type)){///<对账单
			folder_id = TYPE_CHECK_VOCHER_MAIN;
		}else if("".equals(type)){///<银行对账单
			folder_id = TYPE_ACCOUNT_CHECK_BILL;
		}
		return folder_id;
	}
	
	
	public static final String JASPER_PLAN_AGENT_NOTE = "SHOU_QUAN_AMT";///<受权委托书
	public static final String JASPER_CHECK_VOCHER_MAIN = "SQDZD";///<受权对账单
	public static final String JASPER_VOCHER_RECEIPT = "SQHD";///<回单
	public static final String JASPER_ACCOUNT_CHECK_BILL = "";///<银行对账单,暂时无
	/**
	 * 根据凭证类型获取报表路径，银行对账单无报表
	 */
	public static String getPath(int ev_type){
		// Any id outside 1 to 3 keeps the initial default path.
		String path = "";
		if(EvoucherType.TYPE_PLAN_AGENT_NOTE == ev_type){
			path = JASPER_PLAN_AGENT_NOTE;
		}else if(EvoucherType.TYPE_CHECK_VOCHER_MAIN == ev_type){
			path = JASPER_CHECK_VOCHER_MAIN;
		}else if(EvoucherType.TYPE_VOCHER_RECEIPT == ev_type){
			path = JASPER_VOCHER_RECEIPT;
		}
		return path;
	}
}

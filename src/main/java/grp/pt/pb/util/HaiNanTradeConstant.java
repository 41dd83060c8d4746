/*
 * Integer status codes and their Chinese descriptions for payment transactions and note sending,
 * added on top of the constants inherited from TradeConstant.
 */
package grp.pt.pb.util;

public class HaiNanTradeConstant extends TradeConstant{
	
	public static final int SETTLETOPAYEE = 71;
	public static final int PAYTOSETTLE = 61;
	public static final int SETTLETOADVANCE = 72;
	
	/**
     * 支付超时
     */
    public static final int TRANS_STATUS_UNKNOWN = 2;
    public static final String TRANS_STATUS_UNKNOWN_DES = "支付超时";
    
    /**
     * 支付成功
     */
    public static final String TRANS_STATUS_SUCCESS_DES = "支付成功";
    
    /**
     * 支付失败
     */
	public static final String TRANS_STATUS_FAILURE_DES = "支付失败";
	
	/**
     * 发送状态：发送超时
     */
    public static final int NOTE_INFO_SEND_STATUS_UNKNOWN = 2;
    public static final String NOTE_INFO_SEND_STATUS_UNKNOWN_DES = "发送超时";
    
    /**
     * 发送状态：发送失败
     */
    public static final int NOTE_INFO_SEND_STATUS_FAILURE = -1;
    public static final String NOTE_INFO_SEND_STATUS_FAILURE_DES = "发送失败";
    
    /**
     * 发送状态：发送成功
     */
    public static final int NOTE_INFO_SEND_STATUS_SUCCESS = 1;
    public static final String NOTE_INFO_SEND_STATUS_SUCCESS_DES = "发送成功";
}

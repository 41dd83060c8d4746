/*
 * Holds the string fragments and codes from which voucher messages are built by concatenation: the
 * GBK declaration, element start and end tags, VoucherBody attribute names, and the numeric
 * voucher-flag and message-type values. The indentation mirrors how the elements nest.
 */
package grp.pt.pb.assp.handler;

/**
 * <p>Title: xml的常量</p>
 * <p>Description: </p>
 *
 */
public class XmlConstant {
	/**
	 * Declares GBK, which matches the GBK bytes the handler produces before Base64; changing one
	 * without the other would mislabel the payload.
	 */
	public static final String HEADER = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
	
	public static final String MOF_START = "<MOF>";
	public static final String MOF_END = "</MOF>";
	
	public static final String ROOT_START = "<Root>";
	public static final String ROOT_END = "</Root>";
	
	public static final String VOUCHERCOUNT_START = "<VoucherCount>";
	public static final String VOUCHERCOUNT_END = "</VoucherCount>";
	
	/**
	 * Left without a closing > so the attribute constants can follow; each attribute name starts
	 * with a space, and the handler appends ="value" to each and then MARK_BEHIND.
	 */
	public static final String VOUCHERBODY_START = "<VoucherBody";
	public static final String VOUCHERBODY_ATT_ADMDIVCODE = " AdmDivCode";
	public static final String VOUCHERBODY_ATT_STYEAR = " StYear";
	public static final String VOUCHERBODY_ATT_VTCODE = " VtCode";
	public static final String VOUCHERBODY_ATT_VOUCHERNO = " VoucherNo";
	public static final String VOUCHERBODY_END = "</VoucherBody>";

		public static final String VOUCHERFLAG_START = "<VoucherFlag>";
		public static final String VOUCHERFLAG_END = "</VoucherFlag>";
		
		public static final String ATTACH_START = "<Attach>";
		public static final String ATTACH_END = "</Attach>";
		
		/**
		 * Voucher serves both as the root of each voucher's own XML and as the element that
		 * carries its Base64 text inside VoucherBody.
		 */
		public static final String VOUCHER_START = "<Voucher>";
			
			//<主Bill/>
			//<子Bill/>			
			public static final String DETAILLIST_START = "<DetailList>";			
			public static final String DETAILLIST_END = "</DetailList>";
			
			/**
			 * One Detail element is written per detail row, inside DetailList.
			 */
			public static final String DETAIL_START = "<Detail>";			
				//<子DTO字段Z:>xml值</子DTO字段Z:>...						
			public static final String DETAIL_END = "</Detail>";			
		public static final String VOUCHER_END = "</Voucher>";

	//公用常量
	public static final String MARK_FRONT_START = "<";
	/**
	 * Together with the start and end marks around it, this builds tags from a mapped field name,
	 * giving <Name> and </Name>.
	 */
	public static final String MARK_BEHIND = ">";
	public static final String MARK_FRONT_END = "</";

	/**
	 * CFX, Head and MsgType form the envelope that assembleMessage writes, with MsgType holding
	 * its msgType argument.
	 */
	public static final String CFX_START = "<CFX>";
	public static final String CFX_END = "</CFX>";
	public static final String HEAD_START = "<Head>";
	public static final String HEAD_END = "</Head>";
	public static final String MSGTYPE_START = "<MsgType>";
	public static final String MSGTYPE_END = "</MsgType>";
	//电子凭证类型：本系统凭证（支付/退款）
	public static final int VOUCHERFLAG_VALUE_SEND = 0;
	//电子凭证类型：退回电子凭证（支付/退款）
	public static final int VOUCHERFLAG_VALUE_RETURN = 1;
	//电子凭证类型：退款电子凭证
	public static final int VOUCHERFLAG_VALUE_BACK = 2;
	//支付提交 9001
	public static final String MSG_PA_REQUEST = "9001";
	//支付返回 9002
	public static final String MSG_PA_RETURN = "9002";
	//支付校验 9003
	public static final String MSG_PA_CHECK = "9003";
	//支付退款 9004
	public static final String MSG_PA_BACK = "9004";
	
	
}

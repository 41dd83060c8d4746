/*
 * Holds the result of processing a message: the original message id, a result value and an
 * information text. It is keyed by a voucher id and code that the generic id and code accessors
 * read and write directly.
 */
package grp.pt.pb.nontax.model;

import java.io.Serializable;

public class NontaxResDto extends NontaxSupportDTO implements Serializable{

	/**
	 * Fixed serial version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8024425227969220169L;
	
	private long nontax_voucher_id;

    private String nontax_voucher_code;
	/**原报文id */
	private String ori_msg_no;
	/**处理结果  */
	private String result;
	/**处理信息 */
	private String information;
	
	public String getOri_msg_no() {
		return ori_msg_no;
	}

	public void setOri_msg_no(String oriMsgNo) {
		ori_msg_no = oriMsgNo;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}
	

	public long getNontax_voucher_id() {
		return nontax_voucher_id;
	}

	public void setNontax_voucher_id(long nontaxVoucherId) {
		nontax_voucher_id = nontaxVoucherId;
	}

	public String getNontax_voucher_code() {
		return nontax_voucher_code;
	}

	public void setNontax_voucher_code(String nontaxVoucherCode) {
		nontax_voucher_code = nontaxVoucherCode;
	}

	/**
	 * getCode, getId, setCode and setId all map to nontax_voucher_code and nontax_voucher_id, the
	 * same fields as the named accessors above.
	 */
	@Override
	public String getCode() {
		return this.nontax_voucher_code;
	}

	@Override
	public long getId() {
		return this.nontax_voucher_id;
	}

	@Override
	public void setCode(String billCode) {
		this.nontax_voucher_code= billCode;
		
	}

	@Override
	public void setId(long billid) {
		this.nontax_voucher_id=billid;
		
	}
}

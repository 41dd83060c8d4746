/*
 * Carries a network-test message made of a transaction code and a trade code preset to fixed
 * defaults, plus a time string the caller sets; the generic code accessors read and write the code
 * field.
 */
package grp.pt.pb.nontax.model;

import java.io.Serializable;

/**
 * 网络检测发送类
 */
public class NetworkTestDTO extends NontaxSupportDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 交易流水号 */
	private String code = "000000";
	
	/** 交易代码 */
	private String vt_code = "2002";
	
    /** 当前系统时间 */
    private String time;
    @Override
    public String getVt_code() {
		return vt_code;
	}

	@Override
	public void setVt_code(String vt_code) {
		this.vt_code = vt_code;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * No id is stored: getId always returns 0 and setId ignores its argument.
	 */
	@Override
	public long getId() {
		return 0;
	}
	@Override
	public void setId(long billid) {
	}
	@Override
	public void setCode(String billCode) {
		this.code = billCode;
	}
	@Override
	public String getCode() {
		return this.code;
	}
}

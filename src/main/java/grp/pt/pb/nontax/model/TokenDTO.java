package grp.pt.pb.nontax.model;

import java.io.Serializable;

/**
 * Token carrier. Its code lives in token_code, so setCode and setToken_code write the same field.
 */
public class TokenDTO extends NontaxSupportDTO implements Serializable {
	private static final long serialVersionUID = 4705341321544040691L;
	private String token;
	/**
	 * token_code and vt_code both start as "2003" and change only through their setters.
	 */
	private String token_code = "2003";
	private String vt_code = "2003";
	
	@Override
	public long getId() {
		return 0;
	}

	/**
	 * No id is kept; getId always returns 0.
	 */
	@Override
	public void setId(long billid) {}

	@Override
	public void setCode(String billCode) {
		this.token_code = billCode;
	}

	@Override
	public String getCode() {
		return this.token_code;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the vt_code
	 */
	@Override
	public String getVt_code() {
		return vt_code;
	}

	/**
	 * @param vtCode the vt_code to set
	 */
	@Override
	public void setVt_code(String vtCode) {
		vt_code = vtCode;
	}

	/**
	 * @return the token_code
	 */
	public String getToken_code() {
		return token_code;
	}

	/**
	 * @param tokenCode the token_code to set
	 */
	public void setToken_code(String tokenCode) {
		token_code = tokenCode;
	}
}

/*
 * Has no fields: getId returns 0, getCode returns null, and both setters ignore their arguments.
 */
package grp.pt.pb.nontax.model;

public class ClearPaymentDetail extends NontaxSupportDTO {

	@Override
	public long getId() {
		return 0;
	}

	@Override
	public void setId(long billid) {
	}

	@Override
	public void setCode(String billCode) {
		
	}

	@Override
	public String getCode() {
		return null;
	}
	

}

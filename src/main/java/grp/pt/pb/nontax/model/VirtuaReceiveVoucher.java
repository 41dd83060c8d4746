/*
 * Fieldless voucher type: the id and code overrides keep nothing and return 0 and null.
 */
package grp.pt.pb.nontax.model;

public class VirtuaReceiveVoucher extends NontaxSupportDTO{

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

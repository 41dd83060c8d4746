/*
 * Holds only clear_payment_voucher_id beyond the pack base type. The generic id reads and writes
 * that field, while setCode ignores its argument and getCode returns null.
 */
package grp.pt.pb.nontax.model;

public class ClearPaymentVoucher extends NontaxPackDTO {
	
		private long clear_payment_voucher_id;

		public long getClear_payment_voucher_id() {
			return clear_payment_voucher_id;
		}

		public void setClear_payment_voucher_id(long clear_payment_voucher_id) {
			this.clear_payment_voucher_id = clear_payment_voucher_id;
		}

		@Override
		public long getId() {
			return getClear_payment_voucher_id();
		}
		@Override
		public void setId(long billid) {	
			setClear_payment_voucher_id(billid);
		}
		@Override
		public void setCode(String billCode) {
		}
		@Override
		public String getCode() {
			return null;
		}
}

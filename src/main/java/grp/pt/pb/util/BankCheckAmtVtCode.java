/*
 * Lists reconciliation types by voucher code, each constant supplying its own description, source
 * table name, code matcher, code list and an int from getDes. Callers pick a constant and read
 * these methods. The matcher getVt_Code returns the constant's own code only when given exactly
 * that code, and an empty string otherwise. Enum constants are single shared instances, so the one
 * mutable field, check_vtCode, is shared by every caller of a constant.
 */
package grp.pt.pb.util;

public enum BankCheckAmtVtCode {

	/**
	 * check_3507 through check_3513 differ only in the code they match: each reads pb_pay_request,
	 * returns the same four-code list and returns 1 from getDes.
	 */
	check_3507 {
		@Override
		public String getDescribe() {
			return "人民银行清算明细对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			// A null argument throws, since equals is called on it; check_3507.getVt_Code("3508")
			// returns an empty string.
			if (vt_code.equals("3507")) {
				return "3507";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			// This list is single-quoted and comma-separated, while the VtConstant-based constants
			// return one bare code, so callers receive two different forms.
			return "'5201','8202','2204','2203'";
		}

		@Override
		public int getDes() {
			return 1;
		}
	},
	check_3508 {
		@Override
		public String getDescribe() {
			return "人民银行清算明细对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("3508")) {
				return "3508";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
		public int getDes() {
			return 1;
		}
	},
	check_3509 {
		@Override
		public String getDescribe() {
			return "人民银行清算明细对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("3509")) {
				return "3509";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
		public int getDes() {
			return 1;
		}
	},
	check_3510 {
		@Override
		public String getDescribe() {
			return "人民银行清算明细对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("3510")) {
				return "3510";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	check_3511 {
		@Override
		public String getDescribe() {
			return "人民银行清算明细对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("3511")) {
				return "3511";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	check_3512 {
		@Override
		public String getDescribe() {
			return "人民银行清算明细对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("3512")) {
				return "3512";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	check_3513 {
		@Override
		public String getDescribe() {
			return "人民银行清算明细对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("3513")) {
				return "3513";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	/**
	 * check_2504 is the only constant reading pb_plan_detail, and its list holds the single quoted
	 * code 5105.
	 */
	check_2504 {
		@Override
		public String getDescribe() {
			return "人民银行清算明细对账";
		}

		@Override
		public String getTableName() {
			return "pb_plan_detail";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("2504")) {
				return "2504";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5105'";
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	check_2505 {
		@Override
		public String getDescribe() {
			// check_2505, check_2506 and check_2514 return an empty description, not null, while
			// keeping the pb_pay_request table and the four-code list.
			return "";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("2505")) {
				return "2505";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	check_2506 {
		@Override
		public String getDescribe() {
			return "";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("2506")) {
				return "2506";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	/**
	 * check_5201 and check_2203 read pb_pay_voucher and take both their matched code and their
	 * list from VtConstant, unquoted.
	 */
	check_5201 {
		@Override
		public String getDescribe() {
			return "直接支付凭证对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_voucher";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals(VtConstant.DIRECT_VT_CODE)) {
				return VtConstant.DIRECT_VT_CODE;
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return VtConstant.DIRECT_VT_CODE;
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	check_2203 {
		@Override
		public String getDescribe() {
			return "直接支付退款通知书对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_voucher";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals(VtConstant.DIRECT_REFUND_VT_CODE)) {
				return VtConstant.DIRECT_REFUND_VT_CODE;
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return VtConstant.DIRECT_REFUND_VT_CODE;
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	},
	/**
	 * check_2301 and check_2302 read pb_pay_clear_voucher and are the only constants returning 2
	 * from getDes; all others return 1.
	 */
	check_2301 {
		@Override
		public String getDescribe() {
			return "划款凭证对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_clear_voucher";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals(VtConstant.APPLY_CLEAR_VT_CODE)) {
				return VtConstant.APPLY_CLEAR_VT_CODE;
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return VtConstant.APPLY_CLEAR_VT_CODE;
		}
		
		@Override
			public int getDes() {
				return 2;
			}
	},
	check_2302 {
		@Override
		public String getDescribe() {
			return "划款退款凭证对账";
		}

		@Override
		public String getTableName() {
			return "pb_pay_clear_voucher";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals(VtConstant.APPLY_REFUND_VT_CODE)) {
				return VtConstant.APPLY_REFUND_VT_CODE;
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return VtConstant.APPLY_REFUND_VT_CODE;
		}
		
		@Override
			public int getDes() {
				return 2;
			}
	},
	check_2514 {
		@Override
		public String getDescribe() {
			return "";
		}

		@Override
		public String getTableName() {
			return "pb_pay_request";
		}

		@Override
		public String getVt_Code(String vt_code) {
			if (vt_code.equals("2514")) {
				return "2514";
			} else {
				return "";
			}
		}
		
		@Override
		public String getVtCode() {
			return "'5201','8202','2204','2203'";
		}
		
		@Override
			public int getDes() {
				return 1;
			}
	};

	/**
	 * Starts as null on every constant; a value set by one caller stays in place for all later
	 * callers of that same constant.
	 */
	private String check_vtCode;

	/**
	 * Returns null until setCheck_vtCode has been called on that constant.
	 */
	public String getCheck_vtCode() {
		return check_vtCode;
	}

	public void setCheck_vtCode(String check_vtCode) {
		this.check_vtCode = check_vtCode;
	}

	public abstract String getDescribe();

	/**
	 * Four distinct tables occur across the constants: pb_pay_request, pb_plan_detail,
	 * pb_pay_voucher and pb_pay_clear_voucher.
	 */
	public abstract String getTableName();

	/**
	 * Implementations return the argument when it equals the constant's own code, else an empty
	 * string, so a non-empty result means a match.
	 */
	public abstract String getVt_Code(String vt_code);
	
	public abstract int getDes();
	
	public abstract String getVtCode();
	

}

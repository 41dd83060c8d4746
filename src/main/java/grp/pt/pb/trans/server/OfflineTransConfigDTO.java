/*
 * Decides a simulated offline outcome for a voucher from three pairs of settings, each made of a
 * code list and a BeanShell rule. match checks the pairs in a fixed order: failure, then timeout,
 * then unknown. The first pair that hits decides the result: failure returns a FAILURE result,
 * timeout throws SocketTimeoutException, and unknown returns an UNKNOWN result. If no pair hits,
 * match returns null.
 */
package grp.pt.pb.trans.server;

import bsh.Interpreter;

import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.trans.model.TransReturnDTO;

import java.net.SocketTimeoutException;

import org.apache.commons.lang.StringUtils;

public class OfflineTransConfigDTO {
	private String fail_codes;
	private String fail_rule;
	private String timeOut_codes;
	private String timeOut_rule;
	private String nuknow_codes;
	private String nuknow_rule;


	public String getFail_codes() {
		return fail_codes;
	}
	public void setFail_codes(String fail_codes) {
		this.fail_codes = fail_codes;
	}
	public String getFail_rule() {
		return fail_rule;
	}
	public void setFail_rule(String fail_rule) {
		this.fail_rule = fail_rule;
	}
	public String getTimeOut_codes() {
		return timeOut_codes;
	}
	public void setTimeOut_codes(String timeOut_codes) {
		this.timeOut_codes = timeOut_codes;
	}
	public String getTimeOut_rule() {
		return timeOut_rule;
	}
	public void setTimeOut_rule(String timeOut_rule) {
		this.timeOut_rule = timeOut_rule;
	}
	public String getNuknow_codes() {
		return nuknow_codes;
	}
	public void setNuknow_codes(String nuknow_codes) {
		this.nuknow_codes = nuknow_codes;
	}
	public String getNuknow_rule() {
		return nuknow_rule;
	}
	public void setNuknow_rule(String nuknow_rule) {
		this.nuknow_rule = nuknow_rule;
	}
	/**
	 * A pair hits when its code string contains the voucher number or its rule evaluates to true,
	 * so either test alone is enough. contains is a substring test, so a voucher number V1 also
	 * matches a list holding V10.
	 */
	public TransReturnDTO match(IVoucher t) throws Exception {
		String code = t.getVouNo();
		// 交易失败报错
		Interpreter inter = new Interpreter();
		// All rules run in one interpreter with the voucher bound as obj and BigDecimal usable by
		// its short name. Each rule must evaluate to a Boolean, or the cast fails.
		inter.getNameSpace().importClass("java.math.BigDecimal");
		inter.set("obj", t);
		if (((StringUtils.isNotBlank(fail_codes) && fail_codes.contains(code)) && (StringUtils
				.isNotBlank(fail_rule) && (Boolean) inter.eval(fail_rule)))
				|| (StringUtils.isNotBlank(fail_codes) && fail_codes
						.contains(code))
				|| ((StringUtils
						.isNotBlank(fail_rule) && (Boolean) inter
						.eval(fail_rule)))) {
			return new TransReturnDTO(TransReturnDTO.FAILURE, "交易失败",
					t.getTransId());
		} else if (((StringUtils.isNotBlank(timeOut_codes) && timeOut_codes
				.contains(code)) && (StringUtils.isNotBlank(timeOut_rule) && (Boolean) inter
				.eval(timeOut_rule)))
				|| (StringUtils.isNotBlank(timeOut_codes) && timeOut_codes
						.contains(code))
				|| ((StringUtils
						.isNotBlank(timeOut_rule) && (Boolean) inter
						.eval(timeOut_rule)))) {
			// A timeout is signalled by throwing rather than by a returned status, so callers
			// handle it like a real network timeout.
			throw new SocketTimeoutException("交易超时!");
		} else if (((StringUtils.isNotBlank(nuknow_codes) && nuknow_codes
				.contains(code)) && (StringUtils.isNotBlank(nuknow_rule) && (Boolean) inter
				.eval(nuknow_rule)))
				|| (StringUtils.isNotBlank(nuknow_codes) && nuknow_codes
						.contains(code))
				|| ((StringUtils
						.isNotBlank(nuknow_rule) && (Boolean) inter
						.eval(nuknow_rule)))) {
			return new TransReturnDTO(TransReturnDTO.UNKNOWN, "交易状态不确定，请人工核实！",
					t.getTransId());
		}
		// Blank code strings and blank rules are skipped, so with all six settings blank every
		// voucher falls through to null.
		return null;
	}

}

/*
 * STAND-IN for the SMS platform's web-service client library (not part of the product): the
 * answer of one send.
 */
package com.sms.webservice.client;

public class SmsReturnObj {

	private final int returnCode;

	private final String returnMsg;

	public SmsReturnObj(int returnCode, String returnMsg) {
		this.returnCode = returnCode;
		this.returnMsg = returnMsg;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}
}

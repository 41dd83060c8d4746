/*
 * STAND-IN for the request object of the CICS Transaction Gateway client (the gateway to the bank's
 * core system, a host that is not part of this program). Holds the call's parameters and the
 * COMMAREA that JavaGateway.flow sends and fills with the reply; getRc() is 0 after a good reply.
 */
package com.ibm.ctg.client;

public class ECIRequest {

	/** Synchronous program call. */
	public static final int ECI_SYNC = 0;

	/** No reply from the gateway host. */
	public static final int ECI_ERR_NO_CICS = -3;

	public int Call_Type;

	public String Server;

	public String Userid;

	public String Password;

	public String Program;

	public String Transid;

	public byte[] Commarea;

	public int Commarea_Length;

	public int Extend_Mode;

	public int Luw_Token;

	int rc;

	String rcString = "ECI_NO_ERROR";

	public ECIRequest(int callType, String server, String userid, String password, String program,
			String transid, byte[] commarea, int commareaLength, int extendMode, int luwToken) {
		this.Call_Type = callType;
		this.Server = server;
		this.Userid = userid;
		this.Password = password;
		this.Program = program;
		this.Transid = transid;
		this.Commarea = commarea;
		this.Commarea_Length = commareaLength;
		this.Extend_Mode = extendMode;
		this.Luw_Token = luwToken;
	}

	public int getRc() {
		return rc;
	}

	public String getRcString() {
		return rcString;
	}
}

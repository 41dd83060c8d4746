/*
 * STAND-IN for the CICS Transaction Gateway client. The gateway host is not part of this program:
 * this client opens a TCP connection to the configured address and port, sends the program name
 * and the COMMAREA (each as a 4-byte length and the bytes) and reads the reply COMMAREA the same
 * way. With nothing listening there, the constructor fails and CTGTool reports the CICS error.
 */
package com.ibm.ctg.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class JavaGateway {

	private final Socket socket;

	public JavaGateway(String address, int port) throws IOException {
		String host = address;
		// Any scheme is dropped for plain TCP; the CTG client picks its protocol by it.
		int i = host.indexOf("://");
		if (i >= 0) {
			host = host.substring(i + 3);
		}
		this.socket = new Socket(host, port);
	}

	public void flow(ECIRequest request) throws IOException {
		try {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			byte[] program = (request.Program == null ? "" : request.Program).getBytes("UTF-8");
			out.writeInt(program.length);
			out.write(program);
			out.writeInt(request.Commarea_Length);
			out.write(request.Commarea, 0, request.Commarea_Length);
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] reply = new byte[in.readInt()];
			in.readFully(reply);
			request.Commarea = reply;
			request.rc = 0;
			request.rcString = "ECI_NO_ERROR";
		} catch (IOException e) {
			request.rc = ECIRequest.ECI_ERR_NO_CICS;
			request.rcString = "ECI_ERR_NO_CICS: " + e.getMessage();
		}
	}

	public void close() throws IOException {
		socket.close();
	}
}

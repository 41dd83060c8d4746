package grp.pt.pb.webService;

import grp.pt.pb.util.PropertiesHander;

import javax.xml.ws.Endpoint;

import org.apache.log4j.Logger;

/**
 * Publishes the web service RequestServiceImpl when the program starts, at the address of the
 * setting ws.request.address in trans.properties, and stops it with the program.
 */
public class RequestServicePublisher {

	private static Logger log = Logger.getLogger(RequestServicePublisher.class);

	private RequestServiceImpl requestService;

	private Endpoint endpoint;

	/**
	 * A failure to publish is logged and never thrown, so startup goes on without the service. In
	 * that case stop does nothing.
	 */
	public void start() {
		String address = PropertiesHander.getValue("trans", "ws.request.address");
		try {
			endpoint = Endpoint.publish(address, requestService);
			log.info("RequestService web service published at " + address);
		} catch (LinkageError e) {
			// no JAX-WS runtime on the class path: the rest of the program runs without it
			log.error("RequestService web service not published, no JAX-WS runtime: " + e);
		} catch (RuntimeException e) {
			log.error("RequestService web service not published at " + address, e);
		}
	}

	public void stop() {
		if (endpoint != null) {
			endpoint.stop();
		}
	}

	/**
	 * Must be set before start is called.
	 */
	public void setRequestService(RequestServiceImpl requestService) {
		this.requestService = requestService;
	}
}

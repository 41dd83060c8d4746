/*
 * Checks a user's verify code, either through a DAO by user code or through the transaction
 * service with a session. It also starts an offline bank socket server once Spring has injected
 * its properties. Both collaborators arrive through setters, which must run before any check is
 * made.
 */
package grp.pt.pb.common.impl;

import grp.pt.pb.common.IPbUserLoginService;
import grp.pt.pb.common.dao.UserVerifyLoginDAO;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.server.OffLineBankSocketServer;
import grp.pt.util.model.Session;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class PbUserLoginServiceImpl implements IPbUserLoginService,InitializingBean{
	private static Logger logger = Logger
			.getLogger(PbUserLoginServiceImpl.class);
	private UserVerifyLoginDAO verifyLoginDAO = null;

	public boolean checkUserVerifyCode(String userCode, String verifyCode) {
		return verifyLoginDAO.checkUserVerifyCode(userCode, verifyCode);
	}

	private ITransService transService = null;

	/**
	 * Any exception from the transaction service is logged and turned into false, so callers
	 * cannot tell a rejected code from a failed check.
	 */
	public boolean checkUserVeriFyCode(Session sc, String verifyCode) {
		try {
			return transService.loginValidate(sc, verifyCode);
		} catch (Exception e) {
			logger.error("认证失败，原因：" +e.getMessage(), e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Spring calls this after the setters have run. The server is started without keeping any
	 * reference to it in this class.
	 */
	public void afterPropertiesSet() throws Exception {
		OffLineBankSocketServer server = new OffLineBankSocketServer();
		logger.info("OffLineBankSocketServer服务已启用！");
		server.start();
	}

	public UserVerifyLoginDAO getVerifyLoginDAO() {
		return verifyLoginDAO;
	}

	public void setVerifyLoginDAO(UserVerifyLoginDAO verifyLoginDAO) {
		this.verifyLoginDAO = verifyLoginDAO;
	}

	public ITransService getTransService() {
		return transService;
	}

	public void setTransService(ITransService transService) {
		this.transService = transService;
	}

	
	
}

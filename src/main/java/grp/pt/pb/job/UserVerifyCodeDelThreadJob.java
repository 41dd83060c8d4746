/*
 * Scheduled job that deletes invalid verification codes by running the DAO delete inside a new
 * transaction, with the DAO and transaction service looked up once when the class loads.
 */
package grp.pt.pb.job;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.dao.UserVerifyLoginDAO;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ISmallTransService;

import org.apache.log4j.Logger;

public class UserVerifyCodeDelThreadJob extends AutoJobAdapter {
	private static Logger log = Logger.getLogger(UserVerifyCodeDelThreadJob.class);

	private static UserVerifyLoginDAO verifyLoginDAO = null;
	private static ISmalTrans smallTrans = null;

	static {

		// The lookup happens at class load, so the bean factory must already be ready by then.
		verifyLoginDAO = (UserVerifyLoginDAO) BeanFactoryUtil.getBean("pb.common.UserVerifyLoginDAO");
		smallTrans = (ISmalTrans) BeanFactoryUtil.getBean("smallTranService");
	}

	public void executeJob() {
		log.info("进入删除验证码");
		try {
			smallTrans.newTransExecute(new ISmallTransService() {

				public void doExecute() throws Exception {
					// 删除无效的验证码。
					verifyLoginDAO.delInvalidVerifyCode();
				}
			});
		} catch (Exception e) {
			// Errors from the transaction are only printed and not rethrown to the caller.
			e.printStackTrace();
		}

	}
}

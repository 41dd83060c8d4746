/*
 * Starts the running program and calls its log service over Hessian, as a remote client would. It
 * saves two log rows for org 98 under one username, then reads them back by a condition on that
 * username, and expects exactly those two rows.
 */
package grp.pt.util;

import static org.junit.Assert.assertEquals;

import grp.pt.MainTest;
import grp.pt.util.model.HessianLog;
import grp.pt.util.model.Session;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.caucho.hessian.client.HessianProxyFactory;

public class HessianLogServiceTest {

	@Test
	public void aClientSavesAndReadsBackItsLogRows() throws Exception {
		MainTest.start();
		IHessianLog logs = (IHessianLog) new HessianProxyFactory().create(IHessianLog.class,
				"http://localhost:8080/realware/hessianLogService.do");
		HessianLog[] saved = { new HessianLog(), new HessianLog() };
		for (int i = 0; i < saved.length; i++) {
			saved[i].setOrg_id(98);
			saved[i].setUsername("远程用户");
			saved[i].setMethodname("method" + i);
		}
		logs.saveHessianLog(Arrays.asList(saved));
		// The session only carries top org 98, the org the rows were saved under. The second
		// argument is a condition on the log's username.
		Session session = new Session();
		session.setTop_org(98);
		List<HessianLog> read = logs.queryHessianLog(session, "log.username = '远程用户'");
		assertEquals(2, read.size());
		assertEquals("远程用户", read.get(0).getUsername());
	}
}

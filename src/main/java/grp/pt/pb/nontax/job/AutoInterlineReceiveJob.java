/*
 * Confirms interline transfer and clearing receipts. It reads every bank statement whose
 * is_interceive_flag is 0 and passes them all to the interline service in one call, using a new
 * session.
 */
package grp.pt.pb.nontax.job;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.nontax.INontaxInterlineService;
import grp.pt.pb.nontax.exception.NontaxException;
import grp.pt.pb.nontax.model.NontaxBankStatements;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>行间划转及清分到账自动任务</p>
 */
public class AutoInterlineReceiveJob extends AutoJobAdapter{
	
	private Logger logger = Logger.getLogger(AutoInterlineReceiveJob.class);
	private static INontaxInterlineService interlineService = (INontaxInterlineService) StaticApplication.getBean("nontaxInterlineService");
	private static BaseDAO baseDAO=StaticApplication.getBaseDAO();
	
	@Override
	public void executeJob() {
		try{
			
			String sql = "select * from nt_bank_statements where is_interceive_flag = ?";
			List<NontaxBankStatements> statements = baseDAO.queryForList(sql, new Object[]{0}, new ComplexMapper(NontaxBankStatements.class));
			
			// When no statement matches, the exception thrown here lands in the catch below, so an
			// empty run is logged as an error and nothing is confirmed.
			if(ListUtils.isEmpty(statements)){
				throw new NontaxException("没有符合条件的银行流水！");
			}
			//确认行间或清分
			interlineService.confirmInterlineReceive(new Session(), statements);
			
		}catch(Exception e){
			logger.error("确认行间划转及清分到账自动任务失败，原因：", e);
		}
	}

}

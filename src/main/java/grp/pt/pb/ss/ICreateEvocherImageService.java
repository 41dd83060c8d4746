package grp.pt.pb.ss;

import grp.pt.util.model.Session;

import java.util.Date;

/**@see 下载电子回单cvs涉及到的转化操作，如image转pdf等*/
public interface ICreateEvocherImageService {
	/**
	 * @see 下载回单cvs格式
	 * 
	 * @param session
	 * @param startDate
	 * @param endDate
	 */
	public void downLoadEvocher2Local(Session session,Date startDate, Date endDate);
	/**
	 * @see 下载单个CVS格式
	 * 
	 * @param voucherId
	 */
	public boolean createSingleEvocher(long voucherId);
	
	/**
	 * 
	 * @描述：导入对账单据
	 * @param session
	 * @param fileurl
	 */
	public void loadAccountCheckBill2DB(Session session, String fileurl);
	
}

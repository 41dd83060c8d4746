/*
 * Downloads electronic vouchers for every financial division and hands each one to a thread pool
 * for parsing. executeJob loads the division list and the per-division map of enabled field
 * mappings into static fields, and stops if either load fails or comes back empty. LoadEProcessor
 * then calls action, which requests vouchers for every division, mapping and configured year and
 * merges the results. Each downloaded voucher becomes a task that runs EVoucherAnalytic on the
 * shared static pool.
 */
package grp.pt.pb.job;

import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.TimeCalculator;
import grp.pt.pb.util.XMLHeadHandler;
import grp.pt.pb.util.XMLVoucherBody;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.transation.ISmalTrans;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 
 *  描叙：	电子凭证下载
 *  
 */
public class AutoLoadEVoucherJob extends AutoJobAdapter{
	
	private static final Logger logger = Logger.getLogger(AutoLoadEVoucherJob.class);
	
	private static List<AdmdivDTO> admList = null;
	
	/**
	 * Keyed by division code; each value lists the voucher type mappings to download for that
	 * division.
	 */
	private static Map<String,List<ReflectObjectDTO>> eanbledRefObjMap = null;
	
	static ISmalTrans smalTrans = null;
	
	/**
	 * Created once when the class loads and shared by all job runs, with core size 10, maximum 200
	 * and an unbounded queue.
	 */
	public static MyThreadPoolExecutor analyticPool = null;
	
	static { 
		BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
		analyticPool = new MyThreadPoolExecutor(10, 200, 0, TimeUnit.SECONDS, blockingQueue ,   
                new ThreadPoolExecutor.DiscardOldestPolicy());  
		smalTrans = (ISmalTrans) BeanFactoryUtil.getBean("smallTranService");
	}
	@Override
	public void executeJob() {
		if(initAdmdivList()){
			if(initEnabledRefObjList()){
				LoadEProcessor();
			}
		}
	}
	
	public void LoadEProcessor(){
		TimeCalculator tc = new TimeCalculator(logger);
		// 1.开始计时
		tc.start();
		try {
			List<XMLVoucherBody> voucherBodyList = action();
			if(ListUtils.isEmpty(voucherBodyList)){
				// When nothing is downloaded the run sleeps one minute before returning; this
				// early return skips tc.stop, so the total time is logged only after a non-empty
				// download.
				Thread.sleep(60*1000);
				return;
			}
			// 2.显示第一层解析所用时间
			tc.middle("【"+PbUtil.getCurrLocalDateTime()+"】下载到数据【"+voucherBodyList.size()+"】条   第一层解析共耗时------");
			//开启子线程去处理解析下载到的数据
			for(final XMLVoucherBody voucherBody:voucherBodyList){
				// Each voucher gets its own task, and the final loop variable lets the anonymous
				// Runnable capture it.
				analyticPool.execute(new Runnable() {
					@Override
					public void run() {
						logger.info("凭证号："+voucherBody.getVoucherNo()+"   " + "------start-----");
						new EVoucherAnalytic(voucherBody).analyHandler();
					}
				});
			}
			analyticPool.lock();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 3.停止计时
		tc.stop();
	}
	/**
	 * 获取财政列表
	 * @return
	 */
	public static boolean initAdmdivList(){

		try {
			admList = StaticApplication.getFinService().loadAllAdmdiv();
		} catch (Exception e) {
			logger.error("凭证自动下载失败原因：获取财政列表异常："+e.getMessage());
			return false;
		}
		if(ListUtils.isEmpty(admList)){
			logger.error("凭证自动下载失败原因：获取财政列表为空！");
			return false;
		}
		return true;
	}
	
	/**
	 * 获取凭证报文中字段的映射信息列表
	 * @return
	 */
	public static boolean initEnabledRefObjList(){
		try {
			eanbledRefObjMap = StaticApplication.getObjectService().loadEnabledRefObj();
		} catch (Exception e) {
			logger.error("凭证自动下载失败原因：获取已启用需下载的凭证类型的字段映射对象列表异常！",e);
			return false;
		}
		if(eanbledRefObjMap.isEmpty()){
			logger.info("凭证自动下载失败原因：已启用需要下载的凭证类型的字段映射对象列表为空！");
			return false;
		}
		return true;
	}
	
	/**
	 * Synchronized on the job instance, so calls through one instance run one at a time. Empty
	 * static lists are reloaded first, and then every mapping of each configured division is
	 * requested once per year.
	 */
	public synchronized List<XMLVoucherBody> action(){
		logger.info("+++++++++++开始读取凭证");
		if(admList==null || admList.size()==0){
			initAdmdivList();
		}
		if(eanbledRefObjMap==null || eanbledRefObjMap.size()==0){
			initEnabledRefObjList();
		}
		List<XMLVoucherBody> allVoucherBodyList = new ArrayList<XMLVoucherBody>();
		for (AdmdivDTO admdiv : admList) {
			if(eanbledRefObjMap.containsKey(admdiv.getAdmdiv_code())){
				List<ReflectObjectDTO> objList = eanbledRefObjMap.get(admdiv.getAdmdiv_code());
				for (ReflectObjectDTO refObj : objList) {

					// pb.year may hold several comma-separated years, each downloaded separately;
					// if it is blank, the current calendar year is used. A non-numeric entry
					// throws NumberFormatException out of action.
					String strYear = PbParameters.getStringParameter("pb.year");
					if(StringUtil.isTrimEmpty(strYear)){
						Calendar calendar = Calendar.getInstance();
						strYear = String.valueOf(calendar.get(Calendar.YEAR));
					}
					
					String years[] = strYear.split(",");
					for (String year : years) {
						// 根据区划对应电子凭证在本地缓存中的映射信息的ID发送下载凭证的请求
						List<XMLVoucherBody> downloadList = downloadVoucher(Integer.parseInt(year),admdiv, refObj);
						if(!ListUtils.isEmpty(downloadList)){
							allVoucherBodyList.addAll(downloadList);
						}
					}
				}				
			}else{
				logger.error("++++++++++++++++凭证下载异常,当前区划【"+admdiv.getAdmdiv_code()+"】尚未配置字段映射！");
			}
		}
		return allVoucherBodyList;
	}
	
	/**
	 * Returns the parsed voucher bodies, or null when the front service returns no bytes or
	 * anything throws; action treats null as nothing downloaded.
	 */
	private List<XMLVoucherBody> downloadVoucher(int year, final AdmdivDTO admdiv,final ReflectObjectDTO refObj){
		//1.调转加前置服务，进行凭证数据下载
		try {
			XMLHeadHandler headHandler = new XMLHeadHandler();
			AsspOperator asspOperator = new AsspOperatorAdapter();
			byte[] bytes = asspOperator.asspReadAgainFromEvoucher(admdiv.getAdmdiv_code(), year, refObj.getReflect_code(), refObj.getEvoucher_num());
			if(bytes==null || bytes.length==0){
				logger.debug("没有下载到区划为："+refObj.getAdmdiv_code()+", 凭证类型为：" + refObj.getReflect_code()+ " 数据,当前时间为："+PbUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
				return null;
			}
			return headHandler.ReadXmlByString(new ByteArrayInputStream(bytes));
		} catch (Exception e) {
			logger.error("++++++++++++++++凭证下载异常:"+e.getMessage(),e);
		}
		return null;
	}
}

/*
 * Keeps transfer configuration records from the pb.trans.transDAO bean in static fields, so the
 * database is read once per cache lifetime. loadAll fetches the full TransResManager list, and
 * getResult indexes it by code on demand. loadResultAll groups TransResConfig records by code and
 * request flag for the two result lookups. clearCache drops the loaded data so the next call
 * queries the DAO again.
 */
package grp.pt.pb.trans.util;

import grp.pt.pb.trans.bs.TransDAO;
import grp.pt.pb.trans.model.TransResConfig;
import grp.pt.pb.trans.model.TransResManager;
import grp.pt.util.BeanFactoryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置解析缓存类
 */
public class ResultCache {
	
	private static Map<String, List<TransResManager>> transMaps =null;
	
	/**
	 * Index from code to record, filled from list only when a lookup misses.
	 */
	private static HashMap<String,TransResManager> transMap = new HashMap<String,TransResManager>();
	
	/**
	 * Stays null until loadResultAll runs. Keys join code and isrequest with an underscore, so
	 * code A with isrequest 1 is stored under A_1, and callers must pass that combined string.
	 */
	private static Map<String, List<TransResConfig>> transMap_ =null;
	
	private static List<TransResManager> list = null;
	
	/**
	 * 根据相关编码获取转账配置信息
	 * 
	 */
	public static TransResManager getResult(String key) {
		loadAll();
		// On a miss the whole list is copied in by code, and a later record with a repeated code
		// replaces the earlier one. A key that is absent from the list repeats this copy on every
		// call and still yields null.
		TransResManager t = transMap.get(key);
		if (t==null) {
			for (TransResManager tr : list) {
				transMap.put(tr.getCode(), tr);
			}
		}
		return transMap.get(key);
	}
	
	
	/**
	 * 获取转账配置
	 * 
	 * List<TransResManager>
	 */
	public static List<TransResManager> getResults(){
		return loadAll();
	}
	
	/**
	 * 清空对象
	 * 
	 */
	public static void clearCache() {
		if (transMaps != null)
			transMaps.clear();
		transMap.clear();
		// Setting these to null is what makes loadAll and the result lookups reload from the DAO.
		list = null;
		transMap_ = null;
	}
	
	
	/**
	 * 加载转账配置到缓存中
	 * 
	 */
	static List<TransResManager> loadAll() {
		// The list is loaded once and kept until clearCache resets it; it is then loaded
		// again on next use.
		if (list == null) {
			TransDAO transDAO = (TransDAO) BeanFactoryUtil.getBean("pb.trans.transDAO");
				list = transDAO.loadTransAll();
		}
		return list;
	}
	public static List<TransResConfig> getResults1(String transCode){
		// The result map is built on first use and rebuilt after clearCache resets it.
		if (transMap_== null){
			loadResultAll();
		}
		return transMap_.get(transCode);
	}
	
	/**
	 * 加载转账配置结果集
	 * 
	 */
	static void loadResultAll() {
			TransDAO transDAO = (TransDAO) BeanFactoryUtil.getBean("pb.trans.transDAO");
			List<TransResConfig> results = transDAO.loadTransResult();
			transMap_ = new HashMap<String, List<TransResConfig>>();
			List<TransResConfig> tList = null;
			for (TransResConfig t : results) {		
				String key = t.getCode() +"_"+ t.getIsrequest();
				// Records sharing a key collect in one list in DAO order; the put below stores
				// that same list again.
				if (transMap_.containsKey(key)){
					tList= transMap_.get(key);
					tList.add(t);
				} else {	
					tList = new ArrayList<TransResConfig>();
					tList.add(t);
				}
				transMap_.put(t.getCode()+"_"+ t.getIsrequest(),tList);
			}
	}
	
	/**
	 * 根据交易编码获取结果配置信息
	 * 
	 */
	public static List<TransResConfig> getResults(String transCode) {
		if (transMap_== null){
			loadResultAll();
		}
		return transMap_.get(transCode);
	}
	
}

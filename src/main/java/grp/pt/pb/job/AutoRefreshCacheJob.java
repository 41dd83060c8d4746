/*
 * Polls pb_change_observer on each run and refreshes the caches whose rows are new or changed.
 * executeJob reads every row and compares it with the snapshot from the previous run, matching on
 * bean name and last_op_date. It passes the rows that differ to refreshCache, which looks up the
 * bean of that name and calls its refreshCache. When there is no snapshot yet, every row is
 * refreshed.
 */
package grp.pt.pb.job;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.common.model.ObserverDTO;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AutoRefreshCacheJob extends AutoJobAdapter {
	private static BaseDAO baseDAO;

	private static final Logger logger = Logger.getLogger(AutoRefreshCacheJob.class);
	/**
	 * Snapshot of the previous run's rows. It is static, so every instance shares it, and it stays
	 * null until the first run finishes.
	 */
	private static List<ObserverDTO> tempList;
	static {
		baseDAO = (BaseDAO) StaticApplication.getBean("baseDAO");
	}
	@SuppressWarnings("unchecked")
	public void executeJob() {

		List<ObserverDTO> obList = new ArrayList<ObserverDTO>();
		List<ObserverDTO> obList1 = new ArrayList<ObserverDTO>();

		obList = this.getObserverList();
		
		if (ListUtils.isNotEmpty(tempList)) {
			Map<String,ObserverDTO> hashMap = new HashMap<String,ObserverDTO> ();
			for(ObserverDTO o : tempList){
				// If a bean name appears twice, the later row replaces the earlier one in the
				// lookup.
				hashMap.put(o.getBean_name(), o);
			}
			for (int i = 0; i < obList.size(); i++) {
				ObserverDTO observer = null;
				observer = hashMap.get(obList.get(i).getBean_name());
				if(observer != null){
					// A bean seen before is refreshed only if its last_op_date changed. Rows
					// deleted from the table since the last run trigger nothing.
					if (!obList.get(i).getLast_op_date().equals(observer.getLast_op_date())) {
						obList1.add(obList.get(i));
					}
				}else{
					obList1.add(obList.get(i));
				}

			}
			this.refreshCache(obList1);
		}else{
			this.refreshCache(obList);
		}
		// Assigned only after refreshCache returns, so a bean that throws leaves the old snapshot
		// in place and the same changes are found again on the next run.
		tempList = obList;
		
	}

	public void refreshCache(List<ObserverDTO> obList) {
		if (ListUtils.isNotEmpty(obList)) {
			for (ObserverDTO observer : obList) {
				// 运用反射实现数据记录变更，刷新缓存
				IRefreshAdvice o = (IRefreshAdvice) StaticApplication.getBean(observer.getBean_name());
				o.refreshCache(); // 利用多态
			}
		}
	}

	@SuppressWarnings("unchecked")
	private List<ObserverDTO> getObserverList() {
		String sql = "SELECT * FROM pb_change_observer ";
		return (List<ObserverDTO>) baseDAO.queryForList(sql, new ComplexMapper(ObserverDTO.class));
	}

}

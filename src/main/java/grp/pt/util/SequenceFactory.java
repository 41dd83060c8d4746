/*
 * Hands out Oracle sequence values from a per-name cache held by one shared instance. When a
 * name's cache holds fewer values than requested, it is refilled from the database in a batch.
 */
package grp.pt.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * 序列工厂，按序列名缓存预取的序列值，本地不足时从数据库批量获取
 * 
 */
public class SequenceFactory {

	private static SequenceFactory factory = new SequenceFactory();

	private Map seqMap = new HashMap();

	public static SequenceFactory getInstance() {
		return factory;
	}

	/**
	 * Names are upper-cased, so "es_info_id" and "ES_INFO_ID" share one cache. Lookup, refill and
	 * removal all run under the map's lock, so concurrent callers never receive the same value.
	 */
	public long[] getSequence(String seqName, int size, final JdbcTemplate jdbcTemplate) {

		seqName = seqName.toUpperCase();
		long[] seqValues = new long[size];
		synchronized (seqMap) {
			List seqList = null;
			if (!seqMap.containsKey(seqName)) {
				seqList = new LinkedList();
			} else {
				seqList = (List) seqMap.get(seqName);
			}

			if (seqList.size() < size) {
				int seqSize = 0;
				// 一次预取10倍或100倍的数量
				if (size > 10) {
					// A request for 5 against fewer than 5 cached values fetches 500 more, and a
					// request for 20 fetches 200; new values are appended after any still cached.
					seqSize = size * 10;
				} else {
					seqSize = size * 100;
				}
				seqList.addAll(getNextSequence(seqName, seqSize, jdbcTemplate));
			} 

			for (int i = 0; i < size; i++) {
				seqValues[i] = ((Long) seqList.get(0)).longValue();
				seqList.remove(0);
			}

			// Stores the list for names seen for the first time; existing lists were already
			// changed in place.
			seqMap.put(seqName, seqList);
		}

		return seqValues;
		
	}

	/**
	 * 根据某个序列名获取指定个数的唯一键值
	 * 
	 * @param seqName
	 *            序列名，比如：ES_INFO_ID
	 * @param seqSize
	 *            序列个数，比如：500
	 * @return
	 *            序列值列表
	 */
	public List<Long> getNextSequence(String seqName,int seqSize,final JdbcTemplate jdbcTemplate){
		// Each returned row draws one NEXTVAL. ROWNUM caps the rows at the remaining count, but
		// USER_OBJECTS may hold fewer rows, so the loop repeats until seqSize values are
		// collected.
		String sql = "SELECT " +seqName+ ".NEXTVAL as seqId FROM USER_OBJECTs WHERE ROWNUM <= ?";
		List<Long> resultList = new ArrayList<Long>();
		for(int size = 0;size != seqSize;){
			List tempList = jdbcTemplate.query(sql,new Object[]{new Integer(seqSize-size)},new RowMapper(){
				public Object mapRow(ResultSet rs,int rowNum) throws SQLException{
					Long id = new Long(rs.getLong(1));
					return id;
				}
			});
			if(seqSize == tempList.size()){
				return tempList;
			}
			resultList.addAll(tempList);
			size += tempList.size();
		}
		return resultList;
	}

}

/*
 * Serves the parameter definitions in pb_parameter and their per-region values in
 * pb_parameter_values: list queries, batch insert and delete, editing, and single-key lookups.
 * Lookups read a static map shared by every instance, keyed by "public" for public parameters and
 * by region code for private ones, and reload an entry from the database when it is missing or
 * empty. editPara writes the change, reloads the affected cache entry, runs any callback class
 * named on the old row, then calls refreshAdvice to notify observers. refreshCache and synchronise
 * clear the whole map so the next lookup reloads. daoSupport and baseDAO must be injected before
 * any call.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.DaoSupport;
import grp.pt.pb.common.IParameterService;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.common.ParameterCallBackInterface;
import grp.pt.pb.common.model.ParameterDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * 
 * <pre>
 * 参数信息
 * </pre>
 */

public class ParameterServiceImpl implements IParameterService,IRefreshAdvice {

	private static Logger log = Logger.getLogger(ParameterServiceImpl.class);

	private DaoSupport daoSupport;

	private BaseDAO baseDAO;

	/**
	 * Static, so all instances share it; both getParameter overloads treat an empty cached list as
	 * a miss and query again.
	 */
	private static Map<String, List<ParameterDTO>> cacheMap = new ConcurrentHashMap<String, List<ParameterDTO>>();

	private static final String KEY_PUBLIC = "public";

	/**
	 * 方法中处理了查询是否是查询公共参数，当是查询公共参数的时候直接返回公共参数list，不是则拼装sql
	 * 
	 * @param admdivCode
	 *            行政区划代码
	 * @param isPublic
	 *            是否是公共参数查询
	 * 
	 */
	@Override
	public List<ParameterDTO> loadParasNoPage(String admdivCode, int isPublic) {
		// With isPublic 1 the admdivCode argument is ignored.
		if (isPublic == 1) {
			return daoSupport.query("select * from pb_parameter where is_public=1 order by disp_order ",
					ParameterDTO.class);

		} else {
			// The left join keeps every parameter of the requested kind even when the region has
			// no value row; such rows come back with null value columns.
			List<ParameterDTO> paraList = daoSupport.query(
					"select * from pb_parameter r "
							+ "left join pb_parameter_values v on r.para_id=v.para_id "
							+ " and admdiv_code='" + escapeLiteral(admdivCode) + "'" + " where is_public=" + isPublic
							+ " order by disp_order", ParameterDTO.class);

			if (ListUtils.isNotEmpty(paraList)) {
				for (ParameterDTO parameter : paraList) {
					// Stamped on every row, including those without a value row, so callers always
					// see the region they asked for.
					parameter.setAdmdiv_code(admdivCode);
				}
			}

			return paraList;
		}
	}

	/**
	 * 无分页loadParas。
	 * 
	 * @param admdivCode
	 *            行政区划代码
	 * @param isPublic
	 *            是否是公共参数查询
	 * 
	 */
	@Override
	public List<ParameterDTO> loadParas(String admdivCode, int isPublic) {
		if (isPublic == 1) {
			return daoSupport.query("select * from pb_parameter where is_public=1 order by disp_order ",
					ParameterDTO.class);
		} else {
			// Unlike loadParasNoPage there is no join, so only regions that already have value
			// rows return anything.
			List<ParameterDTO> paraList = daoSupport.query(
					"select * from pb_parameter_values where  admdiv_code='" + escapeLiteral(admdivCode) + "'",
					ParameterDTO.class);
			return paraList;
		}
	}

	/**
	 * 
	 * @param deleteStr
	 *            删除的条件的id
	 */
	@Override
	public int batchDeleteParameter(List<ParameterDTO> paraList, String tableName, String deleteStr)
			throws Exception {
		// tableName and deleteStr are passed unchanged to baseDAO.batchDeleteData.
		return baseDAO.batchDeleteData(tableName, deleteStr, paraList);
	}

	/**
	 * 批量增加参数
	 * 
	 * @param paraList
	 */
	@Override
	public int batchInsertParameter(List<ParameterDTO> paraList, String tableName) throws Exception {

		return baseDAO.batchInsert(tableName, paraList);
	}

	/**
	 * 编辑参数
	 * 
	 * @param is_public
	 *            是否是公共参数
	 * @param parameter
	 *            参数对象
	 */
	@Override
	public void editPara(int is_public, ParameterDTO parameter) {
		if (parameter == null) {
			throw new PbException("参数对象为空！");
		}
		// 获取原有参数值
		String paraKey = parameter.getPara_key();
		ParameterDTO oldParameter = null;
		// The old row is read before the update so the callback below can receive the previous
		// default_value.
		if (is_public == 1) {
			oldParameter = daoSupport.queryForObject(
					"select * from pb_parameter where para_key = '" + escapeLiteral(paraKey) + "'", ParameterDTO.class);

			baseDAO.updateData("pb_parameter", "default_value#para_id", parameter);
			// Reloaded right after the write so getParameter sees the new default.
			this.refreshPublicCache();
		} else {
			// The v.admdiv_code filter sits in the WHERE clause, so a parameter with no value row
			// for this region matches no row; the callback step runs only when oldParameter is not
			// null.
			oldParameter = daoSupport.queryForObject("select r.*,v.para_value"
					+ " from pb_parameter r left join pb_parameter_values v on"
					+ " r.para_id = v.para_id where r.para_key = '" + escapeLiteral(parameter.getPara_key()) + "'"
					+ " and v.admdiv_code='" + escapeLiteral(parameter.getAdmdiv_code()) + "'", ParameterDTO.class);
			// Delete then insert acts as an upsert; without the delete a second value row for the
			// same para_id and region would be added.
			daoSupport.executeUpdate("delete from pb_parameter_values where para_id = #para_id#"
					+ " and admdiv_code = #admdiv_code#", parameter);
			daoSupport
					.executeUpdate(
							"insert  into pb_parameter_values(para_id,para_value,admdiv_code) "
									+ "values(#para_id#,#para_value#,#admdiv_code#)", parameter);
			this.refreshPrivateCache(parameter.getAdmdiv_code());
		}
		// The callback class name comes from the stored row, not from the parameter passed in.
		if (oldParameter != null && !StringUtils.isTrimEmpty(oldParameter.getCallback_class())) {
			ParameterCallBackInterface callobj = null;
			try {
				// The class needs an accessible no-arg constructor; on failure the database writes
				// above have already been made.
				callobj = (ParameterCallBackInterface) Class.forName(oldParameter.getCallback_class())
						.newInstance();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				throw new PbException("实例化参数回调类：" + oldParameter.getCallback_class() + "失败！");
			}

			// modify runs only when the value changed, comparing default_value for public
			// parameters and para_value otherwise; refresh runs in both cases.
			if (is_public == 1) {
				// A null new default_value or para_value counts as a change when the old one is set.
				if (!Objects.equals(parameter.getDefault_value(), oldParameter.getDefault_value())) {
					callobj.modify(parameter, oldParameter.getDefault_value());
				}
			} else if (!Objects.equals(parameter.getPara_value(), oldParameter.getPara_value())) {
				callobj.modify(parameter, oldParameter.getPara_value());
			}
			callobj.refresh();
		}
		this.refreshAdvice();
	}

	/**
	 * 缓存同步
	 */
	@Override
	public void synchronise() {
		// Clears this node's cache first, then notifies observers.
		cacheMap.clear();
		refreshAdvice();
	}

	/**
	 * 可以把对应的公共参数的名字传入，返回这个公共参数的值。不传入行政区域
	 * 
	 * @param String
	 *            para_key
	 * 
	 */
	@Override
	public String getParameter(String para_key) {
		// A null or empty key returns null without touching the cache.
		if (!"".equals(para_key) && null != para_key) {
			List<ParameterDTO> list = cacheMap.get(KEY_PUBLIC);
			if (ListUtils.isEmpty(list)) {
				list = refreshPublicCache();
			}
			// The first row with a matching key wins; a key not in the list yields null.
			for (ParameterDTO parameter : list) {
				if (para_key.equals(parameter.getPara_key())) {
					return parameter.getDefault_value();
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * 可以把对应的参数的名字传入，指定行政地区，返回区域对应参数的值
	 * 
	 * @param String
	 *            para_key
	 * @param String
	 *            admdiv
	 * 
	 */
	@Override
	public String getParameter(String para_key, String admdiv) {
		// Both the key and the region must be non-null and non-empty, otherwise null is returned.
		if (!"".equals(para_key) && null != para_key && !"".equals(admdiv) && null != admdiv) {
			List<ParameterDTO> list = cacheMap.get(admdiv);
			if (null == list || list.isEmpty()) {
				list = refreshPrivateCache(admdiv);
			}
			for (ParameterDTO parameter : list) {
				if (para_key.equals(parameter.getPara_key())) {
					// para_value is null when the region has no value row, because of the left
					// join in refreshPrivateCache.
					return parameter.getPara_value();
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * @return the daoSupport
	 */
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	/**
	 * @param daoSupport
	 *            the daoSupport to set
	 */
	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	/**
	 * @return the baseDAO
	 */
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	/**
	 * @param baseDAO
	 *            the baseDAO to set
	 */
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * 刷新缓存
	 */
	private List<ParameterDTO> refreshPublicCache() {
		// The whole statement is upper-cased; the join can return one row per value row, and
		// getParameter uses the first match.
		List<ParameterDTO> pblist = daoSupport.query(
				("select * from pb_parameter p left join pb_parameter_values v"
						+ " on p.para_id=v.para_id where is_public =1 order by disp_order").toUpperCase(),
				ParameterDTO.class);
		cacheMap.put(KEY_PUBLIC, pblist);
		return pblist;
	}

	/**
	 * 刷新个别的缓存
	 * 
	 * @param String
	 *            admdiv
	 */
	private List<ParameterDTO> refreshPrivateCache(String admdiv) {
		// Every private parameter is returned; the region filter in the join condition leaves
		// para_value null where the region has no value.
		List<ParameterDTO> admlist = daoSupport.query(
				"select * from pb_parameter p left join pb_parameter_values v"
						+ " on p.para_id=v.para_id and v.admdiv_code= '" + escapeLiteral(admdiv) + "' "
						+ "where p.is_public=0 ", ParameterDTO.class);
		cacheMap.put(admdiv, admlist);
		return admlist;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeLiteral(String value) {
		// Doubles each single quote, e.g. O'Brien becomes O''Brien; null is returned as null,
		// which string concatenation then writes as 'null'.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void refreshAdvice() {
		PbUtil.updateObserver("pb.common.impl.ParameterService", "代理银行参数服务实现类", "代理银行参数信息进行了修改");		
	}

	@Override
	public void refreshCache() {
		log.info("接到代理银行参数信息改变进行缓存刷新操作");
		// Only clears; entries are reloaded lazily by the next getParameter call.
		cacheMap.clear();		
	}

}

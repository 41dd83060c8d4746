/*
 * Keeps per-unit mappings between outer field names and inner field names in PB_UNIT_FIELD_MAPING,
 * and reads unit records from PB_ELE_UNIT. The current unit id is stored as the system parameter
 * PB.CURRENT.UNIT through the parameter service. The current-unit loaders resolve that id and
 * delegate to the by-id versions, which check that the unit exists and throw PbException
 * otherwise. The three collaborators are injected through setters and must be set before the
 * methods that use them run.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.DaoSupport;
import grp.pt.common.IParameterService;
import grp.pt.common.model.Parameter;
import grp.pt.pb.common.IFieldReflectConfigSerivce;
import grp.pt.pb.common.model.FieldMaping;
import grp.pt.pb.common.model.UnitDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.util.BaseDAO;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * 字段对应关系配置serivce实现
 */
public class FieldReflectConfigService implements IFieldReflectConfigSerivce {
	private IParameterService parameterService;
	private BaseDAO baseDao;
	private DaoSupport daoSupport;


	/**
	 * The parameter value must parse as a long; a missing parameter throws CommonException and
	 * non-numeric text throws NumberFormatException.
	 */
	private long getCurrentUnitId(Session sc) {
		String currUnitIdStr = parameterService
				.getParameterValue("PB.CURRENT.UNIT");
		if (currUnitIdStr != null) {
			return Long.parseLong(currUnitIdStr);
		} else {
			throw new CommonException("", "系统参数表中未找到当前厂商ID系统参数【PB.CURRENT.UNIT】的配置！");
		}
	}

	@Override
	public void saveCurrentUnit(Session sc, long id) {
		// The id is stored as text in the parameter's default value and saved through
		// editParameter; a missing parameter is reported, not created.
		Parameter param = parameterService
				.getParameterByKey("PB.CURRENT.UNIT");
		if (param != null) {
			param.setDefault_value("" + id);
			parameterService.editParameter(param);
		} else {
			throw new CommonException("", "设置系统参数表中当前厂商ID时，未找到当前厂商的系统参数【PB.CURRENT.UNIT】的配置！");
		}
	}

	@Override
	public void saveFieldMaping(Session sc, final List<FieldMaping> mapings) {
		// Every mapping gets a new random UUID, replacing any id it already carried, so saving the
		// same list twice inserts two sets of rows.
		for (FieldMaping maping : mapings) {
			maping.setId(UUID.randomUUID().toString());
		}
		baseDao.batchInsert("PB_UNIT_FIELD_MAPING",
				mapings);
	}

	@Override
	public void updateFieldMaping(Session sc, final List<FieldMaping> mapings) {
		String sql = "update PB_UNIT_FIELD_MAPING"
				+ " set inner_fname=?,outer_fname=?,unit_id=? where id=?";

		// One statement per list element: the batch size is the list size, and each index fills
		// the four placeholders in SET-then-WHERE order.
		baseDao.getJdbcTemplate().batchUpdate(sql,
				new BatchPreparedStatementSetter() {
					@Override
					public void setValues(PreparedStatement ps, int index)
							throws SQLException {
						ps.setString(1, mapings.get(index).getInner_fname());
						ps.setString(2, mapings.get(index).getOuter_fname());
						ps.setLong(3, mapings.get(index).getUnit_id());
						ps.setString(4, mapings.get(index).getId());
					}

					@Override
					public int getBatchSize() {
						return mapings.size();
					}
				});
	}

	public boolean isUnitExist(Session sc, long unitId) {
		// The count comes back as a BigDecimal, and any non-zero count means the unit exists.
		String sql = "select count(id) as num from PB_ELE_UNIT"
				+ " where id=" + unitId;
		Map map = baseDao.queryForOne(sql);
		BigDecimal num = (BigDecimal) map.get("num");
		if (num.equals(BigDecimal.ZERO)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isMapingExist(Session sc, String outer_fname, long unitId) {
		// Single quotes in outer_fname are doubled so the value can sit inside the quoted literal.
		String sql = "select count(id) as num from PB_UNIT_FIELD_MAPING"
				+ " where outer_fname = '"
				+ (outer_fname == null ? null : outer_fname.replace("'", "''"))
				+ "' and unit_id = "
				+ unitId;
		Map map=baseDao.queryForOne(sql);
		BigDecimal num = (BigDecimal) map.get("num");
		if (num.equals(BigDecimal.ZERO)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public List<FieldMaping> loadCurrentUnitFieldMaping(Session sc) {
		return loadFieldMaping(sc, getCurrentUnitId(sc));
	}

	@Override
	public Map<String, String> loadCurrentFieldMappingMap(Session sc) {
		return loadFieldMappingMap(sc, getCurrentUnitId(sc));
	}

	@Override
	public List<FieldMaping> loadFieldMaping(Session sc, long unitId) {
		// 判断厂商是否存在
		if (!isUnitExist(sc, unitId)) {
			throw new PbException("不存在id为" + unitId + "的厂商，请检查配置！");
		}
		// Rows are ordered by outer_fname and mapped onto FieldMaping by daoSupport.
		String sql = "select id,inner_fname,outer_fname,unit_id from PB_UNIT_FIELD_MAPING"
				+ " where unit_id = " + unitId + " order by outer_fname";
		return daoSupport.query(sql, FieldMaping.class);
	}

	@Override
	public Map<String, String> loadFieldMappingMap(Session sc, long unitId) {
		// 判断厂商是否存在
		if (!isUnitExist(sc, unitId)) {
			throw new PbException("不存在id为" + unitId + "的厂商，请检查配置！");
		}

		final Map<String, String> fieldMapping = new HashMap<String, String>();
		String sql = "select * from PB_UNIT_FIELD_MAPING"
				+ " where unit_id=?";
		// The row mapper fills fieldMapping as a side effect and returns null, so the list result
		// goes unused. A second row with the same outer_fname aborts the query with a
		// RuntimeException, so a returned map always has one inner name per outer name.
		baseDao.queryForList(sql, new Object[] { unitId }, new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String outName = rs.getString("outer_fname");
				String innerName = rs.getString("inner_fname");
				if (!fieldMapping.containsKey(outName)) {
					fieldMapping.put(outName, innerName);
				} else {
					throw new RuntimeException("字段对照数据字典中外部报文字段【"
							+ outName + "】存在多个配置，请检查！");
				}
				return null;
			}
		});

		return fieldMapping;
	}

	@Override
	public void deleteFieldMapingById(Session sc, String id) {
		String sql = "delete from PB_UNIT_FIELD_MAPING"
				+ " where id = ?";
		baseDao.execute(sql, new Object[] { id });
	}

	@Override
	public void deleteFieldMapingByUnitId(Session sc, long unitId) {
		String sql = "delete from PB_UNIT_FIELD_MAPING"
				+ " where unit_id = ?";
		baseDao.execute(sql, new Object[] { unitId });
	}

	@Override
	public List<UnitDTO> loadAllUnits(Session sc) {
		String sql = "select * from PB_ELE_UNIT";
		return daoSupport.query(sql, UnitDTO.class);
	}

	@Override
	public List<UnitDTO> loadAllEnabledUnits(Session sc) {
		String sql = "select * from PB_ELE_UNIT"
				+ " where enabled = 1";
		return daoSupport.query(sql, UnitDTO.class);
	}

	@Override
	public UnitDTO loadUnitById(Session sc, long id) {
		String sql = "select * from PB_ELE_UNIT"
				+ " where id = " + id;
		List<UnitDTO> unitDTOList = daoSupport.query(sql, UnitDTO.class);
		// Returns the first row found, or null when none matches; loadCurrentUnit turns that null
		// into a CommonException.
		if (unitDTOList != null && unitDTOList.size() > 0) {
			return unitDTOList.get(0);
		}
		return null;
	}

	@Override
	public UnitDTO loadCurrentUnit(Session sc) {
		long unitId = getCurrentUnitId(sc);
		UnitDTO unit = loadUnitById(sc, unitId);
		if (unit == null) {
			throw new CommonException("", "根据当前厂商ID【"+unitId+"】未找到当前厂商！");
		}
		return unit;
	}

	public IParameterService getParameterService() {
		return parameterService;
	}

	public void setParameterService(IParameterService parameterService) {
		this.parameterService = parameterService;
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

}

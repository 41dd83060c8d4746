/*
 * Reads and writes parameter values per top organization: pb_parameter holds each parameter's id,
 * key and default value, and pb_parameter_values holds the value set for an org. getProperty
 * serves single values through the static cache, filling it from queryForValue on a miss.
 * updateProperty writes the database first and the cache second. insert replaces all of an org's
 * values from the public fields of a ParaConfigDTO, and load fills a new ParaConfigDTO back, with
 * ParaConfigDTO's reflect map translating between parameter keys and field names.
 */
package grp.pt.pb.common.impl;

import grp.pt.pb.common.IParaConfigService;
import grp.pt.pb.common.model.ParaConfigDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.util.BaseDAO;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;

/**
 * 报文对接系统参数配置Service
 */
public class ParaConfigService implements IParaConfigService {

	private BaseDAO baseDao;

	/**
	 * The cache is static, so it is shared by every instance, and it is keyed by parameter name
	 * plus top org. It is a synchronized wrapper around a HashMap, so null values stay allowed.
	 */
	private static Map<ParameterKey, String> paraCache = Collections.synchronizedMap(new HashMap<ParameterKey, String>());

	@Override
	public String getProperty(Session sc, String key) {
		ParameterKey paraKey = new ParameterKey(key,sc.getTop_org());
		String value = paraCache.get(paraKey);
		// A null from the query is cached as well, but because null reads as a miss, that key is
		// queried again on every call.
		if (value == null) {
			value = queryForValue(sc,key);
			paraCache.put(paraKey, value);
		}
		return value;
	}

	@Override
	public synchronized void updateProperty(Session sc, String key, String value) {
		int i = updateParameterValue(sc, key, value);
		// When no row was updated the cache is left as it was and the call fails.
		if (i < 1) {
			throw new CommonException("","未能找到key为" + key + "，机构为"+sc.getTop_org()+"的参数配置");
		}
		ParameterKey paraKey = new ParameterKey(key,sc.getTop_org());
		// 更新缓存中的属性
		paraCache.remove(paraKey);
		paraCache.put(paraKey, value);
	}

	@Override
	public void insert(final Session sc, final ParaConfigDTO dto) {
		String deleteSql = "delete from pb_parameter_values where top_org_id = ?";
		String insertSql = "insert into pb_parameter_values values(?,?,?)";
		String selectSql = "select para_id,para_key from pb_parameter";
		// 存放参数Key与ID的对应关系
		final Map<String, Long> keyIds = new HashMap<String, Long>();

		// The key-to-id map is built before the old values are deleted, because each inserted row
		// needs the para_id of its field's key.
		baseDao.queryForList(selectSql, new RowMapper() {

			@Override
			public Object mapRow(ResultSet rs, int index) throws SQLException {
				keyIds.put(rs.getString("para_key"), rs.getLong("para_id"));
				return null;
			}
		});

		// 删除老的参数值
		baseDao.execute(deleteSql, new Object[] { sc.getTop_org() });

		final Field[] fields = dto.getClass().getFields();

		// Each public field of the DTO, inherited ones included, gives one row: the reflect map
		// turns the field name back into a parameter key, and keyIds turns that key into a
		// para_id. A key with no id fails when the null Long is unboxed, and a field value that is
		// not a String fails the cast and is wrapped in PbException.
		baseDao.excuteBatch(insertSql, new BatchPreparedStatementSetter() {

			@Override
			public void setValues(PreparedStatement ps, int index)
					throws SQLException {
				Field field = fields[index];
				ps.setLong(1,
						keyIds.get(ParaConfigDTO.getReflectMap().getKey(
								field.getName())));
				try {
					ps.setString(2, (String) field.get(dto));
				} catch (Exception e) {
					throw new PbException(e);
				}
				ps.setLong(3, sc.getTop_org());
			}

			@Override
			public int getBatchSize() {
				return fields.length;
			}
		});
	}

	@Override
	public ParaConfigDTO load(Session sc) {
		Long top_org_id = sc.getTop_org();
		// The left join keeps every parameter row, so a parameter with no value for this org still
		// arrives, with a null para_value.
		String sql = "select * from pb_parameter a left outer join pb_parameter_values b on a.para_id=b.para_id and b.top_org_id = ?";
		final ParaConfigDTO dto = new ParaConfigDTO();
		baseDao.queryForList(sql, new Object[] { top_org_id }, new RowMapper() {

			@Override
			public Object mapRow(ResultSet rs, int index) throws SQLException {
				String fieldName = (String) ParaConfigDTO.getReflectMap().get(
						rs.getString("para_key"));
				String value = rs.getString("para_value");
				// Null or empty values fall back to the parameter's default.
				if (value == null || value.equals("")) {
					value = rs.getString("default_value");
				}
				try {
					PropertyUtils.setProperty(dto, fieldName, value);
				} catch (Exception e) {
					System.out.println(rs.getString("para_key"));
					System.out.println(fieldName);
					e.printStackTrace();
					throw new PbException("系统参数加载错误", e);
				}
				return null;
			}
		});
		return dto;
	}

	public String queryForValue(Session sc,String key) {
		// 查询参数值及默认值
		String sql = "select para_value,default_value from pb_parameter a left outer join pb_parameter_values b "
				+ "on a.para_id=b.para_id and top_org_id=? where para_key=?";

		final String[] values = new String[2];
		// queryForObject needs exactly one row for the key; an unknown key makes Spring throw
		// instead of returning null.
		baseDao.getJdbcTemplate().queryForObject(sql,
				new Object[] { sc.getTop_org(), key }, new RowMapper() {

					@Override
					public Object mapRow(ResultSet rs, int index)
							throws SQLException {
						values[0] = rs.getString("para_value");
						values[1] = rs.getString("default_value");
						return null;
					}
				});
		// Only a null para_value falls back to default_value here; an empty string is returned as
		// is.
		if (values[0] != null) {
			return values[0];
		} else {
			return values[1];
		}
	}
	
	public int updateParameterValue(Session sc, String key, String value) {
		// The value and key are inlined with single quotes doubled, and a null value writes SQL
		// NULL. Only existing rows are updated, and the returned count is what updateProperty
		// checks.
		String sql = new StringBuilder(
				"update pb_parameter_values v set v.para_value = ")
				.append(value == null ? "null" : "'" + value.replace("'", "''") + "'")
				.append(" where v.top_org_id =")
				.append(sc.getTop_org()).append(" and v.para_id in (")
				.append(" select para_id from pb_parameter p where p.para_key = '")
				.append(key == null ? null : key.replace("'", "''")).append("' )").toString();
		return baseDao.execute(sql);
	}
	
	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	/**
	 * 
	 * 
	 * 1、由于参数配置与机构有关系，故key不能只是参数名 2、由于缓存中的参数只跟机构ID与参数名有关系，故不需要添加版本与其他属性
	 */
	class ParameterKey {
		private String paraName;
		private long top_org_id;

		public ParameterKey() {
			super();
		}

		public ParameterKey(String paraName, long top_org_id) {
			super();
			this.paraName = paraName;
			this.top_org_id = top_org_id;
		}

		public long getTop_org_id() {
			return top_org_id;
		}

		public void setTop_org_id(long top_org_id) {
			this.top_org_id = top_org_id;
		}

		public String getParaName() {
			return paraName;
		}

		public void setParaName(String paraName) {
			this.paraName = paraName;
		}

		/**
		 * Hash and equality both use paraName and top_org_id, so two keys built from the same name
		 * and org find the same cache entry.
		 */
		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(paraName).append(top_org_id)
					.toHashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			// Requires an exact class match, so an instance of a subclass never equals a
			// ParameterKey.
			if (getClass() != obj.getClass()) {
				return false;
			}
			ParameterKey key = (ParameterKey) obj;
			return new EqualsBuilder().append(paraName, key.getParaName())
					.append(top_org_id, key.getTop_org_id()).isEquals();
		}

	}

}

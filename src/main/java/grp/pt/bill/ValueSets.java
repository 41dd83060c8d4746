/*
 * Service for value-set rules, built on ValueSetDAO and BizTypeDAO, that reads sets and setters,
 * saves a set with everything under it and deletes sets and configs. saveValueSet is the main
 * path: for an existing id it first deletes the old set, setter, config and business-type rows,
 * otherwise it assigns a new id. It then inserts the set, each setter with a rebuilt script, each
 * setter's configs and new business-type links, and removes the set from the cache.
 * getValueSetById reads through the cache service and fills it on a miss; the delete methods evict
 * by a key built from the session's top org and year.
 */
package grp.pt.bill;

import grp.pt.bill.dao.BizTypeDAO;
import grp.pt.bill.dao.ValueSetDAO;
import grp.pt.common.ICacheService;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 赋值规则维护服务： 实现对赋值规则的维护
 * 
 * 
 */
public class ValueSets {
	/** 单例模式 */
	private static ValueSets valueSets;

	/**
	 * Created on first call and reused afterwards.
	 */
	public static ValueSets getInstance() {
		if (valueSets == null) {
			valueSets = new ValueSets();
		}
		return valueSets;
	}

	/**
	 * 获取所有赋值规则集合
	 * 
	 * @param sc
	 *            Session
	 * @return 返回数据库所有的赋值规则详细信息
	 */
	public List<ElementValue> getAllElementValueSet(Session sc) {
		// Passes no filter or order to the DAO; the session argument is not used.
		return ValueSetDAO.getInstance().findValueSet(null, null);
	}

	/**
	 * 获取所有的赋值维护的规则
	 * 
	 * @param sc
	 *            Session
	 * @return 返回数据库所有的赋值维护规则
	 */
	public List<ElementValueSetter> getAllValueSetSetter(Session sc) {
		return ValueSetDAO.getInstance().findValueSetSetter(null, null);
	}

	/**
	 * 通过主键获得一个集值细节
	 * 
	 * @param session
	 *            当前环境会话
	 * @param valueSetId
	 *            value_set_id集值的标识主键
	 * @return 返回一个集值细节
	 */
	public ElementValue getValueSetById(Session session, long valueSetId) {
		// get value set from cache.
		ElementValue elementValue = (ElementValue) getCacheService().get(
				getCacheKey(session.getTop_org(), session.getBusiYear(), valueSetId));
		// On a cache miss the set is loaded by value_set_id and the first returned row is used.
		if (elementValue == null) {
			Where where = new Where();
			where.add(new Eq("value_set_id", valueSetId));
			List<ElementValue> list = ValueSetDAO.getInstance().findValueSet(where, null);
			if (list != null && list.size() > 0)
				elementValue = list.get(0);
			// A missing set is an error rather than a null result.
			if (elementValue == null) {
				throw new RuntimeException("无法找到ID为 " + valueSetId + "的定值规则，请检查配置！");
			}
			// init runs before updateCache, so the object is cached only after its init step.
			elementValue.init();
			elementValue.updateCache();
		}
		return elementValue;
	}

	/**
	 * 保存一个集值细节，如果集值细节存在，则先删除再保存
	 * 
	 * @param sc
	 *            当前环境会话
	 * @param elementValue
	 *            目标集值细节
	 * @return 返回已保存的集值细节
	 */
	public ElementValue saveValueSet(Session sc, ElementValue elementValue, ElementDTO eleValue) {
		ElementValueSetter setter = null;
		ElementValueConfig valueConfig = null;
		List<ElementValueSetter> setters = elementValue.getSetters();
		List<ElementValueConfig> valueConfigs = null;
		// fillBaseProperty below sets last_ver again, so the value stored is the later one.
		elementValue.setLast_ver(DateTimeUtils.getLastVer());
		// override BaseProperty.
		elementValue.fillBaseProperty(sc);
		Where where = null;
		Where setterWhere = null;
		// A positive id marks an existing set, whose old rows are deleted so the inserts below
		// replace them instead of adding duplicates.
		if (elementValue.getValue_set_id() > 0) {
			where = new Where();
			where.add(new Eq("value_set_id", elementValue.getValue_set_id()));
			ValueSetDAO.getInstance().deleteValueSet(where);

			where = new Where();
			where.add(new Eq("value_set_id", elementValue.getValue_set_id()));
			BizTypeDAO.getInstance().deleteBizTypeValueSet(where);

			setterWhere = new Where();
			setterWhere.add(new Eq("value_set_id", elementValue.getValue_set_id()));
			// Setter deletion is limited to rows for this element value; eleValue is read only in
			// this branch, so it must be non-null when the id is positive.
			setterWhere.and(new Eq("ele_value_id", eleValue.getId()));
			ValueSetDAO.getInstance().deleteValueSetSetter(setterWhere);

			// Old configs are deleted by the value_id of each incoming setter; setters without an
			// id yet delete by 0.
			for (int i = 0; i < setters.size(); i++) {
				setter = setters.get(i);
				getInstance().deleteValueConfigByValueId(sc, setter.getValue_id());

			}

		} else {

			// A new set gets a generated id, and there is nothing to delete.
			elementValue.setValue_set_id(IdGen.genNumId());

		}

		ValueSetDAO.getInstance().insertValueSet(elementValue);

		for (int i = 0; i < setters.size(); i++) {
			setter = setters.get(i);
			// The script is rebuilt before insert; a setter whose configs were never loaded gets
			// the match-all script.
			setter.fixScriptByConfig(sc);
			setter.fillBaseProperty(sc);
			// setValue_id also writes the new id into the setter's loaded configs, so their rows
			// point at the setter.
			if (setter.getValue_id() <= 0)
				setter.setValue_id(IdGen.genNumId());
			ValueSetDAO.getInstance().insertValueSetSetter(setter);
			// If configs were never loaded, getConfig queries now, after the deletes above, so an
			// existing setter's old config rows are not inserted again.
			valueConfigs = setter.getConfig();
			if (valueConfigs != null) {
				for (int j = 0; j < valueConfigs.size(); j++) {
					valueConfig = valueConfigs.get(j);
					valueConfig.fillBaseProperty(sc);
					ValueSetDAO.getInstance().insertValueSetConfig(valueConfig);
				}
			}

		}

		// Each link gets a new id, and its set_order takes the low 32 bits of another generated id
		// rather than its position in the list.
		for (BizTypeValueSet set : elementValue.getBizTypeRelation()) {
			set.setBiz_value_id(IdGen.genNumId());
			set.setValue_set_id(elementValue.getValue_set_id());
			set.setSet_order((int) IdGen.genNumId());
			set.fillBaseProperty(sc);
			BizTypeDAO.getInstance().insertBizTypeValueSet(set);
		}

		// Eviction happens after every write, so the next getValueSetById reloads the saved state.
		elementValue.removeCache();

		return elementValue;
	}

	/**
	 * 删除赋值规则维护，根据集值主键与要素值主键删除一个赋值维护规则
	 * 
	 * @param session
	 *            当前环境
	 * @param valueSetId
	 *            目标赋值集值的主键
	 * @param eleValueId
	 *            目标要素值的主键
	 */
	public void deleteValueSetSetterBySetIDAndEleValue(Session session, long valueSetId, long eleValueId) {
		// Deletes only setter rows matching both ids; their config rows and the cache entry are
		// not touched.
		Where where = new Where();
		where.add(new Eq("value_set_id", valueSetId));
		where.and(new Eq("ele_value_id", eleValueId));
		ValueSetDAO.getInstance().deleteValueSetSetter(where);
	}

	/**
	 * 通过集值主键删除目标集值细节
	 * 
	 * @param session
	 *            当前环境会话
	 * @param value_set_id
	 *            目标集值主键
	 */
	public void deleteValueSetById(Session session, long value_set_id) {
		Where where = new Where();
		where.add(new Eq("value_set_id", value_set_id));
		// The cache key uses the session's top org and year, so the session must share the set's
		// scope for the entry to be evicted.
		ValueSetDAO.getInstance().deleteValueSet(where);
		getCacheService().remove(getCacheKey(session.getTop_org(), session.getBusiYear(), value_set_id));
	}

	/**
	 * 删除目标集值细节
	 * 
	 * @param session
	 *            当前环境会话
	 * @param elementValue
	 *            目标集值细节
	 */
	public void deleteValueSet(Session session, ElementValue elementValue) {
		Where where = null;
		List<ElementValueSetter> setters = elementValue.getSetters();
		ElementValueSetter setter = null;

		// Config rows of each setter are deleted first, then the setters are cleared from the
		// object, then the set row is deleted and evicted.
		for (int i = 0; i < setters.size(); i++) {
			setter = setters.get(i);
			deleteValueConfigByValueId(session, setter.getValue_id());

		}
		elementValue.clearAllSetters();
		where = new Where();
		where.add(new Eq("value_set_id", elementValue.getValue_set_id()));

		ValueSetDAO.getInstance().deleteValueSet(where);
		getCacheService().remove(getCacheKey(session.getTop_org(), session.getBusiYear(), elementValue.getValue_set_id()));
	}

	/**
	 * 删除一个要定值维护的详细配置
	 * 
	 * @param session
	 *            当前环境会话
	 * @param valueId
	 *            目标定值维护的主键
	 */
	public void deleteValueConfigByValueId(Session session, long valueId) {
		Where where = new Where();
		where.add(new Eq("value_id", valueId));
		ValueSetDAO.getInstance().deleteValueSetConfig(where);
	}

	/**
	 * 通过要素维护主键获得目标配置
	 * 
	 * @param session
	 *            当前环境会话
	 * @param valueId
	 *            目标定值维护的主键
	 * @return 返回目标定值维护的所有配置所有配置
	 */
	public List<ElementValueConfig> getValueConfigByValueId(Session session, long valueId) {
		Where where = new Where();
		where.add(new Eq("value_id", valueId));
		return ValueSetDAO.getInstance().findValueSetConfig(where, null);
	}

	/**
	 * 保存一个定值维护的配置
	 * 
	 * @param session
	 *            当前环境会话
	 * @param config
	 *            目标配置
	 */
	public void saveValueSetConfig(Session session, ElementValueConfig config) {
		// Base properties are filled before the rows are written, so the inserted row carries
		// them.
		config.fillBaseProperty(session);

		// Delete-then-insert on value_id, ref_ele_id and ref_value_id means saving the same triple
		// twice leaves a single row.
		Where where = new Where();
		where.add(new Eq("value_id", config.getValue_id()));
		where.and(new Eq("ref_ele_id", config.getRef_ele_id()));
		where.and(new Eq("ref_value_id", config.getRef_value_id()));
		ValueSetDAO.getInstance().deleteValueSetConfig(where);

		ValueSetDAO.getInstance().insertValueSetConfig(config);

	}

	private String getCacheKey(long topOrgId, long year, long valueSetId) {
		// For example top org 5, year 3 and set 7 give "grp.pt.bill.ElementValue_5_3_7".
		return "grp.pt.bill.ElementValue_" + topOrgId + "_" + year + "_" + valueSetId;
	}

	public ICacheService getCacheService() {
		ICacheService cacheService = null;
		// The bean is fetched from the context on every call and not kept.
		cacheService = (ICacheService) BeanContextFactory.getInstance().getBean("gap.cacheService");
		return cacheService;
	}

}

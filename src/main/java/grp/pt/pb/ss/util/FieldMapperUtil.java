/*
 * Caches the field-mapping object for each transaction code as read from the database. The first
 * call loads every mapping, and later calls answer from the map.
 */
package grp.pt.pb.ss.util;

import grp.pt.pb.ss.model.TransReflectObject;
import grp.pt.util.BeanFactoryUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 字段映射工具类，缓存数据库中配置的交易映射
 */
public class FieldMapperUtil {

	private static HashMap<String, TransReflectObject> transMaps = null;

	/**
	 * 加载字段值映射数据
	 */
	public static TransReflectObject loadFieldMappers(String transTypeCode) throws Exception {
		TransReflectObject fieldManager = null;
		// If the load throws, the field stays null and the next call tries the load again.
		if (transMaps == null) {
			HashMap<String, TransReflectObject> loadedMaps = new HashMap<String, TransReflectObject>();
			TransReflectDAO reflectDAO = (TransReflectDAO)BeanFactoryUtil.getBean("pb.ss.transReflectDAO");
			List<TransReflectObject> allReflects = reflectDAO.loadAllReflectObject();
			for (TransReflectObject o : allReflects) {
				// When reflect codes repeat, the last row read wins.
				if (loadedMaps.containsKey(o.getReflect_code())) {
					loadedMaps.remove(o.getReflect_code());
				}
				loadedMaps.put(o.getReflect_code(), o);
			}
			// 全部加载完成后再发布缓存
			transMaps = loadedMaps;
		}
		// An unknown code is reported as an exception rather than returned as null.
		fieldManager = transMaps.get(transTypeCode);
		if (fieldManager == null) {
			throw new Exception("未取到交易码【" + transTypeCode + "】，请检查数据库配置！");
		}
		return fieldManager;
	}

}

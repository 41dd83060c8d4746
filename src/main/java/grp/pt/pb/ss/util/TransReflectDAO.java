/*
 * Reads every transaction mapping with its field definitions in two steps: one query for all
 * mapping rows, then one query per row for its fields. Each field goes into one of four lists by
 * is_request, and each list is sorted by field_order. The lists are then set on the mapping object
 * before the whole list is returned. FieldMapperUtil calls this through the bean
 * pb.ss.transReflectDAO and caches the result.
 */
package grp.pt.pb.ss.util;

import grp.pt.bill.DaoSupport;
import grp.pt.pb.ss.model.TransReflectField;
import grp.pt.pb.ss.model.TransReflectObject;
import grp.pt.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 交易请求映射属性获取dao
 */
public class TransReflectDAO {

	/**
	 * Set through setDaoSupport; loadAllReflectObject uses it without a null check, so it must be
	 * set before the first load.
	 */
	private DaoSupport daoSupport;

	private static final String REFLECT_OBJECT_TABLE = "PB_SS_REFLECT_OBJECT";
	
	private static final String REFLECT_FIELD_TABLE = "PB_SS_REFLECT_FIELD";

	public List<TransReflectObject> loadAllReflectObject() throws Exception{
		String sql = "select * from " + REFLECT_OBJECT_TABLE;
		List<TransReflectObject> returnReflects = daoSupport.query(sql, TransReflectObject.class);
		// Finding no mapping rows at all is an error, not an empty result.
		if(ListUtils.isEmpty(returnReflects)){
			throw new Exception("字段映射主表信息为空");
		}
		
		for(TransReflectObject reflectObject: returnReflects){
			List<TransReflectField> reqReflectFields = new ArrayList<TransReflectField>();
			List<TransReflectField> resReflectFields = new ArrayList<TransReflectField>();
			List<TransReflectField> reqRepReflectFields = new ArrayList<TransReflectField>();
			List<TransReflectField> resRepReflectFields = new ArrayList<TransReflectField>();
			
			String subSql = "select * from "+REFLECT_FIELD_TABLE + " where reflect_id = '" + reflectObject.getReflect_id() + "'";
			List<TransReflectField> reflectFields = daoSupport.query(subSql, TransReflectField.class);
			
			// A single mapping without fields aborts the whole load, so FieldMapperUtil caches
			// nothing from it.
			if(ListUtils.isEmpty(reflectFields)){
				throw new Exception("交易码【" + reflectObject.getReflect_code() + "】明细配置为空");
			}
			
			// is_request：1 请求，0 响应，3 请求重复体，2 响应重复体
			for(TransReflectField field: reflectFields){
				// Rows with any other is_request value are left out of all four lists.
				if(field.getIs_request() == 1){
					reqReflectFields.add(field);
				}else if(field.getIs_request() == 0){
					resReflectFields.add(field);
				}else if(field.getIs_request() == 3){
					reqRepReflectFields.add(field);
				}else if(field.getIs_request() == 2){
					resRepReflectFields.add(field);
				}
			}
			
			// Sorts ascending by field_order, so orders 3, 1, 2 become 1, 2, 3; Collections.sort
			// is stable, so equal orders keep the query's row order.
			Collections.sort(reqReflectFields, new Comparator<TransReflectField>() {
				@Override
				public int compare(TransReflectField o1, TransReflectField o2) {
					return o1.getField_order() - o2.getField_order();
				}
			});
			
			Collections.sort(resReflectFields, new Comparator<TransReflectField>() {
				@Override
				public int compare(TransReflectField o1, TransReflectField o2) {
					return o1.getField_order() - o2.getField_order();
				}
			});
			
			Collections.sort(reqRepReflectFields, new Comparator<TransReflectField>() {
				@Override
				public int compare(TransReflectField o1, TransReflectField o2) {
					return o1.getField_order() - o2.getField_order();
				}
			});
			
			Collections.sort(resRepReflectFields, new Comparator<TransReflectField>() {
				@Override
				public int compare(TransReflectField o1, TransReflectField o2) {
					return o1.getField_order() - o2.getField_order();
				}
			});
			
			// The lists are stored on the queried objects themselves, so the returned list carries
			// them.
			reflectObject.setReqReflectFields(reqReflectFields);
			reflectObject.setResReflectFields(resReflectFields);
			reflectObject.setReqRepReflectFields(reqRepReflectFields);
			reflectObject.setResRepReflectFields(resRepReflectFields);
		}
		return returnReflects;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	

}

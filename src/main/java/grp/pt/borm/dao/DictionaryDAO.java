/*
 * Reads and writes GAP_BORM_DICTIONARY rows through an injected BaseDAO, binding codes and values
 * as parameters and mapping rows to Dictionary objects with DictionaryMapper.
 */
package grp.pt.borm.dao;

import grp.pt.borm.dao.mapper.DictionaryMapper;
import grp.pt.borm.model.Dictionary;
import grp.pt.util.BaseDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class DictionaryDAO {
	private final static Logger log = Logger.getLogger(DictionaryDAO.class.getName());
	private final static String TABLE_DICTIONARY = "GAP_BORM_DICTIONARY";
	private BaseDAO baseDAO;
	public void deleteDictionary(String dictCode){
		String sql = "delete from " + TABLE_DICTIONARY +" where dict_code=?";
		baseDAO.execute(sql,new Object[]{dictCode});
	}
	public void insertDictionary(Dictionary dictInfo){
		String sql = "insert into " + TABLE_DICTIONARY 
				+ "(dict_code,dict_name,field_type,field_length,dict_remark)"
				+ "values(?,?,?,?,?)";
		// Parameters are bound in column order: code, name, field type, field length, remark.
		baseDAO.execute(sql,new Object[]{
				dictInfo.getDict_code(),
				dictInfo.getDict_name(),
				dictInfo.getField_type(),
				dictInfo.getField_length(),
				dictInfo.getDict_remark()
		});
	}
	public Dictionary findDictionaryByCode(String dictCode){
		String sql = "select * from " + TABLE_DICTIONARY + " where dict_code=?";
		// Looks up a single dictionary by its code through queryForOne.
		return (Dictionary)this.baseDAO.queryForOne(sql, new Object[]{dictCode}, new DictionaryMapper());
	}
	public List<Dictionary> findDictionaryByCondtion(String strCondition){
		String sql = "select * from " + TABLE_DICTIONARY;
		// Returns every dictionary row, mapped by DictionaryMapper.
		return baseDAO.queryForList(sql,new DictionaryMapper());
	}
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
}

/*
 * Stores and reads error code rows in the GAP_ERROR_CODE table through an injected BaseDAO,
 * binding every value as a positional parameter and mapping result rows to ErrorCodeBO with
 * ComplexMapper. setBaseDAO must be called before any data method, since each one calls baseDAO
 * directly. Rows are keyed by error_code: update and delete match on it, and a lookup by code
 * returns one row or null.
 */
package grp.pt.util.error.dao;

import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.error.bo.ErrorCodeBO;

import java.util.List;

public class ErrorCodeDAO {
	public  static final String TABLE_ERROR_CODE = "GAP_ERROR_CODE";
	private BaseDAO baseDAO;
	
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * 添加错误代码
	 */
	public void addError(ErrorCodeBO errorCodeBo) {
		String insertSql = "insert into " + TABLE_ERROR_CODE + " (error_code,sys_id,error_msg) values (?,?,?)";
		// The array order error_code, sys_id, error_msg must match the column list in insertSql.
		baseDAO.execute(insertSql, new Object[] { errorCodeBo.getError_code(), errorCodeBo.getSys_id(), errorCodeBo.getError_msg() });
	}
	
	/**
	 * 更新错误代码
	 */
	public void editError(ErrorCodeBO errorCodeBo){
		String updateSql = "update " + TABLE_ERROR_CODE + " set sys_id=?,error_msg=? where error_code=?";
		// error_code is bound last because it fills the WHERE placeholder, after sys_id and
		// error_msg fill the two SET placeholders.
		baseDAO.execute(updateSql, new Object[] {errorCodeBo.getSys_id(), errorCodeBo.getError_msg(),  errorCodeBo.getError_code() });
	}
	
	/**
	 * 删除错误代码
	 */
	public void deleteError(String error_code) {
		String deleteSql = "delete from " +  TABLE_ERROR_CODE + " where error_code=? ";
		baseDAO.execute(deleteSql, new Object[] {error_code});
	}
	
	/**
	 * 取所有错误代码
	 */
	public List<ErrorCodeBO> getAllErrors(){
		String selectSql = "select * from " + TABLE_ERROR_CODE + " order by error_code ";  
		return baseDAO.queryForList(selectSql, new ComplexMapper(ErrorCodeBO.class));
	}
	
	
	
	/**
	 * 取项目下的所有错误代码
	 */
	public List<ErrorCodeBO> getErrorCodesBySysId(long sysId){
		String selectSql = "select * from " + TABLE_ERROR_CODE + " where sys_id =?  order by error_code";  
		return baseDAO.queryForList(selectSql, new Object[]{sysId},new ComplexMapper(ErrorCodeBO.class));
	}
	
	/**
	 * 取单个错误信息，不存在时返回null
	 */
	public  ErrorCodeBO getErrorByCode(String errorCode){
		String selectSql = "select * from " + TABLE_ERROR_CODE + " where error_code =?";  
		List<ErrorCodeBO>  errorCodeList = baseDAO.queryForList(selectSql, new Object[]{errorCode},new ComplexMapper(ErrorCodeBO.class));
		// Only the first row is used, and this query has no ORDER BY, so if several rows shared a
		// code the one returned would depend on the database.
		if(errorCodeList!=null&&errorCodeList.size()>0){
			return errorCodeList.get(0);
		}else{
			return null;
		}
	}
}

/*
 * Reads, deletes and inserts rows of three tables that bind elements to value ranges, value sets
 * and per-set value settings. Each find method starts from a select-all statement, lets the
 * optional Where and then the optional Order append themselves to a SqlWalker, and maps each row
 * with the matching mapper. Delete methods do the same with a delete statement, and inserts bind
 * entity getters positionally. All statements run through one BaseDAO, looked up lazily from the
 * bean context unless one is injected with setDao.
 */
package grp.pt.bill.dao;

import grp.pt.bill.ElementValue;
import grp.pt.bill.ElementValueConfig;
import grp.pt.bill.ElementValueSetter;
import grp.pt.bill.dao.mapper.ElementValueConfigMapper;
import grp.pt.bill.dao.mapper.ElementValueMapper;
import grp.pt.bill.dao.mapper.ElementValueSetterMapper;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.SqlWalker;
import grp.pt.database.sql.Where;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;

import java.util.List;

import org.apache.log4j.Logger;

public class ValueSetDAO {
	
	private final static Logger log = Logger.getLogger(ValueSetDAO.class.getName());
	private static ValueSetDAO valueSetDao;
	/**
	 * Returns the shared instance, created on the first call; later calls get the same object,
	 * including any dao set on it.
	 */
	public static ValueSetDAO getInstance(){
		if(valueSetDao==null){
			valueSetDao=new ValueSetDAO();
		}
		return valueSetDao;
	}
	/********绑定元素与 取值范围  值集合   值集合设置  的关系***/
 	private static String TABLE_VALUESET="GAP_ELE_VALUESET";
	public List<ElementValue> findValueSet(Where where,Order order){
		SqlWalker sql=new SqlWalker();
		sql.appendSql("select * from "+TABLE_VALUESET);
		// Where is appended before Order so the clauses come out in SQL order; a null argument is
		// skipped, giving an unfiltered or unsorted select.
		if(where!=null)where.acceptWalke(sql);
		if(order!=null)order.acceptWalke(sql);
		return getDao().queryForList(sql.toSqlStatement(), new ElementValueMapper());
	}
	public void deleteValueSet(Where where){
		SqlWalker sql=new SqlWalker();
		sql.appendSql("delete  from "+TABLE_VALUESET);
		// With a null where nothing is appended, so the delete applies to every row of the table.
		if(where!=null)where.acceptWalke(sql);
		getDao().execute(sql.toSqlStatement());
	}
	public void insertValueSet(ElementValue eleValue){
		String sql="insert into "+TABLE_VALUESET
		+" (value_set_id,name,element_id,top_org_id,year,last_ver,scope)"
		+" values(?,?,?,?,?,?,?)";
		// Array order must match the column list above: value_set_id binds to the first
		// placeholder and scope to the seventh.
		Object[] objs=new Object[]{
				eleValue.getValue_set_id(),
				eleValue.getName(),
				eleValue.getElement_id(),
				eleValue.getTop_org_id(),
				eleValue.getYear(),
				eleValue.getLast_ver(),
				eleValue.getScope()
		};
		getDao().execute(sql, objs);
	}
	/********   绑定的 元素与取值范圍的值配置***************/
	private static String TABLE_VLUESET_CONFIG="GAP_ELE_VALUESET_CONFIG";
	public List<ElementValueConfig> findValueSetConfig(Where where,Order order){
		SqlWalker sql=new SqlWalker();
		sql.appendSql("select * from "+TABLE_VLUESET_CONFIG);
		if(where!=null)where.acceptWalke(sql);
		if(order!=null)order.acceptWalke(sql);
		return getDao().queryForList(sql.toSqlStatement(), new ElementValueConfigMapper());
	}
	public void deleteValueSetConfig(Where where){
		SqlWalker sql=new SqlWalker();
		sql.appendSql("delete from "+TABLE_VLUESET_CONFIG);
		if(where!=null)where.acceptWalke(sql);
		getDao().execute(sql.toSqlStatement());
	}
	public void insertValueSetConfig(ElementValueConfig eleValueConfig){
		String sql="insert into "+TABLE_VLUESET_CONFIG
		+" (value_id,ref_ele_id,ref_value_id,last_ver,top_org_id,year)"
		+" values (?,?,?,?,?,?)";
		// Values follow the column order, value_id first and year sixth; a mismatch would store
		// fields in the wrong columns.
		Object[] objs=new Object[]{
				eleValueConfig.getValue_id(),
				eleValueConfig.getRef_ele_id(),
				eleValueConfig.getRef_value_id(),
				eleValueConfig.getLast_ver(),
				eleValueConfig.getTop_org_id(),
				eleValueConfig.getYear()
		};
		getDao().execute(sql, objs);
	}
	/**********     取值范围与值集合设置    **********/
	private static String TABLE_VALUESET_SETTER="GAP_ELE_VALUESET_SETTER";
	public List<ElementValueSetter> findValueSetSetter(Where where,Order order){
		SqlWalker sql=new SqlWalker();
		sql.appendSql("select * from "+TABLE_VALUESET_SETTER);
		if(where!=null)where.acceptWalke(sql);
		if(order!=null)order.acceptWalke(sql);
		// The statement text is built for the log only when info logging is enabled.
		if (log.isInfoEnabled()) {
			log.info("execute sql:"+sql.toSqlStatement());
		}
		return getDao().queryForList(sql.toSqlStatement(), new ElementValueSetterMapper());
		
	}
	public void deleteValueSetSetter(Where where){
		SqlWalker sql=new SqlWalker();
		sql.appendSql("delete from "+TABLE_VALUESET_SETTER);
		if(where!=null)where.acceptWalke(sql);
		getDao().execute(sql.toSqlStatement());
	}
	public void insertValueSetSetter(ElementValueSetter eleValueSetter){
		String sql="insert into "+TABLE_VALUESET_SETTER
		+" (value_id,value_set_id,ele_value_id,ele_value_script,value_name"
		+",top_org_id,year,last_ver) values (?,?,?,?,?,?,?,?)";
		// getScript fills ele_value_script, the column that ElementValueSetterMapper reads back
		// into setScript.
		Object[] objs=new Object[]{
				eleValueSetter.getValue_id(),
				eleValueSetter.getValue_set_id(),
				eleValueSetter.getEle_value_id(),
				eleValueSetter.getScript(),
				eleValueSetter.getValue_name(),
				eleValueSetter.getTop_org_id(),
				eleValueSetter.getYear(),
				eleValueSetter.getLast_ver()
		};
		getDao().execute(sql, objs);
	}
	
	private BaseDAO dao;
	/**
	 * Looks up the baseDAO bean on first use and caches it; calling setDao beforehand replaces
	 * that lookup.
	 */
	public BaseDAO getDao() {
		if (dao==null) {
			dao=(BaseDAO) BeanContextFactory.getInstance().getBean("baseDAO");
		}
		return dao;
	}
	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}

}

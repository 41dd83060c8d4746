/*
 * Reads and writes workflow subject templates through the injected BaseDAO, using plain SQL with
 * positional parameters. A subject row lives in GAP_WF_SUBJECT, its links to process, node and
 * operation type live in GAP_WF_SUBJECT_SOURCE, and its users live in GAP_WF_SUBJECT_USER.
 * Separate methods write and delete each table, so a caller handling a whole subject has to call
 * them in turn. saveWfSubject makes no key of its own; it inserts whatever getSubjectId returns,
 * such as a value taken from getWfSubjectId. baseDAO must be set before any query method runs,
 * because each of them dereferences it.
 */
package grp.pt.workflow.dao;

import grp.pt.common.model.User;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.workflow.dao.mapper.WfSubjectMapper;
import grp.pt.workflow.dao.mapper.WfSubjectNodeMapper;
import grp.pt.workflow.model.WfSubjectDTO;
import grp.pt.workflow.model.WfSubjectNode;

import java.util.List;

public class WorkflowSubjectDAO {
	public static final String TABLE_WF_SUBJECT = "GAP_WF_SUBJECT";
	public static final String TABLE_WF_SUBJECT_USER = "GAP_WF_SUBJECT_USER";
	public static final String TABLE_WF_SUBJECT_SOURCE = "GAP_WF_SUBJECT_SOURCE";
	/**
	 * Name of the database sequence that getWfSubjectId draws new subject keys from.
	 */
	public static final String SEQ_WF_SUBJCET_ID = "SEQ_GAP_WF_SUBJECT_ID";
	
	/**
	 * Public and set through setBaseDAO; it is null until one of the two assigns it.
	 */
	public BaseDAO baseDAO;
	
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}	
	
	/**
	 * 获取新主键
	 * @return
	 */
	public long getWfSubjectId(){
		// The getInstance result is discarded. genNumIds is asked for exactly one id from the
		// sequence, so element 0 of the returned list is the new key.
		IdGen.getInstance();
		return IdGen.genNumIds(SEQ_WF_SUBJCET_ID,1).get(0);
	}
	
	/**
	 * 保存模板数据
	 * @param wfSubject
	 */
	public void saveWfSubject(WfSubjectDTO wfSubject){
		// The numbered trailing comments give each placeholder's position, and the array below
		// must list the values in that same order, twelve in all.
		String insertSql = "insert into "+TABLE_WF_SUBJECT+" " +
				"(subject_id," +	//1
				"subject_name," +		//2
				"top_org_id," +			//3
				"is_sendbydetail," +			//4
				"subject_mainobj," +			//5
				"subject_detailobj," +			//6
				"msgtitle_format," +			//7
				"msgtitle_script," +			//8
				"msgbody_format," +				//9
				"msgbody_script," +				//10
				"filter_format," +				//11
				"filter_script" +				//12
				") " +
				"values (?,?,?,?,?,?,?,?,?,?,?,?)";
		
		baseDAO.execute(insertSql, new Object[]{wfSubject.getSubjectId()
											,wfSubject.getSubjectName()
											,wfSubject.getTopOrgId()
											,wfSubject.getIsSendByDetail()
											,wfSubject.getSubject_mainObj()
											,wfSubject.getSubject_detailObj()
											,wfSubject.getMsgTitle_format()
											,wfSubject.getMsgTitle_script()
											,wfSubject.getMsgBody_format()
											,wfSubject.getMsgBody_script()
											,wfSubject.getFilter_format()
											,wfSubject.getFilter_script()
											});
	}
	
	/**
	 * 更新模板数据
	 * @param wfSubject
	 */
	public void updateWfSubject(WfSubjectDTO wfSubject){
		// All eleven columns are overwritten, so a DTO field left unset replaces the stored value
		// with whatever its getter returns. The key is bound last because it fills the where
		// placeholder.
		String updateSql = "update "+TABLE_WF_SUBJECT+" set " +
				"subject_name=?," +		//1
				"top_org_id=?," +			//2
				"is_sendbydetail=?," +			//3
				"subject_mainobj=?," +			//4
				"subject_detailobj=?," +			//5
				"msgtitle_format=?," +			//6
				"msgtitle_script=?," +			//7
				"msgbody_format=?," +				//8
				"msgbody_script=?," +				//9
				"filter_format=?," +				//10
				"filter_script=? " +				//11
				"where subject_id=?";
		
		baseDAO.execute(updateSql, new Object[]{
											 wfSubject.getSubjectName()
											,wfSubject.getTopOrgId()
											,wfSubject.getIsSendByDetail()
											,wfSubject.getSubject_mainObj()
											,wfSubject.getSubject_detailObj()
											,wfSubject.getMsgTitle_format()
											,wfSubject.getMsgTitle_script()
											,wfSubject.getMsgBody_format()
											,wfSubject.getMsgBody_script()
											,wfSubject.getFilter_format()
											,wfSubject.getFilter_script()
											,wfSubject.getSubjectId()
											});
	}
	
	/**
	 * 删除模板数据
	 * @param wfSubjectId
	 */
	public void deleteWfSubject(long wfSubjectId){
		// Only the GAP_WF_SUBJECT row is removed. Its source rows and user rows stay until
		// deleteWfSubjectNodeBySubjectId and deleteUserSubjectBySubjectId are called.
		String deleteSql = "delete from " + TABLE_WF_SUBJECT + " where subject_id = ?";
		baseDAO.execute(deleteSql, new Object[]{wfSubjectId});
	}

	
	/**
	 * 获得所有模板数据
	 * @return
	 */
	public List<WfSubjectDTO> getAllWfSubject(){
		String selectSql = "select * from " + TABLE_WF_SUBJECT;
		return baseDAO.queryForList(selectSql, new WfSubjectMapper());
	}
	
	/**
	 * 根据流程ID、节点ID和操作类型获得相关模板信息
	 * @param procId
	 * @param nodeId
	 * @param op_type
	 * @return
	 */
	public List<WfSubjectDTO> getWfSubjectsByNode(long procId,long nodeId,int op_type){
		// An exists subquery is used, so a subject linked several times to the same process, node
		// and operation type still comes back once. For example, two source rows for subject 5
		// with proc 1, node 2 and op 3 still yield one row for subject 5.
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ");
		sql.append(TABLE_WF_SUBJECT).append(" t");
		sql.append(" where exists(select 1 from ");
		sql.append(TABLE_WF_SUBJECT_SOURCE).append(" s");
		sql.append(" where s.subject_id=t.subject_id")
	    .append(" and s.proc_id=? and s.node_id=? and s.op_type=?").append(")");
		
		List<WfSubjectDTO> wfSubjectList = baseDAO.queryForList(sql.toString(),
				new Object[]{procId,nodeId,op_type},new WfSubjectMapper());
		return wfSubjectList;
	}
	
	public void saveWfSubjectNode(List<WfSubjectNode> wfSubjcectNodeList){
		String insertSql = "insert into "+TABLE_WF_SUBJECT_SOURCE
						+"(subject_id,proc_id,node_id,op_type) "
						+"values (?,?,?,?)";
		// Lists the item properties, joined by '+', in the same order as the four placeholders.
		String sqlPara = "subjectId+procId+nodeId+op_type";
		baseDAO.batchExecute(insertSql,sqlPara,wfSubjcectNodeList);
	}

	public void deleteUserSubjectBySubjectId(long subjectId){
		String deleteSql = "delete from " + TABLE_WF_SUBJECT_USER + " where subject_id=?";
		baseDAO.execute(deleteSql, new Object[]{subjectId});
	}
	public 	List<User> getSubjectUsers(long subjectId){
		// Table names are written out here rather than taken from the constants. Because exists is
		// used, each user appears once however many link rows it has.
		String sql = "select * from gap_user u where exists(select 1 from GAP_WF_SUBJECT_USER s where u.id=s.user_id and s.subject_id=?)";
		return baseDAO.queryForList(sql, new Object[]{subjectId}, new ComplexMapper(User.class));
	}
	/**
	 * 删除用户模板相关数据
	 * @param userId
	 */
	public void deleteUserSubjectByUserId(long userId){
		String deleteSql = "delete from " + TABLE_WF_SUBJECT_USER + " where user_id=?";
		baseDAO.execute(deleteSql, new Object[]{userId});
	}
	
	/**
	 * 删除模板与流程节点的相关数据
	 * @param subjectId
	 */
	public void deleteWfSubjectNodeBySubjectId(long subjectId){
		String deleteSql = "delete from " + TABLE_WF_SUBJECT_SOURCE + " where subject_id=?";
		baseDAO.execute(deleteSql, new Object[]{subjectId});
	}
	
	public List<WfSubjectDTO> getWfSubjectByUserId(long userId){
		// The in subquery returns each subject once, even if the user is linked to it twice.
		String selectSql = "select * from "+TABLE_WF_SUBJECT+" ws where ws.subject_id in (select wsu.subject_id from "+TABLE_WF_SUBJECT_USER+" wsu where wsu.user_id = ?)";
		
		return baseDAO.queryForList(selectSql, new Object[]{userId}, new WfSubjectMapper());
	}

	/**
	 * 保存模板用户列表
	 * @param userSubjectList
	 */
	public void saveUserSubject(List userSubjectList){
		String insertSql = "insert into  "+TABLE_WF_SUBJECT_USER+" (subject_id,user_id) values (?,?)";
		// These names use the column spelling subject_id and user_id, in placeholder order, unlike
		// the property-style names in saveWfSubjectNode.
		String sqlPara = "subject_id+user_id";
		baseDAO.batchExecute(insertSql, sqlPara, userSubjectList);
	}
	
	/**
	 * 获取模板相关的节点列表
	 * @param subjectId
	 * @return
	 */
	public List<WfSubjectNode> getWfSubjectNodeBySubjectId(long subjectId){
		// Returns every process, node and operation link of the subject, and an empty list when it
		// has none.
		String selectSql = "select * from "+TABLE_WF_SUBJECT_SOURCE+" where subject_id = ?";
		return baseDAO.queryForList(selectSql,new Object[]{subjectId},new WfSubjectNodeMapper());
	}
	
	
}

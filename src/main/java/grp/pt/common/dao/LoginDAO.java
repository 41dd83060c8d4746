/*
 * Keeps per-user login bookkeeping in gap_user: last login time, last error time and error count,
 * and the lock flag. It also lists the organizations that other organizations belong to. Every
 * update finds the user by code, and only where the user's organization has belong_org equal to
 * the given org_id, so one user code can exist in several owning organizations without clashing.
 * baseDAO is never looked up here, so setBaseDAO must run before any other method.
 */
package grp.pt.common.dao;

import grp.pt.common.model.Organization;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.sql.Timestamp;
import java.util.List;

public class LoginDAO{
	/**
	 * Package-private and null until injected; every method calls it directly.
	 */
	BaseDAO baseDAO;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * 更新最后登录时间.
	 * @param time
	 * @param userCode
	 */
	public void updateLastLoginTime(Timestamp time,String userCode,String org_id){
		String sql = "update gap_user u set u.last_login_time = ? where u.code = ? and u.belong_org in (select o.id from gap_organize o where o.belong_org = ?)" ;
		// Parameters follow the placeholders: time, then user code, then org_id.
		baseDAO.execute(sql, new Object [] {time, userCode, org_id});
	}
	/**
	 * 更新用户最后登陆错误时间与错误次数
	 * @param time 用户最后登陆错误时间
	 * @param userCode 用户代码
	 * @param error_num  错误次数
	 */
	public void updateLastErrorTime(Timestamp time,String userCode, String org_id, int error_num ){
		String sql="update gap_user u set u.last_error_time=? , u.error_num=? "+
		" where u.code=? and u.belong_org in (select o.id from gap_organize o where o.belong_org=?)";
		// error_num moves to second place in the array to match u.error_num=?, although it comes
		// last in the method signature.
		baseDAO.execute(sql,new Object[]{time,error_num,userCode, org_id});
	}
	/**
	 * 用户登陆正确之后,清除最后登陆错误时间与错误次数
	 * @param userCode :用户代码
	 */
	public void clearLastErrorTime(String userCode, String org_id){
		// Both columns are set to null rather than zero.
		String sql="update gap_user u set u.last_error_time=null,u.error_num=null "+
		" where u.code=? and u.belong_org in (select o.id from gap_organize o where o.belong_org=?)";
		baseDAO.execute(sql,new Object[]{userCode, org_id});
	}
	/**
	 * 登陆锁定用户
	 * @param userCode :用户代码
	 */
	public void operateLockFlag(String userCode, String org_id, int lock_flag ){
		// lock_flag is written exactly as passed; its values are not checked or interpreted here.
		String sql="update gap_user u set u.is_lock = ? where u.code=? and u.belong_org in (select o.id from gap_organize o where o.belong_org=?)";
		baseDAO.execute(sql,new Object[]{lock_flag,userCode, org_id});
	}	
	
	/**
	 * 取得所有的tgrp组织
	 * @return
	 */
	public List<Organization> getAllOrgs() {
		// Same query as IpOperationDAO.getAllOrgs: organizations used as a belong_org and not
		// marked deleted.
		String sql="select * from gap_organize where id in (select distinct(o.belong_org) from gap_organize o) and is_deleted=0";
		return baseDAO.queryForList(sql, new ComplexMapper(Organization.class));
	}
}

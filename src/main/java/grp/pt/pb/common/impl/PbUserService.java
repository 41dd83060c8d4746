/*
 * Loads every user together with the top organization it belongs to, mapping each joined row into
 * a User. The query runs through the injected BaseDAO.
 */
package grp.pt.pb.common.impl;

import grp.pt.common.model.User;
import grp.pt.util.BaseDAO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PbUserService {
	private BaseDAO baseDao;
     
      public List<User> loadAllUser(){     //用户,组织
    	 
    	  // The join keeps only organizations whose belong_org equals their own id. It matches
    	  // users whose belong_org is such an organization, so top_org always equals the user's
    	  // own belong_org.
    	  String  sql = "select u.*,o.belong_org top_org from gap_user u,gap_organize o where u.belong_org = o.id and o.id = o.belong_org";
    	
    	  return  baseDao.queryForList(sql,new RowMapper(){
    		  public User mapRow(ResultSet rs, int rowNum) throws SQLException {
    			  User user = new User() ;
    			  user.setName(rs.getString("NAME"));
    			  user.setId(rs.getLong("ID"));
    			  user.setUser_type(rs.getInt("USER_TYPE"));
    			  user.setBelong_org(rs.getLong("BELONG_ORG"));
    			  user.setOrg_type_id(rs.getLong("ORG_TYPE_ID"));
    			     
    			  // org_id is filled from the same BELONG_ORG column as belong_org.
    			  user.setOrg_id(rs.getLong("BELONG_ORG"));
    			  user.setTop_org(rs.getLong("top_org"));
    			  return user ;
    		  };
    	  });
      };
      

	public BaseDAO getBaseDao() {
		return baseDao;
	}
	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}
}

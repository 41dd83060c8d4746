/*
 * Maps a row with UserMapper, then reads level_num and the numbered orgid columns into a local
 * array before returning the same User.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.User;

import java.sql.ResultSet;
import java.sql.SQLException;

public class UserOrgMapper extends UserMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Object obj = super.mapRow(rs, rowNum);
			User user = (User)obj;
			int levelNum = rs.getInt("level_num");
			long[] orgId = new long[levelNum];
			// The index starts at 1, so for level_num 3 it reads orgid1 and orgid2.
			for(int i = 1 ; i < levelNum ; i ++){
				orgId[i] = rs.getLong("orgid"+i);
			}
			return user;
	}

	

}

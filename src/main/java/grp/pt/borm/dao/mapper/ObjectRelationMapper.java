/*
 * Maps one row into an ObjectRelationDTO, copying obj_id with attr_code, ref_obj_id with
 * ref_attr_code, and relation_table and relation_type by column name; the ids and relation_type
 * read as 0 when NULL.
 */
package grp.pt.borm.dao.mapper;

import grp.pt.borm.model.ObjectRelationDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ObjectRelationMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		ObjectRelationDTO relationDto = new ObjectRelationDTO();
		
		relationDto.setAttr_code(rs.getString("attr_code"));
		relationDto.setObj_id(rs.getLong("obj_id"));
		relationDto.setRef_obj_id(rs.getLong("ref_obj_id"));
		relationDto.setRef_attr_code(rs.getString("ref_attr_code"));
		relationDto.setRelation_table(rs.getString("relation_table"));
		relationDto.setRelation_type(rs.getInt("relation_type"));
		
		return relationDto;
	}

}

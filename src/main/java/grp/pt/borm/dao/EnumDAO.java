/*
 * Stores enumeration entries in GAP_ENUM through an injected BaseDAO. Inserts take a fresh id from
 * the SEQ_GAP_ENUM_ID generator. Lookups by id, or by obj_code plus code, return the first mapped
 * row, or null when nothing matches.
 */
package grp.pt.borm.dao;

import grp.pt.borm.dao.mapper.EnumDTOMapper;
import grp.pt.borm.model.EnumDTO;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;

import java.util.List;

public class EnumDAO {
	private BaseDAO baseDAO;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	public final static String GAP_ENUM = "GAP_ENUM";

	public EnumDTO addEnum(EnumDTO enumDto) {
		IdGen.getInstance();
		// Draws one id from SEQ_GAP_ENUM_ID and sets it on the DTO before insertion, so the
		// returned DTO carries its new key.
		long id = IdGen.genNumIds("SEQ_GAP_ENUM_ID", 1).get(0);

		enumDto.setId(id);
		baseDAO.insertData(GAP_ENUM, enumDto);
		return enumDto;
	}
	
	public void deleteEnumById(long enumId){
		String sql ="delete from GAP_ENUM  where id = "+enumId;
		this.baseDAO.execute(sql);
	}
	
	public List<EnumDTO> getAllEnum(){
		String sql ="select * from GAP_ENUM";
		return this.baseDAO.queryForList(sql, new EnumDTOMapper());
	}
	
	public EnumDTO getEnum(String objCode,String enumCode) {
		String sql ="select * from GAP_ENUM where obj_code = ? and code= ?";
		// If several rows share the same obj_code and code, only the first is returned; an empty
		// or null result gives null.
		List list = this.baseDAO.queryForList(sql, new Object[]{objCode,enumCode},new EnumDTOMapper());
		if(list == null || list.size() == 0)
			return null;
		return (EnumDTO)list.get(0);
	}
	
	public List<EnumDTO> getEnumByObjCode(String objCode) {
		String sql = "select * from GAP_ENUM e where e.OBJ_CODE=?";
		return this.baseDAO.queryForList(sql, new Object[] { objCode }, new EnumDTOMapper());
	}
	public void updateEnum(EnumDTO enumDto){
		// Every listed column is written from the DTO, so callers must pass a fully populated
		// entry; id only selects the row.
		String sql ="update GAP_ENUM set code = ? , name = ?, obj_code=?, start_date=?,end_date=?,enabled=? where id = ?";
		this.baseDAO.execute(sql,new Object[]{enumDto.getCode(),enumDto.getName(),enumDto.getObj_code(),enumDto.getStart_date(),enumDto.getEnd_date(),enumDto.getEnabled(),enumDto.getId()});
	}
	public EnumDTO getOneEnumById(long enumId) {
		String sql ="select * from GAP_ENUM where id = ?";
		// Same first-row-or-null rule as getEnum, applied to the id column.
		List<EnumDTO> list = this.baseDAO.queryForList(sql,new Object[]{enumId}, new EnumDTOMapper());
		if(list == null || list.size() == 0)
			return null;
		return list.get(0);
	}
}

/*
 * Creates, edits, deletes and looks up memory-database configuration records through
 * MemoryConfigDAO. Loads are scoped to the session's top organization.
 */
package grp.pt.common.bs;

import grp.pt.common.IMemoryConfigService;
import grp.pt.common.dao.MemoryConfigDAO;
import grp.pt.common.model.MemoryConfigDTO;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

/**
 * 内存库配置
 */
public class MemoryConfigService implements IMemoryConfigService {

	private MemoryConfigDAO memoryConfigDAO;

	public MemoryConfigDAO getMemoryConfigDAO() {
		return memoryConfigDAO;
	}

	public void setMemoryConfigDAO(MemoryConfigDAO memoryConfigDAO) {
		this.memoryConfigDAO = memoryConfigDAO;
	}

	public MemoryConfigDTO AddMemoryConfig(MemoryConfigDTO memoryConfigDto,Session session) {
		// The id comes from the sequence SEQ_GAP_MEMORYCONFIG_ID and is written into the DTO
		// before the insert, so the returned DTO carries it.
		long id = memoryConfigDAO.getNextVal("SEQ_GAP_MEMORYCONFIG_ID");
		memoryConfigDto.setMemorydb_id(id);
		memoryConfigDAO.AddMemoryConfig(memoryConfigDto);
		return memoryConfigDto;
	}

	public void deleteMemoryConfig(MemoryConfigDTO memoryConfigDto ,Session session) {
		// Overwrites the caller's session top org with the record's org, so the delete is scoped
		// to that org and the caller sees the changed session.
		session.setTop_org(memoryConfigDto.getOrg_id());
		memoryConfigDAO.DeleteMemoryConfig(memoryConfigDto.getMemorydb_id(),session);
	}

	public void editMemoryConfig(MemoryConfigDTO memoryConfigDto,Session session) {
		memoryConfigDAO.EditMemoryConfig(memoryConfigDto,session);
	}
	
	public List<MemoryConfigDTO> loadAllMemoryConfig(Session session){
		return memoryConfigDAO.loadAllMemoryConfigDTOs(session.getTop_org());
	}
	
	public MemoryConfigDTO loadMemoryConfigByName(String name, Session session){
		return memoryConfigDAO.LoadMemoryConfigByName(name, session.getTop_org());
	}
	
	public boolean checkName(String name,long orgId){
		return memoryConfigDAO.checkName(name, orgId);
	}

	public String queryUserName() {
		// On Oracle, selecting user from dual returns the connected schema name, which is read
		// here from the "user" key of the single-row map.
		Map map =  memoryConfigDAO. queryForOne("select user from dual");
		return (String) map.get("user");
	}
	
	public MemoryConfigDTO loadMemoryConfigByMemoryName(String memoryname, Session session) { 
		return memoryConfigDAO.LoadMemoryConfigByMemoryName( memoryname, session.getTop_org());
	}
}

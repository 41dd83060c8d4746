/*
 * Declares add, edit, delete and lookup of memory configurations, with the Session passed last
 * rather than first.
 */
package grp.pt.common;

import grp.pt.common.model.MemoryConfigDTO;
import grp.pt.util.model.Session;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.MemoryConfigService.
 */
public interface IMemoryConfigService {

	public MemoryConfigDTO AddMemoryConfig(MemoryConfigDTO memoryConfigDto,Session session);

	public void deleteMemoryConfig(MemoryConfigDTO memoryConfigDto ,Session session);

	public void editMemoryConfig(MemoryConfigDTO memoryConfigDto,Session session);

	public List<MemoryConfigDTO> loadAllMemoryConfig(Session session);

	public MemoryConfigDTO loadMemoryConfigByName(String name, Session session);

	/**
	 * Takes an orgId instead of a Session and returns a boolean.
	 */
	public boolean checkName(String name,long orgId);

	public String queryUserName();

	/**
	 * Looks up by memoryname, separately from loadMemoryConfigByName.
	 */
	public MemoryConfigDTO loadMemoryConfigByMemoryName(String memoryname, Session session);
}

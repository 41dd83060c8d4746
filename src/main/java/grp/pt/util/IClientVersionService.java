/*
 * Contract for getting the update versions that follow a client's current version.
 */
package grp.pt.util;

import java.util.List;

public interface IClientVersionService {
	
	public List<String> getUpdateVersion(String currVersion) throws Exception;
	
}

package grp.pt.common;

import grp.pt.common.model.EleRelation;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.ErrorLogDTO;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Receives master data changes on one synchronised server; MDSyncFactory looks the implementation
 * up by the bean name configured on the server (MDSyncServer.bean_name). Each call returns the
 * errors of the values it could not apply.
 */
public interface IMasterDataSyncService {

	/**
	 * The three value calls take a whole list for one element. The relation calls below take one
	 * relation at a time.
	 */
	public List<ErrorLogDTO> addElementValue(Session session, Element ele, List<ElementDTO> values);

	public List<ErrorLogDTO> updateElementValue(Session session, Element ele, List<ElementDTO> values);

	public List<ErrorLogDTO> removeElementValue(Session session, Element ele, List<ElementDTO> values);

	public List<ErrorLogDTO> addElementRelation(Session session, EleRelation relation);

	public List<ErrorLogDTO> removeElementRelation(Session session, EleRelation relation);
}

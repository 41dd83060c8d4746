/*
 * Declares design-time operations for object groups and object pages: creating, editing and
 * deleting groups, saving and deleting pages together with their object points, and reading an
 * object's attributes and relations.
 */
package grp.pt.borm;

import grp.pt.borm.model.ObjectGroupDTO;
import grp.pt.borm.model.ObjectPageDTO;
import grp.pt.borm.model.ObjectPointDTO;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 
 * <p>
 * ObjectPlanService 类
 * 
 */
public interface IObjectPlanService {
    public ObjectGroupDTO createObjGroup(ObjectGroupDTO groupDto) throws CommonException;

    public boolean deleteObjGroup(ObjectGroupDTO objGroupDto);

    public ObjectGroupDTO editObjGroup(ObjectGroupDTO groupDto) throws CommonException;

    public List getAllObjGroup(Session userSession);

    public List getAllObjPage(Session userSession);

    public List<ObjectPointDTO> getObjectPoints(Session userSession, ObjectPageDTO pageDto);

    public List getObjectAttrs(Session userSession, long objId);

    public List getObjectRelations(Session userSession, long objId);

    /**
     * Returns a new id; the implementation in this package draws it from the same DAO call it uses
     * for group ids.
     */
    public long getObjectId(Session userSession);

    public ObjectPageDTO saveObjPage(Session userSession, ObjectPageDTO pageDto);

    public boolean deleteObjPage(Session userSession, ObjectPageDTO pageDto);
}

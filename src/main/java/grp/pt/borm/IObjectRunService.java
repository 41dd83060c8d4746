/*
 * Declares runtime access to object definitions: saving and deleting them, fetching one by id,
 * code or Java class, listing all, enum or master objects, and producing table, view and index
 * creation scripts as string-keyed maps.
 */
package grp.pt.borm;

import grp.pt.borm.model.ObjectDTO;
import grp.pt.util.model.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * ObjectRunService 类
 * 
 */
public interface IObjectRunService {
    public ObjectDTO saveObject(Session session,ObjectDTO objDto);
    
    public boolean deleteObject(Session session,ObjectDTO objDto);
    
    public List getAllObject(Session session); 
    
    public List getEnumObjects(Session session);
    
    public List getMasterObjects(Session session);
    
    public ObjectDTO getObjectById(Session session,long objId);
    
    public ObjectDTO getObjectByCode(Session session,String objCode);
    
    public ObjectDTO getObjectByClass(Session session,Class<?> objClass);
    
    public Map<String,String> getCreateTableOrViewScript(HashMap<String,Object> params);
    
    public Map<String,String> getCreateIndexScript(List<String> params);
}

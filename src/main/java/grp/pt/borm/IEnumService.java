/*
 * Declares enum item maintenance and lookup; items are addressed either by numeric id or by the
 * owning object's code together with the enum code, and deletion is offered both by id and by DTO.
 */
package grp.pt.borm;

import grp.pt.borm.model.EnumDTO;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 
 * <p>
 * EnumService 类
 * 
 */
public interface IEnumService {
    public EnumDTO addEnum(Session session,EnumDTO enumDto);
    
    public EnumDTO updateEnum(Session session,EnumDTO enumDto);
    
    public boolean deleteEnumById(Session session,long enumId);
    
    public EnumDTO getEnum(Session session,String objCode,String enumCode); 
    
    public List<EnumDTO> getAllEnum(Session session); 
    
    public List<EnumDTO>getEnumByObjCode(Session session,String objCode);
    
    public boolean deleteEnum(Session session,EnumDTO enumDto);
    
    
}

package grp.pt.pb.common;

import grp.pt.pb.common.model.FieldMaping;
import grp.pt.pb.common.model.UnitDTO;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

/**
 * 报文字段映射配置接口
 *
 */
public interface IFieldReflectConfigSerivce {
	/**
	 * 保存当前单位ID
	 * @param session
	 * @param unitId
	 */
	public void saveCurrentUnit( Session session, long unitId );

	/**
	 * 保存字段映射关系
	 * @param session
	 * @param maping
	 */
	public void saveFieldMaping( Session session, List<FieldMaping> maping );
	
	/**
	 * 更新字段映射
	 * @param session
	 * @param fms
	 */
	public void updateFieldMaping( Session session, List<FieldMaping> fms );
	
	/**
	 * 查询指定单位的实体字段是否已经配置过
	 * @param session
	 * @param entityField
	 * @param unitId
	 * @return 指定单位的实体字段是否已经配置过
	 */
	public boolean isMapingExist( Session session, String entityField, long unitId );
	
	/**
	 * 取当前单位的字段映射关系
	 * @param session
	 * @return FieldMaping 实体对象
	 */
	public List<FieldMaping> loadCurrentUnitFieldMaping( Session session );
	
	/**
	 * 取当前单位的字段映射关系
	 * @param session
	 * @return FieldName => Path
	 */
	public Map<String, String> loadCurrentFieldMappingMap( Session session );
	
	/**
	 * 取指定单位的字段映射关系
	 * @param session
	 * @param unitId
	 * @return 单位下的字段列表
	 */
	public List<FieldMaping> loadFieldMaping( Session session, long unitId );
	
	/**
	 * 将单位下的字段映射关系以map形式返回.Key=字段名、value=字段路径(xpath) 
	 * @param session
	 * @param unitId
	 * @return FieldName => Path
	 */
	public Map<String, String> loadFieldMappingMap( Session session, long unitId );
	
	/**
	 * 删除字段映射关系
	 * @param session
	 * @param ids
	 */
	public void deleteFieldMapingById( Session session, String ids );
	
	/**
	 * 删除单位下的字段映射关系
	 * @param session
	 * @param unitId
	 */
	public void deleteFieldMapingByUnitId( Session session, long unitId );
	
	/**
	 * 取所有单位
	 * @param session
	 * @return List<UnitDTO>
	 */
	public List<UnitDTO> loadAllUnits( Session session );
	
	/**
	 * 取当前管理系统下启用的单位
	 * @param session
	 * @return List<UnitDTO>
	 */
	public List<UnitDTO> loadAllEnabledUnits( Session session );
	
	/**
	 * 根据单位id加载指定的单位，返回值为空表示查询不到数据
	 * @param session
	 * @param unitId 指定单位id
	 * @return UnitDTO
	 */
	public UnitDTO loadUnitById( Session session, long unitId);
	
	/**
	 * @description 加载当前操作单位对象
	 * @param session
	 * @return
	 */
	public UnitDTO loadCurrentUnit( Session session );
}

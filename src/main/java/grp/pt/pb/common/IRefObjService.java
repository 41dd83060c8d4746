package grp.pt.pb.common;

import grp.pt.bill.BizType;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.AdmdivEstampDTO;
import grp.pt.pb.common.model.EstampInfoDTO;
import grp.pt.pb.common.model.FieldMaping;
import grp.pt.pb.common.model.ReflectDetailDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.common.model.UnitDTO;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

/**
 * 对应表，关系对照管理类
 * 
 *
 */
public interface IRefObjService {
	/**
	 * 根据voucher_type查询反射对象
	 * @param vtCode 凭证类型代码
	 * @return 对应关系DTO {@link ReflectObjectDTO}
	 * @exception
	 * @see
	 */
	public ReflectObjectDTO getReflectObjectByVtCode(String vtCode);
	
	/**
	 * 根据凭证类型和行政区划代码查询反射对象
	 * @param vtCode 凭证类型代码
	 * @param admdivCode 行政区划代码
	 * @return 对应关系DTO {@link ReflectObjectDTO}
	 * @exception
	 * @see
	 */
	public ReflectObjectDTO getReflectObjectByVtCode(String vtCode,String admdivCode);
	
	/**
	 * 根据查询条件返回
	 * @param vtCodes 凭证类型列表
	 * @param condition 查询条件
	 * @param paging 分页信息
	 * @return 返回对象{@link ReturnPage}
	 * @exception
	 * @see
	 */
	public ReturnPage loadRefObjectAll(Session session,List<String> vtCodes,ConditionObj condition,Paging paging);
		
	/**
	 * 获取所有反射对象
	 * @param session 
	 * @param condition 查询对象
	 * @return 
	 */
	public List<ReflectObjectDTO> loadReflectObject(Session session,ConditionObj condition);
	
	/**
	 * 加载所有启用对应关系
	 * @return
	 * @exception
	 * @see
	 */
	public Map<String,List<ReflectObjectDTO>> loadEnabledRefObj();
	
	/**
	 * 根据业务类型代码返回反射对象
	 * @param session 
	 * @param bizTypeCode 业务类型代码
	 * @return 
	 */
	public ReflectObjectDTO loadRefObjByBizTypeCode(Session session,String bizTypeCode);
	
	/**
	 * 根据业务类型id，返回 印章映射对象
	 * @param bizType_Id
	 * @return
	 * @exception
	 * @see
	 */
	public List<EstampInfoDTO> loadEStampInfoByBizType(long bizType_Id,String bizTypeCode);
	
	/**
	 * 根据行政区划代码，返回印章映射对象
	 * @param admdivCode
	 * @return
	 * @exception
	 * @see
	 */
	public List<EstampInfoDTO> loadEStampInfoByAdmdivCode(String admdivCode);
	
	/**
	 * 根据反射对象对应关系对象去保存或者更新，对照关系包括反射对象、属性，以及所在业务关系等等属性
	 * @param session
	 * @param refobj 对应关系对象
	 * @return ReflectObjectDTO
	 * @exception
	 * @see
	 */
	public ReflectObjectDTO saveReflectObject(final Session session,ReflectObjectDTO refobj,boolean whetherUpdateBudget,String bizTypeCode,boolean whetherCopy) throws Exception;
	
	/**
	 * 删除反射对象
	 * @param session
	 * @param idsApprovalId 反射对象id
	 * @see
	 */
	public void delReflectObject(final Session session,long idsApprovalId,boolean whetherUpdateBudget,String bizTypeCode) throws Exception;

	/**
	 * copy引用对象
	 * @session
	 * @param admdiv 行政区划
	 * @param refObjs 引用对象
	 * @param whetherUpdateBudget 是否更新预算系统
	 * @return 
	 * @exception
	 * @see
	 */
	public void copyAllReflectObject(Session session,AdmdivDTO admdiv, List<ReflectObjectDTO> refObjs,boolean whetherUpdateBudget) throws Exception;

	/**
	 * 同步票据类型
	 * @session
	 * @param admdiv_code
	 * @param condition
	 * @param paging
	 * @return 
	 * @exception
	 * @see
	 */
	public ReturnPage loadSyncVoucher(Session session,List<String> admdiv_code,ConditionObj condition, Paging paging);

	/**
	 * 保存财政反映的业务对象
	 * @session
	 * @param values
	 * @param vtCode
	 * @return 
	 * @exception
	 * @see
	 */
	public int saveBizObj(Session session,List<ReflectObjectDTO> values,String vtCode) throws Exception;

	/**
	 * 同步财政核算业务类型
	 * @param obj
	 * @return
	 * @exception
	 * @see
	 */
	public BizType saveBizTypes(Session session,ReflectObjectDTO obj) throws Exception;

	/**
	 * 查询印章位置
	 * @param admdiv_code
	 * @return
	 */
	public Map<String,List<String> > queryStampPositionWithName(String admdiv_code) throws Exception;

	/**
	 * 从电子凭证获取印章信息
	 * @return
	 * @exception
	 * @see
	 */
	public Map<String, List<String>> getStampInfo() throws Exception;
	
	/**
	 * 通过电子凭证获取行政区划的印章类型
	 * @param admdiv_code
	 * @return
	 * @exception
	 * @see
	 */
	public List<AdmdivEstampDTO> getStampInfoFromEVoucher(String admdiv_code) throws Exception ;

	/**
	 * 从电子凭证获取各个行政区划下的岗位类型
	 * @param admdivCode 行政区划代码
	 * @param billType 凭证类型
	 * @return  返回<br>
	 *	admdiv_name：行政区划名称<br>
	 * 	bizType_code:业务类型<br>
	 *	bizType_name:业务类型名称<br>
	 *	stampCode:印章code<br>
	 *	serialNum:印章系列<br>
	 *	body_stampName:印章岗位<br>
	 *	stampType:印章类型<br>
	 *	stampUuid:印章uuid<br>
	 * @throws Exception 
	 */
	public AdmdivEstampDTO getStampInfoOfAdmdivFromEVoucher(String admdivCode,String billType) throws Exception ;

	/**
	 * Description:加载支持同步的对象
	 * @param session
	 * @param objRoleLst
	 * @return
	 */
	public Object[] loadSycnField(Session session,List<ReflectDetailDTO> objRoleLst) throws Exception;

	/**
	 * Description:拼接凭证格式到CLB-xml
	 * @param bean :数据源
	 * @return
	 */
	public String getVoucherXML(Session session, Object bean);
	
	/**
	 *
	 * Description:加载印章信息
	 *
	 * @param bean
	 * @return
	 */
	public String getTipsXml(final Session session, final Object bean,final String billType) throws Exception; 
	/**
	 * 系统缺少印章时保存印章
	 * @param session
	 * @param stamps
	 * @exception
	 * @see
	 */
	public void saveEstampInfo(final Session session,List<EstampInfoDTO> stamps);

	/**
	 * 删除选中印章映射数据
	 * @session
	 * @param values
	 * @return 
	 * @exception
	 * @see
	 */
	public void delEstampInfo(final Session session,long[] values);
	
	/**
	 *  保存当前单位主键
	 * @param id
	 * @exception
	 * @see
	 */
	public void saveCurrentUnit(final Session session,final long id);
	
	/**
	 * 保存单位映射
	 * @session
	 * @param mapings
	 * @return 
	 * @exception
	 * @see
	 */
	public void saveFieldMaping(final Session session,List<FieldMaping> mapings);
	
	/**
	 * 更新单位映射
	 * @session
	 * @param mapings
	 * @return 
	 * @exception
	 * @see
	 */
	public void updateFieldMaping(final Session session,List<FieldMaping> mapings);
	
	/**
	 * 是否存在单位映射
	 * @session
	 * @param bizType
	 * @param orgId
	 * @return 
	 * @exception
	 * @see
	 */
	public boolean isMapingExist(final Session session,String bizType,long orgId );
	
	/**
	 * 加载当前单位映射
	 * @session
	 * @return 
	 * @exception
	 * @see
	 */
	public List<FieldMaping> loadCurrentUnitFieldMaping(final Session session);
	
	/**
	 * 加载当前单位映射
	 * @session
	 * @return 
	 * @exception
	 * @see
	 */
	public Map<String,String> loadCurrentFieldMappingMap(final Session session);
	
	/**
	 * 加载单位映射
	 * @session
	 * @return 
	 * @exception
	 * @see
	 */
	public List<FieldMaping> loadFieldMaping(final Session session,final long orgId);
	
	/**
	 * 加载单位映射
	 * @session
	 * @return 
	 * @exception
	 * @see
	 */
	public Map<String,String> loadFieldMappingMap(final Session session,final long orgId);
	
	/**
	 * 根据id删除单位映射
	 * @session
	 * @return 
	 * @exception
	 * @see
	 */
	public void deleteFieldMapingById(final Session session,final String id);
	
	/**
	 * 删除映射数据
	 * @session
	 * @return 
	 * @exception
	 * @see
	 */
	public void deleteFieldMapingByUnitId(final Session session,final long orgId);
	
	/**
	 * 加载所有可映射单位
	 * @return
	 * @exception
	 * @see
	 */
	public List<UnitDTO> loadAllUnits(final Session session);
	
	/**
	 * 加载所有可映射单位
	 * @return
	 * @exception
	 * @see
	 */
	public List<UnitDTO> loadAllEnabledUnits(final Session session);
	
	/*
	 * 加载单位
	 */
	public UnitDTO loadUnitById(final Session session,final long id);
	
	
	/*
	 * 加载单位
	 */
	public UnitDTO loadCurrentUnit(final Session session);
	

	/**
	 * Loads the reflect-detail rows of one voucher type and reflect object id.
	 */
	List<ReflectDetailDTO> loadCredentialInfoList(String vtCode,String refOajId);
	
	/**
	 * Adds one detail row and returns whether the add succeeded.
	 */
	public boolean addReflectDetail(ReflectDetailDTO dto);
	
	/**
	 * Removes the detail column named by columnName for the given voucher type and returns whether
	 * it did.
	 */
	public boolean deleteReflectDetail(String vtCode,String columnName);
	
	/**
	 * Updates a reflect object. deleteReflectFiled takes the reflect object id as a string, and
	 * the single-argument loadReflectObject loads by voucher type with no session or condition.
	 */
	public void updateReflectObj(ReflectObjectDTO refObj);
	public void deleteReflectFiled(String refObj);
	public List<ReflectObjectDTO> loadReflectObject(String vtCode);
	
	/**
	 * 批量删除表V_REFLECT_OBJECT
	 * @param refObjs
	 * @return
	 * @throws Exception
	 */
	public int batchDeleteObject(List<ReflectObjectDTO> refObjs) throws Exception;
	/**
	 * 批量插入表V_REFLECT_OBJECT
	 * @param refObjs
	 * @return
	 * @throws Exception
	 */
	public int batchInsertObject(List<ReflectObjectDTO> refObjs) throws Exception;
	/**
	 * 批量删除表V_REFLECT_DETAIL
	 * @param objRoleLst
	 * @return
	 * @throws Exception
	 */
	public int batchDeleteField(List<ReflectDetailDTO> objRoleLst) throws Exception;
	/**
	 * 批量插入表V_REFLECT_DETAIL
	 * @param objRoleLst
	 * @return
	 * @throws Exception
	 */
	public int batchInsertField(List<ReflectDetailDTO> objRoleLst) throws Exception;
	/**
	 * 加载反射对象by refId
	 * @param refObjId
	 * @return
	 */
	public List<ReflectObjectDTO> loadReflectObjectById(String refObjId);

	/**
	 * Batch-deletes stamp mapping rows and returns a count. Callers pair it with batchInsertStamp
	 * for a delete-then-insert refresh, the same way the object and field batch methods are used.
	 */
	public int batchDeleteStamp(List<EstampInfoDTO> objStampLst) throws Exception;

	/**
	 * Batch-inserts stamp mapping rows. Call it after batchDeleteStamp so the old rows are gone
	 * before the new set is written.
	 */
	public int batchInsertStamp(List<EstampInfoDTO> objStampLst) throws Exception;

	/**
	 * 全量更新时，删除所有反射对象
	 * @param admdivCode 行政区划
	 * @param clear 全量还是增量
	 */
	public void deleteReflectByAdmdiv(String admdivCode, boolean clear) throws Exception;
}

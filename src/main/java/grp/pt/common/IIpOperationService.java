package grp.pt.common;

import grp.pt.common.model.IPOperationDTO;
import grp.pt.common.model.Organization;
import grp.pt.common.model.User;

import java.util.List;

/*
 * 用来进行IP操作
 */
public interface IIpOperationService {
	/**
	 * @return List：所有的IP操作权限
	 */
	public List<IPOperationDTO> getAllIPOperationDTO();
	/**
	 * 保存IPOperationDTO
	 */
	public void saveIPOprDTO(List<IPOperationDTO> iods);
	/** 
	 * 删除IPOperationDTO
	 * */
	public void deleteIpOprDTO(IPOperationDTO iod);
	/**
	 * 修改ipOprDTO
	 */
	public void editIpOprDTO(IPOperationDTO iod);
	/**
	 * 检查用户IP的操作权限
	 * 
	 * @return false：没有权限；true：有权限
	 */
	public boolean checkUserIP(String ip, User u);
	/**
	 * @return List：通过iptype拿到所对应的操作权限
	 */
	public List<IPOperationDTO> getIpOperationDTOByType(int ipType);
	/**
	 * @return List：通过组织机构id和iptype拿到所对应的操作权限
	 */
	public List<IPOperationDTO> getIpOperationDTOByTypeAndId(int ipType, long orgId);
	/**
	 * @return List：所有的单位
	 */
	public List<Organization> getAllOrgs();
	/**
	 * @return int：通过组织机构code拿到所对应的id
	 */
	public int getOrgTypeIdByCode(String code);
	/**
	 * @return List：通过组织机构和ipGroupId集合拿到IPOperationDTO集合
	 */
	public List<IPOperationDTO> getIpOperationDTOByOrg(List ipGroupIds);

}

/*
 * Loads master-data elements and organizations by ID through two service beans, each looked up by
 * name on first use and cached in a static field. A lookup that finds nothing throws
 * RuntimeException.
 */
package grp.pt.util;

import grp.pt.common.IMasterDataService;
import grp.pt.common.IOrgService;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.Organization;
import grp.pt.util.model.Session;

/**
 * 核心业务实现时的要素属性工具类 : 如果能转换成对应要素，可以调用此类中的几个方法
 * 
 * 
 */
public class ElementUtil {

	private static IMasterDataService mdService = null;

	/**
	 * 主数据服务service
	 * 
	 * @return
	 */
	public static IMasterDataService getMdService() {
		if (mdService == null) {
			// Resolved once under the bean name gap.masterDbService, then reused.
			mdService = (IMasterDataService) BeanFactoryUtil.getBean("gap.masterDbService");
		}
		return mdService;
	}

	private static IOrgService orgService = null;
	/**
	 * 主数据服务组织机构service
	 * 
	 * @return
	 */
	public static IOrgService getOrgService() {
		if (orgService == null) {
			orgService = (IOrgService) BeanFactoryUtil.getBean("gap.orgService");
		}
		return orgService;
	}

	/**
	 * 根据要素ID获取要素实体对象
	 * 
	 * @param sc
	 * 			Session
	 * @param eleCode
	 * 			要素代码
	 * @param id
	 * 			要素id
	 * @param admdivCode
	 * 			行政区划代码
	 * @return
	 */
	public static ElementDTO getEleValueById(Session sc, String eleCode, long id, String admdivCode) {
		ElementDTO elementDTO = getMdService().loadEleValueById(eleCode, id,	admdivCode);
		// The error message names the element code and the ID that found nothing.
		if (elementDTO == null) {
			throw new RuntimeException("无法获取要素" + eleCode + ", ID为：" + id);
		}
		return elementDTO;
	}

	/**
	 * 根据组织机构ID获得组织机构实体对象
	 * 
	 * @param id
	 * 			组织机构ID
	 * @return
	 */
	public static Organization getOrgValueById(long id) {
		// ID 0 returns null at once without calling the service; only nonzero IDs can fail.
		if (id == 0) {
			return null;
		}
		Organization org = getOrgService().loadOrgById(id);
		if (org == null) {
			throw new RuntimeException("无法获取组织机构、ID为:" + id);
		}
		return org;
	}

}

/*
 * Resolves master-data element values for bills through an IMasterDataService bean that is fetched
 * lazily from the application context. Each element of a bill's business type maps to reflective
 * bill properties named from the lower-cased element code plus _code, _id and _name. fillElementId
 * looks an element up by code and writes its id. fillElementCodeAndName looks it up by id and
 * writes its code and name. Further helpers copy these properties between bills and search values
 * by name.
 */
package grp.pt.pb.util;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.exception.TransactionException;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.List;

import org.apache.log4j.Logger;

public class ElementUtil {
	private static Logger log = Logger.getLogger(ElementUtil.class);

	/**
	 * Cached after the first getMdService call; other methods read it only through that method.
	 */
	private static IMasterDataService mdService = null;

	public static IMasterDataService getMdService() {
		if (mdService == null) {
			mdService = (IMasterDataService) StaticApplicationContext
					.getBean("gap.masterDbService");
		}
		return mdService;
	}

	public static ElementDTO getEleValueById(String eleCode, long id,String admdivCode) {
		// An id of 0 is treated as unset and returns null without a lookup, while a non-zero id
		// with no record throws.
		if (id == 0)
			return null;

		ElementDTO elementDTO = getMdService().loadEleValueById(
				eleCode, id,admdivCode);
		if (elementDTO == null)
			throw new RuntimeException("无法获取要素" + eleCode + ", ID为：" + id);

		return elementDTO;
	}

	public static void fillElementId(Element element, Billable bill)
			throws Exception {
		try {
			// For example, element code "FUND" gives the properties fund_code and fund_id.
			String code = element.getCode().toLowerCase();
			String codeName = code + "_code";
			String idName = code + "_id";

			String eleCode = (String) PlatformUtils.getProperty(bill, codeName);
			if (StringUtils.isEmpty(eleCode)) {
				throw new RuntimeException("要素【" + element.getCode() + "】值为空！");
			}
			// The lookup uses the element code in its original case, while the property names use
			// lower case.
			ElementDTO eleDTO = getMdService()
					.loadEleValueByCode(element.getCode(), eleCode,bill.getAdmdiv_code());
			
			if (eleDTO == null) {
				throw new TransactionException("未找到值为：" + eleCode + "的要素【"
						+ element.getCode() + "】！");
			}

			long eleId = eleDTO.getId();
			PlatformUtils.setProperty(bill, idName, eleId);

		} catch (Exception e) {
			// Every failure, including the TransactionException above, is logged at debug level
			// and rethrown as CommonException with the same message.
			log.debug(e.getMessage());
			throw new CommonException(e.getMessage(), e);
		}
	}

	public static void fillElementCodeAndName(Element element, Billable bill, String admdiv)
			throws Exception {
		ElementDTO eleDTO = null;
		try {
			String code = element.getCode().toLowerCase();
			String idName = code + "_id";
			String codeName = code + "_code";
			String nameName = code + "_name";

			// If the id property is null, this unboxing cast throws NullPointerException, which
			// the catch below wraps; this lookup passes the lower-cased code.
			long eleId = (Long) PlatformUtils.getProperty(bill, idName);
			eleDTO = getMdService().loadEleValueById(code,
					eleId,admdiv);
			
			if(eleDTO == null)
				throw new CommonException("获取要素错误，取出的要素为空。code:"+code+" element_id:"+eleId);
			
			PlatformUtils.setProperty(bill, codeName, eleDTO.getCode());
			PlatformUtils.setProperty(bill, nameName, eleDTO.getName());

		} catch (Exception e) {
			// eleDTO is still null in this message when the lookup threw or returned nothing.
			throw new CommonException("补充要素 [" + eleDTO + "] code和name异常", e);
		}
	}

	public static void fillBillElementsId(Session sc, Billable bill)
			throws Exception {
		BizType bizType = bill.getBizType();

		List<BizTypeElement> bizTypeElements = bizType.getFullyElements();

		// Elements are resolved in list order; the first failure stops the loop, leaving the ids
		// of earlier elements already set.
		for (BizTypeElement bizTypeElement : bizTypeElements) {
			Element ele = bizTypeElement.getElement();
			fillElementId(ele, bill);
		}
	}

	public static void fillBillElementsCodeAndName(Billable bill)
			throws Exception {
		BizType bizType = bill.getBizType();

		List<BizTypeElement> bizTypeElements = bizType.getFullyElements();

		for (BizTypeElement bizTypeElement : bizTypeElements) {
			Element ele = bizTypeElement.getElement();
			// The administrative division is passed to the service as null for every element.
			fillElementCodeAndName(ele, bill,null);
		}
	}

	public static void fillBillElementsByOtherBill(List<Element> elements,Billable fromBill, Billable toBill) {
		// Copies id, code and name for each listed element without any lookup, so toBill ends up
		// with exactly fromBill's values.
		for (Element element : elements) {
			String code = element.getCode().toLowerCase();
			String idName = code + "_id";
			String codeName = code + "_code";
			String nameName = code + "_name";

			PlatformUtils.setProperty(toBill, idName,PlatformUtils.getProperty(fromBill, idName));
			PlatformUtils.setProperty(toBill, codeName,PlatformUtils.getProperty(fromBill, codeName));
			PlatformUtils.setProperty(toBill, nameName,PlatformUtils.getProperty(fromBill, nameName));
		}
	}
	
	/**
	 * 按名称查找要素并返回其code
	 * 
	 * @param eleCode
	 * @param name
	 * @param admdivCode
	 * @return 未找到则返回null
	 */
	public static String getEleValue(String eleCode, String name,
			String admdivCode) {
		List<ElementDTO> elements = getMdService().loadAllEleValues(eleCode,
				admdivCode);

		// An empty list throws, whereas values that exist but match no name return null.
		if (ListUtils.isEmpty(elements)) {
			throw new CommonException("要素编码：" + eleCode + ",没有维护数据！");
		}

		for (ElementDTO e : elements) {
			// This is a substring match: the first value in the service's order whose name
			// contains the given name wins.
			if (e.getName().contains(name)) {
				return e.getCode();
			}
		}
		return null;
	}
}

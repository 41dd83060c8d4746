/*
 * Produces a number segment from a master-data element value attached to the business object,
 * either its own code or name, or those of its ancestor at a configured level. The expression is
 * parsed once in the constructor. At generation time the value is read reflectively through
 * grp.pt.bill.BaseDatable#getBaseDataObj, and any ancestor is loaded from the master data service.
 */
package grp.pt.idgen.impl;

import grp.pt.common.IMasterDataService;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.idgen.NoGenerator;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.lang.reflect.Method;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ElementNoGenerator implements NoGenerator<Object> {

	private Element element = null;

	private int level = 0;

	private boolean dispCode = true;

	private static IMasterDataService mdService = null;

	// The array index is the numeric level: 底级 is 0 (leaf), 一级 is 1, up to 五级 at 5.
	private static final String[] levelStrs = { "底级", "一级", "二级", "三级", "四级", "五级" };

	private static Class baseDataableClass = null;
	private static Method getBaseDataMethod = null;
	static {
		try {
			baseDataableClass = Class.forName("grp.pt.bill.BaseDatable");
			getBaseDataMethod = baseDataableClass.getMethod("getBaseDataObj", Element.class, String.class);
			if(getBaseDataMethod.getReturnType() != ElementDTO.class){
				throw new RuntimeException("grp.pt.bill.BaseDatable#getBaseDataObj(Session, Element)方法返回值类型必须为ElementDTO");
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("grp.pt.bill.xxxxxx.jar包中缺失BaseDatable类");
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("无法找到grp.pt.bill.BaseDatable#getBaseDataObj(Session, Element)方法");
		}

	}

	public ElementNoGenerator(String expr) {
		initStr(expr);
	}

	// The first '(', ',' and ')' must all exist and appear in that order. For example,
	// 要素:AGENCY(一级,编码) gives element AGENCY, level 1, and code output.
	private void initStr(String expr) {
		int leftIndex = expr.indexOf("(");
		int rightIndex = expr.indexOf(")");
		int commaIndex = expr.indexOf(",");
		if (rightIndex < 0) {
			throw new RuntimeException(expr + "缺少)");
		} else if (leftIndex < 0) {
			throw new RuntimeException(expr + "缺少(");
		} else if (commaIndex < 0) {
			throw new RuntimeException(expr + "缺少,");
		} else if (leftIndex > rightIndex || commaIndex > rightIndex
				|| leftIndex > commaIndex) {
			throw new RuntimeException(expr + "格式不正确");
		}

		String innerStr = expr.replaceFirst("要素:", ""); // "要素:" --> ""
		String eleName = innerStr.substring(0,innerStr.indexOf("(")).trim(); // 要素(?
		// The element name is upper-cased before lookup, so lower-case names in scripts are
		// accepted.
		this.element = getMdService().loadElementByCode(eleName.toUpperCase());
		if (this.element == null) {
			throw new RuntimeException(eleName + "不是一个要素，请检查！");
		}
		this.level = getIntLevelByCn(innerStr.substring(innerStr.indexOf("(") + 1,
				innerStr.indexOf(",")).trim()); // ?(?,
		// Any third argument other than 编码 makes the segment show the value's name instead of its
		// code.
		this.dispCode = innerStr.substring(innerStr.indexOf(",") + 1,
				innerStr.indexOf(")")).trim().equals("编码"); // ?,?)
	}

	// Only exact matches from levelStrs are accepted, and the matching index becomes the level.
	private int getIntLevelByCn(String levelStr) {
		for (int i = 0; i < levelStrs.length; i++) {
			if (levelStrs[i].equals(levelStr)) {
				return i;
			}
		}
		throw new RuntimeException("不支持级次：" + levelStr + "！");
	}

	// The service is held in a static field, so every instance shares one lookup of the
	// gap.masterDbService bean.
	public IMasterDataService getMdService() {
		if(this.mdService == null){
			this.mdService = (IMasterDataService) BeanFactoryUtil
				.getBean("gap.masterDbService");
		}
		return this.mdService;
	}


	public String createNewNo(Session sc, Object obj) {
		// A null object yields an empty segment. This lets a rule be checked without a business
		// object.
		if(obj == null){
			return "";
		}

		if(!baseDataableClass.isAssignableFrom(obj.getClass())){
			throw new RuntimeException(obj.getClass() + "不是BaseDatable的子类，不支持根据要素生成单号");
		}
		ElementDTO eleValue = null;
		try {
			// The object's admdiv_code property is passed as the second argument alongside the
			// parsed element.
			eleValue = (ElementDTO) getBaseDataMethod.invoke(obj, this.element,(String) PlatformUtils.getProperty(obj, "admdiv_code"));
		} catch (Exception e) {
			throw new RuntimeException("从对象" + obj + "读取要素[" + this.element + "]出错",e);
		}

		if (eleValue == null) {
			throw new RuntimeException("从对象中无法读取" + this.element.getEle_name()
					+ "信息，生成单号失败！");
		}

		// Level 底级 requires the stored value itself to be a leaf.
		if(eleValue.getIs_leaf() == 0 && this.level == 0){
			throw new RuntimeException("从对象中无法读取的" + this.element.getEle_name() + "："
					+ eleValue.getName() + "级次不是底级，生成单号失败！");
		}
		// No lookup is needed when the value already sits at the requested level, or when it is a
		// leaf and level 底级 was requested.
		if (eleValue.getLevel_num() == this.level || (eleValue.getIs_leaf() == 1 && this.level == 0) ) {
			return dispCode ? eleValue.getCode() : eleValue.getName();
		} else {
			long levelId = -1;
			// Takes the ancestor id stored on the value for the configured level, so level 2 reads
			// getId2.
			switch (this.level) {
			case 1:
				levelId = eleValue.getId1();
				break;
			case 2:
				levelId = eleValue.getId2();
				break;
			case 3:
				levelId = eleValue.getId3();
				break;
			case 4:
				levelId = eleValue.getId4();
				break;
			case 5:
				levelId = eleValue.getId5();
				break;
			}

			// The ancestor is looked up within the object's administrative division, so that
			// division must be present.
			Object admdivCode = PlatformUtils.getProperty(obj, "admdiv_code");
			if(admdivCode == null){
				throw new RuntimeException("行政区划不能为空！");
			}
			ElementDTO levelEleValue = getMdService()
					.loadEleValueById(this.element.getEle_code(), levelId,
							admdivCode.toString());
			if (levelEleValue == null) {
				throw new RuntimeException(
						"[" + this.element.getEle_name() + "]" + eleValue.getName()
								+ "对应的" + levelStrs[this.level] + "级要素不存在，单号生成失败！");
			}
			return dispCode ? levelEleValue.getCode() : levelEleValue
					.getName();
		}
	}
}

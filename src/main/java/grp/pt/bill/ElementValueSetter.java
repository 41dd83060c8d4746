/*
 * Holds one value-assignment rule: a list of configs, each naming a referenced element and one of
 * its value ids, turned into a BeanShell boolean expression and checked against a bill.
 * fixScriptByConfig groups the configs by element through GetConfigMaping, which resolves elements
 * via the master data service, and writes the result into script. checkScript then runs that
 * script with the bill, service and session bound, returning ele_value_id on a match or -1
 * otherwise. getConfig loads configs lazily by value_id from ValueSetDAO, which is why setValue_id
 * pushes a new id into any configs already loaded.
 */
package grp.pt.bill;

import bsh.EvalError;
import bsh.Interpreter;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.dao.ValueSetDAO;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.Cacheable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 赋值维护类：用于将某个要素的属性通过配置，生成相应的脚本 并且保存配置信息，已经将置标志于保证的赋值
 * 
 * 
 */
public class ElementValueSetter extends ObjectSupport implements Cacheable, Serializable,Initable {
	private static final long serialVersionUID = -7115033605875016936L;

	/**
	 * Static, so one instance is shared by every setter; it is filled on the first getMdService
	 * call and is not part of the serialized state.
	 */
	private static IMasterDataService service = null;
	/**
	 * 赋值维护的主键
	 */
	private long value_id;
	/**
	 * 赋值维护的标识名称
	 */
	private String value_name;
	/**
	 * 赋值维护主表集值主键
	 */
	private long value_set_id;
	/**
	 * 要素数值的主键
	 */
	private long ele_value_id;
	/**
	 * 由 config 生成的能够用于执行的 BeanShell 脚本
	 */
	private String script;
	/**
	 * 赋值维护的详细配置 List<ElementValueConfig>
	 */
	private List<ElementValueConfig> config = null;

	/**
	 * 获取赋值维护的配置信息，list形式返回，如果未被加载，则进行加载
	 * 
	 * @return 当前赋值维护的配置
	 */
	public List<ElementValueConfig> getConfig() {
		// 加载赋值维护的配置
		if (config == null) {
			SessionUtil.getSession();
			Where where = new Where();
			where.add(new Eq("value_id", getValue_id()));
			// The loaded list stays in the field, so later calls return it without querying; a
			// null result from the DAO makes the next call query again.
			config = ValueSetDAO.getInstance().findValueSetConfig(where, null);
		}
		return config;
	}

	/**
	 * 用于转换对象阶段，将配置信息保存至此
	 * 
	 * @param config
	 *            转换传递的赋值维护配置
	 */
	public void setConfig(List<ElementValueConfig> config) {
		// Replacing the list skips the lazy load; passing null makes the next getConfig reload by
		// the current value_id.
		this.config = config;
	}

	public long getValue_id() {
		return value_id;
	}

	/**
	 * The new id is pushed into every config before it is stored. Configs that are not loaded yet
	 * are left alone and are loaded later under the new value_id.
	 */
	public void setValue_id(long value_id) {
		List<ElementValueConfig> configList = this.config;
		if (configList != null) {
			for (ElementValueConfig c : configList) {
				c.setValue_id(value_id);
			}
		}
		this.value_id = value_id;
	}

	public String getValue_name() {
		return value_name;
	}

	public void setValue_name(String value_name) {
		this.value_name = value_name;
	}

	public long getValue_set_id() {
		return value_set_id;
	}

	public void setValue_set_id(long value_set_id) {
		this.value_set_id = value_set_id;
	}

	public long getEle_value_id() {
		return ele_value_id;
	}

	public void setEle_value_id(long ele_value_id) {
		this.ele_value_id = ele_value_id;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * Looks up the bean "gap.masterDbService" on first use and reuses it afterwards.
	 */
	public static IMasterDataService getMdService() {
		if (service == null)
			service = (IMasterDataService) StaticApplicationContext.getBean("gap.masterDbService");
		return service;
	}

	/**
	 * <p>
	 * 此方法执行当前设值的脚本，并将结果返回
	 * </p>
	 * <p>
	 * 使用了到BeanShell这个java的脚本提供包，执行字符串脚本
	 * </p>
	 * 
	 * @param <T>
	 *            用于执行脚本能够访问到的值的类型
	 * @param session
	 *            当前系统用户会话
	 * @param bill
	 *            用于执行脚本能够访问到的值
	 * @return 此设值设置的"映射结果" 配置标识，用于添值使用，-1为当前条件未命中此设值
	 */

	public <T> long checkScript(Session session, T bill) {
		// A new interpreter per call keeps variables from one bill or setter from leaking into the
		// next evaluation.
		Interpreter i = new Interpreter();
		try {

			i.eval("import grp.pt.bill.*");
			i.eval("import grp.pt.common.model.*");
			i.eval("import grp.pt.util.PropertyUtil");
			i.getNameSpace().importClass(ElementDTO.class.getName());
			i.getNameSpace().importClass(IMasterDataService.class.getName());
			i.getNameSpace().importClass(Session.class.getName());
			// Scripts see these three objects under the names bill, mdService and session; scripts
			// built by fixScriptByConfig read only bill.
			i.set("bill", bill);
			i.set("mdService", getMdService());
			i.set("session", session);

			// A null or empty script matches every bill; the check comes after the interpreter
			// setup, so that setup runs either way.
			if (script == null || script.equals("")) {
				return this.ele_value_id;
			}

			// The script must evaluate to a Boolean; any other result type fails the cast with a
			// ClassCastException, which is not wrapped below.
			Boolean ret = (Boolean) i.eval(script);
			if (ret == false)
				return -1;
			else
				return this.ele_value_id;
		} catch (EvalError e) {
			// BeanShell parse and evaluation errors reach the caller as an unchecked exception
			// that keeps the original as its cause.
			throw new RuntimeException("定值脚本异常", e);
		}
	}

	/**
	 * 获取key值为element 的要素，value为与其相关的所有信息
	 * 
	 * @param sc
	 *            获取要素集合的session
	 * @return key值为element 的要素，value为与其相关的所有信息
	 */
	public Map<Element, List<ElementValueConfig>> GetConfigMaping(Session sc) {
		// Configs are grouped by referenced element. Configs whose id is not found in
		// loadAllElements are skipped.
		Map<Element, List<ElementValueConfig>> dic = new HashMap<Element, List<ElementValueConfig>>();
		// Per-call cache, so each call looks elements up afresh and holds only the ones it found.
		Map<Long, Element> elementCache = new HashMap<Long, Element>();
		List<ElementValueConfig> setters = this.getConfig();
		for (ElementValueConfig config : setters) {
			// Configs with the same ref_ele_id get the same Element instance from the per-call
			// cache, so they collect in one list.
			Element element = loadElementById(sc, elementCache, config.getRef_ele_id());
			if (element == null) {
				continue;
			}
			List<ElementValueConfig> elementValueConfig = null;
			if (dic.containsKey(element) == false) {
				elementValueConfig = new ArrayList<ElementValueConfig>();
				dic.put(element, elementValueConfig);
			} else {
				elementValueConfig = dic.get(element);
			}
			elementValueConfig.add(config);
		}
		return dic;
	}

	/**
	 * A cache miss loads the full element list and scans it linearly; an id that is not found is
	 * not cached, so every config with that id repeats the full load.
	 */
	private Element loadElementById(Session sc, Map<Long, Element> cache, long elementId) {
		if (cache.containsKey(elementId)) {
			return cache.get(elementId);
		}
		List<Element> elements = getMdService().loadAllElements(sc);
		for (Element e : elements) {
			if (e.getId() == elementId) {
				cache.put(e.getId(), e);
				return e;
			}
		}
		return null;
	}

	/**
	 * @param sc 环境变量session
	 * 脚本拼接，将设值规则的配置，转换为可被beanshell引擎执行的式子
	 */
	public void fixScriptByConfig(Session sc) {
		// Reads the field rather than getConfig, so a setter whose configs were never loaded gets
		// "1 == 1" and matches every bill.
		if (config == null || config.size() == 0) {
			this.script = "1 == 1";
			return;
		}
		Map<Element, List<ElementValueConfig>> dic = this.GetConfigMaping(sc);
		Set<Element> set = dic.keySet();
		StringBuffer script = new StringBuffer();
		for (Element c : set) {
			String eleCode = c.getEle_code();
			// Builds the bill getter from the element code, e.g. "AGENCY" becomes "Agency_id" and
			// then "getAgency_id()"; an empty ele_code makes substring throw.
			String propertyName = eleCode.substring(0, 1).toUpperCase()
					+ eleCode.substring(1, eleCode.length()).toLowerCase() + "_id";
			String getterMethoed = "get" + propertyName + "()";

			List<ElementValueConfig> config = dic.get(c);
			StringBuffer eleStr = new StringBuffer();
			// 形如 ",1,2,".indexOf(","+bill.getXxx_id()+",") > -1
			eleStr.append(" \"");
			eleStr.append(",");
			for (ElementValueConfig cc : config) {
				eleStr.append(cc.getRef_value_id()).append(",");
			}
			// For ref_value_ids 1 and 2 this yields ",1,2,".indexOf(","+bill.getAgency_id()+",") >
			// -1; the wrapping commas keep id 1 from matching inside 12.
			eleStr.append("\".indexOf(").append("\",\"+").append("bill.").append(getterMethoed).append("+\",\")")
					.append(" > -1");
			// Values of one element are alternatives inside a single indexOf test, while tests for
			// different elements are joined with &&, so each element must match.
			script.append(eleStr).append(" && ");
		}

		// The closing always-true term ends the && chain; with no resolvable elements the whole
		// script is just " 1 == 1 ".
		script.append(" 1 == 1 ");

		this.script = script.toString();
	}

	@Override
	public void init() {
		
	}
	/**
	 * Two setters are equal when value_id, top org and year all match; other fields such as the
	 * script are ignored.
	 */
	@Override
	public boolean equals(Object o){
		if(o==null)
			return false;
		ElementValueSetter setter = (ElementValueSetter)o;
		 return (setter.getValue_id()== this.getValue_id()
			&&setter.getTop_org_id() ==  this.getTop_org_id()
			&& setter.getYear() == this.getYear());
	}

	/**
	 * The cache id of a setter is its value_id.
	 */
	@Override
	public long getId() {
		return this.value_id;
	}
}

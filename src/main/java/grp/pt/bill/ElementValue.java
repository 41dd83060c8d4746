/*
 * Decides how one accounting element gets its value on a bill. It links a value set to an element
 * and to a list of setters whose scripts each propose a base-data id. setElementValue keeps an id
 * the bill already has; otherwise it tries the setters in order, checks the chosen id against
 * master data for the bill's admdiv_code and writes it back. The element and the setters are
 * loaded lazily, and most changes re-put this object into the shared cache.
 */
package grp.pt.bill;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.dao.ValueSetDAO;
import grp.pt.common.ICacheService;
import grp.pt.common.IMasterDataService;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.database.Cacheable;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.PropertyUtil;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 要素值定义Bean
 *
 */
public class ElementValue extends ObjectSupport implements Cacheable, Serializable, Initable {
    private static final long serialVersionUID = -1871901989899779525L;
    private static final Log logger = LogFactory.getLog(ElementValue.class);
	/** 
	 * 会计要素取值配置主键
	 */ 
    private long value_set_id = 0L;
    /** 
     * 会计要素元素ID
     */ 
    private long element_id = 0L;
    /** 
     * 会计要素名称
     */ 
    private String name = null;
    
    private Element element = null;
    private List<ElementValueSetter> setters;
    private List<BizTypeValueSet> bizTypeRelation;

	public long getValue_set_id() {
		return value_set_id;
	}

	/**
	 * Passes the new id on to any setters and biz-type relations already loaded, so their
	 * value_set_id matches this one.
	 */
	public void setValue_set_id(long value_set_id) {
		this.value_set_id = value_set_id;
		if (setters != null && setters.size() > 0) {
			for (ElementValueSetter setter : setters) {
				setter.setValue_set_id(value_set_id);
			}
		}
		if (bizTypeRelation != null && bizTypeRelation.size() > 0) {
			for (BizTypeValueSet set : bizTypeRelation) {
				set.setValue_set_id(value_set_id);
			}
		}
	}

	public long getElement_id() {
		return element_id;
	}

	/**
	 * Changing the id drops the loaded Element, so getElement reloads the matching one; setting
	 * the same id keeps it.
	 */
	public void setElement_id(long element_id) {
	    long oldId = this.element_id;
		if (oldId == element_id) {
			return;
		}
		this.element_id = element_id;
		this.element = null;
	}

	/**
	 * Loads from master data on first access, and only when an id is set; with id 0 it returns
	 * null.
	 */
	public Element getElement() {
		if (element == null && getElement_id() > 0) {
		    IMasterDataService mdService = StaticApplicationContext.getMdService();
            Element loadedElement = mdService.loadElementById(getElement_id());
			if (loadedElement == null) {
				throw new RuntimeException("根据ID：" + getElement_id() + "无法找到要素定义(gap_element)，请检查配置");
			}
			this.element = loadedElement;
			updateCache();
		}
		return element;
	}

	public void setElement(Element element) {
	    this.element_id = (element == null ? 0 : element.getId());
		this.element = element;
		updateCache();
	}

	public List<ElementValueSetter> getSetters() {
		// Loaded once from the DAO for this value set; a value_set_id of 0 or less skips the
		// lookup and leaves the list null.
		if (setters == null && value_set_id > 0) {
			SessionUtil.getSession();
			Where where = new Where();
			where.add(new Eq("value_set_id", value_set_id));
			setters = ValueSetDAO.getInstance().findValueSetSetter(where, null);
			updateCache();
		}else if (setters != null) {
			logger.info("getSetters:"+setters.size());
		}
		return setters;
	}
	
	/**
	 * Deletes the rows for this value set and one element value, then nulls the list so the next
	 * getSetters reloads it from the database.
	 */
	public void clearSetters(long ele_value_id){
		SessionUtil.getSession();
		Where where=new Where();
		where.add(new Eq("value_set_id", value_set_id));
		where.and(new Eq("ele_value_id", ele_value_id));
		ValueSetDAO.getInstance().deleteValueSetSetter(where);
		setters=null;
		updateCache();
	}
	
	/**
	 * Unlike clearSetters, this leaves the in-memory list and the cache as they are.
	 */
	public void clearAllSetters(){
		SessionUtil.getSession();
		Where where=new Where();
		where.add(new Eq("value_set_id", value_set_id));
	    ValueSetDAO.getInstance().deleteValueSetSetter(where);
	
	}
	
	
	/**
	 * Saves by delete-then-insert. A setter with an existing value_id first has its row deleted
	 * and its entry removed from the list. A new setter gets a generated id, version and creation
	 * date. In both cases the setter is then inserted and appended to the in-memory list.
	 */
	public void saveValueStter(ElementValueSetter setter) {
		setter.setValue_set_id(this.getValue_set_id());
		if (setter.getValue_id()>0){
			Where where=new Where();
			where.add(new Eq("value_id", setter.getValue_id()));
			ValueSetDAO.getInstance().deleteValueSetSetter(where);
			if(setters!=null) setters.remove(setter);
		}else{
			setter.setValue_id(IdGen.genNumId());
		    setter.setLast_ver(DateTimeUtils.getLastVer());
		    setter.setCreate_date(DateTimeUtils.nowDatetime());	
		}
		ValueSetDAO.getInstance().insertValueSetSetter(setter);
		if(setters==null) setters=new ArrayList<ElementValueSetter>();
		setters.add(setter);
	}

	public void setSetters(List<ElementValueSetter> setters) {
		this.setters = setters;
		updateCache();
	}
	
	public void addSetter(ElementValueSetter setter) {
		if(setters == null) {
			setters = new ArrayList<ElementValueSetter>();
		}
		setters.add(setter);
		updateCache();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<BizTypeValueSet> getBizTypeRelation() {
		return bizTypeRelation;
	}

	public void setBizTypeRelation(List<BizTypeValueSet> bizTypeRelation) {
		this.bizTypeRelation = bizTypeRelation;
	}

	/**
	 * An id already on the bill (above 0) wins. Otherwise each setter's script runs in order, and
	 * the first positive id stops the loop. If none is positive, value is the last script's
	 * result, for example -1. With isNotNull set to 1, a value of -1 throws.
	 */
	public void setElementValue(Session sc, Billable bill, int isNotNull) {
	    Element element = getElement();
		long value = bill.getBaseDataId(element);
		if (value > 0) {
		    return;
		}
		value = -1L;
		for (ElementValueSetter setter : getSetters()) {
			value = setter.checkScript(sc ,bill);
			if (value > 0) {
				break;
			}
		}
		if (isNotNull == 1 && value == -1) {
			logger.error(element.getEle_name() + "值不可为空，要素定值失败，请检查配置！");
			throw new RuntimeException(element.getEle_name() + "值不可为空，要素定值失败，请检查配置！");
		}
		Object admdivCode = PlatformUtils.getProperty(bill, "admdiv_code");
		if (admdivCode == null) {
            throw new RuntimeException("行政区划不能为空！");
		}
		IMasterDataService mdService = StaticApplicationContext.getMdService();
        ElementDTO eleValue = mdService.loadEleValueById(element.getEle_code(), value, admdivCode.toString());
		if (eleValue == null && value > 0) {
			throw new RuntimeException(element.getEle_name() + 
					"ID：" + value + 
					"无法在基础数据表中找到，要素定值失败，请检查配置！");
		}
		try {
			bill.setBaseData(element, eleValue);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void setElementValue(Session sc, Object bill, int isNotNull) {
	    Element element = getElement();
		// The field name is the element code, lower-cased and trimmed, plus _id; for example, code
		// AGENCY gives agency_id. The id that is found, not the master-data object, is written
		// back to that field.
		String fieldName = element.getEle_code().toLowerCase().trim() + "_id";
		Object val = PropertyUtil.getProperty(bill, fieldName);
		// A missing property counts as 0, and a non-numeric one makes Long.valueOf throw
		// NumberFormatException.
		long value = (val == null ? 0 : Long.valueOf(val.toString()));
		if (value > 0) {
		    return;
		}
		value = -1L;
		List<ElementValueSetter> setters = getSetters();
		for (ElementValueSetter setter : setters) {
			value = setter.checkScript(sc ,bill);
			if (value > 0) {
				break;
			}
		}
		if (isNotNull == 1 && value == -1) {
			throw new RuntimeException(element.getEle_name() + "值不可为空，要素定值失败，请检查配置！");
		}
		Object admdivCode = PlatformUtils.getProperty(bill, "admdiv_code");
        if (admdivCode == null) {
            throw new RuntimeException("行政区划不能为空！");
        }
        IMasterDataService mdService = StaticApplicationContext.getMdService();
        ElementDTO eleValue = mdService.loadEleValueById(element.getEle_code(), value, admdivCode.toString());
		if (eleValue == null && value > 0) {
			throw new RuntimeException(element.getEle_name() + 
					"ID：" + value + 
					"无法在基础数据表中找到，要素定值失败，请检查配置！");
		}
		try {
			PropertyUtil.setProperty(bill, fieldName, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
    @Override
	public void init() {
		getSetters();
	}

	@Override
	public long getId() {
		return value_set_id;
	}
	
	private long scope = 0;

	public long getScope() {
		return scope;
	}

	public void setScope(long scope) {
		this.scope = scope;
	}
	
	/**
	 * The key joins the class name, top org id, year and value_set_id with underscores;
	 * removeCache builds the same key to find the entry.
	 */
	public void updateCache() {
		ICacheService cacheService = (ICacheService) BeanContextFactory.getInstance().getBean("gap.cacheService");		
		String cacheKey = ElementValue.class.getName() + "_" + getTop_org_id() + "_" + getYear() + "_" + value_set_id;
        cacheService.put(cacheKey, this);
	}
	
	public void removeCache() {
		ICacheService cacheService = (ICacheService) BeanContextFactory.getInstance().getBean("gap.cacheService");		
		String cacheKey = ElementValue.class.getName() + "_" + getTop_org_id() + "_" + getYear() + "_" + value_set_id;
        cacheService.remove(cacheKey);
	}
}

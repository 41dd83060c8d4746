/*
 * Manages element definitions and their values over MasterDateDAO, and keeps read caches in
 * ICacheService in step with every write. Element definitions are cached under one key, and value
 * lists under one key per element and admin division. Each such value key is recorded in the
 * static set so that refreshCache can drop them all. Values form a tree through parent_id,
 * level_num, in_code and the ancestor code columns, which the add and update paths recompute from
 * the parent before saving. Writes clear the affected cache entries and then call refreshAdvice,
 * which tells observers to run refreshCache.
 */
package grp.pt.common.bs;

import grp.pt.common.ICacheService;
import grp.pt.common.IMasterDataService;
import grp.pt.common.IOrgService;
import grp.pt.common.ITimeService;
import grp.pt.common.dao.MasterDateDAO;
import grp.pt.common.dao.OrgDAO;
import grp.pt.common.factory.MDSyncFactory;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.ElementExtend;
import grp.pt.common.model.FileDTO;
import grp.pt.common.model.GapSystem;
import grp.pt.common.model.MasterSystemRelation;
import grp.pt.common.model.Organization;
import grp.pt.common.model.PbPayUpperLimitDTO;
import grp.pt.common.model.User;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.WhereObject;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Acts both as the notifier of changes (refreshAdvice) and as the receiver of change notices
 * (refreshCache), both through IRefreshAdvice.
 */
public class MasterDbService implements IMasterDataService, IRefreshAdvice {

    private static final Log logger = LogFactory.getLog(MasterDbService.class);

    private IOrgService orgService;

    private MasterDateDAO masterDAO;

    private ICacheService cacheService;

    private ITimeService timeService;

    private BaseDAO baseDAO;

    /**
     * Being static, the prefix is shared by all instances and holds whatever the most recent
     * constructor wrote.
     */
    private static String CacheKeyPrefix;

    public MasterDbService() {
	// getClass() returns the runtime class, so a subclass writes its own name into the prefix,
	// e.g. "<class>.getAllEleValues_".
	CacheKeyPrefix = getClass().getName() + ".getAllEleValues" + "_";
    }

    public BaseDAO getBaseDAO() {
	return baseDAO;
    }

    public void setBaseDAO(BaseDAO baseDAO) {
	this.baseDAO = baseDAO;
    }

    /**
     * Used only to load the session's top organization when filtering values by region.
     */
    private OrgDAO orgDAO;

    public OrgDAO getOrgDAO() {
	return orgDAO;
    }

    public void setOrgDAO(OrgDAO orgDAO) {
	this.orgDAO = orgDAO;
    }

    /**
     * 
     * @param session
     * @param eleInShort
     * @param dto
     *            传入的对象必须是该要素的资源表模型对象的子类
     * @return
     */
    @SuppressWarnings("unchecked")
    public ElementDTO addEleValue(Session session, String eleInShort, ElementDTO dto) {
	// The element is resolved first because its ele_source, id, class_name and is_cache drive
	// every later step; an unknown code leaves ele null.
	Element ele = this.getElementByCode(eleInShort);

	String code = dto.getCode();
	if (code == null) {
	    throw new CommonException("100004001", "要素无code");
	}
	// A positive id given by the caller is kept; only zero or negative ids are replaced.
	if (dto.getId() <= 0) {
	    if (eleInShort.equals("AGENCY") || eleInShort.equals("MOF_DEP") || eleInShort.equals("BANK"))
		dto.setId(masterDAO.getNextOrgVal());// 单位要素取org_id为主键
	    else {
		dto.setId(masterDAO.getId(ele));
	    }
	}

	// After this call the start date is never later than the end date when both are set.
	switchStartEndDate(dto);

	dto.setElement_id(ele.getId());
	dto.setIs_leaf(1);
	dto.setIs_deleted(0);
	dto.setCreate_user(session.getUserId());
	dto.setCreate_date(timeService.getCurrentDatetime());
	// The version stamp comes from the current SCN reported by timeService, so later writes get
	// larger last_ver values.
	dto.setLast_ver(timeService.getOracleScn().longValue());
	// An org_id of 0 counts as unset and takes the session's top organization.
	if (dto.getOrg_id() == 0) {
	    dto.setOrg_id(session.getTop_org());
	}
	// 设置父节点
	if (dto.getParent_id() > 0) {
	    ElementDTO parentDto = null;
	    parentDto = masterDAO.loadEleValueById(ele.getEle_source(), dto.getParent_id(), dto.getAdmdiv_code(),
		    getClassByName(ele.getClass_name()));
	    // A parent_id that points at no stored row in this division aborts the insert before
	    // anything is written.
	    if (parentDto == null) {
		throw new CommonException("", "指定的父节点不存在");
	    }
	    // The new value sits one level below its parent, e.g. parent level 2 gives level 3.
	    dto.setLevel_num(parentDto.getLevel_num() + 1);

	    PlatformUtils.setValueBasedAncestor(dto.getLevel_num(), parentDto, dto);

	    List<ElementDTO> childList = masterDAO.findChildEleValueByParentId(ele.getEle_source(),
		    parentDto.getId(), dto.getAdmdiv_code());
	    // Siblings are read before the insert, so the new in_code is built from the parent's
	    // in_code and the children that already exist.
	    String in_code = StringUtils.getInCodeWithParent(childList, parentDto.getIn_code());

	    dto.setIn_code(in_code);
	    masterDAO.addEleValue(ele.getEle_source(), dto);
	    // Runs after the insert so that the parent now sees a child and its leaf flag is updated.
	    masterDAO.editIsLeaf(ele.getEle_source(), parentDto);
	} else {
	    // Values without a parent are roots: level 1, with in_code taken from the existing roots
	    // (parent_id 0) in the same division.
	    dto.setLevel_num(1);
	    List<ElementDTO> list = masterDAO.findChildEleValueByParentId(ele.getEle_source(), 0, dto.getAdmdiv_code());
	    dto.setIn_code(StringUtils.getInCodeNoParent(list));
	    PlatformUtils.setValueBasedAncestor(dto.getLevel_num(), null, dto);
	    masterDAO.addEleValue(ele.getEle_source(), dto);
	}
	// Only cache-enabled elements hold a value cache, so only they need clearing; related bank and
	// account caches go too.
	if (ele.getIs_cache() == 1) {
	    String cacheKey = getEleValueCacheKey(ele, dto.getAdmdiv_code());
	    cacheService.remove(cacheKey);
	    removeCatcheForSameTableEle(ele, session);
	}
	return dto;
    }

    /**
     * Only a pair where both dates are present and start is later than end gets swapped; a null on
     * either side leaves both untouched.
     */
    private void switchStartEndDate(ElementDTO dto) {
	if (dto.getStart_date() != null && dto.getEnd_date() != null) {
	    if (dto.getStart_date().compareTo(dto.getEnd_date()) > 0) {
		Timestamp temp = dto.getStart_date();
		dto.setStart_date(dto.getEnd_date());
		dto.setEnd_date(temp);
	    }
	}
    }

    /**
     * 只更新基本信息，不更新关联表
     * 
     * @param session
     * @param eleInShort
     * @param dto
     * @return
     */
    @SuppressWarnings("unchecked")
    public ElementDTO updateEleValue(Session session, String eleInShort, ElementDTO dto) {
	// Unlike addEleValue, no code check, id assignment or org default is done here; level, leaf
	// flag and in_code are recomputed from the current parent.
	dto.setLast_ver(timeService.getOracleScn().longValue());
	switchStartEndDate(dto);

	Element ele = this.getElementByCode(eleInShort);
	ElementDTO parentDto = null;
	if (dto.getParent_id() > 0) {
	    parentDto = masterDAO.loadEleValueById(ele.getEle_source(), dto.getParent_id(), dto.getAdmdiv_code(),
		    getClassByName(ele.getClass_name()));
	    dto.setLevel_num(parentDto.getLevel_num() + 1);
	    // is_leaf becomes 1 when no stored value names this id as its parent, otherwise 0.
	    dto.setIs_leaf(ListUtils.isEmpty(masterDAO.findChildEleValueByParentId(ele.getEle_source(), dto.getId(),
		    dto.getAdmdiv_code())) ? 1 : 0);
	    dto.setIs_deleted(0);

	    // 将父节点的四个级次的编码赋值给当前节点
	    PlatformUtils.setValueBasedAncestor(dto.getLevel_num(), parentDto, dto);

	    String parentInCode = parentDto.getIn_code();
	    List<ElementDTO> childList = masterDAO.findChildEleValueByParentId(ele.getEle_source(),
		    parentDto.getId(), dto.getAdmdiv_code());
	    String in_code = StringUtils.getInCodeWithParent(childList, parentInCode);
	    dto.setIn_code(in_code);
	} else {
	    // A value without a parent gets its in_code from the top-level siblings in the same
	    // division.
	    List<ElementDTO> topList = masterDAO.findChildEleValueByParentId(ele.getEle_source(), 0,
		    dto.getAdmdiv_code());
	    String in_code = StringUtils.getInCodeNoParent(topList);
	    dto.setIn_code(in_code);
	    dto.setLevel_num(1);
	    PlatformUtils.setValueBasedAncestor(dto.getLevel_num(), null, dto);
	}
	// The stored row is read before the update so its old in_code can still find the descendants
	// to renumber.
	ElementDTO oldDto = masterDAO.loadEleValueById(ele.getEle_source(), dto.getId(), dto.getAdmdiv_code(),
		getClassByName(ele.getClass_name()));
	if (oldDto != null) {
	    String old_in_code = oldDto.getIn_code();
	    List<ElementDTO> childOrgList = null;
	    // Without an old in_code, only direct children by parent id are collected.
	    if (old_in_code == null) {
		childOrgList = masterDAO.findChildEleValueByParentId(ele.getEle_source(), dto.getId(),
			dto.getAdmdiv_code());
	    } else {
		childOrgList = masterDAO.findChildEleValueByParentInCode(ele.getEle_source(), old_in_code,
			dto.getAdmdiv_code());
	    }

	    if (childOrgList != null && childOrgList.size() > 0) {
		// Descendants in the list are renumbered in memory from the new in_code and level, then
		// written in one batch.
		reGenerateInCode(dto, childOrgList);
		masterDAO.batchUpdateEleValueInCode(ele.getEle_source(), childOrgList);
	    }
	}
	// The value itself is saved after its descendants, and the parent's leaf flag is refreshed
	// afterward.
	ElementDTO re = masterDAO.updateEleValue(ele.getEle_source(), dto);
	if (dto.getParent_id() > 0) {
	    masterDAO.editIsLeaf(ele.getEle_source(), parentDto);
	}
	if (ele.getIs_cache() == 1) {
	    cacheService.remove(this.getEleValueCacheKey(ele, dto.getAdmdiv_code()));
	    removeCatcheForSameTableEle(ele, session);
	}

	return re;
    }

    /**
     * Walks the flat list depth-first from parentOrg. Each direct child gets the parent's level
     * plus one and the parent's ancestor codes. It also gets an in_code built from the parent's
     * in_code and its position i, counted from 1 in list order; e.g. three children get positions
     * 1, 2 and 3. List entries are changed in place and the caller saves them.
     */
    private void reGenerateInCode(ElementDTO parentOrg, List<ElementDTO> orgList) {
	List<ElementDTO> childList = this.findChildEleValue(parentOrg, orgList);
	// 跳出递归的条件
	if (childList == null || childList.size() == 0)
	    return;
	Iterator orgIt = childList.iterator();
	ElementDTO org = null;
	int i = 1;
	while (orgIt.hasNext()) {
	    org = (ElementDTO) orgIt.next();
	    // 设置层次
	    org.setLevel_num(parentOrg.getLevel_num() + 1);
	    // 将父节点的级次编码信息设置到子节点上
	    PlatformUtils.setValueBasedAncestor(org.getLevel_num(), parentOrg, org);
	    // 在这里设置in_code
	    String in_code = StringUtils.getInCode(parentOrg.getIn_code(), i);
	    org.setIn_code(in_code);
	    // 递归处理下级节点
	    this.reGenerateInCode(org, orgList);
	    i++;
	}
    }

    /**
     * Matches entries by parent_id equal to the parent's id; a null list yields null, which
     * reGenerateInCode treats as no children.
     */
    private List<ElementDTO> findChildEleValue(ElementDTO parentOrg, List<ElementDTO> orgList) {
	List<ElementDTO> childList = new ArrayList<ElementDTO>();
	if (orgList == null)
	    return null;
	Iterator orgIt = orgList.iterator();
	ElementDTO org = null;
	while (orgIt.hasNext()) {
	    org = (ElementDTO) orgIt.next();
	    if (org.getParent_id() == parentOrg.getId()) {
		childList.add(org);
	    }
	}
	return childList;
    }

    public void deleteEleValue(Session session, String eleInShort, ElementDTO dto) {
	// Unknown element codes are ignored silently, with nothing deleted.
	Element ele = masterDAO.loadElementByCode(eleInShort);
	// 根据当前要素的编码查找不到要素信息返回
	if (ele == null) {
	    return;
	}

	// The parent is read before the delete, so its leaf flag can be recomputed once the child is
	// gone.
	ElementDTO parentDto = masterDAO.loadEleValueById(ele.getEle_source(), dto.getParent_id(),
		dto.getAdmdiv_code(), getClassByName(ele.getClass_name()));

	// The DAO delete is keyed by element code and id, not by ele_source.
	masterDAO.deleteEleValue(session, eleInShort, dto.getId());
	// 删除的时候将父节点重新判断一下是否为叶子节点
	if (parentDto != null) {
	    masterDAO.editIsLeaf(ele.getEle_source(), parentDto);
	}

	if (ele.getIs_cache() == 1) {
	    cacheService.remove(this.getEleValueCacheKey(ele, dto.getAdmdiv_code()));
	    removeCatcheForSameTableEle(ele, session);
	}
	// 同步删除远程数据
	MDSyncFactory.getInstance().removeElementValue(session, ele, dto);
    }

    /**
     * A value that belongs to another top organization throws. A non-leaf value is left in place
     * without an error, but caches are still cleared.
     */
    public void deleteEleValueById(Session session, String eleInShort, long id, String admdivCode) {
	Element ele = masterDAO.loadElementByCode(eleInShort);
	ElementDTO dto = masterDAO.loadEleValueById(ele.getEle_source(), id, admdivCode,
		getClassByName(ele.getClass_name()));
	// 判断当前要素是否为当前登陆用户对应的顶级单位的要素信息、如果不是则不能删除
	if (dto.getOrg_id() != session.getTop_org())
	    throw new CommonException("", "只能删除本级财政的基础要素！");
	// 如果当前要素为叶子节点则执行删除操作、如果不是存在下级则停止
	if (1 == dto.getIs_leaf()) {
	    ElementDTO parentDto = masterDAO.loadEleValueById(ele.getEle_source(), dto.getParent_id(),
		    dto.getAdmdiv_code(), getClassByName(ele.getClass_name()));
	    masterDAO.deleteEleValue(session, eleInShort, id);
	    // 删除的时候将父节点重新判断一下是否为叶子节点
	    if (parentDto != null) {
		masterDAO.editIsLeaf(ele.getEle_source(), parentDto);
	    }
	}

	if (ele.getIs_cache() == 1) {
	    cacheService.remove(this.getEleValueCacheKey(ele, dto.getAdmdiv_code()));
	    removeCatcheForSameTableEle(ele, session);
	}
	// Remote removal runs only when a value was actually deleted, i.e. for leaves.
	if (1 == dto.getIs_leaf()) {
	    MDSyncFactory.getInstance().removeElementValue(session, ele, dto);
	}
    }

    /**
     * 银行、账户类要素共用同一张表，一并清除相关要素的缓存
     * 
     * @param ele
     * @param session
     */
    private void removeCatcheForSameTableEle(Element ele, Session session) {
	// The base BANK and ACCOUNT elements share tables with their pay, clear, income and agent
	// variants. Clearing one side therefore also removes keys built from the class name, the
	// related element code and the session's top org, then notifies observers.
	if ("BANK".equals(ele.getCode())) {
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_PAY_BANK_" + session.getTop_org());
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_CLEAR_BANK_" + session.getTop_org());
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_INCOME_BANK_" + session.getTop_org());
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_AGENT_BANK_" + session.getTop_org());
	}
	if ("ACCOUNT".equals(ele.getCode())) {
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_PAY_ACCOUNT_" + session.getTop_org());
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_CLEAR_ACCOUNT_" + session.getTop_org());
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_AGENT_ACCOUNT_" + session.getTop_org());
	}

	if ("PAY_BANK".equals(ele.getCode()) || "CLEAR_BANK".equals(ele.getCode())
		|| "INCOME_BANK".equals(ele.getCode())
		|| "AGENT_BANK".equals(ele.getCode())) {
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_BANK_" + session.getTop_org());
	}

	if ("PAY_ACCOUNT".equals(ele.getCode())
		|| "CLEAR_ACCOUNT".equals(ele.getCode())
		|| "AGENT_ACCOUNT".equals(ele.getCode())) {
	    cacheService.remove(getClass().getName() + ".getAllEleValues" + "_ACCOUNT_" + session.getTop_org());
	}
	this.refreshAdvice();
    }

    /**
     * 这里在添加要素的时候只给要素元数据信息添加相关信息、要素资源信息相关操作可以在扩展里实现
     * 
     * @param element
     * @return
     */
    @Override
    public Element addElement(Session session, Element element) {
	ElementExtend elementExtend = new ElementExtend();
	elementExtend.setEle_code(element.getCode());
	elementExtend.setOrg_id(session.getBelongOrgId());
	elementExtend.setYear(session.getBusiYear());
	elementExtend.setEle_extend_type(element.getEle_extend_type());
	elementExtend.setAccount_extend_type(element.getAccount_extend_type());
	// Creator, creation time and version are set on the element before it is stored.
	element.setCreate_user(session.getUserId());
	element.setCreate_date(timeService.getCurrentDatetime());
	// The SCN is converted through its string form into the long version.
	element.setLast_ver(Long.parseLong(timeService.getOracleScn().toString()));
	masterDAO.addElement(element);
	// Dropping the single element-list key makes the next getAllElements call reload from the DAO.
	cacheService.remove(this.getELementCacheKey());
	this.refreshAdvice();
	return element;
    }

    @Override
    public void editElement(Session session, Element element) {
	ElementExtend elementExtend = new ElementExtend();
	elementExtend.setEle_code(element.getCode());
	elementExtend.setOrg_id(session.getRgId());
	elementExtend.setYear(session.getBusiYear());
	elementExtend.setEle_extend_type(element.getEle_extend_type());
	elementExtend.setAccount_extend_type(element.getAccount_extend_type());
	// Only the version is refreshed on edit; creator fields are kept as passed in.
	element.setLast_ver(Long.parseLong(timeService.getOracleScn().toString()));
	masterDAO.editElement(element);
	this.cacheService.remove(this.getELementCacheKey());
	this.refreshAdvice();
    }

    @Override
    public void removeElement(Session session, Element element) {
	ElementExtend elementExtend = new ElementExtend();
	elementExtend.setEle_code(element.getCode());
	elementExtend.setOrg_id(session.getRgId());
	elementExtend.setYear(session.getBusiYear());

	// The DAO removal comes before cache removal, so a reload cannot pick up the removed element.
	masterDAO.removeElement(element);
	cacheService.remove(this.getELementCacheKey());

	this.refreshAdvice();
    }

    /**
     * 读取要素元数据信息，未按用户权限进行过滤
     */
    @Override
    public List<Element> loadAllElements(Session session) {
	// 读取要素信息集合
	return this.getAllElements();
    }

    @Override
    public Element loadElementByCode(String eleInShort) {
	// Goes through the cached element list first and falls back to the DAO.
	return this.getElementByCode(eleInShort);
    }

    /**
     * 读取要素的全部未删除要素值，可缓存的要素优先从缓存读取
     * 
     * @param eleInShort
     * @param admdivCode
     * @return
     */
    @Override
    public List<ElementDTO> loadAllEleValues(String eleInShort, String admdivCode) {
	// An unknown element code yields an empty list, never null.
	List<ElementDTO> returnValues = new ArrayList<ElementDTO>();
	Element ele = this.loadElementByCode(eleInShort);
	if (ele != null) {
	    List<ElementDTO> eleValues = null;
	    String cacheKey = getEleValueCacheKey(ele, admdivCode);
	    if (ele.getIs_cache() == 1) {
		eleValues = (List) this.getCacheService().get(cacheKey);
	    }
	    // When ListUtils.isEmpty reports the cached list empty, it counts as a miss, so an element
	    // with no values is read from the DAO on every call.
	    if (ListUtils.isEmpty(eleValues)) {
		eleValues = this.getMasterDAO().findAllEleValues(ele, admdivCode);
		if (eleValues == null) {
		    eleValues = new ArrayList<ElementDTO>();
		}
		Iterator it = eleValues.iterator();
		while (it.hasNext()) {
		    ElementDTO eleDto = (ElementDTO) it.next();
		    // Values read from the DAO have in_code and code1 to code6 cleared before caching, so
		    // callers of this method never see them.
		    eleDto.setIn_code(null);
		    eleDto.setCode1(null);
		    eleDto.setCode2(null);
		    eleDto.setCode3(null);
		    eleDto.setCode4(null);
		    eleDto.setCode5(null);
		    eleDto.setCode6(null);
		}
		if (ele.getIs_cache() == 1) {
		    this.getCacheService().put(cacheKey, eleValues);
		}
	    }
	    // The cache keeps deleted values, and only rows with is_deleted 0 are copied into the
	    // returned list.
	    Iterator it = eleValues.iterator();
	    while (it.hasNext()) {
		ElementDTO eleDto = (ElementDTO) it.next();
		if (eleDto.getIs_deleted() == 0) {
		    returnValues.add(eleDto);
		}
	    }
	}
	return returnValues;
    }

    /**
     * 根据用户的权限读取要素值信息
     */
    @Override
    public List<ElementDTO> loadEleValues(Session session, String eleInShort, WhereObject where) {
	// Uses the "*" column list, so all columns are read, with the same rights rules as
	// loadEleValuesWithColumn.
	return this.loadEleValuesWithColumn(session, eleInShort, new String[] { "*" }, where);
    }

    /**
     * 取指定基础要素的所有的要素对象数据
     * 
     * @param session
     * @param eleInShort
     * @return
     */
    public List<ElementDTO> loadAllEleValuesByColumns(Session session, String eleInShort, String[] columns) {
	// Returns null for an unknown element. Users of a type other than 0 and 1, asking for the
	// element that matches their org type, get the rights-filtered list. Everyone else goes
	// through loadEleValueByCondition with an empty condition.
	Element e = this.loadElementByCode(eleInShort);
	if (e == null) {
	    return null;
	}
	List resultList = null; // 结果数据集
	// 封装要素给人员指定用户权限
	String eleCode = PlatformUtils.getEleCodeByOrgTypeId(session.getOrgTypeId());

	if (eleInShort.equals(eleCode) && (1 != session.getUserType() && 0 != session.getUserType()))// 指定用户时，只有基础要素才给用户指定权限
	{
	    resultList = masterDAO.loadEleValuesByOrgRight(e, columns, session.getUserId());
	} else {
	    resultList = this.loadEleValueByCondition(session, eleInShort, columns, new WhereObject());

	}
	return resultList;

    }

    public int batchDeleteElement(List<ElementDTO> elementList, String tableName, String deleteStr) throws Exception {
	// Passes straight to BaseDAO and returns its result unchanged; exceptions from the DAO
	// propagate.
	int flag = baseDAO.batchDeleteData(tableName, deleteStr, elementList);

	return flag;
    }

    public int batchInsertElement(List<ElementDTO> elementList, String tableName) throws Exception {

	int flag = baseDAO.batchInsert(tableName, elementList);

	return flag;
    }

    /**
     * 根据列集合读取指定要素的要素值集合
     * 
     * @param session
     * @param eleInShort
     * @param columns
     * @return
     */
    private List<ElementDTO> loadEleValuesWithColumn(Session session, String eleInShort, String[] columns,
	    WhereObject where) {
	// Same rights rule as loadAllEleValuesByColumns, but the caller's condition is kept; a null
	// condition becomes an empty WhereObject.
	Element e = this.loadElementByCode(eleInShort);
	if (e == null) {
	    return null;
	}
	if (where == null) {
	    where = new WhereObject();
	}
	List resultList = null; // 结果数据集
	// 封装要素给人员指定用户权限
	String eleCode = PlatformUtils.getEleCodeByOrgTypeId(session.getOrgTypeId());

	if (eleInShort.equals(eleCode) && (1 != session.getUserType() && 0 != session.getUserType()))// 指定用户时，只有基础要素才给用户指定权限
	{
	    resultList = masterDAO.loadEleValuesByOrgRight(e, columns, session.getUserId());

	} else {
	    resultList = this.loadEleValueByCondition(session, eleInShort, columns, where);
	}
	return resultList;
    }

    /**
     * 根据要素编码取要素对象信息
     */
    @Override
    public ElementDTO loadEleValueByCode(String eleInShort, String eleCode, String admdivCode) {
	// Only cache-enabled elements are searched; for any other element, or when no code matches,
	// the result is null. The first non-deleted value whose code equals eleCode is returned.
	ElementDTO returnVal = null;
	Element e = this.getElementByCode(eleInShort);
	if (e != null && e.getIs_cache() == 1) {
	    List<ElementDTO> eleValues = this.loadAllEleValues(eleInShort, admdivCode);
	    if (eleValues != null) {
		Iterator it = eleValues.iterator();
		while (it.hasNext()) {
		    ElementDTO eleValue = (ElementDTO) it.next();
		    if (eleCode.equals(eleValue.getCode())) {
			returnVal = eleValue;
			break;
		    }
		}
	    }
	}
	return returnVal;
    }

    /**
     * Registry of every value cache key ever built, so refreshCache can clear them without knowing
     * which elements and divisions were read; repeated keys collapse to one entry.
     */
    public static HashSet<String> set = new HashSet<String>();

    private String getEleValueCacheKey(Element ele, String admdivCode) {
	// The key is the prefix, then ele_code, then the division code, joined without a separator,
	// e.g. ele_code FUND and division 11 give prefix + "FUND11".
	String cacheKey = CacheKeyPrefix + ele.getEle_code() + admdivCode;
	set.add(cacheKey);
	return cacheKey;
    }

    /**
     * 根据要素简称取要素属性信息
     * 
     * @param eleInShort
     * @return
     */
    private Element getElementByCode(String eleInShort) {
	Element retElement = null;
	List<Element> allElements = this.getAllElements();
	if (allElements != null) {
	    Iterator it = allElements.iterator();
	    while (it.hasNext()) {
		Element ele = (Element) it.next();
		// The comparison ignores case, so "agency" finds an element whose ele_code is AGENCY.
		if (eleInShort.toUpperCase().equals(ele.getEle_code().toUpperCase())) {
		    retElement = ele;
		    break;
		}
	    }
	}
	if (retElement == null) {
	    // A code missing from the cached list is looked up directly and can still return null.
	    retElement = this.getMasterDAO().getElementByShort(eleInShort);
	}
	return retElement;
    }

    /**
     * 从数据库中读取要素数据信息，并进行了缓存的放置。
     * 
     * @return
     */
    private List<Element> getAllElements() {
	String cacheKey = this.getELementCacheKey();
	List<Element> allElements = (List) this.getCacheService().get(cacheKey);
	// Only a null cache entry counts as a miss; an empty list is cached and reused as is.
	if (allElements == null) {
	    allElements = this.getMasterDAO().loadAllElements();
	    this.getCacheService().put(cacheKey, allElements);
	}
	return allElements;
    }

    /**
     * 这里不需要进行区划的控制
     * 
     * @return
     */
    private String getELementCacheKey() {
	// One key covers all divisions because element definitions are not split by division.
	return this.getClass().getName() + ".getAllElements";
    }

    public ElementDTO loadEleValueById(String eleInShort, long eleId, String admdivCode) {
	// Negative ids return null at once. Like loadEleValueByCode, this only searches cache-enabled
	// elements and returns null for any other element.
	if (eleId < 0) {
	    return null;
	}
	ElementDTO returnVal = null;
	Element e = this.getElementByCode(eleInShort);
	if (e != null && e.getIs_cache() == 1) {
	    List<ElementDTO> eleValues = this.loadAllEleValues(eleInShort, admdivCode);
	    if (eleValues != null) {
		Iterator it = eleValues.iterator();
		while (it.hasNext()) {
		    ElementDTO eleValue = (ElementDTO) it.next();
		    if (eleId == eleValue.getId()) {
			returnVal = eleValue;
			break;
		    }
		}
	    }
	}
	return returnVal;
    }

    @Override
    public void importEleValues(Session session, String ele_code, FileDTO fileDto) {

    }

    /**
     * 根据系统标识存储具体的要素对象数据
     */
    @Override
    public void saveSystemElementRelation(Session session, long[] systemId, long elementId) {
	// Existing relations for the element are deleted first. A null or empty systemId array
	// therefore just clears them, and the element lookup is read only when at least one system id
	// is given. For example, ids {3, 7} save two relations carrying the element's id and code.
	List<Element> elementList = this.masterDAO.loadElementById(new long[] { elementId });

	List<MasterSystemRelation> msrList = new ArrayList<MasterSystemRelation>();
	MasterSystemRelation msr = null;
	this.masterDAO.deleteSysEleByEle(elementId);
	if (systemId == null || systemId.length == 0)
	    return;
	for (int i = 0; i < systemId.length; i++) {
	    msr = new MasterSystemRelation();
	    msr.setSys_id(systemId[i]);
	    msr.setEle_id(elementList.get(0).getId());
	    msr.setEle_code(elementList.get(0).getCode());
	    msrList.add(msr);
	}
	this.masterDAO.saveSystemElementRelation(msrList);
    }

    public Element loadElementById(long Id) {
	List<Element> eleList = this.masterDAO.loadElementById(new long[] { Id });

	// Returns the first match, or null when no element has this id.
	return eleList.size() > 0 ? eleList.get(0) : null;
    }

    public List<Element> loadElemntsBySystemId(Session session, long systemId) {
	return this.masterDAO.findElementBySys(systemId);
    }

    public List<Account> loadAllAccountValues(Session session, String admdivCode) {
	// Reads ACCOUNT values through the cache-aware path, so deleted accounts are already left out.
	List<ElementDTO> edtoList = loadAllEleValues("ACCOUNT", admdivCode);
	return this.covertAccountList(edtoList);
    }

    public List<Account> covertAccountList(List<ElementDTO> edtoList) {
	if (edtoList == null)
	    return null;
	List<Account> accountList = new ArrayList<Account>();
	for (ElementDTO edto : edtoList) {
	    // Every entry must be an Account instance, or the cast throws ClassCastException.
	    accountList.add((Account) edto);
	}
	return accountList;
    }

    public List<ElementDTO> loadallLedger(Session session, String eleInShort) {
	this.loadElementByCode(eleInShort);
	return null;
    }

    public User getUser(Session session) {
	// Builds a detached User holding only the session's belonging org, user type and org type;
	// nothing is read from storage.
	User user = new User();
	user.setBelong_org(session.getBelongOrgId());
	user.setUser_type(session.getUserType());
	user.setOrg_type_id(session.getOrgTypeId());
	return user;
    }

    public List<GapSystem> loadSystemsByElementId(Session session, long elementId) {
	return masterDAO.loadSystemsByElementId(elementId);
    }

    public void saveSystemElementList(Session session, List<MasterSystemRelation> msrList) {
	// The saved list replaces the relations matched by the delete.
	masterDAO.deleteSystemEleRelationList(msrList);
	for (int i = 0; i < msrList.size(); i++) {
	}
	masterDAO.saveSystemElementList(msrList);
    }

    private Class getClassByName(String name) {
	// Elements without a class_name are read as plain ElementDTO rows.
	if (name == null) {
	    return ElementDTO.class;
	}
	return PlatformUtils.getClassByName(name);
    }

    /**
     * 装载要素值集合
     * 
     * @param ele_short_name
     *            要素简称
     * @return List
     */
    private List loadEleValueByCondition(Session session, String ele_short_name, String[] column, WhereObject where) {

	// Picks the filter from the element type and the user. Elements of ele_type 1 ignore org
	// rights and use the condition as given. A user of type 0 gets an empty list. Otherwise
	// ele_extend_type 1 keeps non-deleted rows, 2 filters by the top org's in_code, and 3 keeps
	// non-deleted rows of the top org. Any other type yields an empty list.
	Element e = this.loadElementByCode(ele_short_name);

	if (e == null) {
	    return null;
	}
	if (null == where)
	    where = new WhereObject();
	// 01:表示该要素不根据用户机构权限管理;
	if (e.getEle_type() == 1) {
	    return masterDAO.findEleValues(e, column, where);
	}

	List<ElementDTO> eleValueList = new ArrayList<ElementDTO>();
	int userTypeId = session.getUserType();
	long orgId = session.getTop_org();
	// Loaded before the branches, though only the region branch uses the organization.
	Organization org = orgDAO.loadOrgById(orgId);

	if (userTypeId == 0) {

	    return new ArrayList<ElementDTO>();
	} else if (e.getEle_extend_type() == 1) {
	    // 论级次纳入的要素处理
	    where.and("is_deleted", "=", new Integer(0));

	    return masterDAO.findEleValues(e, column, where);
	} else if (e.getEle_extend_type() == 2) {
	    // 论组织机构的区域关系纳入的处理
	    return masterDAO.findElementValuesInAdd(e, column, org.getIn_code(), where.toString());
	} else if (e.getEle_extend_type() == 3) {
	    // 论单位关系纳入的要素处理
	    where.and("is_deleted", "=", new Integer(0));
	    where.and("org_id", "=", new Long(orgId));

	    return masterDAO.findEleValues(e, column, where);
	}

	return eleValueList;

    }

    public ICacheService getCacheService() {
	return cacheService;
    }

    public void setCacheService(ICacheService cacheService) {
	this.cacheService = cacheService;
    }

    public MasterDateDAO getMasterDAO() {
	return masterDAO;
    }

    public ITimeService getTimeService() {
	return timeService;
    }

    public void setTimeService(ITimeService timeService) {
	this.timeService = timeService;
    }

    public void setMasterDAO(MasterDateDAO masterDAO) {
	this.masterDAO = masterDAO;
    }

    /**
     * load枚举要素值信息
     * 
     * @param session
     * @param eleInShort
     * @return ElementDTO集合
     */
    public List<ElementDTO> loadEnumEleValues(Session session, String eleInShort) {
	Element element = this.loadElementByCode(eleInShort);
	if (element == null) {
	    return null;
	}

	// Reads all columns with no condition and no rights or deleted-flag filtering.
	return masterDAO.findEleValues(element, new String[] { "*" }, new WhereObject());
    }

    public List<ElementDTO> loadEleValueBySet(Session session, long setId, String eleInShort, String admdivCode) {
	Element element = this.loadElementByCode(eleInShort);
	if (element == null) {
	    return null;
	}
	// Returns null for an unknown element; otherwise the set-scoped rows come straight from the
	// DAO for the element's table and class.
	return masterDAO.loadEleValuesBySet(setId, element.getEle_source(), element.getClass_name(), admdivCode);

    }

    /**
     * 动态数据映射基础要素查询方法
     * 
     * @param ele_code
     *            要素代码
     * @param whereObject
     *            查询参数WhereObject
     */
    public List<ElementDTO> loadEleValueByObject(String ele_code, Object whereObject) {

	return masterDAO.loadEleValueByObject(ele_code, whereObject);
    }

    /**
     * 动态数据映射，通过账套获得所属用户
     */
    public List<User> loadBookSetOwner(long setId) {
	return masterDAO.loadBookSetOwner(setId);
    }

    /**
     * 获得某表的最大版本号
     */
    public long loadMaxLastVer(Session sc, String tableName) {
	return masterDAO.loadMaxLastVer(sc, tableName);
    }

    public void syncMasterData(Session session, String eleSn) throws Exception {
    }

    public IOrgService getOrgService() {
	return orgService;
    }

    public void setOrgService(IOrgService orgService) {
	this.orgService = orgService;
    }

    /**
     * 
     * @param session
     * @param setId
     * @param eleInShort
     * @param admdivCode
     * @return
     */
    public List<ElementDTO> loadEleValueAllBySet(Session session, long setId, String eleInShort, String admdivCode)
	    throws Exception {
	// The element's ele_type and account_extend_type choose the source. Type 1, or type 2 with
	// extend type 1, uses the full list. Type 2 with extend type 2 uses the full list plus the set
	// grant. Type 2 with extend type 3 uses the set grant only. Any other combination returns an
	// empty list. Deleted rows are then dropped.
	List<ElementDTO> eleList = new ArrayList();

	Element element = this.loadElementByCode(eleInShort);
	if (element == null) {

	    // 抛异常，不能初始化
	    throw new Exception("根据要素简称" + eleInShort + "在gap_element表中找不到对应的数据！");
	}
	if (element.getEle_type() == 1
		|| (element.getEle_type() == 2
			&& element.getAccount_extend_type() == 1)) {
	    // 使用全集
	    eleList = this.loadAllEleValues(eleInShort, admdivCode);
	} else if (element.getEle_type() == 2
		&& element.getAccount_extend_type() == 2) {
	    // 使用全集和账套授权
	    eleList.addAll(this.loadAllEleValues(eleInShort, admdivCode));
	    // The two lists are joined without removing duplicates, so a value both in the full list
	    // and granted to the set appears twice.
	    eleList.addAll(this.loadEleValueBySet(session, setId, eleInShort, admdivCode));
	} else if (element.getEle_type() == 2
		&& element.getAccount_extend_type() == 3) {
	    // 使用账套授权
	    eleList = this.loadEleValueBySet(session, setId, eleInShort, admdivCode);
	}
	List<ElementDTO> returnList = new ArrayList<ElementDTO>();
	Iterator<ElementDTO> eleIt = eleList.iterator();
	ElementDTO eleValue = null;
	while (eleIt.hasNext()) {
	    eleValue = eleIt.next();
	    if (eleValue.getIs_deleted() == 0) {
		returnList.add(eleValue);
	    }
	}
	return returnList;
    }

    @Override
    public void clearEleValueCache(Session session, String eleInShort, String admdivCode) {
	Element ele = this.loadElementByCode(eleInShort);
	// Does nothing for unknown or non-cached elements. Building the key also records it in the
	// set, even when nothing was cached under it.
	if (ele != null && ele.getIs_cache() == 1) {
	    cacheService.remove(this.getEleValueCacheKey(ele, admdivCode));
	    removeCatcheForSameTableEle(ele, session);
	}
    }

    @SuppressWarnings("unchecked")
    @Override
    public void clearEleValue(Session session, String eleInShort, String admdivCode) {
	// Deletes all of the element's values, then clears the cache, so the next read reloads an
	// empty list.
	this.masterDAO.deleteEleValue(session, eleInShort);
	this.clearEleValueCache(session, eleInShort, admdivCode);
    }

    /**
     * 根据要素Id删除要素内容信息
     * 
     * @param session
     *            Session
     * @param eleInShort
     *            eleInShort
     * @param eleValueId
     *            eleValueId
     * @param admdivCode
     *            admdivCode
     */
    @Override
    public void deleteEleValue(Session session, String eleInShort, long eleValueId, String admdivCode) {

	// Unlike the other deleteEleValue, this skips the parent leaf update and the remote sync.
	masterDAO.deleteEleValue(session, eleInShort, eleValueId);
	this.clearEleValueCache(session, eleInShort, admdivCode);
    }

    @Override
    public ElementDTO loadEleByValue(String eleInShort, String admdivCode, String fieldValue) {
	// An unknown element also yields an empty ElementDTO.
	ElementDTO returnValues = new ElementDTO();
	Element ele = this.loadElementByCode(eleInShort);
	if (ele != null) {
	    List<ElementDTO> eleValues = null;
	    String cacheKey = getEleValueCacheKey(ele, admdivCode);
	    if (ele.getIs_cache() == 1) {
		eleValues = (List) this.getCacheService().get(cacheKey);
	    }
	    // Unlike loadAllEleValues, an empty cached list counts as a hit. DB results here are
	    // neither cached nor stripped of in_code, and deleted values are still searched.
	    if (eleValues == null) {
		eleValues = this.getMasterDAO().findAllEleValues(ele, admdivCode);
		if (eleValues == null) {
		    eleValues = new ArrayList<ElementDTO>();
		}
		Iterator it = eleValues.iterator();
		while (it.hasNext()) {
		    ElementDTO eleDto = (ElementDTO) it.next();
		    // The first value wins whose code or name equals fieldValue. A null code or name
		    // throws. When nothing matches, an empty new ElementDTO is returned, never null.
		    if (eleDto.getCode().equals(fieldValue) || eleDto.getName().equals(fieldValue)) {
			returnValues = eleDto;
			break;
		    }
		}

	    } else {
		Iterator it = eleValues.iterator();
		while (it.hasNext()) {
		    ElementDTO eleDto = (ElementDTO) it.next();
		    if (eleDto.getCode().equals(fieldValue) || eleDto.getName().equals(fieldValue)) {
			returnValues = eleDto;
			break;
		    }
		}
	    }

	}
	return returnValues;
    }

    @Override
    public void refreshAdvice() {
	// Publishes the change under the observer id "gap.masterDbService" so that listening services
	// can refresh.
	PbUtil.updateObserver("gap.masterDbService", "基础要素服务实现类",
		"基础要素信息进行了修改");

    }

    /**
     * 刷新缓存、被观察者收到之通知之后进行更新操作
     */
    @Override
    public void refreshCache() {
	logger.info("接到通知基础要素信息改变进行缓存刷新操作");
	// The element list is dropped first, then every recorded value key; the set itself is kept, so
	// the same keys are cleared again on the next refresh.
	this.cacheService.remove(this.getELementCacheKey());
	Iterator<String> it = set.iterator();
	while (it.hasNext()) {
	    String eleCacheKey = it.next();
	    this.cacheService.remove(eleCacheKey);
	}
    }

    @Override
    public List<PbPayUpperLimitDTO> loadayUpperLimitConfig(Session sc) throws Exception {

	// Passes straight to the DAO; the session is only forwarded.
	return this.masterDAO.loadayUpperLimitConfig(sc);
    }
}

/*
 * Keeps per-division field mappings (reflect objects with header and detail field lists and stamp
 * rows) in the PB_REFLECT_* and pb_biz_type_stamp tables, caches them per division, and uses them
 * to build voucher and tips XML. loadReflectObjectFromDB is the one path that fills the cache: it
 * clears every division key, reads all objects with their fields and stamps, and stores one list
 * per division code. Most write methods delete or insert rows, then clear the cache and call
 * refreshAdvice so observers reload. It also imports templates from the voucher model tables,
 * manages vendor field mappings and stamp queries, and mirrors division add, delete and rename
 * through the FinAdvice callbacks.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.common.ICacheService;
import grp.pt.common.IMasterDataService;
import grp.pt.common.IParameterService;
import grp.pt.common.model.Element;
import grp.pt.common.model.Parameter;
import grp.pt.database.sql.Delete;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.assp.AsspOperator;
import grp.pt.pb.assp.AsspOperatorAdapter;
import grp.pt.pb.assp.handler.XmlAssembleHandler;
import grp.pt.pb.cache.BizTypeCache;
import grp.pt.pb.common.FinAdvice;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.pb.common.model.AdmdivEstampDTO;
import grp.pt.pb.common.model.EstampInfoDTO;
import grp.pt.pb.common.model.FieldMaping;
import grp.pt.pb.common.model.ReflectDetailDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.common.model.UnitDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.util.ExConstant;
import grp.pt.pb.util.NumberUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;

/**
 * Implements IRefObjService for mapping lookups and edits, FinAdvice so division add, delete and
 * edit events copy, remove or relabel mappings, and IRefreshAdvice so a change notice clears this
 * instance's cache.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class RefObjService implements IRefObjService, FinAdvice, IRefreshAdvice {

	// Collaborators are injected through setters and are null until set; nothing here creates
	// them.
	private DaoSupport daoSupport = null;
	private BillTypeManager billTypeManager = null;

	private IMasterDataService dataService = null;

	private PayCommonService payCommonService = null;

	private IPbConfigService configService = null;

	// Supplies the division list that drives cache clearing, the reload check and every
	// per-division loop below; its failures are turned into CommonException without the cause.
	private IFinService finService;

	// Used for the vendor field mapping and unit tables and for the generic batch insert and
	// delete helpers.
	private BaseDAO baseDAO;
	private IParameterService parameterService;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	public IParameterService getParameterService() {
		return parameterService;
	}

	public void setParameterService(IParameterService parameterService) {
		this.parameterService = parameterService;
	}

	// Shared counter read by getReflectObj whenever a field's dto_name is "seqno"; getTipsXml
	// resets and advances it while emitting detail rows.
	int seqno = 1;

	private static Logger log = Logger.getLogger(RefObjService.class);

	// Looks up one mapping by a combined "division_vtcode" key. On a cache miss for that division
	// it reloads every division from the database before scanning. Synchronized so a reload and a
	// lookup on this instance do not interleave.
	@Override
	public synchronized ReflectObjectDTO getReflectObjectByVtCode(String key) {
		// For "330000_5201", keys[0] is "330000" and keys[1] is "5201"; further parts are ignored,
		// and a key with no underscore makes keys[1] throw ArrayIndexOutOfBoundsException.
		String[] keys = key.split("_");

		// 缓存数据存在
		if (getCacheService().containsKey(getCacheKey(keys[0])))
			return getRefObjFromCache(keys[0], keys[1]);

		// 缓存数据不存在
		loadReflectObjectFromDB();
		return getRefObjFromCache(keys[0], keys[1]);
	}

	// Same lookup as the single-key form, with division and voucher type passed separately, so no
	// splitting is needed.
	@Override
	public synchronized ReflectObjectDTO getReflectObjectByVtCode(String admdivCode, String vtCode) {
    	// 缓存数据存在
		if (getCacheService().containsKey(getCacheKey(admdivCode)))
			return getRefObjFromCache(admdivCode, vtCode);
		
		// 缓存数据不存在
		loadReflectObjectFromDB();
		return getRefObjFromCache(admdivCode, vtCode);
	}
	
	// Linear scan of the division's cached list returning the first entry whose reflect_code
	// equals vtCode, or null when none matches.
	private ReflectObjectDTO getRefObjFromCache(String admdiv, String vtCode) {
		List<ReflectObjectDTO> refObjList = (List<ReflectObjectDTO>)getCacheService().get(getCacheKey(admdiv));
		for (ReflectObjectDTO objDTO : refObjList) {
			if (vtCode.equals(objDTO.getReflect_code())) {
				return objDTO;
			}
		}
		return null;
	}

	// fieldNames is not used; the whole list for the division named in the conditions is wrapped
	// in a ReturnPage together with the given paging object.
	@Override
	public ReturnPage loadRefObjectAll(Session sc, List<String> fieldNames, ConditionObj obj, Paging page) {
		return new ReturnPage(loadReflectObject(sc, obj), page);
	}

	// Resolves the division from the first condition part keyed "admdiv_code"; with no conditions
	// or no such part the code stays an empty string.
	@Override
	public synchronized List<ReflectObjectDTO> loadReflectObject(Session sc, ConditionObj obj) {

		String admdiv_code = "";
		if(obj!=null) {
			List<ConditionPartObj> parts = obj.getConditionPartObjs();
			for (ConditionPartObj pr : parts) {
				if (pr.getKey() != null && pr.getKey().equals("admdiv_code")) {
					admdiv_code = pr.getValue().toString();
					break;
				}
			}
		}
		
		List<ReflectObjectDTO> list = (List<ReflectObjectDTO>)getCacheService().get(getCacheKey(admdiv_code));
		// An empty or missing cache entry triggers a full reload. With no division code the
		// reloaded list for all divisions is returned; otherwise the cache is read again and a
		// division without rows yields a new empty list.
		if (ListUtils.isEmpty(list)) {
			List<ReflectObjectDTO> all = this.loadReflectObjectFromDB();
			if (StringUtil.isEmpty(admdiv_code))
				return all;
			list = (List<ReflectObjectDTO>)getCacheService().get(getCacheKey(admdiv_code));
			if (list == null)
				return new ArrayList<ReflectObjectDTO>();
		}
		return list;		
	}

	// Rebuilds the cache from scratch: clears every division key, reads every object, fills each
	// with its fields and stamp rows, groups them by division, and only then writes the groups to
	// the cache. Each object costs one field query and one stamp query. Divisions with no object
	// rows get no cache entry, so containsKey stays false for them and later lookups reload again.
	private List<ReflectObjectDTO> loadReflectObjectFromDB() {
		clearRefObjListCahce();
		Select select = new Select().from(new Table("PB_REFLECT_OBJECT"));
		List<ReflectObjectDTO> refObjectList = daoSupport.query(SqlGenerator.generateSql(select),
				ReflectObjectDTO.class);
		if (ListUtils.isNotEmpty(refObjectList)) {
			Map<String, List<ReflectObjectDTO>> tempCache = new HashMap<String, List<ReflectObjectDTO>>();
			for (ReflectObjectDTO objectDTO : refObjectList) {
				List<ReflectDetailDTO> refFieldList = loadReflectDetail(objectDTO.getReflect_id());
				List<ReflectDetailDTO> bills = new ArrayList<ReflectDetailDTO>();
				List<ReflectDetailDTO> details = new ArrayList<ReflectDetailDTO>();
				// is_bill == 1 marks a header field (setList); any other value goes to the detail
				// list (setRefList). Both keep the field_order sort from loadReflectDetail.
				for (ReflectDetailDTO refField : refFieldList) {
					if (refField.getIs_bill() == 1) {
						bills.add(refField);
					} else {
						details.add(refField);
					}
				}
				objectDTO.setList(bills);
				objectDTO.setRefList(details);
				List<EstampInfoDTO> estampInfoList = this.loadEStampInfoByBizType(objectDTO.getBiz_type_id(),objectDTO.getAdmdiv_code());
				objectDTO.setEstampInfoList(estampInfoList);
				
				// tempCache is keyed by the same cache key the cache uses, so the final loop can
				// copy entries across without rebuilding keys.
				List<ReflectObjectDTO> list = tempCache.get(getCacheKey(objectDTO.getAdmdiv_code()));
				if(ListUtils.isEmpty(list))
				{
					List<ReflectObjectDTO> reflist = new ArrayList<ReflectObjectDTO>();
					reflist.add(objectDTO);
					tempCache.put(getCacheKey(objectDTO.getAdmdiv_code()), reflist);
				}
				else
				{
					list.add(objectDTO);
					tempCache.put(getCacheKey(objectDTO.getAdmdiv_code()), list);
				}
				
			}
			// The cache is written only after all objects are grouped, so each division's list is
			// complete when it is stored.
			for(String key:tempCache.keySet())
			{
				getCacheService().put(key, tempCache.get(key));
			}
		}
		return refObjectList;
	}

	// Quotes a value for inline SQL by wrapping it in single quotes and doubling any embedded
	// quote: O'Neil becomes 'O''Neil'. A null value becomes the text 'null' through
	// String.valueOf.
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	// Fields of one mapping object, sorted by field_order so header and detail lists keep their
	// saved sequence.
	private List<ReflectDetailDTO> loadReflectDetail(String reflect_id) {
		Select select = new Select().from(new Table("PB_REFLECT_FIELD"))
				.where(new Where().addLogic(new Eq("reflect_id", toSqlLiteral(reflect_id))))
				.orderBy(new OrderBy().add("", "field_order"));
		return daoSupport.query(SqlGenerator.generateSql(select), ReflectDetailDTO.class);
	}

	// Returns the raw object rows for the id; their field lists and stamp lists are not filled in.
	@Override
	public List<ReflectObjectDTO> loadReflectObjectById(String reflect_id) {
		Select select = new Select().from(new Table("PB_REFLECT_OBJECT"))
				.where(new Where().addLogic(new Eq("reflect_id", toSqlLiteral(reflect_id))));
		return daoSupport.query(SqlGenerator.generateSql(select), ReflectObjectDTO.class);
	}

	// biz_type_id is numeric and is appended as is; only the division code is quoted.
	@Override
	public List<EstampInfoDTO> loadEStampInfoByBizType(long biz_type_id,String admdiv_code) {
		String sql = "select * from PB_BIZ_TYPE_STAMP where admdiv_code = " + toSqlLiteral(admdiv_code) + " and biz_type_id = " + biz_type_id;
		return daoSupport.query(sql, EstampInfoDTO.class);
	}
	
	@Override
	public List<EstampInfoDTO> loadEStampInfoByAdmdivCode(String admdiv_code) {
		String sql = "select * from PB_BIZ_TYPE_STAMP where admdiv_code = " + toSqlLiteral(admdiv_code);
		return daoSupport.query(sql, EstampInfoDTO.class);
	}

	// Builds division code to enabled-mapping list, reloading first when any division lacks a
	// cache entry. Only objects with is_enabled == 1 are kept. A division with no cached list is
	// logged and left out of the map, not mapped to an empty list.
	@Override
	public Map<String, List<ReflectObjectDTO>> loadEnabledRefObj() {
		Map<String, List<ReflectObjectDTO>> enabledRefObjByAdmdiv = new HashMap<String, List<ReflectObjectDTO>>();
		if (isNeedLoadFromDB()) {
			loadReflectObjectFromDB();
		}
		List<AdmdivDTO> admList = null;
		try {
			admList = finService.loadAllAdmdiv();

		} catch (Exception e) {
			throw new CommonException("加载财政信息失败！");
		}
		for (AdmdivDTO admdiv : admList) {
			List<ReflectObjectDTO> refObj = (List<ReflectObjectDTO>)getCacheService().get(getCacheKey(admdiv.getAdmdiv_code()));
			if (ListUtils.isEmpty(refObj)) {
				log.error("财政【" + admdiv.getAdmdiv_code() + "】字段映射为空！");
				continue;
			}
			List<ReflectObjectDTO> enabledRefObjectList = new ArrayList<ReflectObjectDTO>();
			for (ReflectObjectDTO obj : refObj) {
				if (obj.getIs_enabled() == 1) {
					enabledRefObjectList.add(obj);
				}
			}
			enabledRefObjByAdmdiv.put(admdiv.getAdmdiv_code(), enabledRefObjectList);
		}
		return enabledRefObjByAdmdiv;
	}

	// Replaces the mapping for one business type in one division: assigns ids and order numbers,
	// deletes old field, object and stamp rows, optionally saves the business type, inserts the
	// new rows, then clears the cache and notifies. A null refObject returns null with no effect.
	// A missing reflect_id gets a random UUID.
	@Override
	public ReflectObjectDTO saveReflectObject(Session sc, ReflectObjectDTO refObject, boolean isSync, String admdiv_code,
			boolean isSynStamp) throws Exception {
		if (refObject == null) {
			return null;
		}
		if (StringUtil.isEmpty(refObject.getReflect_id())) {
			refObject.setReflect_id(UUID.randomUUID().toString());
		}
		List<ReflectDetailDTO> refFieldList = new ArrayList<>();
		int i = 1;

		// Header fields are numbered 1, 2, 3... and forced to is_bill = 1; existing field ids are
		// kept and blank ones get UUIDs.
		if (refObject.getList() != null && refObject.getList().size() > 0) {
			for (ReflectDetailDTO bill : refObject.getList()) {
				if (StringUtil.isEmpty(bill.getField_id())) {
					bill.setField_id(UUID.randomUUID().toString());
				}
				bill.setIs_bill(1);
				bill.setField_order(i);
				bill.setReflect_id(refObject.getReflect_id());
				refFieldList.add(bill);
				i++;
			}
		}

		// Detail numbering restarts at 1 and is independent of the header count; detail fields
		// keep whatever is_bill value they came in with.
		i = 1;
		if (refObject.getRefList() != null && refObject.getRefList().size() != 0) {

			for (ReflectDetailDTO detail : refObject.getRefList()) {
				if (StringUtil.isEmpty(detail.getField_id())) {
					detail.setField_id(UUID.randomUUID().toString());
				}
				detail.setReflect_id(refObject.getReflect_id());
				detail.setField_order(i);
				refFieldList.add(detail);
				i++;
			}
		}
		// The delete uses the admdiv_code argument and the biz_type_id held before saveBizTypes
		// runs, while the insert below takes admdiv_code from refObject; copyAllReflectObject sets
		// both to the same division. The delete also removes stamp rows for the type, so with
		// isSynStamp false the type ends up with no stamp rows.
		this.deleteRefObject(sc, refObject.getBiz_type_id(), false,admdiv_code);		
		
		// With isSync, saveBizTypes may create a new business type and write its id into refObject
		// before the object row is inserted.
		if (isSync) {
			this.saveBizTypes(sc, refObject);
		}
		// #name# placeholders are bound from the same-named properties of the object passed to
		// daoSupport.
		String insertZSql = "insert into pb_reflect_object(reflect_id,reflect_code,reflect_name,biz_type_id,is_enabled,evoucher_num,class_name,print_default_page,admdiv_code)"
				+"values("
				+"#reflect_id#,"
				+"#reflect_code#,"
				+"#reflect_name#,"
				+"#biz_type_id#,"
				+"#is_enabled#,"
				+"#evoucher_num#,"
				+"#class_name#,"
				+"#print_default_page#,"
				+"#admdiv_code#)";

		String insertDSql = "insert into pb_reflect_field(field_id,field_yname,field_zname,dto_name,field_order,reflect_id,field_length,field_type,default_value,nullable,format_value,is_bill)"
				+"values("
				+"#field_id#,"
				+"#field_yname#,"
				+"#field_zname#,"
				+"#dto_name#,"
				+"#field_order#,"
				+"#reflect_id#,"
				+"#field_length#,"
				+"#field_type#,"
				+"#default_value#,"
				+"#nullable#,"
				+"#format_value#,"
				+"#is_bill#)";
		
		// An insert failure is rethrown as a RuntimeException carrying only the message; the old
		// rows are already deleted at this point.
		try {
			daoSupport.executeUpdate(insertZSql, refObject);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		if (refFieldList != null && refFieldList.size() > 0) {
			daoSupport.excuteUpdateBatch(insertDSql, refFieldList);
		}
		// Stamps are saved only when asked for and present; saveEstampInfo also clears the cache
		// and notifies, and that is repeated just below.
		if(isSynStamp){
			List<EstampInfoDTO> estampInfoDTOs = refObject.getEstampInfoList();
			if(estampInfoDTOs!=null&&estampInfoDTOs.size()>0){
				saveEstampInfo(sc,estampInfoDTOs);
			}
		}
		clearRefObjListCahce();
		this.refreshAdvice();
		return refObject;
	}
	
	// Shared insert statement for stamp rows, bound per item from EstampInfoDTO properties in
	// batch inserts.
	String insertStampSql  = "insert into pb_biz_type_stamp(biz_type_stamp_id,biz_type_id,biz_type_code,stamp_no,stamp_id,match_script,create_date,top_org_id,stamp_no_name,stamp_name,admdiv_code,admdiv_name)"
			+"values("
			+"#biz_type_stamp_id#,"
			+"#biz_type_id#,"
			+"#biz_type_code#,"
			+"#stamp_no#,"
			+"#stamp_id#,"
			+"#match_script#,"
			+"#create_date#,"
			+"#top_org_id#,"
			+"#stamp_no_name#,"
			+"#stamp_name#,"
			+"#admdiv_code#,"
			+"#admdiv_name#)";

	// Used by editFinAdvice to move mapping objects to a new division code, matched by reflect_id.
	public static final String UPDATESQL = " update pb_reflect_object set admdiv_code=#admdiv_code#  where reflect_id=#reflect_id#";
	
	// Fills in missing keys before a batch insert: a stamp id of 0 gets a generated numeric id and
	// a null create date gets the current time. No existing rows are deleted first.
	@Override
	public void saveEstampInfo(Session sc,List<EstampInfoDTO> estamps) {		
		for(EstampInfoDTO estampInfoDTO:estamps){
			
		//自定义主键
		if(estampInfoDTO.getBiz_type_stamp_id()==0L){
		  estampInfoDTO.setBiz_type_stamp_id(IdGen.genNumId());
		}
		
		if(estampInfoDTO.getCreate_date()==null){
		  estampInfoDTO.setCreate_date(DateTimeUtils.nowDatetime());
		}			 
		}
		daoSupport.excuteUpdateBatch(insertStampSql, estamps);
		clearRefObjListCahce();
		this.refreshAdvice();
	}

	// Public delete that adds the cache clear and observer notification which the private
	// deleteRefObject does not do.
	@Override
	public void delReflectObject(Session sc, long biz_type_id, boolean delBiz,String admdiv_code) throws Exception {
		this.deleteRefObject(sc, biz_type_id, delBiz,admdiv_code);		
		clearRefObjListCahce();	
		this.refreshAdvice();
	}
	
	// Optionally deletes the business type through billTypeManager, then deletes the mapping rows
	// for one type in one division.
	private void deleteRefObject(Session sc, long biz_type_id, boolean delBiz,String admdiv_code) throws Exception{
		if (delBiz) {
			BizType bizType = billTypeManager.loadBizType(sc, biz_type_id,admdiv_code);
			if (bizType != null) {
				billTypeManager.deleteBizType(sc, bizType);
			}
		}
		Delete delete = new Delete().from(new Table("PB_REFLECT_OBJECT"));
		delete = new Delete().from(new Table("PB_BIZ_TYPE_STAMP"));
		
		// Carries the two keys for the #biz_type_id# and #admdiv_code# bindings of the three
		// deletes.
		ReflectObjectDTO cond = new ReflectObjectDTO();
		cond.setBiz_type_id(biz_type_id);
		cond.setAdmdiv_code(admdiv_code);
		
		// Fields must go first: their subquery finds reflect_ids through the object rows, so
		// deleting objects first would leave the fields behind.
		daoSupport.executeUpdate("delete from pb_reflect_field where reflect_id in "
				+ "(select obj.reflect_id from pb_reflect_object obj where obj.biz_type_id = #biz_type_id#"
				+ " and obj.admdiv_code = #admdiv_code#)", cond);
		
		daoSupport.executeUpdate("delete from pb_reflect_object where biz_type_id = "
				+ "#biz_type_id# and admdiv_code = #admdiv_code# ", cond);
		
		// Stamp rows for the same type and division are always removed, regardless of delBiz.
		daoSupport.executeUpdate("delete from pb_biz_type_stamp where biz_type_id = "
				 + "#biz_type_id# and admdiv_code = #admdiv_code# ", cond);
	
	}

	// Copies mappings into another division by mutating the source DTOs in place and saving each
	// through saveReflectObject with isSync false, so the existing biz_type_id is reused. Any
	// mapping the target already has for that type is replaced.
	@Override
	public void copyAllReflectObject(Session sc, AdmdivDTO decAdmdiv, List<ReflectObjectDTO> srcRefObj,boolean isSynStamp) throws Exception {
		for (ReflectObjectDTO obj : srcRefObj) {
			obj.setAdmdiv_code(decAdmdiv.getAdmdiv_code());
			// The new id is the target division code followed by the reflect code, e.g. "330100" +
			// "5201" gives "3301005201".
			obj.setReflect_id(decAdmdiv.getAdmdiv_code() + obj.getReflect_code());
			List<ReflectDetailDTO> refFieldList = new ArrayList<>();
			int i = 1;

			if (obj.getList() != null && obj.getList().size() > 0) {
				for (ReflectDetailDTO bill : obj.getList()) {
					// Copied fields always get new numeric generated ids as strings, unlike the
					// UUIDs saveReflectObject assigns.
					bill.setField_id(String.valueOf(IdGen.genNumId()));
					bill.setIs_bill(1);
					bill.setField_order(i);
					bill.setReflect_id(obj.getReflect_id());
					i++;
				}
			}

			// Detail numbering restarts at 1, the same as in saveReflectObject, which renumbers
			// again during the save.
			i = 1;
			if (obj.getRefList() != null && obj.getRefList().size() != 0) {

				for (ReflectDetailDTO detail : obj.getRefList()) {
					detail.setField_id(String.valueOf(IdGen.genNumId()));
					detail.setReflect_id(obj.getReflect_id());
					detail.setField_order(i);
					i++;
				}
			}
			// Copied stamps get new ids, the current time, and the target division's code and
			// name; when isSynStamp is false they are neither changed nor saved.
			if(isSynStamp){
				List<EstampInfoDTO> estampInfoDTOs = obj.getEstampInfoList();
				if(estampInfoDTOs!=null&&estampInfoDTOs.size()>0){
					for(EstampInfoDTO estampInfoDTO:estampInfoDTOs){
						estampInfoDTO.setBiz_type_stamp_id(IdGen.genNumId());
						estampInfoDTO.setCreate_date(DateTimeUtils.nowDatetime());
						estampInfoDTO.setAdmdiv_code(decAdmdiv.getAdmdiv_code());
						estampInfoDTO.setAdmdiv_name(decAdmdiv.getAdmdiv_name());
					}
				}
			}
			this.saveReflectObject(sc, obj,false,decAdmdiv.getAdmdiv_code(),isSynStamp);
		}
	}

	// Removes the cache entry of every division returned by finService. Entries for codes that
	// finService does not return, including the empty-code key, are left in place.
	private synchronized void clearRefObjListCahce() {
		List<AdmdivDTO> admList = null;
		try {
			admList = finService.loadAllAdmdiv();

		} catch (Exception e) {
			throw new CommonException("加载财政信息失败！");
		}
		for (AdmdivDTO admdiv : admList) {
			getCacheService().remove(getCacheKey(admdiv.getAdmdiv_code()));
		}
	}

	// Lists voucher model templates for the division in the conditions, renaming vm_id, vt_code
	// and vt_name to reflect_id, reflect_code and reflect_name. Without a division condition the
	// value is null and the query compares against the text 'null'. An empty result raises
	// CommonException; paging is passed through unchanged.
	@Override
	public ReturnPage loadSyncVoucher(Session sc, List<String> fieldNames, ConditionObj obj, Paging page) {
		String admDivCode = null;
		if (obj != null) {
			for (ConditionPartObj pr : obj.getConditionPartObjs()) {
				if (pr.getKey() != null && pr.getKey().equals("admdiv_code")) {
					admDivCode = pr.getValue().toString();
					break;
				}
			}
		}
		String voucherModelSql = " select vm_id as reflect_id, vt_code as reflect_code, vt_name as reflect_name"
				+ " from ASSP_VOUCHER_MODEL where admdivcode=" + toSqlLiteral(admDivCode);
		List<ReflectObjectDTO> refObjectList = daoSupport.query(voucherModelSql, ReflectObjectDTO.class);
		if (ListUtils.isEmpty(refObjectList)) {
			throw new CommonException("", "凭证库模板中不存在区划为【" + admDivCode + "】的凭证模板！");
		}
		return new ReturnPage(refObjectList,page);
	}

	// Fills each template object's header and detail lists from its voucher model fields, using
	// the reflect_id that holds the vm_id from loadSyncVoucher. Each object must carry a bill type
	// with its object attributes. Fields with no ODM attribute are only logged, never dropped.
	private void loadSyncFieldList(Session sc, List<ReflectObjectDTO> refObjectList) {
		Map<String, String> fieldMaping = loadCurrentFieldMappingMap(sc);
		for (ReflectObjectDTO refObject : refObjectList) {
			List<ObjectAttrDTO> billAttrList = refObject.getBillType().getObjDto().getObjectAttrs();
			List<ObjectAttrDTO> detailAttrList = null;
			BillType detailType = refObject.getBillType().getDetailType();
			if (detailType != null) {
				detailAttrList = detailType.getObjDto().getObjectAttrs();
			}
			
			String fieldSql = " select field_id,field_cn_name as field_zname,field_name as field_yname,"
					+ "is_master as is_bill,field_length,field_type from ASSP_VOUCHER_MODEL_FIELD where vm_id="
					+ toSqlLiteral(refObject.getReflect_id());
			List<ReflectDetailDTO> refDetails = daoSupport.query(fieldSql, ReflectDetailDTO.class);
			List<ReflectDetailDTO> bills = new ArrayList<ReflectDetailDTO>();
			List<ReflectDetailDTO> details = new ArrayList<ReflectDetailDTO>();
			for (ReflectDetailDTO detail : refDetails) {
				// 根据字段对照数据字典设置对象属性名
				this.setDtoNameByFieldMaping(refObject, fieldMaping, detail);
				if (detail.getIs_bill() == 1) {
					if (!this.isOdmExist(billAttrList, detail)) {
						log.info("【" + refObject.getReflect_code() + "】[" 
									+ refObject.getReflect_name() + "]的主单属性#" + detail.getDto_name() + "#未配置ODM映射！");
					}
					bills.add(detail);
					// Header fields are checked against the bill attributes and detail fields
					// against the detail type's attributes. When there is no detail type,
					// detailAttrList is null and a detail field is logged as unmapped.
					continue;
				}else if (detailAttrList == null || !this.isOdmExist(detailAttrList, detail)) {
					log.info("【" + refObject.getReflect_code() + "】[" 
								+ refObject.getReflect_name() + "]的明细属性#" + detail.getDto_name() + "#未配置ODM映射！");
				}				
				details.add(detail);
			}
			refObject.setList(bills);
			refObject.setRefList(details);
		}
	}

	// Translates an external field name to an internal property name through the current vendor
	// map. Unmapped names get an empty dto_name, which later fails every attribute match except a
	// blank attribute code.
	private void setDtoNameByFieldMaping(
			ReflectObjectDTO refObject, Map<String, String> fieldMaping,
			ReflectDetailDTO detail) {
		String outerFname = detail.getField_yname();
		if (fieldMaping.containsKey(outerFname)) {
			String innerFname = fieldMaping.get(outerFname);
			detail.setDto_name(innerFname);
		} else {
			detail.setDto_name("");
			log.info("【" + refObject.getReflect_code() + "】[" + refObject.getReflect_name() + "]"
					+ "报文字段<" + outerFname + ">在字段数据字典中未找到相应配置！");

			
		}
	}

	// "id" and "code" count as mapped without checking attributes; otherwise the dto_name must
	// exactly equal some attribute code.
	private boolean isOdmExist(List<ObjectAttrDTO> attrList, ReflectDetailDTO detail) {
		if(detail.getDto_name().equals("id")||detail.getDto_name().equals("code")){
			return true;
		}
		for (ObjectAttrDTO attr : attrList) {
			if (detail.getDto_name().equals(attr.getAttr_code())) {
				return true;
			}
		}
		return false;
	}

	// Imports templates: fills field lists from the template tables, then saves each object with
	// business type sync and stamps enabled. reflect_id still holds the template's vm_id, so that
	// becomes the saved reflect_id. Returns how many objects were processed.
	@Override
	public int saveBizObj(Session sc,
					List<ReflectObjectDTO> refObjectList,
					String admdiv_code) throws Exception {
		this.loadSyncFieldList(sc, refObjectList);
		for(ReflectObjectDTO refObject:refObjectList){
			this.saveReflectObject(sc, refObject, true, admdiv_code,true);
		}
		return refObjectList.size();
	}

	// A biz_type_id of 0 or less creates a new business type with a generated id, named after the
	// reflect code and name; otherwise the type already attached to the object is used.
	@Override
	public BizType saveBizTypes(Session sc, ReflectObjectDTO reflectObject) throws Exception {
		BizType bizType = reflectObject.getBizType();
		if (reflectObject.getBiz_type_id() <= 0) {
			bizType = new BizType();

			long bizTypeId = IdGen.genNumId();
			bizType.setBizTypeId(bizTypeId);
			bizType.setBizTypeCode(reflectObject.getReflect_code());
			bizType.setBizTypeName(reflectObject.getReflect_name());
			// Group id is chosen by the first keyword found in the name: 计划 gives 2, then 支付 gives
			// 3, then 拨款 or 实拨 gives 4, anything else 5. A name containing both 计划 and 支付 gets 2.
			bizType.setGroup_id((reflectObject.getReflect_name().contains("计划")) ? 2
					: (reflectObject.getReflect_name().contains("支付")) ? 3
							: (reflectObject.getReflect_name().contains("拨款") || reflectObject.getReflect_name().contains("实拨")) ? 4
									: 5);

			reflectObject.setBiz_type_id(bizTypeId);
			reflectObject.setBizType(bizType);
		}

		// BizTypeCache entries for the bill type decide the setup. With two or more entries, the
		// first is an element-to-level map and the second a group-way map, and popcType is {1, 3}.
		// With exactly one entry it holds group ways only and popcType is {3}. With none, both
		// stay unset and popcType is null.
		List propList = BizTypeCache.getBizTypes(reflectObject.getBillType().getBillTypeCode());
		int[] popcType = null;
		if (propList != null && propList.size() > 1) {
			List<BizTypeElement> elements = getBizTypeElements(sc,(HashMap) propList.get(0), bizType);
			List<BizTypeGroupWay> groupWays = getBizGroupWays((HashMap) propList.get(1), reflectObject, true);
			bizType.setElements(elements);
			bizType.setGroupWays(groupWays);
			bizType.setScopeScript("1 == 1");
			popcType = new int[] { 1, 3 };
		} else if (propList != null && propList.size() == 1) {
			List<BizTypeGroupWay> groupWays = getBizGroupWays((HashMap) propList.get(0), reflectObject, false);
			bizType.setGroupWays(groupWays);
			bizType.setScopeScript("1 == 1");
			popcType = new int[] { 3 };
		}

		bizType.setBillType(reflectObject.getBillType());
		bizType.setBillTypeId(reflectObject.getBillType().getBillTypeId());

		// The type is saved once with no type array and again with popcType; only the second
		// call's result is returned.
		billTypeManager.saveBizType(sc, bizType, null);
		bizType = billTypeManager.saveBizType(sc, bizType, popcType);
		
		return bizType;
	}

	// Each map key is an element code looked up in master data and each value is its level, parsed
	// with Integer.parseInt, so a non-numeric level throws NumberFormatException. An unknown code
	// throws PbException. HashMap iteration gives no fixed element order.
	private List<BizTypeElement> getBizTypeElements(Session sc, HashMap<String, String> eleMap, BizType bizType) {
		List<BizTypeElement> elements = new ArrayList<>();
		BizTypeElement element = null;
		for (Iterator keyIterator = eleMap.keySet().iterator(); keyIterator.hasNext();) {
			String key = keyIterator.next().toString();
			Element ele = dataService.loadElementByCode(key);
			if (ele == null) {
				throw new PbException("属性文件：biztype.properties中配置要素为" + key + "在要素表gap_element中不存在！");
			}
			element = new BizTypeElement();
			element.setBizType(bizType);
			element.setBizTypeId(bizType.getBizTypeId());
			element.setElement(ele);
			element.setElementId(ele.getId());
			element.setElementLevel(Integer.parseInt(eleMap.get(key).toString()));
			elements.add(element);
		}
		return elements;
	}

	// One group way per map key, whose value becomes the group mode. The key is matched
	// case-insensitively against bill and then detail attribute codes, and the first match on each
	// side is used. A key with no match is still added without fields. The bill type must have a
	// detail type here.
	private List<BizTypeGroupWay> getBizGroupWays(HashMap<String, String> wayMap, ReflectObjectDTO obj, boolean isEle) {
		List<BizTypeGroupWay> ways = new ArrayList<>();
		BizTypeGroupWay way = null;
		for (Iterator keyIterator = wayMap.keySet().iterator(); keyIterator.hasNext();) {
			String key = keyIterator.next().toString();
			way = new BizTypeGroupWay();
			way.setBizType(obj.getBizType());
			way.setBizTypeId(obj.getBizType().getBizTypeId());
			way.setGroupMode(wayMap.get(key));
			List<ObjectAttrDTO> billList = obj.getBillType().getObjDto().getObjectAttrs();
			List<ObjectAttrDTO> detailList = obj.getBillType().getDetailType().getObjDto().getObjectAttrs();
			if (billList != null && billList.size() > 0) {
				for (ObjectAttrDTO attr : billList) {
					if (key.equalsIgnoreCase(attr.getAttr_code())) {
						way.setBillField(attr);
						way.setBillFieldId(attr.getAttr_id());
						break;
					}
				}
			}
			if (detailList != null && detailList.size() > 0) {
				for (ObjectAttrDTO attr : detailList) {
					if (key.equalsIgnoreCase(attr.getAttr_code())) {
						way.setDetailField(attr);
						way.setDetailFieldId(attr.getAttr_id());
						break;
					}
				}
			}
			ways.add(way);
		}
		// Element-based setups get one extra way with group mode "0" and no bill or detail field.
		if (isEle) {
			way = new BizTypeGroupWay();
			way.setBizType(obj.getBizType());
			way.setBizTypeId(obj.getBizType().getBizTypeId());
			way.setGroupMode("0");
			ways.add(way);

		}
		return ways;
	}

	// Per division, only the stamp position keys returned by the adapter are kept; the names are
	// dropped. A new adapter is created on each call.
	@Override
	public Map<String, List<String>> queryStampPositionWithName(String vtCode) throws Exception
	{
		List<AdmdivDTO> admdivDTOList = finService.loadAllAdmdiv();
		Map<String, List<String>> stampPositionMap = new HashMap<String, List<String>>();
		AsspOperator asspOperator = new AsspOperatorAdapter();
		for (AdmdivDTO admdivDTO : admdivDTOList)
		{
			Map<String, String> stampPositionWithNameMap = asspOperator.asspQueryStampPositionWithName(admdivDTO.getAdmdiv_code(), vtCode);
			List<String> poStrList = new ArrayList<String>();
			for (Map.Entry<String, String> stampPoName : stampPositionWithNameMap.entrySet())
			{
				String poStr = stampPoName.getKey();
				poStrList.add(poStr);
			}
			stampPositionMap.put(admdivDTO.getAdmdiv_code(), poStrList);
		}
		return stampPositionMap;
	}

	// Per division, stamps for the org type from the "pb.ori.org_type" parameter are turned into
	// "name@id" strings: a stamp named "A" with id "7" gives "A@7".
	@Override
	public Map<String, List<String>> getStampInfo() throws Exception
	{
		List<AdmdivDTO> admdivDTOList = finService.loadAllAdmdiv();
		Map<String, List<String>> stampInfoMap = new HashMap<String, List<String>>();
		AsspOperator asspOperator = new AsspOperatorAdapter();
		for (AdmdivDTO admdivDTO : admdivDTOList)
		{
			String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
			List<Map<String, String>> stampInfos = asspOperator.asspGetStampInfo(admdivDTO.getAdmdiv_code(), srcOrgType);
			List<String> stampInfoList = new ArrayList<String>();
			for (Map<String, String> stampMap : stampInfos)
			{
				String stampId = stampMap.get("stamp_id");
				String stampName = stampMap.get("stamp_name");
				String stampInfoStr = stampName + "@" + stampId;
				stampInfoList.add(stampInfoStr);
			}
			stampInfoMap.put(admdivDTO.getAdmdiv_code(), stampInfoList);
		}
		return stampInfoMap;
	}
	
	// One entry per division; the first division that fails stops the whole call with that
	// exception.
	@Override
	public List<AdmdivEstampDTO> getStampInfoFromEVoucher(String vtCode) throws Exception
	{
		List<AdmdivDTO> admdivDTOList = finService.loadAllAdmdiv();
		List<AdmdivEstampDTO> admdivEstampDTOList = new ArrayList<AdmdivEstampDTO>();
		for (AdmdivDTO admdivDTO : admdivDTOList)
		{
			AdmdivEstampDTO admdivEstampDTO = getStampInfoOfAdmdivFromEVoucher(admdivDTO.getAdmdiv_code(),vtCode);
			admdivEstampDTOList.add(admdivEstampDTO);			
		}
		return admdivEstampDTOList;
	}
	
	// Collects a division's stamp positions for a voucher type and its stamps as "name@id"
	// strings. A failed or empty position query raises CommonException. When no stamps match the
	// configured org type, the query is repeated with a null org type.
	@Override
	public AdmdivEstampDTO getStampInfoOfAdmdivFromEVoucher(String admdiv_code,String vtCode) throws Exception
	{
		AsspOperator asspOperator = new AsspOperatorAdapter();
		Map<String, String> stampPositionWithNameMap = new HashMap<String, String>();
		try
		{
			stampPositionWithNameMap = asspOperator.asspQueryStampPositionWithName(admdiv_code, vtCode);
		} catch (Exception e)
		{
			log.info("获取财政:"+admdiv_code+"的凭证类型为："+vtCode+"的印章位置失败！");
			throw new CommonException("获取财政:"+admdiv_code+"的凭证类型为："+vtCode+"的印章位置失败："+e.getMessage());
		}
		List<String> poStrList = new ArrayList<String>();
		if (stampPositionWithNameMap != null && stampPositionWithNameMap.size() > 0)
		{
			for (Map.Entry<String, String> stampPoName : stampPositionWithNameMap.entrySet())
			{
				String poStr = stampPoName.getKey();
				poStrList.add(poStr);
			}
			String srcOrgType = PbParameters.getStringParameter("pb.ori.org_type");
			List<Map<String, String>> stampInfos = asspOperator.asspGetStampInfo(admdiv_code, srcOrgType);
			if (ListUtils.isEmpty(stampInfos))
			{
				stampInfos = asspOperator.asspGetStampInfo(admdiv_code, null);
			}
			List<String> stampInfoList = new ArrayList<String>();
			for (Map<String, String> stampMap : stampInfos)
			{
				String stampId = stampMap.get("stamp_id");
				String stampName = stampMap.get("stamp_name");
				String stampInfoStr = stampName + "@" + stampId;
				stampInfoList.add(stampInfoStr);
			}
			AdmdivEstampDTO admdivEstampDTO = new AdmdivEstampDTO();
			admdivEstampDTO.setAdmdiv_code(admdiv_code);
			admdivEstampDTO.setStampPositions(poStrList);
			admdivEstampDTO.setStampInfos(stampInfoList);
			return admdivEstampDTO;
		}
		else 
		{
			throw new CommonException("获取财政:"+admdiv_code+"的凭证类型为："+vtCode+"的印章位置为空");
		}
	}
	
	// Fills detail fields from existing configurations in pbc_reflect_field that share the
	// field_yname. No match keeps the field unchanged, and one match copies seven attributes onto
	// it. More than one distinct match drops the field and adds its name to an error. The result
	// is {details} or {details, error}, so callers check the array length.
	@Override
	public Object[] loadSycnField(Session sc, List<ReflectDetailDTO> oldDetails) throws Exception {
		Object [] objs = null;
		List<ReflectDetailDTO> newDetails = new ArrayList<ReflectDetailDTO>();
		String error = null;
		StringBuffer errorMessage = null;
		for(ReflectDetailDTO detail:oldDetails){
			String selectSql = " select distinct field_yname,field_zname,dto_name,field_length,field_type,default_value,format_value,nullable "
					+" FROM pbc_reflect_field where field_yname  = "+toSqlLiteral(detail.getField_yname());
			List<ReflectDetailDTO> details = daoSupport.query(selectSql,ReflectDetailDTO.class);
			if(details==null||details.size()==0){
				newDetails.add(detail);
				continue;
			}
			if(details.size()>1){
				if(errorMessage==null){
					errorMessage = new StringBuffer();
				}
				errorMessage.append(detail.getField_yname()+detail.getField_zname()+",");
			}else{
				ReflectDetailDTO e = details.get(0);
				detail.setDefault_value(e.getDefault_value());
				detail.setField_zname(e.getField_zname());
				detail.setField_length(e.getField_length());
				detail.setField_type(e.getField_type());
				detail.setDto_name(e.getDto_name());
				detail.setFormat_value(e.getFormat_value());
				detail.setNullable(e.getNullable());
				newDetails.add(detail);
			}
				
		}
		// The trailing comma is trimmed: conflicts for A (名A) and B (名B) produce "A名A,B名B" inside
		// the message.
		if(errorMessage!=null){
			error = "检索库里已有的字段映射分别为："+errorMessage.substring(0, errorMessage.length()-1)+"存在不同配置，无法匹配！";
			objs = new Object[]{newDetails,error};
		}else{
			objs = new Object[]{newDetails};
		}
		return objs;
	}

	// clazz must be an AccountSupport. A missing vt_code on it is filled from the config by biz
	// type and division. The bill is then reloaded with details, and XML is built under the key
	// division_vtcode read from the reloaded bill. Every failure, including a cast error or an
	// empty load, becomes a PbException prefixed with PBCS705.
	@Override
	public String getVoucherXML(Session sc, Object clazz) {
		try {
			AccountSupport dto = (AccountSupport) clazz;
			if (dto.getVt_code() == null) {
				PlatformUtils.setProperty(clazz, "vt_code",
						configService.getVoucherTypeCode(dto.getBiz_type_id(), dto.getAdmdiv_code()));
			}
			XmlAssembleHandler xmlh = new XmlAssembleHandler();
			long billTypeId = dto.getBill_type_id();
			long[] ids = { dto.getId() };
			List<Billable> list = (List<Billable>) payCommonService.loadBillsWithDetails(sc, billTypeId, ids);
			// Only the first loaded bill is used, since a single id is requested.
			Billable billable = list.get(0);
			// A clearing voucher with is_sendFin equal to 1 gets its vt_code replaced on the
			// reloaded bill, which changes the key used for the XML below.
			if (billable instanceof PayClearVoucher) {
				int is_sendFin = PropertyUtils.getProperty(billable, "is_sendFin") == null ? 0 : (int) PropertyUtils.getProperty(billable, "is_sendFin");
				if (is_sendFin == 1) {
					PropertyUtils.setProperty(billable, "vt_code", "2351");
				}
			}
			return xmlh.getVoucherXml(sc, billable, (String) PlatformUtils.getProperty(billable, "admdiv_code") + "_"
					+ (String) PlatformUtils.getProperty(billable, "vt_code"));

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PbException(ExConstant.PBCS705 + ex.getMessage());
		}
	}

	// Builds <Bill{msgNo}> with header fields, a <StatInfNum> count and one <Detail{msgNo}> per
	// detail row. With a details list of two, the count is 2 and two detail blocks follow. Without
	// a details list, clazz itself is the single detail and the count is 1. A null detail mapping
	// gives count 0 and no blocks.
	@Override
	public synchronized String getTipsXml(Session sc, Object clazz, String msgNo) throws Exception {
		ReflectObjectDTO reflectObj = getReflectObjectByVtCode(PlatformUtils.getProperty(clazz, "admdiv_code") + "_" + msgNo);
		StringBuffer str = new StringBuffer("<Bill" + msgNo + ">").append(getReflectObj(reflectObj.getList(), clazz));
		if (reflectObj.getRefList() == null)
			return str.append("<StatInfNum>0</StatInfNum></Bill" + msgNo + ">").toString();
		str.append("<StatInfNum>");
		List detailList = (List) PlatformUtils.getProperty(clazz, "details");
		if (detailList != null) {
			str.append(detailList.size()).append("</StatInfNum>");
			// seqno is an instance field shared across calls, so this method is synchronized to
			// keep concurrent calls from interfering with each other's numbering. It is set to
			// 1, 2, ... for each detail in turn.
			seqno = 1;
			for (int i = 0; i < detailList.size(); i++) {
				str.append("<Detail" + msgNo + ">").append(getReflectObj(reflectObj.getRefList(), detailList.get(i)))
						.append("</Detail" + msgNo + ">");
				seqno++;
			}
		} else {
			str.append("1</StatInfNum><Detail" + msgNo + ">").append(getReflectObj(reflectObj.getRefList(), clazz))
					.append("</Detail" + msgNo + ">");
		}
		str.append("</Bill" + msgNo + ">");
		return str.toString();
	}

	// Renders each mapped field as <field_yname>value</field_yname> in list order; a null value
	// gives an empty element.
	private StringBuffer getReflectObj(List<ReflectDetailDTO> details, Object clazz) throws Exception {
		StringBuffer str = new StringBuffer();
		for (ReflectDetailDTO detail : details) {
			// 如果默认值不为空，则给字段设值。
			Object o = null;
			try {
				// A non-blank default value wins over the property. A failed property read is
				// printed and leaves the value null.
				if (!StringUtils.isTrimEmpty(detail.getDefault_value())) {
					o = detail.getDefault_value();
				} else {
					o = PlatformUtils.getProperty(clazz, detail.getDto_name());
				}
			} catch (Exception e) {
				System.out.println("字段获取异常:" + detail.getDto_name());
			}
			if (StringUtil.isNotEmpty(detail.getDto_name()) && detail.getDto_name().equalsIgnoreCase("seqno")) {
				o = seqno;
			}
			// Currency fields always re-read the property, ignoring any default, and emit its
			// absolute value with two decimals: -1234.5 becomes "1234.50".
			if ("Currency".equals(detail.getField_type())) {
				String amountStr = NumberUtils.formtDecimal(
						new BigDecimal(PlatformUtils.getProperty(clazz, detail.getDto_name()).toString()).abs(),
						"###0.00");
				o = amountStr;
			}

			str.append("<").append(detail.getField_yname()).append(">").append(o == null ? "" : o).append("</").append(detail.getField_yname()).append(">");
		}
		return str;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public BillTypeManager getBillTypeManager() {
		return billTypeManager;
	}

	public void setBillTypeManager(BillTypeManager billTypeManager) {
		this.billTypeManager = billTypeManager;
	}

	public IMasterDataService getDataService() {
		return dataService;
	}

	public void setDataService(IMasterDataService dataService) {
		this.dataService = dataService;
	}

	public PayCommonService getPayCommonService() {
		return payCommonService;
	}

	public void setPayCommonService(PayCommonService payCommonService) {
		this.payCommonService = payCommonService;
	}

	public IPbConfigService getConfigService() {
		return configService;
	}

	public void setConfigService(IPbConfigService configService) {
		this.configService = configService;
	}

	public IFinService getFinService() {
		return finService;
	}

	public void setFinService(IFinService finService) {
		this.finService = finService;
	}

	// Matches reflect_code, which saveBizTypes also uses as the business type code, across all
	// divisions.
	@Override
	public ReflectObjectDTO loadRefObjByBizTypeCode(Session sc, String bizTypeCode) {
		return daoSupport.queryForObject("select * from PB_REFLECT_OBJECT where reflect_code=" + toSqlLiteral(bizTypeCode),
				ReflectObjectDTO.class);
	}

	// Deletes stamp rows by id with a single IN clause, then clears the cache and notifies.
	@Override
	public void delEstampInfo(Session sc,long [] ids)
	{
		Delete delete = new Delete().from(new Table("pb_biz_type_stamp"));
		In in = new In(new Field("biz_type_stamp_id"));
		for(long id:ids){
			in.addValue(id);
		}
		delete.where(new Where().addLogic(in));
		daoSupport.execute(SqlGenerator.generateSql(delete));
		clearRefObjListCahce();
		this.refreshAdvice();
	}

	// Reads the current vendor id from parameter PB.CURRENT.UNIT. A missing value throws
	// CommonException and a non-numeric one throws NumberFormatException.
	private long getCurrentUnitId(Session sc){
		//当前单位ID系统参数
		String currUnitIdStr =  parameterService.getParameterValue("PB.CURRENT.UNIT");
		if(currUnitIdStr != null){
			return Long.parseLong(currUnitIdStr);
		}else{
			throw new CommonException("","系统参数表中未找到当前厂商ID系统参数【PB.CURRENT.UNIT】的配置！");
		}
	}

	// Stores the id as the parameter's default value; it does not check that the unit exists.
	@Override
	public void saveCurrentUnit(Session sc, long id) {
		Parameter param = parameterService.getParameterByKey("PB.CURRENT.UNIT");
		if(param != null){
			param.setDefault_value(""+id);
			parameterService.editParameter(param);
		}else{
			throw new CommonException("","设置系统参数表中当前厂商ID时，未找到当前厂商的系统参数【PB.CURRENT.UNIT】的配置！");
		}
	}

	// Every mapping gets a fresh UUID, overwriting any id it already had, before the batch insert.
	@Override
	public void saveFieldMaping(Session sc, List<FieldMaping> mapings) {
		for(FieldMaping maping:mapings){
			maping.setId(UUID.randomUUID().toString());
		}
		baseDAO.batchInsert("PB_UNIT_FIELD_MAPING",mapings);
	}

	// One JDBC batch with one update per mapping, matched by id; the list is final so the
	// anonymous setter can read it by index.
	@Override
	public void updateFieldMaping(Session sc, final List<FieldMaping> mapings) {
		String sql = "update PB_UNIT_FIELD_MAPING set inner_fname=?,outer_fname=?,unit_id=? where id=?";
		this.baseDAO.getJdbcTemplate().batchUpdate(sql, new BatchPreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps, int index)throws SQLException {
				ps.setString(1, mapings.get(index).getInner_fname());
				ps.setString(2, mapings.get(index).getOuter_fname());
				ps.setLong(3, mapings.get(index).getUnit_id());
				ps.setString(4, mapings.get(index).getId());
			}
			
			@Override
			public int getBatchSize() {
				return mapings.size();
			}
		});
	}

	// The cast requires the driver to return the count column as BigDecimal; any non-zero count
	// means the unit exists.
	public boolean isUnitExist(Session sc,long unitId){
		String sql = "select count(id) as num from PB_ELE_UNIT where id="+unitId;
		Map map = baseDAO.queryForOne(sql);
		BigDecimal num = (BigDecimal)map.get("num");
		if(num.equals(BigDecimal.ZERO)){
			return false;
		}
		return true;
	}
	@Override
	public boolean isMapingExist(Session sc,String outer_fname,long unitId){
		String sql = "select count(id) as num from PB_UNIT_FIELD_MAPING where outer_fname = "+toSqlLiteral(outer_fname)
				+" and unit_id = " + unitId;
		Map map = baseDAO.queryForOne(sql);
		BigDecimal num = (BigDecimal)map.get("num");
		if(num.equals(BigDecimal.ZERO)){
			return false;
		}
		return true;
	}

	@Override
	public List<FieldMaping> loadCurrentUnitFieldMaping(Session sc) {
		return loadFieldMaping(sc,getCurrentUnitId(sc));
	}

	@Override
	public Map<String,String> loadCurrentFieldMappingMap(Session sc) {
		return loadFieldMappingMap(sc, getCurrentUnitId(sc));
	}

	// Checks the unit exists, then returns its mappings sorted by external field name.
	@Override
	public List<FieldMaping> loadFieldMaping(Session sc,long unitId) {
		if(!isUnitExist(sc, unitId)){
			throw new PbException("不存在id为"+unitId+"的厂商，请检查配置！");
		}
		String sql = "select id,inner_fname,outer_fname,unit_id from PB_UNIT_FIELD_MAPING where unit_id = "+unitId+" order by outer_fname";
		return daoSupport.query(sql,FieldMaping.class);
	}

	// Builds an external-to-internal name map for the unit. The row mapper fills the map as a side
	// effect and returns null for each row. A duplicate external name aborts with a
	// RuntimeException, so a returned map always has one entry per external name.
	@Override
	public Map<String,String> loadFieldMappingMap(Session sc,long unitId) {
		if(!isUnitExist(sc, unitId)){
			throw new PbException("不存在id为"+unitId+"的厂商，请检查配置！");
		}
		final Map<String,String> fieldMapping = new HashMap<String,String>();
		String sql = "select * from PB_UNIT_FIELD_MAPING where unit_id=?";
		baseDAO.queryForList(sql, new Object[]{unitId},new RowMapper(){
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException
			{
				String outName = rs.getString("outer_fname");
				String innerName = rs.getString("inner_fname");
				if (!fieldMapping.containsKey(outName)){
					fieldMapping.put(outName, innerName);
				}else{
					throw new RuntimeException("字段对照数据字典中外部报文字段【"+ outName+"】存在多个配置，请检查！");
				}
				
				return null;
			}
		});
		return fieldMapping;
	}
	
	@Override
	public void deleteFieldMapingById(Session sc, String id) {
		// Parameterised delete of a single mapping by id; no cache is involved.
		String sql = "delete from PB_UNIT_FIELD_MAPING where id = ?";
		baseDAO.execute(sql,new Object[]{id});
	}

	@Override
	public void deleteFieldMapingByUnitId(Session sc, long unitId) {
		String sql = "delete from PB_UNIT_FIELD_MAPING where unit_id = ?";
		baseDAO.execute(sql,new Object[]{unitId});
	}

	// Reads every vendor row, enabled or not.
	@Override
	public List<UnitDTO> loadAllUnits(Session sc) {
		String sql = "select * from PB_ELE_UNIT";
		return daoSupport.query(sql,UnitDTO.class);
	}

	@Override
	public List<UnitDTO> loadAllEnabledUnits(Session sc) {
		String sql = "select * from PB_ELE_UNIT where enabled = 1";
		return daoSupport.query(sql,UnitDTO.class);
	}

	// Returns the first matching unit, or null when none exists.
	@Override
	public UnitDTO loadUnitById(Session sc, long id) {
		String sql = "select * from PB_ELE_UNIT where id = " + id;
		List<UnitDTO> unitDTOList = daoSupport.query(sql,UnitDTO.class);
		if(unitDTOList != null && unitDTOList.size() > 0){
			return unitDTOList.get(0);
		}
		return null;
	}

	// Combines the PB.CURRENT.UNIT lookup with loadUnitById, raising CommonException when the id
	// has no unit row.
	@Override
	public UnitDTO loadCurrentUnit(Session sc) {
		long unitId = getCurrentUnitId(sc);
		UnitDTO unit = loadUnitById(sc,unitId);
		if(unit == null){
			throw new CommonException("","根据当前厂商ID【"+unitId+"】未找到当前厂商！");
		}
		return unit;
	}

	// For a new division, reads the source division's mappings straight from the database, without
	// stamps, and copies them into the new division without stamps. Failures are logged and
	// rethrown as CommonException.
	@Override
	public void addFinAdvice(Session sc, AdmdivDTO src, AdmdivDTO dec) {
		//查询原财政中的信息
		List<ReflectObjectDTO> ObjList = this.loadReflectObject(src.getAdmdiv_code());
		//将原来的信息复制到新增财政
		try {
			copyAllReflectObject(sc, dec, ObjList, false);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			throw new CommonException("复制当前财政对应字段映射信息错误："+e.getMessage());
		}
	}

	// For a removed division, deletes each mapping's field, object and stamp rows by business
	// type, keeping the business types. The first failure stops the rest. The cache is cleared
	// only when the division had mappings.
	@Override
	public void delFinAdvice(Session sc, AdmdivDTO admdiv) {
		//查询原财政中的信息
		List<ReflectObjectDTO> ObjList = this.loadReflectObject(admdiv.getAdmdiv_code());
		//将原来财政下的信息删除
		if(ObjList!=null&&ObjList.size()!=0){
			for(ReflectObjectDTO obj : ObjList){
				try {
					this.deleteRefObject(sc,obj.getBiz_type_id(), false, admdiv.getAdmdiv_code());
				} catch (Exception e) {
					log.error(e.getMessage(),e);
					throw new CommonException("删除当前财政对应字段映射信息错误："+e.getMessage());
				}
			}
			clearRefObjListCahce();
			this.refreshAdvice();
		}
	}

	// Relabels the source division's object rows with the new division code, matched by
	// reflect_id. Field rows follow through reflect_id, while pb_biz_type_stamp rows are not
	// touched here. A source with no mappings raises CommonException.
	@Override
	public void editFinAdvice(Session sc, AdmdivDTO src, AdmdivDTO dec) {
		//查询原财政中的信息
		List<ReflectObjectDTO> ObjList = this.loadReflectObject(src.getAdmdiv_code());
		//批量修改属于原财政的所有信息的财政编码
		if(ObjList!=null&&ObjList.size()!=0){
			PbUtil.batchSetValue(ObjList, "admdiv_code", dec.getAdmdiv_code());
			daoSupport.excuteUpdateBatch(UPDATESQL,ObjList);
			clearRefObjListCahce();
			this.refreshAdvice();
		}else{
			throw new CommonException("未找到原财政对应字段映射信息！");
		}
	}
	
	
	// Per-division cache key: "330000" gives "grp.pt.pb.common.impl_RefObjService_330000", and a
	// null code gives a key ending in "null".
	private String getCacheKey(String admdiv_code)
	{
		return "grp.pt.pb.common.impl_RefObjService_" + admdiv_code;
	}
	
	// The cache bean is looked up from the bean context on every call rather than held in a field.
	public ICacheService getCacheService()
	{
		ICacheService cacheService = null;
		cacheService = (ICacheService) BeanContextFactory.getInstance().getBean("gap.cacheService");
		return cacheService;
	}
	
	// Returns true as soon as one division from finService has no cache entry.
	private boolean isNeedLoadFromDB()
	{
		List<AdmdivDTO> admList = null;
		try {
			admList = finService.loadAllAdmdiv();

		} catch (Exception e) {
			throw new CommonException("加载财政信息失败！");
		}
		for (AdmdivDTO admdiv : admList) {
			// 缓存数据不存在
			if (!getCacheService().containsKey(getCacheKey(admdiv.getAdmdiv_code())))
			{
				return true;
			}
		}
		return false;
	}

	// Reads one division's mappings straight from the database, bypassing and not updating the
	// cache, using two queries: one for the objects and one for all their fields. Fields are
	// attached through a reflect_id map, keeping the field_order sort.
	@Override
	public List<ReflectObjectDTO> loadReflectObject(String admdivCode) {//根据财政编码查询对应的list
		// Unlike the cached load, stamp info is not loaded here.
		Select select = new Select().from(new Table("PB_REFLECT_OBJECT"));
		Where where = new Where();
		where.add(new Eq(null, "admdiv_code", toSqlLiteral(admdivCode)));
		select.where(where);
		List<ReflectObjectDTO> refObjectList = daoSupport.query(SqlGenerator.generateSql(select),
				ReflectObjectDTO.class);
		
		Map<String, ReflectObjectDTO> mainMap = new HashMap<String, ReflectObjectDTO>();
		
		if (ListUtils.isNotEmpty(refObjectList)) {
			for (ReflectObjectDTO objectDTO : refObjectList) {
				List<ReflectDetailDTO> bills = new ArrayList<ReflectDetailDTO>();
				List<ReflectDetailDTO> details = new ArrayList<ReflectDetailDTO>();
				objectDTO.setList(bills);
				objectDTO.setRefList(details);
				mainMap.put(objectDTO.getReflect_id(), objectDTO);
			}
		}
		
		List<ReflectDetailDTO> refFieldList = this.loadAllReflectDetail(refObjectList);
		if (ListUtils.isNotEmpty(refFieldList)) {
			for (ReflectDetailDTO refField : refFieldList) {
				ReflectObjectDTO dto = mainMap.get(refField.getReflect_id());
				if (dto != null) {
					if (refField.getIs_bill() == 1) {
						dto.getList().add(refField);
					} else {
						dto.getRefList().add(refField);
					}
				}
			}
		}
		return refObjectList;
	}

	//根据传入的List 查询所有关联的ReflectDetail
	public List<ReflectDetailDTO> loadAllReflectDetail(List<ReflectObjectDTO> refObjectList){
		// Gathers every object id into one IN clause so all fields come back in a single query
		// ordered by field_order.
		List<String> refIdList = new ArrayList<String>();
		for (ReflectObjectDTO reflectObjectDTO : refObjectList) {
			refIdList.add(reflectObjectDTO.getReflect_id());
		}
		In inIds = new In(new Field("reflect_id"));
		inIds.addValues(refIdList);
		Select selectRef = new Select().from(new Table("PB_REFLECT_FIELD"));
		Where whereRef = new Where();
		whereRef.addLogic(inIds);
		selectRef.where(whereRef);
		selectRef.orderBy(new OrderBy().add("", "field_order"));
		
		List<ReflectDetailDTO> refFieldList = daoSupport.query(SqlGenerator.generateSql(selectRef),
				ReflectDetailDTO.class);
		return refFieldList;
	}



	// Both arguments are quoted, so is_bill is compared as text; "1" selects header fields as
	// elsewhere.
	@Override
	public List<ReflectDetailDTO> loadCredentialInfoList(String is_bill, String reflect_id) {
		List<ReflectDetailDTO> detailDTOs = null;
		String sql = "select * from PB_REFLECT_FIELD where is_bill="+toSqlLiteral(is_bill)+" and  reflect_id="+toSqlLiteral(reflect_id)+" order by field_order";
		detailDTOs = daoSupport.query(sql, ReflectDetailDTO.class);
		return detailDTOs;
	}


	// Returns true only when exactly one row is inserted; the cache is not cleared.
	@Override
	public boolean addReflectDetail(ReflectDetailDTO detailDTO) {
		String sql = "insert into pb_reflect_field(field_id,reflect_id,field_yname,dto_name,field_order,field_length,field_type,field_zname,default_value,nullable,format_value,is_bill)"
				+" values(#field_id#,#reflect_id#,#field_yname#,#dto_name#,#field_order#,#field_length#,#field_type#,#field_zname#,#default_value#,#nullable#,#format_value#,#is_bill#)";
        int flag = daoSupport.executeUpdate(sql,detailDTO);
		if (1 == flag) {
			return true;
		}
		return false;
	}


	@Override
	public int batchDeleteStamp(List<EstampInfoDTO> stampList) throws Exception {		
		// Unlike the matching insert methods, the three batch deletes clear no cache and send no
		// notification.
		String deleteStr = "admdiv_code"; 
		return baseDAO.batchDeleteData("pb_biz_type_stamp", deleteStr, stampList);
	}


	// Notifies before clearing the cache, the reverse of the other insert methods.
	@Override
	public int batchInsertStamp(List<EstampInfoDTO> stampList) throws Exception {
		int flag = baseDAO.batchInsert("pb_biz_type_stamp", stampList);
		this.refreshAdvice();
		clearRefObjListCahce();
		return flag;
	}


	@Override
	public int batchDeleteObject(List<ReflectObjectDTO> reflectObjectList) throws Exception {
		String deleteStr = "admdiv_code+reflect_id"; 
		return baseDAO.batchDeleteData("pb_reflect_object", deleteStr, reflectObjectList);
	}


	@Override
	public int batchInsertObject(List<ReflectObjectDTO> reflectObjectList) throws Exception {
		int flag = baseDAO.batchInsert("pb_reflect_object", reflectObjectList);
		clearRefObjListCahce();
		this.refreshAdvice();
		return flag;
	}


	@Override
	public int batchDeleteField(List<ReflectDetailDTO> reflectFieldList) throws Exception {
		String deleteStr = "reflect_id+is_bill"; 
		return baseDAO.batchDeleteData("pb_reflect_field", deleteStr, reflectFieldList);
	}


	@Override
	public int batchInsertField(List<ReflectDetailDTO> reflectFieldList) throws Exception {
		int flag = baseDAO.batchInsert("pb_reflect_field", reflectFieldList);
		clearRefObjListCahce();
		this.refreshAdvice();
		return flag;
	}
	

	// flag is true only for a negative update count, so the method returns true and logs success
	// for any count of 0 or more, including zero rows deleted.
	@Override
	public boolean deleteReflectDetail(String fieldId, String reflect_id) {
		String sql = "delete from pb_reflect_field where field_id=#field_id# and reflect_id=#reflect_id#";
		ReflectDetailDTO cond = new ReflectDetailDTO();
		cond.setField_id(fieldId);
		cond.setReflect_id(reflect_id);
		boolean flag = daoSupport.executeUpdate(sql, cond) < 0;
		if(!flag){
			log.info("删除成功fieldId为" + fieldId +"的映射字段对象");
		}else{
			log.info("没有删除成功fieldId为" + fieldId +"的映射字段对象");
		}
		return !flag;
	}
	

	// Updates everything except biz_type_id and admdiv_code. Any row count other than 1 is logged
	// and raises a RuntimeException. The cache is not cleared.
	@Override
	public void updateReflectObj(ReflectObjectDTO objectDTO) {
		String sql = "update pb_reflect_object set reflect_code=#reflect_code#, print_default_page=#print_default_page#,"
				+ "reflect_name=#reflect_name#,class_name=#class_name#,evoucher_num=#evoucher_num#,is_enabled=#is_enabled#  "
				+ "where reflect_id=#reflect_id#";
		int executeUpdate = daoSupport.executeUpdate(sql,objectDTO);
		if (1 != executeUpdate) {
			log.info("没有更新成功字段映射对象id为" + objectDTO.getReflect_id() +"的数据");
			throw new RuntimeException("没有更新成功字段映射对象id为" + objectDTO.getReflect_id() +"的数据");
		}else{
			log.info("更新成功字段映射对象id为" + objectDTO.getReflect_id() +"的数据");
		}
	}


	// Removes all fields of one mapping object, then clears the cache and notifies.
	@Override
	public void deleteReflectFiled(String reflect_id) {
		String sql = "delete from pb_reflect_field where reflect_id=#reflect_id#";
		ReflectObjectDTO cond = new ReflectObjectDTO();
		cond.setReflect_id(reflect_id);
		daoSupport.executeUpdate(sql, cond);
		clearRefObjListCahce();
		this.refreshAdvice();
	}


	// Publishes a change notice under this service's key through PbUtil.updateObserver.
	@Override
	public void refreshAdvice() {
		PbUtil.updateObserver("pt.pb.common.RefObjService", "字段映射服务实现类", "字段映射信息进行了修改");	
	}


	// On a change notice only the cache is cleared; the next lookup reloads from the database.
	@Override
	public void refreshCache() {
		log.info("接到通知字段映射信息改变进行缓存刷新操作");
		clearRefObjListCahce();
	}


	// Removes a division's mappings: fields first through the object subquery, then objects, and
	// stamps only when delStamp is set.
	@Override
	public void deleteReflectByAdmdiv(String admdiv_code, boolean delStamp) throws Exception {
		ReflectObjectDTO cond = new ReflectObjectDTO();
		cond.setAdmdiv_code(admdiv_code);
		daoSupport.executeUpdate("delete from pb_reflect_field where reflect_id in "
				+ "(select reflect_id from pb_reflect_object where admdiv_code = #admdiv_code#)", cond);
		daoSupport.executeUpdate("delete from pb_reflect_object where admdiv_code = "
				+ "#admdiv_code# ", cond);
		if(delStamp){
			daoSupport.executeUpdate("delete from pb_biz_type_stamp where admdiv_code = #admdiv_code# ", cond);
		}
		clearRefObjListCahce();
		this.refreshAdvice();
	}
	
	
}

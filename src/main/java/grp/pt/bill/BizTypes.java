/*
 * Looks up, caches, saves and deletes business types, mostly by id together with an administrative
 * division code. Lookups go first to the gap.cacheService bean, fetched again on each call, and
 * fall back to BizTypeDAO queries; the loaders call the related getters of each type before
 * caching it. saveBizType replaces a row by delete then insert and refreshes the cache, while
 * deleteBizType clears related data, deletes the row and evicts both cache keys. String values are
 * placed in conditions as SQL literals built by quote.
 */
package grp.pt.bill;

import grp.pt.bill.dao.BizTypeDAO;
import grp.pt.common.ICacheService;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 关于业务类型的一些常用的方法
 */
public class BizTypes {
	/**
	 * Created on the first getInstance call; the class keeps no other state.
	 */
	private static BizTypes bizTypes;

	public static BizTypes getInstance() {
		if (bizTypes == null) {
			bizTypes = new BizTypes();
		}

		return bizTypes;
	}

	/*
	 * 取出所有的业务类型
	 */
	public List<BizType> getAllBizTypes() {
		return BizTypeDAO.getInstance().findBizTypes(null, null);
	}

	/*
	 * 通过操作单位的代码取得他所有的业务类型
	 */
	public List<BizType> getAllBizTypesByAdmdivCode(String admdivCode) {
		// Cached under the bare division code; an empty or missing list counts as a miss, so a
		// division with no types is queried on every call.
		List<BizType> bizTypes= (List<BizType>) this.getCacheService().get(admdivCode);

		if(ListUtils.isEmpty(bizTypes)){
			Where where = new Where();
			where.addLogic(new Eq("admdiv_code", quote(admdivCode)));
			bizTypes = BizTypeDAO.getInstance().findBizTypes(where, null);

			// The getters run only for their loading side effects; their return values are
			// ignored.
			for(BizType bizType:bizTypes){
				bizType.getElements();
				bizType.getFieldGroupWays();
				bizType.getGroupWays();
				bizType.getReports();
				bizType.getPlugins();
				bizType.getNoRule();
			}

			this.getCacheService().put(admdivCode, bizTypes);
		}

		return bizTypes;
	}

	/*
	 * 通过操作单位的代码取得他所有的业务类型
	 */
	public List<BizType> getAllBizTypesByAdmdivCodeNoCache(String admdivCode) {

		// Same query and getter calls as the cached variant, but the cache is neither read nor
		// written.
		Where where = new Where();
			where.addLogic(new Eq("admdiv_code", quote(admdivCode)));
			List<BizType> bizTypes = BizTypeDAO.getInstance().findBizTypes(where, null);

			for(BizType bizType:bizTypes){
				bizType.getElements();
				bizType.getFieldGroupWays();
				bizType.getGroupWays();
				bizType.getReports();
				bizType.getNoRule();
				bizType.getPlugins();
			}

		return bizTypes;
	}

	/*
	 * 取出一个单据类型下的所有业务类型
	 * @param billTypeId 单据类型ID号
	 */
	public List<BizType> getBizTypes(long billTypeId) {
		Where where = new Where(new Eq[]{new Eq("bill_type_id",billTypeId)});
		return BizTypeDAO.getInstance().findBizTypes(where, null);
	}

	public BizType getBizTypeById(Session session, long bizTypeId) {
		// Filters by id only, ignoring the session and division; get(0) throws when no row matches
		// and returns the first row when several do.
		Where where = new Where(new Eq[]{new Eq("biz_type_id",bizTypeId)});
		List<BizType> bizTypes = BizTypeDAO.getInstance().findBizTypes(where, null);
		return bizTypes.get(0);
	}

	/*
	 * 取得BIZTYPE
	 */
	public BizType getBIzTypeById(long bizTypeId, String admdiv_code)
	{
		//从cache中取出元素
		BizType bizType = (BizType) this.getCacheService().get(this.getCacheKey(bizTypeId, admdiv_code));
		// A cached entry whose id is not positive counts as a miss; on a miss the row for this id
		// and division is read, initialised and written to the cache, and when none matches the
		// method returns whatever the cache held, possibly null.
		if (bizType == null || bizType.getBizTypeId() <= 0 )
		{
			Where where = new Where(new Eq[]{new Eq("biz_type_id",bizTypeId)});
			where.and(new Eq("admdiv_code",quote(admdiv_code)));
			List<BizType> bizTypes = BizTypeDAO.getInstance().findBizTypes(where,null);

			if (bizTypes!=null && bizTypes.size() > 0)
			{
				bizType = bizTypes.get(0);
				bizType.init();
				bizType.updateCache();
			}
		}
		return bizType;

	}

	public BizType saveBizType(Session session, BizType bizType) {
		// An id above 0 means update, done as a delete of that id and division followed by a fresh
		// insert; otherwise a new id is generated. last_ver is refreshed in both cases.
		bizType.setLast_ver(DateTimeUtils.getLastVer());
		bizType.fillBaseProperty(session);
		if(bizType.getBizTypeId()>0){
			this.deleteBizTypeForUpdate(session, bizType);
		}else{
			bizType.setBizTypeId(IdGen.genNumId());
		}
		BizTypeDAO.getInstance().insertBizType(bizType);
		bizType.updateCache();
		return bizType;
	}

	public void deleteBizTypeForUpdate(Session session, BizType bizType) {
		Where where = new Where();
		where.add(new Eq("biz_type_id", bizType.getBizTypeId()));
		where.and(new Eq("admdiv_code",quote(bizType.getAdmdiv_code())));
		// Removes only the type row; related data and cache entries stay, since saveBizType
		// inserts the row again at once.
		BizTypeDAO.getInstance().deleteBizType(where);
	}

	public void deleteBizType(Session session, BizType bizType)
	{
		Where where = new Where();
		where.add(new Eq("biz_type_id", bizType.getBizTypeId()));
		where.and(new Eq("admdiv_code",quote(bizType.getAdmdiv_code())));
		// Rules, reports, value sets, elements and group ways are cleared before the row itself is
		// deleted.
		bizType.clearCheckRules();
		bizType.clearReports();
		bizType.clearValueSets();
		bizType.clearElements();
		bizType.clearGroupWays();
		BizTypeDAO.getInstance().deleteBizType(where);


		// Plugins are cleared after the type row is deleted. The cache entries are removed last.
		bizType.clearPlugins();
		//清除缓存服务里的对象
		this.getCacheService().remove(this.getCacheKey(bizType.getBizTypeId(),bizType.getAdmdiv_code()));
		// The division list is evicted as well, so the next getAllBizTypesByAdmdivCode call
		// reloads it without the deleted type.
		this.getCacheService().remove(bizType.getAdmdiv_code());
	}

	/**
	 * 根据单据类型和单据内容获得匹配的业务类型
	 * @param billType 单据类型
	 * @param bill 单据体
	 * @return 业务类型
	 */
	public BizType caculateBizType(BillType billType, Object bill){
		// The first business type, in the bill type's list order, that accepts the bill wins; null
		// when none fits.
		List<BizType> bizTypes = billType.getBizTypes();
		for(BizType bizType : bizTypes){
			if(bizType.isBillFitBizType(bill))
				return bizType;
		}

		return null;
	}

	/*
	 * 根据值集的id，判断哪些业务类型中用到它
	 */
	public void deleteBizTypeValueSetById(Session session, long valueSetId)
	{
		// Every link row that uses the value set is removed from its business type, which is
		// resolved through the cache-backed lookup with the link's own division code.
		Where where = new Where();
		where.add(new Eq("value_set_id",valueSetId));

		List<BizTypeValueSet> valueSetList = BizTypeDAO.getInstance().findBizTypeValueSets(where,null);
		BizType bizType = null;
		if ((valueSetList != null) && (valueSetList.size() > 0))
		{
			for (int i=0 ; i < valueSetList.size() ; i++)
			{
				bizType = this.getBIzTypeById(valueSetList.get(i).getBiz_type_id(),valueSetList.get(i).getAdmdiv_code());
				bizType.removeValueSet(valueSetList.get(i));
			}
		}
	}

	/*
	 * 生产key值
	 */
	private String getCacheKey(long bizTypeId, String admdiv_code) {
		// Example: id 42 with code 110000 gives grp.pt.bill.BizType_42_110000, a key distinct from
		// the bare division code used for whole lists.
		return BizType.class.getName() + "_"+ bizTypeId+"_"+admdiv_code;
	}

	/*
	 * 生成SQL字符串字面量，单引号加倍转义
	 */
	private String quote(String value) {
		// Embedded single quotes are doubled, so a'b becomes 'a''b'; string concatenation turns a
		// null value into the text 'null'.
		return "'" + (value == null ? null : value.replace("'", "''")) + "'";
	}

	public ICacheService getCacheService()
	{
		// The bean is looked up on every call; this class stores no reference to it.
		ICacheService cacheService = null;
		cacheService = (ICacheService)BeanContextFactory.getInstance().getBean("gap.cacheService");
		return  cacheService;
	}

}

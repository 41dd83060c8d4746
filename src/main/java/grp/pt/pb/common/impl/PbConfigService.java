/*
 * Answers configuration lookups for payment vouchers. It finds business types by id or code within
 * an administrative division, and reads URL and mode values from PbParameters. It also groups
 * vouchers by the electronic stamps that match them. getStampVoucherRelation builds keys of the
 * form stampNo#stampId joined with +, and getStampXml parses a key of that form into an XML stamp
 * list. loadAllAdmDivCode lists the distinct division codes found in gap_biz_type.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypes;
import grp.pt.bill.DaoSupport;
import grp.pt.common.IMasterDataService;
import grp.pt.common.IOrgService;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.GroupBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.pb.common.IPbConfigService;
import grp.pt.pb.common.IRefObjService;
import grp.pt.pb.common.model.EstampInfoDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PbConfigService implements IPbConfigService {

	private Map<String, String> admDivCodeCache = new HashMap<String, String>();

	private IOrgService orgService;

	private IMasterDataService masterDataService;

	private DaoSupport daoSupport;

	private IRefObjService refObjectService;

	public IOrgService getOrgService() {
		return orgService;
	}

	public void setOrgService(IOrgService orgService) {
		this.orgService = orgService;
	}

	public IMasterDataService getMasterDataService() {
		return masterDataService;
	}

	public void setMasterDataService(IMasterDataService masterDataService) {
		this.masterDataService = masterDataService;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public IRefObjService getRefObjectService() {
		return refObjectService;
	}

	public void setRefObjectService(IRefObjService refObjectService) {
		this.refObjectService = refObjectService;
	}

	/**
	 * 拼接单位ID与键值，格式：单位ID#键值
	 */
	private String getUnionString(long top_org_id, String key) {
		// For example, org 12 and key abc give 12#abc.
		return top_org_id + "#" + key;
	}

	@Override
	public void refresh() {
	}

	/**
	 * 根据凭证ID获取凭证类别编码 此方法主要用于 根据凭证业务类型ID获取业务类别编码时，根据行政区划号+业务类型ID获取缓存中的业务类型。
	 *
	 * @param bizTypeId
	 *            凭证业务类型ID
	 * @param admdiv_code
	 *            行政区划号
	 */
	@Override
	public String getVoucherTypeCode(long bizTypeId, String admdiv_code) {
		BizType bizType = BizTypes.getInstance().getBIzTypeById(bizTypeId,
				admdiv_code);
		return bizType.getBizTypeCode();
	}

	/**
	 * 根据凭证业务类型编码获取业务类别对象
	 *
	 * @param admdivCode
	 *            行政区划编码
	 * @param vtCode
	 *            凭证业务类型编码
	 */
	@Override
	public BizType getBizTypeByVtCode(String admdivCode, String vtCode) {
		// Returns the first business type in the division whose code equals vtCode exactly, or
		// null if none matches.
		List<BizType> bizTypes = BizTypes.getInstance()
				.getAllBizTypesByAdmdivCode(admdivCode);
		for (BizType bizType : bizTypes) {
			if (bizType.getBizTypeCode().equals(vtCode)) {
				return bizType;
			}
		}
		return null;
	}
	
	@Override
	public Map<String, List<Billable>> getStampVoucherRelation(Session sc,
			String vtCode, List<Billable> bills) {
		// The division code is read only from the first bill, so bills must not be empty and are
		// treated as belonging to that one division.
		String admdivCode = (String) PlatformUtils.getProperty(bills.get(0),"admdiv_code");
		ReflectObjectDTO reflectObjectDTO = refObjectService.getReflectObjectByVtCode(admdivCode + "_" + vtCode);
		List<EstampInfoDTO> estampInfoDTOs = reflectObjectDTO.getEstampInfoList();
		if (estampInfoDTOs == null || estampInfoDTOs.size() == 0) {
			// The message names the voucher type and the division that have no stamp settings.
			throw new CommonException("\u51ed\u8bc1\u7c7b\u578b" + vtCode + 
					"\u548c\u884c\u653f\u533a\u5212" + admdivCode + "\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u7b7e\u7ae0\u914d\u7f6e\uff01");
		}
		//过滤出与admdivCode相关的数据
		List<EstampInfoDTO> admEstampInfoDTOs = new ArrayList<EstampInfoDTO>();
		// Entries with a null or different admdiv_code are dropped. If none remain, the empty map
		// is returned without checking any bill.
		for(EstampInfoDTO estampInfoDTO : estampInfoDTOs) {
			if(estampInfoDTO.getAdmdiv_code() != null && estampInfoDTO.getAdmdiv_code().equals(admdivCode)) {
				admEstampInfoDTOs.add(estampInfoDTO);
			}
		}
		
		Map<String, List<Billable>> stampVoucherRelMap = new HashMap<String, List<Billable>>();
		if(!admEstampInfoDTOs.isEmpty()) {			
			List<Billable> billsForLoop = new ArrayList<Billable>();
			billsForLoop.addAll(bills);
			for(Billable bill : billsForLoop) {
				StringBuffer str = new StringBuffer();
				for(EstampInfoDTO dto : admEstampInfoDTOs) {
					if(dto.isMatch(bill)) {
						// Each matching stamp adds no#id+, so stamps 1/10 and 2/20 build
						// 1#10+2#20+ and, once the last + is removed, the key 1#10+2#20.
						str.append(dto.getStamp_no()).append("#").append(dto.getStamp_id()).append("+");
					}
				}
				// Any match adds at least the two separator characters, so a length of one or less
				// means no stamp matched this bill.
				if(str.length() > 1) {
					str.deleteCharAt(str.length()-1);
					// Bills with the same set of matching stamps, in the same order, share one map
					// entry.
					List<Billable> billables = stampVoucherRelMap.get(str.toString());
					if(billables == null) {
						billables = new ArrayList<Billable>();
						billables.add(bill);
						stampVoucherRelMap.put(str.toString(), billables);
					} else {
						billables.add(bill);
					}
				}else {
					// A single bill with no matching stamp aborts the whole grouping; the message
					// includes that bill's code.
					throw new RuntimeException("\u672a\u627e\u5230\u51ed\u8bc1["+bill.getCode()+"]\u5339\u914d\u7684\u5370\u7ae0\uff01");
				}
			}
		}
		return stampVoucherRelMap;
	}

	@Override
	public String getStampXml(Session session, String stampInfo) {
		//处理成xml的格式
		StringBuffer stampXml = new StringBuffer();
		stampXml.append("<?xml version=\"1.0\" encoding=\"GBK\"?>")
			.append("<Root>");
		// Takes a key in the format built by getStampVoucherRelation, for example 1#10+2#20, which
		// becomes a Root element holding Stamp No="1" with text 10 and Stamp No="2" with text 20.
		String[] sc = stampInfo.split("\\+");
		for(int i = 0 ; i<sc.length ; i++){
			//12313#94949
			String[] temp = sc[i].split("#");
			// A piece with no # leaves temp with one element, so temp[1] throws
			// ArrayIndexOutOfBoundsException.
			stampXml.append("<Stamp No=\"" + temp[0] + "\">" + temp[1] +"</Stamp>");
		}
		stampXml.append("</Root>");
		return stampXml.toString();
	}

	@Override
	public String getSetModeCode_TwoBill(Session sc) {
		return PbParameters.getParameterValue("pb.twovot");
	}

	@Override
	public String getSetModeCode_Collection(Session sc) {
		return PbParameters.getParameterValue("pb.collection");
	}

	@Override
	public String getCollectionValue(Session sc) {
		return PbParameters.getParameterValue("pb.collectionvalue");
	}

	@Override
	public String getEvoucherUrl(Session sc) {
		return PbParameters.getParameterValue("pb.evoucherurl");
	}

	@Override
	public String getClientEvoucherUrl(Session sc,boolean flag) {
		String hisClientUrl = PbParameters.getParameterValue("pb.clientevoucher.his.url");
		// The historical URL is used only when flag is true and that parameter is not empty;
		// otherwise the regular client URL is returned.
		if(flag){
			if(StringUtil.isNotEmpty(hisClientUrl)){
				return hisClientUrl;
			}
		}
		return PbParameters.getParameterValue("pb.clientevoucher.url");
	}

	@Override
	public String getEstampUrl(Session sc) {
		return PbParameters.getParameterValue("pb.estamp.url");
	}

	@Override
	public List<BizType> loadAllAdmDivCode() {
		Field[] fList = new Field[1];
		Field f1 = new Field("admdiv_code");
		fList[0] = f1;
		// Builds a query that selects admdiv_code from gap_biz_type grouped by that column, giving
		// one row per distinct code.
		Select select = new Select().from(new Table("gap_biz_type"))
				.addFields(fList);
		GroupBy groupBy = new GroupBy(fList);
		select.groupBy(groupBy);
		// Only admdiv_code is selected, so in each returned BizType only that column comes from
		// the query.
		return daoSupport.query(SqlGenerator.generateSql(select), BizType.class);
	}

}

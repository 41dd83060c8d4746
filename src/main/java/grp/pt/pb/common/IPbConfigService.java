package grp.pt.pb.common;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

/**
 * 系统配置引用类
 * 
 *
 */
public interface IPbConfigService {
	/**
	 * 根据业务类型得到凭证类型代码
	 * @param session_Id
	 * @param prtType 业务类型
	 * @return 凭证类型代码
	 */
	public String getVoucherTypeCode(long session_Id, String prtType);
	
	/**
	 * 根据凭证类型代码和行政区划从缓存取得业务类型
	 * @param vt_code 凭证类型代码
	 * @param admdiv_code 行政区划
	 * @return {@link BizType}
	 */
	public BizType getBizTypeByVtCode(String vt_code, String admdiv_code);
	
	/**
	 * 根据凭证和打印类型获取凭证 --印章凭证的对照关系
	 * @session
	 * @param logType 打印类型
	 * @param billables 凭证列表
	 * @return Map<印章凭证,凭证列表>
	 * @exception
	 * @see
	 */
	public Map<String,List<Billable>> getStampVoucherRelation(Session session,String logType,List<Billable> billables);
	
	/**
	 * 获取印章模版
	 * @param admdiv_code 行政区划
	 * @return 模板内容
	 * @exception
	 * @see
	 */
	public String getStampXml(Session session, String admdiv_code);
	
	/**
	 * 缓存刷新
	 * @return
	 * @exception
	 * @see
	 */
	public void refresh();
	
	

	
	/*
	 * 模式配置
	 */
	public String getSetModeCode_TwoBill(Session session);
	
	/*
	 * 模式配置
	 */
	public String getSetModeCode_Collection(Session session);
	
	/*
	 * 获取收入凭证值
	 */
	public String getCollectionValue(Session session);
	
	/**
	 * 电子凭证网址
	 * @return
	 */
	public String getEvoucherUrl(Session session);
	
	/**
	 * 客户端电子凭证网址
	 * @return
	 */
	public String getClientEvoucherUrl(Session session,boolean provinceOrg);
	
	/**
	 * 电子印章网址
	 * @return
	 */
	public String getEstampUrl(Session session);
	
	/**
	 * 加载系统行政区划列表
	 * @return
	 */
	public List<BizType> loadAllAdmDivCode();

	
}

/*
 * Builds the GBK XML messages for electronic vouchers. assembleBizXml wraps a list of DTOs into
 * one MOF document with a VoucherCount and one VoucherBody per DTO, and assembleMessage wraps one
 * PayVoucher in a CFX envelope. Both get each voucher's XML from getVoucherXml, which looks up a
 * ReflectObjectDTO by the key region_type and renders its main fields, plus a DetailList when both
 * a detail mapping and detail rows exist. getReflectXml turns each ReflectDetailDTO into one
 * element named by field_yname, reading the value from the DTO by property name and formatting
 * dates, amounts and months. Voucher XML is turned into GBK bytes and Base64-encoded before it is
 * embedded.
 */
package grp.pt.pb.assp.handler;

import grp.pt.pb.common.model.ReflectDetailDTO;
import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.Base64;
import grp.pt.pb.util.ExConstant;
import grp.pt.pb.util.NormalCaculate;
import grp.pt.pb.util.NumberUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.pb.util.VtConstant;
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.StringUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class XmlAssembleHandler {
	private static Logger log = Logger.getLogger(XmlAssembleHandler.class);

	/**
	 * 电子缴款书拼装xml头
	 *
	 */
	public String assembleBizXml(Session sc,String admDivCode, String vtCode, String[] voucherNos,List<?> dtoList) {
		// 对集合进行校验..
		NormalCaculate.listCaculate(dtoList,"拼装报文传入的单据集合为空！");
		// 年份..此处得到的年份为账务系统年份..
		String StYear = String.valueOf(PlatformUtils.getProperty(dtoList.get(0), "year")); 
		// 电子缴款书xml头部拼装开始 - 根部节点<MOF>
		StringBuffer resultXml = new StringBuffer(XmlConstant.HEADER);
		// StYear above comes from the first DTO alone and is written into every VoucherBody
		// attribute.
		resultXml.append(XmlConstant.MOF_START);
		// 凭证总数开始
		resultXml.append(XmlConstant.VOUCHERCOUNT_START)
				.append(dtoList.size())
				.append(XmlConstant.VOUCHERCOUNT_END);
		// 凭证总数结束
		// 凭证体需要定义在for循环之外
		StringBuffer voucherBodyXml = new StringBuffer();
		
		// When the region's isSendEVoucherGetXmlHead parameter is "1", each embedded voucher omits
		// the XML declaration; any other value, including null, keeps it.
		String isSendEVoucherGetXmlHead = PbParameters.getParameterValue("isSendEVoucherGetXmlHead", admDivCode);
        boolean isIncludeXmlHeader = !"1".equals(isSendEVoucherGetXmlHead);
        // idval persists across loop iterations but is overwritten before each use.
        String idval = "";
		try{
			// 针对每张单据进行拼装 - 节点<VoucherBody>
			for (int i = 0; i < dtoList.size(); i++) {
				// voucherFlag赋值
				// 获得由电子缴款书打印的flag
				String voucherFlagStr = String.valueOf((Integer)PlatformUtils.getProperty(dtoList.get(i),"voucherFlag"));  
				// 获得由电子缴款书打印的attach 
				String attachStr = (String)PlatformUtils.getProperty(dtoList.get(i),"attach");
				//一借一贷贷方连拨和条否一借一贷支付 获取发送报文操作员等信息
				String addOperatorInfo =  PbParameters.getStringParameter("addOperatorInfo");
				// Operator info replaces attach only when the addOperatorInfo parameter is "1" and
				// vtCode is one of the five listed voucher types.
				if(addOperatorInfo!=null && !"".equals(addOperatorInfo) && "1".equals(addOperatorInfo)){
					if(VtConstant.EDDZTZD_VT_CODE.equals(vtCode) || VtConstant.DIRECT_VT_CODE.equals(vtCode) || VtConstant.APPLY_CLEAR_VT_CODE.equals(vtCode) || VtConstant.APPLY_REFUND_VT_CODE.equals(vtCode) || VtConstant.DIRECT_REFUND_VT_CODE.equals(vtCode)){
						// For this type the DTO's str_voucher_id is left-padded to 11 characters
						// and written back into the same DTO, so both the caller and getVoucherXml
						// below see the padded value.
						if(vtCode.equals(VtConstant.DIRECT_REFUND_VT_CODE)){
							idval = appendStr(PlatformUtils.getProperty(dtoList.get(i),"str_voucher_id").toString());
							PlatformUtils.setProperty(dtoList.get(i),"str_voucher_id",idval);
						}
						// attach becomes the session's bank code, bank name, user code and user
						// name joined with no separator.
						attachStr = sc.getBankcode()+sc.getBankname()+sc.getUserCode()+sc.getUserName();
					}
				}
				// 凭证体开始 <VoucherBody
				voucherBodyXml.append(XmlConstant.VOUCHERBODY_START)
								// 地区编号
							.append(XmlConstant.VOUCHERBODY_ATT_ADMDIVCODE)
							.append("=\"").append(admDivCode).append("\"")
								// 年度
							.append(XmlConstant.VOUCHERBODY_ATT_STYEAR)
							.append("=\"").append(StYear).append("\"")
								// 凭证类型
							.append(XmlConstant.VOUCHERBODY_ATT_VTCODE)
							.append("=\"").append(vtCode).append("\"")			
								// 凭证编号
							.append(XmlConstant.VOUCHERBODY_ATT_VOUCHERNO)
							.append("=\"").append(voucherNos[i]).append("\"")
							.append(XmlConstant.MARK_BEHIND)
								// 由电子凭证打印
								// 电子凭证类型
							.append(XmlConstant.VOUCHERFLAG_START)
							.append(voucherFlagStr)
							.append(XmlConstant.VOUCHERFLAG_END)
								// 附加信息
							.append(XmlConstant.ATTACH_START)
							.append(attachStr)
							.append(XmlConstant.ATTACH_END);
	
				// 根据<凭证类型>从数据库中取得电子凭证的对应xml示意文件
				// 根据<凭证号>从数据库中取得基础数据
				// 由基础数据<reflect_object><reflect_detail>拼装b64后的凭证补充xml信息	
				StringBuffer voucherXml = new StringBuffer(XmlConstant.VOUCHER_START);
				
				// voucherNos is indexed in step with dtoList, so it must hold at least
				// dtoList.size() entries in the same order; the mapping key is region and type
				// joined by an underscore, for example R and T give R_T.
				String voucherString = getVoucherXml(sc, dtoList.get(i),admDivCode+"_"+vtCode,isIncludeXmlHeader);
				//拼装的xml报文
				log.debug("拼装的xml报文------\n"+voucherString);
				// 凭证xml进行b64编码
				String EncodedVoucherXml = new String(Base64.encode(  voucherString.getBytes("GBK") ),"GBK");
				
				// Each VoucherBody thus holds the attribute header, VoucherFlag, Attach and a
				// Voucher element whose text is the Base64 of the voucher's GBK XML.
				voucherXml.append(EncodedVoucherXml).append(XmlConstant.VOUCHER_END);
				// 凭证体结束
				voucherBodyXml.append(voucherXml).append(
						XmlConstant.VOUCHERBODY_END);
			}// 每个单据循环结束
			// MOF is closed only after every body has been built; a failure part way through
			// discards the partial XML.
			resultXml.append(voucherBodyXml).append(XmlConstant.MOF_END); 
		}catch(Exception ex){
				ex.printStackTrace();
				// Any exception raised in the loop is rethrown as CommonException, with PBCS702
				// prefixed to the original message.
				throw new CommonException("",ExConstant.PBCS702+ex.getMessage());
		}
		// 电子缴款书xml头部拼装结束
		return resultXml.toString();
	}

	/**
	 * 生成电子凭证对应的xml报文
	 * 指定凭证类型与凭证xml之间的映射关系
	 */
	public String getVoucherXml(Session sc, Object clazz, String key) throws Exception {
		// Always includes the XML declaration; assembleMessage uses this form.
		return getVoucherXml(sc,clazz,key,true);
	}
	/**
	 * @description 获取电子凭证xml
	 * @param clazz 用于提供xml数据源的DTO对象
	 * @param key 映射配置键（区划_凭证类型）
	 * @return 电子凭证xml的<Voucher>节点
	 */
	public String getVoucherXml(Session sc, Object clazz, String key , boolean isIncludeXmlHeader)
			throws Exception {
		
		// key is region_type; the returned object supplies the main field mappings through getList
		// and the detail mappings through getRefList.
		ReflectObjectDTO reflectObj = StaticApplication.getObjectService().getReflectObjectByVtCode(key);

		// 凭证(主子单)头部xml<voucher/>
		StringBuffer voucherXml = new StringBuffer();
		
		if(isIncludeXmlHeader){
			voucherXml.append(XmlConstant.HEADER);
		}		
		
		// <主Voucher>
		voucherXml.append(XmlConstant.VOUCHER_START);
		
		// <主Bill>		
		String mainBillXml = getReflectXml(reflectObj.getList(),clazz);		
		voucherXml.append(mainBillXml);				
		// </主Bill>

		// <子Bill>
		List<ReflectDetailDTO> refDetailList = reflectObj.getRefList();
		List detailList = PbUtil.getDetails(clazz);
		// If either the detail mapping or the DTO's detail rows are empty, the voucher is closed
		// with no DetailList element at all.
		if (ListUtils.isEmpty(refDetailList) || ListUtils.isEmpty(detailList)) {
			// 主凭证结束
			voucherXml.append(XmlConstant.VOUCHER_END);
			return voucherXml.toString();
		}
		// 明细节点开始 - <DetailList>
		voucherXml.append(XmlConstant.DETAILLIST_START);
		// 子账单对象不为空
		int size = detailList.size();
		if (detailList != null) {
			// Each detail row gets its own Detail element, rendered with the same detail mappings.
			for (int i = 0; i < size; i++) {
				voucherXml.append(XmlConstant.DETAIL_START);
				String detailXml = getReflectXml(refDetailList,detailList.get(i)); 

				voucherXml.append(detailXml).append(XmlConstant.DETAIL_END);
			}
		} else {
			voucherXml.append(XmlConstant.DETAIL_START);

			String detailXml = getReflectXml(refDetailList,clazz);

			voucherXml.append(detailXml).append(XmlConstant.DETAIL_END);
		}

		voucherXml.append(XmlConstant.DETAILLIST_END);
		// 子账单结束
		// 主单结束
		voucherXml.append(XmlConstant.VOUCHER_END);
		return voucherXml.toString();
	}
	
	/**
	 * Resolves a #-separated list of property names against dto and joins the values with #; for
	 * a#b with values 1 and 2 the result is 1#2, and a null value appears as the text null. The
	 * deleteCharAt below drops the trailing #.
	 */
	public String getMergeString(String s,Object dto){
		String[] propertyNames = s.split("#");
		StringBuffer sBuffer = new StringBuffer();
		for(String propertyName : propertyNames){
			sBuffer.append(PlatformUtils.getProperty(dto,propertyName)+"#");
		}
		sBuffer.deleteCharAt(sBuffer.length()-1);
		return sBuffer.toString();
	}
	/**
	 * 电子凭证单据转换为xml
	 * <p>Description: </p>
	 * @param refDetailList  <ReflectDetail>映射配置集合
	 * @param clazz  传入数据集和
	 * @return 单据组成xml
	 */
	private String getReflectXml(List<ReflectDetailDTO> refDetailList,Object clazz){
		// Sorts refDetailList in place by field_order, so the caller's mapping list stays
		// reordered afterwards and the output elements follow that order.
		StringBuffer reflectXml = new StringBuffer();
		// 对<ReflectDetail>按照优先顺序排序		
		Collections.sort(refDetailList, new Comparator<ReflectDetailDTO>() {
			public int compare(ReflectDetailDTO o1, ReflectDetailDTO o2) {
				return o1.getField_order() - o2.getField_order();
			}
		});
		for (int i = 0; i < refDetailList.size(); i++) {
			ReflectDetailDTO reflectDetailDTO = refDetailList.get(i);
			if(reflectDetailDTO!=null)
			{
				Object obj = null;
				// Value precedence: an empty dto_name gives an empty value; otherwise a non-blank
				// default_value wins, then a #-joined merge of several properties, then a single
				// property.
				if (StringUtils.isEmpty(reflectDetailDTO.getDto_name())) {
					obj = "";
				} else {
					/**
					 * xml值存在默认值时
					 * 直接取默认值
					 */
					if (!StringUtils.isTrimEmpty(reflectDetailDTO.getDefault_value())) {
						if(!"".equals(reflectDetailDTO.getDefault_value().trim())){
							obj = reflectDetailDTO.getDefault_value();
						}
					}else if (reflectDetailDTO.getDto_name().indexOf("#")>-1){
						 obj = this.getMergeString(reflectDetailDTO.getDto_name(), clazz);
					}else{
						obj = PlatformUtils.getProperty(clazz,reflectDetailDTO.getDto_name());
					}
					// Timestamps use format_value when it is set, else yyyyMMdd for Date and
					// yyyyMMddHHmmss for DateTime; any other field_type aborts with PbException.
					if (obj!=null&&obj instanceof Timestamp) {
						if (!StringUtils.isTrimEmpty(reflectDetailDTO.getFormat_value())) {
							obj = new SimpleDateFormat(reflectDetailDTO.getFormat_value()).format(obj);
						}else if(reflectDetailDTO.getField_type().equals("Date")){
							obj = new SimpleDateFormat("yyyyMMdd").format(obj);
						}else 	if(reflectDetailDTO.getField_type().equals("DateTime")){
							obj = new SimpleDateFormat("yyyyMMddHHmmss").format(obj);
						}else{
							throw new PbException(reflectDetailDTO.getField_yname()+"日期类型字段映射配置错误！");
						}
					}
					// A zero XPayAmt is written as 0; every other BigDecimal, including zero in
					// other fields, is formatted through NumberUtils with the pattern ###0.00.
					if (obj!=null&&obj instanceof BigDecimal) {
						BigDecimal decimal = (BigDecimal) obj;
						if ("XPayAmt".equals(reflectDetailDTO.getField_yname())&& decimal.compareTo(BigDecimal.ZERO) == 0) {
							obj = "0";
						} else {
							String AmountStr = NumberUtils.formtDecimal(decimal, "###0.00");
							obj = AmountStr;
						}
					}
					// SetMonth is left-padded to two characters: 3 becomes 003 and then 03, 12
					// stays 12, and longer values keep only their last two characters.
					if(reflectDetailDTO.getField_yname().equalsIgnoreCase("SetMonth") && obj != null){
						String setMonth = obj.toString();
						String tempStr = "00" + setMonth;
						obj = tempStr.substring(tempStr.length() - 2);
					}
				}
				// A null value becomes an empty string before PlatformUtils.xmlReplaceString is
				// applied.
				String value = PlatformUtils.xmlReplaceString(obj == null ? ""	: obj.toString());
				/**
				 * 判断是否对提交的xml进行过滤
				 * */
				String admdivCode = (String)PlatformUtils.getProperty(clazz,"admdiv_code");
				// The filter setting is looked up for each field using the DTO's own admdiv_code,
				// not the admDivCode passed to assembleBizXml.
				String xmlconfig = PbParameters.getParameterValue("pb.xmlconfig", admdivCode);
				if(StringUtil.isNotEmpty(xmlconfig) && xmlconfig.length()==3){
					// Spaces become &nbsp; only when the region's pb.xmlconfig has exactly three
					// characters and the third is "1".
					if(xmlconfig.substring(2,3).equals("1")){
						value=value.replace(" ", "&nbsp;");
					}
				}
				// Each field yields an element named by field_yname wrapping the value; the name
				// itself is appended as given.
				reflectXml.append(XmlConstant.MARK_FRONT_START).append(reflectDetailDTO.getField_yname()).append(XmlConstant.MARK_BEHIND)
				.append(value).append(XmlConstant.MARK_FRONT_END)
				.append(reflectDetailDTO.getField_yname()).append(XmlConstant.MARK_BEHIND);
			}
		}
		return reflectXml.toString();
	}
	
	/**
	 * 对支付序号左补零至11位
	 */
	private String appendStr(String str){
		// Left-pads with zeros to 11 characters, so 12345 becomes 00000012345; strings of 11 or
		// more characters are returned unchanged.
		String result = "";
		int len = 0;
		if(str.length()>=11)
			return str;
		len = 11 - str.length();
		for(int i = 0; i < len; i ++)
			result += "0";
		result += str;
		return result;
	}
	
	/**
	 * 支付报文拼装
	 * @param payVoucher
	 * @return
	 */
	public byte[] assembleMessage(Session sc,PayVoucher payVoucher,String msgType) throws Exception{
		// Unlike assembleBizXml, no VoucherCount or VoucherBody wrappers are added; the encoded
		// voucher XML sits directly inside MOF.
		StringBuffer resultXml = new StringBuffer();
		// 如果凭证对象为空抛出异常
		if(payVoucher == null)
			throw new CommonException("拼装报文传入的单据为空！");
		resultXml.append(XmlConstant.HEADER);
		// CFX 头
		resultXml.append(XmlConstant.CFX_START);
		// HeadStart
		resultXml.append(XmlConstant.HEAD_START);
		// MessageType
		resultXml.append(XmlConstant.MSGTYPE_START).append(msgType).append(XmlConstant.MSGTYPE_END);
		// HeadEnd
		resultXml.append(XmlConstant.HEAD_END);
		// MOF头
		resultXml.append(XmlConstant.MOF_START);
		// 凭证编号存放xml
		String voucherString = getVoucherXml(sc,payVoucher, payVoucher.getAdmdiv_code()+"_"+msgType);
		// The mapping key here is the voucher's admdiv_code joined with msgType, so msgType also
		// selects the voucher mapping.
		resultXml.append(new String(Base64.encode(voucherString.getBytes("GBK")),"GBK"));
		// MOF尾
		resultXml.append(XmlConstant.MOF_END);
		// CFX尾
		resultXml.append(XmlConstant.CFX_END);
		
		// 整个报文进行b64编码
		String voucherBase64  = new String(Base64.encode(resultXml.toString().getBytes("GBK")),"GBK");
		log.info("发送加密报文："+voucherBase64);
		// The result is the GBK bytes of the outer Base64 text, so the voucher XML inside is
		// Base64-encoded twice.
		return voucherBase64.getBytes("GBK");
	}	
}

/*
 * Static helpers that read and write named values on either Maps or JavaBeans, read a file into a
 * byte array, fill the level id and code fields of ElementDTO nodes from their ancestor, derive a
 * numeric rights key (RCID) from element id properties, and convert between arrays, lists,
 * decimals and strings. getProperty, with its exact, lower-case and upper-case name lookup, is
 * reused by organization2IdArray and by the in_code helpers in StringUtils. getHashRCID relies on
 * getEleValue for each dimension. No state is shared beyond the logger.
 */
package grp.pt.util;

import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.Organization;
import grp.pt.common.model.RightModelDetail;
import grp.pt.util.exception.CommonException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * 
 * <p>Title:平台级别工具类</p>
 *
 */
public class PlatformUtils {

	private static Logger log = Logger.getLogger(PlatformUtils.class);

	/**
	 * 对对象设置属性
	 */
	public static void setProperty(Object obj, String name, Object value) {
		// Map targets take the value under the exact key. Beans go through BeanUtils, which
		// converts the value to the property's type. Any failure is logged and swallowed, so the
		// caller sees no exception.
		if (obj instanceof Map) {
			((Map) obj).put(name, value);
		}else {
			try {
			 BeanUtils.setProperty(obj, name, value); 
			} catch (Exception e) {
				log.error("字段" + name + " :" + value + "赋值失败！");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取对象对应的属性
	 */
	public static Object getProperty(Object obj, String name) {
		// A Map is tried with the exact key, then lower case, then upper case, so "ID1" still
		// finds an entry stored as "id1". Null is returned when no spelling exists or the read
		// throws.
		Object result = null;
		if (obj instanceof Map) {
			result = ((Map) obj).get(name);
			if (result == null) {
				result = ((Map) obj).get(name.toLowerCase());
			}
			if (result == null) {
				result = ((Map) obj).get(name.toUpperCase());
			}
		} else {
			try {
				// Bean properties follow the same exact, lower, upper order, each checked with
				// isReadable first so that a missing name is skipped instead of thrown.
				if (PropertyUtils.isReadable(obj, name)) {
					result = PropertyUtils.getProperty(obj, name);
				} else if (PropertyUtils.isReadable(obj, name.toLowerCase())) {
					result = PropertyUtils.getProperty(obj, name.toLowerCase());
				} else if (PropertyUtils.isReadable(obj, name.toUpperCase())) {
					result = PropertyUtils.getProperty(obj, name.toUpperCase());
				}
			} catch (Exception ex) {
				log.error("错误：" + obj.getClass().getName() + "取不到" + name + "#");
			}
		}
		return result;
	}

	/**
	 * 把文件数据转换成byte数据形式
	 * @param file
	 * @return
	 */
	public static byte[] convertFileToBytes(File file) {
		FileInputStream inputStream = null;
		ByteArrayOutputStream out = null;
		try {
			inputStream = new FileInputStream(file);
			out = new ByteArrayOutputStream();
			// Reads in 1 KB chunks until read returns -1, so a file of any length is copied whole.
			byte[] b = new byte[1024];
			int length = 0;
			while ((length = inputStream.read(b)) != -1) {
				out.write(b, 0, length);
			}
			return out.toByteArray();
		} catch (FileNotFoundException e) {
			throw new CommonException("", e.getMessage());
		} catch (IOException e) {
			return null;
		} finally {
			// Both streams are closed on every exit path, including the return from the try block;
			// close errors are only printed.
			if(out != null) {
				try {
					out.close();
					out = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(inputStream != null) {
				try {
					inputStream.close();
					inputStream = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 根据级别num,以上级节点(ancestor)为基础设置当前节点(current)各层级信息; num最大为6， 大于6则按照6处理
	 * 
	 * @param num
	 *            层级
	 * @param ancestor
	 *            上级节点
	 * @param current
	 *            当前节点
	 */
	public static Object setValueBasedAncestor(int num, ElementDTO ancestor, ElementDTO current) {
		// Level fields 1 to num-1 are copied from the ancestor, and level num takes the node's own
		// id and code. For num 3, id1/code1 and id2/code2 come from the ancestor and id3/code3
		// from the node itself. Levels above num are left untouched.
		if (current == null) {
			return null;
		}
		// Without an ancestor, the node's own id and code are first written to level 1.
		if (ancestor == null) {
			current.setId1(current.getId());
			current.setCode1(current.getCode());
		}
		// Levels deeper than six collapse onto level six, so num 8 behaves exactly like num 6.
		if (num > 6) {
			num = 6;
		}
		if (num == 6) { // 6级目录
			current.setId1(ancestor.getId1());
			current.setCode1(ancestor.getCode1());
			current.setId2(ancestor.getId2());
			current.setCode2(ancestor.getCode2());
			current.setId3(ancestor.getId3());
			current.setCode3(ancestor.getCode3());
			current.setId4(ancestor.getId4());
			current.setCode4(ancestor.getCode4());
			current.setId5(ancestor.getId5());
			current.setCode5(ancestor.getCode5());
			current.setId6(current.getId());
			current.setCode6(current.getCode());
		}
		if (num == 5) { // 5级目录
			current.setId1(ancestor.getId1());
			current.setCode1(ancestor.getCode1());
			current.setId2(ancestor.getId2());
			current.setCode2(ancestor.getCode2());
			current.setId3(ancestor.getId3());
			current.setCode3(ancestor.getCode3());
			current.setId4(ancestor.getId4());
			current.setCode4(ancestor.getCode4());
			current.setId5(current.getId());
			current.setCode5(current.getCode());
		}
		if (num == 4) { // 4级目录
			current.setId1(ancestor.getId1());
			current.setCode1(ancestor.getCode1());
			current.setId2(ancestor.getId2());
			current.setCode2(ancestor.getCode2());
			current.setId3(ancestor.getId3());
			current.setCode3(ancestor.getCode3());
			current.setId4(current.getId());
			current.setCode4(current.getCode());
		}
		if (num == 3) { // 3级目录
			current.setId1(ancestor.getId1());
			current.setCode1(ancestor.getCode1());
			current.setId2(ancestor.getId2());
			current.setCode2(ancestor.getCode2());
			current.setId3(current.getId());
			current.setCode3(current.getCode());
		}
		if (num == 2) { // 2级目录
			current.setId1(ancestor.getId1());
			current.setCode1(ancestor.getCode1());
			current.setId2(current.getId());
			current.setCode2(current.getCode());
		}
		if (num == 1) { // 1级目录
			current.setId1(current.getId());
			current.setCode1(current.getCode());
		}
		return current;
	}

	public static Class getClassByName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			log.error("类" + name + " Class not found");
			// An unknown class name is logged and replaced by ElementDTO.class instead of raising,
			// so callers always receive a Class.
			return ElementDTO.class;
		}
	}

	/**
	 * 判断该数组是否为空 (long[]数组）
	 */
	public static boolean isLongArrayNull(long[] array) {
		if (array == null) {
			return true;
		} else if (array.length == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据权限配置维度形成RCID散列值
	 * @param obj
	 * @param modelEleList
	 * @return
	 */
	public static long getHashRCID(Object obj, List<RightModelDetail> modelEleList) {
		// Each detail adds its element's numeric value plus "#" in list order, so values 3 and 15
		// give "3#15#". The key is that string's hashCode, an int widened to long, which changes
		// if the list order changes.
		StringBuffer hashRcid = new StringBuffer();
		RightModelDetail modelEle = null;
		long eleValue = 0;
		Iterator modelEleIt = modelEleList.iterator();
		while (modelEleIt.hasNext()) {
			modelEle = (RightModelDetail) modelEleIt.next();
			eleValue = getEleValue(obj, modelEle.getEle_code());
			hashRcid.append(eleValue + "#");
		}
		return hashRcid.toString().hashCode();
	}

	/**
	 * 根据元素代码取对象中对应元素的id值（属性名为元素代码小写加"_id"）
	 * @param obj
	 * @param ele_code
	 * @return
	 */
	public static long getEleValue(Object obj, String ele_code) {
		long eleValue = 0;
		Object propertyValue = null;
		// The property name is the lower-case element code plus "_id", so "AGENCY" reads
		// "agency_id". Unlike getProperty, a Map is looked up with this exact key only.
		String propertyName = ele_code.toLowerCase() + "_id";
		if (obj instanceof Map) {
			Map objMap = (Map) obj;
			propertyValue = objMap.get(propertyName);
		} else {
			try {
				propertyValue = BeanUtils.getProperty(obj, propertyName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing property, or a value that does not parse as a long, leaves the result at 0.
		if (propertyValue != null) {
			try {
				eleValue = Long.parseLong(propertyValue.toString());
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return eleValue;
	}

	/**
	 * 把list转成String []
	 */
	public static String[] toStringArray(List list) {
		String[] strArray = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Null elements stay null at the same index instead of becoming the text "null".
			if (null != list.get(i)) {
				strArray[i] = list.get(i).toString();
			}else {
				strArray[i] = null;
			}
		}
		return strArray;
	}

	/**
	 * 把数组转换成list
	 * @param l
	 * @return
	 */
	public static List toList(long[] l) {
		List list = new ArrayList(l.length);
		for (int i = 0; i < l.length; i++) {
			list.add(new Long(l[i]));
		}
		return list;
	}

	/**
	 * 组织信息转换成orgId数组
	 * @param org
	 * @return
	 */
	public static long[] organization2IdArray(Organization org) {
		if (org == null) {
			return new long[0];
		}
		// The length is the organisation's level_num, filled from properties id1 to idN in order,
		// so a level_num of 3 yields {id1, id2, id3}.
		long[] orgId = new long[org.getLevel_num()];
		for (int i = 1; i <= org.getLevel_num(); i++) {
			Long l = (Long) getProperty(org, "id" + i);
			orgId[i - 1] = l.longValue();
		}
		return orgId;
	}

	/**
	 * 根据orgType_id转换成orgType_code
	 * @param orgTypeId
	 * @return
	 */
	public static String getEleCodeByOrgTypeId(long orgTypeId) {
		// Type ids 1 to 5 map to fixed element codes; any other id gives the empty string.
		if (1 == orgTypeId) {
			return "REGION";
		} else if (2 == orgTypeId) {
			return "AGENCY";
		} else if (3 == orgTypeId) {
			return "MOF_DEP";
		} else if (4 == orgTypeId) {
			return "BANK";
		} else if (5 == orgTypeId) {
			return "BOOKSET";
		} else {
			return "";
		}
	}

	/**
	 * 将BigDecimal转换成String
	 * @param decimal
	 * @return
	 */
	public static String bigDecimal2String(BigDecimal decimal) {
		if (decimal == null) {
			return null;
		}
		return decimal.toString();
	}

	/**
	 * 将String转换成BigDecimal
	 * @param strDecimal
	 * @return
	 */
	public static BigDecimal string2BigDecimal(String strDecimal) {
		// Null passes through as null. Text that is not a valid decimal makes the BigDecimal
		// constructor throw NumberFormatException.
		if (strDecimal == null) {
			return null;
		}
		return new BigDecimal(strDecimal);
	}

	/**
	 * 给where设置条件
	 * @param columnName
	 * @param where
	 * @param ids
	 */
	public static void addWhereLongCondtion(String columnName, WhereObject where, long[] ids)
{		
		// The ids are boxed into a list and passed to where.in for columnName together with "and".
		List<Long> orgList = new ArrayList<Long>(ids.length);
		int len = ids.length;
		for(int i = 0; i < len; i++){
			orgList.add(new Long(ids[i]));
		}
		where.in(columnName, "and", orgList);
	}
	
	/**
	 * 将String类型字符串实现xml转义
	 * @param str
	 * @return
	 */
	public static String xmlReplaceString(String str){
		// The ampersand is replaced first so that the "&" inside entities added afterwards is not
		// escaped again: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return str.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("'", "&apos;").replaceAll("\"", "&quot;");
	}
}

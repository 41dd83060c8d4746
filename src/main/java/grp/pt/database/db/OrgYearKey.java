package grp.pt.database.db;

import grp.pt.borm.model.ObjectDTO;
import grp.pt.util.model.Session;

/**
 * SessionContext中存放在SessionContext中的Key<br/>
 * 
 * 
 */
public class OrgYearKey implements Key
{
	/** identity */
	private Object identity;

	/** 对象Id */
	private long objId;

	/** class name */
	private String className;

	/** top org id */
	private long topOrgId;

	/** 业务年度 */
	private int year;

	/** 哈希值 */
	private int hashCode;

	/**
	 * 使用Identity和Descriptor生成新的Key，并初始化Key相应的值
	 * @param session 用来提供topOrgId和year
	 * @param objectDescriptor 提供关键的objId, className
	 * @param identity 用来获取identityValue
	 */
	public OrgYearKey(Session session, ObjectDTO objectDescriptor, Object identity)
	{
		this.identity = identity;
		this.objId = objectDescriptor.getObj_id();
		this.className = objectDescriptor.getClass_name();
		this.topOrgId = session.getTop_org();
		this.year = session.getBusiYear();
		// The hash is computed once here, so identity must not change while the key sits in a hash
		// map.
		this.hashCode = generateHashCode();
	}

	/**
	 * 获取生成的标示HashCode
	 * @return 生成的HashCode
	 */
	private int generateHashCode()
	{
		// Only identity, objId, topOrgId and year feed the hash, matching the fields compared in
		// equals; className is left out of both.
		int result = 17;
		result = 37 * result + identity.hashCode();
		result = 37 * result + (int) objId;
		// The long ids are narrowed to int, so ids that differ only in the high 32 bits hash alike
		// but still compare unequal.
		result = 37 * result + (int) topOrgId;
		result = 37 * result + year;
		return result;
	}

	/**
	 * 使用equlse比较判断是否是同一个key对象
	 * @param other 要比较的另一个key对象
	 * @return 如果是同一个key对象返回true；否则，返回false
	 */
	public boolean equals(Object other)
	{
		// Assumes the other object is an OrgYearKey; any other type or null throws instead of
		// returning false.
		OrgYearKey otherKey = (OrgYearKey) other;
		return identity.equals(otherKey.identity) && objId == otherKey.objId
				&& topOrgId == otherKey.topOrgId && year == otherKey.year;
	}

	/**
	 * 返回Key的HashCode
	 * @return key的HashCode
	 */
	public int hashCode()
	{
		return hashCode;
	}

	/**
	 * 转换成字符串
	 * @return 当前key转换成的字符串
	 */
	public String toString()
	{
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("OrgYearKey[").append(className).append("$id=").append(identity).append(
				", top_org_id=").append(topOrgId).append(" year=").append(year).append("]");
		return sBuffer.toString();
	}

	/**
	 * 获取对象的标示Id
	 * @return 对象的标示Id
	 */
	public Object getIdentity()
	{
		return identity;
	}

	/**
	 * 获取对象所属类的标示Id
	 * @return 对象所属类的标示Id
	 */
	public long getObjId()
	{
		return objId;
	}

	/**
	 * 获取对象的class name
	 * @return 对象的class name
	 */
	public String getClassName()
	{
		return className;
	}

	/**
	 * 获取当前Key的HashCode
	 * @return 当前Key的HashCode
	 */
	public int getHashCode()
	{
		return hashCode;
	}

	/**
	 * 获取公司标示
	 * @return 公司标示
	 */
	public long getTopOrgId()
	{
		return topOrgId;
	}

	/**
	 * 获取业务年度标示
	 * @return 业务年度标示
	 */
	public int getYear()
	{
		return year;
	}
}

/*
 * Holds one mapping object: its id, code, name and implementing class name, its business-type and
 * bill-type references, an enabled flag, electronic-voucher count, default print page, and three
 * lists (two of ReflectDetailDTO, one of EstampInfoDTO). Every accessor just reads or writes its
 * field, so the class checks nothing and keeps no two fields in step. Division code is stored
 * here, though the superclass ObjectSupport declares the overridden accessors. As a Serializable
 * type, serializing an instance succeeds only if the referenced BizType, BillType and list
 * elements can be serialized too.
 */
package grp.pt.pb.common.model;

import grp.pt.bill.BillType;
import grp.pt.bill.BizType;
import grp.pt.bill.ObjectSupport;

import java.io.Serializable;
import java.util.List;

/**
 * 映射对象DTO
 */
public class ReflectObjectDTO extends ObjectSupport implements Serializable {
	/**
	 * Fixed at 1, so serialized forms stay compatible across builds until this is changed by hand.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 映射对象标识 */
	private String reflect_id;
	/** 映射对象编码 */
	private String reflect_code;
	/** 映射对象名称 */
	private String reflect_name;
	/**映射对象实现类名*/
	private String class_name;
	/**业务类型id**/
	private long biz_type_id = -1;
	/** 是否启用 */
	private int is_enabled;
	/** 电子凭证的份数 */
	private int evoucher_num;
	
	/**
	 * Kept apart from biz_type_id; setting one never updates the other.
	 */
	private BizType bizType;
	
	 /**区划编码 */
    private  String   admdiv_code;
    
    /**
     * Set independently of billType below; nothing here derives the name from the object.
     */
    private String billTypeName;
    
    private BillType billType;
	/** 默认打印页 */
	private int print_default_page;

	/** 映射详情集合 */
	private List<ReflectDetailDTO> list;
	/** 冗余的映射详情信息 */
	private List<ReflectDetailDTO> refList;
	
	/**
	 * Like the two detail lists, this starts as null until a setter is called.
	 */
	private List<EstampInfoDTO> estampInfoList;

	public String getBillTypeName() {
		return billTypeName;
	}

	public void setBillTypeName(String billTypeName) {
		this.billTypeName = billTypeName;
	}

	public String getReflect_id() {
		return reflect_id;
	}

	public void setReflect_id(String reflect_id) {
		this.reflect_id = reflect_id;
	}

	public String getReflect_code() {
		return reflect_code;
	}

	public void setReflect_code(String reflect_code) {
		this.reflect_code = reflect_code;
	}

	public String getReflect_name() {
		return reflect_name;
	}

	public void setReflect_name(String reflect_name) {
		this.reflect_name = reflect_name;
	}

	public int getIs_enabled() {
		return is_enabled;
	}

	public void setIs_enabled(int is_enabled) {
		this.is_enabled = is_enabled;
	}

	public int getEvoucher_num() {
		return evoucher_num;
	}

	public void setEvoucher_num(int evoucher_num) {
		this.evoucher_num = evoucher_num;
	}

	/**
	 * Returns the stored reference itself, so a caller's edits to the list change this object's
	 * contents.
	 */
	public List<ReflectDetailDTO> getList() {
		return list;
	}

	public void setList(List<ReflectDetailDTO> list) {
		this.list = list;
	}

	/**
	 * Both lists share the ReflectDetailDTO element type, but this class never copies or compares
	 * between them.
	 */
	public List<ReflectDetailDTO> getRefList() {
		return refList;
	}

	public void setRefList(List<ReflectDetailDTO> refList) {
		this.refList = refList;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	/**
	 * Returns -1 for an object whose setter was never called, rather than the default 0 of a long.
	 */
	public long getBiz_type_id() {
		return biz_type_id;
	}

	public void setBiz_type_id(long biz_type_id) {
		this.biz_type_id = biz_type_id;
	}

	public BizType getBizType() {
		return bizType;
	}

	public void setBizType(BizType bizType) {
		this.bizType = bizType;
	}

	public int getPrint_default_page() {
		return print_default_page;
	}

	public void setPrint_default_page(int print_default_page) {
		this.print_default_page = print_default_page;
	}

	public BillType getBillType() {
		return billType;
	}

	public void setBillType(BillType billType) {
		this.billType = billType;
	}

	public List<EstampInfoDTO> getEstampInfoList() {
		return estampInfoList;
	}

	public void setEstampInfoList(List<EstampInfoDTO> estampInfoList) {
		this.estampInfoList = estampInfoList;
	}

	/**
	 * Overrides the ObjectSupport accessor so the value lives in this class's own admdiv_code
	 * field.
	 */
	@Override
	public String getAdmdiv_code() {
		return admdiv_code;
	}

	@Override
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
}

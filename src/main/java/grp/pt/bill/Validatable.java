package grp.pt.bill;

/**
 * 可校验接口：实现该接口，对象的区别于第三者校验器，该对象被保存时会执行自身的校验方法
 * 
 * 
 */
public interface Validatable {
	/**
	 * 校验方法，用于携带单据校验的前提
	 * 
	 * @param bizType
	 *            此单据的业务类型
	 */
	void validate(BizType bizType);
}

package grp.pt.bill;

/**  
 * 此接口提供初始化方法 ：用于数据层访问完后，程序自动执行一个初始化的方法
 * 由此方法提供类属性的计算
 */
public interface Initable {
	/**
	 * 初始化函数
	 */
	public abstract void init();

}

/*
 * Unchecked exception for a bill type id that finds no data; it declares no constructor, so only
 * the implicit no-argument one exists.
 */
package grp.pt.bill;

/**
 * 当根据billtypeid取不到数据的时候，准备抛出这个异常.<br>
 * 如果一个错误能够影响最终的用户数据处理，应该属于Exception类型 <br>
 * 
 * 使用说明：<br>
 * 1、在接口中不允许显式定义（其他的非RuntimeException类需要显式定义）<br>
 * 
 */
public class BillTypeNotFoundException extends RuntimeException
{

   private static final long serialVersionUID = 7459491454913825203L;

}

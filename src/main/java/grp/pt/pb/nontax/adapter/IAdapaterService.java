package grp.pt.pb.nontax.adapter;

import grp.pt.bill.Billable;

import java.util.List;

/**
 * 扩展报文解析
 * 
 */
public interface IAdapaterService {

	/**
	 * 组装数据
	 */
	String assemble(List<? extends Billable> voucherList) throws Exception;

	/**
	 * 调用第三方接口
	 */
	String sendToAdapater(String message, String targetStr) throws Exception;

	/**
	 * 数据接收方式报文解析
	 */
	List<?> parser(String message) throws Exception;

	/**
	 * 解析通讯头
	 */
	public String commonResponse(String message) throws Exception;

}

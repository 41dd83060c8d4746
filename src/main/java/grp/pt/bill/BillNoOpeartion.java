package grp.pt.bill;

/**
 * 单据编号 生成接口。
 * 单据 新增操作时，会调用根据这个方法生成单据编号。单据不要设置billNo。
 * 如果需要对编号生成可干预：则继承这个接口，
 */
public interface BillNoOpeartion {
	
	/**
	 * 如果没有这个扩展点，按现有规则生成：区划+8位年月日yyyyMMdd+流水
	 * @param bizTypeCode 单据业务类型
	 * @param bill 单据
	 * @return
	 */
	public String getBillNo(long bizTypeCode,Billable bill);

}

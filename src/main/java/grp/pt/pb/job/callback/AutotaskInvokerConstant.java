/*
 * Return values of beforeSave that tell the caller whether the vouchers need saving.
 */
package grp.pt.pb.job.callback;

/**
 *  自动任务关键字
 */
public class AutotaskInvokerConstant {
	
	public static final int SAVE = 1; //需要保存
	public static final int NO_SVAE = 0; //不需要保存
}

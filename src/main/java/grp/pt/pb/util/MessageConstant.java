/*
 * Shared user-facing error texts: nothing selected, data changed by others, empty data, failed
 * summarization; each asks for refresh or retry.
 */
package grp.pt.pb.util;

public class MessageConstant {
    
    /**
     * 错误信息
     */
    public static final String NULL_ERROR_MSG = "未选择操作数据，请重新操作";

    /**
     * 状态不一致
     */
    public static final String COMPLICATION_ERROR_MSG = "请刷新数据，该数据可能已被其他人操作";
    
    public static final String NULL_MSG="空数据异常，请刷新界面重新操作";
    public static final String CREATE_ERROR="汇总数据异常，请刷新界面重新操作";
}

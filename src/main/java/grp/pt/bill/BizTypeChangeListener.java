package grp.pt.bill;

import grp.pt.util.model.Session;

import java.util.List;

/**
 * 业务类型变化监听
 */
public interface BizTypeChangeListener {
	
	/**
	 * 改变后执行
	 * @param sc 当前用户会话
	 * @param bizTypes 有变化的业务类型集合
	 * @throws Exception
	 */
	public void afterBizTypeChange(Session sc, List<BizType> bizTypes)throws Exception;
}

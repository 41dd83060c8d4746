package grp.pt.pb.common;

import grp.pt.common.model.PbPayUpperLimitDTO;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Maintains the upper and lower quantity limits for the payment modules. Each method may throw
 * checked exceptions.
 */
public interface PayUpperLimitService {
	/**
	 * 加载所有量值上下限功能模块
	 * 
	 * @param session
	 *            请求SESSION
	 * @return 量值上下限信息
	 */
	List<PbPayUpperLimitDTO> loadPayUpperLimit(Session session)
			throws Exception;

	/**
	 * 修改量值上下限
	 * 
	 * @param session
	 * @param dto
	 *            量值上下限
	 * @return
	 * @see
	 */
	public int updatePayUpperLimit(Session session, PbPayUpperLimitDTO dto)
			throws Exception;

	/**
	 * 加载量值标准
	 * @param session 请求session
	 * @return 量值标准
	 * @see
	 */
	public List<PbPayUpperLimitDTO> loadayUpperLimitConfig(Session session)
			throws Exception;

}

/*
 * Reads and updates rows of PB_PAY_UPPERLIMIT, the amount limits used for secondary authorization,
 * through baseDAO. loadPayUpperLimit reads only the BANK_ID=0 rows, while loadayUpperLimitConfig
 * chooses rows by the pb.trans.authorize.control parameter. Updates are followed by a system log
 * entry written through logService.
 */
package grp.pt.pb.common.impl;

import grp.pt.common.model.PbPayUpperLimitDTO;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.PayUpperLimitService;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 该类主要是对pb_pay_upperlimit 进行查询和修改
 */
public class PayUpperLimitServiceImpl implements PayUpperLimitService {

	private BaseDAO baseDAO;

	private IPbLogService logService;

	public IPbLogService getLogService() {
		return logService;
	}

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * 二次授权设置
	 * 查询
	 */
	@Override
	public List<PbPayUpperLimitDTO> loadPayUpperLimit(Session sc) throws Exception {
		String sql = "";
		List<PbPayUpperLimitDTO> list = null;
		// Ignores the session: always reads the rows with BANK_ID 0.
		sql = "SELECT CONTROL_POINT,PAY_UPPERLIMIT_ID,BANK_ID,USER_TYPE,"
				+ "SANEBANK_AMOUNT,COMMONPAY_AMOUNT,CASHPAY_AMOUNT from PB_PAY_UPPERLIMIT WHERE BANK_ID=0 ";
		list = baseDAO.queryForList(sql, new ComplexMapper(PbPayUpperLimitDTO.class));
		return list;
	}

	/**
	 * 二次授权设置
	 * 更新
	 */
	@Override
	public int updatePayUpperLimit(Session sc, PbPayUpperLimitDTO dto) throws Exception {
		int i = 0;
		// The column spec naming the three amount columns and PAY_UPPERLIMIT_ID goes unchanged to
		// baseDAO.updateData with dto.
		i = baseDAO.updateData("PB_PAY_UPPERLIMIT",
				"COMMONPAY_AMOUNT+CASHPAY_AMOUNT+SANEBANK_AMOUNT#PAY_UPPERLIMIT_ID", dto);
		// Logged after the update whatever row count it returned.
		logService.saveSystemLogInfo(sc, "二次授权金额修改", 11, null);
		return i;
	}

	@Override
	public List<PbPayUpperLimitDTO> loadayUpperLimitConfig(Session sc) throws Exception {
		String sql = "";
		List<PbPayUpperLimitDTO> list = null;
		// Mode 2 reads the rows of the session's organisation including SANEBANK_AMOUNT, mode 1
		// reads the BANK_ID 0 rows without it, and any other value throws; the mode is echoed back
		// as upperlimit_control_type.
		int controlType = PbParameters.getIntParameter("pb.trans.authorize.control");

		if (controlType == 2) {
			sql = "SELECT CONTROL_POINT," + controlType + " AS upperlimit_control_type,PAY_UPPERLIMIT_ID,BANK_ID,USER_TYPE,"
					+ "SANEBANK_AMOUNT,COMMONPAY_AMOUNT,CASHPAY_AMOUNT FROM PB_PAY_UPPERLIMIT WHERE BANK_ID=" + sc.getBelongOrgId();
			list = baseDAO.queryForList(sql, new ComplexMapper(PbPayUpperLimitDTO.class));
		} else if (controlType == 1) {
			sql = "SELECT CONTROL_POINT," + controlType + " AS upperlimit_control_type,PAY_UPPERLIMIT_ID,BANK_ID,USER_TYPE,"
					+ "COMMONPAY_AMOUNT,CASHPAY_AMOUNT from PB_PAY_UPPERLIMIT WHERE BANK_ID=0 ";
			list = baseDAO.queryForList(sql, new ComplexMapper(PbPayUpperLimitDTO.class));
		} else {
			throw new Exception("二次授权控制模式配置异常");
		}
		return list;
	}
}

/*
 * Reads and updates system parameters through an injected ParameterDAO. getParameterValue builds
 * on getParameterByKey and returns default_value, or null when no parameter matches. A DAO failure
 * becomes a CommonException that names the key.
 */
package grp.pt.common.bs;

import grp.pt.common.IParameterService;
import grp.pt.common.dao.ParameterDAO;
import grp.pt.common.model.Parameter;
import grp.pt.util.exception.CommonException;

/**
 * System parameters (gap_parameter). Keys are stored upper-cased, so lookups upper-case the key.
 */
public class ParameterService implements IParameterService {

	private ParameterDAO parameterDAO;

	public void setParameterDAO(ParameterDAO parameterDAO) {
		this.parameterDAO = parameterDAO;
	}

	public Parameter getParameterByKey(String key) {
		try {
			// A null key throws NullPointerException here, inside the try, so the catch turns it
			// into a CommonException.
			return parameterDAO.getParameterByKey(key.toUpperCase());
		} catch (Exception e) {
			throw new CommonException("", "参数[" + key + "]读取失败：" + e.getMessage(), e);
		}
	}

	public String getParameterValue(String key) {
		Parameter para = getParameterByKey(key);
		return para == null ? null : para.getDefault_value();
	}

	public void editParameter(Parameter para) {
		try {
			// Unlike the lookup, this passes the parameter to the DAO without changing its key.
			parameterDAO.updateParameter(para);
		} catch (Exception e) {
			throw new CommonException("", "参数[" + para.getPara_key() + "]保存失败：" + e.getMessage(), e);
		}
	}
}

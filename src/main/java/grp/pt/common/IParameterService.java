package grp.pt.common;

import grp.pt.common.model.Parameter;

/**
 * System parameter service (gap_parameter).
 */
public interface IParameterService {

	/** The parameter stored under key, or null. */
	public Parameter getParameterByKey(String key);

	/** The default value of the parameter stored under key, or null when there is none. */
	public String getParameterValue(String key);

	/**
	 * Takes no Session.
	 */
	public void editParameter(Parameter para);
}

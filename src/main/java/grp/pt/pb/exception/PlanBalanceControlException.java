/*
 * Business exception for plan amount adjustment failures; its single constructor passes an
 * exception code and a message to CommonException.
 */
package grp.pt.pb.exception;

import grp.pt.util.exception.CommonException;

/**
 * 
 * <p> 功能:  调整计划金额异常</p>
 */
public class PlanBalanceControlException extends CommonException{

	private static final long serialVersionUID = -4927154437205016739L;

	public PlanBalanceControlException(String exceptionCode, String message) {
		super(exceptionCode, message);
	}

}

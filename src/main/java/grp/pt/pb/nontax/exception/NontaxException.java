package grp.pt.pb.nontax.exception;

import grp.pt.pb.exception.BaseException;

public class NontaxException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NontaxException() {
	}

	/**
	 * 构造函数
	 * 
	 * @param msg
	 *            提示的消息
	 */
	public NontaxException(String msg) {
		super(msg);
	}

	/**
	 * 构造函数
	 * 
	 * @param Obj
	 */
	public NontaxException(Object Obj) {
		// The message is the argument's toString, so an enum constant yields "[code]msg". A null
		// argument throws NullPointerException.
		super(Obj.toString());
	}

	/**
	 * 构造函数
	 * 
	 * @param t
	 *            捕获的异常
	 */
	public NontaxException(Throwable t) {
		super(t);
	}

	/**
	 * 构造函数
	 * 
	 * @param msg
	 *            提示的消息
	 * @param t
	 *            捕获的异常
	 */
	public NontaxException(String msg, Throwable t) {
		super(msg, t);
	}

}

/*
 * Root unchecked exception of this package, plus a helper that reduces any exception to a short
 * text naming its deepest cause and one stack frame.
 */
package grp.pt.pb.exception;

public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException() {
	}

	public BaseException(String msg) {
		super(msg);
	}

	public BaseException(Throwable t) {
		super(t);
	}

	public BaseException(String msg, Throwable t) {
		super(msg, t);
	}

	/**
	 * Returns e's own message when it has no cause. Otherwise it walks getCause() down to the
	 * deepest cause and appends one frame: the first frame containing grp.pt.security.pbc, or the
	 * last frame when none matches.
	 */
	public static String getLastException(Exception e) {
		String constainStr = "grp.pt.security.pbc";
		Throwable throwable = e.getCause();
		if (throwable == null) {
			return e.getMessage();
		}
		while (true) {
			if (throwable.getCause() == null) {
				break;
			}
			throwable = throwable.getCause();

		}
		String caseStr = "";
		StackTraceElement[] stacks = throwable.getStackTrace();
		System.out.println(stacks.length);
		if (stacks != null && stacks.length > 0) {
			for (int i = 0; i < stacks.length; i++) {
				if (stacks[i] != null) {
					caseStr = stacks[i].toString();
				}
				if (caseStr.indexOf(constainStr) != -1) {
					break;
				}
			}
		}
		return throwable.toString() + "\r\n" + " at " + caseStr;
	}

}

/*
 * Exposes four native byte-array encryption and decryption calls backed by the GXCCB_SEC library,
 * which is loaded once when the class initializes.
 */
package com.symetor.gx;

public class Security {
	/*
	 * 接口对接所需要的加密方法
	 */

	public static native byte[] encrypt(byte[] text, byte[] key);

	public static native byte[] decrypt(byte[] text, byte[] key);

	public static native byte[] ENCRYPT(byte[] text, byte[] key);

	public static native byte[] DECRYPT(byte[] text, byte[] key);

	static {
		System.out.println(System.getProperty("java.library.path"));
		System.loadLibrary("GXCCB_SEC");
	}
}

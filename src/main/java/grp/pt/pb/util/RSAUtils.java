/*
 * Checks a division's license before use. It reads the file named after the division code from the
 * configured directory, rebuilds the signed text from two of its fields, verifies the signature
 * with the public key on the class path, and then checks the division code and the expiry date
 * against today. Each failed check throws a PbException with its own message. On success the
 * caller gets the whole days left as text.
 */
package grp.pt.pb.util;

import grp.pt.pb.exception.PbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * 财政 license 文件的 RSA 验签。
 * <p>
 * license 文件为参数 pb.license.path 所指目录下的 &lt;区划编码&gt;.lic，UTF-8 属性文件，含 admdiv_code、
 * expire_date（yyyy-MM-dd）与 sign：对 "admdiv_code=..." 与 "expire_date=..." 两行（以 \n 连接）的
 * SHA256withRSA 签名的 Base64。验签用的公钥为类路径上的 pb-license.pub（X.509 编码的 Base64），由发证方提供。
 */
public class RSAUtils {

	private static final String PUBLIC_KEY_RESOURCE = "/pb-license.pub";

	/**
	 * 校验区划的 license 文件：文件存在、签名有效、区划一致且未过期。
	 *
	 * @return 距到期的天数
	 * @throws PbException 任一项校验不通过
	 */
	public static String readFileAndVerify(String admdivCode) throws Exception {
		// The directory setting is checked first, so missing configuration gets its own message
		// rather than a file-not-found one.
		String dir = PbParameters.getStringParameter(PbParaConstant.PB_LICENSE_PATH);
		if (dir == null || dir.trim().length() == 0) {
			throw new PbException("未配置license文件路径（参数" + PbParaConstant.PB_LICENSE_PATH + "），财政【" + admdivCode
					+ "】license校验不通过！");
		}
		File file = new File(dir.trim(), admdivCode + ".lic");
		if (!file.isFile()) {
			throw new PbException("财政【" + admdivCode + "】的license文件不存在！");
		}
		Properties lic = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			// An explicit UTF-8 reader is used because Properties.load on a plain InputStream
			// decodes ISO-8859-1 and would garble Chinese values.
			lic.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		String code = lic.getProperty("admdiv_code");
		String expire = lic.getProperty("expire_date");
		String sign = lic.getProperty("sign");
		if (code == null || expire == null || sign == null) {
			throw new PbException("财政【" + admdivCode + "】的license文件格式错误！");
		}
		// The signed text is rebuilt from the parsed values, not taken from the raw file.
		// Comments, key order or extra keys in the file therefore do not affect the check, but any
		// change to either value breaks the signature.
		String content = "admdiv_code=" + code + "\nexpire_date=" + expire;
		if (!verify(content.getBytes("UTF-8"), sign.trim())) {
			throw new PbException("财政【" + admdivCode + "】的license文件签名无效！");
		}
		// This runs after the signature check, so a genuine license for another division is
		// reported as a mismatch rather than as a bad signature.
		if (!admdivCode.equals(code)) {
			throw new PbException("license文件的区划【" + code + "】与财政【" + admdivCode + "】不符！");
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing makes an impossible day, such as the 30th of February, throw
		// ParseException instead of rolling into the next month.
		f.setLenient(false);
		Date end = f.parse(expire.trim());
		// Formatting and reparsing cuts today to midnight, so whole calendar days are counted. An
		// expiry equal to today gives 0 and passes; an expiry of yesterday gives -1 and fails.
		Date today = f.parse(f.format(new Date()));
		long days = (end.getTime() - today.getTime()) / (24L * 3600 * 1000);
		if (days < 0) {
			throw new PbException("财政【" + admdivCode + "】的license文件已于" + expire + "到期！");
		}
		return String.valueOf(days);
	}

	private static boolean verify(byte[] content, String sign) throws Exception {
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initVerify(publicKey());
		s.update(content);
		try {
			// The signature is ASCII Base64, so ISO-8859-1 maps each character to one byte.
			// Malformed Base64 that makes the decoder throw IllegalArgumentException counts as an
			// invalid signature.
			return s.verify(Base64.decode(sign.getBytes("ISO-8859-1")));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * The key is read from the class path again on every verification.
	 */
	private static PublicKey publicKey() throws Exception {
		InputStream in = RSAUtils.class.getResourceAsStream(PUBLIC_KEY_RESOURCE);
		if (in == null) {
			throw new PbException("缺少license验签公钥，license校验不通过！");
		}
		byte[] key;
		try {
			// The file holds Base64 text, decoded with the MIME decoder so line breaks are
			// ignored.
			key = Base64.decode(IOUtils.toByteArray(in));
		} catch (IOException e) {
			throw new PbException("读取license验签公钥失败：" + e.getMessage());
		} finally {
			in.close();
		}
		// The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key.
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
	}
}

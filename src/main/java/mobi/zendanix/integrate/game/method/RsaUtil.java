/*
 * Two-way signature helper: sign turns raw bytes and a Base64 private key into a Base64 signature,
 * and verify checks a UTF-8 string against a Base64 signature and public key, so both ends must
 * sign exactly the same bytes.
 */
package mobi.zendanix.integrate.game.method;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA256withRSA; keys (PKCS#8 private, X.509 public) and signatures in Base64.
 */
public class RsaUtil {
	private static final String SIGN_ALGORITHM = "SHA256withRSA";

	public static String sign(byte[] data, String privateKey) throws Exception {
		// A key that isn't valid Base64 PKCS#8 RSA throws here, and the exception propagates to
		// the caller.
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initSign(key);
		signature.update(data);
		return Base64.encode(signature.sign());
	}

	public static boolean verifyData(byte[] data, String publicKey, String sign) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(publicKey)));
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initVerify(key);
		signature.update(data);
		// A well-formed signature that doesn't match returns false; a malformed key throws
		// instead.
		return signature.verify(Base64.decode(sign));
	}

	/**
	 * 验签，任何异常（空签名、坏公钥）都视为不通过
	 */
	public static boolean verify(String content, String sign, String publicKey) {
		try {
			return verifyData(content.getBytes("UTF-8"), publicKey, sign);
		} catch (Exception e) {
			return false;
		}
	}
}

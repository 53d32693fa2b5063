package cn.bralevia.kernel.util;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Base of the crypto helpers. Ciphertexts and signatures travel as hex strings.
 */
public abstract class CryptoUtil {

	/**
	 * Hex text to bytes, e.g. "0aff" gives {0x0a, 0xff}.
	 */
	protected static byte[] toBytes(String hex) throws DecoderException{
		return Hex.decodeHex(hex.toCharArray());
	}
}

package cn.bralevia.kernel.util;

import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public final class MD5Util {

	private MD5Util(){}

	/**
	 * Digest of the UTF-8 bytes of str.
	 */
	public static String getMD5(String str){
		return DigestUtils.md5Hex(str);
	}

	/**
	 * Digest of a fresh random UUID, so each call gives a new 32-character id.
	 */
	public static String randomMD5String(){
		return getMD5(UUID.randomUUID().toString());
	}
}

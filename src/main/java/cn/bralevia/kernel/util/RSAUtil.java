package cn.bralevia.kernel.util;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class RSAUtil extends CryptoUtil
{
	private static final String RSA = "RSA";

	private static final String algorithm = "SHA256withRSA";

	/** Provider that will be used for the RSA key and cipher functions */
	private static final Provider DEFAULT_PROVIDER;

	static{
		DEFAULT_PROVIDER = new BouncyCastleProvider();
	}
	
	public static KeyPair genKeys(String keyInfo) throws Exception
	{
		KeyPairGenerator keygen = KeyPairGenerator.getInstance(RSA, DEFAULT_PROVIDER); // 密钥对生成器
		SecureRandom random = new SecureRandom(); // 安全随机数
		random.nextBytes(new byte[20]); // 先由系统熵源完成自身播种
		random.setSeed(keyInfo.getBytes()); // 以指定内容keyInfo补充随机数种子
		keygen.initialize(2048, random); // 设定密钥生成器
		KeyPair kp = keygen.generateKeyPair(); // 生成密钥对
		return kp;
	}

	public static byte[] encrypt(String message, Key key) throws Exception
	{
		return encrypt(message.getBytes(), key);
	}

	/**
	 * 加密
	 * @param input
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] input, Key key) throws Exception
	{
		Cipher cipher = Cipher.getInstance(RSA, DEFAULT_PROVIDER);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(input);
	}

	public static byte[] decrypt(String message, Key key) throws Exception
	{
		return (decrypt(toBytes(message), key));
	}

	/**
	 * 解密
	 * @param input
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] input, Key key) throws Exception
	{
		Cipher cipher = Cipher.getInstance(RSA, DEFAULT_PROVIDER);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(input);
	}

	/**
	 * 私钥签名
	 * @param source
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static byte[] sign(byte[] source, PrivateKey key) throws Exception
	{
		Signature signetcheck = Signature.getInstance(algorithm); // 用指定的算法产生签名对象Signature
		signetcheck.initSign(key); // 用私钥对信息生成数字签名
		signetcheck.update(source);
		return signetcheck.sign();
	}

	public static byte[] sign(String message, PrivateKey key) throws Exception
	{
		return sign(message.getBytes(), key);
	}

	/**
	 * 校验数字签名
	 * @param message
	 *            需要验签的消息字符串形式
	 * @param signStr
	 *            字符串形式的验签
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static boolean verifySign(String message, String signStr, PublicKey key) throws Exception
	{
		if (message != null && signStr != null && key != null)
		{
			return verifySign(message.getBytes(), toBytes(signStr), key);
		}
		return false;
	}

	/**
	 * 校验数字签名
	 * @param data
	 * @param signature
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static boolean verifySign(byte[] data, byte[] signature, PublicKey key) throws Exception
	{
		Signature signetcheck = Signature.getInstance(algorithm); // 用指定的算法产生签名对象Signature
		signetcheck.initVerify(key); // 用公钥初始化签名
		signetcheck.update(data);
		return signetcheck.verify(signature); // 验证签名是否正常
	}
}

/*
 * Holds one RSA key pair, generated when the class loads and kept for the life of the JVM, and
 * decrypts hex-encoded ciphertext with its private key. The modulus and public exponent are also
 * exposed as hex strings. decryptJSString decrypts the same way, then reverses the resulting
 * characters.
 */
package cn.bralevia.util;

import cn.bralevia.kernel.util.RSAUtil;

import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;

public class RSAManager {

    /**
     * The eager singleton makes a new key pair on every JVM start, so ciphertext made with an
     * earlier run's public key cannot be decrypted.
     */
    public static final RSAManager rsaManager = new RSAManager();

    private final String modulus;
    private final String exponent;
    private final RSAPublicKey rsaPublicKey;
    private final RSAPrivateKey rsaPrivateKey;

    private RSAManager() {
        String modulus1;
        String exponent1;
        RSAPublicKey rsaPublicKey1;
        RSAPrivateKey rsaPrivateKey1;
        try {
            KeyPair keyPair = RSAUtil.genKeys(randomSeed());
            rsaPublicKey1 = (RSAPublicKey) keyPair.getPublic();
            // BigInteger.toByteArray can prepend a zero sign byte, so the hex modulus may begin
            // with "00".
            modulus1 = new String(Hex.encodeHex(rsaPublicKey1.getModulus().toByteArray()));
            exponent1 = new String(Hex.encodeHex(rsaPublicKey1.getPublicExponent().toByteArray()));
            rsaPrivateKey1 = (RSAPrivateKey) keyPair.getPrivate();
        } catch (Exception e) {
            // If generation fails, the keys stay null and the hex strings empty; the error is only
            // printed, so no exception leaves the constructor.
            rsaPublicKey1 = null;
            rsaPrivateKey1 = null;
            modulus1 = "";
            exponent1 = "";
            e.printStackTrace();
        }
        this.modulus = modulus1;
        this.exponent = exponent1;
        this.rsaPublicKey = rsaPublicKey1;
        this.rsaPrivateKey = rsaPrivateKey1;
    }

    private static String randomSeed() {
        // 32 bytes from SecureRandom become a 64-character hex seed for RSAUtil.genKeys.
        byte[] seed = new byte[32];
        new SecureRandom().nextBytes(seed);
        return new String(Hex.encodeHex(seed));
    }

    public String getExponent() {
        return exponent;
    }

    public String getModulus() {
        return modulus;
    }

    public RSAPublicKey getRsaPublicKey() {
        return rsaPublicKey;
    }

    public RSAPrivateKey getRsaPrivateKey() {
        return rsaPrivateKey;
    }

    public String decryptString(String encrypttext) {
        try {
            // Null input, non-hex characters or an odd length throw here; the catch block then
            // makes the method return an empty string.
            byte[] en_data = Hex.decodeHex(encrypttext.toCharArray());
            byte[] data = RSAUtil.decrypt(en_data, rsaPrivateKey);
            // The decrypted bytes are decoded with the platform default charset.
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public String decryptJSString(String encrypttext) {
        String data = decryptString(encrypttext);
        return StringUtils.reverse(data);
    }
}

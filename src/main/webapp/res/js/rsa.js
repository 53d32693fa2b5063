/**
 * The password as the server decrypts it (RSAManager.decryptJSString): hex of raw RSA over the
 * reversed text, with the page's public key (modulus and exponent in hex).
 */
function rsaEncrypt(text, modulus, exponent){
	var bytes = new TextEncoder().encode(text.split('').reverse().join(''));
	var m = 0n, n = BigInt('0x' + modulus), e = BigInt('0x' + exponent), r = 1n;
	for (var i = 0; i < bytes.length; i++) { m = (m << 8n) + BigInt(bytes[i]); }
	for (m = m % n; e > 0n; e >>= 1n) {
		if (e & 1n) { r = r * m % n; }
		m = m * m % n;
	}
	var hex = r.toString(16);
	return hex.length % 2 ? '0' + hex : hex;
}

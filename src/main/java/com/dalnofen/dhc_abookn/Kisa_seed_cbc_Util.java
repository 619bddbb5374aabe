package com.dalnofen.dhc_abookn;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * KISA SEED in CBC mode with PKCS#7 padding. Plain text is UTF-8, cipher text is Base64 on one line.
 * The app and its server share the fixed key and IV below.
 */
public class Kisa_seed_cbc_Util {
	private static final byte[] KEY = { (byte) 0x4b, (byte) 0x1d, (byte) 0x93, (byte) 0x27, (byte) 0xe5, (byte) 0x60,
			(byte) 0xa8, (byte) 0x3c, (byte) 0x71, (byte) 0xf2, (byte) 0x0e, (byte) 0xb9, (byte) 0x56, (byte) 0xc4,
			(byte) 0x8d, (byte) 0x12 };
	private static final byte[] IV = { (byte) 0x26, (byte) 0x9a, (byte) 0x5f, (byte) 0x03, (byte) 0xd7, (byte) 0x48,
			(byte) 0xbe, (byte) 0x61, (byte) 0x15, (byte) 0xec, (byte) 0x39, (byte) 0x84, (byte) 0x70, (byte) 0xab,
			(byte) 0x2f, (byte) 0xc6 };

	// One pass of SEED-CBC over the whole input, padding added or removed.
	private static byte[] seed(boolean encrypt, byte[] in) throws InvalidCipherTextException {
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()),
				new PKCS7Padding());
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(KEY), IV));
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int len = cipher.processBytes(in, 0, in.length, out, 0);
		len += cipher.doFinal(out, len);
		return Arrays.copyOf(out, len);
	}

	public static String getEncryptCipherText(String plain) throws UnsupportedEncodingException {
		try {
			return Base64.getEncoder().encodeToString(seed(true, plain.getBytes("UTF-8")));
		} catch (InvalidCipherTextException e) {
			// Padding on the way in cannot fail.
			throw new IllegalStateException(e);
		}
	}

	// Bad input (empty, not Base64, wrong length or padding) gives "".
	public static String getOriginalString3(String cipherText) {
		try {
			byte[] in = Base64.getDecoder().decode(cipherText.trim());
			if (in.length == 0)
				return "";
			return new String(seed(false, in), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

/*
 * Passes strings to Kisa_seed_cbc_Util: sencrypt to getEncryptCipherText, while sdecrypt and
 * sdecryptutf both call getOriginalString3, so they behave alike.
 */
package com.dalnofen.dhc_abookn;

import java.io.UnsupportedEncodingException;

public class kisa {
	public kisa()
	{
		
	}


	public String sencrypt(String plain)throws UnsupportedEncodingException {
		return Kisa_seed_cbc_Util.getEncryptCipherText(plain);
	}

	public String sdecrypt(String cipherText)throws UnsupportedEncodingException {
		return Kisa_seed_cbc_Util.getOriginalString3(cipherText);
	}
	
	public String sdecryptutf(String cipherText)throws UnsupportedEncodingException {
		return Kisa_seed_cbc_Util.getOriginalString3(cipherText);
	}	
}

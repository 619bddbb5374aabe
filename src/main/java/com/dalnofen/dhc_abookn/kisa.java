package com.dalnofen.dhc_abookn;

import java.io.UnsupportedEncodingException;

/**
 * Thin wrapper over Kisa_seed_cbc_Util that turns request JSON into ciphertext text and reply text
 * back into JSON.
 */
public class kisa {
	public kisa()
	{
		
	}


	public String sencrypt(String ss)throws UnsupportedEncodingException {
		String encout = "";
		String encin = ss;
		encout = Kisa_seed_cbc_Util.getEncryptCipherText(encin);		
		return encout;		
	}

	public String sdecrypt(String ss)throws UnsupportedEncodingException {
		String encout = "";
		encout =Kisa_seed_cbc_Util.getOriginalString3(ss);	
		return encout;		
	}
	
	/**
	 * Makes the same call as sdecrypt, so both return the same result.
	 */
	public String sdecryptutf(String ss)throws UnsupportedEncodingException {
		String encout = "";
		encout =Kisa_seed_cbc_Util.getOriginalString3(ss);
		return encout;		
	}	
}

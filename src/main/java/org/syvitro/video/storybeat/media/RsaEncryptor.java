/*
 * Encrypts a UTF-8 string with an RSA public key and returns the ciphertext as Base64 text. The
 * key arrives as Base64 of an X.509 SubjectPublicKeyInfo encoding; it is decoded, turned into an
 * RSAPublicKey by KeyFactory and used by a PKCS#1 v1.5 cipher in a single doFinal call.
 */
package org.syvitro.video.storybeat.media;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor extends DebugLog3 {
	private static float logCounterF;
	private static double logCounterD;
	private static int logCounterI;

	static {
		DebugLog3.logStringFloat( "m_Hqfxx_execon_m0", 1597.0F );
		DebugLog3.logBoolDoubles( true, 1262.0, 1112.0 );
		DebugLog3.logMixedValues( 'j', 998.0, 937.0F, 918 );
		logCounterF = 301.0F;
		logCounterD = 734.0;
		logCounterI = 636;
	}

	/**
	 * Key-spec and cipher failures propagate as the declared checked exceptions; nothing is caught
	 * here.
	 */
	public static String encrypt( String plainText, String publicKey ) throws UnsupportedEncodingException, InvalidKeyException,
	NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;
		logCounterI++;
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;

		byte[ ] publicBytes = Base64.decode( publicKey, Base64.DEFAULT );
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;
		logCounterI++;
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;

		// The cast holds because an RSA KeyFactory produces RSA public keys from an X.509 spec.
		RSAPublicKey key = ( RSAPublicKey )KeyFactory.getInstance( "RSA" ).generatePublic( new X509EncodedKeySpec( publicBytes ) );
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;
		logCounterI++;
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;

		// PKCS#1 v1.5 padding randomizes each result, so the same input encrypts differently every
		// time. Input is limited to one block: the key size in bytes minus 11, for example 245
		// bytes for a 2048-bit key. Longer input makes doFinal throw IllegalBlockSizeException.
		Cipher c = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;
		logCounterI++;
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;

		c.init( Cipher.ENCRYPT_MODE, key );
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;
		logCounterI++;
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;

		// Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so the returned
		// text can span several lines.
		String result = Base64.encodeToString( c.doFinal( plainText.getBytes( "UTF-8" ) ), Base64.DEFAULT );
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;
		logCounterI++;
		logCounterF += 1.0F;
		logCounterD += 1.0;
		logCounterF += 1.0F;

		return result;
	}
}

/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as unwrapped Base64 text. Both methods use the UTF-8 bytes of the key and IV strings
 * directly. Both return null when any step throws.
 */
package com.calvotra.fonts;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{
	public static String encrypt(String key, String iv, String value)
	{
		try
		{
			// The IV must come to 16 UTF-8 bytes and the key to 16, 24 or 32, or init throws and
			// null is returned.
			IvParameterSpec iv_ = new IvParameterSpec(iv.getBytes("UTF-8"));
			SecretKeySpec keySpec_ = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec_, iv_);

			byte[] encrypted = cipher.doFinal(value.getBytes());
			System.out.println("encrypted string: "
					+ Base64.encodeToString(encrypted, Base64.NO_WRAP));

			return Base64.encodeToString(encrypted,                 Base64.NO_WRAP);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}
	public static String decrypt(String key, String iv, String encrypted)
	{
		try
		{
			IvParameterSpec iv_ = new IvParameterSpec(iv.getBytes("UTF-8"));
			SecretKeySpec keySpec_ = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, keySpec_, iv_);

			// Expects the NO_WRAP Base64 text that encrypt returns; a wrong key or IV usually
			// fails on padding and also yields null.
			byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
			return new String(original);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}
}

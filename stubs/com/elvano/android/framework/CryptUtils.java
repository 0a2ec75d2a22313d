package com.elvano.android.framework;

import com.elvano.android.framework.crypt.Base64;

/**
 * Stand-in for the maker's crypt library (com.elvano.android.framework, not part of this program):
 * the Base64 helper the callers use, the same encoding as crypt.Base64.
 */
public class CryptUtils {

	public static String base64Encode(byte[] data) {
		return Base64.encode(data);
	}
}

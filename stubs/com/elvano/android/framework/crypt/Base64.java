package com.elvano.android.framework.crypt;

/**
 * Stand-in for the maker's crypt library (com.elvano.android.framework, not part of this program):
 * standard Base64 (RFC 4648 alphabet, padded, no line breaks) over java.util.Base64. decode skips
 * line breaks and other characters outside the alphabet.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}

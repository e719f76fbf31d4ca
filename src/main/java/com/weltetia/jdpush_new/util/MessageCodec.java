/*
 * Base64-encodes UTF-8 text on one line and decodes it back. The three-argument decode also closes
 * the given socket when a body from the connection fails to decode.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;
import android.util.Base64;

import com.weltetia.jdpush_new.log.Log;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * The encoding of frame bodies on the wire and of text columns in the database: Base64 of the
 * UTF-8 bytes. null stays null.
 */
public class MessageCodec {
	private static final String TAG = "MessageCodec";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		// NO_WRAP keeps the output free of line breaks.
		return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
	}

	/**
	 * null for null or for text that is not in the encoding.
	 */
	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Base64.decode throws IllegalArgumentException for bad input, which is logged and
			// turned into null.
			return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "decode failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Decodes a body read from the push connection. A body that is not in the encoding means the
	 * stream is out of step, so the socket is closed and the connection starts again.
	 */
	public static String decode(String text, Context context, Socket socket) {
		String result = decode(text);
		// A null input is passed through and not treated as out of step; only real decode failures
		// close the socket.
		if (result == null && text != null && socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return result;
	}
}

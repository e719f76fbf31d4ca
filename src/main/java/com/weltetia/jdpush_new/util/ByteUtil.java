/*
 * Converts a short to two big-endian bytes and back: 2100 is 0x0834, giving the bytes 0x08 and
 * 0x34.
 */
package com.weltetia.jdpush_new.util;

/**
 * Big-endian conversion of the frame's 2-byte length and command fields.
 */
public class ByteUtil {

	public static short toShort(byte[] b) {
		return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}

	public static byte[] toBytes(short s) {
		return new byte[] { (byte) (s >> 8), (byte) s };
	}
}

/*
 * Little-endian byte helpers for the protocol. The readers build every larger value from
 * read2Byte, so a byte outside the array counts as 0 instead of throwing, while the writers index
 * the array directly and need room for every byte. Strings are two bytes per char, low byte first,
 * ended by a zero char.
 */
package com.jalvaza.doudizhu.core;

/**
 * 协议字节工具: 整数为小端序, 字符串为 wchar (UTF-16LE)。
 * 越界或空数组读到的字节按 0 处理。
 */
public final class Utility {

	/** 无符号小端 2 字节 */
	public static int read2Byte(byte[] b, int pos) {
		if (b == null || pos < 0) {
			return 0;
		}
		// Each byte is masked to 0..255 before shifting so a negative byte doesn't sign-extend;
		// e.g. bytes 0x34, 0x12 give 0x1234, and a pos at the last index yields only the low byte.
		return (pos < b.length ? b[pos] & 0xFF : 0) | (pos + 1 < b.length ? (b[pos + 1] & 0xFF) << 8 : 0);
	}

	/** 有符号小端 4 字节 */
	public static int read4Byte(byte[] b, int pos) {
		// The high half shifted by 16 puts the top byte into bit 31, so bytes FF FF FF FF read as
		// -1.
		return read2Byte(b, pos) | read2Byte(b, pos + 2) << 16;
	}

	/** 4 字节有符号值扩展为 long */
	public static long getLong(byte[] b, int pos) {
		return read4Byte(b, pos);
	}

	/** 小端 8 字节 IEEE-754 double */
	public static double byteToDouble(byte[] b, int pos) {
		// The low word is masked to 32 bits before the OR; otherwise its sign bits would overwrite
		// the high word.
		return Double.longBitsToDouble((read4Byte(b, pos) & 0xFFFFFFFFL) | (long) read4Byte(b, pos + 4) << 32);
	}

	public static void write2byte(byte[] b, int v, int pos) {
		b[pos] = (byte) v;
		b[pos + 1] = (byte) (v >> 8);
	}

	public static void write4byte(byte[] b, long v, int pos) {
		// Only the low 4 bytes of v are written; higher bits are dropped.
		for (int i = 0; i < 4; i++) {
			b[pos + i] = (byte) (v >> (8 * i));
		}
	}

	/** {低, 高} 两字节无符号 */
	public static int readFrom2Byte(byte[] two) {
		return read2Byte(two, 0);
	}

	/** 返回 {高, 低}, 调用者自行换成网络顺序 */
	public static byte[] build2ByteArray(int v) {
		// The order is high then low, the reverse of readFrom2Byte; e.g. 0x1234 gives {0x12,
		// 0x34}.
		return new byte[] { (byte) (v >> 8), (byte) v };
	}

	/** 写入 UTF-16LE, 到数组末尾为止; 结束符由调用者的零填充提供 */
	public static void stringToWcharUnicodeBytes(String s, byte[] b, int pos) {
		if (s == null || b == null) {
			return;
		}
		// Stops as soon as a whole char no longer fits, so a long string is cut off without a
		// terminator.
		for (int i = 0; i < s.length() && pos + 2 * i + 1 < b.length; i++) {
			char c = s.charAt(i);
			b[pos + 2 * i] = (byte) c;
			b[pos + 2 * i + 1] = (byte) (c >> 8);
		}
	}

	/** 读 UTF-16LE, 遇 0 结束; len > 0 时最多读 len 字节 */
	public static String wcharUnicodeBytesToString(byte[] b, int pos, int len) {
		if (b == null || pos < 0) {
			return "";
		}
		int end = b.length;
		// len can only shorten the read, never reach past the array; a len of 0 or less reads
		// until the end or a zero char.
		if (len > 0 && pos + len < end) {
			end = pos + len;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = pos; i + 1 < end; i += 2) {
			char c = (char) ((b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8);
			if (c == 0) {
				break;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static String bytesToHexString(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
		}
		return sb.toString();
	}

	public static String byteToHexStr(byte[] b) {
		return b == null ? "" : CipherMachine.byteToHexStr(b);
	}
}

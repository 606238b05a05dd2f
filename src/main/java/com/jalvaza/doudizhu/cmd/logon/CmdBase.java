/*
 * Base for fixed-layout packet bodies. Each subclass writes its fields into, or reads them from, a
 * shared byte array starting at pos and returns the byte count so the caller can advance. Static
 * helpers decode one typed value or turn a string into a lowercase-hex MD5 digest.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.core.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class CmdBase {
	public static final int BYTE = 1;
	public static final int WORD = 2;
	public static final int DWORD = 3;
	public static final int FLOAT = 4;
	public static final int DOUBLE = 5;
	public static final int LONG = 6;
	public static final int LONGLONG = 7;
	public static final int STRING = 8;
	
	/**
	 * Returns the number of bytes written; receive-only subclasses return 0.
	 */
	public abstract int writeToByteArray(byte[] data, int pos);

	public abstract int readFromByteArray(byte[] data, int pos);

	public CmdBase() {
	}

	/**
	 * Parses during construction. Subclass field initializers run after this call and overwrite
	 * anything it set.
	 */
	public CmdBase(byte[] data, int pos) {
		readFromByteArray(data, pos);
	}

	/**
	 * Returns a boxed value that the caller must cast to the matching type, and length is used
	 * only for STRING. FLOAT and any unlisted type leave the Integer -1.
	 */
	public static final Object read(byte[] src, int srcpos, int length,
			int DataType) {
		Object iRet = -1;

		switch (DataType) {
		case BYTE:
			iRet = src[srcpos];
			break;
		case WORD:
			iRet = Utility.read2Byte(src, srcpos);
			break;
		case DWORD:
			iRet = Utility.read4Byte(src, srcpos);
			break;
		case FLOAT:
			break;
		case DOUBLE:
			iRet = Utility.byteToDouble(src, srcpos);
			break;
		case LONGLONG:
			iRet = Utility.getLong(src, srcpos);
			break;
		// LONG and LONGLONG decode the same way.
		case LONG:
			iRet = Utility.getLong(src, srcpos);
			break;
		case STRING:
			iRet = Utility.wcharUnicodeBytesToString(src, srcpos, length);
			break;
		}
		return iRet;
	}
	
	/* 将密码转为md5 */
	public static final String changeToMD5(String SrcString) {
		// Null or empty input yields an empty string instead of a digest.
		if (null != SrcString && !SrcString.equals("")) {
			// getBytes() encodes with the platform default charset.
			return toMd5(SrcString.getBytes());
		} else {
			return "";
		}
	}
	
	/* 获取md5的字符串摘要 */
	private static String toMd5(byte[] bytes) {
		try {
			final MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(bytes);
			byte[] messageDigest = algorithm.digest();
			return toHexString(messageDigest, "0");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5, so this branch is not reached in
			// practice.
			throw new RuntimeException(e);
		}
	}

	/* 将字节数组转为十六进制字符串 */
	private static String toHexString(byte[] bytes, String separator) {
		StringBuffer ret = new StringBuffer("");

		// Integer.toHexString sign-extends negative bytes, so (byte)0x9a gives "ffffff9a" and only
		// the last two digits are kept. A small value such as 0x0a gives "a", and the separator is
		// prepended as padding to make "0a".
		for (byte buf : bytes) {
			String str = Integer.toHexString(buf);
			if (str.length() < 2) {
				ret.append(separator + str);
			} else {
				ret.append(str.substring(str.length() - 2));
			}

		}
		return new String(ret);
	}
}

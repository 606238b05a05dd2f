/*
 * Static helpers for Android external storage: its root path with a trailing slash, its free bytes
 * from StatFs, and a check that the free space exceeds one megabyte.
 */
package com.jalvaza.doudizhu.framework.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 本类定义了几个SDCard相关的有用方法: -获取外部存储路径 -获取可用存储空间
 */
public class SDCardUtil {
	/*最小可用空间*/
	private static final long ACCEPTABLE_LEFT_SPACE = 1024*1024*1;
	
	/**
	 * 得到外部存储目录
	 * 
	 * @return String
	 */
	public static String getExternalStorageDirectory() {
		String path = null;
		File file = Environment.getExternalStorageDirectory();
		// Concatenating the File appends its path, so /sdcard becomes /sdcard/.
		path = file + "/";
		return path;
	}

	/**
	 * 得到外部储存设备的可用存储空间（Byte）
	 * 
	 * @return long
	 */
	public static long getAvailableSpace() {
		String path = Environment.getExternalStorageDirectory().getPath();
		StatFs stat = new StatFs(new File(path).getPath());
		final long BlockSize = stat.getBlockSize();
		// Four blocks are held back: with 4096-byte blocks and 1000 free, the result is 4096 × 996
		// = 4079616.
		return BlockSize * (stat.getAvailableBlocks() - 4L);
	}
	
	/**
	 * 判断可用空间是否足够
	 */
	public static boolean isSpaceEnough()
	{
		// The test is strict, so exactly 1048576 bytes counts as not enough.
		return (getAvailableSpace() > ACCEPTABLE_LEFT_SPACE) ? true : false;
	}
}

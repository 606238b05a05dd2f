/*
 * Holds shared app-wide values: table counts, XML and encoding strings, message-action codes,
 * separators and turn time limits in seconds.
 */
package com.jalvaza.doudizhu.common;

/**
 * @description  常量
 * 
 */
public class Constants {

	/**
	 * TABLES and DEFAULT_TABLES are not final, so any code can change them at run time; every
	 * other value here is a compile-time constant.
	 */
	public  static int TABLES = 20;
	public  static int DEFAULT_TABLES = 10;
	/**
	 * Xml Head
	 */
	public static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";

	/** Encode */
	public static final String ENCODE = "utf-8";

	public static final String COMMAND = "cmd";

	/**
	 * SEND, NOSEND, RECHOOSE and TITLE are the distinct codes 0 to 3.
	 */
	public static final int SEND = 0;

	public static final int NOSEND = 1;

	public static final int RECHOOSE = 2;

	public static final int TITLE = 3;

	/**
	 * Buffer Length
	 */
	public static final int BUFFER_LENGTH = 1024;

	/***** 短消息处理 ****************************************************************/

	/** 短消息多图动画 */
	public static final int SHORT_MESSAGE_ANIMATION = 1;

	public static final String EQUAL = "=";

	public static final String AND = "&";

	/**
	 * Pick self card seconds
	 *
	 */
	public static final int PICK_SECONDS = 20;

	/**
	 * Play card seconds
	 *
	 */
	public static final int PLAY_SECONDS = 30;
	
	public static final String SPF_NAME_MUSIC = "spf_name_music";
	
	public static final String COMMA = ",";
}

/*
 * Read-only record of a network tool event, holding an int type code and two strings, cutline and
 * info, that OnNetworkToolsEventListener callbacks receive.
 */
package com.jalvaza.doudizhu.framework.listener;

/**
 * Network Tools Event
 */
public class NetworkToolsEvent {
	/** 网络错误 */
	public static final int TYPE_ERROR_OCCUR = 0;
	/** 开始下载 */
	public static final int TYPE_START_DOWNlOAD = 101;
	/** 下载完成 */
	public static final int TYPE_DOWNLOAD_COMPLETE = 102;
	/** SDCARD可用空间不够 */
	public static final int TYPE_NO_ENOUGH_SPACE = 104;
	/** 下载的文件已经存在 */
	public static final int TYPE_FILE_EXISTS = 105;
	/** 下载的文件大小改变 */
	public static final int TYPE_DOWNLOAD_FILE_SIZE_CHANGE = 103;
	/** 内部存储空间不够 */
	public static final int TYPE_NO_ENOUGH_SPACE_INTERNALSTORAGE = 106;
	/**
	 * The only constructor always overwrites this default, and it accepts any int, not only the
	 * TYPE_ constants.
	 */
	private int type = TYPE_ERROR_OCCUR;
	private String cutline;
	private String info;

	public NetworkToolsEvent(int type, String cutline, String info) {
		this.type = type;
		this.cutline = cutline;
		this.info = info;
	}

	public int getType() {
		return type;
	}

	public String getCutline() {
		return cutline;
	}

	public String getInfo() {
		return info;
	}
}

/*
 * Holds a version's state and download url; state can be set but is never read back here.
 */
package com.jalvaza.entity;

/**
 * 版本信息 (state, 下载地址 url)。
 */
public class VersionEntity {

	private String state;
	private String url;

	public void setState(String state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}

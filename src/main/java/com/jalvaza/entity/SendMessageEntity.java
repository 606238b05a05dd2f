/*
 * Plain bean holding dwUserIDFrom, dwUserIDTo and szContent as private Strings, reachable only
 * through getters and setters; nothing is parsed or checked.
 */
package com.jalvaza.entity;

public class SendMessageEntity {
	private String dwUserIDFrom;
	private String dwUserIDTo;
	private String szContent;
	
	
	
	public String getDwUserIDFrom() {
		return dwUserIDFrom;
	}
	public void setDwUserIDFrom(String dwUserIDFrom) {
		this.dwUserIDFrom = dwUserIDFrom;
	}
	public String getDwUserIDTo() {
		return dwUserIDTo;
	}
	public void setDwUserIDTo(String dwUserIDTo) {
		this.dwUserIDTo = dwUserIDTo;
	}
	public String getSzContent() {
		return szContent;
	}
	public void setSzContent(String szContent) {
		this.szContent = szContent;
	}
	
	
	
}

/*
 * Serializable value holder for one mail record: id, timestamp, title, content and a read-state
 * byte. Each field has its own getter and setter, and the accessor names keep the field prefixes
 * as they stand, such as getlDate for lDate and getCbReaded for cbReaded.
 */
package com.jalvaza.entity;

import java.io.Serializable;

public class SystemMailEntity implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private long dwMailID;		//邮件Id
	private long lDate;			//邮件时间，电子邮件为发送邮件时间，系统邮件为生成邮件时间
	private String szTitle;		//邮件标题
	private String szContent;	//邮件内容
	private byte cbReaded;		//读邮件状态 
	
	public long getDwMailID() {
		return dwMailID;
	}
	public void setDwMailID(long dwMailID) {
		this.dwMailID = dwMailID;
	}
	public long getlDate() {
		return lDate;
	}
	public void setlDate(long lDate) {
		this.lDate = lDate;
	}
	public String getSzTitle() {
		return szTitle;
	}
	public void setSzTitle(String szTitle) {
		this.szTitle = szTitle;
	}
	public String getSzContent() {
		return szContent;
	}
	public void setSzContent(String szContent) {
		this.szContent = szContent;
	}
	public byte getCbReaded() {
		return cbReaded;
	}
	public void setCbReaded(byte cbReaded) {
		this.cbReaded = cbReaded;
	}
	
	
}

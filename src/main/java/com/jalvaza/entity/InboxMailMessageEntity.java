/*
 * Bean for one received mail: id, sender id and name, body text, creation time as a string and a
 * read flag, each behind a getter and setter that only store or return the field.
 */
package com.jalvaza.entity;

public class InboxMailMessageEntity {
	/**
	 * Only the id is a long and only the read flag a byte; every other field, the time included,
	 * is kept as text.
	 */
	private long dwMailID;// 邮件id
	private String szSendid;// 发件人的id（这里系统发的邮件notice）
	private String szSendname;// 发件人名字
	private String szMessage;// 邮件内容
	private String create_time;// 邮件时间
	private byte bIsRead;// 1表示已读0是未读取

	public long getDwMailID() {
		return dwMailID;
	}

	public void setDwMailID(long dwMailID) {
		this.dwMailID = dwMailID;
	}

	public String getSzSendid() {
		return szSendid;
	}

	public void setSzSendid(String szSendid) {
		this.szSendid = szSendid;
	}

	public String getSzSendname() {
		return szSendname;
	}

	public void setSzSendname(String szSendname) {
		this.szSendname = szSendname;
	}

	public String getSzMessage() {
		return szMessage;
	}

	public void setSzMessage(String szMessage) {
		this.szMessage = szMessage;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public byte getbIsRead() {
		return bIsRead;
	}

	public void setbIsRead(byte bIsRead) {
		this.bIsRead = bIsRead;
	}
}

/*
 * Bean for one sent mail: id, recipient id and name, body and creation time as a string, with
 * getters and setters that just store or return each field; unlike the inbox bean it has no read
 * flag.
 */
package com.jalvaza.entity;

public class OutboxMailMessageEntity {
	private long dwMailID;// 邮件id
	private String szTouid;// 收件人的id
	private String szToName;// 收件人名字
	private String szMessage;// 邮件内容
	private String create_time;// 邮件时间

	public long getDwMailID() {
		return dwMailID;
	}

	public void setDwMailID(long dwMailID) {
		this.dwMailID = dwMailID;
	}

	public String getSzTouid() {
		return szTouid;
	}

	public void setSzTouid(String szTouid) {
		this.szTouid = szTouid;
	}

	public String getSzToName() {
		return szToName;
	}

	public void setSzToName(String szToName) {
		this.szToName = szToName;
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
}

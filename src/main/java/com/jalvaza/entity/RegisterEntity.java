/*
 * Mutable bean of registration fields. Each field is public and also has a getter/setter pair, so
 * direct access and the accessors read and write the same storage.
 */
package com.jalvaza.entity;

public class RegisterEntity
{
	public int wWhereDown;
	/**
	 * Stored as a long, unlike the int and byte fields around it.
	 */
	public long lPlazaVersion;
	/**
	 * A Java byte, so callers must cast values outside -128 to 127, and those values wrap.
	 */
	public byte cbDeviceType;
	public String szVerify;
	public String szLoginPass;
	public String szInsurePass;
	public int wFaceID;
	public byte cbGender;
	public String szAccounts;
	public String szNickName;

	/**
	 * Accessor names keep the field's lower-case prefix (getwWhereDown, not getWWhereDown), so
	 * callers must use these exact spellings.
	 */
	public int getwWhereDown()
	{
		return wWhereDown;
	}

	public void setwWhereDown(int wWhereDown)
	{
		this.wWhereDown = wWhereDown;
	}
	
	public String getSzVerify() {
		return szVerify;
	}

	public void setSzVerify(String szVerify) {
		this.szVerify = szVerify;
	}
	
	public long getlPlazaVersion() {
		return lPlazaVersion;
	}

	public void setlPlazaVersion(long lPlazaVersion) {
		this.lPlazaVersion = lPlazaVersion;
	}

	public byte getCbDeviceType() {
		return cbDeviceType;
	}

	public void setCbDeviceType(byte cbDeviceType) {
		this.cbDeviceType = cbDeviceType;
	}

	public String getSzLoginPass() {
		return szLoginPass;
	}

	public void setSzLoginPass(String szLoginPass) {
		this.szLoginPass = szLoginPass;
	}

	public String getSzInsurePass() {
		return szInsurePass;
	}

	public void setSzInsurePass(String szInsurePass) {
		this.szInsurePass = szInsurePass;
	}

	public int getwFaceID() {
		return wFaceID;
	}

	public void setwFaceID(int wFaceID) {
		this.wFaceID = wFaceID;
	}

	public byte getCbGender() {
		return cbGender;
	}

	public void setCbGender(byte cbGender) {
		this.cbGender = cbGender;
	}

	public String getSzAccounts() {
		return szAccounts;
	}

	public void setSzAccounts(String szAccounts) {
		this.szAccounts = szAccounts;
	}

	public String getSzNickName() {
		return szNickName;
	}

	public void setSzNickName(String szNickName) {
		this.szNickName = szNickName;
	}
}

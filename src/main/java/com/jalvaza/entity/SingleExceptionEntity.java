/*
 * Adds exceptionCmd and msg strings to the inherited pid and cmd, with setters that assign without
 * any checks.
 */
package com.jalvaza.entity;

public class SingleExceptionEntity extends SingleParentEntity {
	private static final long serialVersionUID = 1L;
	
	
public void setExceptionCmd(String exceptionCmd) {
	this.exceptionCmd = exceptionCmd;
}
public void setMsg(String msg) {
	this.msg = msg;
}
	public String exceptionCmd;
	
	public String msg;
}

/*
 * Serializable base holding pid and cmd strings; SingleExceptionEntity, SinglePlayCardEntity and
 * SingleStartGameEntity inherit them.
 */
package com.jalvaza.entity;

import java.io.Serializable;

public class SingleParentEntity implements Serializable{
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	private static final long serialVersionUID = 1L;
	
	public String pid;
	
	public String cmd;
	
}

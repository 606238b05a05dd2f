/*
 * Serializable base holding the pid and cmd strings shared by the entities that extend it.
 */
package com.jalvaza.entity;

import java.io.Serializable;

public class ParentEntity  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String pid;
	public String cmd;
	
	
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	
}

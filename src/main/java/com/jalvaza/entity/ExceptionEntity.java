/*
 * Adds the failing command name and a message text to the pid and cmd inherited from ParentEntity.
 */
package com.jalvaza.entity;

public class ExceptionEntity extends ParentEntity {

	private static final long serialVersionUID = 1L;
		public String exceptionCmd;
		public String msg;
		public void setExceptionCmd(String exceptionCmd) {
			this.exceptionCmd = exceptionCmd;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		
		
		
}

/*
 * Pairs a command string with an untyped payload; serializing it succeeds only if the payload is
 * serializable too.
 */
package com.jalvaza.entity;

import java.io.Serializable;

/**
 * 封装用于界面通信的类
 * 
 * @Package com.jalvaza.entity
 * @ClassName: HandlerMessage
 * 
 * 
 */
public class HandlerMessage  implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cmd;
	public Object object;
}

/*
 * Serializable pair of a cmd string and an untyped Object payload.
 */
package com.jalvaza.entity;

import java.io.Serializable;

public class SingleHandlerMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	public String cmd;
	public Object object;
}

/*
 * Serializable wrapper around one String payload field named data.
 */
package com.jalvaza.entity;

import java.io.Serializable;

public class SendMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	public String data;
}

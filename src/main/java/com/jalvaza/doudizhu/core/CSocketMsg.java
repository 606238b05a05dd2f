/*
 * Holds one socket message: main command ID, sub command ID and payload bytes.
 */
package com.jalvaza.doudizhu.core;

public class CSocketMsg {
	public int nMainCMDID;

	public int nSubCMDID;

	public byte[] vBuffer;
}

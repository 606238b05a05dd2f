/*
 * Plain holder with the same four size fields as Screen.
 */
package com.jalvaza.doudizhu.activity;

public class SingleScreen {
	public int x_width;
	public int y_height;
	public int half_x;
	public int half_y;
}

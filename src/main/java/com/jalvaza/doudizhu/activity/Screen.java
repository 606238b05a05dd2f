/*
 * Plain holder for screen width, height and their half values.
 */
package com.jalvaza.doudizhu.activity;

public class Screen{
	public int x_width;
	public int y_height;
	public int half_x;
	public int half_y;
}

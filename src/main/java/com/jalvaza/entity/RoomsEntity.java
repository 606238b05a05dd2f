/*
 * Room list plus error text. userEntity copies the CacheHoder.USERINFO reference at construction,
 * so later reassignment of that static leaves it unchanged.
 */
package com.jalvaza.entity;

import com.jalvaza.doudizhu.service.CacheHoder;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public UserEntity userEntity = CacheHoder.USERINFO;

	public ArrayList<RoomEntity> rooms = new ArrayList<RoomEntity>();

	public String error;

	public void setError(String error) {
		this.error = error;
	}
}

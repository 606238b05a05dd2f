/*
 * Serializable wrapper around a mutable list of UserEntity objects, empty at construction.
 */
package com.jalvaza.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<UserEntity> readyList = new ArrayList<UserEntity>();

}

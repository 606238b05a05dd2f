/*
 * Holder for a mutable UserEntity list, empty at construction.
 */
package com.jalvaza.entity;

import java.util.ArrayList;

public class SetDownEntity {
	public ArrayList<UserEntity> setDownEntitys = new ArrayList<UserEntity>();
}

/*
 * Carries UserEntity objects two ways on top of ParentEntity: in a HashMap keyed by integer and in
 * a separate ArrayList.
 */
package com.jalvaza.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class UsersStateEntity extends ParentEntity {
	private static final long serialVersionUID = 1L;
	
	public HashMap<Integer, UserEntity> userEntitys = new HashMap<Integer, UserEntity>();
	
	public ArrayList<UserEntity> userScoreEntitys = new ArrayList<UserEntity>();
}

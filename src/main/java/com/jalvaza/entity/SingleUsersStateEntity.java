/*
 * Carries a public, mutable list of SingleUserEntity objects on top of what SingleParentEntity
 * provides.
 */
package com.jalvaza.entity;

import java.util.ArrayList;

public class SingleUsersStateEntity extends SingleParentEntity {

	private static final long serialVersionUID = 1L;
	
	public ArrayList<SingleUserEntity> userEntitys = new ArrayList<SingleUserEntity>();

}

/*
 * Rank list payload: a user list plus a size that stays 0 when given null or empty text.
 */
package com.jalvaza.entity;

import java.util.ArrayList;
import java.util.List;

public class RankListEntity {
	
	public int size=0;
	public void setSize(String size){
		if(size!=null&&!size.equals("")){
			this.size=Integer.parseInt(size);
		}
	}
	public List<UserEntity> userList = new ArrayList<UserEntity>();

}

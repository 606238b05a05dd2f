/*
 * Reconnection payload built from text: room and user lists plus integer fields set by String
 * setters, most of which keep the old value on null or empty input.
 */
package com.jalvaza.entity;

import java.util.ArrayList;

public class ReconnectionEntity extends ParentEntity {

	private static final long serialVersionUID = 1L;

	public ArrayList<RoomEntity> rooms = new ArrayList<RoomEntity>();
	
	public ArrayList<UserEntity> userEntitys = new ArrayList<UserEntity>();
	
	public int dcard[];
	
	public int dscore;
	
	/**
	 * Empty or null text is not skipped here, so Integer.parseInt throws NumberFormatException.
	 */
	public void setDscore(String dscore){
		this.dscore=Integer.parseInt(dscore);
	}
	
	public int lordorder;
	
	public void setLordorder(String lordorder){
		if(lordorder!=null&&!lordorder.equals("")){
			this.lordorder=Integer.parseInt(lordorder);
		}
	}
	
	public int doubletimes;
	
	public void setDoubletimes(String doubletimes){
		if(doubletimes!=null&&!doubletimes.equals("")){
			this.doubletimes=Integer.parseInt(doubletimes);
		}
	}
	
	public int willplayorder;
	
	public void setWillplayorder(String willplayorder){
		if(willplayorder!=null&&!willplayorder.equals("")){
			this.willplayorder=Integer.parseInt(willplayorder);
		}
	}
	
	/**
	 * Splits on commas, so "3,17,40" gives {3,17,40}. split drops trailing empty pieces, while
	 * null input or any non-numeric piece throws.
	 */
	public void setDcard(String str){
		String dcards[] = str.split(",");
		dcard = new int[dcards.length];
		for(int i=0;i<dcards.length;i++){
			dcard[i]=Integer.parseInt(dcards[i]);
		}
		
	}
	
	public int state;
	
	public void setState(String state){
		if(state!=null&&!state.equals("")){
			this.state=Integer.parseInt(state);
		}
	}
}

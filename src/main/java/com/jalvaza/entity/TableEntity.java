/*
 * Describes one table with a desk id, room id, type and a players list whose index is the player's
 * order in the game. Players are inserted at a position, looked up by order and removed. The id
 * setters parse strings and skip null or empty input.
 */
package com.jalvaza.entity;

import com.jalvaza.doudizhu.service.UserEntityService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int deskId;
	public int roomId;
	public int type;
	public List<UserEntityService> players;// 下标为游戏中的顺序
	
	public TableEntity() {
		// Capacity 3 only sizes the backing array; the list starts empty.
		players = new ArrayList<UserEntityService>(3);
	}
	
	/**
	 * 添加玩家
	 * @param key
	 * @param value
	 */
	public void addUserEntityService(Integer key, UserEntityService value){
		// List.add(index, value) shifts later players right and throws IndexOutOfBoundsException
		// when key is greater than the current size, so players must be added in ascending order,
		// e.g. 0 and then 1.
		players.add(key, value);
	}
	
	/**
	 * 获取桌号
	 * @return
	 */
	public int getDeskId(){
		return deskId;
	}
	
	public void setDeskId(String deskId){
		if (deskId!=null && !deskId.equals("")) {
			// Only null and empty input are skipped; non-numeric text throws NumberFormatException
			// to the caller.
			this.deskId = Integer.parseInt(deskId);
		}
	}
	
	public int getRoomId(){
		return roomId;
	}
	
	public void setRoomId(String _roomId){
		if (_roomId!=null && !_roomId.equals("")) {
			this.roomId = Integer.parseInt(_roomId);
		}
	}
	
	public int getUserMapSize(){
		return players.size();
	}
	
	public void removeUserMap(Integer key){
		players.remove(key);
	}
	
	public List<UserEntityService> getUserList(){
		return players;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public UserEntityService getPlayer(int order) {
		try {
			// An order outside 0..size-1 is printed and turns into null, so callers must check the
			// result.
			return players.get(order);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return null;
	}
}

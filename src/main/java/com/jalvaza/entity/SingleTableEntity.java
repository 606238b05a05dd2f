/*
 * Table holder with deskId and roomId that keeps players in a list indexed by order; getPlayer
 * reads by that index.
 */
package com.jalvaza.entity;

import com.jalvaza.doudizhu.service.SingleUserEntityService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleTableEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int deskId;
	
	public int roomId;
	
	/**
	 * Capacity 3 is only a sizing hint; the list starts empty.
	 */
	public List<SingleUserEntityService> players = new ArrayList<SingleUserEntityService> (3);

	public int type;
	
	/**
	 * List.add(index, ...) inserts and shifts later players, so order must be from 0 to the
	 * current size or IndexOutOfBoundsException is thrown. For example, adding order 2 to an empty
	 * table fails.
	 */
	public void addUserEntityService(Integer order,SingleUserEntityService service){
		this.players.add(order, service) ;
	}
	public int getDeskId() {
		return deskId;
	}

	public void setDeskId(String deskId) {
		if(deskId!=null&&!deskId.equals("")){
			this.deskId = Integer.parseInt(deskId);
		}
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		if(roomId!=null&&!roomId.equals("")){
			this.roomId = Integer.parseInt(roomId);
		}
	}

	

	public int getUserMapSize() {
		return players.size();
	}
	
	public void removeUserMap(Integer key) {
		players.remove(key);
	}
	
	public List<SingleUserEntityService> getUserList() {
		return players;
	}

	
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * An out-of-range order prints the stack trace and returns null, so callers must handle null.
	 */
	public SingleUserEntityService getPlayer(int order) {
		SingleUserEntityService service = null;
		try {
			service=players.get(order);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return service;
	}

}

/*
 * Room description with an Integer-keyed map of tables and server fields. Each String setter
 * converts its text with AppUtils.makeStringToInt, and clone copies only the basic room counters.
 */
package com.jalvaza.entity;

import com.jalvaza.doudizhu.common.AppUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RoomEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int roomId;

	public int pepoles;

	public int id;

	public int type;

	public int usersize;

	public int maxuser;

	/**
	 * Starts as an empty HashMap. setTables replaces the reference instead of copying entries, so
	 * the caller's map is shared.
	 */
	public Map<Integer, TableEntity> tables = new HashMap<Integer, TableEntity>();

	public int wKindID;

	public int wNodeID;

	public int wSortID;

	public int wServerID;

	public int wServerPort;

	/**
	 * String setters exist only for int fields; the long, byte and String fields below have no
	 * setter and are assigned directly.
	 */
	public void setwKindID(String wKindID) {
		this.wKindID = AppUtils.makeStringToInt(wKindID);
	}

	public void setwNodeID(String wNodeID) {
		this.wNodeID = AppUtils.makeStringToInt(wNodeID);
	}

	public void setwSortID(String wSortID) {
		this.wSortID = AppUtils.makeStringToInt(wSortID);
	}

	public void setwServerID(String wServerID) {
		this.wServerID = AppUtils.makeStringToInt(wServerID);
	}

	public void setwServerPort(String wServerPort) {
		this.wServerPort = AppUtils.makeStringToInt(wServerPort);
	}

	public String szServerName;

	public long dwFullCount;

	public long dwOnLineCount;

	public String szServerAddr;
	
	public long versionAN;
	
	public byte bAvertCheat;

	public long lMinEnterScore;

	public long lMaxEnterScore;

	public long lExtension;

	public long lCellScore;

	public void setRoomId(String roomId) {
		this.roomId = AppUtils.makeStringToInt(roomId);
	}

	public void setPepoles(String pepoles) {
		this.pepoles = AppUtils.makeStringToInt(pepoles);
	}

	public void setId(String id) {
		this.id = AppUtils.makeStringToInt(id);
	}

	public void setType(String type) {
		this.type = AppUtils.makeStringToInt(type);
	}

	public void setUsersize(String usersize) {
		this.usersize = AppUtils.makeStringToInt(usersize);
	}

	public void setMaxuser(String maxuser) {
		this.maxuser = AppUtils.makeStringToInt(maxuser);
	}

	public void setTables(Map<Integer, TableEntity> tables) {
		this.tables = tables;
	}

	/**
	 * Copies roomId, pepoles, id, type, usersize and maxuser only. The copy gets a new empty
	 * tables map and default server fields, so it carries no table state.
	 */
	@Override
	public RoomEntity clone() {
		RoomEntity room = new RoomEntity();
		room.roomId = roomId;
		room.pepoles = pepoles;
		room.id = id;
		room.type = type;
		room.usersize = usersize;
		room.maxuser = maxuser;
		return room;

	}
}

/*
 * Collects one user and a map of rooms keyed by integer, plus the command and pid strings.
 */
package com.jalvaza.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 跟进各种CMD命令对应的实体只存：用户信息、房间信息到一个map中
 * 
 * @Package com.jalvaza.entity
 * @ClassName: DataIntegrationEntity
 * 
 * 
 */
public class DataIntegrationEntity {

	public String cmd;
	public String pid;
	
	public UserEntity userInfo;
	public Map<Integer, RoomEntity> rooms;

	
	/**
	 * Both containers are created up front so callers can fill them without null checks.
	 */
	public DataIntegrationEntity(){
		rooms = new HashMap<Integer, RoomEntity>();
		userInfo = new UserEntity();
	}
	
	
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}

/*
 * Base for a game scene: stores the GameService, creates a PlayerService tied to this scene,
 * records the start time, and keeps a run flag that destoryScene clears.
 */
package com.jalvaza.doudizhu.service;

import com.jalvaza.entity.PlayEntity;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GameAbstract {
	public GameService gameService;
	public PlayerService playerService;
	public AtomicBoolean isRun=new AtomicBoolean(true);
	public PlayEntity playEntity=new PlayEntity();
	long start=0;
	public GameAbstract(int layerCount, int layerObjectCount,GameService gameService) {
		start=System.currentTimeMillis();
		this.gameService=gameService;
		playerService=new PlayerService(this);
	}

	
	public void destoryScene() {
		isRun.set(false);
	}
}

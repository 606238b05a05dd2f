/*
 * Base for game scenes. The constructor stores the given SingleGameService in a static field and
 * creates a SinglePlayerService bound to the new scene, so subclasses reach both through statics.
 * destoryScene clears isRun and empties scene layers 0 and 2.
 */
package com.jalvaza.doudizhu.service;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.SingleHandlerMessage;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 此类主要用于规划与设计后续游戏界面与模式的抽象基类.
 */
public abstract class SingleGameAbstract{
	
	public static SingleGameService gameService;
	
	/**
	 * Shared by every scene instance; here it is only ever set to false.
	 */
	public static AtomicBoolean isRun = new AtomicBoolean(true);
	
	// 玩家业务类.
	public static SinglePlayerService playerService;
	
	public PlayEntity playEntity = new PlayEntity();
	
	long start = 0;
		
	/**
	 * 场景初始化
	 * @param layerType 层类型
	 * @param layerObjectCapacity 层容量
	 * @param gameService 游戏业务实例
	 */
	public SingleGameAbstract(int layerType,int layerObjectCapacity,
			SingleGameService gameService) {
		
		// Records the construction time in milliseconds.
		start = System.currentTimeMillis();
		
 		SingleGameAbstract.gameService = gameService;
 		
		// Replaced on each construction, so the most recently built scene owns the static
		// playerService.
		playerService = new SinglePlayerService(this);
		
	}
	
	/**
	 * 销毁场景
	 */
	public void destoryScene() {

		isRun.set(false);

		SingleHandlerMessage msg = new SingleHandlerMessage();
		msg.cmd = "letReadyExit";
		LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(0);
		LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
	}
		
}

/*
 * Handles the per-player visuals at the single-player table: the start button, the winner overlay,
 * clearing a play entity's cards, and drawing each seat's score as a row of number sprites. It
 * gets its activity and root view from SingleGameAbstract.gameService, so that service must exist
 * before this one is built. showPlayerScore builds each seat's sprite row with makeScoreSprites,
 * then places it beside that seat around the screen centre.
 */
package com.jalvaza.doudizhu.service;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.entity.PlayEntity;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 牌桌上的用户处理类
 * 
 *
 */

public class SinglePlayerService {
	private SingleGameAbstract abstractScene;
	private LandlordActivity playActivity;
	private View frameView;//当前视图		
	public Button startButton;
    private FrameLayout winOrLose;
		
	private static AtomicBoolean isInit=new AtomicBoolean(false);
	
	/**
	 * The start button is looked up in the game service's play layout, so that layout must contain
	 * R.id.start.
	 */
	public SinglePlayerService(SingleGameAbstract gameScene){
		abstractScene = gameScene;
		playActivity = SingleGameAbstract.gameService.activity;
		frameView = SingleGameAbstract.gameService.frameView;	
		startButton = (Button)(frameView.findViewById(R.id.start));
		if(isInit.compareAndSet(true, true));
	}
			
	/**
	 * 显示或隐藏开始按钮
	 */
	public void showOrHideStartButton(final boolean isShow){
		// Visibility changes are posted to the UI thread so a game thread can call this; hiding
		// uses INVISIBLE, not GONE.
		playActivity.runOnUiThread(new Runnable(){
			public void run(){
				if(isShow){
					startButton.setVisibility(View.VISIBLE);
				}else{
					startButton.setVisibility(View.INVISIBLE);
				}
			}
		});		
	}

		
	/**
	 * 不显示胜利方
	 */
	public void noShowWinnerPlayer(){
		LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable(){
			public void run(){
				// If no winner overlay has been set, nothing happens.
				if(winOrLose!=null){
					winOrLose.setVisibility(View.GONE);
				}
			}
		});		
	}
	
	
	public void removeWinnerPlayer(final boolean isLandlord ) {
	}
		
	
	/**
	 * 清空玩家手中产牌
	 */
	public void clearPlayerEntityCache() {
		if(abstractScene!=null){
			PlayEntity playEntity=abstractScene.playEntity;
			if(playEntity!=null){
				// Empties the card list but keeps every key in pokerCount, setting each count to
				// 0, so later lookups by card still find an entry.
				playEntity.pokers.clear();
				Set<Integer> keySet = playEntity.pokerCount.keySet();
				for (Integer i : keySet) {
					playEntity.pokerCount.put(i, 0);
				}
			}
		}	
	}
	
	/**
	 * Draws each seat's score near the screen centre. The previous seat's row is right-aligned,
	 * ending at centre x minus offsetX1. The local seat's row is right-aligned, ending at centre x
	 * plus offsetX2. The next seat's row is left-aligned, starting at centre x plus offsetX1. For
	 * example, with the hdpi offsets, a width of 800 and three sprites 20 wide each, the previous
	 * seat's row starts at 340 - 60 = 280 and is drawn at x 280, 300 and 320.
	 */
	public void showPlayerScore(Map<Integer, Integer> userScore) {
		if(userScore!=null){
			ArrayList<Sprite> scoreSprites=null;
			float scoreY=0f;
			float scoreX=0f;
			
			Set<Integer> keySet = userScore.keySet();
			float offsetX1=60f;
			float offsetY1=86f;
			float offsetX2=30f;
			float offsetY2=30f;
			// Card textures other than the hdpi set use smaller offsets.
			if(!CacheHoder.POKERPATH.equals("hdpi/")){
				offsetX1=40f;
				offsetY1=56f;
				offsetX2=10f;
				offsetY2=20f;
			}
			for (Integer orderId : keySet) {
				Integer integer = userScore.get(orderId);
				scoreSprites = makeScoreSprites(integer);
				if(orderId == SingleCacheHoder.USERINFO.prePlayerOrder){
                    scoreX=CacheHoder.WYSIZE.width/2.0f-offsetX1;
                    scoreY=CacheHoder.WYSIZE.height/2.0f+offsetY1;
                    for (int i = 0, len = scoreSprites.size(); i < len; i ++) {
                    Sprite sprite = scoreSprites.get(i);
                    if(sprite !=null){
                    scoreX -=sprite.getWidth();
                    }
                    }
				}else if(orderId == SingleCacheHoder.USERINFO.order){
                    scoreX=CacheHoder.WYSIZE.width/2.0f+offsetX2;
                    scoreY=CacheHoder.WYSIZE.height/2.0f-offsetY2;
                    for (int i = 0, len = scoreSprites.size(); i < len; i ++) {
                    Sprite sprite = scoreSprites.get(i);
                    if(sprite !=null){
                    scoreX -=sprite.getWidth();
                    }
                    }
				}else if(orderId == SingleCacheHoder.USERINFO.nextPlayerOrder){
                    scoreY=CacheHoder.WYSIZE.height/2.0f+offsetY1;
                    scoreX=CacheHoder.WYSIZE.width/2.0f+offsetX1;
				}
					

				// Each sprite is placed at the running x and then x moves past its width, so the
				// row is laid out left to right from the start point worked out above.
				for (Sprite sprite : scoreSprites) {
					sprite.setPosition(scoreX, scoreY);
					LandlordActivity.CURRENTYACTIVITY.getGameScene().add(2,sprite);
					scoreX += sprite.getWidth();
				}
			}
			
		}
	}
	
	
	/**
	 * Builds a sign sprite followed by one sprite per decimal digit. For example, -25 is negated
	 * to 25 and becomes minus, 2, 5, while 7 becomes plus, 7, and 0 becomes plus, 0.
	 */
	public ArrayList<Sprite> makeScoreSprites(int score) {
		ArrayList<Sprite> sprites=new ArrayList<Sprite>();
		Sprite sprite = null;
		if(score<0){
			score=0-score;
			//负号
			sprite=makeNumberSprite(Integer.MIN_VALUE);
			sprites.add(sprite);
		}else{
			//正号
			sprite=makeNumberSprite(Integer.MAX_VALUE);
			sprites.add(sprite);
		}
		
		if(score<10){
			sprite=makeNumberSprite(score);
			sprites.add(sprite);
		}else{
			String scoreString=new String(score+"");
			for (int i = 0,len=scoreString.length(); i < len; i++) {
				int number= Integer.parseInt(scoreString.substring(i, i+1));
				sprite=makeNumberSprite(number);
				sprites.add(sprite);
			}
		}
			
		return sprites;
	}
	
	private Sprite makeNumberSprite(int number){	
		int index=number;
		// The two extreme int values act as markers for the sign textures, so no real score is
		// drawn through them: plus maps to texture 11 and minus to texture 10, and digits 0 to 9
		// map to their own index.
		if(index==Integer.MAX_VALUE){
			index=11;
		}else if(index==Integer.MIN_VALUE){
			index=10;
		}
		Texture2D texture=Textures.num[index];
		Sprite sprite = Sprite.make(texture);
		return sprite;
	}

}

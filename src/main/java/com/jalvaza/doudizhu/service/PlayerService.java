/*
 * Drives a card-table player's UI: it shows or hides the start and change-table buttons on the UI
 * thread, resets the shared play entity's hand cache, and draws each seat's score as a row of
 * number sprites on the game scene. The constructor takes the activity and the button views from
 * the GameAbstract's game service, so that service and its frame view must exist before
 * construction. Score drawing runs from showPlayerScore through makeScoreSprites to
 * makeNumberSprite, which turns a sign or digit into a Textures.num image.
 */
package com.jalvaza.doudizhu.service;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.Screen;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.entity.PlayEntity;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerService {

	private GameAbstract abstractScene;
	private static AtomicBoolean isInit = new AtomicBoolean(false);
	private LandlordActivity playActivity;
	private Screen screen;
	//开始按钮，马上开始按钮
	public Button startButton;
	public Button changeTable;
	
	
	public PlayerService(GameAbstract gameAbstract){
		this.abstractScene = gameAbstract;
		playActivity = gameAbstract.gameService.activity;
		screen = CacheHoder.SCREEN;
		View frameView = abstractScene.gameService.frameView;
		startButton = (Button) frameView.findViewById(R.id.start);
		changeTable = (Button) frameView.findViewById(R.id.change_table);
		if(isInit.compareAndSet(true, true)){
			
		}
	}
	
	public void showOrHideStartButton(final boolean isShow){
		// Android views may only be changed on the UI thread, so the visibility change is posted
		// there. GONE also removes the button from layout space.
		playActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(isShow){
					startButton.setVisibility(View.VISIBLE);
					Log.d("doudizhu", "showOrHideStartButton2");
				}else{
					startButton.setVisibility(View.GONE);
				}
			}
		});
	}
	
	public void showOrHideChangeTableButton(final boolean isShow){
		playActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(isShow){
					changeTable.setVisibility(View.VISIBLE);
				}else{
					changeTable.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 清理玩家的牌型缓存
	 */
	public void clearPlayerEntityCache(){
		if(abstractScene == null) {
			return;
		}
		PlayEntity playEntity = abstractScene.playEntity;
		if(playEntity == null){
			return;
		}
		
		// The list is emptied, but the count map keeps its keys and each value is set back to 0.
		playEntity.pokers.clear();//清洗缓存
		Set<Integer> keySet = playEntity.pokerCount.keySet();
		for (Integer key : keySet) {
			playEntity.pokerCount.put(key, 0);
		}
	}
	
	public void showPlayerScore(Map<Integer,Integer> userScore){
		if(userScore!=null){
			ArrayList<Sprite> makeScoreSprites = null;
			float x = 0,y = 0;
	    	Set<Integer> keySet = userScore.keySet();
	    	for (Integer key : keySet) {
				Integer value = userScore.get(key);
				makeScoreSprites = makeScoreSprites(value);
				
				
				// The previous player's and the player's own scores end at their anchor x: the
				// total sprite width is subtracted first. For example, the own seat on a non-hdpi
				// screen 800 wide starts at x=410. Three 20-wide sprites bring it to 350, so they
				// are drawn at 350, 370 and 390. The next player's score starts at its anchor. A
				// key matching no seat reuses the previous iteration's x and y.
				if(key == CacheHoder.USERINFO.prePlayerOrder){//上家
					if(CacheHoder.POKERPATH.equals("hdpi/")){
						x = CacheHoder.WYSIZE.width/2f - 60;
						y = CacheHoder.WYSIZE.height/2f+86;
					}else{
						x = CacheHoder.WYSIZE.width/2f - 40;
						y = CacheHoder.WYSIZE.height/2f +56;
					}
					int size = makeScoreSprites.size();
					for (int i = 0; i < size; i++) {
						Sprite sprite = makeScoreSprites.get(i);
						if(sprite!=null){
							x -= sprite.getWidth();
						}
					}
				}else if(key == CacheHoder.USERINFO.order){//自己
					if(CacheHoder.POKERPATH.equals("hdpi/")){
						x = CacheHoder.WYSIZE.width/2f + 30;
						y = CacheHoder.WYSIZE.height/2f - 30;
					}else{
						x = CacheHoder.WYSIZE.width/2f + 10;
						y = CacheHoder.WYSIZE.height/2f - 20;
					}
					int size = makeScoreSprites.size();
					for (int i = 0; i < size; i++) {
						Sprite sprite = makeScoreSprites.get(i);
						if(sprite!=null){
							x -= sprite.getWidth();
						}
					}
				}else if(key == CacheHoder.USERINFO.nextPlayerOrder){//下家
					if(CacheHoder.POKERPATH.equals("hdpi/")){
						x = CacheHoder.WYSIZE.width/2f + 60;
						y = CacheHoder.WYSIZE.height/2f+86;
					}else{
						x = CacheHoder.WYSIZE.width/2f + 40;
						y = CacheHoder.WYSIZE.height/2f +56;
					}
				}
				float tempX = x;
				float tempY = y;
				
				// Sprites are laid left to right, each moved by its own width, and added to the
				// game scene with 3 as the first argument.
				for (Sprite sp : makeScoreSprites) {
					sp.setPosition(tempX, tempY);
					LandlordActivity.CURRENTYACTIVITY.getGameScene().add(3, sp);
					tempX += sp.getWidth();
				}
			}
			
		}
	}
	
	/**
	 * The list always starts with a sign sprite, then one sprite per decimal digit. For example,
	 * -25 gives [minus, 2, 5] and 7 gives [plus, 7]. Both screen branches build the same list.
	 */
	public ArrayList<Sprite> makeScoreSprites(int value){

    	ArrayList<Sprite> sps = new ArrayList<Sprite>();
    	int score = value;
    	// 首位为符号精灵：负号或正号
    	if(score<0){
    		score = 0-score;
    		sps.add(makeNumberSprite(Integer.MIN_VALUE));
    	}else{
    		sps.add(makeNumberSprite(Integer.MAX_VALUE));
    	}
    	if(CacheHoder.POKERPATH.equals("hdpi/")){
    		if(score<10){
    			sps.add(makeNumberSprite(score));
    		}else{
    			// The number is turned into text, and each character is parsed back as a single
    			// digit.
    			String scoreStr = new String(new StringBuilder(score+""));
    			int length = scoreStr.length();
        		for (int i = 0; i < length; i++) {
        			String substring = scoreStr.substring(i, i+1);
        			int parseInt = Integer.parseInt(substring);
        			sps.add(makeNumberSprite(parseInt));
					
				}
    		}
    	}else{
    		if(score<10){
    			sps.add(makeNumberSprite(score));
    		}else{
    			String scoreStr = new String(new StringBuilder(score+""));
    			int length = scoreStr.length();
        		for (int i = 0; i < length; i++) {
        			String substring = scoreStr.substring(i, i+1);
        			int parseInt = Integer.parseInt(substring);
        			sps.add(makeNumberSprite(parseInt));
					
				}
    		}
    	}
    	return sps;
	
    }
	
	private Sprite makeNumberSprite(int number){
		// MAX_VALUE 对应正号图片，MIN_VALUE 对应负号图片
		if(number==Integer.MAX_VALUE){
			number=11;
		}else if(number==Integer.MIN_VALUE){
			number=10;
		}
		Sprite sprite = Sprite.make(Textures.num[number]);
    	sprite.setRelativeAnchorPoint(true);
		// Anchor (0, 1) makes the position the sprite's top-left corner, so the x given by the
		// caller is its left edge.
		sprite.setAnchor(0, 1.f);
		sprite.autoRelease();
		return sprite;
	}
	
	/**
	 * 判断是否是左边
	 */
	private boolean isLeft(int uid){
		// True only when the uid equals the stored previous player's uid.
		return CacheHoder.USERINFO.prePlayerUid == uid;
	}
}

/*
 * Layer for a three-box prize draw. showDrawCardBox places a background and three closed boxes. A
 * touch on a box stores its index in whichBox, blocks further picks and sends a draw request
 * through CacheHoder.SEND_SOCKET. A later call to showBoxAnimation plays either an empty-box or a
 * prize sequence at that box. canDraw, whichBox and showNum carry the state between these steps.
 * When an animation ends, clear empties the layer one second later, so showDrawCardBox must run
 * again before the next draw.
 */
package com.jalvaza.doudizhu.layer;

import android.view.MotionEvent;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽奖Layer
 */
public class DrawCardLayer extends Layer {
	/**
	 * The three closed-box sprites, filled by showDrawCardBox; entries stay null until then, and
	 * the touch handler checks for that.
	 */
	public Sprite[] box = new Sprite[3];
	/**
	 * Maps a reward amount to its number image. Only these seven amounts have an image, so
	 * showBoxAnimation does nothing for any other positive amount.
	 */
	public Map<Integer,String> rewardPath = new HashMap<Integer,String>();
	/**
	 * Centres of the three boxes, which also place the light, opening and number sprites; the
	 * points are created once and changed in place.
	 */
	public WYPoint[] boxPos = new WYPoint[3];
	/**
	 * Index of the touched box, written by wyTouchesBegan and read by showBoxAnimation; it starts
	 * at 0.
	 */
	public int whichBox;
	/**
	 * showNum lets the reward number appear only once per prize animation; canDraw allows only the
	 * first touch until showDrawCardBox sets it again.
	 */
	public boolean showNum,canDraw;
	/**
	 * Enables touches so that wyTouchesBegan fires; box positions start at the origin until
	 * showDrawCardBox computes them from the screen size.
	 */
	public DrawCardLayer(){
	
		this.setTouchEnabled(true);
		rewardPath.put(100, CacheHoder.POKERPATH+"textures/num_x100.png");
		rewardPath.put(200, CacheHoder.POKERPATH+"textures/num_x200.png");
		rewardPath.put(300, CacheHoder.POKERPATH+"textures/num_x300.png");
		rewardPath.put(500, CacheHoder.POKERPATH+"textures/num_x500.png");
		rewardPath.put(800, CacheHoder.POKERPATH+"textures/num_x800.png");
		rewardPath.put(1000, CacheHoder.POKERPATH+"textures/num_x1000.png");
		rewardPath.put(2000, CacheHoder.POKERPATH+"textures/num_x2000.png");
		boxPos[0] = WYPoint.make(0, 0);
		boxPos[1] = WYPoint.make(0, 0);
		boxPos[2] = WYPoint.make(0, 0);
	}

	/**
	 * 显示抽卡宝箱
	 */
	public void showDrawCardBox(){
		// Sprite creation and addChild are posted to the GL thread instead of running on the
		// caller's thread; canDraw is re-armed there as well.
		Director.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				//加载宝箱背景和三个宝箱
				canDraw = true;
				WYSize size = CacheHoder.WYSIZE;
				Texture2D boxBgT2D =  Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_bg.png");boxBgT2D.autoRelease();
				Sprite boxBg = Sprite.make(boxBgT2D);boxBg.autoRelease();
				boxBg.setPosition(size.width / 2, size.height / 2);
				DrawCardLayer.this.addChild(boxBg);
				
				Texture2D boxT2D1 = Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_not_reward_1.png");boxT2D1.autoRelease();
				box[0] = Sprite.make(boxT2D1);box[0].autoRelease();
				// Boxes sit 30 above the centre, and the side boxes are one box width plus 20
				// away. For example, a screen 800 wide with boxes 100 wide gives x = 280, 400 and
				// 520.
				boxPos[0].x = size.width / 2 - box[0].getWidth() - 20;
				boxPos[0].y = size.height / 2 + 30;
				box[0].setPosition(boxPos[0].x, boxPos[0].y);
				DrawCardLayer.this.addChild(box[0]);
				
				Texture2D boxT2D2 = Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_not_reward_1.png");boxT2D2.autoRelease();
				box[1] = Sprite.make(boxT2D2);box[1].autoRelease();
				boxPos[1].x = size.width / 2;
				boxPos[1].y = size.height / 2 + 30;
				box[1].setPosition(boxPos[1].x, boxPos[1].y);
				DrawCardLayer.this.addChild(box[1]);
				
				Texture2D boxT2D3 = Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_not_reward_1.png");boxT2D3.autoRelease();
				box[2] = Sprite.make(boxT2D3);box[2].autoRelease();
				boxPos[2].x = size.width / 2 + box[2].getWidth() + 20;
				boxPos[2].y = size.height / 2 + 30;
				box[2].setPosition(boxPos[2].x, boxPos[2].y);
				DrawCardLayer.this.addChild(box[2]);
			}
		});
	
	}
	
	/**
	 * 宝箱打开动画
	 */
	public void showBoxAnimation(final int rewardScore){
		Director.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				// Does nothing when whichBox is out of range. A rewardScore of zero or less plays
				// the empty-box burst; a positive score plays the prize sequence only if
				// rewardPath has an image for it.
				if(whichBox < box.length){
					if(rewardScore <= 0){
						//创建宝箱爆炸的动画
						DrawCardLayer.this.removeChild(box[whichBox], false);
						//宝箱爆炸的动画
						final Texture2D[] openBoxT2D = new Texture2D[]{
								Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_not_reward_1.png"),
								Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_not_reward_2.png")
						};
						for (Texture2D texture2d : openBoxT2D) {
							texture2d.autoRelease();
						}
						// Two frames at 0.1 s each, so the empty-box animation lasts about 0.2 s.
						Animation openBoxAnimation = new Animation(0);
						for (Texture2D texture2d : openBoxT2D) {
							openBoxAnimation.addFrame(0.1f, texture2d);
						}
						openBoxAnimation.autoRelease();
						final Sprite openBoxSprite = Sprite.make(openBoxT2D[0]);
						openBoxSprite.setPosition(boxPos[whichBox].x,
								boxPos[whichBox].y);
						openBoxSprite.autoRelease();
						Action bombAtion = Animate.make(openBoxAnimation);
						bombAtion.autoRelease();
						// The same action object is viewed as an Animate so that its stop callback
						// can be attached.
						final Animate bombAnimate = (Animate) bombAtion;
						DrawCardLayer.this.addChild(openBoxSprite);
						openBoxSprite.runAction(bombAtion);
						bombAnimate.setCallback(new Action.Callback() {

							@Override
							public void onStop(int tag) {
								// On stop, halts anything still running and leaves the sprite on
								// its last frame so the final image stays visible.
								if (bombAnimate != null && bombAnimate.isRunning()) {
									bombAnimate.stop();
								}

								if (openBoxSprite != null) {
									openBoxSprite.stopAllActions();
									openBoxSprite.setTexture(openBoxT2D[1]);
								}
								// The one-second wait runs on a separate thread so the GL thread
								// keeps running; clear then posts the removal back to the GL
								// thread.
								Director.getInstance().runThread(new Runnable() {
									@Override
									public void run() {
										AppUtils.delay(1000);
										DrawCardLayer.this.clear();
									}
								});
							}

							@Override
							public void onStart(int tag) {
							}

							@Override
							public void onUpdate(int tag, float progress) {

							}
						});
					}else{
						// Uses an exact-amount lookup: 300 finds num_x300.png, while 250 finds
						// null, so nothing plays and the closed box stays on screen.
						final String rewardNumPath = rewardPath.get(rewardScore);
						if(rewardNumPath != null && !rewardNumPath.equals("")){
							//创建宝箱打开的动画
							DrawCardLayer.this.removeChild(box[whichBox], false);
							
							//创建发光动画
							Texture2D lightT2D = Texture2D.makePNG(CacheHoder.POKERPATH+"textures/light.png");lightT2D.autoRelease();
							final Sprite lightSprite = Sprite.make(lightT2D);lightSprite.autoRelease();
							// The light and the opening sprite are shifted by fixed offsets from
							// the box centre to line up with their artwork.
							lightSprite.setPosition(boxPos[whichBox].x + 17.3f, boxPos[whichBox].y - 9.5f);
							DrawCardLayer.this.addChild(lightSprite);
							// The light turns once every 2.3 s and repeats until clear removes it.
							IntervalAction lightIa = RotateTo.make(2.3f, 0, 360);lightIa.autoRelease();
							Action lightrepeat = RepeatForever.make(lightIa);lightrepeat.autoRelease();
							lightSprite.runAction(lightrepeat);
							//宝箱打开的动画
							final Texture2D[] openBoxT2D = new Texture2D[]{
									Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_reward_1.png"),
									Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_reward_2.png"),
									Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_reward_3.png"),
									Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_reward_4.png"),
									Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_reward_5.png"),
									Texture2D.makePNG(CacheHoder.POKERPATH+"textures/box_reward_6.png")
							};
							for (Texture2D texture2d : openBoxT2D) {
								texture2d.autoRelease();
							}
							// Six frames at 0.1 s each take about 0.6 s, so the 0.5 progress check
							// in onUpdate fires about 0.3 s in.
							Animation openBoxAnimation = new Animation(0);
							for (Texture2D texture2d : openBoxT2D) {
								openBoxAnimation.addFrame(0.1f, texture2d);
							}
							openBoxAnimation.autoRelease();
							final Sprite openBoxSprite = Sprite.make(openBoxT2D[0]);
							openBoxSprite.setPosition(boxPos[whichBox].x + 8.3f,
									boxPos[whichBox].y + 13.5f);
							openBoxSprite.autoRelease();
							
							Action bombAtion = Animate.make(openBoxAnimation);
							bombAtion.autoRelease();
							final Animate bombAnimate = (Animate) bombAtion;
							DrawCardLayer.this.addChild(openBoxSprite);
							openBoxSprite.runAction(bombAtion);
							// Set before the callback is attached so that onUpdate creates the
							// number sprite once; onUpdate then clears it.
							showNum = true;
							bombAnimate.setCallback(new Action.Callback() {
		
								@Override
								public void onStop(int tag) {
									if (bombAnimate != null && bombAnimate.isRunning()) {
										bombAnimate.stop();
									}
		
									if (openBoxSprite != null) {
										openBoxSprite.stopAllActions();
										// Freezes on the last, fully open frame.
										openBoxSprite.setTexture(openBoxT2D[5]);
									}
									Director.getInstance().runThread(new Runnable() {
										@Override
										public void run() {
											AppUtils.delay(1000);
											DrawCardLayer.this.clear();
										}
									});
								}
		
								@Override
								public void onStart(int tag) {
								}
		
								@Override
								public void onUpdate(int tag, float progress) {
									// 此处产生得分
									if(showNum && progress >= 0.5){
										//显示金币数
										Texture2D NumT2D = Texture2D.makePNG(rewardNumPath);NumT2D.autoRelease();
										Sprite Num = Sprite.make(NumT2D);Num.autoRelease();
										// The number starts at quarter size and grows to full size
										// over 0.2 s while rising 30 above the box centre.
										Num.setScale(0.25f);
										Num.setPosition(boxPos[whichBox].x,boxPos[whichBox].y);
										DrawCardLayer.this.addChild(Num);
										Action ScaleAct = ScaleTo.make(0.2f, 0.25f, 1);ScaleAct.autoRelease();
										Num.runAction(ScaleAct);
										Action move = MoveTo.make(0.2f,boxPos[whichBox].x,
												boxPos[whichBox].y, 
												boxPos[whichBox].x,
												boxPos[whichBox].y + 30);move.autoRelease();
										Num.runAction(move);
										showNum = false;
									}
								}
							});
						}
					}
				}
			}
		});
	}
	
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// The touch point is converted to GL coordinates so that it can be compared with sprite
		// positions.
		WYPoint wyPoint = Director.getInstance().convertToGL(event.getX(), event.getY());
		if(canDraw){
			for (int i = 0,j = box.length;i < j;i++) {
				// Uses a strict bounding box around each sprite's centre. For example, a box 100
				// wide at x 400 accepts x from just above 350 to just below 450; edge points miss.
				if(box[i] != null && box[i].isVisible() &&
						(box[i].getPositionX() - box[i].getWidth() / 2 )< wyPoint.x && 
						(box[i].getPositionX() + box[i].getWidth() / 2 )> wyPoint.x && 
						(box[i].getPositionY() - box[i].getHeight() / 2)< wyPoint.y && 
						(box[i].getPositionY() + box[i].getHeight() / 2)> wyPoint.y){
					// Clearing canDraw first makes later touches ignored while the server answers;
					// a pending draw timer is cancelled.
					canDraw = false;
					whichBox = i;
					CacheHoder.SEND_SOCKET.drawCard(CacheHoder.gamePlayingHandler);
					if(CacheHoder.DRAWCARD_TIMER != null){
						CacheHoder.DRAWCARD_TIMER.cancel();
					}
					break;
				}
			}
		}
		// The event is always passed on to the base Layer, whether or not a box was hit.
		return super.wyTouchesBegan(event);
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		 Director.getInstance().convertToGL(event.getX(),
		 event.getY());
		return super.wyTouchesEnded(event);
	}

	/**
	 * Removes every child, the background included, on the GL thread; showDrawCardBox has to
	 * rebuild the scene.
	 */
	public void clear() {
		Director.getInstance().runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				DrawCardLayer.this.removeAllChildren(true);
			}
		});
	}
}

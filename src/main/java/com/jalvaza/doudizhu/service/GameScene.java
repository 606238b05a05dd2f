/*
 * Builds the game screen as a WiEngine scene and turns touches into card selection on the player's
 * hand. It stacks a background, seven general-purpose node layers, a heads layer, a toolbar layer,
 * an end-of-game layer and a draw-card layer. A touch begin records the start point, a move tints
 * the cards under the dragged horizontal range, and an end toggles every covered card and resets
 * its tint. Card picking needs a non-null PlayEntity from setPlayEntity and a TOUCH flag whose
 * mode is not trusted. Online play (SERVICETYPE 2) also hit-tests the end-layer close button, the
 * cancel-robot button and the players' heads.
 */
package com.jalvaza.doudizhu.service;

import android.view.MotionEvent;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.custom.ToolBarCustom;
import com.jalvaza.doudizhu.layer.DrawCardLayer;
import com.jalvaza.doudizhu.layer.GameEndLayer;
import com.jalvaza.doudizhu.layer.ToolBarLayer;
import com.jalvaza.doudizhu.layer.UserHeadsLayer;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.Poker;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;

import java.util.concurrent.atomic.AtomicBoolean;

public class GameScene extends Scene {
	/**
	 * Number of GameLayer slots; add, clear and remove silently ignore any index outside 0 to 6.
	 */
	public static final int LAYER_COUNT = 7;

	public GameLayer[] gameLayer;
	public UserHeadsLayer userHeadsLayer;
	public ToolBarLayer toolbarLayer;
	public GameEndLayer gameEndLayer;
	public DrawCardLayer drawCardLayer;
	/**
	 * True only while a non-null PlayEntity is set; every touch handler reads playEntity.pokers
	 * once this passes.
	 */
	private AtomicBoolean PICKTOUCH = new AtomicBoolean(false);
	private PlayEntity playEntity;
	public static AtomicBoolean isCurrentUserSend = new AtomicBoolean(false);
	private BackGround backGround = new BackGround();
	public GameService gameService;

	/**
	 * leftX and rightX hold the swipe's x range from begin to end; touchY1 is the begin y, and
	 * touchY is the midpoint y used for the hit test on release.
	 */
	private float leftX, rightX, touchY, touchY1;
	/**
	 * Drag state: moveStartX and moveStartY are set on begin, and moveEndX and moveEndY on each
	 * move, for the tint preview.
	 */
	private float moveStartX, moveEndX;
	private float moveStartY, moveEndY;

	/**
	 * Children are added in a fixed order: background, the seven game layers, heads, toolbar, end
	 * and draw-card layers.
	 */
	public GameScene() {

		backGround.autoRelease(true);
		addChild(backGround);

		gameLayer = new GameLayer[LAYER_COUNT];

		for (int i = 0; i < gameLayer.length; i++) {
			gameLayer[i] = new GameLayer();
			gameLayer[i].autoRelease(true);
			addChild(gameLayer[i]);
		}

		userHeadsLayer = new UserHeadsLayer();
		userHeadsLayer.autoRelease(true);
		addChild(userHeadsLayer);

		toolbarLayer = new ToolBarLayer();
		toolbarLayer.autoRelease(true);
		addChild(toolbarLayer);
		
		gameEndLayer = new GameEndLayer();
		gameEndLayer.autoRelease();
		addChild(gameEndLayer);
		drawCardLayer = new DrawCardLayer();
		drawCardLayer.autoRelease();
		addChild(drawCardLayer);
		

		// Without these the wyTouches callbacks below would not be delivered to this scene.
		setTouchEnabled(true);
		setGestureEnabled(true);

	}
	
	
	public void addBackGround(){
		backGround.addBackGround();
	}

	/**
	 * The seven game layers are emptied rather than hidden, and the end layer's contents are
	 * cleared before the named layers are hidden.
	 */
	public void Hide() {
		clear();
		drawCardLayer.setVisible(false);
		userHeadsLayer.setVisible(false);
		gameEndLayer.setVisible(false);
		toolbarLayer.setVisible(false);
		backGround.setVisible(false);
	}

	/**
	 * Only restores visibility; content removed by Hide is not rebuilt.
	 */
	public void Show() {
		drawCardLayer.setVisible(true);
		userHeadsLayer.setVisible(true);
		gameEndLayer.setVisible(true);
		toolbarLayer.setVisible(true);
		backGround.setVisible(true);
	}

	public class BackGround extends Layer {
		private Sprite gameBg;
		public void addBackGround(){
			if (gameBg == null) {
				// The sprite is created and attached on the GL thread, so gameBg stays null until
				// that runnable has run.
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						gameBg = Sprite.make(Textures.bg_new);
						gameBg.autoRelease();
						// Centres the sprite on the screen size in CacheHoder.WYSIZE and sizes it
						// to fill the whole screen.
						gameBg.setPosition(CacheHoder.WYSIZE.width / 2f,
								CacheHoder.WYSIZE.height / 2f);
						gameBg.setContentSize(CacheHoder.WYSIZE.width, CacheHoder.WYSIZE.height);
						gameBg.setAutoFit(true);
						addChild(gameBg);

					}
				});
			}
		}
	}

	public class GameLayer extends Layer {
		public GameLayer() {
		}

		public void add(Node node) {
			addChild(node);
		}

		public void clear() {
			removeAllChildren(true);
		}

		public void remove(Node node) {
			removeChild(node, true);
		}
	}

	/**
	 * Places a node on one of the stacked game layers; an out-of-range index is dropped with no
	 * error.
	 */
	public void add(int layer, Node node) {
		if (layer < 0 || layer >= LAYER_COUNT)
			return;
		gameLayer[layer].add(node);

	}

	public void clear(int layer) {
		if (layer < 0 || layer >= LAYER_COUNT)
			return;
		gameLayer[layer].clear();
	}

	public void clear() {
		for (int i = 0; i < gameLayer.length; i++)
			clear(i);
		gameEndLayer.clear();
	}

	public void remove(int layer, Node node) {
		if (layer < 0 || layer >= LAYER_COUNT)
			return;
		gameLayer[layer].remove(node);
	}


	/**
	 * The old entity is always dropped first; passing null turns card picking off.
	 */
	public void setPlayEntity(PlayEntity playEntity) {
		this.playEntity = null;
		if (playEntity == null)
			PICKTOUCH.set(false);
		else {
			PICKTOUCH.set(true);
			this.playEntity = playEntity;
		}
	}

	public void setGameService(GameService service) {
		this.gameService = service;
	}

	
	/**
	 * Single-game touch start: the start point is recorded only when picking is on and the online
	 * TOUCH flag is set without online trust, or the single TOUCH flag is set without single
	 * trust.
	 */
	private boolean processTouchBegin(MotionEvent event) {
		boolean result = false;
		WYPoint touchPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		if (PICKTOUCH.get()) {
			if ((GameService.TOUCH.get() && !GamePlaying.ISTRUSTED.get())
					|| (SingleGameService.TOUCH.get() && !SingleGamePlaying.ISTRUSTED
							.get())) {
				leftX = touchPoint.x;
				moveStartX = leftX;
				touchY1 = touchPoint.y;
				moveStartY = touchY1;
				result = super.wyTouchesBegan(event);
			}
		}
		return result;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		boolean result = false;

		if (CacheHoder.bSingleGame) {
			result = processTouchBegin(event);
		}

		else if (gameService != null) {

			WYPoint touchPoint = Director.getInstance().convertToGL(
					event.getX(), event.getY());

			// Buttons are hit-tested with their position as the top-left corner: for position
			// (100,200), width 50 and height 40, x must lie in 100..150 and y in 160..200.
			if (gameEndLayer.closeSprite != null
					&& gameEndLayer.closeSprite.isVisible()
					&& gameEndLayer.closeSprite.getPositionX() < touchPoint.x
					&& gameEndLayer.closeSprite.getPositionX()
							+ gameEndLayer.closeSprite.getWidth() > touchPoint.x
					&& gameEndLayer.closeSprite.getPositionY() > touchPoint.y
					&& gameEndLayer.closeSprite.getPositionY()
							- gameEndLayer.closeSprite.getHeight() < touchPoint.y) {
				// Dims the pressed button; wyTouchesEnded restores full alpha when the release
				// lands on it.
				gameEndLayer.closeSprite.setAlpha(100);
			}
			else if (toolbarLayer.cancelRobot != null
					&& toolbarLayer.cancelRobot.isVisible()
					&& toolbarLayer.cancelRobot.getPositionX() < touchPoint.x
					&& toolbarLayer.cancelRobot.getPositionX()
							+ toolbarLayer.cancelRobot.getWidth() > touchPoint.x
					&& toolbarLayer.cancelRobot.getPositionY() > touchPoint.y
					&& toolbarLayer.cancelRobot.getPositionY()
							- toolbarLayer.cancelRobot.getHeight() < touchPoint.y) {
				toolbarLayer.cancelRobot.setAlpha(100);
			}
			else {
				if (PICKTOUCH.get()) {
					if ((GameService.TOUCH.get() && !GamePlaying.ISTRUSTED
							.get())
							|| (SingleGameService.TOUCH.get() && !SingleGamePlaying.ISTRUSTED
									.get())) {
						leftX = touchPoint.x;
						moveStartX = leftX;
						touchY1 = touchPoint.y;
						moveStartY = touchY1;
						result = super.wyTouchesBegan(event);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Single-game release: toggles every card the swipe covered, then returns the superclass
	 * result.
	 */
	private boolean processTouchEnd(MotionEvent event) {
		boolean result = false;
		WYPoint touchPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());

		if (PICKTOUCH.get() == false)
			return false;
		if ((GameService.TOUCH.get() && !GamePlaying.ISTRUSTED.get())
				|| (SingleGameService.TOUCH.get() && !SingleGamePlaying.ISTRUSTED
						.get())) {
			rightX = touchPoint.x;
			// The hit-test y is the average of the begin and end y, for example 100 and 140 give
			// 120.
			touchY = (touchPoint.y + touchY1) / 2;

			// The swap keeps leftX at or below rightX, so a right-to-left swipe covers the same
			// cards.
			if (leftX > rightX) {
				float temp = leftX;
				leftX = rightX;
				rightX = temp;
			}

			// toggle every card covered by the swipe range
			Poker currentPoker;
			boolean bClick = true;
			// Walks the hand from last to first, fetching each card's sprite from
			// CacheHoder.big_pokers by pokerId.
			for (int i = playEntity.pokers.size() - 1; i >= 0; i--) {
				currentPoker = CacheHoder.big_pokers.get(playEntity.pokers.get(i).pokerId);
				// A card is hit when its x span overlaps the swipe and touchY lies inside its
				// vertical band; a card at x 300 with touch width 40 is hit by a swipe spanning
				// 320..500, since 300 < 500 and 340 > 320.
				if (currentPoker.getPositionX() < rightX
						&& currentPoker.getPositionX()
								+ currentPoker.getTouchWidth() > leftX
						&& currentPoker.getPositionY() > touchY
						&& touchY > currentPoker.getPositionY()
								- CacheHoder.large_poker_height) {
					currentPoker.onClick();
					// The feedback is played once per swipe, however many cards toggle.
					if (bClick) {
						AppUtils.makeFeedback(39, 0, 0);
						bClick = false;
					}

				}
				// Every card is set back to white, clearing the tint left by wyTouchesMoved.
				currentPoker.setPokerColor(WYColor3B.make(255, 255, 255));
			}

			result = super.wyTouchesEnded(event);
		}
		return result;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		boolean result = false;
		WYPoint touchPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());

		if (PICKTOUCH.get() == false)
			return false;
		if ((GameService.TOUCH.get() && !GamePlaying.ISTRUSTED.get())
				|| (SingleGameService.TOUCH.get() && !SingleGamePlaying.ISTRUSTED
						.get())) {
			moveEndX = touchPoint.x;
			// Averages the current y with the start y, matching the midpoint y used on release.
			moveEndY = (touchPoint.y + moveStartY) / 2;

			float pointStartX = moveStartX;
			float pointEndX = moveEndX;
			float temp;
			if (pointStartX > pointEndX) {
				temp = pointStartX;
				pointStartX = pointEndX;
				pointEndX = temp;
			}

			// tint the cards currently covered by the drag range
			Poker currentPoker;
			for (int i = playEntity.pokers.size() - 1; i >= 0; i--) {
				currentPoker = CacheHoder.big_pokers.get(playEntity.pokers.get(i).pokerId);
				if (currentPoker.getPositionX() < pointEndX
						&& currentPoker.getPositionX()
								+ currentPoker.getTouchWidth() > pointStartX
						&& currentPoker.getPositionY() > moveEndY
						&& moveEndY > currentPoker.getPositionY()
								- CacheHoder.large_poker_height) {
					currentPoker.setPokerColor(WYColor3B.make(255, 204, 204));
				} else {
					currentPoker.setPokerColor(WYColor3B.make(255, 255, 255));
				}
			}
			result = super.wyTouchesMoved(event);

		}

		return result;
	}

	


	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		boolean result = false;
		if (CacheHoder.bSingleGame) {
			result = processTouchEnd(event);
		}

		else if (gameService != null
				&& LandlordActivity.SERVICETYPE == 2) {
			WYPoint touchPoint = Director.getInstance().convertToGL(
					event.getX(), event.getY());
			// A tap on a player's head shows that player's info; a repeat tap caught by
			// isMultiClick, keyed by OTHER_ID plus the seat index, returns false at once.
			if (gameService.tableEntityService != null
					&& gameService.tableEntityService.tableEntity != null
					&& gameService.tableEntityService.tableEntity.players != null) {
				UserEntityService temp;
				for (int i = 0, length = gameService.tableEntityService.tableEntity.players
						.size(); i < length; i++) {
					temp = gameService.tableEntityService.tableEntity.players
							.get(i);
					if (temp != null && temp.isUserHeadTouch(touchPoint.x, touchPoint.y)) {
						if (AppUtils.isMultiClick(CacheHoder.OTHER_ID+i)) return false;
							AppUtils.makeFeedback(23, 0, 0);
							temp.showUserInfo();

							// Stops after the first matched head, so one tap opens at most one
							// info view.
							break;
					}
				}
			}
			if (gameEndLayer.closeSprite != null
					&& gameEndLayer.closeSprite.isVisible()
					&& gameEndLayer.closeSprite.getPositionX() < touchPoint.x
					&& gameEndLayer.closeSprite.getPositionX()
							+ gameEndLayer.closeSprite.getWidth() > touchPoint.x
					&& gameEndLayer.closeSprite.getPositionY() > touchPoint.y
					&& gameEndLayer.closeSprite.getPositionY()
							- gameEndLayer.closeSprite.getHeight() < touchPoint.y) {
				// Nulling closeSprite after clearing the layer makes later touches skip this
				// button check.
				gameEndLayer.closeSprite.setAlpha(0xFF);
				gameEndLayer.clear();
				gameEndLayer.closeSprite = null;
				return false;
			}
			else if (toolbarLayer.cancelRobot != null
					&& toolbarLayer.cancelRobot.isVisible()
					&& toolbarLayer.cancelRobot.getPositionX() < touchPoint.x
					&& toolbarLayer.cancelRobot.getPositionX()
							+ toolbarLayer.cancelRobot.getWidth() > touchPoint.x
					&& toolbarLayer.cancelRobot.getPositionY() > touchPoint.y
					&& toolbarLayer.cancelRobot.getPositionY()
							- toolbarLayer.cancelRobot.getHeight() < touchPoint.y) {
				toolbarLayer.cancelRobot.setAlpha(255);
				toolbarLayer.showCancelRobot(false);
				// The Android button is restyled on the UI thread, since views must be changed
				// there; the resource is cleared to 0 before btn_robot is set again.
				gameService.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToolBarCustom.getInstance().myTrusedButton
								.setBackgroundResource(0);
						ToolBarCustom.getInstance().myTrusedButton
								.setBackgroundResource(R.drawable.btn_robot);
						ToolBarCustom.getInstance().myTrusedButton
								.getBackground()
								.setAlpha(255);
					}
				});
				// Clearing online trust lets the card-picking condition in the touch handlers pass
				// again.
				GamePlaying.ISTRUSTED.set(false);
				AppUtils.makeFeedback(30, 0, 0);
				return false;

			}
			else {

				// Otherwise the release runs the same swipe toggle as processTouchEnd.
				if (PICKTOUCH.get() == false)
					return false;
				if ((GameService.TOUCH.get() && !GamePlaying.ISTRUSTED.get())
						|| (SingleGameService.TOUCH.get() && !SingleGamePlaying.ISTRUSTED
								.get())) {
					rightX = touchPoint.x;
					touchY = (touchPoint.y + touchY1) / 2;

					if (leftX > rightX) {
						float temp = leftX;
						leftX = rightX;
						rightX = temp;
					}

					Poker currentPoker;
					boolean bClick = true;
					for (int i = playEntity.pokers.size() - 1; i >= 0; i--) {
						currentPoker = CacheHoder.big_pokers
								.get(playEntity.pokers.get(i).pokerId);
						if (currentPoker.getPositionX() < rightX
								&& currentPoker.getPositionX()
										+ currentPoker.getTouchWidth() > leftX
								&& currentPoker.getPositionY() > touchY
								&& touchY > currentPoker.getPositionY()
										- CacheHoder.large_poker_height) {
							currentPoker.onClick();
							if (bClick) {
								AppUtils.makeFeedback(39, 0, 0);
								bClick = false;
							}
						}
						currentPoker
								.setPokerColor(WYColor3B.make(255, 255, 255));
					}

					result = super.wyTouchesEnded(event);
				}
			}

		}
		return result;
	}

	@Override
	protected boolean onBackButton() {
		// Passes the back press to the activity's handler as message 0; returning true reports it
		// as handled.
		LandlordActivity.CURRENTYACTIVITY.backButtonHandle.sendEmptyMessage(0);
		return true;
	}

}

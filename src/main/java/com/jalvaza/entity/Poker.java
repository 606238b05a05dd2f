/*
 * A playing card drawn as an engine Layer: the constructor turns an id from 0 to 53 into a rank
 * and suit, then, when asked to, builds background, rank, suit and picture sprites at one of three
 * sizes, plus a bitmap image for small cards. onClick toggles the card between raised and resting
 * positions and keeps the current game service's selected-card map in step, keyed by id.
 * setPokerColor tints the sprites and clearBmp frees the small bitmap.
 */
package com.jalvaza.entity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.PlayService;
import com.jalvaza.doudizhu.service.SinglePlayService;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class Poker extends Layer {
	//Assist poker type
	public static final int BIG_JOKER = 53;
	public static final int SMALL_JOKER = 52;
	/**
	 * Size codes for the constructor; big and middle cards use the same textures, and middle cards
	 * are then scaled to 0.6.
	 */
	public static final int BIG_POKER = 1;
	public static final int MIDDLE_POKER = 2;
	public static final int SMALL_POKER = 3;

	private int size;
	public Sprite pokerBg;
	public Sprite pokerNum;
	public Sprite pokerColor;
	public Sprite pokerTu;

	public int pokerId;// 牌的标识;
	public int number;// 1~13，1代表A，11~13代表J Q K
	/**
	 * Jokers never set number, so it stays 0 for them; suits 2 and 3 count as red wherever code
	 * tests color >= 2.
	 */
	public int color;// 0.1.2.3 梅花，黑桃，红桃，方块 52,53分别代表小王和大王
	/**
	 * Taken from the background sprite, so for middle cards they are the size before the layer's
	 * 0.6 scale.
	 */
	public int pokerWidth;
	public int pokerHeight;

	private float touchWidth = 25f;

	public boolean isTouch; // 是否选择了这张牌
	public boolean isSeleted;// 是否在选择列表
	/**
	 * Built only for small cards, loaded for a joker or composed by drawPoker; other sizes leave
	 * it null.
	 */
	public Bitmap smallPokerBmp;

	/**
	 * When flag is false only the id, rank and suit fields are set and no sprites or bitmaps are
	 * made.
	 */
	public Poker(int id, int size, boolean flag) {
		this.isTouch = false;
		this.isSeleted = false;
		this.size = size;
		this.pokerId = id;
		// Ranks run 3..K, A, 2 inside each suit: id%13 plus 3 maps 0 to 3 and 10 to 13 (K), while
		// 11 and 12 give 14 and 15, rewritten to 1 (A) and 2; e.g. id 24 gives 24%13=11, rank A,
		// suit 24/13=1.
		if (id < 52) {
			number = (id % 13) + 3;
			if (number == 14) {
				number = 1;
			} else if (number == 15) {
				number = 2;
			}
			color = id / 13;
		} else {
			color = id;
		}
		if (flag) {
		switch (this.size) {
		case BIG_POKER:
			if (color == SMALL_JOKER) {
				pokerBg = Sprite.make(Textures.big_small_joker);
			} else if (color == BIG_JOKER) {
				pokerBg = Sprite.make(Textures.big_big_joker);
			} else {
				pokerBg = Sprite.make(Textures.big_poker_front);
				// Rank textures are indexed by number-1, so 0 for A up to 12 for K.
				if (color >= 2) {
					pokerNum = Sprite.make(Textures.big_number_red[number - 1]);
				} else {
					pokerNum = Sprite.make(Textures.big_number_black[number - 1]);
				}
				// flag2 marks the plain cards 2 to 10, which take the suit at index color and no
				// picture; A, J, Q and K take the suit at color+4 and a picture, per suit for A
				// and red (0) or black (1) for faces.
				boolean flag2 = false;
				if (number == 1) {
					pokerColor = Sprite.make(Textures.big_color[color + 4]);
					pokerTu = Sprite.make(Textures.big_a_tu[color]);
				} else if (number == 11) {
					pokerColor = Sprite.make(Textures.big_color[color + 4]);
					pokerTu = Sprite.make(Textures.big_j_tu[color >= 2 ? 0 : 1]);
				} else if (number == 12) {
					pokerColor = Sprite.make(Textures.big_color[color + 4]);
					pokerTu = Sprite.make(Textures.big_q_tu[color >= 2 ? 0 : 1]);
				} else if (number == 13) {
					pokerColor = Sprite.make(Textures.big_color[color + 4]);
					pokerTu = Sprite.make(Textures.big_k_tu[color >= 2 ? 0 : 1]);
				} else {
					pokerColor = Sprite.make(Textures.big_color[color]);
					flag2 = true;
				}
				// Sprites are anchored at their top-left and placed down from the background's top
				// edge; hdpi uses larger offsets, and only there is the picture sprite positioned.
				if (CacheHoder.POKERPATH.equals("hdpi/")) {  // 条件是分辨率
					pokerNum.setAnchor(0, 1);
					pokerNum.setPosition(3, pokerBg.getHeight() - 10);
					pokerColor.setAnchor(0, 1);
					if (flag2) {
						pokerColor.setPosition(0, pokerBg.getHeight() - 4);
					} else {
						pokerColor.setPosition(6, pokerBg.getHeight() - 36);
					}
					if(pokerTu != null){
						pokerTu.setAnchor(0, 1);
						pokerTu.setPosition(0, pokerBg.getHeight());
					}
				} else {
					pokerNum.setAnchor(0, 1);
					pokerNum.setPosition(1, pokerBg.getHeight() - 1);
					pokerColor.setAnchor(0, 1);
					pokerColor.setPosition(4, pokerBg.getHeight() - 22);
				}
				
			}
			break;
		case MIDDLE_POKER:
			if (color == SMALL_JOKER) {
				pokerBg = Sprite.make(Textures.big_small_joker);
			} else if (color == BIG_JOKER) {
				pokerBg = Sprite.make(Textures.big_big_joker);
			} else {
				pokerBg = Sprite.make(Textures.big_poker_front);
				if (color >= 2) {
					pokerNum = Sprite.make(Textures.big_number_red[number - 1]);
				} else {
					pokerNum = Sprite.make(Textures.big_number_black[number - 1]);
				}
				boolean flag2 = false;
				if (number == 1) {
					pokerColor = Sprite.make(Textures.big_color[color + 4]);
					pokerTu = Sprite.make(Textures.big_a_tu[color]);
				} else if (number == 11) {
					pokerColor = Sprite.make(Textures.big_color[color + 4]);
					pokerTu = Sprite.make(Textures.big_j_tu[color >= 2 ? 0 : 1]);
				} else if (number == 12) {
					pokerColor = Sprite.make(Textures.big_color[color + 4]);
					pokerTu = Sprite.make(Textures.big_q_tu[color >= 2 ? 0 : 1]);
				} else if (number == 13) {
					pokerColor = Sprite.make(Textures.big_color[color + 4]);
					pokerTu = Sprite.make(Textures.big_k_tu[color >= 2 ? 0 : 1]);
				} else {
					pokerColor = Sprite.make(Textures.big_color[color]);
					flag2 = true;
				}

				if (CacheHoder.POKERPATH.equals("hdpi/")) {
					pokerNum.setAnchor(0, 1);
					pokerNum.setPosition(2, pokerBg.getHeight() - 10);
					pokerColor.setAnchor(0, 1);
					if (flag2) {
						pokerColor.setPosition(0, pokerBg.getHeight() - 2);
					} else {
						pokerColor.setPosition(6, pokerBg.getHeight() - 36);
					}
					if(pokerTu != null){
						pokerTu.setAnchor(0, 1);
						pokerTu.setPosition(0, pokerBg.getHeight());
					}
				} else {
					pokerNum.setAnchor(0, 1);
					pokerNum.setPosition(1, pokerBg.getHeight() - 1);
					pokerColor.setAnchor(0, 1);
					pokerColor.setPosition(4, pokerBg.getHeight() - 22);
				}

			}
			break;
		// Small cards have no picture sprite; jokers load a ready-made bitmap and other cards get
		// one composed by drawPoker.
		case SMALL_POKER:
			if (color == SMALL_JOKER) {
				pokerBg = Sprite.make(Textures.small_small_joker);
				smallPokerBmp = AppUtils.getImageFromAssetFile("poker/small/small_joker.png"); 
			} else if (color == BIG_JOKER) {
				pokerBg = Sprite.make(Textures.small_big_joker);
				smallPokerBmp = AppUtils.getImageFromAssetFile("poker/small/big_joker.png");
			} else {
				pokerBg = Sprite.make(Textures.small_poker_front);
				if (color >= 2) {
					pokerNum = Sprite.make(Textures.small_number_red[number - 1]);
				} else {
					pokerNum = Sprite.make(Textures.small_number_black[number - 1]);
				}
				pokerColor = Sprite.make(Textures.small_color[color]);
				drawPoker(number, color);
			}
			break;
		default:
			break;
		}
		super.setContentSize(pokerBg.getWidth(), pokerBg.getHeight());
		if (this.size == MIDDLE_POKER) {
			setScale(0.6f, 0.6f);
		}
		pokerWidth = (int) pokerBg.getWidth();
		pokerHeight = (int) pokerBg.getHeight();
		// With the relative anchor off, the background sits at the layer origin instead of being
		// offset by its anchor point.
		pokerBg.setRelativeAnchorPoint(false);
		pokerBg.autoRelease();
		// Children are added background first, then picture, rank and suit, so later sprites draw
		// over earlier ones.
		addChild(pokerBg);
		if(pokerTu != null){
			pokerTu.autoRelease();
			addChild(pokerTu);
		}
		if (pokerNum != null) {
			pokerNum.autoRelease();
			addChild(pokerNum);
		}
		if (pokerColor != null) {
			pokerColor.autoRelease();
			addChild(pokerColor);
		}
		}
	}

	/**
	 * Copies the small front image into a mutable bitmap, because a Canvas can only draw on a
	 * mutable one, recycles the decoded original, then paints the rank and suit images onto the
	 * copy.
	 */
	private void drawPoker(int number, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		String pokerBgpath = CacheHoder.POKERPATH + "poker/small/front.png";
		try {
			AssetManager am = LandlordActivity.CURRENTYACTIVITY.getAssets();
			// If loading fails the error is printed and the method continues.
			InputStream is = am.open(pokerBgpath);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			smallPokerBmp = bmp.copy(bmp.getConfig(), true);
			is.close();
			bmp.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bitmap bmpColor = null;
		Bitmap bmpNum = null;
		String colorPath = "";
		// Colors 0 to 3 pick the club, spade, heart and diamond images, matching the suit order of
		// the color field.
		switch (color) {
		case 0:
			colorPath = "poker/small/club.png";
			break;
		case 1:
			colorPath = "poker/small/spade.png";
			break;
		case 2:
			colorPath = "poker/small/heart.png";
			break;
		case 3:
			colorPath = "poker/small/dianmond.png";
			break;
		default:
			break;
		}
		bmpColor = AppUtils.getImageFromAssetFile(colorPath);
		String numberPath;
		String numberStr = "";
		// The rank text forms the file name, with R for red suits or B for black: number 12 with
		// color 2 gives poker/small/QR.png, number 10 with color 0 gives poker/small/10B.png.
		if(number == 1){
			numberStr = "A";
		}else if(number == 11){
			numberStr = "J";
		}else if(number == 12){
			numberStr = "Q";
		}else if(number == 13){
			numberStr = "K";
		}else{
			numberStr = String.valueOf(number);
		}
		if (color >= 2) {
			numberPath = "poker/small/" + numberStr + "R.png"; //red
			bmpNum = AppUtils.getImageFromAssetFile(numberPath);
		} else {
			numberPath = "poker/small/" + numberStr + "B.png"; //black
			bmpNum = AppUtils.getImageFromAssetFile(numberPath);
		}
		Canvas canvas = new Canvas(smallPokerBmp);
		// On big screens the rank image is drawn one pixel further left; the suit position is the
		// same either way.
		if (CacheHoder.BIG_SCREEN) {
			canvas.drawBitmap(bmpNum, 6, 4, null);
			canvas.drawBitmap(bmpColor, 7, 21, null);
		} else {
			canvas.drawBitmap(bmpNum, 7, 4, null);
			canvas.drawBitmap(bmpColor, 7, 21, null);
		}
		// Source images are recycled after drawing because their pixels now live in smallPokerBmp.
		if (bmpColor != null) {
			bmpColor.recycle();
		}
		if (bmpNum != null) {
			bmpNum.recycle();
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {

		return super.wyTouchesBegan(event);
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {

		return super.wyTouchesEnded(event);
	}

	public void setTouchWidth(float f) {
		touchWidth = f;
	}

	public float getTouchWidth() {
		return touchWidth;
	}

	/**
	 * The background is tinted unconditionally; rank, suit and picture only when they were built.
	 */
	public void setPokerColor(WYColor3B c3b) {
		pokerBg.setColor(c3b);
		if (pokerNum != null) {
			pokerNum.setColor(c3b);
		}
		if (pokerColor != null) {
			pokerColor.setColor(c3b);
		}
		if (pokerTu != null) {
			pokerTu.setColor(c3b);
		}
	}

	public Bitmap getSmallPokerBmp() {
		return smallPokerBmp;
	}

	/**
	 * Expects a small card whose bitmap is still present.
	 */
	public void clearBmp() {
		smallPokerBmp.recycle();
		smallPokerBmp = null;
	}

	/**
	 * Chooses the single-game or networked service's selected-card map, then toggles: a resting
	 * card slides up to the choose height over 0.15 s and is put in the map by pokerId, a raised
	 * one slides back and is removed. Keying by id keeps each card in the map at most once, and
	 * afterwards the same service re-enables its re-choose button.
	 */
	public void onClick() {
		ConcurrentHashMap<Integer, Poker> sendPokers;
		if(CacheHoder.bSingleGame){
			sendPokers = SinglePlayService.USER_SENT_POKER;
		}else{
			sendPokers = PlayService.USER_SENT_POKER;
		}
		if (!isTouch) {
			MoveTo move = (MoveTo) MoveTo.make(0.15f, getPositionX(),
					getPositionY(), getPositionX(),
					CacheHoder.CURRENT_PLAYER_POKER_CHOOSE_Y).autoRelease();
			runAction(move);
			isTouch = true;
			sendPokers.put(pokerId, this);
		} else {
			MoveTo move = (MoveTo) MoveTo.make(0.15f, getPositionX(),
					getPositionY(), getPositionX(),
					CacheHoder.CURRENT_PLAYER_POKER_Y).autoRelease();
			runAction(move);
			isTouch = false;
			sendPokers.remove(pokerId);
		}
		if(CacheHoder.bSingleGame)
			SinglePlayService.enableReChooseBtn();
		else
			PlayService.enableReChooseBtn();
	}
}

/*
 * Binds one player's seat at the card table to its views: the head image, name, score,
 * remaining-card count, countdown clock, "ok" and no-send labels, plus a role badge sprite on the
 * game scene. AppUtils.getPositionByOrder turns the seat order into position 0, 1 or 2, which
 * picks the bottom (_b/_bm), left (_l) or right (_r) view ids. setScene posts to the UI thread and
 * runs init, which binds those views in a way that depends on the activity's ROOMTYPE. Most
 * setters post their view work with runOnUiThread, while showLandlordAndFarmer runs on the
 * engine's GL thread and posts layout changes back. clear drops the views and the entity again,
 * and updateUserHead loads the avatar on a background thread.
 */
package com.jalvaza.doudizhu.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CNetDF;
import com.jalvaza.doudizhu.custom.StandTimeCustom;
import com.jalvaza.doudizhu.custom.UserInfoCunstom;
import com.jalvaza.entity.UserEntity;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserEntityService {
	
	/**
	 * Log tag passed to AppUtils.writeLog in setUserEntity.
	 */
	protected static final String TAG = "UserEntityService";

	/**
	 * Source of every view lookup, of the UI thread used by runOnUiThread and of the ROOMTYPE that
	 * init branches on.
	 */
	private LandlordActivity activity;
	
	// 用户数据信息
	public UserEntity userEntity;
	
	/**
	 * Set by setUserRole, read by isLandLord and reset to false by clear.
	 */
	private boolean isLandload;
	
	// 用户信息视图
	public UserInfoCunstom userInfoCustom;
	
	/**
	 * Seat order, -1 until the constructor stores it; getPositionByOrder maps it to the position
	 * that selects view ids in init and showLandlordAndFarmer.
	 */
	public int order = -1;
	
	/**
	 * Static, so every seat shares it; setScene sets it to true when a GamePlaying scene arrives,
	 * and nothing in this class sets it back.
	 */
	private static Boolean START = false;
	
	/**
	 * Last scene given to setScene; updateUserHead's download thread checks it for GameReady
	 * before pushing the image to the view.
	 */
	private GameAbstract scene;

	/**
	 * init dereferences this for ROOMTYPE 2 without a null check, so it has to be assigned before
	 * setScene triggers init there.
	 */
	public ImageView prpo;
	
	// 倒计时视图
	private StandTimeCustom signalTextView;
	
	// 剩余牌数
	private TextView remainPicks;
	
	/**
	 * Toggled by showNoSend; bound from the nocard_* id of the seat.
	 */
	private TextView noSend;
	
	/**
	 * Toggled by showHand; bound from the ok_* id of the seat.
	 */
	private TextView ok;
	
	private Sprite shengYuNum1Spt;
	
	private Sprite shengYuNum2Spt;

	private Sprite shengYuBackSpt;
	
	/**
	 * Bound only for ROOMTYPE 1 and 4; init hides and drops the previous one before binding again.
	 */
	private TextView userName;
	
	/**
	 * Its background shows the face; setUserHead with 0 or -1 clears it and its click listener.
	 */
	private ImageView userHead;
	
	/**
	 * Made visible only in init when the entity's usertype is 2; clear hides it again.
	 */
	private ImageView usertype;
	
	private TextView userScore;
	
	/**
	 * Cached scaled copy of the built-in face, reused by later init and setUserHead calls; clear
	 * nulls it and recycles the old bitmap on the UI thread.
	 */
	private Bitmap userFace;
	
	/**
	 * Role badge on the game scene; showLandlordAndFarmer removes the old one before adding a new
	 * one, and isUserHeadTouch hit-tests it.
	 */
	private Sprite userHeadSprite;
	
	
	private AtomicBoolean ISMESSAGESHOWING = new AtomicBoolean(false);
	
	
	/**
	 * updateUserHead runs before any scene is set, so an avatar that finishes downloading now
	 * lands only in entity.image, and setUserHead(1) later draws it.
	 */
	public UserEntityService(LandlordActivity activity, UserEntity userEntity, int order) {
		this.activity = activity;
		this.userEntity = userEntity;
		this.order = order;
		updateUserHead();
		if(userInfoCustom == null)
			userInfoCustom = new UserInfoCunstom(activity);
	}
	
	/**
	 * Drops the previous bindings, picks view ids for the seat position, then binds views for
	 * ROOMTYPE 2 or for ROOMTYPE 1 and 4; any other room type leaves every binding null.
	 */
	private void init(final int type) {
		remainPicks = null;
		noSend = null;
		ok = null;
		// Hidden before the reference is dropped, so a name from the previous binding does not
		// stay on screen.
		if(userName != null) {
			userName.setVisibility(View.GONE);
			userName = null;
		}
		userHead = null;
		userScore = null;
		// A zero id marks a view the position lacks, such as the poker count at position 0, and
		// the != 0 checks skip looking it up.
		int pciksId = 0;
		int clockId = 0;
		int nocard = 0;
		int userNameId = 0;
		int userHeadRes = 0;
		int ok_resId = 0;
		int usertype_resId = 0;
		int userscoreId = 0;
		
		int position = AppUtils.getPositionByOrder(order);
		
		if (activity.ROOMTYPE == 2) {
			switch (position) {
			case 0:
				clockId = R.id.clock_b;
				nocard = R.id.nocard_b;
				int _y = CacheHoder.SCREEN.half_y;
				
				userHeadRes = R.id.athlatics_face_bm;
				activity.findViewById(R.id.face_bm).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.athlatics_face_integral_bm).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.athlatics_face_bm).setVisibility(View.VISIBLE);
				
				ok_resId = R.id.ok_middle;
				usertype_resId = R.id.usertype_bm;
				// Only the bottom seat loads its entity into the info popup here.
				userInfoCustom.init(userEntity);
				break;
			case 1:
				pciksId = R.id.leftPokerCount;
				clockId = R.id.clock_l;
				nocard = R.id.nocard_l;
				userHeadRes = R.id.athlatics_face_l;
				ok_resId = R.id.ok_left;
				usertype_resId = R.id.usertype_l;
				activity.findViewById(R.id.athlatics_face_integral_l).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.athlatics_face_l).setVisibility(View.VISIBLE);
				break;
			case 2:
				pciksId = R.id.rightPokerCount;
				clockId = R.id.clock_r;
				nocard = R.id.nocard_r;
				int right_face_x = CacheHoder.SCREEN.x_width - 220;
				userHeadRes = R.id.athlatics_face_r;
				ok_resId = R.id.ok_right;
				usertype_resId = R.id.usertype_r;
				activity.findViewById(R.id.athlatics_face_integral_r).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.athlatics_face_r).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			if (ok_resId != 0) {
				ok = (TextView) activity.findViewById(ok_resId);
			}
			noSend = (TextView) activity.findViewById(nocard);
			
			// Bound only once, so a later init keeps the first clock view even if the position has
			// changed.
			if(signalTextView == null) {
				signalTextView = (StandTimeCustom) activity.findViewById(clockId);
			}
			
			if(pciksId != 0) {
				remainPicks = (TextView) activity.findViewById(pciksId);
			}
			
			userHead = (ImageView) activity.findViewById(userHeadRes);
			usertype = (ImageView) activity.findViewById(usertype_resId);
			
			if(this.userEntity != null) {
				// Clamps the face index so the CNetDF.faceID lookup stays in range; for example, a
				// face of -3 becomes 0.
				if(this.userEntity.face < 0 || this.userEntity.face > CacheHoder.FACENUM - 1) {
					this.userEntity.face = 0;
				}
				
				// With DIS_SCREEN false the face is scaled to 102x102; with it true it is scaled
				// to 40x40 and not cached.
				if(!CacheHoder.DIS_SCREEN) {
					// For the local user logged in through Weibo with face 1 or less, the
					// WEI_BO_USER_FACE image is drawn instead of a built-in face.
					if(this.userEntity.uid == CacheHoder.USERINFO.uid && 
							CacheHoder.isWeiBo && 
							CacheHoder.USERINFO.face <= 1 &&
							CacheHoder.WEI_BO_USER_FACE != null) {
						if(userHead != null)
							userHead.setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 
									102, 102));
					} else {
						// userFace is sized by whichever path fills it first (102x102 here,
						// 108x115 in the other branch and in setUserHead) and keeps that size
						// until clear nulls it.
						if(userFace != null) {
							if(userHead != null)
								userHead.setBackgroundDrawable(new BitmapDrawable(userFace));
						} else {
							userFace = AppUtils.zoomBitmap(BitmapFactory .decodeResource(activity.getResources(), CNetDF.faceID[this.userEntity.face]), 
									102, 102);
							if(userHead != null)
								userHead.setBackgroundDrawable(new BitmapDrawable(userFace));
						}
					}
				} else {
					
					if(this.userEntity.uid == CacheHoder.USERINFO.uid && 
							CacheHoder.isWeiBo && 
							CacheHoder.USERINFO.face <= 1 &&
							CacheHoder.WEI_BO_USER_FACE != null) {
						if(userHead != null)
							userHead.setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 
									40, 40));
					} else {
						if(userHead != null)
							userHead.setBackgroundDrawable(AppUtils.zoomDrawable(BitmapFactory .decodeResource(activity.getResources(), 
									CNetDF.faceID[this.userEntity.face]), 40, 40));
					}
				}
			}
			prpo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isMultiClick filters repeated taps on the same view id, so the toast shows
					// once per burst.
					if(!AppUtils.isMultiClick(v.getId()))
						Toast.makeText(activity, "即将推出，敬请期待！", Toast.LENGTH_SHORT).show();
				}
			});
			// setUserHead posts to the UI thread, so the head is redrawn after init returns; it
			// uses entity.image once the avatar has loaded.
			this.userInfoCustom.hide();
			if(this.userEntity != null) {
				this.setUserHead(1);
			} else {
				this.setUserHead(0);
			}
		} else if (activity.ROOMTYPE == 1 
				|| activity.ROOMTYPE == 4) {
			// Unlike ROOMTYPE 2, this branch also binds the name and score views for each
			// position.
			switch (position) {
			case 0:
				clockId = R.id.clock_b;
				nocard = R.id.nocard_b;
				int _y = CacheHoder.SCREEN.half_y;
				userNameId = R.id.currentPlayName;
				userHeadRes = R.id.face_bm;
				ok_resId = R.id.ok_middle;
				usertype_resId = R.id.usertype_bm;
				userscoreId = R.id.user_score_bm;
				userInfoCustom.init(userEntity);
				break;
			case 1:
				pciksId = R.id.leftPokerCount;
				clockId = R.id.clock_l;
				userNameId = R.id.leftPlayRealName;
				nocard = R.id.nocard_l;
				userHeadRes = R.id.face_l;
				ok_resId = R.id.ok_left;
				usertype_resId = R.id.usertype_l;
				userscoreId = R.id.user_score_l;
				break;
			case 2:
				pciksId = R.id.rightPokerCount;
				clockId = R.id.clock_r;
				userNameId = R.id.rightPlayRealName;
				nocard = R.id.nocard_r;
				int right_face_x = CacheHoder.SCREEN.x_width - 220;
				userHeadRes = R.id.face_r;
				ok_resId = R.id.ok_right;
				usertype_resId = R.id.usertype_r;
				userscoreId = R.id.user_score_r;
				break;
			default:
				break;
			}
			if (ok_resId != 0) {
				ok = (TextView) activity.findViewById(ok_resId);
			}
			noSend = (TextView) activity.findViewById(nocard);
			
			if(signalTextView == null) {
				signalTextView = (StandTimeCustom) activity.findViewById(clockId);
			}
	
			if(pciksId != 0) {
				remainPicks = (TextView) activity.findViewById(pciksId);
			}
			
			userHead = (ImageView) activity.findViewById(userHeadRes);
			usertype = (ImageView) activity.findViewById(usertype_resId);
			userScore = (TextView) activity.findViewById(userscoreId);
			userName = (TextView) activity.findViewById(userNameId);
			if(userEntity != null) {
				if(this.userEntity.face < 0 || this.userEntity.face > CacheHoder.FACENUM - 1) {
					this.userEntity.face = 0;
				}
					
				if(!CacheHoder.DIS_SCREEN) {
					if(this.userEntity.uid == CacheHoder.USERINFO.uid && 
							CacheHoder.isWeiBo && 
							CacheHoder.USERINFO.face <= 1 &&
							CacheHoder.WEI_BO_USER_FACE != null) {
						if(userHead != null)
							userHead.setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 
									102, 102));
					} else {
						if(userFace != null) {
							if(userHead != null)
								userHead.setBackgroundDrawable(new BitmapDrawable(userFace));
						} else {
							userFace = AppUtils.zoomBitmap(BitmapFactory .decodeResource(activity.getResources(), CNetDF.faceID[this.userEntity.face]), 
									108, 115);
							if(userHead != null)
								userHead.setBackgroundDrawable(new BitmapDrawable(userFace));
						}
					}
				} else {
					
					if(this.userEntity.uid == CacheHoder.USERINFO.uid && 
							CacheHoder.isWeiBo && 
							CacheHoder.USERINFO.face <= 1 &&
							CacheHoder.WEI_BO_USER_FACE != null) {
						if(userHead != null)
							userHead.setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 
									40, 40));
					} else {
						if(userHead != null)
							userHead.setBackgroundDrawable(AppUtils.zoomDrawable(BitmapFactory .decodeResource(activity.getResources(), 
									CNetDF.faceID[this.userEntity.face]), 40, 40));
					}
				}
				// Tapping the head sends feedback code 23 and opens the info popup for this seat's
				// player.
				if(userHead != null)
					userHead.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!AppUtils.isMultiClick(v.getId())) {
								AppUtils.makeFeedback(23, 0, 0);
								// Locks a local copy because clear can null userEntity while also
								// locking on it; the field is checked again inside the lock.
								final UserEntity lockEntity = userEntity;
								if(lockEntity != null) {
									synchronized (lockEntity) {
										if(userEntity != null) {
											// The local player is shown from CacheHoder.USERINFO,
											// and other players are looked up by uid.
											if(userEntity.uid == CacheHoder.USERINFO.uid) {
												if(userInfoCustom != null)
													userInfoCustom.show(CacheHoder.USERINFO);
											} else {
												if(userInfoCustom != null)
													userInfoCustom.show(AppUtils.foundUserByUserID(userEntity.uid));
											}
										}
									}
								}
							}
						}
					});
				if(userEntity.usertype == 2) {
					usertype.setVisibility(View.VISIBLE);
				}
			}
			this.userInfoCustom.hide();
			// The side layouts are shown here and hidden again by showLandlordAndFarmer while a
			// badge is displayed.
			if(position == 1) {
				activity.findViewById(R.id.layout_l).setVisibility(View.VISIBLE);
			} else if (position == 2) {
				activity.findViewById(R.id.layout_r).setVisibility(View.VISIBLE);
			}
			
			if(userEntity != null) {
				if(userName != null) {
					userName.setText(userEntity.uname);
					userName.setVisibility(View.VISIBLE);
				}
				// An entity whose state is 3 gets the "ok" label shown at once.
				if(userEntity.state == 3) {
					this.showHand(true);
				}
				if(userScore != null) {
					// ROOMTYPE 4 without LEZUAN shows lMatchScore; every other case shows score.
					if(activity.ROOMTYPE == 4 && !CacheHoder.LEZUAN) {
						userScore.setText(userEntity.lMatchScore + "");
					} else {
						userScore.setText(userEntity.score + "");
					}
					userScore.setVisibility(View.VISIBLE);
				}
			}
			else {
				// Empty seat: blanks the score, posts a head reset and binds the name view again.
				userScore.setText("");
				this.setUserHead(0);
				userName = (TextView) activity.findViewById(userNameId);
			}
		}
	
	}
	
	/**
	 * Stores score first and then refreshes the label; in ROOMTYPE 4 without LEZUAN the label
	 * shows lMatchScore, so the stored value does not appear.
	 */
	public void setUserScore(final long score) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(userEntity != null)
					userEntity.score = score;
				if(userScore != null && userEntity != null) {
					if(activity.ROOMTYPE == 4 && !CacheHoder.LEZUAN) {
						userScore.setText(userEntity.lMatchScore + "");
					} else {
						userScore.setText(userEntity.score + "");
					}
				}	
			}
		});
	}
	
	/**
	 * Shows the entity score plus the delta without storing it; for example, score 1000 with delta
	 * -200 shows 800 while the entity keeps 1000, until the next setUserScore or init redraws it.
	 */
	public void drawCardSetUserScore(final long score) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(userScore != null && userEntity != null) {
					long scoreTemp = (userEntity.score + score);
					userScore.setText(scoreTemp + "");
				}	
			}
		});
	}
	
	/**
	 * Views are not rebound here; the new entity's name, score and face appear at the next init or
	 * setUserHead(1).
	 */
	public void setUserEntity(UserEntity userEntity) {
		this.userEntity = userEntity;
		AppUtils.writeLog(TAG, "setUserEntity userEntity.uid = " + this.userEntity.uid + "  name = " + this.userEntity.uname +  "   victory = " + this.userEntity.victory);
		updateUserHead();
	}
	
	public void setUserRole(boolean isLandload) {
		this.isLandload = isLandload;
	}

	/**
	 * Acts only when SERVICETYPE is 2; scenes other than GameReady and GamePlaying are stored but
	 * do not trigger init.
	 */
	public void setScene(final GameAbstract scene) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(LandlordActivity.SERVICETYPE == 2) {
					try {
						UserEntityService.this.scene = scene;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (scene instanceof GameReady) {
						UserEntityService.this.init(0);
					} else if (scene instanceof GamePlaying) {
						START = true;
						UserEntityService.this.init(1);
					}
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread and does nothing until init has bound the clock.
	 */
	public void showStandTimeCustom(boolean isShow, int time) {
		if(signalTextView != null) {
			if(isShow) {
				signalTextView.showTime(activity, time);
			} else {
				signalTextView.hideTime(activity);
			}
		}
	}
	
	public void setTimeOverListener(StandTimeCustom.TimeOverListener timeOverListener) {
		if(signalTextView != null) {
			signalTextView.setTimeOverListener(timeOverListener);
		}
	}
	/**
	 * The label is bound in init, so calls made before init return without any change.
	 */
	public void showHand(final boolean isShow) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(ok != null) {
					if(isShow) {
						ok.setVisibility(View.VISIBLE);
						Log.d("doudizhu", "showHand");
					} else {
						ok.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	/**
	 * The text comes from cardssize after setCardsSize, not from num directly, and nothing is
	 * updated when the seat has no entity.
	 */
	public void setRemainPicks(final int num) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(userEntity != null) {
					userEntity.setCardsSize(num);
					if(remainPicks != null)
						remainPicks.setText(userEntity.cardssize + "");
				}
			}
		});
	}
	
	/**
	 * Hiding resets cardssize to 17 and blanks the text; the bottom seat binds no count view, so
	 * this reset never happens for it.
	 */
	public void showRemainPicks(final boolean isShow) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(remainPicks != null) {
					if(isShow) {
						remainPicks.setVisibility(View.VISIBLE);
					} else {
						if(userEntity != null)
							userEntity.cardssize = 17;
						remainPicks.setText("");
						remainPicks.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Types 0 and -1 clear the image and the click listener, type 1 draws the face, and any other
	 * value does nothing. A downloaded entity.image takes priority over the Weibo or built-in
	 * face.
	 */
	public void setUserHead(final int type) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case -1: {
						if (userHead != null) {
							userHead.setOnClickListener(null);
							userHead.setBackgroundDrawable(null);
						}
					}
					break;
				case 0: {
						if (userHead != null) {
							userHead.setOnClickListener(null);
							userHead.setBackgroundDrawable(null);
						}
					}
					break;
				case 1: {
						if (userEntity == null) {
							if (userHead != null) {
								userHead.setOnClickListener(null);
								userHead.setBackgroundDrawable(null);
							}
						} else {
							if(userEntity.image == null) {
								if(!CacheHoder.DIS_SCREEN) {
									if(userEntity.uid == CacheHoder.USERINFO.uid && 
											CacheHoder.isWeiBo && 
											CacheHoder.USERINFO.face <= 1 &&
											CacheHoder.WEI_BO_USER_FACE != null) {
										if(userHead != null)
											userHead.setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 
													102, 102));	
									} else {
										if(userFace != null) {
											if(userHead != null)
												userHead.setBackgroundDrawable(new BitmapDrawable(userFace));
										} else {
											// Cached at 108x115, the same size the ROOMTYPE 1 and
											// 4 branch of init uses.
											userFace = AppUtils.zoomBitmap(BitmapFactory .decodeResource(activity.getResources(), CNetDF.faceID[userEntity.face]), 
													108, 115);
											if(userHead != null)
												userHead.setBackgroundDrawable(new BitmapDrawable(userFace));
										}
									}
								} else {
									
									if(userEntity.uid == CacheHoder.USERINFO.uid && 
											CacheHoder.isWeiBo && 
											CacheHoder.USERINFO.face <= 1 &&
											CacheHoder.WEI_BO_USER_FACE != null) {
										if(userHead != null)
											userHead.setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 
													40, 40));
									} else {
										if(userHead != null) 
											userHead.setBackgroundDrawable(
													AppUtils.zoomDrawable(BitmapFactory .decodeResource(activity.getResources(), CNetDF.faceID[userEntity.face]), 
													40, 40));
									}
								}
							} else {
								if(userHead != null) {
									userHead.setBackgroundDrawable(userEntity.image);
								}
							}
						}
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread; INVISIBLE keeps the label's layout space.
	 */
	public void showNoSend(boolean isShow) {
		if (noSend != null)
			noSend.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The UI reset is posted and runs later, while the field work below runs at once on the
	 * calling thread. The head view and face bitmap are taken first, so the posted reset clears
	 * that view before it recycles the bitmap; with isClearAll the other views may already be
	 * null, and their null checks skip them.
	 */
	public int clear(boolean isClearAll) {
		// Returns 0 normally, -1 when the seat held the previous player (prePlayerUid is reset to
		// -1) and -2 when it held the next player (nextPlayerUid is reset to -2).
		int type = 0;
		final ImageView oldHead = userHead;
		final Bitmap oldFace = userFace;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideUserName();
				if(usertype != null)
					usertype.setVisibility(View.GONE);
				showRemainPicks(false);
				if(oldHead != null) {
					oldHead.setBackgroundDrawable(null);
					oldHead.setOnClickListener(null);
				}
				if(oldFace != null) {
					oldFace.recycle();
				}
				if(userScore != null) {
					userScore.setVisibility(View.INVISIBLE);
				}
				showNoSend(false);
				if(userInfoCustom != null) {
					userInfoCustom.destory();
				}
			}
		});
		// showHand posts its own runnable, which the UI thread runs after the reset posted above.
		showHand(false);
		isLandload = false;
		// Nulled so the next draw decodes a fresh bitmap instead of using the one the posted reset
		// recycles.
		userFace = null;
		if (isClearAll) {
			// After a full clear no views or popup stay bound, and only a new init binds them
			// again.
			userInfoCustom = null;
			if (userEntity != null) {
				// Locks on the entity so the head click handler and showUserInfo do not read it
				// halfway through the clear.
				synchronized (userEntity) {
					userEntity = null;
				}
			}
			scene = null;
			signalTextView = null;
			remainPicks = null;
			ok = null;
			usertype = null;
			noSend = null;
			if(userName != null) {
				userName = null;
			}
			if(userHead != null) {
				userHead.setOnClickListener(null);
				userHead = null;
			}
			userScore = null;
		}
		
		// After a full clear the entity is already null, so the return value stays 0 and the
		// neighbour uids are left unchanged.
		if(userEntity != null) {
			if(userEntity.uid == CacheHoder.USERINFO.prePlayerUid) {
				CacheHoder.USERINFO.prePlayerUid = -1;
				type = -1;
			} else if(userEntity.uid == CacheHoder.USERINFO.nextPlayerUid) {
				CacheHoder.USERINFO.nextPlayerUid = -2;
				type = -2;
			}
			// The entity is dropped even when isClearAll is false.
			if (userEntity != null) {
				synchronized (userEntity) {
					userEntity = null;
				}
			}
		}
		return type;
	}

	/**
	 * Blanks the text as well as hiding it, so a later show does not flash the old name.
	 */
	public void hideUserName() {
		if(userName != null) {
			userName.setVisibility(View.INVISIBLE);
			userName.setText("");
		}
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}
	
	public boolean isLandLord() {
		return isLandload;
	}

	public void showUserInfo(UserEntity userInfo) {
		if(userInfo != null && userInfoCustom != null){
			userInfoCustom.show(userInfo);
		}
	}
	
	/**
	 * 用户金币改变时，修改userEntity中的金币数
	 * @param score
	 * @param nomalFinished
	 */
	public void updateUserInfo(int score, boolean nomalFinished) {
		if(userEntity == null)
			return;
		userEntity.score += score;
		
		// A win counts only when score is above 0 and a loss only when it is below 0; for example,
		// -500 with nomalFinished true lowers the score by 500 and adds one failure, while 0
		// changes neither count.
		if(nomalFinished) {
			if(score > 0) {
				userEntity.victory++;
			} else if(score < 0) {
				userEntity.failure++;
			}
		}
	}
	
	public void flicker(boolean show) {
	}
	
	/**
	 * Starts a download only when the avatar URL is non-empty and no image is loaded yet; the
	 * thread stores the result on the entity and pushes it to the view only while the scene is
	 * GameReady.
	 */
	public void updateUserHead() {
		if(userEntity != null && userEntity.avatarurl != null && !userEntity.avatarurl.equals("") && userEntity.image == null) {
			// Captures the entity so a later setUserEntity or clear does not send the loaded image
			// to another player.
			final UserEntity entity = userEntity;
			new Thread(new Runnable() {
				@Override
				public void run() {
					entity.image = AppUtils.loadImageFromUrl(entity.avatarurl);
					if(scene instanceof GameReady) {
						if(userHead != null && entity.image != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Checked again on the UI thread because clear can null
									// userHead between the post and the run.
									if(userHead != null)
										userHead.setBackgroundDrawable(entity.image);
								}
							});
						}
					}
				}
			}).start();
		}
	}
	
	public void updateLevel(int level) {
	}
	
	// 显示或隐藏地主和农民标志
	public void showLandlordAndFarmer(final boolean isShow, final int isSpring, final int genter, final boolean isLandlord) {
		Director.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(userEntity != null) {
					int position = AppUtils.getPositionByOrder(UserEntityService.this.order);
					int res_id = 0;
					switch (position) {
					case 0: {
							 if(isShow) {
								 activity.runOnUiThread(new Runnable() {
									 @Override
									 public void run() {
										 activity.findViewById(R.id.layout_bm).setVisibility(View.GONE);
									 }
								 });
								 // Positions 0 and 1 both use the _l drawables; only position 2
								 // uses _r.
								 switch (isSpring) {
								case 1:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_l;
										 } else {
											 res_id = R.drawable.nongmin_nan_l;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_l;
										 } else {
											 res_id = R.drawable.nongmin_nv_l;
										 }
									 }
									break;
								case 2:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_l_win;
										 } else {
											 res_id = R.drawable.nongmin_nan_l_win;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_l_win;
										 } else {
											 res_id = R.drawable.nongmin_nv_l_win;
										 }
									 }
									break;
								case 3:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_l_lose;
										 } else {
											 res_id = R.drawable.nongmin_nan_l_lose;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_l_lose;
										 } else {
											 res_id = R.drawable.nongmin_nv_l_lose;
										 }
									 }
									break;

								default:
									break;
								}
								// Removes the previous badge first, so the scene holds at most one
								// badge for this seat.
								if(userHeadSprite != null)
									LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0, userHeadSprite);
								 userHeadSprite = Sprite.make(res_id);
								 userHeadSprite.autoRelease();
								 userHeadSprite.setScale(0.6f, 0.6f);
								 userHeadSprite.setRelativeAnchorPoint(true);
								 userHeadSprite.setAnchor(0, 1);
								 // The anchor (0, 1) makes the position the top-left corner; the
								 // top sits at the scaled height plus 155, so the bottom edge sits
								 // at 155, for example at 275 for a sprite 200 high.
								 userHeadSprite.setPosition(0,
										 userHeadSprite.getHeight() * 0.6f + 155);
								 LandlordActivity.CURRENTYACTIVITY.getGameScene().add(0, userHeadSprite);
								 
							 } else {
								 if(userHeadSprite != null)
									 LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0, userHeadSprite);
								 activity.runOnUiThread(new Runnable() {
									 @Override
									 public void run() {
										 activity.findViewById(R.id.layout_bm).setVisibility(View.VISIBLE);
									 }
								 });
							 }
						}
						break;
					case 1: {
							 if(isShow) {
								 activity.runOnUiThread(new Runnable() {
									 @Override
									 public void run() {
										 activity.findViewById(R.id.layout_l).setVisibility(View.GONE);
									 }
								 });
								 switch (isSpring) {
								case 1:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_l;
										 } else {
											 res_id = R.drawable.nongmin_nan_l;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_l;
										 } else {
											 res_id = R.drawable.nongmin_nv_l;
										 }
									 }
									break;
								case 2:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_l_win;
										 } else {
											 res_id = R.drawable.nongmin_nan_l_win;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_l_win;
										 } else {
											 res_id = R.drawable.nongmin_nv_l_win;
										 }
									 }
									break;
								case 3:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_l_lose;
										 } else {
											 res_id = R.drawable.nongmin_nan_l_lose;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_l_lose;
										 } else {
											 res_id = R.drawable.nongmin_nv_l_lose;
										 }
									 }
									break;

								default:
									break;
								}
								if(userHeadSprite != null)
									LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0, userHeadSprite);
								 userHeadSprite = Sprite.make(res_id);
								 userHeadSprite.autoRelease();
								 userHeadSprite.setScale(0.6f, 0.6f);
								 userHeadSprite.setRelativeAnchorPoint(true);
								 userHeadSprite.setAnchor(0, 1);
								 // The left badge's top-left corner sits at the top-left of the
								 // screen.
								 userHeadSprite.setPosition(0,
										 CacheHoder.WYSIZE.height);
								 LandlordActivity.CURRENTYACTIVITY.getGameScene().add(0, userHeadSprite);
								 
							 } else {
								 if(userHeadSprite != null)
									 LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0, userHeadSprite);
								 activity.runOnUiThread(new Runnable() {
									 @Override
									 public void run() {
										 activity.findViewById(R.id.layout_l).setVisibility(View.VISIBLE);
									 }
								 });
							 }
						}
						break;
					case 2: {
							 if(isShow) {
								 activity.runOnUiThread(new Runnable() {
									 @Override
									 public void run() {
										 activity.findViewById(R.id.layout_r).setVisibility(View.GONE);
									 }
								 });
								 switch (isSpring) {
								case 1:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_r;
										 } else {
											 res_id = R.drawable.nongmin_nan_r;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_r;
										 } else {
											 res_id = R.drawable.nongmin_nv_r;
										 }
									 }
									break;
								case 2:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_r_win;
										 } else {
											 res_id = R.drawable.nongmin_nan_r_win;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_r_win;
										 } else {
											 res_id = R.drawable.nongmin_nv_r_win;
										 }
									 }
									break;
								case 3:
									if(genter == 1) {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nan_r_lose;
										 } else {
											 res_id = R.drawable.nongmin_nan_r_lose;
										 }
									 } else {
										 if(isLandlord) {
											 res_id = R.drawable.dizhu_nv_r_lose;
										 } else {
											 res_id = R.drawable.nongmin_nv_r_lose;
										 }
									 }
									break;

								default:
									break;
								}
								if(userHeadSprite != null)
									LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0, userHeadSprite);
								 userHeadSprite = Sprite.make(res_id);
								 userHeadSprite.autoRelease();
								 userHeadSprite.setScale(0.6f, 0.6f);
								 userHeadSprite.setRelativeAnchorPoint(true);
								 userHeadSprite.setAnchor(0, 1);
								 // x is the screen width minus the scaled width, so the right
								 // badge sits flush with the top-right corner.
								 userHeadSprite.setPosition(CacheHoder.WYSIZE.width - userHeadSprite.getWidth() * 0.6f,
										 CacheHoder.WYSIZE.height);
								 LandlordActivity.CURRENTYACTIVITY.getGameScene().add(0, userHeadSprite);
								 
							 } else {
								 if(userHeadSprite != null)
									 LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0, userHeadSprite);
								 activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										activity.findViewById(R.id.layout_r).setVisibility(View.VISIBLE);
									}
								});
							 }
						}
						break;
					default:
						break;
					}
					
				}
			}
		});
	}
	
	/**
	 * Assumes the top-left anchor set in showLandlordAndFarmer and uses the scaled size with
	 * strict bounds; for example, a badge at (0, 600), 100x200 at scale 0.6, covers x 0..60 and y
	 * 480..600, so (30, 550) hits and (60, 550) misses.
	 */
	public boolean isUserHeadTouch(float x, float y) {
		if(userHeadSprite != null && userHeadSprite.isVisible()) {
			float positionX = userHeadSprite.getPositionX();
			float positionY = userHeadSprite.getPositionY();
			float width = userHeadSprite.getWidth() * userHeadSprite.getScaleX();
			float height = userHeadSprite.getHeight() * userHeadSprite.getScaleY();
			if(x > positionX && x < positionX + width && y < positionY && y > positionY - height) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does the same as the head click handler, but posts to the UI thread and sends no feedback.
	 */
	public void showUserInfo() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final UserEntity lockEntity = userEntity;
				if(lockEntity != null) {
					synchronized (lockEntity) {
						if(userEntity != null) {
							if(userEntity.uid == CacheHoder.USERINFO.uid) {
								if(userInfoCustom != null)
									userInfoCustom.show(CacheHoder.USERINFO);
							} else {
								if(userInfoCustom != null)
									userInfoCustom.show(AppUtils.foundUserByUserID(userEntity.uid));
							}
						}
					}
				}
			}
		});
		
	}
	
	public void drawShengyuCard() {
		int position = AppUtils.getPositionByOrder(order);
		switch (position) {
		default:
			break;
		}
	}

}

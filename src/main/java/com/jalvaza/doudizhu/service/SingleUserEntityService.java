/*
 * Binds one seat's player data (a SingleUserEntity plus its seat order) to that seat's table
 * views: name label, head image, "no play" label, ready mark and remaining-card counter. The seat
 * is bottom, left or right, as chosen by SingleAppUtils.getPositionByOrder. The view references
 * are looked up in init, which runs only from setScene when SERVICETYPE is 2, so the methods that
 * touch views rely on setScene having run first. Most view changes are posted through
 * runOnUiThread, while updateUserHead downloads the avatar on a background thread. setUserHead
 * type 2 replaces the head layout with a landlord or peasant Sprite in the game scene, and clear
 * resets the seat.
 */
package com.jalvaza.doudizhu.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.entity.SingleUserEntity;
import com.wiyun.engine.nodes.Sprite;

/**
 * 用户对象管理类
 * 
 * 
 */
public class SingleUserEntityService {

	protected static final String TAG = "UserEntityService";
	public SingleUserEntity userEntity;
	/**
	 * userEntity会发生变化 所以保存都自己的order
	 */
	public int order = -1;
	private SingleGameAbstract scene;
	/**
	 * Static, so it is shared by every seat; once a playing scene has arrived, init hides and
	 * drops each seat's old ready mark before looking it up again.
	 */
	private static Boolean START = false;// 开局的标志
	private boolean isLandload;

	private TextView remainPicks;// 剩余多少牌
	private ImageView ok;// 剩余多少就显示起牌
	private TextView noSend;// 不出
	private TextView userName;// 昵称
	private ImageView userHead;// 头像
	private ImageView userHeadFlicker;// 头像闪烁
	private LandlordActivity activity;
	private Sprite userHeadSprite;

	/**
	 * Views are not looked up here, so they stay null until setScene runs init; only the avatar
	 * download starts now.
	 */
	public SingleUserEntityService(LandlordActivity activity, SingleUserEntity userEntity, int order) {
		this.activity = activity;
		this.userEntity = userEntity;
		this.order = order;
		updateUserHead();
	}

	/**
	 * Drops the old view references, hiding the name and flicker views, then picks view ids by
	 * seat. Seat 0 (bottom) has no card counter, so remainPicksId stays 0 and remainPicks stays
	 * null for that seat.
	 */
	private void init(int type) {
		// 首页清楚所有数据
		remainPicks = null;
		noSend = null;
		if (userName != null) {
			userName.setVisibility(View.GONE);
			userName = null;
		}
		userHead = null;
		if (userHeadFlicker != null) {
			userHeadFlicker.setVisibility(View.GONE);
		}
		userHeadFlicker = null;
		// Before START, the old ok reference is kept until the lookup below replaces it; every
		// seat sets a nonzero okId.
		if (ok != null && START) {
			ok.setVisibility(View.GONE);
			ok = null;
		}
		int remainPicksId = 0,
		noSendId = 0,
		userNameId = 0,
		userHeadId = 0,
		okId = 0,
		pos = SingleAppUtils.getPositionByOrder(order);
		switch (pos) {
		case 0:
			noSendId = R.id.nocard_b;
			userNameId = R.id.currentPlayName;
			userHeadId = R.id.face_bm;
			activity.findViewById(R.id.face_bm).setVisibility(View.VISIBLE);
			okId = R.id.ok_middle;
			break;
		case 1:
			remainPicksId = R.id.leftPokerCount;
			userNameId = R.id.leftPlayRealName;
			noSendId = R.id.nocard_l;
			userHeadId = R.id.face_l;
			okId = R.id.ok_left;
			break;
		case 2:
			remainPicksId = R.id.rightPokerCount;
			userNameId = R.id.rightPlayRealName;
			noSendId = R.id.nocard_r;
			userHeadId = R.id.face_r;
			okId = R.id.ok_right;
			break;
		}
		if (okId != 0) {
			ok = (ImageView) activity.findViewById(okId);
		}
		noSend = (TextView) activity.findViewById(noSendId);
		if (remainPicksId != 0) {
			remainPicks = (TextView) activity.findViewById(remainPicksId);
		}
		userHead = (ImageView) activity.findViewById(userHeadId);
		if (userEntity != null) {
			// A sex value of 1 picks the male default head, and any other value picks the female
			// one.
			userHead.setBackgroundResource(userEntity.sex == 1 ? R.drawable.user_head_m : R.drawable.user_head_w);
			userHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils.makeFeedback(23, 0, 0);
					if (userEntity != null) {
						SingleAppUtils.writeLog(TAG, "onClick userEntity.uid = " + userEntity.uid + "  name = " + userEntity.uname
								+ "   victory = " + userEntity.victory);
					}
				}
			});
		}
		if (userEntity != null) {
			// Because init runs on the UI thread, runOnUiThread runs this at once: a downloaded
			// image replaces the default, and any role sprite is removed.
			setUserHead(1);
			// A state of 2 shows the ready mark.
			if (userEntity.state == 2) {
				showHand(true);
			}
			final int id = userNameId;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (userName != null) {
						userName.setText("");
						userName.setVisibility(View.INVISIBLE);
					}
					userName = (TextView) activity.findViewById(id);
					userName.setText(userEntity.uname);
					userName.setVisibility(View.VISIBLE);
				}
			});

		} else {
			// Type 0 matches neither case in setUserHead, so the head is left unchanged.
			setUserHead(0);
			userName = (TextView) activity.findViewById(userNameId);
		}
	}

	/**
	 * 设置用户
	 * 
	 * @param userEntity
	 */
	public void setUserEntity(SingleUserEntity userEntity) {
		this.userEntity = userEntity;
		// The log line dereferences userEntity, so null must not be passed.
		SingleAppUtils.writeLog(TAG, "setUserEntity userEntity.uid = " + userEntity.uid + "  name = " + userEntity.uname
				+ "   victory = " + userEntity.victory);
		updateUserHead();
	}

	public void setUserRole(boolean isLandload) {
		this.isLandload = isLandload;
	}

	public void setScene(final SingleGameAbstract scene) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Scenes are ignored unless SERVICETYPE is 2, which leaves the view references
				// unset.
				if (LandlordActivity.SERVICETYPE == 2) {
					try {
						SingleUserEntityService.this.scene = scene;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (scene instanceof SingleGameReady) {
						init(0);
					} else if (scene instanceof SingleGamePlaying) {
						START = true;
						init(1);
					}
				}
			}
		});
	}

	public void setPlayScore(String pickScore, SinglePlayService playService) {
		userEntity.setPickScore(pickScore);
		// pickScore must be an integer string, or parseInt throws NumberFormatException after the
		// entity has already been updated.
		playService.showPickScore(1, Integer.parseInt(pickScore));
	}

	public void showStandTimeCustom(boolean isStart, int time) {

	}

	/**
	 * 显示是否起牌
	 * 
	 * @param isShow
	 */
	public void showHand(final boolean isShow) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ok != null) {
					if (isShow) {
						ok.setVisibility(View.VISIBLE);
					} else {
						ok.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Subtracts the played cards from the stored count; for example, 17 minus 3 stores and shows
	 * "14", and a negative result shows "1". remainPicks is null for the bottom seat.
	 */
	public void setRemainPicks(final int cardNum) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userEntity != null) {
					userEntity.setCardsSize((userEntity.cardssize - cardNum) + "");
					if (userEntity.cardssize >= 0) {
						remainPicks.setText(userEntity.cardssize + "");
					} else {
						remainPicks.setText("1");
					}
				}
			}
		});
	}

	public void showRemainPicks(final boolean isShow) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (remainPicks != null) {
					if (isShow) {
						remainPicks.setVisibility(View.VISIBLE);
					} else {
						if (userEntity != null) {
							// Hiding the counter resets the count to 17 for the next hand.
							userEntity.cardssize = 17;
						}
						remainPicks.setText("");
						remainPicks.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Type 1 restores the normal head and the three seat layouts, while type 2 shows a role
	 * sprite; other types do nothing.
	 */
	public void setUserHead(final int type) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case 1:
					if (userEntity != null) {
						if (userEntity == null || userEntity.image == null) {
							userHead.setBackgroundResource(userEntity.sex == 1 ? R.drawable.user_head_m : R.drawable.user_head_w);
						} else {
							userHead.setBackgroundDrawable(userEntity.image);
						}
						activity.findViewById(R.id.layout_l).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.layout_r).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.layout_bm).setVisibility(View.VISIBLE);
						if (userHeadSprite != null) {
							LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0, userHeadSprite);
							userHeadSprite = null;
						}
					}
					break;
				case 2:
					// The drawable is chosen by role (landlord or peasant), by sex, and by side:
					// _l for seats 0 and 1, _r for seat 2.
					int pos = SingleAppUtils.getPositionByOrder(order), resId = 0;
					float fPosX = 0, fPosY = 0;
					if (isLandload) {
						if ((pos == 0) || (1 == pos)) {
							if (userEntity.sex == 1)
								resId = R.drawable.dizhu_nan_l;
							else
								resId = R.drawable.dizhu_nv_l;
						} else {
							if (userEntity.sex == 1)
								resId = R.drawable.dizhu_nan_r;
							else
								resId = R.drawable.dizhu_nv_r;
						}
					} else {
						if ((pos == 0) || (1 == pos)) {
							if (userEntity.sex == 1)
								resId = R.drawable.nongmin_nan_l;
							else
								resId = R.drawable.nongmin_nv_l;
						} else {
							if (userEntity.sex == 1)
								resId = R.drawable.nongmin_nan_r;
							else
								resId = R.drawable.nongmin_nv_r;
						}
					}
					// The previous sprite is removed first so that repeated calls do not stack
					// sprites in the scene.
					if (userHeadSprite != null) {
						LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0, userHeadSprite);
						userHeadSprite = null;
					}
					userHeadSprite = Sprite.make(resId);
					float scale = 0.6f;
					// The anchor (0,1) sets the sprite's top-left corner. For the bottom seat with
					// a sprite height of 200, y = 155 + 0.6*200 = 275. The right seat's x puts the
					// scaled sprite's right edge at the screen width.
					if (pos == 0) {
						fPosY = 155 + scale * userHeadSprite.getHeight();
						activity.findViewById(R.id.layout_bm).setVisibility(View.GONE);
					} else if (pos == 1) {
						fPosY = CacheHoder.WYSIZE.height;
						activity.findViewById(R.id.layout_l).setVisibility(View.GONE);
					} else {
						fPosY = CacheHoder.WYSIZE.height;
						fPosX = CacheHoder.WYSIZE.width - scale * userHeadSprite.getWidth();
						activity.findViewById(R.id.layout_r).setVisibility(View.GONE);
					}
					userHeadSprite.autoRelease();
					userHeadSprite.setScale(scale, scale);
					userHeadSprite.setRelativeAnchorPoint(true);
					userHeadSprite.setAnchor(0, 1);
					userHeadSprite.setPosition(fPosX, fPosY);
					LandlordActivity.CURRENTYACTIVITY.getGameScene().add(0, userHeadSprite);
					break;
				}
			}
		});
	}

	/**
	 * This is not posted to the UI thread, so it has to be called from the UI thread.
	 */
	public void showNoSend(final boolean isShow) {
		if (noSend != null) {
			noSend.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 清除数据
	 * 
	 * 
	 */
	public int clear(boolean isClose) {
		// The value stays 0 when the entity matches neither neighbour or is already null.
		int uid = 0;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideUserName();
				showRemainPicks(false);
				if (userHead != null) {
					showNoSend(false);
				}
			}
		});
		// isLandload is reset so that the next setUserHead(2) starts from the peasant sprite.
		showHand(false);
		isLandload = false;
		// Closing nulls userEntity here, so the neighbour check below is skipped and 0 is always
		// returned.
		if (isClose) {
			userEntity = null;
			scene = null;
			remainPicks = null;
			ok = null;
			noSend = null;
			userName = null;
			userHead = null;
			userHeadFlicker = null;
		}
		if (userEntity != null) {
			// The previous or next player's uid is replaced with the marker -1 or -2, and the same
			// marker is returned to the caller.
			if (userEntity.uid == SingleCacheHoder.USERINFO.prePlayerUid) {
				SingleCacheHoder.USERINFO.prePlayerUid = -1;
				uid = -1;
			} else if (userEntity.uid == SingleCacheHoder.USERINFO.nextPlayerUid) {
				SingleCacheHoder.USERINFO.nextPlayerUid = -2;
				uid = -2;
			}
			userEntity = null;
		}
		return uid;
	}

	/**
	 * 显示用户信息
	 * 
	 */
	public void showUserInfo(SingleUserEntity userEntity) {
	}

	/**
	 * 隐藏昵称
	 * 
	 * 
	 */
	public void hideUserName() {
		if (userName != null) {
			userName.setVisibility(View.INVISIBLE);
			userName.setText("");
		}
	}

	/**
	 * The score is always added, but victory and failure are counted only when normal is true; a
	 * score of zero counts as neither.
	 */
	public void updateUserInfo(int score, boolean normal) {
		if (userEntity != null) {
			userEntity.score += score;
			if (normal) {
				if (score > 0) {
					userEntity.victory++;
				} else if (score < 0) {
					userEntity.failure++;
				}
			}
		}
	}

	public void flicker(boolean isStart) {
	}

	public void updateStandTimeCustom(int time) {
	}

	public SingleUserEntity getUserEntity() {
		return userEntity;
	}

	public boolean isLandLord() {
		return isLandload;
	}

	public void updateUserHead() {
		// The download runs only for a non-empty URL with no cached image, so each entity loads
		// its avatar at most once after it succeeds.
		if (userEntity != null && userEntity.avatarurl != null && !userEntity.avatarurl.equals("") && userEntity.image == null) {
			// Capturing the entity makes the result land on the player that asked for it, even if
			// setUserEntity changes userEntity mid-download.
			final SingleUserEntity entity = userEntity;
			new Thread(new Runnable() {
				@Override
				public void run() {
					entity.image = SingleAppUtils.loadImageFromUrl(entity.avatarurl);
					// The image is kept on the entity even when it is not painted, and
					// setUserHead(1) uses it later.
					if (scene instanceof SingleGameReady && userHead != null && entity.image != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (userHead != null) {
									userHead.setBackgroundDrawable(entity.image);
								}
							}
						});
					}
				}
			}).start();
		}
	}
}

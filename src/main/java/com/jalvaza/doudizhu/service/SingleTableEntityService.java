/*
 * Keeps the on-screen state of a three-seat card table in step with game events.
 * tableEntity.players is indexed by seat order 0 to 2, and each entry is a SingleUserEntityService
 * that does the view work. doChange (event codes) and setGameState (phase codes) turn events into
 * per-seat calls such as showHand, flicker, showNoSend, setUserHead and setUserRole. Seat
 * relations come from the static SingleCacheHoder.USERINFO, whose neighbour orders are filled in
 * by addUser, so most methods expect the local user to have been added first. Much of the view
 * work is posted to the activity's UI thread.
 */
package com.jalvaza.doudizhu.service;

import android.app.Activity;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.entity.SingleTableEntity;
import com.jalvaza.entity.SingleUserEntity;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 桌子业务逻辑
 */
public class SingleTableEntityService {
	private final static String TAG = "TableEntityService";
	/**
	 * Static, so every instance shares it; setGameState writes the phase code here before acting
	 * on it.
	 */
	public static AtomicInteger STATE = new AtomicInteger(1);// 当前游戏状态

	public SingleTableEntity tableEntity;
	public Activity activity;
	public SingleGameAbstract scene;
	/**
	 * Seat that the phase handlers in setGameState highlight or mark as landlord; states 2, 7 and
	 * 8 skip it when negative, while state 3 uses it unchecked.
	 */
	public int firstOrder;

	/**
	 * scene stays null until setScene is called, and addUser passes along whatever scene is held
	 * at that moment.
	 */
	public SingleTableEntityService(Activity activity, SingleTableEntity tableEntity) {
		this.activity = activity;
		this.tableEntity = tableEntity;
	}

	/**
	 * Hands the scene to every seat service and then restores indicators for players already
	 * seated, so every players entry must be non-null.
	 */
	public void setScene(SingleGameAbstract scene) {
		this.scene = scene;
		Iterator<SingleUserEntityService> iterator = tableEntity.players.iterator();
		while (iterator.hasNext()) {
			SingleUserEntityService next = iterator.next();
			next.setScene(scene);
			if (next.getUserEntity() != null) {
				// A state-2 seat gets its hand shown; a local seat in state 0 has its hand hidden
				// and its stand-time box flickering.
				if (next.getUserEntity().state == 2) {
					showPlayerHand(true, next.getUserEntity().order);
				} else if (next.getUserEntity().state == 0 && next.getUserEntity().order == SingleCacheHoder.USERINFO.order) {
					showPlayerHand(false, next.getUserEntity().order);
					showPlayerStandTime(true, SingleCacheHoder.USERINFO.order);
				}
			}
		}
	}

	/**
	 * 给桌面添加用户数据
	 */
	public void addUser(SingleUserEntity userEntity) {
		// order is used directly as the list index, so it must be 0, 1 or 2.
		tableEntity.players.get(userEntity.order).setUserEntity(userEntity);
		// The comparison uses the cached order, so USERINFO must already hold the local seat
		// before any addUser call.
		if (userEntity.order == SingleCacheHoder.USERINFO.order) {
			// Neighbours wrap around the three seats: pre is (order+2)%3 and next is (order+1)%3,
			// so order 1 gives pre 0 and next 2.
			if (userEntity.order == 0) {
				userEntity.prePlayerOrder = 2;
				userEntity.nextPlayerOrder = 1;
			} else if (userEntity.order == 1) {
				userEntity.prePlayerOrder = 0;
				userEntity.nextPlayerOrder = 2;
			} else if (userEntity.order == 2) {
				userEntity.prePlayerOrder = 1;
				userEntity.nextPlayerOrder = 0;
			}
			// After this, the cached local user is the same object stored in the table seat.
			SingleCacheHoder.USERINFO = userEntity;
		} else if (userEntity.order == SingleCacheHoder.USERINFO.prePlayerOrder) {
			SingleCacheHoder.USERINFO.prePlayerUid = userEntity.uid;
		} else if (userEntity.order == SingleCacheHoder.USERINFO.nextPlayerOrder) {
			SingleCacheHoder.USERINFO.nextPlayerUid = userEntity.uid;
		}
		// Wrapped so that a failure in the seat's setScene does not stop the state-2 update below.
		try {
			tableEntity.players.get(userEntity.order).setScene(scene);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// doChange posts to the UI thread, where type 2 stops the stand-time flicker if this is
		// the local seat.
		if (userEntity.state == 2) {
			doChange(userEntity.order, 2);
		}
	}

	public void clearUser(int id, boolean type) {
		tableEntity.players.get(id).clear(type);
	}

	/** 0为需要添加用户，带有userEntry参数。1需要移除用户。其余表明用户的状态改变，需要更新。 */
	public void doChange(final int order, final int type, final Object... param) {
		// Orders outside 0 to 2 are dropped silently. All handling runs on the UI thread, and
		// param is read only by types 0 and 6.
		if (order >= 0 && order <= 2) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (type) {
					case 0:
						// 添加用户
						addUser((SingleUserEntity) param[0]);
						showPlayerHead(order, 1);
						if (tableEntity.players.get(order).getUserEntity().state == 2) {
							showPlayerHand(true, order);
						}
						break;
					case 1:
						clearUser(order, false);
						break;
					case 2:
						if (order == SingleCacheHoder.USERINFO.order) {
							showPlayerStandTime(false, order);
						}
						break;
					case 3:
						clearAllPlayerStandTime();
						showPlayerStandTime(true, order);
						break;
					case 4:
						showPlayerStandTime(false, order);
						break;
					case 5:
						showPlayerStandTime(true, order);
						break;
					case 6:
						// The local seat's remaining count is never set here; the count is applied
						// only when param[0] is an Integer.
						if (SingleCacheHoder.USERINFO.order != order) {
							if (param.length > 0 && param[0] instanceof Integer) {
								setRemainPicks(order, (Integer) param[0]);
							}
						}
						clearAllPlayerNoSend();
						break;
					case 7:
						// While the exit flag is set, the no-send marker is not shown.
						if (!SingleCacheHoder.exit) {
							if (order == SingleCacheHoder.USERINFO.nextPlayerOrder) {
								// The next neighbour maps to scene area 3 and the previous
								// neighbour to area 1; the local seat clears nothing.
								LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(3);
							} else if (order == SingleCacheHoder.USERINFO.prePlayerOrder) {
								LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(1);
							}
							showPlayerNoSend(true, order);
						}
						break;
					case 8:
						// Re-dispatches as type 1, which posts another runnable that clears the
						// seat without the type flag.
						doChange(order, 1);
						break;
					case 9:
						clearAllPlayerStandTime();
						break;
					case 10:
						clearAllPlayerStandTime();
						showPlayerNoSend(true, order);
						break;
					case 11:
						showPlayHead(true, order);
						break;
					default:
						break;
					}
				}
			});

		}
	}

	/**
	 * 设置游戏状态
	 */
	public void setGameState(int state) {
		// STATE is updated even for codes with no case, such as 6.
		STATE.set(state);
		switch (state) {
		case 1:
			for (Iterator<SingleUserEntityService> iterator = tableEntity.players.iterator(); iterator.hasNext();) {
				SingleUserEntityService next = iterator.next();
				if (next.getUserEntity() != null) {
					showPlayerHead(next.getUserEntity().order, 1);
					if (next.getUserEntity().state == 2) {
						showPlayerHand(true, next.getUserEntity().order);
					}
				}
			}
			// At most one empty neighbour seat gets its hand indicator; the previous neighbour is
			// checked first.
			if (tableEntity.players.get(SingleCacheHoder.USERINFO.prePlayerOrder).getUserEntity() == null) {
				showPlayerHand(true, SingleCacheHoder.USERINFO.prePlayerOrder);
			} else if (tableEntity.players.get(SingleCacheHoder.USERINFO.nextPlayerOrder).getUserEntity() == null) {
				showPlayerHand(true, SingleCacheHoder.USERINFO.nextPlayerOrder);
			}
			break;
		case 2:
			// The local user moves to state 3 while hands are cleared and the first seat's
			// stand-time box flickers.
			SingleCacheHoder.USERINFO.state = 3;
			clearAllPlayerStandTime();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					clearAllPlayerHand();
					if (firstOrder >= 0) {
						showPlayerStandTime(true, firstOrder);
					}
				}
			});
			break;
		case 3:
			// The runnable clears all stand times before marking the landlord. The flicker call
			// below is queued after it, or runs after it if already on the UI thread, so the clear
			// cannot erase the landlord highlight.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					clearAllPlayerStandTime();
					setUserRole(firstOrder, true);
				}
			});
			showPlayerStandTime(true, firstOrder);
			break;
		case 4:
			// Round reset: roles are removed, each occupied seat's state goes back to "0", every
			// flicker stops and counters are hidden.
			setUserRole(SingleCacheHoder.USERINFO.order, false);
			setUserRole(SingleCacheHoder.USERINFO.prePlayerOrder, false);
			setUserRole(SingleCacheHoder.USERINFO.nextPlayerOrder, false);
			if (tableEntity.players.get(SingleCacheHoder.USERINFO.order) != null && tableEntity.players.get(SingleCacheHoder.USERINFO.order).getUserEntity() != null)
				tableEntity.players.get(SingleCacheHoder.USERINFO.order).getUserEntity().setState("0");
			if (tableEntity.players.get(SingleCacheHoder.USERINFO.prePlayerOrder) != null && tableEntity.players.get(SingleCacheHoder.USERINFO.prePlayerOrder).getUserEntity() != null)
				tableEntity.players.get(SingleCacheHoder.USERINFO.prePlayerOrder).getUserEntity().setState("0");
			if (tableEntity.players.get(SingleCacheHoder.USERINFO.nextPlayerOrder) != null && tableEntity.players.get(SingleCacheHoder.USERINFO.nextPlayerOrder).getUserEntity() != null)
				tableEntity.players.get(SingleCacheHoder.USERINFO.nextPlayerOrder).getUserEntity().setState("0");
			showPlayerStandTime(false, 0);
			showPlayerStandTime(false, 1);
			showPlayerStandTime(false, 2);
			updateStandTimeCustom(0);
			showRemainPicks(false);
			hideUserName();
			break;
		// Same role and flicker reset as case 4, plus clear(true) on all three seats.
		case 5:
			setUserRole(SingleCacheHoder.USERINFO.order, false);
			setUserRole(SingleCacheHoder.USERINFO.prePlayerOrder, false);
			setUserRole(SingleCacheHoder.USERINFO.nextPlayerOrder, false);
			showPlayerStandTime(false, 0);
			showPlayerStandTime(false, 1);
			showPlayerStandTime(false, 2);
			showRemainPicks(false);
			clearUser(0, true);
			clearUser(1, true);
			clearUser(2, true);
			break;
		case 7:
			// Cases 7 and 8 differ only in head type, 1 versus 2, before highlighting firstOrder.
			for (Iterator<SingleUserEntityService> iterator = tableEntity.players.iterator(); iterator.hasNext();) {
				final SingleUserEntityService next = iterator.next();
				if (next.getUserEntity() != null) {
					showPlayerHead(next.getUserEntity().order, 1);
				}
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (firstOrder >= 0) {
						showPlayerStandTime(true, firstOrder);
					}
				}
			});
			break;
		case 8:
			for (Iterator<SingleUserEntityService> iterator = tableEntity.players.iterator(); iterator.hasNext();) {
				final SingleUserEntityService next = iterator.next();
				if (next.getUserEntity() != null) {
					showPlayerHead(next.getUserEntity().order, 2);
				}
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (firstOrder >= 0) {
						showPlayerStandTime(true, firstOrder);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Not posted to the UI thread, so callers must already be on it or accept the direct call.
	 */
	private void showPlayerHead(int id, int typeHead) {
		tableEntity.players.get(id).setUserHead(typeHead);
	}

	public void showPlayerHand(boolean show, int id) {
		tableEntity.players.get(id).showHand(show);
	}

	/**
	 * The size check guards only the upper bound; the flicker itself runs on the UI thread.
	 */
	public void showPlayerStandTime(final boolean show, final int order) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tableEntity != null && tableEntity.players.size() >= order + 1 && tableEntity.players.get(order) != null) {
					tableEntity.players.get(order).flicker(show);
				}
			}
		});
	}

	/**
	 * Unlike showPlayerStandTime, this flicker is applied immediately on the calling thread and is
	 * logged.
	 */
	public void showPlayHead(boolean show, int order) {
		SingleAppUtils.writeLog("mxt", order + "用户进来了头像显示");
		tableEntity.players.get(order).flicker(show);
	}

	public void clearAllPlayerStandTime() {
		showPlayerStandTime(false, SingleCacheHoder.USERINFO.order);
		showPlayerStandTime(false, SingleCacheHoder.USERINFO.prePlayerOrder);
		showPlayerStandTime(false, SingleCacheHoder.USERINFO.nextPlayerOrder);
	}

	public void clearAllPlayerNoSend() {
		showPlayerNoSend(false, SingleCacheHoder.USERINFO.order);
		showPlayerNoSend(false, SingleCacheHoder.USERINFO.prePlayerOrder);
		showPlayerNoSend(false, SingleCacheHoder.USERINFO.nextPlayerOrder);
	}

	public void clearAllPlayerHand() {
		showPlayerHand(false, SingleCacheHoder.USERINFO.order);
		showPlayerHand(false, SingleCacheHoder.USERINFO.prePlayerOrder);
		showPlayerHand(false, SingleCacheHoder.USERINFO.nextPlayerOrder);
	}

	private void showPlayerNoSend(boolean show, int id) {
		// The value 0xFFFF is redirected to the seat stored in SingleCacheHoder.WINER before
		// indexing.
		if (id == 0xFFFF) {
			id = SingleCacheHoder.WINER;
		}
		tableEntity.players.get(id).showNoSend(show);
	}

	/**
	 * Same effect as clearAllPlayerNoSend, but calls showNoSend directly without the 0xFFFF
	 * redirect.
	 */
	public void clearPlayerNoSend() {
		tableEntity.players.get(SingleCacheHoder.USERINFO.order).showNoSend(false);
		tableEntity.players.get(SingleCacheHoder.USERINFO.prePlayerOrder).showNoSend(false);
		tableEntity.players.get(SingleCacheHoder.USERINFO.nextPlayerOrder).showNoSend(false);
	}

	/** 显示剩余张数 */
	private void showRemainPicks(boolean show) {
		// Only the two neighbours have remaining-count displays; the local seat is never touched.
		tableEntity.players.get(SingleCacheHoder.USERINFO.prePlayerOrder).showRemainPicks(show);
		tableEntity.players.get(SingleCacheHoder.USERINFO.nextPlayerOrder).showRemainPicks(show);
	}

	public void setRemainPicks(int Order, int remainPicks) {
		// The local seat is ignored, which matches showRemainPicks covering neighbours only.
		if (Order != SingleCacheHoder.USERINFO.order)
			tableEntity.players.get(Order).setRemainPicks(remainPicks);
	}

	/**
	 * 
	 * @param Order 地主id
	 */
	public void setRemainPicksForFirstPick(int Order) {
		// The landlord's entity gets card count "20" and everyone else "17"; empty seats are
		// skipped.
		for (Iterator<SingleUserEntityService> iterator = tableEntity.players.iterator(); iterator.hasNext();) {
			SingleUserEntityService next = iterator.next();
			if (next.getUserEntity() != null) {
				if (next.getUserEntity().order == Order)
					next.getUserEntity().setCardsSize("20");
				else
					next.getUserEntity().setCardsSize("17");
			}
		}
		// The displayed counts for both neighbours are then set to 0 through setRemainPicks.
		setRemainPicks(SingleCacheHoder.USERINFO.prePlayerOrder, 0);
		setRemainPicks(SingleCacheHoder.USERINFO.nextPlayerOrder, 0);
	}

	void setUserRole(int Order, boolean isLandlord) {
		try {
			// The landlord path shows the neighbour counts, marks the role and switches all three
			// heads to type 2. The other path only clears the given seat's role.
			if (isLandlord) {
				if (tableEntity != null && tableEntity.players.size() >= Order + 1) {
					showRemainPicks(true);
					tableEntity.players.get(Order).setUserRole(true);
					tableEntity.players.get(SingleCacheHoder.USERINFO.nextPlayerOrder).setUserHead(2);
					tableEntity.players.get(SingleCacheHoder.USERINFO.prePlayerOrder).setUserHead(2);
					tableEntity.players.get(SingleCacheHoder.USERINFO.order).setUserHead(2);
				}
			} else {
				tableEntity.players.get(Order).setUserRole(isLandlord);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	public void hideUserName() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Indexes with the cached local order at the time the runnable runs, not when it
				// was posted.
				tableEntity.players.get(SingleCacheHoder.USERINFO.order).hideUserName();
			}
		});
	}

	/** 重设本人站立时间框状态 */
	public void updateStandTimeCustom(int standTimeType) {
		tableEntity.players.get(SingleCacheHoder.USERINFO.order).updateStandTimeCustom(standTimeType);
	}

	public void showUserInfo(SingleUserEntity userEntity) {
		// The seat comes from the uid lookup; only the upper bound of the index is checked.
		int order = SingleAppUtils.getOrderByUid(userEntity.uid);
		if (tableEntity.players != null && tableEntity.players.size() > order && tableEntity.players.get(order) != null) {
			tableEntity.players.get(order).showUserInfo(userEntity);
		}
	}

	/** 更新积分信息 */
	public void updateUserInfo(int order, int score, boolean nomalFinished) {
		// Both bounds are checked, so an order of -1 or a missing seat is ignored.
		if (order > -1 && tableEntity.players != null && tableEntity.players.size() > order && tableEntity.players.get(order) != null) {
			tableEntity.players.get(order).updateUserInfo(score, nomalFinished);
		}
	}

	public int getLandlordUid() {
		// Returns the uid of the first occupied seat whose service reports landlord, or 0 when
		// none does.
		for (Iterator<SingleUserEntityService> iterator = tableEntity.players.iterator(); iterator.hasNext();) {
			SingleUserEntityService user = iterator.next();
			if (user != null && user.getUserEntity() != null) {
				if (user.isLandLord()) {
					return user.getUserEntity().uid;
				}
			}
		}
		return 0;
	}
}

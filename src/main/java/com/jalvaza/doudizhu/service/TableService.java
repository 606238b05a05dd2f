/*
 * Drives the table-selection screen of the card-game lobby. It prepares table entities in batches
 * as the horizontal list scrolls, and a main-thread Handler reacts to socket messages for the
 * room. Quick start picks a desk and seat for the player. The activity-only constructor sets
 * shared connection flags in CacheHoder and resets the loaded-table count to 10 before init wires
 * the buttons and scroll listener. updateDeskDataToUI and loadView both register tablesHandler
 * with the shared connection and post message 3, which regroups cached users by desk. back
 * releases the connection on a worker thread, then returns to the room list on the UI thread.
 */
package com.jalvaza.doudizhu.service;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.game.CmdSUserInfo;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.Constants;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.MyHorizontalScrollView;
import com.jalvaza.doudizhu.custom.OnHorizontalScrollViewScrollFinish;
import com.jalvaza.doudizhu.custom.OptionCustom;
import com.jalvaza.doudizhu.custom.SettingCustom;
import com.jalvaza.entity.TableEntity;
import com.jalvaza.entity.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class TableService implements BackService {
	protected static final String TAG = "TableService";
	private AtomicBoolean isUpdateRun = new AtomicBoolean(true);
	/**
	 * Static, so it is shared by every instance; the handler sets it to the table at the user's
	 * desk index before passing it to GameService.
	 */
	private static TableEntity tableEntity = null;
	/**大厅设置**/
	private Button setting;
	private ImageButton news;
	private Button option;
	private Button quickStrat;
	private Button achieve;
	private Button prop;
	private View frameView;
	private String acceptgold;
	private MyHorizontalScrollView horizontalScrollView;
	private LinearLayout[] layoutRows;
	/**
	 * Stays -1 until loadView sets it, so init writes -1 into CacheHoder.USERINFO.roomid.
	 */
	private int roomId = -1;
	private LinearLayout.LayoutParams params;
	private LandlordActivity activity;
	private TextView game_notice_tip;
	
	private static final long THREAD_TIME = 10*1000;
	
	/**
	 * Keeps only the activity: it sets no shared flags and skips init, so views and listeners stay
	 * unset.
	 */
	public TableService(LandlordActivity activity,boolean isTemp){
		this.activity = activity;
	}

	/**
	 * DEFAULT_TABLES must be set to 10 before init, because init loads the first batch up to that
	 * count.
	 */
	public TableService(LandlordActivity activity){
		this.activity = activity;
		CacheHoder.IS_CONNECTION_SUCCESS.set(true);
		CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
		Constants.DEFAULT_TABLES = 10;
		init();
	}
	
	/**
	 * Drops the view references before the handler switches to the game screen.
	 */
	private void clear(){
		frameView = null;
		quickStrat = null;
		setting = null;
		option = null;
	}
	
	private void init(){
		CacheHoder.USERINFO.roomid = roomId;
		layoutRows = new LinearLayout[2];
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		horizontalScrollView = (MyHorizontalScrollView)frameView.findViewById(R.id.table_horiz);
		
		CacheHoder.game_notice_tip = game_notice_tip;
		// Loads indices 0 to 10 from the constructor's count; updateDeskDataToUI then records 10
		// as the loaded count.
		updateDeskDataToUI(0,Constants.DEFAULT_TABLES);
		horizontalScrollView.setOnHorizontalScrollViewEvent(new OnHorizontalScrollViewScrollFinish() {
			
			@Override
			public void onRightChange(int l,int maxWidth) {
				
				// A new batch loads only when the list is scrolled fully to the right.
				if(l == maxWidth){
					//桌子数少于20时每次少量加载
					if(Constants.DEFAULT_TABLES < 20){
						updateDeskDataToUI(Constants.DEFAULT_TABLES, Math.min(Constants.DEFAULT_TABLES + 4, Constants.TABLES));
					}else{
						// With at least 10 tables left, it shows progress and loads 10 more, for
						// example 20 to 30 of 50; updateTablesnew cancels that progress. Otherwise
						// it loads the rest, for example 45 to 50, and nothing once all are
						// loaded.
						if(Constants.TABLES - Constants.DEFAULT_TABLES >= 10){
							AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface dialog) {
									
								}
							}, R.string.loading_game_tables);
							updateDeskDataToUI(Constants.DEFAULT_TABLES, Constants.DEFAULT_TABLES + 10);
						}else if(Constants.DEFAULT_TABLES != Constants.TABLES){
							updateDeskDataToUI(Constants.DEFAULT_TABLES, Constants.TABLES);
						}
					}
				}
				
			}
			
			@Override
			public void onLeftChange(int l) {
				
			}
		});
		news.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isMultiClick ignores repeated taps on the same view id.
				if(AppUtils.isMultiClick(v.getId())) return;
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppUtils.isMultiClick(v.getId())) return;
				AppUtils.makeFeedback(23, 0, 0);
				SettingCustom.getInstance().show();
			}
		});
		option.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppUtils.isMultiClick(v.getId())) return;
				AppUtils.makeFeedback(23, 0, 0);
				activity.back(false,0);
			}
		});
		quickStrat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppUtils.isMultiClick(v.getId())) return;
				AppUtils.makeFeedback(23, 0, 0);
				// Quick start does nothing in normal-room mode; otherwise it searches every desk,
				// which tableID -1 means.
				if(CacheHoder.IS_NOMAL_ROOM.get())
					return;
				quickStartByOrder(-1, CacheHoder.USERSSTATEENTITY.userEntitys);
			}
		});
	}
	
	/**
	 * Ensures TABLE_ENTITY holds an entity for each index in [startIndex, endIndex) and stamps the
	 * room id and a 1-based deskId (index 0 becomes desk 1). It returns early once DEFAULT_TABLES
	 * reaches TABLES. endIndex must not exceed the TABLE_ENTITY length. It then registers the
	 * handler, posts message 3 and records endIndex as the loaded count.
	 */
	public void updateDeskDataToUI(int startIndex,int endIndex){
		int i = endIndex - startIndex;
		if(Constants.DEFAULT_TABLES >= Constants.TABLES)
			return;
		for(int deskIndex = startIndex;deskIndex < endIndex;deskIndex++){
			Bitmap bitmap = CacheHoder.NUMBER.get(deskIndex);
			TableEntity tableEntity = CacheHoder.TABLE_ENTITY[deskIndex];
			if(tableEntity == null){
				tableEntity = new TableEntity();
				CacheHoder.TABLE_ENTITY[deskIndex] = tableEntity;
			}
			tableEntity.roomId = roomId;
			tableEntity.deskId = deskIndex+1;
		}
		CacheHoder.DOUDIZHU_CONNECTION.setM_Handler(tablesHandler);
		tablesHandler.sendEmptyMessage(3);
		activity.setBackService(this);
		Constants.DEFAULT_TABLES = endIndex;
	}
	
	/**
	 * Bound to the main looper, so socket replies reach the UI on the UI thread whatever thread
	 * sends them. A message goes through the command-id switch when obj is a CSocketMsg, and then
	 * through the what switch as well.
	 */
	Handler tablesHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.obj != null && (msg.obj instanceof CSocketMsg)) {
				CSocketMsg socketMsg = (CSocketMsg) msg.obj;
				if(CacheHoder.LOG_SWITCH)
					Log.e(TAG, "msg.obj  is CSocketMsg ### socketMsg.nMainCMDID is "+socketMsg.nMainCMDID+"   socketMsg.nSubCMDID is "+socketMsg.nSubCMDID);
				switch(socketMsg.nMainCMDID){
					case 3:
						// Sub-command 102 regroups users by desk, but only outside normal-room
						// mode.
						if(socketMsg.nSubCMDID == 102){
							if(!CacheHoder.IS_NOMAL_ROOM.get()){
								updateTablesnew(CacheHoder.USERSSTATEENTITY.userEntitys);
							}
						}
						break;
					case 100:
						// Only sub-command 101 passes this test. The desk id is used directly as a
						// TABLE_ENTITY index, which matches the 0-based id that quickStartByOrder
						// stores.
						if(socketMsg.nSubCMDID != 100
								&& socketMsg.nSubCMDID != 200
								&& socketMsg.nSubCMDID == 101){
							TableService.this.clear();
							System.gc();
							AppUtils.writeLog(TAG, "20110908!@"+"CacheHoder.USERINFO.deskid = "+CacheHoder.USERINFO.deskid);
							if(CacheHoder.USERINFO.deskid != 65535){
								tableEntity = CacheHoder.TABLE_ENTITY[CacheHoder.USERINFO.deskid];
								AppUtils.initUser(activity, tableEntity);
								new GameService(activity,false).loadView(tableEntity, 0,null);
							}
						}
						break;
					case 200:
						switch(socketMsg.nSubCMDID){
						case 201:
							CmdSUserInfo userinfo = new CmdSUserInfo();
							userinfo.readFromByteArray(socketMsg.vBuffer, 0);
							break;
						default:
							break;
						}
						break;
				}
			}
			// Code 3 is posted by updateDeskDataToUI and loadView.
			switch (msg.what) {

			case 3:
				if(CacheHoder.LOG_SWITCH)
				Log.e(TAG, "case 3 is start   CacheHoder.USERSSTATEENTITY.userEntitys.size() = "+CacheHoder.USERSSTATEENTITY.userEntitys.size());
				if (CacheHoder.USERSSTATEENTITY.userEntitys != null) {
					updateTablesnew(CacheHoder.USERSSTATEENTITY.userEntitys);
				}
				break;

			default:
				break;
			}
		};
		
		// Groups users into one TableEntity per desk, each with three seat slots indexed by order.
		// It skips null entries, entries whose desk or order is 65535, and the current user. When
		// two users share a desk and order, the first one found keeps the seat. An order outside 0
		// to 2 makes players.get throw. Last, it cancels the progress dialog shown while tables
		// load.
		private void updateTablesnew(HashMap<Integer, UserEntity> userEntitys) {
			if(CacheHoder.LOG_SWITCH)
			Log.d(TAG, "***********updateTablesnew = " + userEntitys.size());
			Map<Integer, TableEntity> tes = new HashMap<Integer, TableEntity>();
			Iterator<Map.Entry<Integer, UserEntity>> iter = userEntitys.entrySet()
					.iterator();
			// 通过循环判断每个UserEntity的order来找到并生成TableEntity
			while (iter.hasNext()) {
				Map.Entry<Integer, UserEntity> entry = iter.next();
				UserEntity ue = entry.getValue();
				if (ue == null) {
					continue;
				}
				if (ue.deskid == 65535) {
					continue;
				}
				if(ue.order == 65535){
					continue;
				}
				if (ue.uid == CacheHoder.USERINFO.uid) {
					continue;
				}
				TableEntity te = tes.get(ue.deskid);
				AppUtils.writeLog(TAG,"===================ue.deskid = "+ue.deskid);
				if (te == null) {
					AppUtils.writeLog(TAG,"===================te == null");
					te = new TableEntity();
					for (int i = 0; i < 3; i++) {
						te.players.add(new UserEntityService(activity, null, i));
					}
					te.setDeskId(ue.deskid + "");
					tes.put(ue.deskid, te);
				}
				if (te.players.get(ue.order).getUserEntity() == null) {
					te.players.get(ue.order).setUserEntity(ue);
				}
			}

			for (TableEntity entity : tes.values()) {

			}
			AppUtils.cancelProgress();
		}
	};

	/**
	 * Cycles forward 0→1→2→0; getNextOrder cycles backward 0→2→1→0.
	 */
	public int getPreOrder(int order) {
		return order == 2 ? 0 : order + 1;
	}

	public int getNextOrder(int order) {
		return order == 0 ? 2 : order - 1;
	}
	
	//查找用户order
	public int userOrder(ArrayList<Integer> userOrders , ArrayList<UserEntity> orders,int order){
		Iterator<UserEntity> user = orders.iterator();
        Iterator<Integer> userso = userOrders.iterator();
        while(user.hasNext()){
        	UserEntity temp = user.next();
        	if(userOrders.contains(temp.order)){
        		for(int i=0;i<userOrders.size();i++){
        			if(userOrders.get(i) == temp.order){
        				userOrders.remove(i);
        			}
        		}
        	}
        }
        order =  userOrders.get(0);
        return order;
	}
	
	//默认状态tableId为-1
	public void quickStartByOrder(int tableID,HashMap<Integer, UserEntity> uses){
		HashMap<Integer,ArrayList<UserEntity>> tables = new HashMap<Integer,ArrayList<UserEntity>>();
		ArrayList<Integer> userOrders = new ArrayList<Integer>();
		userOrders.add(0);
		userOrders.add(1);
		userOrders.add(2);
        int deskid = -1;
        int order = -1;
      //获取到未满的桌面
        for(int i = 0;i < Constants.TABLES;i++){
        	AppUtils.writeLog(TAG,"当前超找"+i +"桌，当前我在第"+tableID+"桌");
        	if(tableID == -1 || i != tableID){
        		// Collects a desk's users up to the first one in state 5, where the scan stops. A
        		// desk with 1 or 2 collected users becomes a candidate. So does a desk with no
        		// users at all, as an empty list. A desk with 0 or 3 collected users but a
        		// non-empty list is left out.
        		ArrayList<UserEntity> userEntities = AppUtils.foundUserByDeskID(i);
        		ArrayList<UserEntity> orders = new ArrayList<UserEntity>();
        		if(userEntities != null && userEntities.size() > 0){
        			for(UserEntity userEntity : userEntities){
        				if(userEntity == null) continue;
                    	if(userEntity.state == 5){
                    		break;
                    	}
        				orders.add(userEntity);
        			}
	        		if(!tables.containsKey(i) && orders.size() > 0 && orders.size() < 3){
	        			tables.put(i,orders);
	        		}
        		}else tables.put(i,orders);
        	}
	    }
        AppUtils.writeLog(TAG," tables.size = "+tables.size());
        
        ArrayList<ArrayList<UserEntity>> al = new ArrayList<ArrayList<UserEntity>>();
        al.addAll(tables.values());
        // Sorting by size, largest first, prefers a desk with two players, then one, then an empty
        // desk.
        Comparator<ArrayList<UserEntity>> nodeCom = new Comparator<ArrayList<UserEntity>>() {
            public int compare(ArrayList<UserEntity> object1, ArrayList<UserEntity> object2) {
            	//最目标order是 未满的情况下按先人数多的降序排列
                return Integer.compare(object2.size(), object1.size());
            }
           
        };
        
        Collections.sort(al,nodeCom);
        Iterator<ArrayList<UserEntity>> usersIter = al.iterator();
        while(usersIter.hasNext()){
        	ArrayList<UserEntity> afterSortOrders = usersIter.next();
        	if(afterSortOrders == null) continue;
        	AppUtils.writeLog(TAG," afterSortOrders.size = "+afterSortOrders.size());
        	// Only the first sorted list is used. With 1 or 2 players, the player joins that desk
        	// at the first free seat. Otherwise every candidate is empty, so a random candidate
        	// desk is chosen with seat 0. If there are no candidates, the loop never runs and both
        	// values stay -1.
        	if(afterSortOrders.size() == 2 || afterSortOrders.size() == 1){
        		deskid = afterSortOrders.get(0).deskid;
        		order = userOrder(userOrders, afterSortOrders,order);
        		break;
        	}else{
        		Random ran = new Random();
	        	deskid = ran.nextInt(Constants.TABLES);
	        	while(!tables.containsKey(deskid)){
	        		deskid = ran.nextInt(Constants.TABLES);
	        	}
	        	order = 0;
        		break;
        	}
        }
        AppUtils.writeLog(TAG,"#########5 deskid = " + deskid);
        // Both values are set together on every path above, so this is false only when no desk was
        // found.
        if(deskid != -1 || order != -1){
        	activity.hideAllShowingCustomViews();
        	AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
    			
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				
    			}
    		}, R.string.loading_game);
        	AppUtils.writeLog(TAG," deskid = " + deskid +"    order = "+order);
        	CacheHoder.USERINFO.deskid = deskid;
    		CacheHoder.USERINFO.order = order;
    		// CURRENT_USER_DESK_ID is 1-based, while USERINFO.deskid stays the 0-based
    		// TABLE_ENTITY index.
    		CacheHoder.CURRENT_USER_DESK_ID = deskid+1;
    		CacheHoder.SEND_SOCKET.userSitDown(CacheHoder.USERINFO.deskid, order,null);
        	// Replies to the option request come back through tablesHandler.
        	CacheHoder.SEND_SOCKET.gfGameOption((byte)0,101056515L, 101056515L, tablesHandler);
        }
	}

	/**
	 * Reuses this service for a room: it registers as the back service, points connection messages
	 * at tablesHandler, posts message 3 and scrolls the list back to the start. It then rebuilds
	 * the option and setting singletons by destroying each before init.
	 */
	public void loadView(LandlordActivity activity, int roomId,Object obj) {
		this.activity = activity;
		this.obj = obj;
		LandlordActivity.SERVICETYPE = 1;
		activity.setBackService(this);
		this.roomId = roomId;
		CacheHoder.DOUDIZHU_CONNECTION.setM_Handler(tablesHandler);
		tablesHandler.sendEmptyMessage(3);
		horizontalScrollView.smoothScrollTo(0, 0);
		CacheHoder.USERINFO.roomid = roomId;
	
		AppUtils.cancelProgress();
		OptionCustom.getInstance().destory();
		OptionCustom.getInstance().init();
		SettingCustom.getInstance().destory();
		SettingCustom.getInstance().init(null);
	}
	
	@Override
	public void back(boolean autoExit,int type) {
		activity.hideAllShowingCustomViews();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(CacheHoder.DOUDIZHU_CONNECTION != null){
					CacheHoder.DOUDIZHU_CONNECTION.Release();
					CacheHoder.DOUDIZHU_CONNECTION = null;
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(!CacheHoder.IS_NOMAL_ROOM.get()){
							CacheHoder.USERSSTATEENTITY.userEntitys.clear();
						}
						new RoomService(activity).loadView(activity,CacheHoder.ROOMS,false);
						
					}
				});
			}
		}).start();
	}
	
	/**
	 * Holds the extra object passed to loadView.
	 */
	private Object obj;
}

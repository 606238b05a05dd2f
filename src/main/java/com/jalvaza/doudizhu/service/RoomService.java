/*
 * Builds and drives the game lobby screen: one tab holds the normal rooms grid, the other holds
 * two featured match rooms with their match lists, and a top bar holds buttons for messages,
 * gifts, props, settings, ranking and profile. The constructor inflates the layout and fires the
 * mail-count, online-list and ranking requests; loadView must then be called to bind views,
 * listeners and tabs, and it publishes the instance in CacheHoder.ROOM_SERVICE. Server replies
 * reach logonHandler, which dispatches on main and sub command IDs, updates CacheHoder state,
 * opens GameService when the player is seated and calls sortRooms to rebuild the match lists from
 * room-state data. Entering a room stores nRoomtype and nRoomIndex, then AppUtils.loading drives
 * logonRoomHandler, which runs LoginRoom. Shared state lives mostly in CacheHoder static fields,
 * and the click flag gates most buttons while the ranking panel is open.
 */
package com.jalvaza.doudizhu.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.SendAndReceiverDataUtils;
import com.jalvaza.doudizhu.cmd.game.CMD_GF_S_LeaveTime;
import com.jalvaza.doudizhu.cmd.game.CMD_GR_S_UserRank;
import com.jalvaza.doudizhu.cmd.game.CmdSAcceptGold;
import com.jalvaza.doudizhu.cmd.game.CmdSGameStart;
import com.jalvaza.doudizhu.cmd.logon.CMD_MB_S_RoomState;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsDescribe;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsFee;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsMatchNum;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsStatus;
import com.jalvaza.doudizhu.cmd.mail.inbox.CmdInboxMailListNumResponse;
import com.jalvaza.doudizhu.cmd.mail.outbox.CmdOutboxMailListNumResponse;
import com.jalvaza.doudizhu.cmd.mail.system.CmdMailSystemCount;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_FileFailuse;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_UserMoney;
import com.jalvaza.doudizhu.cmd.serverlist.CMDGRUpdateNotify;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRConfigServer;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRLogonFailure;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRLogonSuccess;
import com.jalvaza.doudizhu.cmd.serverlist.TagGameServerOnline;
import com.jalvaza.doudizhu.cmd.user.CMD_GF_S_TodayRank;
import com.jalvaza.doudizhu.cmd.user.CMD_GF_S_WeekRankFailue;
import com.jalvaza.doudizhu.cmd.user.CmdGetUserData;
import com.jalvaza.doudizhu.cmd.user.CmdOperateFailure;
import com.jalvaza.doudizhu.cmd.user.CmduserData;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.custom.ImgNumCtrl;
import com.jalvaza.doudizhu.custom.MessageCenterCustom;
import com.jalvaza.doudizhu.custom.MyRanking;
import com.jalvaza.doudizhu.custom.RaceAdapter;
import com.jalvaza.doudizhu.custom.SettingCustom;
import com.jalvaza.entity.RoomEntity;
import com.jalvaza.entity.RoomsEntity;
import com.jalvaza.entity.TableEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements BackService so that back() can be invoked once loadView has passed this object to
 * setBackService; the many public UI fields are reachable through CacheHoder.ROOM_SERVICE.
 */
public class RoomService implements BackService {
   
    protected static final String TAG = "RoomService";
    
    /**
     * Root view inflated once in the constructor and shown by loadView; almost every findViewById
     * in this class searches it, the rest search the activity.
     */
    public View view;
    
    /**
     * Room type and index picked by the last room click and read later by logonRoomHandler when it
     * calls LoginRoom. They carry the choice across the loading delay, so they must be set before
     * AppUtils.loading starts; a normal-room button stores 1 and its grid position, and the match
     * popup's OK stores 4 and 0.
     */
    private int nRoomtype;
    private int nRoomIndex;
    /**
     * True while the recharge web panel is visible; back() checks it so that a back press hides
     * that panel instead of asking to leave the lobby.
     */
    private boolean showReduce;
    
    /**
     * Assigned only in loadView, so every method that uses it for dialogs, strings or
     * runOnUiThread needs loadView to have run first.
     */
    private LandlordActivity activity;
    
    /**
     * The lezuan label shows USERINFO.lMatchScore and the baobi label shows USERINFO.score; both
     * are written once in loadView.
     */
    public TextView tvLezuan;
    public TextView tvGold;
    
    //Tab切换.
    public TabHost tabHost;
    /**
     * These two radio buttons drive the TabHost; the tab indicators are empty strings, so the
     * buttons are the only visible tab switchers.
     */
    public RadioButton normalRoom;
    public RadioButton athlaticsRoom;
    
    private ImageButton back;
    private ImageButton news;
    /**
     * Content of the match tab, returned as-is by the second tab's content factory.
     */
    public FrameLayout athlaticsLayout;
    public LinearLayout myRankLayout;
    
    private ImageButton btnGift;
    private ImageButton prop;
    private ImageButton set;
    
    /**
     * Opens the ranking panel and hides itself when clicked.
     */
    public Button bt_my_rank;
    
    //赢乐钻比赛，话费比赛.
    public RaceAdapter leZuanAdapter;
    /**
     * leZuanAdapter feeds the lezhuan list and huaFeiAdapter the huafei list; sortRooms replaces
     * their contents with every room except the one placed in the matching featured slot.
     */
    public RaceAdapter huaFeiAdapter;
    
    /**
     * Featured slots above each list: yingLeZuanCurrentView for the first match type and
     * leZuanJingJiCurrentView for the second. sortRooms sets their background, state icon, base
     * number, labels and click listener.
     */
    public RoomViewHolder yingLeZuanCurrentView;
    public RoomViewHolder leZuanJingJiCurrentView;
    
    /**
     * Grid adapter that reads CacheHoder.NORMAL_ROOMS directly; it is refreshed when an
     * online-count reply arrives.
     */
    private NomalRoomAdapter nomalRoomAdapter;
    
    private ImageButton perfectInfo;
    /**
     * Last socket message handled by logonHandler; each message overwrites it.
     */
    private CSocketMsg socketMsg;
    /**
     * Badge that shows the system message count; loadView also publishes it as
     * CacheHoder.new_message_flag.
     */
    private TextView new_message_flag; 
    
    /**
     * Starts at -1 and is copied into CacheHoder.ATHLATICS_GRID_POSITION when logonHandler gets
     * main 7 sub 401.
     */
    private int athlaticsGridcurrentPosition = -1;
    
    /**
     * Gate checked by the tab listener and by most buttons. The ranking button sets it to false
     * while its panel is open, so taps behind the panel are ignored until the flag is set to true
     * again.
     */
    public boolean click = true;
    
    /**
     * 构造函数
     * @param activity
     */
    public RoomService(Activity activity) {
    	
    	// Dismisses any progress or loading dialog left over from the previous screen before the
    	// lobby is built.
    	AppUtils.cancelProgress();
    	AppUtils.cancelLoading();
    	
    	// Resets the shared gender selection to -1 each time a lobby is created.
    	CacheHoder.CURRENT_GENDER = -1;

        // The layout is inflated here but not shown; loadView shows it.
        view = AppUtils.initView(activity, R.layout.rooms);
        
        // All three mail-count requests reply to receiverMailMessage, which updates the counts and
        // the badge as each reply arrives, in any order.
        SendAndReceiverDataUtils.instance().sendSystemMessageCountRequest(receiverMailMessage);
        SendAndReceiverDataUtils.instance().sendInboxMessageCountRequest(receiverMailMessage); 
        SendAndReceiverDataUtils.instance().sendOutboxMessageCountRequest(receiverMailMessage);
        
        // Both requests send their replies to logonHandler.
        CacheHoder.SEND_SOCKET.searchKindOnlineList(logonHandler);
        
        CacheHoder.SEND_SOCKET.requestWillStartMes(logonHandler);
        
        // Destroying the ranking singleton before init gives each lobby instance a fresh ranking
        // panel.
        MyRanking.getInstance().destory();
        MyRanking.getInstance().init();
    }

    /**
     * Binds the inflated view to activity1 and wires every widget. When applyNext is true the
     * remembered match grid position is kept and the match tab is opened at the end; when it is
     * false ATHLATICS_GRID_POSITION is cleared to -1. ROOMTYPE is set back to 1 on each call, so
     * the lobby opens on normal rooms unless applyNext switches it.
     */
    public void loadView(LandlordActivity activity1, RoomsEntity roomsEntity, boolean applyNext) {
        this.activity = activity1;
        CacheHoder.ROOM_SERVICE = this;
        activity.ROOMTYPE = 1;
        LandlordActivity.SERVICETYPE = 0;
        
        activity1.setBackService(this);
        
        // Shows the view that the constructor inflated.
        AppUtils.showView(activity1, R.layout.rooms,view);
        
        //setting controller 初始化.
        SettingCustom.getInstance().destory();
        // init(this) hands this lobby to the settings controller, after the previous controller
        // state was destroyed.
        SettingCustom.getInstance().init(this);
        
        if (!applyNext) {
        	CacheHoder.ATHLATICS_GRID_POSITION = -1;
        }
        
        if (activity1.ROOMTYPE == 2) {
            CacheHoder.MY_GOLD = CacheHoder.USERINFO.score;
        }
        
        tvLezuan = (TextView) view.findViewById(R.id.lezuan);
        // Appending an empty string turns the numeric field into text.
        tvLezuan.setText(CacheHoder.USERINFO.lMatchScore + "");
        
        tvGold = (TextView) view.findViewById(R.id.baobi);
        tvGold.setText(CacheHoder.USERINFO.score + "");
        
        // Asks the server for the current balance by user UID; the reply goes to logonHandler.
        CacheHoder.SEND_SOCKET.inquireBaoBi(CacheHoder.USERINFO.szUserUID, logonHandler);
        
        
        //标签 初始化.
        RadioGroup roomtype = (RadioGroup) activity1.findViewById(R.id.roomtype_radio);
        
        normalRoom = (RadioButton) activity1.findViewById(R.id.nomal_room);
        athlaticsRoom = (RadioButton) activity1.findViewById(R.id.athlatics_room);
        
        // Does nothing while click is false, and the per-button multi-click guard drops rapid
        // repeats. The ROOMTYPE chosen here (1 or 4) is what logonHandler checks before it reacts
        // to a seat message (main 3 sub 102).
        roomtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	
            	if (click) {
            		
            		switch (checkedId) {
            		case R.id.nomal_room:
            			if (!AppUtils.isMultiClick(R.id.nomal_room)) {
            				AppUtils.makeFeedback(40, 0, 0);
            				tabHost.setCurrentTabByTag("nomal_room");
            				// IS_NOMAL_ROOM also decides, in logonHandler, whether a new
            				// TableEntity or the cached one for the user's desk is used when the
            				// player sits.
            				CacheHoder.IS_NOMAL_ROOM.set(true);
            				activity1.ROOMTYPE = 1;
            			}

            			break;

            		case R.id.athlatics_room:
            			if (!AppUtils.isMultiClick(R.id.athlatics_room)) {
            				// Room states are requested again on every switch to the match tab, so
            				// that sortRooms can refresh the featured room and the lists.
            				CacheHoder.SEND_SOCKET.findRoomsState(logonHandler);
            				AppUtils.makeFeedback(40, 0, 0);
            				tabHost.setCurrentTabByTag("athlatics_room");
            				CacheHoder.IS_NOMAL_ROOM.set(false);
            				activity1.ROOMTYPE = 4;
            			}

            			break;
            		}
            		
            	}
            }
        });
        
        bt_my_rank = (Button) view.findViewById(R.id.bt_my_rank);
        bt_my_rank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requests today's rank with replies to logonHandler; its main 300 sub 318 branch
				// is the one that fills MyRanking with rows.
				AppUtils.makeFeedback(23, 0, 0);
				
				CacheHoder.SEND_SOCKET.findTodayRank(logonHandler);
				
				// Turns off the tab switch and the other guarded buttons while the ranking panel
				// is up.
				click = false;
				
				bt_my_rank.setVisibility(View.GONE);
				
				MyRanking.getInstance().show();
				MyRanking.getInstance().popupAnimation(true);
			}
		});
        
        myRankLayout = (LinearLayout) view.findViewById(R.id.my_rank);
        
        //初始化一般房间.
        final LinearLayout nomalLayout = (LinearLayout) view.findViewById(R.id.nomal_room_layout);
        
        // Grid of normal rooms; every cell comes from NomalRoomAdapter.getView.
        GridView nomalRoomGridView = (GridView) view.findViewById(R.id.nomal_roomdetail_gridview);
        //设置透明背景　
        nomalRoomGridView.setSelector(new ColorDrawable(0));  
        nomalRoomAdapter = new NomalRoomAdapter();
        nomalRoomGridView.setAdapter(nomalRoomAdapter);
        
        //初始化赛场房间.
        athlaticsLayout = (FrameLayout) view.findViewById(R.id.athlatics_room_layout);
        
        perfectInfo = (ImageButton) view.findViewById(R.id.perfect_info);
        // Profile button: guests (USER_TYPE 0) get a login prompt whose OK goes to
        // LoginModeHandler, and other users fetch their data through ShowUserInfo.
        perfectInfo.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_renew, 41));
        perfectInfo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
            	if (click && !AppUtils.isMultiClick(v.getId())) {
            		if (CacheHoder.USER_TYPE == 0) {
                        AppUtils.ShowTipDialog(LandlordActivity.CURRENTYACTIVITY,
                                "您当前是游客身份，请先登录。",
                                LoginModeHandler, R.drawable.btn_login2, R.drawable.btn_cancel);
                    } else {
                        ShowUserInfo();
                    }
            	}
            	
            }
        });
        
        // Builds the featured holder for the first match type from the ying_lezuan layout; its
        // base-number control draws digits from the shared image under POKERPATH.
        yingLeZuanCurrentView = new RoomViewHolder();
        yingLeZuanCurrentView.layout = (RelativeLayout) view.findViewById(R.id.ying_lezuan);
        yingLeZuanCurrentView.state = (ImageView) yingLeZuanCurrentView.layout.findViewById(R.id.state);
        yingLeZuanCurrentView.room_name = (TextView) yingLeZuanCurrentView.layout.findViewById(R.id.room_name);
        yingLeZuanCurrentView.room_time = (TextView) yingLeZuanCurrentView.layout.findViewById(R.id.room_time);
        yingLeZuanCurrentView.room_dizhu = (ImgNumCtrl) yingLeZuanCurrentView.layout.findViewById(R.id.room_dizhu);
        yingLeZuanCurrentView.room_dizhu.setBitmapPath(CacheHoder.POKERPATH + "textures/num_dizhu.png", 10);
        yingLeZuanCurrentView.room_dizhu.setPosStyle(1);
        
        
        ListView lezhuanView = (ListView) view.findViewById(R.id.lezhuan);
        leZuanAdapter = new RaceAdapter(activity1, true);
        lezhuanView.setAdapter(leZuanAdapter);
        lezhuanView.setItemsCanFocus(false);
        
        // Same setup for the second featured slot, built from the lezuan_jingji layout.
        leZuanJingJiCurrentView = new RoomViewHolder();
        leZuanJingJiCurrentView.layout = (RelativeLayout) view.findViewById(R.id.lezuan_jingji);
        leZuanJingJiCurrentView.state = (ImageView) leZuanJingJiCurrentView.layout.findViewById(R.id.state);
        leZuanJingJiCurrentView.room_name = (TextView) leZuanJingJiCurrentView.layout.findViewById(R.id.room_name);
        leZuanJingJiCurrentView.room_time = (TextView) leZuanJingJiCurrentView.layout.findViewById(R.id.room_time);
        leZuanJingJiCurrentView.room_dizhu = (ImgNumCtrl) leZuanJingJiCurrentView.layout.findViewById(R.id.room_dizhu);
        leZuanJingJiCurrentView.room_dizhu.setBitmapPath(CacheHoder.POKERPATH + "textures/num_dizhu.png", 10);
        leZuanJingJiCurrentView.room_dizhu.setPosStyle(1);
        
        ListView huafeiView = (ListView) view.findViewById(R.id.huafei);
        huaFeiAdapter = new RaceAdapter(activity1, false);
        huafeiView.setAdapter(huaFeiAdapter);
        
        // First room-state request. sortRooms fills both match lists only after the reply arrives,
        // so the match tab can stay empty until then.
        CacheHoder.SEND_SOCKET.findRoomsState(logonHandler);
        
        //tab
        tabHost = (TabHost) activity1.findViewById(R.id.top_tabhost);
        // TabHost.setup() must run before addTab when the host is not inside a TabActivity; adding
        // tabs without it fails.
        tabHost.setup();
        // 添加第一个标签页
        tabHost.addTab(tabHost.newTabSpec("nomal_room")
                .setContent(
                        new TabHost.TabContentFactory(){ 
                            // Both content factories return layouts that are already inflated, so
                            // switching tabs only shows or hides them.
                            public LinearLayout createTabContent(String tag) { 
                               return nomalLayout;  
                            } 
                        }).setIndicator(""));

        // 添加第二个标签页
        tabHost.addTab(tabHost.newTabSpec("athlatics_room")
                .setContent(
                        new TabHost.TabContentFactory(){ 
                            public FrameLayout createTabContent(String tag) { 
                               return athlaticsLayout; 
                            }
                        }).setIndicator(""));
        
        // Checking the match button fires the listener above, which switches the tab and sets
        // ROOMTYPE to 4. It must come after both tabs are added and tabHost is assigned, because
        // the listener calls tabHost.
        if (applyNext) {
        	RadioButton athlatics  = ((RadioButton) activity1.findViewById(R.id.athlatics_room));
            athlatics.setChecked(true);
        }
        
        back = (ImageButton) view.findViewById(R.id.room_back);
        // Hands the press to activity1.back(false, 0), guarded by click and the multi-click check
        // like the other buttons.
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	if (click && !AppUtils.isMultiClick(v.getId())) {
            		AppUtils.makeFeedback(23, 0, 0);
            		activity1.back(false, 0);
            	}
                
            }   
        });

        news = (ImageButton) view.findViewById(R.id.room_msg);
        new_message_flag = (TextView) view.findViewById(R.id.new_message_flag); 
        CacheHoder.new_message_flag = new_message_flag;
        
        btnGift = (ImageButton) view.findViewById(R.id.room_gift);
        prop = (ImageButton) view.findViewById(R.id.room_prop);
        set = (ImageButton) view.findViewById(R.id.room_set);
        
        news.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	if (click && !AppUtils.isMultiClick(v.getId())) {
            		// Opens the message popup anchored on the rooms layout id.
            		new MessageCenterCustom().openShortMessagePopuWindow(R.id.rooms);
            	}
                
            }
        });
        news.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_message, 41));
        
        btnGift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	if (click && !AppUtils.isMultiClick(v.getId())) {
                    // Each accepted tap builds a new ExchangeService with activity1 and this lobby
                    // as arguments; the prop and settings buttons below follow the same guard
                    // pattern.
                    new ExchangeService(activity1, RoomService.this);
            	}
                
            }
        });
        btnGift.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.gift, 41));
        
        prop.setOnClickListener(new View.OnClickListener() {
    
            @Override
            public void onClick(View v) {
            	
            	if (click && !AppUtils.isMultiClick(v.getId())) {
                	new GamePropService(activity1, RoomService.this);
            	}
                
            }
        });
        prop.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_shop, 41));
        
        set.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	if (click && !AppUtils.isMultiClick(v.getId())) {
            		SettingCustom.getInstance().show();
            	}
                
            }
        });
        set.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_set, 41));
        
    }
    
    /**
     * While the recharge page is open, a back press only hides lin_web and clears showReduce.
     * Otherwise a confirmation dialog is shown, and its OK is handled by backHandler, which drops
     * the network connection and returns to login.
     */
    @Override
    public void back(boolean autoExit, int type) {
        if (showReduce)
        {
            ((LinearLayout) view.findViewById(R.id.lin_web))
                    .setVisibility(View.GONE);
            showReduce = false;
        }
        else
        {
            AppUtils.writeLog("lml", "返回   AppUtils.exitSystem ");
            AppUtils.ShowTipDialog(activity, activity.getString(R.string.is_back_dating), 
                    backHandler, 0, 0);
        }
    }
    
    /**
     * 登录游戏房间
     */
    private void LoginRoom(int type, int index) {
        
        // Drops any existing game-room connection before logging in again. The null check is
        // repeated inside the lock because another thread may clear the field between the first
        // check and taking the monitor.
        if (CacheHoder.DOUDIZHU_CONNECTION != null)
        {
            synchronized (CacheHoder.DOUDIZHU_CONNECTION)
            {
                if (CacheHoder.DOUDIZHU_CONNECTION != null)
                {
                    CacheHoder.DOUDIZHU_CONNECTION.Release();
                    CacheHoder.DOUDIZHU_CONNECTION = null;
                }
            }
        }
        
        if (type == 1) {
            switch (index) {

            default:
                break;
            }
        }
        
        // The worker thread only posts back to the UI thread, so logonGRbyMobile always runs on
        // the UI thread, with replies to logonHandler (main 1 branches).
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                
                activity.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        CacheHoder.SEND_SOCKET.logonGRbyMobile(logonHandler);
                    }
                });
                
            }
        }).start();
        
    }
    
    int i = 0;
    
    public void findMyRank(int nPostion) {
            
    	// Releases the game-room connection the same way as LoginRoom, then asks for the player's
    	// rank with replies to logonHandler.
    	if (CacheHoder.DOUDIZHU_CONNECTION != null)
        {
            synchronized (CacheHoder.DOUDIZHU_CONNECTION)
            {
                if (CacheHoder.DOUDIZHU_CONNECTION != null)
                {
                    CacheHoder.DOUDIZHU_CONNECTION.Release();
                    CacheHoder.DOUDIZHU_CONNECTION = null;
                }
            }
        }
    	
    	CacheHoder.SEND_SOCKET.findMyRank(logonHandler);
    	
    }
    
    /**
     * 显示奖励状态 boolean   true 赢乐钻      false  话费 
     * @param bLezuan
     */
    public void ShowRewardTip(final boolean bLezuan) {
        
        // Shows the match confirmation popup. True inflates reward_dialog and lists LEZUAN_ROOMS;
        // false inflates lezuan_reward_dialog and lists HUAFEI_ROOMS. The popup is registered in
        // CacheHoder.map_TipDialog under "reward" or "lezuan_reward", and the dismiss listener
        // removes it again.
        LayoutInflater li = activity.getLayoutInflater();
        View views;
        if (bLezuan) {
            views = li.inflate(R.layout.reward_dialog, null);
        } else {
            views = li.inflate(R.layout.lezuan_reward_dialog, null);
        }
        
        // The popup is not focusable (last argument false). A background drawable is set because
        // PopupWindow only dismisses on outside touches when it has one, and
        // setOutsideTouchable(true) below depends on that.
        final PopupWindow popup = new PopupWindow(views ,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Showing the popup and setting its text run on the UI thread; if the caller is already on
        // it, runOnUiThread runs the Runnable at once, before the button listeners below are
        // attached.
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                popup.setOutsideTouchable(true);
                popup.showAtLocation(views, Gravity.CENTER, 0, 0);
                TextView first = (TextView) views.findViewById(R.id.first);
                TextView second = (TextView) views.findViewById(R.id.second);
                TextView third = (TextView) views.findViewById(R.id.third);
                TextView fourth = (TextView) views.findViewById(R.id.fourth);
                TextView fifth = (TextView) views.findViewById(R.id.fifth);
                TextView tip = (TextView) views.findViewById(R.id.tip);
                TextView time =  (TextView) views.findViewById(R.id.time);
                TextView tv = (TextView) views.findViewById(R.id.take_gold);
                
                if (bLezuan) {
                    first.setText(activity.getString(R.string.lezuan_1));
                    second.setText(activity.getString(R.string.lezuan_2));
                    third.setText(activity.getString(R.string.lezuan_3));
                    fourth.setText(activity.getString(R.string.lezuan_4));
                    fifth.setText(activity.getString(R.string.lezuan_5));
                    
                    // The four leading spaces indent the tip text.
                    String strTip = "    ";
                    strTip = strTip + activity.getString(R.string.lezuan_tip);
                    tip.setText(strTip);
                    
                    String strTmp = activity.getString(R.string.game_processure);
                    
                    // The names of all rooms in the list are joined after the label with two
                    // spaces each; rooms named A and B give "比赛时间：A  B  ", and an empty list
                    // leaves only the label.
                    int nSize = CacheHoder.LEZUAN_ROOMS.rooms.size();
                    
                    String strTemp = "比赛时间：";
                    
                    for (int i = 0; i < nSize; i ++) {
                    	strTemp += CacheHoder.LEZUAN_ROOMS.rooms.get(i).szServerName;
                    	strTemp += "  ";
                    }
                    
                    time.setText("    " + strTemp);
                    
                    tv.setText("    " + strTmp);
                    
                } else {
                    tip.setText(activity.getString(R.string.match_tip));

                    int nSize = CacheHoder.HUAFEI_ROOMS.rooms.size();
                    
                    String strTemp = "比赛时间：";
                    
                    for (int i = 0; i < nSize; i ++) {
                    	strTemp += CacheHoder.HUAFEI_ROOMS.rooms.get(i).szServerName;
                    	strTemp += "  ";
                    }
                    
                    time.setText(strTemp);
                    tv.setText("最低携带30乐钻。");
                }

            }
        });
        
        
        Button ok = (Button) views.findViewById(R.id.ok);
        ok.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_ok));
        // OK dismisses the popup, stores type 4 and index 0, and starts the loading timer that
        // ends in LoginRoom. GR_URL and GR_PORT were already set by the featured-room click in
        // sortRooms before joinMatch opened this popup.
        ok.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popup.dismiss();
                nRoomtype = 4;
                nRoomIndex = 0;
                AppUtils.loading(logonRoomHandler, 10);
            }
        });
        
        Button cancel = (Button) views.findViewById(R.id.cancel);
        cancel.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_cancel));
        // Cancel only dismisses; the dismiss listener still removes the map entry.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Removes the map entry under the same key it was stored with below.
                if (bLezuan) {
                    AppUtils.RemoveTip("reward");
                } else {
                    AppUtils.RemoveTip("lezuan_reward");
                }
            }
        });
        
        if (bLezuan) {
            CacheHoder.map_TipDialog.put("reward", popup);
        } else {
            CacheHoder.map_TipDialog.put("lezuan_reward", popup);
        }
        
    }
    
    /**
     * 参加比赛提示.
     */
    public void joinMatch(boolean bLezuan) {
        ShowRewardTip(bLezuan);
    }
    
    public void setRoomServiceBackService() {
        LandlordActivity.CURRENTYACTIVITY.setBackService(this);
    }
    
    /**
     * Table handed to GameService when the player sits down (main 3 sub 102) or a game starts
     * (main 200 sub 100).
     */
    private TableEntity tableEntity = null;
    
    /**
     * Central dispatcher for socket replies. It is created with no Looper argument during field
     * initialization, so it runs on the constructor thread's Looper. Only messages whose obj is a
     * CSocketMsg are handled: the outer switch picks the main command, if-chains pick the sub
     * command, and unknown pairs are ignored.
     */
    public Handler logonHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null && msg.obj instanceof CSocketMsg) {
                
                socketMsg = (CSocketMsg) msg.obj;
                
                if (CacheHoder.LOG_SWITCH) {
                    Log.e("ReceiveInterface", "msg.obj  is CSocketMsg ### socketMsg.nMainCMDID is " +
                            socketMsg.nMainCMDID + "   " + "socketMsg.nSubCMDID is " + socketMsg.nSubCMDID);
                }
                
                switch (socketMsg.nMainCMDID) {
                case 1:

                    if (socketMsg.nSubCMDID == 100) {

                        CmdGRLogonSuccess logonSuccess = new CmdGRLogonSuccess();
                        logonSuccess.readFromByteArray(socketMsg.vBuffer, 0);

                    } else if (socketMsg.nSubCMDID == 101) {
                        
                        // Logon failure: closes the dialogs, shows the server's text, resets the
                        // connection flags and drops the game-room connection, so the next
                        // LoginRoom starts clean.
                        CmdGRLogonFailure logonFailure = new CmdGRLogonFailure();
                        logonFailure.readFromByteArray(socketMsg.vBuffer, 0);
                        
                        AppUtils.cancelProgress();
                        AppUtils.cancelLoading();
                        
                        // Error code 10 gets a recharge dialog whose OK (RechargeHandler) opens
                        // the prop shop, unless the text contains 乐钻, in which case only a plain
                        // tip is shown; every other code also gets a plain tip.
                        if (logonFailure.lErrorCode == 10) {
                            if (logonFailure.szDescribeString.indexOf("乐钻") >= 0) {
                                AppUtils.ShowNormalTip(activity, logonFailure.szDescribeString);
                            } else {
                                AppUtils.ShowTipDialog(activity, logonFailure.szDescribeString, 
                                        RechargeHandler, R.drawable.btn_add_money, R.drawable.btn_ok1);
                            }
                        } else {
                            AppUtils.ShowNormalTip(activity, logonFailure.szDescribeString);
                        }
                        

                        CacheHoder.IS_CONNECTION_SUCCESS.set(true);
                        CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
                        
                        if (CacheHoder.DOUDIZHU_CONNECTION != null)
                        {
                            synchronized (CacheHoder.DOUDIZHU_CONNECTION)
                            {
                                CacheHoder.DOUDIZHU_CONNECTION.Release();
                                CacheHoder.DOUDIZHU_CONNECTION = null;
                            }
                        }

                    } else if (socketMsg.nSubCMDID == 102) {

                        // Answers sub 102 by sending gfGameOption with fixed arguments.
                        CacheHoder.SEND_SOCKET.gfGameOption((byte) 0, 101056515L, 101056515L, null);

                    } else if (socketMsg.nSubCMDID == 200) {
                        CMDGRUpdateNotify logonFailure = new CMDGRUpdateNotify();
                        logonFailure.readFromByteArray(socketMsg.vBuffer, 0);
                    }

                    break;

                case 2:
                    if (socketMsg.nSubCMDID == 111) {
                    	Log.d("doudizhu", "发送单个游戏所有房间人数信息");
                        TagGameServerOnline tagGameServerOnline = new TagGameServerOnline();
                        tagGameServerOnline.readFromByteArray(socketMsg.vBuffer, 0);
                        // Refreshes the normal grid only while the normal tab is active; getView
                        // then reads dwOnLineCount from CacheHoder.NORMAL_ROOMS.
                        if (activity.ROOMTYPE == 1) {
                        	if (nomalRoomAdapter != null) {
                        		nomalRoomAdapter.notifyDataSetChanged();
                        	}
                        }
                    } else if (socketMsg.nSubCMDID == 101) {
                        CmdGRConfigServer ConfigServer = new CmdGRConfigServer();
                        ConfigServer.readFromByteArray(socketMsg.vBuffer, 0);

                        if (CacheHoder.LOG_SWITCH) {
                            Log.e("ReceiveInterface", "CmdGRConfigServer");
                        }
                    } else if (socketMsg.nSubCMDID == 112) {
                        
                        CMD_MB_S_FileFailuse cmd = new CMD_MB_S_FileFailuse();
                        cmd.readFromByteArray(socketMsg.vBuffer, 0);
                        
                        // Shows the reply's message text as a long toast.
                        Toast.makeText(activity, cmd.message, Toast.LENGTH_LONG).show();
                        
                    }
                    break;
                    
                case 3:
                    if (socketMsg.nSubCMDID == 333) {
                        CmdSAcceptGold cmdSacceptGold = new CmdSAcceptGold();
                        cmdSacceptGold.readFromByteArray(socketMsg.vBuffer, 0);
                        
                        // The acceptGold text is shown once and then cleared, so a repeated reply
                        // shows nothing.
                        if (CacheHoder.acceptGold != null) {
                            Toast.makeText(activity, CacheHoder.acceptGold, Toast.LENGTH_LONG).show();
                            CacheHoder.acceptGold = null;
                        }
                        
                    // 玩家坐下状态
                    } else if (socketMsg.nSubCMDID == 102) {
                        // Seat notice: handled only on the normal or match tab, and only for the
                        // player's own lUserID, which comes from the Message bundle rather than
                        // vBuffer. Chair IDs 0 to 2 are accepted for the three seats, so 3 or -1
                        // is ignored. Normal rooms get a new TableEntity, match rooms reuse
                        // CacheHoder.TABLE_ENTITY at the user's desk id, and then GameService
                        // opens.
                        if (activity.ROOMTYPE == 1 || activity.ROOMTYPE == 4) {
                            
                            Bundle bundle = msg.getData();
                            // 是否是玩家本人
                            if (bundle.getInt("lUserID") == (CacheHoder.USERINFO.uid)) {
                                int chairID = bundle
                                        .getInt("nChairID");
                                if (chairID >= 0
                                        && chairID < 3) {
                                    if (CacheHoder.IS_NOMAL_ROOM.get()) {
                                        tableEntity = new TableEntity();
                                    } else {
                                        tableEntity = CacheHoder.TABLE_ENTITY[CacheHoder.USERINFO.deskid];
                                    }

                                    AppUtils.initUser(activity,
                                            tableEntity);
                                    new GameService(activity, true)
                                            .loadView(tableEntity, 0, null);
                                }
                            }
                        }
                    } else if (socketMsg.nSubCMDID == 314) {

                        // Final match rank for the player. Ranks up to 10 add the prize delivery
                        // text, so rank 3 gets it and rank 11 does not;
                        // STOP_CHECK_OTHER_CONNECTION_THREAD is cleared even when the rank belongs
                        // to another user.
                        CMD_GR_S_UserRank userRank = new CMD_GR_S_UserRank();

                        userRank.readFromByteArray(socketMsg.vBuffer, 0);
                        
                        if (userRank.userID == CacheHoder.USERINFO.uid) {
                        	
                        	String strTip = "";
                        	
                        	if (userRank.rank <= 10) {
                        		
                        		strTip = "恭喜您在本场比赛中获得第 " + userRank.rank + " 名，感谢您的参与，" +
                                		"奖品会在1~2个工作日内发送到您的手机上";
                        		
                        	} else {
                        		strTip = "恭喜您在本场比赛中获得第 " + userRank.rank + " 名，感谢您的参与";
                        	}
                        	
                        	AppUtils.ShowNormalTip(activity, strTip);
                        	
                        }

                        CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
                        
                        
                    } else if (socketMsg.nSubCMDID == 315) {

                        // Shows the failure text on the current activity rather than on the
                        // lobby's activity field.
                        CMD_MB_S_FileFailuse fileFailuse = new CMD_MB_S_FileFailuse();
                        fileFailuse.readFromByteArray(socketMsg.vBuffer, 0);

                        AppUtils.ShowNormalTip(LandlordActivity.CURRENTYACTIVITY, fileFailuse.message);
                        
                        CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
                        
                    }

                    break;

                case 7:
                    if (socketMsg.nSubCMDID == 400) {
                        // The fee notice is answered at once with athlaticsSureApply and the
                        // parsed fee; no confirmation is asked here.
                        CmdAthlaticsFee cmdAthlaticsFee = new CmdAthlaticsFee();
                        cmdAthlaticsFee.readFromByteArray(socketMsg.vBuffer, 0);

                        CacheHoder.SEND_SOCKET.athlaticsSureApply(cmdAthlaticsFee, logonHandler);
                        
                    } else if (socketMsg.nSubCMDID == 401) {
                        CmdAthlaticsMatchNum cmdAthlaticsMatchNum = new CmdAthlaticsMatchNum();
                        cmdAthlaticsMatchNum.readFromByteArray(socketMsg.vBuffer, 0);

                        // Closes the dialogs, copies athlaticsGridcurrentPosition into the shared
                        // match grid position and resets both connection flags.
                        AppUtils.cancelProgress();
                        AppUtils.cancelLoading();

                        CacheHoder.ATHLATICS_GRID_POSITION = athlaticsGridcurrentPosition;

                        CacheHoder.IS_CONNECTION_SUCCESS.set(true);
                        CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;

                    } else if (socketMsg.nSubCMDID == 406) {
                        CmdAthlaticsStatus cmdAthlaticsStatus = new CmdAthlaticsStatus();
                        cmdAthlaticsStatus.readFromByteArray(socketMsg.vBuffer, 0);
                        CacheHoder.ATHLATICS_STATUS = cmdAthlaticsStatus.athlaticsStatus;
                    } else if (socketMsg.nSubCMDID == 408) {
                        // Closes the dialogs and resets both connection flags before the
                        // description is parsed.
                        AppUtils.cancelProgress();
                        AppUtils.cancelLoading();

                        CacheHoder.IS_CONNECTION_SUCCESS.set(true);
                        CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;

                        CmdAthlaticsDescribe cmdAthlaticsDescribe = new CmdAthlaticsDescribe();
                        cmdAthlaticsDescribe.readFromByteArray(socketMsg.vBuffer, 0);

                    }

                    break;

                case 100:
                    if (socketMsg.nSubCMDID == 300) {
                        CMD_GF_S_LeaveTime leaveTime = new CMD_GF_S_LeaveTime();
                        leaveTime.readFromByteArray(socketMsg.vBuffer, 0);
                        // Keeps the leave time in CacheHoder.LEAVE_TIME.
                        CacheHoder.LEAVE_TIME = leaveTime.leaveTime;
                    }
                    break;

                // 玩家开始游戏
                case 200:
                    if (socketMsg.nSubCMDID == 100) {
                        // Game start is handled only when ROOMTYPE is 2; the parsed start command
                        // goes to GameService together with a new TableEntity.
                        if (activity.ROOMTYPE == 2) {
                            
                            CmdSGameStart cmdSGameStart = new CmdSGameStart();
                            cmdSGameStart.readFromByteArray(socketMsg.vBuffer, 0);
                            tableEntity = new TableEntity();
                            AppUtils.initUser(activity, tableEntity);
                            new GameService(activity, true).loadView(
                                    tableEntity, 0, cmdSGameStart);
                        }
                    }
                    break;

                case 300:
                    if (socketMsg.nSubCMDID == 320) {
                        Log.d("doudizhu", "SUB_MB_FINEMONEY");
                        CMD_MB_S_UserMoney cMD_MB_S_UserMoney = new CMD_MB_S_UserMoney();
                        cMD_MB_S_UserMoney.readFromByteArray(socketMsg.vBuffer, 0);
                        // Clears STOP_CHECK_CONNECTION_THREAD after the money reply is parsed.
                        CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
                    } else if (socketMsg.nSubCMDID == 901) {
                        CmdOperateFailure OperateFailure = new CmdOperateFailure();
                        OperateFailure.readFromByteArray(socketMsg.vBuffer, 0);
                        // Subs 901 and 311 are the two outcomes of the 300/311 request built in
                        // ShowUserInfo. Both close CacheHoder.myDialog, the progress it showed;
                        // then 901 shows the failure text and 311 opens PlayerInfoService(2, ...).
                        CacheHoder.myDialog.cancel();
                        AppUtils.ShowNormalTip(activity,
                                OperateFailure.getSzDescribeString());
                    } else if (socketMsg.nSubCMDID == 311) {
                        CmduserData cmduserData = new CmduserData();
                        AppUtils.writeLog(TAG, "##############naiani ");

                        cmduserData.readFromByteArray(socketMsg.vBuffer, 0);
                        CacheHoder.myDialog.cancel();
                        new PlayerInfoService(2, activity, RoomService.this);
                    } else if (socketMsg.nSubCMDID == 506) {
                        CMD_GF_S_WeekRankFailue weekRankFailure = new CMD_GF_S_WeekRankFailue();
                        weekRankFailure.readFromByteArray(socketMsg.vBuffer, 0);
                        // Shows the failure text in a dialog with no handler and no custom
                        // buttons.
                        AppUtils.ShowTipDialog(activity, weekRankFailure.failureMsg, null, 0, 0);
                    } else if (socketMsg.nSubCMDID == 318) {

                        // 用户排名反馈
                        Log.d("doudizhu", "SUB_MB_FindTodayRank");

                        // Today's rank list. The row count is the buffer length divided by 14,
                        // truncated. Each readFromByteArray returns the bytes it consumed, so
                        // nIndex moves to the next row; a 42-byte buffer gives 3 rows, read at 0,
                        // 14 and 28 if each read takes 14 bytes. rank1 holds start times and rank2
                        // holds ranks as text, while a null buffer gives one row with the "no
                        // match today" text and an empty rank.
                        CMD_GF_S_TodayRank cmd = new CMD_GF_S_TodayRank();
                        if (socketMsg.vBuffer != null) {
                            int n = socketMsg.vBuffer.length / 14;
                            Log.d("doudizhu", "socketMsg.vBuffer.length:" + socketMsg.vBuffer.length);
                            String[] rank1 = new String[n];
                            String[] rank2 = new String[n];
                            
                            int nIndex = 0;//每次读出一个数组元素
                            
                            for (int i = 0; i < n; i++) {
                                int length = cmd.readFromByteArray(socketMsg.vBuffer, nIndex);// 每次读出该字节数组的长度
                                nIndex+= length;

                                rank1[i] = cmd.starTime;
                                rank2[i] = String.valueOf(cmd.rank);

                                Log.d("doudizhu", "cmd.goodsID:" + cmd.rank);
                                Log.d("doudizhu", "cmd.date:" + cmd.starTime);

                            }

                            MyRanking.getInstance().setRank(rank1, rank2);
                        } else {
                            Log.d("doudizhu", "您今天还没有参加比赛");
                            String[] rank1 = new String[1];
                            String[] rank2 = new String[1];
                            
                            for (int i = 0; i < 1; i ++) {
                                rank1[i] = "您今天还没有参加比赛";
                                rank2[i] = "";
                            }
                            
                            MyRanking.getInstance().setRank(rank1, rank2);
                        }
                    } else if (socketMsg.nSubCMDID == 319) {
                        //查询游戏服务器状态反馈
                        Log.d("doudizhu", "SUB_MB_FindRoomState");

                        // Room states: the record count is the length divided by 5, and each
                        // record gives a serviceID and a state byte. When at least one record
                        // arrives, sortRooms rebuilds LEZUAN_ROOMS first and HUAFEI_ROOMS second.
                        CMD_MB_S_RoomState cmd = new CMD_MB_S_RoomState();
                        if (socketMsg.vBuffer != null) {
                            int n = socketMsg.vBuffer.length / 5;
                            Log.d("doudizhu", "n:" + n);
                            int[] rank1 = new int[n];
                            byte[] rank2 = new byte[n];
                            int nIndex = 0;//每次读出一个数组元素
                            
                            for (int i = 0; i < n; i++) {
                                int length = cmd.readFromByteArray(socketMsg.vBuffer, nIndex);// 每次读出该字节数组的长度
                                nIndex += length;

                                rank1[i] = cmd.serviceID;
                                rank2[i] = cmd.roomState;

                                Log.d("doudizhu", "cmd.serviceID:" + cmd.serviceID);
                                Log.d("doudizhu", "cmd.roomState:" + cmd.roomState);

                            }
                            
                            if (n > 0) {
                            	
                            	sortRooms(true, rank1, rank2);//排序
                            	sortRooms(false, rank1, rank2);//排序
                            }
                        }

                    }
                    break;

                default:
                    break;
                }

            }
        };
    };


    /**
     * 排序赢乐钻或话费比赛列表
     * @param yingLeZuan
     * @param serviceID
     */
	public void sortRooms(boolean yingLeZuan, int serviceID[], byte roomsState[]) {
		
		// Returns without changes if either array is null or their lengths differ, because state j
		// must belong to serviceID j.
		if (serviceID == null || roomsState == null || serviceID.length != roomsState.length) {
			return;
		}
		
		// True picks CacheHoder.LEZUAN_ROOMS and false picks HUAFEI_ROOMS; an empty list leaves
		// the adapters and the featured slot untouched.
		ArrayList<RoomEntity> roomsTemp = yingLeZuan ? CacheHoder.LEZUAN_ROOMS.rooms : CacheHoder.HUAFEI_ROOMS.rooms;
		
		int count = roomsTemp.size();
		Log.d("doudizhu", "count:" + count);
		
		if (count == 0) {
			return;
		}
		
		// Works on a copy, so sorting and removals leave the order of the cached list unchanged.
		ArrayList<RoomEntity> rooms = new ArrayList<RoomEntity>();
		
		for (int i = 0; i < count; i ++) {
			RoomEntity roomEntity = roomsTemp.get(i);
			rooms.add(roomEntity);
		}
		
        // Sorts by szServerName with String.compareTo, which compares UTF-16 code units.
        Collections.sort(rooms, new Comparator<RoomEntity>() {

            @Override
            public int compare(RoomEntity object1, RoomEntity object2) {
                return object1.szServerName.compareTo(object2.szServerName);
            }
        });

        // Pairs states with the sorted rooms by matching wServerID, using only the first match for
        // each room; roomCount counts the rooms that found a state.
        ArrayList<Byte> roomsStateTemp = new ArrayList<Byte>();
        
        int roomCount = 0;
        
        for (int i = 0; i < count; i ++) {
        	RoomEntity roomEntity = rooms.get(i);
        	
        	int count1 = serviceID.length;
        	
        	for (int j = 0; j < count1; j ++) {
        		if (serviceID[j] == roomEntity.wServerID) {
        			roomsStateTemp.add(roomsState[j]);
        			roomCount ++;
        			break;
        		}
        	}
        }
        
        // Everything below runs only when every room got a state; if any room is missing from the
        // reply, nothing is updated.
        if (count == roomCount) {//需要排序
        	
	          //把开头连续的已结束比赛移到最后
        	
	        int indexTemp = -1;//保存要排在最后的
        	
        	// indexTemp ends as the last index of the leading run of state 0 rooms, and the loop
        	// stops at the first other state. States [0,0,1,2] give 1, and [1,0,0] give -1.
        	for (int i = 0; i < count; i ++) {
        	
	        	if (roomsStateTemp.get(i) == 0) {
	        	
		          	indexTemp = i;//保存要排在最后的
		        
	        	} else {
	        		break;
	        	}
        	}
	        
	        // Moves the leading ended rooms to the back, keeping their order, so [0,0,1,2] becomes
	        // [1,2,0,0]. Nothing moves if no room leads with state 0 or if every room has state 0.
	        if (indexTemp != -1 && indexTemp != count - 1) {
	        	
	        	ArrayList<RoomEntity> roomsTemp1 = new ArrayList<RoomEntity>();
	        	ArrayList<Byte> roomsStateTemp1 = new ArrayList<Byte>();
	        	
	        	for (int i = indexTemp + 1; i < count; i ++) {
	        		roomsTemp1.add(rooms.get(i));
	        		roomsStateTemp1.add(roomsStateTemp.get(i));
	        	}
	        	
	        	// The remainder was copied first, so the ended prefix lands at the end and the
	        	// state list is rotated the same way.
	        	for (int i = 0; i < indexTemp + 1; i ++) {
	        		roomsTemp1.add(rooms.get(i));
	        		roomsStateTemp1.add(roomsStateTemp.get(i));
	        	}
	        	
	        	rooms.clear();
	        	rooms = roomsTemp1;
	        	
	        	roomsStateTemp.clear();
	        	roomsStateTemp = roomsStateTemp1;
	        }
	        
	        // One pass records three positions: lastEnd is the last state 0 room, index the last
	        // state 1 room and firstNoStart the first state 2 room. allNoStart stays true only if
	        // no room has state 0 or 1, and allEnd only if no room has state 1 or 2.
	        boolean allEnd = true;
	        boolean allNoStart = true;
	        int index = -1;
	        int firstNoStart = -1;
	        int lastEnd = -1;
	        
	        for (int i = 0; i < count; i ++) {
	        	
	        	switch (roomsStateTemp.get(i)) {
				case 0:
					
					allNoStart = false;
					
					lastEnd = i;
					
					break;
					
				case 1:
					
					allNoStart = false;
					allEnd = false;
					
					index = i;
					
					break;
					
				case 2:
					
					allEnd = false;
					
					if (firstNoStart == -1) {
						firstNoStart = i;
					}
					
					break;

				default:
					break;
				}
	        }
	        
	        int state = 0;//已结束
	        
	        // Choosing the featured room: if all rooms are not started, the first one is picked;
	        // if all have ended, the last one is picked; otherwise an in-progress room wins, and
	        // failing that the first not-started room. [1,2,0,0] picks index 0 with state 1, and
	        // [2,2,0] picks index 0 with state 2.
	        if (allNoStart) {
	        	index = firstNoStart;
	        	state = 2;//未开始
	        } else if (allEnd) {
	        	index = lastEnd;
	        	state = 0;//已结束
	        } else {
	        	
	        	if (index == -1) {
	        		index = firstNoStart;
	        		state = 2;//未开始
	        	} else {
	        		state = 1;
	        	}
	        }
	        
            // The featured room is taken out of both lists, so the adapter gets count - 1 rooms
            // whose states still line up by position.
            RoomEntity currentRoom = rooms.get(index);
            rooms.remove(index);
            roomsStateTemp.remove(index);
            
            // Unboxes the remaining states into the byte array that RaceAdapter.setRooms takes,
            // keeping the room order.
            byte[] roomsStateTemp1 = new byte[count - 1];
            
            for (int i = 0; i < count - 1; i ++) {
            	roomsStateTemp1[i] = roomsStateTemp.get(i);
            }
            
            RaceAdapter raceAdapter;
            RoomViewHolder roomViewHolder;
            int ResourceID;
            int dizhu;
            
            // Visuals per type: the first uses yingLeZuanCurrentView, the ying_lezuan background
            // and base number 50; the second uses leZuanJingJiCurrentView, lezuan_jingji and 1.
            if (yingLeZuan) {
            	
            	raceAdapter = leZuanAdapter;
                roomViewHolder = yingLeZuanCurrentView;
                ResourceID = R.drawable.ying_lezuan;
                dizhu = 50;
                
            } else {

            	raceAdapter = huaFeiAdapter;
                roomViewHolder = leZuanJingJiCurrentView;
                ResourceID = R.drawable.lezuan_jingji;
                dizhu = 1;
                
            }
            
            raceAdapter.setRooms(rooms, roomsStateTemp1);
            
            // State 0 switches to the end background and hides the state icon and base number.
            // States 1 and 2 share the type background and differ only in the ing or no_start
            // icon.
            switch (state) {

            case 0:
            	roomViewHolder.layout.setBackgroundResource(R.drawable.end);
                roomViewHolder.state.setVisibility(View.GONE);
                roomViewHolder.room_dizhu.setVisibility(View.GONE);
            	break;
            case 1:   	
            case 2:
                roomViewHolder.layout.setBackgroundResource(ResourceID);//比赛进行中或即将进行
                roomViewHolder.state.setVisibility(View.VISIBLE);
                roomViewHolder.room_dizhu.setVisibility(View.VISIBLE);
                roomViewHolder.room_dizhu.setString(dizhu + "");

                if (state == 1) {
                	roomViewHolder.state.setBackgroundResource(R.drawable.ing);
                } else if (state == 2) {
                	roomViewHolder.state.setBackgroundResource(R.drawable.no_start);
                }

            	break;

            default:
            	break;
            }
            
            // room_time shows the raw server name, and room_name shows the adapter's getRoomName
            // of that name.
            roomViewHolder.room_time.setText(currentRoom.szServerName);
            roomViewHolder.room_name.setText(raceAdapter.getRoomName(currentRoom.szServerName));
            
            // An ended featured room gets no click listener, which also clears any listener left
            // by an earlier call.
            if (state == 0) {
            	roomViewHolder.layout.setOnClickListener(null);
            	return;
            }
            
            // Tapping the featured room: guests get a login prompt. Other users join only while
            // the current back service is a RoomService; the code then sets CacheHoder.LEZUAN by
            // type, stores this room's address and port as the game-room target and opens the
            // confirmation popup through joinMatch. The listener captures currentRoom, so each
            // sortRooms call binds the room it chose.
            roomViewHolder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                	if (click && !AppUtils.isMultiClick(v.getId())) {
                		if (CacheHoder.USER_TYPE == 0) {
                			AppUtils.ShowTipDialog(LandlordActivity.CURRENTYACTIVITY,
                                    "您当前是游客身份，请登录后再参加比赛。",
                                    LoginModeHandler, R.drawable.btn_login2, R.drawable.btn_cancel);
                        } else {
                        	if (LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof RoomService) {
        					AppUtils.makeFeedback(23, 0, 0);
        					
        					if (yingLeZuan) {        						
        						CacheHoder.LEZUAN = true;
        					} else {
        						CacheHoder.LEZUAN = false;
        					}
        					
        					CacheHoder.GR_URL = currentRoom.szServerAddr;
				            CacheHoder.GR_PORT = currentRoom.wServerPort;
				            
        					joinMatch(yingLeZuan);
        				}
                        }
                	}
                	
                }
            });
        }
            
	}
	
	/**
	 * On a worker thread, shows a progress dialog and sends a user-data request with main 300 sub
	 * 311; logonHandler's 300/311 or 300/901 branch closes that dialog. The command is written
	 * into a 1024-byte buffer, and only the length returned by writeToByteArray is sent.
	 */
	private void ShowUserInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                showProgress(R.string.get_userinfo, true);

                byte[] buff = new byte[1024];
                CmdGetUserData cmdGetUserData = new CmdGetUserData(buff, 0);
                int length = cmdGetUserData.writeToByteArray(buff, 0);
                AppUtils.createNetWork(logonHandler, 300, 311,
                        buff, length);
            }
        }).start();

    }
	
	/**
	 * Bound to the main Looper, so it runs on the UI thread whichever thread sends to it; OK on
	 * the login prompt opens LoginModeService, and other buttons do nothing.
	 */
	Handler LoginModeHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case R.id.ok:
                new LoginModeService(LandlordActivity.CURRENTYACTIVITY,"", false, false, false);
                break;
            }

        }
    };
    
    /**
     * @param msg 显示日志内容提示id字符串
     * @param show
     */
    private void showProgress(int msg, boolean show) {
        // Does nothing while an exception dialog is showing. With show set to true it opens
        // AppUtils.showProgress with a cancel listener that does nothing; with false it dismisses
        // CacheHoder.myDialog when it exists and is showing.
        if (!CacheHoder.EXCEPTIONSHOWING.get()) {
            if (show) {
                AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }, msg);
            } else {
                if (CacheHoder.myDialog != null) {
                    if (CacheHoder.myDialog.isShowing()) {
                        CacheHoder.myDialog.dismiss();
                    }

                }
            }
        }
    }

	/**
	 * 显示在线充值网页
	 */
	public void reduceEvent() {
		
		//　display the WEB
        showReduce = true;
		// showReduce is set first, so a back press hides this panel; then lin_web is made visible
		// around the payment page.
		LinearLayout lin_web = (LinearLayout) view.findViewById(R.id.lin_web);
		final TextView web_textview = (TextView) view.findViewById(R.id.web_textview);
        lin_web.setVisibility(View.VISIBLE);

        WebView mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        // 可以加载具有JavaScript脚本的网页
        webSettings.setJavaScriptEnabled(true);

        mWebView.getSettings().setSupportZoom(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // The status text is shown on every progress update and hidden only at 100, so it
                // stays visible while the page loads.
                web_textview.setVisibility(View.VISIBLE);
                web_textview.setText("Loading...");
                if (newProgress == 100)
                {
                    web_textview.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
              
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(activity, "加载失败!", 0).show();
                
            }
        });
        // Loads the signed address from onlineRecharge, which takes a new timestamp on each call.
        mWebView.loadUrl(onlineRecharge());
	}
	
	/**
     *返回网游充值的URL
     * @return 
     */
	
    private String onlineRecharge() {
        // The same currentTime goes into both the signed string and the query, so the MD5 digest
        // covers the values the address carries plus a key parameter that is left out of the
        // query. getBytes uses the platform default charset, and the finished address is written
        // to the log.
        long currentTime = System.currentTimeMillis();
        String verifystringOnline = "cid=103&uid=" + CacheHoder.USERINFO.szUserUID + "&charge_time=" + currentTime
                + "&key=YOUR_PAY_SIGN_KEY";

        byte[] verifystring = verifystringOnline.getBytes();

        String md5Verifystring = AppUtils.md5(verifystring);

        String address = "http://pay.example/nestedpay?cid=103&uid="
                + CacheHoder.USERINFO.szUserUID + "&charge_time=" + currentTime
                + "&verifystring=" + md5Verifystring;
        AppUtils.writeLog("LZW1", address);
        return address;
    }
	
    /**
     * Grid adapter over CacheHoder.NORMAL_ROOMS.rooms. Count and items come straight from that
     * list, so notifyDataSetChanged is enough to show new online counts.
     */
    class NomalRoomAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public NomalRoomAdapter() {
            // The inflater uses the application context of the current activity, not the lobby's
            // activity field.
            mInflater = LayoutInflater.from(LandlordActivity.CURRENTYACTIVITY.getApplicationContext());
        }

        @Override
        public int getCount() {
            return CacheHoder.NORMAL_ROOMS.rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return CacheHoder.NORMAL_ROOMS.rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// Holder reuse: a new cell is inflated and its child views cached in a ViewHolder tag,
        	// and recycled cells reuse those views.
        	ViewHolder holder = null;
            if (convertView == null) {
            	
            	holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.nomal_room_wall_button, null);
                
                holder.playersCount = (TextView) convertView.findViewById(R.id.playersCount);
                holder.bottomGold = (ImgNumCtrl) convertView.findViewById(R.id.bottom_gold);
                holder.bottomGold.setBitmapPath(CacheHoder.POKERPATH + "textures/num_dizhu.png", 10);
                holder.bottomGold.setPosStyle(2);
                
                holder.room = (Button) convertView.findViewById(R.id.room_item_bt);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Labels for each position come from the enjoy_game string array. Positions past its
            // length stay in the grid but are made invisible and get no new listener, so 6 rooms
            // with 4 labels leave cells 4 and 5 blank.
            String[] strBottom = activity.getResources().getStringArray(R.array.enjoy_game);
            
            if (position >= strBottom.length) {
            	convertView.setVisibility(View.INVISIBLE);
            } else {
            	convertView.setVisibility(View.VISIBLE);
            	holder.bottomGold.setString(strBottom[position]);
            	
            	// Only positions 0 to 3 get their own backgrounds; other positions keep whatever
            	// the layout or the recycled cell had.
            	switch (position) {
				case 0:
					holder.room.setBackgroundResource(R.drawable.btn_normal_wall_1);
					break;
					
				case 1:
					holder.room.setBackgroundResource(R.drawable.btn_normal_wall_2);
					break;
					
				case 2:
					holder.room.setBackgroundResource(R.drawable.btn_normal_wall_3);
					break;
					
				case 3:
					holder.room.setBackgroundResource(R.drawable.btn_normal_wall_4);
					break;
					

				default:
					break;
				}
            	
            	holder.playersCount.setText(String.valueOf(CacheHoder.NORMAL_ROOMS.rooms.get(position).dwOnLineCount));
            	
                // Room click: stores that room's address and port in CacheHoder.GR_URL and
                // GR_PORT, then type 1 and the position for logonRoomHandler, and starts the
                // loading timer that ends in LoginRoom. The room is read from the list at click
                // time, so a refreshed list is used.
                holder.room.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	AppUtils.makeFeedback(23, 0, 0);
                        CacheHoder.GR_URL = CacheHoder.NORMAL_ROOMS.rooms.get(position).szServerAddr;
                        CacheHoder.GR_PORT = CacheHoder.NORMAL_ROOMS.rooms.get(position).wServerPort;
                    	nRoomtype = 1;
                        nRoomIndex = position;
                        AppUtils.loading(logonRoomHandler, 10);
                    }
                });
            }
            
            return convertView;
        }
        
        /**
         * Cached child views of one grid cell.
         */
        class ViewHolder {
        	Button room;
        	TextView playersCount;
        	ImgNumCtrl bottomGold;
        }
    }

    /**
     * Exit confirmation: OK releases the shared network connection under its lock and starts a new
     * LoginService, kept in CacheHoder.LOGIN_SERVICE.
     */
    Handler backHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case R.id.ok:
                if (CacheHoder.NETWORK_CONNECTION != null)
                {
                    synchronized (CacheHoder.NETWORK_CONNECTION)
                    {
                        CacheHoder.NETWORK_CONNECTION.Release();
                        CacheHoder.NETWORK_CONNECTION = null;
                        
                    }
                }
                CacheHoder.LOGIN_SERVICE = new LoginService(LandlordActivity.CURRENTYACTIVITY);
                break;
            }
        }
    };
    
    int count1 = 0;
    
    /**
     * Target handed to AppUtils.loading. Any message it receives calls LoginRoom with the
     * nRoomtype and nRoomIndex stored by the last click.
     */
    Handler logonRoomHandler = new Handler(Looper.getMainLooper()) 
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            LoginRoom(nRoomtype, nRoomIndex);
        }
    };
    
    /**
     * Receives the three mail-count replies requested in the constructor. After any main 1 reply,
     * the badge is redrawn from systemMessageCount alone: 5 shows "5", 0 hides it, and a value
     * over 100 is reset to 0 and so also hides it. Other main commands are only logged.
     */
    private Handler receiverMailMessage = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null && msg.obj instanceof CSocketMsg) {
            	
            	CSocketMsg socketMsg = (CSocketMsg) msg.obj;
            	
            	final String TAG = "RoomService";
            	// Logs the raw buffer as hex and the command IDs of every reply.
            	AppUtils.writeLog(TAG, "RoomService : 消息数数据data[] = "+ Utility.bytesToHexString(socketMsg.vBuffer));
            	AppUtils.writeLog(TAG, "RoomService : 主命令 = " + socketMsg.nMainCMDID + " ;次命令 = " + socketMsg.nSubCMDID);
            	
                switch (socketMsg.nMainCMDID) {
                
                case 1:

                    switch (socketMsg.nSubCMDID) {
                        
                    case 122:  // 系统消息总数

                        CmdMailSystemCount cmdMailSystemCount = new CmdMailSystemCount();
                        cmdMailSystemCount.readFromByteArray(socketMsg.vBuffer, 0);
                        
                        CacheHoder.systemMessageCount = cmdMailSystemCount.lCount;
                        CacheHoder.systemMessageCountTotal = cmdMailSystemCount.lCountTotal;
                        
                        if (CacheHoder.systemMessageCount > 100) {
                        	CacheHoder.systemMessageCount = 0;
                        }
                        
                        AppUtils.writeLog(TAG, "系统消息总数 = " + CacheHoder.systemMessageCountTotal);
                        
                        break;
                        
                    case 137:   // 收件箱总数
                        
                    	CmdInboxMailListNumResponse cmdMailNum = new CmdInboxMailListNumResponse();
                        cmdMailNum.readFromByteArray(socketMsg.vBuffer, 0);

                        // Both values are cast down to int before they are stored.
                        CacheHoder.inboxMessageCount = (int)cmdMailNum.dwNewCount;
                        CacheHoder.inboxMessageCountTotal = (int)cmdMailNum.dwRecordCount;
                        
                        AppUtils.writeLog(TAG, "收件箱总数 = " + CacheHoder.inboxMessageCountTotal);
                        
                        break;
                        
                    case 139:  // 发件箱总数
                        
                    	CmdOutboxMailListNumResponse cmdMailNum1 = new CmdOutboxMailListNumResponse();
                        cmdMailNum1.readFromByteArray(socketMsg.vBuffer, 0);

                        CacheHoder.outboxMessageCountTotal = (int)cmdMailNum1.dwRecordCount;
                        
                        AppUtils.writeLog(TAG, "发件箱总数 = " + CacheHoder.outboxMessageCountTotal);
                    	
                        break;

                    }
                    
                    // Runs after every main 1 reply, including sub IDs not listed above, so the
                    // badge follows the latest system count.
                    int total = CacheHoder.systemMessageCount;
                    
                    if (total > 0) {

                        new_message_flag.setVisibility(View.VISIBLE);

                        new_message_flag.setText(total + "");

                    } else {
                        new_message_flag.setVisibility(View.GONE);
                    }

                    break;
                }
            }
            
        }
    };
    /**
     * OK on the recharge dialog raised by a logon failure opens GamePropService.
     */
    Handler RechargeHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case R.id.ok:
                new GamePropService(activity , RoomService.this);
                break;
            }
        }
    };
    
    /**
     * Switch-account confirmation: OK shows a progress dialog and calls activity.logout. Its
     * callback posts to the UI thread, so the login flags are reset and LoginModeService opens
     * there, whatever thread the callback arrives on.
     */
    Handler switchHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case R.id.ok:
                AppUtils.showProgress(activity, new DialogInterface.OnCancelListener()
                {

                    @Override
                    public void onCancel(DialogInterface dialog)
                    {

                    }
                }, R.string.change_user);

                activity.logout(new LandlordActivity.SwitchUserCallBack()
                {

                    @Override
                    public void callBack()
                    {
                        activity.runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                LoginService.isChangeAccount = true;
                                CacheHoder.LISTENCONNECTCHANGERECEIVER.set(false);
                                CacheHoder.IS_LOGIN_SUCCESS = false;
                                new LoginModeService(activity, "", false, false, false);
                            }
                        });
                    }
                });
                break;
            }

        }
    };
    
    
    /**
     * Views of one featured match slot, filled in loadView and updated by sortRooms.
     */
    public static class RoomViewHolder
    {
        public RelativeLayout layout;

        public ImageView state;
        public TextView room_name;
        public TextView room_time;
        public ImgNumCtrl room_dizhu;
    }

}

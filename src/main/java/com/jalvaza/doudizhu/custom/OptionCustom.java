/*
 * Keeps one shared options popup whose buttons depend on the screen type read in init. Type 0
 * shows quit, type 1 shows leave-room, and type 2 shows leave-desk plus switch-desk unless
 * ROOMTYPE is 4. show opens the focusable window near the top-right of the activity's first child
 * view and dismisses it on any outside touch. Each button ignores repeated taps, plays feedback
 * and hides the window, then leaves, or switches desk when the game state allows it. switchHandler
 * runs the switch-user flow on the main thread when a confirm message arrives.
 */
package com.jalvaza.doudizhu.custom;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.CommonHandlers;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GamePlaying;
import com.jalvaza.doudizhu.service.GameReady;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.LoginModeService;

public class OptionCustom {
	private static PopupWindow optionPopWindow;
	private static OptionCustom optionView;
	
	private GameService mGameService;		
	private LandlordActivity activity;
	private View view;
	
	//选项
	private Button quikGame;
	private Button switchdesk;
	private Button leavedesk;
	private Button leaveroom;
	
	private int gravity = 0;
	/**
	 * Offsets measured from the top-right corner that init sets as gravity, and showAtLocation
	 * applies them.
	 */
	private int X = 30;
	private int Y = 40;
	private int type;
	
	private OptionCustom(){};

	public static OptionCustom getInstance() {
		if (optionView == null) {
			optionView = new OptionCustom();
		}
		return optionView;
	}

	/**
	 * init must have run first, because it supplies the view and the gravity. The window is built
	 * once and kept across calls until destory.
	 */
	public void show() {
		
		LandlordActivity activity = LandlordActivity.CURRENTYACTIVITY;
		
		if (optionPopWindow == null) {
			optionPopWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		optionPopWindow.setBackgroundDrawable(new BitmapDrawable());
		optionPopWindow.setOutsideTouchable(true);
		optionPopWindow.setTouchable(true);
		optionPopWindow.showAtLocation(activity.getChildLayout().getChildAt(0), gravity, X, Y);
		optionPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                	optionPopWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
	}
	
	public static void hide() {
		
		if (optionPopWindow != null) 
			optionPopWindow.dismiss();
	}
	
	/**
	 * With both statics cleared, the next getInstance and show start from a new instance and a new
	 * window.
	 */
	public void destory() {
		hide();
		optionPopWindow = null;
		optionView = null;
	}
	
	/**
	 * Only the first service is kept. When none is passed, mGameService stays unset, yet the toast
	 * paths of the switch-desk and leave-desk buttons read it.
	 */
	public void init(GameService ...services) {
		
		if (services != null && services.length > 0) {
			mGameService = services[0];
		}
		
		activity = LandlordActivity.CURRENTYACTIVITY;
		view = activity.getLayoutInflater().inflate(R.layout.dialog_option,null);
		type = LandlordActivity.SERVICETYPE;
		quikGame = (Button) view.findViewById(R.id.quit);
		switchdesk = (Button) view.findViewById(R.id.switchdesk);
		leavedesk = (Button) view.findViewById(R.id.leavedesk);
		leaveroom = (Button) view.findViewById(R.id.leaveroom);
		
		if (type == 0) {//大厅
			quikGame.setVisibility(View.VISIBLE);						
		}else if (type == 1) {//房间
			leaveroom.setVisibility(View.VISIBLE);
			leaveroom.getPaint().setFakeBoldText(true);
		}else if (type == 2) {//房间桌子
			leavedesk.setVisibility(View.VISIBLE);
			leavedesk.getPaint().setFakeBoldText(true);
			if (activity.ROOMTYPE != 4) {
				switchdesk.setVisibility(View.VISIBLE);
				switchdesk.getPaint().setFakeBoldText(true);
			}
		}
		setListener();
		
		gravity = Gravity.RIGHT | Gravity.TOP;
	}
	
	private void setListener() {
		// The empty handler makes the panel root clickable, so taps on its background are taken
		// there.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		quikGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.isMultiClick(v.getId())) {
					// 回退大厅
					AppUtils.makeFeedback(23,0,0);
					hide();
					activity.back(false, 0);
				}
			}
		});
		
		switchdesk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.isMultiClick(v.getId())) {
					// 切换桌子
					AppUtils.makeFeedback(23,0,0);
					hide();
					// Switching is refused while GAME_STATE is 1 or 2. Any earlier toast is
					// cancelled first so that only the latest message shows.
					if (GameService.GAME_STATE.get() == 2
							|| GameService.GAME_STATE.get() == 1) {
						if (mGameService.toast != null) {
							mGameService.toast.cancel();
						}
						mGameService.toast = Toast.makeText(activity,
								R.string.reject_switch_desk, Toast.LENGTH_SHORT);
						mGameService.toast.show();
					} else {
						// Before the request is sent, the temporary handler is pointed at
						// switchDeskHandler and the change-table flag is set. The cached user list
						// is also cleared, so the new desk starts empty.
						CommonHandlers.tempHandler = mGameService.switchDeskHandler;
						CacheHoder.CHANGE_TABLE = true;
						if (mGameService.tableEntityService != null)
							mGameService.tableEntityService.doChange(CacheHoder.USERINFO.order, 12);
						CacheHoder.USERSSTATEENTITY.userEntitys.clear();
						CacheHoder.SEND_SOCKET.switchDesk(null);
					}
				}
			}
		});
		
		leavedesk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.isMultiClick(v.getId())) {
					// 回退房间
					AppUtils.makeFeedback(23,0,0);
					hide();
					// Leaving the desk is allowed only in state 0, and any other state shows the
					// same refusal toast as switching.
					if (GameService.GAME_STATE.get() == 0)// 当自己状态为未准备才可以回退
						activity.back(false, 0);
					else {
						if (mGameService.toast != null) {
							mGameService.toast.cancel();
						}
						mGameService.toast = Toast.makeText(activity,
								R.string.reject_switch_desk, Toast.LENGTH_SHORT);
						mGameService.toast.show();
					}
				}
			}
		});

		leaveroom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.isMultiClick(v.getId())) {
					// 回退大厅
					AppUtils.makeFeedback(23,0,0);
					hide();
					activity.back(false, 0);
				}
			}
		});
	}
	
	
	/**
	 * The handler is created on the main looper, so the logout steps below run on the UI thread.
	 */
	Handler switchHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ok:// 切换账户
				// At a table, the play and ready loops are stopped first by clearing their run
				// flags.
				if (LandlordActivity.SERVICETYPE == 2) {
					// 关闭线程
					GamePlaying.RUN.set(false);
					GameReady.RUN.set(false);
				}
				// 下次不要自动登录
				SharedPreferences sharedPreferences = activity.getSharedPreferences(
						"DDZLOGIN", 0);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Turning AUTOLOGIN off in the DDZLOGIN preferences keeps the next start from
				// logging in on its own.
				editor.putBoolean("AUTOLOGIN", false);
				editor.commit();

				CacheHoder.myDialog.cancel();
				AppUtils.showProgress(activity,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// 取消
								AppUtils.makeFeedback(23, 0, 0);
								
							}
						}, R.string.switch_user_to_login);
				
				// The setting and option singletons are destroyed before logout, and the chat one
				// too when at a table, so the next session builds them again.
				SettingCustom.getInstance().destory();
				OptionCustom.getInstance().destory();
				if (LandlordActivity.SERVICETYPE == 2) {// 游戏中切换账户,需要销毁聊天
					MessageCustom.getInstance().destory();
				}
				activity.logout(new LandlordActivity.SwitchUserCallBack() {
					@Override
					public void callBack() {
						//跳转到登陆界面
						AppUtils.makeFeedback(23, 0, 0);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Network-change listening is stopped and the login-success flag
								// cleared before the login screen is started.
								CacheHoder.LISTENCONNECTCHANGERECEIVER.set(false);// 停止监听网络变化
								CacheHoder.IS_LOGIN_SUCCESS = false;
								new LoginModeService(activity,"",false,false,false);
							}
						});
					}
				});
				break;
			}
		}
	};
}

/*
 * Binds the game screen's toolbar to views of the current LandlordActivity and handles its
 * buttons. getInstance() captures the activity once, and init() must then run after that
 * activity's layout is in place, because it looks up every widget by id and attaches the
 * listeners. The settings button opens the SingleSettingCustom panel, and the exit button shows a
 * confirm dialog whose answer comes back through backHandler. The three card images are filled by
 * updatePokers and shown or hidden through pokerShow. clear() drops the instance, so the next
 * getInstance() binds to whichever activity is current.
 */
package com.jalvaza.doudizhu.custom;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.doudizhu.service.SingleCacheHoder;

import java.util.List;

/**
 * 工具栏
 */
public class SingleToolBarCustom
{
	//工具栏单例模式
	private static SingleToolBarCustom toolBarView;
	
	public LandlordActivity activity;
	
	//对话列表
	public LinearLayout messageLayout;
	
	//托管状态按钮
	public Button myTrusedButton;
	
	//退出按钮
	public Button optionButton;

	//设置按钮
	public Button mySettingButton;
	
	//聊天按钮
	public Button myChattenButton;
	
	private ImageView poker1;

	private ImageView poker2;

	private ImageView poker3;

	private View pokerShow;


	

	//锁定无参构造
	private SingleToolBarCustom()
	{
		// Captured once; a later activity is picked up only after clear() and a new getInstance().
		activity = LandlordActivity.CURRENTYACTIVITY;
	}
	
	/**
	 * 得到SingleToolBarCustom对象实例
	 * @return SingleToolBarCustom实例
	 */
	public static SingleToolBarCustom getInstance()
	{
		if(toolBarView == null)
		{
			toolBarView = new SingleToolBarCustom();
		}
		
		return toolBarView;
	}
	
	/**
	 * 初始化方法
	 */
	public void init()
	{
		optionButton = (Button) activity.findViewById(R.id.play_option);
		optionButton.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_exit));
		
		//获得控件
		myTrusedButton = (Button)activity.findViewById(R.id.titleMandate);

		//设置按钮
		mySettingButton = (Button)activity.findViewById(R.id.play_setting);
		mySettingButton.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_setting));
		
		//聊天按钮
		myChattenButton = (Button)activity.findViewById(R.id.message);
		// Chat is drawn faded and disabled, and setListeners() attaches no click listener to it.
		myChattenButton.getBackground().setAlpha(100);
		myChattenButton.setEnabled(false);
		
		poker1 = (ImageView)activity.findViewById(R.id.poker1);
		poker2 = (ImageView)activity.findViewById(R.id.poker2);
		poker3 = (ImageView)activity.findViewById(R.id.poker3);
		// showPokers and hidePokerShow toggle pokerShow, while poker1 to poker3 are filled by
		// updatePokers.
		pokerShow = activity.findViewById(R.id.poker_show);
		
		//设置按钮监听器
		setListeners();
	}
	
	/**
	 * 增加监听器
	 */
	private void setListeners()
	{
		//设置按钮监听器
		mySettingButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				AppUtils.makeFeedback(23, 0, 0);
				//打开设置界面
				SingleSettingCustom.getInstance().show();
			}
			
		});
		//退出按钮监听器
		optionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strTip="确定要退出斗地主吗?";
				// The user's answer arrives later as a Message on backHandler, not as a return
				// value.
				AppUtils.ShowTipDialog(activity, strTip, backHandler, 0, 0);
				
			}
		});
		
	}
	
	/**
	 * Bound to the main looper, so the exit runs on the UI thread whichever thread posts the
	 * reply.
	 */
	Handler backHandler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Only the confirm button's id leads to an exit; any other what value is ignored.
			case R.id.ok:
				// The exit flag keeps the exit from running twice; gameState is set to -1 before
				// exit is called.
				if(!SingleCacheHoder.exit){
					SingleCacheHoder.gameState = -1;
					SingleAppUtils.exit(LandlordActivity.CURRENTYACTIVITY);
				}
				break;
			}
		}
	};
	
	/**
	 * 更新托管状态，当前不做处理
	 * @param state 托管状态
	 */
	public void updateTrused(boolean state)
	{
	}
	public void hidePokerShow(){
		pokerShow.setVisibility(View.GONE);
	}
	/**显示 可抢的3张牌**/
	public void showPokers(){
		pokerShow.setVisibility(View.VISIBLE);
	}
	
	/**清除**/
	public static void clear(){
		toolBarView = null;
	}

	/**
	 * bmps needs at least three entries and only the first three are used; a shorter list throws
	 * IndexOutOfBoundsException.
	 */
	public void updatePokers(List<BitmapDrawable> bmps) {
		poker1.setBackgroundDrawable(bmps.get(0));
		poker2.setBackgroundDrawable(bmps.get(1));
		poker3.setBackgroundDrawable(bmps.get(2));
	}
}

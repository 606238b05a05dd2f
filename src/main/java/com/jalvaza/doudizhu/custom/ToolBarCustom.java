/*
 * A singleton that wires the in-game toolbar of LandlordActivity.CURRENTYACTIVITY. It looks up the
 * exit, robot, settings and chat buttons, the scrolling text, the three poker images and the
 * ranking labels, then attaches click and touch handlers. init must run before the other view
 * methods, since they use the views it finds. clear drops the instance, so the next getInstance
 * binds to whatever activity is current then.
 */
package com.jalvaza.doudizhu.custom;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.GameService;

import java.util.List;

public class ToolBarCustom {
	
	private static ToolBarCustom toolBarView;
    
    public static ToolBarCustom getInstance(){
    	if(toolBarView ==null){
    		toolBarView = new ToolBarCustom();
    	}
    	return toolBarView;
    }
    
    private ToolBarCustom(){}
	private GameService gameService;
    /**
     * Captured once, when the singleton is created; clear followed by getInstance is needed to
     * follow a new activity.
     */
    public LandlordActivity activity = LandlordActivity.CURRENTYACTIVITY;
    
    public Button optionButton;		//退出
    public Button myTrusedButton;	//托管
    public Button mySettingButton; 	//设置
    public Button myChattenButton;	//聊天
    
	//地址
	private AutoScrollTextView autoscrolltext;
	private ImageView poker1,poker2,poker3;
	private View pokerShow;
	
	public TextView athlaticsAllplayers,athlaticsCurrentRanking;
	public LinearLayout messageLayout;
	
	public void init(GameService gameService){
		this.gameService = gameService;
		
		optionButton = (Button) activity.findViewById(R.id.play_option);
		
		myTrusedButton = (Button) activity.findViewById(R.id.titleMandate);
		// Resetting to 0 first makes the next call apply the drawable even when the button already
		// has that resource id, since setBackgroundResource skips an unchanged id. Alpha is then
		// set to full.
		myTrusedButton.setBackgroundResource(0);
		myTrusedButton.setBackgroundResource(R.drawable.btn_robot);
		myTrusedButton.getBackground().setAlpha(255);
		
		mySettingButton = (Button) activity.findViewById(R.id.play_setting);
		
		myChattenButton = (Button) activity.findViewById(R.id.message);
		myChattenButton.setBackgroundResource(0);
		myChattenButton.setBackgroundResource(R.drawable.btn_chat);
		myChattenButton.getBackground().setAlpha(255);
		
		autoscrolltext = (AutoScrollTextView)activity.findViewById(R.id.autoscrolltext);
		
		poker1 = (ImageView)activity.findViewById(R.id.poker1);
		poker2 = (ImageView)activity.findViewById(R.id.poker2);
		poker3 = (ImageView)activity.findViewById(R.id.poker3);
		pokerShow = activity.findViewById(R.id.poker_show);
		
		//竞技排名
		athlaticsCurrentRanking = (TextView) activity.findViewById(R.id.athlatics_current_ranking );
		athlaticsAllplayers = (TextView) activity.findViewById(R.id.athlatics_allplayers);
		int roomType = activity.ROOMTYPE;
		setListeners();
	}
	
	private void setListeners(){
		myChattenButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageCustom.getInstance().show();
			}
		});
		
		// Each button gets its own touch listener, keyed to the drawable it shows.
		myChattenButton.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_chat));
		
		mySettingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingCustom.getInstance().show();
			}
		});
		
		mySettingButton.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_setting));

		optionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In room type 4 the exit button calls gameService.back directly; other rooms open
				// the options dialog.
				if(activity.ROOMTYPE==4){
					gameService.back(false, 0);
				}else{
					OptionCustom.getInstance().show();
				}
			}
		});
		optionButton.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_exit));
	}
	
	/**
	 * 隐藏扑克
	 */
	public void hidePokerShow(){
		pokerShow.setVisibility(View.GONE);
	}
	
	public void hideAddress(){
	}
	
	/**
	 * 显示扑克
	 */
	public void showPokers(){
		pokerShow.setVisibility(View.VISIBLE);
	}
	
	public void showAddress(){
		
	}

	public void updateAddress(String str){
		showAddress();
	}
	
	
	public void updateAutoScrollText(String str){
		showAddress();
		autoscrolltext.setText(str);
	}
	
	public void stopAddressScroll(){
		hideAddress();
	}
	
	public static void clear(){
		toolBarView = null;
	}
	
	/**
	 * 更新扑克
	 * @param bmps 对应的扑克图片
	 */
	public void updatePokers(List<BitmapDrawable> bmps){
		// bmps needs at least three entries, mapped in order to poker1, poker2 and poker3; with
		// fewer, get throws IndexOutOfBoundsException.
		poker1.setBackgroundDrawable(bmps.get(0));
		poker2.setBackgroundDrawable(bmps.get(1));
		poker3.setBackgroundDrawable(bmps.get(2));
	}
	
	public void updateTrused(boolean trused){
	}
	
	public void athlaticsSetCurrentRanking(final int ranking){
		// This posts to the UI thread of the activity that is current at call time, not the
		// captured activity field. The null check covers calls made before init.
		LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(athlaticsCurrentRanking!=null){
					athlaticsCurrentRanking.setText(ranking+"");
				}
			}
		});
	}

	public void athlaticsSetAllPlayers(final int allPlayers){
		LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(athlaticsAllplayers!=null){
					athlaticsAllplayers.setText(allPlayers+"");
				}
			}
		});
	}

}

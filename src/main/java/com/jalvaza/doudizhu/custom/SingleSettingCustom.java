/*
 * Builds and shows the sound and vibration settings panel as one shared popup, reading and writing
 * the switches and volumes held in CacheHoder. init(type) must run first: it inflates the layout,
 * paints each switch from the cached state, wires the listeners and records a position for the
 * given type. show() then wraps that view in a PopupWindow that is created on first use. Each
 * switch and slider listener updates both the widget images and the CacheHoder fields, so the
 * panel and the cached settings stay in step. hide() only dismisses the popup, while destory()
 * also drops the popup and the instance so the next getInstance() starts over.
 */
package com.jalvaza.doudizhu.custom;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.SingleGameService;

public class SingleSettingCustom 
{
	//设置界面对象
	private static SingleSettingCustom settingView;
	
	/**
	 * Static, so one popup is shared and reused across show() calls until destory() clears it.
	 */
	private static PopupWindow settingPopupWindow;
	
	private View view;
	
	public Button ok;			//确定按钮
	
	public Sliderctrl backgroundMusicChange;	//背景音乐控制条
	
	public SliderctrlSound effectMusicChange;	//声音效果控制条
	
	public ImageView vibrationButton;			//震动开关
	
	public ImageView muteButton;				//静音开关
	
	public ImageView backgroundSoundButton;	//背景音开关
	
	public ImageView effectSoundButton;		//声音效果开关

	public ImageView locationButton;   // 控制定位的button
	
	/**
	 * Placement chosen by init(type); all three stay 0 when type is outside 0..2.
	 */
	private int gravity = 0;
	private int X = 0;
	private int Y = 0;
	
	/**
	 * 取得SingleSettingCustom对象实例
	 * @return 实例
	 */
	public static SingleSettingCustom getInstance()
	{
		// Creates the single instance on the first call; later calls return the same object until
		// destory() clears it.
		if(settingView == null)
			settingView = new SingleSettingCustom();
		
		return settingView;
	}
	
	/**
	 * 锁定无参构造
	 */
	private SingleSettingCustom()
	{
		
	}
	
	/**
	 * 显示 设置组件
	 */
	public void show()
	{
		// init() must have been called first, since view is dereferenced below before any null
		// check.
		LandlordActivity activity = LandlordActivity.CURRENTYACTIVITY;
		
		if(settingPopupWindow==null){
			// The trailing true makes the window focusable, so it takes touch and key events while
			// open; it is created once and then reused.
			settingPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);			
		}
		
		//显示
		view.setVisibility(View.VISIBLE);
			
		// A background is set so that the outside-touch setting below takes effect.
		settingPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		settingPopupWindow.setOutsideTouchable(true);
		
		settingPopupWindow.setTouchable(true);
		
		// Anchored to the centre of the window that holds view, shifted 20 pixels down.
		settingPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 20);
    	
		//点击窗口外部时关闭
		settingPopupWindow.setTouchInterceptor(new View.OnTouchListener()
    	{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// ACTION_OUTSIDE arrives because outside touches are enabled; consuming it closes
				// the panel, and other events return false so the panel's own views still get
				// them.
				if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					settingPopupWindow.dismiss();					
					return true;
				}
				return false;
			}
    	});
			
	}
	
	
	/**
	 * 隐藏设置组件
	 */
	public static void hide()
	{
		// Does nothing when no popup has been created yet or after destory() has cleared it.
		if(settingPopupWindow != null)
			settingPopupWindow.dismiss();
	}
	
	/**
	 * 销毁设置界面
	 */
	public static void destory()
	{
		// Dismissed first so the window is off screen before its reference is dropped.
		hide();
		
		settingPopupWindow = null;
		
		// The next getInstance() returns a new object that needs init() again.
		settingView = null;
	}
	
	
	
	/**
	 * 增加设置组件
	 * @param type 位置类型 0:左上  1：右上  2：居中
	 */
	public void init(int type)
	{
		// Inflates a fresh view on every call, so calling init() again replaces the view and every
		// widget field.
		LandlordActivity activity = LandlordActivity.CURRENTYACTIVITY;
		
		LayoutInflater flater = activity.getLayoutInflater();
		
		//创建布局
		view = flater.inflate(R.layout.dialog_layout, null);
		
		backgroundMusicChange = (Sliderctrl)view.findViewById(R.id.backgroundMusicChange);
		
		effectMusicChange = (SliderctrlSound)view.findViewById(R.id.soundEffectChange);
		
		vibrationButton = (ImageView)view.findViewById(R.id.vibrationBtn);
		
		// Each switch image mirrors its cached flag at build time; the listeners below keep it in
		// step afterwards.
		if(CacheHoder.VIBRATION.get())
			vibrationButton.setBackgroundResource(R.drawable.checkbox_img_on);
		else
			vibrationButton.setBackgroundResource(R.drawable.checkbox_img_off);
		
		muteButton = (ImageView)view.findViewById(R.id.mute);
		
		if(CacheHoder.MUTE.get())
		{
			muteButton.setBackgroundResource(R.drawable.checkbox_img_on);
		}
		else
			muteButton.setBackgroundResource(R.drawable.checkbox_img_off);
		
		backgroundSoundButton = (ImageView)view.findViewById(R.id.backgroundMusicBtn);
		
		// Sliders are placed at their cached volumes only when that sound is enabled.
		if(CacheHoder.BACKGROUNDSOUND)
		{
			backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg);
			backgroundMusicChange.setValumeSits(CacheHoder.BG_VOLUME);
		}
		else
			backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
		
		effectSoundButton = (ImageView)view.findViewById(R.id.soundEffectBtn);
		
		if(CacheHoder.EFFECTSOUND.get())
		{
			effectSoundButton.setBackgroundResource(R.drawable.volume_bg);
			effectMusicChange.setValumeSits(CacheHoder.EFFECT_VOLUME);
		}
		else
			effectSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
		
		ok = (Button)view.findViewById(R.id.ok);
		
		//设置监听器
		settingListeners();
		
		// Types 0 and 1 pin to the top-left or top-right with fixed offsets, and type 2 centres;
		// all three use the same background image.
		if(type==0){
			view.findViewById(R.id.dialoglayout_bg).setBackgroundResource(R.drawable.window2);
			gravity = Gravity.TOP|Gravity.LEFT;
			X=10;
			Y=50;
			
		}else if(type==1){
			view.findViewById(R.id.dialoglayout_bg).setBackgroundResource(R.drawable.window2);
			gravity = Gravity.TOP|Gravity.RIGHT;
			X=110;
			Y=50;
		}else if(type==2){
			view.findViewById(R.id.dialoglayout_bg).setBackgroundResource(R.drawable.window2);
			gravity = Gravity.CENTER;
			X=0;
			Y=0;
		}
		
	}
	
	/**
	 * 设置相应的监听器
	 */
	private void settingListeners()
	{
		//拦截布局上的点击
		view.setOnClickListener(new View.OnClickListener() 
		{
			// Empty handler: registering a click listener makes the root clickable, so taps on
			// blank parts of the panel are consumed there.
			public void onClick(View v) 
			{
			}
			
		});
		
		//震动开关
		vibrationButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Every control in the panel issues this same feedback call when used.
				AppUtils.makeFeedback(23, 0, 0);
				
				// Toggles the cached flag and its image; turning vibration on also vibrates once
				// as a preview.
				if(CacheHoder.VIBRATION.get())
				{
					vibrationButton.setBackgroundResource(R.drawable.checkbox_img_off);
					
					CacheHoder.VIBRATION.set(false);
				}
				else
				{
					vibrationButton.setBackgroundResource(R.drawable.checkbox_img_on);
					
					CacheHoder.VIBRATION.set(true);
					
					AppUtils.vibrator();
				}
			}
			
		});
		
		//静音开关
		muteButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				AppUtils.makeFeedback(23, 0, 0);
				
				// Unmuting restores each sound only if its saved volume is above zero. Muting
				// silences both and zeroes the sliders but keeps BG_VOLUME and EFFECT_VOLUME,
				// because setValumeSits does not fire the slider listeners, so a later unmute can
				// bring them back.
				if(CacheHoder.MUTE.get())
				{
					muteButton.setBackgroundResource(R.drawable.checkbox_img_off);
					
					CacheHoder.MUTE.set(false);
					
					//取消静音
					if(CacheHoder.BG_VOLUME > 0)
					{
						backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg);
						backgroundMusicChange.setValumeSits(CacheHoder.BG_VOLUME);
						CacheHoder.BACKGROUNDSOUND = true;
						
						// Track 0 plays when the back service is the single-player table
						// (SingleGameService), track 1 otherwise; BG_MUSIC_ID records which one.
						if(LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof SingleGameService)
						{
							AppUtils.playBgMusic(true,0);
							CacheHoder.BG_MUSIC_ID = 0;
						}
						else
						{
							AppUtils.playBgMusic(true,1);
							CacheHoder.BG_MUSIC_ID = 1;
						}
					}
					
					if(CacheHoder.EFFECT_VOLUME > 0)
					{
						effectSoundButton.setBackgroundResource(R.drawable.volume_bg);
						effectMusicChange.setValumeSits(CacheHoder.EFFECT_VOLUME);
						CacheHoder.EFFECTSOUND.set(true);
					}
				}
				else
				{
					muteButton.setBackgroundResource(R.drawable.checkbox_img_on);
					
					CacheHoder.MUTE.set(true);
					
					//背景音设为无声
					backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
					// Stops background music whatever the game state is, unlike the separate
					// background switch, which checks GAME_STATE.
					AppUtils.playBgMusic(false,0);
					backgroundMusicChange.setValumeSits(0);
					CacheHoder.BACKGROUNDSOUND = false;
					
					//声音效果设为无声
					effectSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
					effectMusicChange.setValumeSits(0);
					CacheHoder.EFFECTSOUND.set(false);
				}
			}
		});
		
		//背景音按钮监听器
		backgroundSoundButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				AppUtils.makeFeedback(23, 0, 0);
				
				//背景音已经设为开启状体
				if(CacheHoder.BACKGROUNDSOUND)
				{
					// Turning off pauses the music only while GAME_STATE is not -1; the saved
					// BG_VOLUME is kept for when the switch is turned back on.
					backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
					backgroundMusicChange.setValumeSits(0);
					if(SingleGameService.GAME_STATE.get() != -1)
						AppUtils.pauseBackgroundMusic();
					CacheHoder.BACKGROUNDSOUND = false;
				}
				else //背景音已经关闭状体
				{
					//音量不为0
					if(CacheHoder.BG_VOLUME != 0){
						
						// Reached only with a non-zero saved volume; at 0 the click leaves the
						// switch off.
						backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg);
						backgroundMusicChange.setValumeSits(CacheHoder.BG_VOLUME);
						
						CacheHoder.BACKGROUNDSOUND = true;
						
						// 未在游戏中不播放背景音乐
						if(SingleGameService.GAME_STATE.get() != -1 && CacheHoder.BACKGROUNDSOUND){
							// Always selects track 0 here, whereas unmuting picks the track from
							// the back service.
							AppUtils.playBgMusic(true,0);
							CacheHoder.BG_MUSIC_ID = 0;
						}
					}
				}
			}
			
		});
		
		//音效按钮监听器
		effectSoundButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				AppUtils.writeLog("lxf", "映射到音效中SettingCustom");
				
				AppUtils.makeFeedback(23, 0, 0);
				
				//音效已经设为开启状体
				if(CacheHoder.EFFECTSOUND.get())
				{
					effectSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
					
					//设置音效控件音量为0
					effectMusicChange.setValumeSits(0);
					
					//声音效果控制标志
					CacheHoder.EFFECTSOUND.set(false);
				}
				else //音效已经关闭状体
				{
					//音量不为0
					if(CacheHoder.EFFECT_VOLUME != 0)
					{	
						// As with background sound, switching back on needs a non-zero
						// EFFECT_VOLUME; at 0 the click changes nothing.
						effectSoundButton.setBackgroundResource(R.drawable.volume_bg);
						
						effectMusicChange.setValumeSits(CacheHoder.EFFECT_VOLUME);
						
						CacheHoder.EFFECTSOUND.set(true);
					}
				}
			}
			
		});
		
		//背景音控制条监听器
		backgroundMusicChange.setOnChangeListenner(new Sliderctrl.onChangeListenner() 
		{
			public void changeListenner(float id) 
			{
				AppUtils.makeFeedback(23, 0, 0);
				
				// id is the slider fraction from 0 to 1 computed in Sliderctrl.onTouch. It is
				// saved even when it is 0, so the background switch then stays off until the
				// slider is moved.
				CacheHoder.BG_VOLUME = id;
				
				//背景音量小于等于0的情况下，改变背景音按钮
				if(id <= 0)
				{
					if(SingleGameService.GAME_STATE.get() != -1)
						AppUtils.playBgMusic(false,0);
					
					backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
					
					CacheHoder.BACKGROUNDSOUND = false;	
				}
				else
				{
					// 未在游戏中不播放背景音乐
					if(SingleGameService.GAME_STATE.get() != -1)
					{
						// Runs on every positive change while a game is on, so dragging asks again
						// and again for track 0 to play.
						AppUtils.playBgMusic(true,0);
						
						CacheHoder.BG_MUSIC_ID = 0;
					}
					
					backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg);
					
					CacheHoder.BACKGROUNDSOUND = true;
				} 
			}
				
		});
			
		//音效控制条监听器
		effectMusicChange.setOnChangeListenner(new SliderctrlSound.onChangeListenner() 
		{
			public void changeListenner(float id)
			{
				AppUtils.makeFeedback(23, 0, 0);
				
				CacheHoder.EFFECT_VOLUME = id;
				
				//改变音效按钮
				//音量小于等于0的情况下
				if(id <= 0)
				{
					// Unlike the background slider, the effect switch image and flag are written
					// only when the state actually flips.
					if(CacheHoder.EFFECTSOUND.get())
					{
						effectSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
						
						CacheHoder.EFFECTSOUND.set(false);
					}
				}
				else
				{
					if(!CacheHoder.EFFECTSOUND.get())
					{
						effectSoundButton.setBackgroundResource(R.drawable.volume_bg);
						
						CacheHoder.EFFECTSOUND.set(true);
					}
				} 
			}
			
		});
		
		//确定按钮的监听器
		ok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Dismisses through the static hide(), leaving the instance and its view in place
				// for the next show().
				SingleSettingCustom.hide();
				AppUtils.makeFeedback(23, 0, 0);
			}
			
		});
		
	}
}

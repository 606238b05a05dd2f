/*
 * Shows one shared popup listing preset voice chat phrases and sends the chosen phrase as a chat
 * message. Callers get the instance from getInstance, call init to inflate the layout and fill the
 * list, then call show; show before init has no view or activity to use. Picking a row plays
 * feedback, checks the row's text, sends it through the socket held in CacheHoder and hides the
 * popup. destory clears the static popup and instance, so the next getInstance needs a fresh init.
 */
package com.jalvaza.doudizhu.custom;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.filter.CharactersLimitFilter;

public class MessageCustom {

	private LandlordActivity activity;
	
	/**
	 * Static, so it outlives an instance until destory; it is built once from the view present at
	 * the first show.
	 */
	private static PopupWindow MessagePopupWindow;
	private static MessageCustom messageView;
	
	/**
	 * NO_GRAVITY until init sets CENTER; X and Y are the offsets passed to showAtLocation.
	 */
	private int gravity = Gravity.NO_GRAVITY;
	private int X = 0;
	private int Y = 0;
	
	private View view;
	private Button close;
	
	/**
	 * Row text resources for gender 1, while yuyin_girl serves gender 0. The row position is also
	 * passed to the voice feedback call, so the order matters.
	 */
	private int[] yuyin_boy = {R.string.yuyin_nan_1, R.string.yuyin_nan_2,
			R.string.yuyin_nan_3, R.string.yuyin_nan_4,
			R.string.yuyin_nan_5, R.string.yuyin_nan_6,
			R.string.yuyin_nan_7, R.string.yuyin_nan_8,
			R.string.yuyin_nan_9};
	
	private int[] yuyin_girl = {R.string.yuyin_nv_1, R.string.yuyin_nv_2,
			R.string.yuyin_nv_3, R.string.yuyin_nv_4,
			R.string.yuyin_nv_5, R.string.yuyin_nv_6,
			R.string.yuyin_nv_7, R.string.yuyin_nv_8,
			R.string.yuyin_nv_9};
	
	private MessageCustom (){}
	
	public static MessageCustom getInstance () {
		// Created on first call and reused until destory clears it.
		if (messageView == null) messageView = new MessageCustom ();
		return messageView;
	}

	/** 
	 * 显示消息
	 */
	public void show() {
		//设置窗体和背景
		if (MessagePopupWindow == null)	MessagePopupWindow = new PopupWindow(view,  ViewGroup.LayoutParams.WRAP_CONTENT,  
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// init leaves the view invisible, so it is made visible on each show.
		view.setVisibility( View.VISIBLE );
		// A background drawable together with outside-touchable lets touches outside the popup
		// reach the interceptor below as ACTION_OUTSIDE.
		MessagePopupWindow.setBackgroundDrawable(new BitmapDrawable());  
		MessagePopupWindow.setOutsideTouchable(true);  
		MessagePopupWindow.setTouchable(true);  
		MessagePopupWindow.showAtLocation(activity.getChildLayout() , gravity, X , Y );  
		MessagePopupWindow.setTouchInterceptor(new View.OnTouchListener() {  
	        public boolean onTouch(View v, MotionEvent event) {  
	            boolean retValue = false;
	            // Only outside touches are consumed, after dismissing; every other touch returns
	            // false and reaches the popup normally.
	            if ((event.getAction() == MotionEvent.ACTION_OUTSIDE) ) {
	            	retValue = true;
	            	MessagePopupWindow.dismiss();
	            }
	            return retValue;
	        }  

	    });   
	}
	
	/**
	 * 隐藏自定义视图
	 */
	public void hide() {
		if (MessagePopupWindow != null) {
			MessagePopupWindow.dismiss();
		}
	}

	public void destory() {
		// Does nothing if init never ran or destory already ran, since view is then null.
		if (view != null) {
			this.hide();
			view = null;
			MessagePopupWindow = null;
			messageView = null;
		}
	}
	
	/**
	 * 消息初始化
	 */
	public void init() {
		//初始化视图
		activity = LandlordActivity.CURRENTYACTIVITY;
		// The activity taken here is later the anchor for show, through getChildLayout, and the
		// context for the toasts.
		view = activity.getLayoutInflater().inflate(R.layout.dialog_message, null);
		close = (Button)view.findViewById(R.id.close);
		ListView list = (ListView)view.findViewById(R.id.yuyin_listview);
		YuyinAdapter adapter = new YuyinAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击效果
				AppUtils.makeFeedback( 23 , 0 , 0 );
				// 语音效果
				AppUtils.makeFeedback(37,  CacheHoder.CURRENT_GENDER,  position);
				TextView yuyin_text = (TextView)view.findViewById(R.id.yuyin_text);
				// The text is read back from the clicked row's view rather than from the adapter,
				// then trimmed.
				String msg_text = yuyin_text.getText().toString().trim();
				if (msg_text == null || msg_text.trim().length() == 0) {
					Toast.makeText(activity, "不允许发送空消息！", Toast.LENGTH_SHORT).show();
				} else {
					// Text with '@' or '&' is refused with a toast and not sent; in both refusal
					// cases the popup stays open.
					if (msg_text.contains("@") || msg_text.contains("&")) {
						Toast.makeText(activity, 
								"包含非法字符‘@’或'&',请确认后再发送！", Toast.LENGTH_SHORT).show();
					} else {
						// Sends through the static socket, passing the game-playing handler along,
						// and closes the popup only after sending.
						CacheHoder.SEND_SOCKET.sendUserChatInfo( msg_text , CacheHoder.gamePlayingHandler );  
						hide();
					}
				}
			}
		});
		InputFilter filters[] = new InputFilter[1];
		filters[0] = new CharactersLimitFilter( 20 , 40 );
		//设置属性
		this.gravity = Gravity.CENTER;
		view.setVisibility( View.INVISIBLE );
		//设置监听
		this.setListener();
	}
	
	Handler handler = new Handler () {
		public void handleMessage(Message msg) {
		};
	};
	
	private void setListener () {
		close.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.makeFeedback( 23 , 0 , 0 );
				MessagePopupWindow.dismiss();
			}
		});
	}
	
	class YuyinAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public YuyinAdapter() {
            mInflater = LayoutInflater.from(
            		LandlordActivity.CURRENTYACTIVITY.getApplicationContext());
        }
        public int getCount() {
        	// Gender 1 lists yuyin_boy, 0 lists yuyin_girl, and any other value gives an empty
        	// list.
        	if (CacheHoder.CURRENT_GENDER == 1) {  // 1 —— 男        		
        		return yuyin_boy.length;
        	} else if (CacheHoder.CURRENT_GENDER == 0) { // 0 ——女
        		return yuyin_girl.length;
        	} 
        	
			return 0;
        }
        public Object getItem(int nPosition) {
        	if (CacheHoder.CURRENT_GENDER == 1) {  // 1 —— 男
        		// Returns the string resource id, not the text.
        		return yuyin_boy[nPosition];
        	} else if (CacheHoder.CURRENT_GENDER == 0) { // 0 ——女
        		return yuyin_girl[nPosition];
        	} 
			return null;
        }
        public long getItemId(int nPosition) {
            return nPosition;
        }
        public View getView(int nPosition, View v, ViewGroup arg2) {
            ViewHolder holder;
            if (v == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.yuyin, null);
                holder.yuyin_text = (TextView) v.findViewById(R.id.yuyin_text);
                holder.yuyin_icon = (ImageView) v.findViewById(R.id.yuyin_icon);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // 复用的视图也要刷新文字
            if (CacheHoder.CURRENT_GENDER == 1) {  // 1 —— 男
            	holder.yuyin_text.setText(yuyin_boy[nPosition]);
            } else if (CacheHoder.CURRENT_GENDER == 0) { // 0 ——女
            	holder.yuyin_text.setText(yuyin_girl[nPosition]);
            }
            return v;
        }
        class ViewHolder {
        	ImageView yuyin_icon;
            TextView yuyin_text;
        }
    }
}

/*
 * Keeps one shared ranking panel. init inflates the panel and wires it to a list adapter, and show
 * places it in a PopupWindow docked at the right centre of the activity's child layout. The panel
 * slides sideways through the left margin of myRankLayout. popupAnimation(true) moves it from
 * startX to 0, and popupAnimation(false) moves it back, dismisses the window and shows the room's
 * rank button again. setRank feeds parallel date and rank arrays to RankingAdapter. The animation,
 * the outside-touch check and the panel button all share popupFrame, so a hide starts only after
 * an animation has finished.
 */
package com.jalvaza.doudizhu.custom;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.RoomService;

import java.util.Timer;
import java.util.TimerTask;

public class MyRanking {
	
	private static MyRanking myRanking;
	private static PopupWindow popupWindow;
	private int gravity = 0;
	private int X = 0;
	private int Y = 0;
	private LandlordActivity activity;
	
	private LinearLayout myRankLayout;
	private View view;
	
	private Button ranking;
	
	public RankingAdapter rankingAdapter;
	
	/**
	 * Parallel arrays read by RankingAdapter, where entry i of date goes with entry i of rank.
	 */
	public String[] rank;
	public String[] date;
	
	/**
	 * A new Timer is made on every popupAnimation call, because a cancelled Timer cannot be
	 * scheduled again.
	 */
	public Timer popupTimer = new Timer();
	/**
	 * Counts animation steps up from 0, and any value above 5 means the last slide has finished,
	 * which both hide paths require before they start.
	 */
	public int popupFrame;
	private int startX;
	private int endX;
	
	private MyRanking(){};
	
	public static MyRanking getInstance(){
		if (myRanking == null) {
			myRanking = new MyRanking();
		}
		return myRanking;
	}
	
	/**
	 * init must have run first, because rankingAdapter is created there.
	 */
	public void setRank(String[] date,String[] rank){
		this.rank = rank;
		this.date = date;
		rankingAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The window is created only once, at 363/800 of screen width and 367/480 of screen height,
	 * and is reused afterwards. Each call resets the left margin to startX, so a following
	 * popupAnimation(true) slides the panel in from there.
	 */
	public void show() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view,
					CacheHoder.SCREEN.x_width * 363 / 800,CacheHoder.SCREEN.y_height * 367 / 480);
		}
		
		view.setVisibility(LinearLayout.VISIBLE);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) myRankLayout.getLayoutParams();
		
		startX = CacheHoder.SCREEN.x_width * 306 / 800;
		endX = 0;
		param.leftMargin = startX;
		myRankLayout.setLayoutParams(param);
		
		
		// Setting a background drawable and outside-touchable lets the interceptor below receive
		// ACTION_OUTSIDE events.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(activity.getChildLayout(), gravity, X, Y);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("doudizhu", "popupWindow");
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                	Log.d("doudizhu", "popupWindow1");
                    if(LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof RoomService) {
                    	RoomService service =(RoomService) LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE;
                    	// Hides only when the room service's click flag is false and the last
                    	// animation is past frame 5. Otherwise the outside touch is still consumed
                    	// but does nothing.
                    	if(!service.click && MyRanking.this.popupFrame > 5){
                    		MyRanking.this.popupAnimation(false);
                    	}
                    }
                    return true;
                }
                return false;
            }
        });
	}
	
	/**
	 * Each direction runs six timer ticks 25 ms apart, and each tick is posted to the UI thread.
	 * Ticks 1 to 5 move the margin and tick 6 cancels the timer. The old timer is cancelled first
	 * so that two animations never move the panel at once.
	 */
	public void popupAnimation(boolean b_Show){//true show, false hide
		if (popupTimer != null) {
			popupTimer.cancel();
		}
		popupTimer = new Timer();
		if (b_Show) {
			// With startX 306 and endX 0 the step is 61, so the margins are 245, 184, 123 and 62,
			// and frame 5 lands exactly on 0, which absorbs the integer-division remainder.
			final int t_everyW = (startX - endX) / 5;
			popupFrame = 0;
			TimerTask timeTask = new TimerTask() {
				
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							popupFrame ++;
							if (popupFrame > 5) {
								popupTimer.cancel();
							}else {
								
								int posX = startX - (t_everyW * popupFrame);
								if (popupFrame == 5) {
									posX = endX;
								}
								LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) myRankLayout.getLayoutParams();
								param.leftMargin = posX;
								myRankLayout.setLayoutParams(param);
							}
						}
						});
				}
			};
			popupTimer.scheduleAtFixedRate(timeTask, 0, 25);
		}else {
			final int t_everyW = (startX - endX) / 5;
			popupFrame = 0;
			TimerTask timeTask = new TimerTask() {
				
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
								popupFrame ++;
								if (popupFrame > 5) {
									// On the sixth tick the hide completes: the room's rank button
									// becomes visible and its click flag is set, and then the
									// window is dismissed.
									popupTimer.cancel();
									if(LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof RoomService) {
										Log.d("doudizhu", "popupAnimation");
										RoomService service =(RoomService) LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE;
										service.bt_my_rank.setVisibility(View.VISIBLE);
										service.click = true;
									}
									popupWindow.dismiss();
								}else {
									// Mirrors the show path, giving 61, 122, 183 and 244, and
									// frame 5 snaps to startX.
									int 	 posX = endX + (t_everyW * popupFrame);
									if (popupFrame == 5) {
										posX = startX;
									}
									LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) myRankLayout.getLayoutParams();
									param.leftMargin = posX;
									myRankLayout.setLayoutParams(param);
								}
						}
						});
				}
			};
			popupTimer.scheduleAtFixedRate(timeTask, 0, 25);
		}
	}
	
	public void hide() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}
	
	/**
	 * Does nothing until init has created the view. After that it dismisses the window and drops
	 * the static window and instance, so the next getInstance and show build fresh ones.
	 */
	public void destory() {
		if (view != null) {
			hide();
			view = null;
			popupWindow = null;
			myRanking=null;
		}
	}
	
	/**
	 * Must run before setRank or show, because it builds the view, layout references and adapter
	 * from the current activity. The view starts invisible until show.
	 */
	public void init() {
		activity = LandlordActivity.CURRENTYACTIVITY;
		view = activity.getLayoutInflater().inflate(R.layout.my_ranking,null);
		myRankLayout = (LinearLayout)view.findViewById(R.id.my_rank_layout);
		ranking = (Button)view.findViewById(R.id.bt_myrank);
		ListView list = (ListView)view.findViewById(R.id.rank_lv);
		rankingAdapter = new RankingAdapter();
		list.setAdapter(rankingAdapter);
		gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		
		view.setVisibility(LinearLayout.INVISIBLE);
		setListener();
	}
	
	private void setListener(){
		
		ranking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof RoomService) {
					RoomService service =(RoomService) LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE;
					// The panel's own button hides it under the same click-flag and
					// finished-animation conditions as an outside touch.
					if(!service.click && popupFrame > 5)
					MyRanking.this.popupAnimation(false);
				}
			}
		});
	}
	
	class RankingAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater = null;
		
		public RankingAdapter() {
			this.mInflater = LayoutInflater.from(LandlordActivity.CURRENTYACTIVITY.getApplicationContext());
		}
		@Override
		public int getCount() {
			return  rank == null ? 0 : rank.length;  
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built only while rank and date are both present and hold the same number of
			// entries.
			if (rank == null || date == null || rank.length != date.length) {
				return null;
			}
			
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.my_rank_item, null);
				holder.tvDateMark = (TextView)convertView.findViewById(R.id.date_mark);
				holder.tvDate = (TextView)convertView.findViewById(R.id.date);
				holder.tvRankMark = (TextView)convertView.findViewById(R.id.ranking_mark);
				holder.tvRank = (TextView)convertView.findViewById(R.id.ranking);
				// Each inflated row saves the layout's original mark labels once, so a recycled
				// row that was blanked can get them back.
				holder.dateMarkText = holder.tvDateMark.getText();
				holder.rankMarkText = holder.tvRankMark.getText();
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvDate.setText(date[position]);
			holder.tvRank.setText(rank[position]);
			
			// An empty rank string blanks both labels for that row, and any other rank restores
			// the saved labels.
			if(rank[position].equals("")){
				holder.tvDateMark.setText("");
				holder.tvRankMark.setText("");
			}else {
				holder.tvDateMark.setText(holder.dateMarkText);
				holder.tvRankMark.setText(holder.rankMarkText);
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView tvDateMark;
			TextView tvDate;
			TextView tvRankMark;
			TextView tvRank;
			CharSequence dateMarkText;
			CharSequence rankMarkText;
		}
	}
}

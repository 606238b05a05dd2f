/*
 * Fills a list of match rooms from a list of RoomEntity objects and a parallel array of per-room
 * state bytes, and starts joining a room when an open row is tapped. setRooms replaces both and
 * refreshes the list. getView builds each row from the same index in both, and labels it with a
 * name looked up from the room's server name in fixed time tables. Only rows whose state byte is 2
 * get a click listener. The bLezuan flag chosen at construction selects the time tables, row
 * background and digit value, and a tap writes the room's address, port and mode into CacheHoder
 * before calling joinMatch.
 */
package com.jalvaza.doudizhu.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.LoginModeService;
import com.jalvaza.doudizhu.service.RoomService;
import com.jalvaza.entity.RoomEntity;

import java.util.ArrayList;

public class RaceAdapter extends BaseAdapter {
	
	/**
	 * One state byte per room, read at the same index as rooms; 2 marks a row as open and
	 * clickable, and any other value shows it as not open.
	 */
	public byte  roomsState[];
	public boolean  bLezuan;
	/**
	 * Each time table pairs by position with the name array below it: a time in yingLeZuanRoom1
	 * gets yingLeZuanRoomName[0], yingLeZuanRoom2 gets [1], and so on.
	 */
	public String  yingLeZuanRoom1[] 	= {"10:00","14:00","15:00","16:00","17:00",};
	public String  yingLeZuanRoom2[] 	= {"12:00","13:00"};
	public String  yingLeZuanRoom3[] 	= {"18:00","19:00","20:00"};
	public String  yingLeZuanRoom4[] 	= {"21:00","22:00",};
	public String  yingLeZuanRoomName[] = {"乐钻日常场","午休抢钻场","乐钻黄金场","晚间决战场"};
	
	/**
	 * Same pairing as above, used when bLezuan is false.
	 */
	public String  leZuanJingJiRoom1[]  = {"13:00"};
	public String  leZuanJingJiRoom2[]  = {"18:00","20:00"};
	public String  leZuanJingJiRoom3[]  = {"22:00",};
	public String  leZuanJingJiRoomName[] = {"午休竞技场","人气竞技场","晚间竞技场"};
	
	public  ArrayList<RoomEntity> rooms = new ArrayList<RoomEntity>();
	/**
	 * 列表渲染类
	 */
	private LayoutInflater m_inflater;
	private static final String TAG = "RaceAdapter";

	public RaceAdapter(Context context, boolean bLezuan) {
		m_inflater = LayoutInflater.from(context);
		this.bLezuan = bLezuan;
	}

	/**
	 * Both arrays must have the same length, since getView draws rows only when roomsState.length
	 * equals the room count.
	 */
	public void setRooms(ArrayList<RoomEntity> rooms, byte roomsState[]) {
		this.rooms = rooms;
		this.roomsState = roomsState;
		notifyDataSetChanged();
	}
	/**
	 * Searches the tables in order and returns the first match's name, or 没有房间 if no table holds
	 * the time. Matching is exact string equality; for example, with bLezuan true, 13:00 is found
	 * in yingLeZuanRoom2 and gives 午休抢钻场, while with bLezuan false the same time gives 午休竞技场.
	 */
	public String getRoomName(String time){
		String strName = "没有房间";
		if( bLezuan == true ) {
			int length = yingLeZuanRoom1.length;
			for( int n=0; n<length ; n++)
			{
				if( yingLeZuanRoom1[n].equals(time))
				{
					strName = yingLeZuanRoomName[0];
					return strName;
				}
			}
			length =yingLeZuanRoom2.length;
			for( int n=0; n<length ; n++)
			{
				if( yingLeZuanRoom2[n].equals(time))
				{
					strName = yingLeZuanRoomName[1];
					return strName;
				}
			}
			length =yingLeZuanRoom3.length;
			for( int n=0; n<length ; n++)
			{
				if( yingLeZuanRoom3[n].equals(time))
				{
					strName = yingLeZuanRoomName[2];
					return strName;
				}
			}
			length =yingLeZuanRoom4.length;
			for( int n=0; n<length ; n++)
			{
				if( yingLeZuanRoom4[n].equals(time))
				{
					strName = yingLeZuanRoomName[3];
					return strName;
				}
			}
		}else{
			int length = leZuanJingJiRoom1.length;
			for( int n=0; n<length ; n++)
			{
				if( leZuanJingJiRoom1[n].equals(time))
				{
					strName = leZuanJingJiRoomName[0];
					return strName;
				}
			}
			length =leZuanJingJiRoom2.length;
			for( int n=0; n<length ; n++)
			{
				if( leZuanJingJiRoom2[n].equals(time))
				{
					strName = leZuanJingJiRoomName[1];
					return strName;
				}
			}
			length =leZuanJingJiRoom3.length;
			for( int n=0; n<length ; n++)
			{
				if( leZuanJingJiRoom3[n].equals(time))
				{
					strName = leZuanJingJiRoomName[2];
					return strName;
				}
			}
			
		}
		return strName;
	}
	@Override
	public int getCount() {
		// A null room list counts as empty.
		return this.rooms != null ? this.rooms.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return this.rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int nIndex =  position;
		if( roomsState == null || roomsState.length != getCount()){
			return null;
		}
	
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.race_item,null);
			holder.state = (ImageView) convertView.findViewById(R.id.state);
			// 设置资源
			holder.room_name = (TextView) convertView.findViewById(R.id.room_name);
			holder.room_time = (TextView) convertView.findViewById(R.id.room_time);
			holder.room_dizhu = (ImgNumCtrl)  convertView.findViewById(R.id.room_dizhu);
			holder.room_dizhu.setPosStyle(1);
			holder.room_dizhu.setBitmapPath(CacheHoder.POKERPATH+"textures/num_dizhu.png", 10);
			
			// The digit value is set only when a row is first inflated; recycled rows still show
			// the right value because bLezuan does not change after construction.
			if( bLezuan == true)
				holder.room_dizhu.setString(String.valueOf(50));
			else
				holder.room_dizhu.setString(String.valueOf(1));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		int ResourceID;
		if( bLezuan == true)
			ResourceID = R.drawable.ying_lezuan_1;
		else
			ResourceID = R.drawable.lezuan_jingji_1;
		
		// Every state but 2 also clears the click listener. A recycled row would otherwise keep the
		// listener of the room it last showed.
		if( roomsState[nIndex] != 2)
		{
			// 房间没开始 或者 结束了
			convertView.setBackgroundResource(R.drawable.end_1);
			holder.state.setVisibility(View.GONE);
			holder.room_dizhu.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			
		}else if(  roomsState[nIndex] == 2)
		{
			// 房间准备好了
			convertView.setBackgroundResource(ResourceID);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setBackgroundResource(R.drawable.no_start_1);
			holder.room_dizhu.setVisibility(View.VISIBLE);
			final int index = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps are ignored while the active RoomService has its click flag cleared;
					// other back services skip this check.
					if( LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof RoomService){
						RoomService service = (RoomService)  LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE;
						if( service.click == false){
							return;
						}
					}
					
					// Repeated taps are filtered per view id, and a user type of 0 then gets a
					// login prompt whose OK button reaches LoginModeHandler instead of joining.
					if (AppUtils.isMultiClick(v.getId())) {
						return;
					}
					// 这个房间可以参加了
					if( CacheHoder.USER_TYPE == 0)
					{
						// 是游客
						AppUtils.ShowTipDialog(
								LandlordActivity.CURRENTYACTIVITY, "您当前是游客身份，请登录后再参加比赛。"
								, LoginModeHandler,
								R.drawable.btn_login2, R.drawable.btn_cancel);
						
					}else
					{
						// setRooms may have replaced the list since this listener was bound, so
						// the captured index is checked against the current count.
						if( index < 0 ||   index >= getCount())
						{
							Log.e(TAG, "err nIndex");
							return;
						}
						
						if( LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof RoomService ){
							AppUtils.makeFeedback(
									23, 0, 0);
							if( bLezuan == true)
								CacheHoder.LEZUAN = true;
							else
								CacheHoder.LEZUAN = false;
							
							// The mode flag and the chosen room's address and port are stored in
							// the shared cache before joinMatch is called.
							CacheHoder.GR_URL 	= rooms.get(index).szServerAddr;
							CacheHoder.GR_PORT 	= rooms.get(index).wServerPort;
							RoomService service = (RoomService)  LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE;
							service.joinMatch(bLezuan);
						}
					}
				}
			});
			
		}
		
		// Time and name are set on every call, outside the inflate branch, because a recycled row
		// still shows its previous room's text.
		holder.room_time.setText(rooms.get(position).szServerName);
		holder.room_name.setText(getRoomName(rooms.get(position).szServerName));
			
		return convertView;
	}
	
	/**
	 * 列表项控件
	 */
	class ViewHolder {
		ImageView   state	;
		TextView 	room_name	;
		TextView 	room_time	;
		ImgNumCtrl  room_dizhu;
	}
	/**
	 * Runs on the main thread; only the OK result from the login prompt opens LoginModeService,
	 * and any other message is ignored.
	 */
	Handler LoginModeHandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case R.id.ok:
				new LoginModeService(LandlordActivity.CURRENTYACTIVITY, 
												"", false, false, false);
				break;
			default:
				break;
			}
		}
	};
}

/*
 * Wraps the sala_rom_list layout as one room entry that holds a room number and head count and
 * reports them to a listener when its background button is tapped. Only the two Activity
 * constructors inflate the layout and attach the click handler; the other three leave the child
 * views unset.
 */
package com.jalvaza.doudizhu.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.R;

public class RoomCustom extends FrameLayout {
	
	private int roomId;//房间号
	private int pepoles;//当前人数
	private ImageView romId;//房间号
	private ImageButton romBg;//房间背景
	private TextView romPepoles;//当前房间人数
	private onListenner listenner = null;//监听事件
	
	public RoomCustom(Context context){
		super(context);
	}
	public RoomCustom(Context context , AttributeSet attrs){
		super(context,attrs);
	}
	public RoomCustom(Context context ,AttributeSet attrs ,int defStyle){
		super(context,attrs,defStyle);
	}
	public  RoomCustom(Activity act){
		super(act);
		//获取窗体对象
		LayoutInflater li = act.getLayoutInflater();
		//初始化控件属性
		initView(li);
		//事件处理挂接
		controlHookUp();
	}
	public RoomCustom(Activity act , int roomId , int pepole){
		super(act);
		// Inflates through the system service and stores the room data before hooking up the
		// click.
		LayoutInflater li = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView(li);
		this.roomId = roomId;
		this.pepoles = pepole;
		setControlData(roomId,pepole);
		controlHookUp();
		
	}
	public void  setRoomData(int romId ,int romPepole){
		this.roomId = romId;
		this.pepoles = romPepole;
		setControlData(romId,romPepole);
	}
	public void setControlData(int id , int pepoles){
	}
	public void setPepoles(int num){
		
	}
	/**
	 * Only the first listener given is kept; later calls leave it unchanged.
	 */
	public void setOnListenner(onListenner l){
		if(listenner==null){
			listenner = l;
		}
	}
	public static abstract class onListenner{
		public abstract void callBack(int roomId , int pepole);
	}
	
	
	//初始化控件属性
	private void initView(LayoutInflater li){
		View v = li.inflate(R.layout.sala_rom_list,this,true);
		romId = (ImageView)v.findViewById(R.id.romId);
		romBg = (ImageButton)v.findViewById(R.id.romBg);
		romPepoles = (TextView)v.findViewById(R.id.romPepoles);
	}
	
	private void controlHookUp(){
		// The fields are read at tap time, so the values last set by setRoomData are the ones
		// reported.
		romBg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				listenner.callBack(roomId, pepoles);
			}
			
		});
		
	}
	
	
}

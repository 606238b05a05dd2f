/*
 * Shows a grid of downloadable apps, each with an icon, name and a reward count, and reports the
 * result of each download as a tip. The constructor swaps the activity's child layout for this
 * screen and registers itself as the back handler. Tapping a row's button starts an
 * UpdateAndDownload that reports back through downFileHandler. A success reply also pushes the new
 * score into the ExchangeService that opened this screen, and back() returns to that service's
 * view.
 */
package com.jalvaza.doudizhu.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_FileFailuse;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_FileSuccess;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.ImgNumCtrl;
import com.jalvaza.doudizhu.custom.UpdateAndDownload;

import java.util.ArrayList;

public class DownFileService  implements BackService{
	private LandlordActivity activity;
	private ExchangeService exchangeService;//兑换
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter reads that
	 * same list object and its count follows it.
	 */
	private ArrayList<ExchangeService.DownFileData> alDownFileData = new ArrayList<ExchangeService.DownFileData>();
	private Button btnBack;
	/**
	 * Because the layout is inflated with the child layout as root, inflate returns that root, so
	 * this holds the child layout itself rather than the inflated downfile view.
	 */
	public View view;
	public DownFileService(LandlordActivity activity,ExchangeService exchangeService,ArrayList<ExchangeService.DownFileData> alDownFileData) {
		super();
		this.alDownFileData = alDownFileData;
		this.exchangeService = exchangeService;
		// The old screen must be removed before inflating, otherwise the downfile views would be
		// stacked on top of it inside the same child layout.
		RelativeLayout layout = activity.getChildLayout();
		layout.removeAllViews();
		view = LayoutInflater.from(activity).inflate(R.layout.downfile, activity.getChildLayout());
		this.activity = activity;
		// Registering here routes the back action to back() below while this screen is shown.
		activity.setBackService(this);
		AppUtils.cancelProgress();
		InitView();
	}
	
	private void InitView(){
		btnBack = (Button)view.findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!AppUtils.isMultiClick(v.getId())){
					AppUtils.makeFeedback(23, 0, 0);
					back(false,0);
				}
			}
		});
		GridView downFileGView = (GridView) view.findViewById(R.id.downfile_gridview);
		DownFileAdapter downFileAdapter = new DownFileAdapter();
		downFileGView.setAdapter(downFileAdapter);
	}
	/**
	 * Bound to the main looper, so the download's replies can update tips and the score from any
	 * thread. Only main command 300 is handled, and within it only sub commands 802 and 803;
	 * anything else is ignored.
	 */
	private Handler downFileHandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			if(msg.obj != null && msg.obj instanceof CSocketMsg){
				CSocketMsg cmsg = (CSocketMsg)msg.obj;
				switch(cmsg.nMainCMDID){
				case 300:
					//兑换成功
					if(cmsg.nSubCMDID == 802){
						CMD_MB_S_FileSuccess fileSuccess = new CMD_MB_S_FileSuccess();
						fileSuccess.readFromByteArray(cmsg.vBuffer, 0);
						AppUtils.ShowNormalTip(LandlordActivity.CURRENTYACTIVITY, fileSuccess.message);
						// Only the success reply changes the exchange screen's score; a failure
						// just shows the server's message.
						exchangeService.setLeZuan(fileSuccess.matchScore);
					}else if(cmsg.nSubCMDID == 803){
						CMD_MB_S_FileFailuse fileFailuse = new CMD_MB_S_FileFailuse();
						fileFailuse.readFromByteArray(cmsg.vBuffer,0);
						AppUtils.ShowNormalTip(LandlordActivity.CURRENTYACTIVITY, fileFailuse.message);
					}
				default:
					break;
				}
			}
		};
	};
	class DownFileAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public DownFileAdapter() {
			super();
			// The inflater comes from the application context of the current activity, not from
			// the activity passed to the service.
			mInflater = LayoutInflater.from(LandlordActivity.CURRENTYACTIVITY.getApplicationContext());
		}

		@Override
		public int getCount() {
			return alDownFileData.size();
		}

		@Override
		public Object getItem(int position) {
			return alDownFileData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse their ViewHolder from the tag, so findViewById runs once per
			// cell, not once per bind.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.downfile_gridview,null);
				holder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.app_name = (TextView) convertView.findViewById(R.id.app_name);
				holder.lezuan = (ImgNumCtrl) convertView.findViewById(R.id.lezuan);
				holder.down = (Button) convertView.findViewById(R.id.down);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final ExchangeService.DownFileData downFileData = alDownFileData.get(position);
			holder.app_icon.setBackgroundDrawable(downFileData.icon);
			holder.app_name.setText(downFileData.fileName);
			holder.lezuan.setBitmapPath(CacheHoder.POKERPATH+"textures/num_yeallow.png", 10);
			holder.lezuan.setString(String.valueOf(downFileData.leZhuan));
			// The listener is set again on every bind because a recycled button would otherwise
			// still download the item it showed before.
			holder.down.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A fresh downloader per tap means two taps start two separate downloads. Each
					// carries this item's downIndex and reports to downFileHandler because
					// downLoadSendMsg is set.
					UpdateAndDownload uDownload = new UpdateAndDownload();
					uDownload.downLoadSendMsg = true;
					uDownload.downFileHandler = downFileHandler;
					uDownload.downIndex = downFileData.downIndex;
					uDownload.downloadApkForHttp(downFileData.fileAddr, null, downFileData.fileName+"下载中", false);
				}
			});
			return convertView;
		}

		class ViewHolder{
			ImageView app_icon;
			TextView  app_name;
			ImgNumCtrl lezuan;
			Button down;
		}
		
		
	}
	@Override
	public void back(boolean isFinish, int result) {
		// The exchange service becomes the back handler again before its saved view is put back,
		// so the next back press goes to it.
		exchangeService.setExchangeServiceBackService();
		AppUtils.showView(activity, R.layout.lezhuan_exchange, exchangeService.view);
	}
}

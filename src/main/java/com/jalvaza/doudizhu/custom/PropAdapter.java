/*
 * Lists five fixed gold packs in a shop, each row showing a picture, the gold granted and the
 * price. The text comes from the gold_buy and lezuan_buy_need string arrays, indexed by position.
 * A buy tap parses that row's price and gold into nBaobi and nScore. When the cached balance is
 * short it opens recharge, and otherwise it asks for confirmation. The confirm dialog sends
 * R.id.ok to buyHandler, which sends the buy request with the stored amounts.
 */
package com.jalvaza.doudizhu.custom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GamePropService;

public class PropAdapter extends BaseAdapter {
	
	private static final String TAG = "PropAdapter";
	private GamePropService gamePropService;
	private LayoutInflater	m_inflater;	
	private LandlordActivity activity;
	
	private int nBaobi;
	private int nScore;
	/**
	 * Runs on the main looper and reads nBaobi and nScore when the message arrives, so it buys
	 * whichever pack buyEvent chose last.
	 */
	Handler buyHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ok:// 发送购买道具
				CacheHoder.SEND_SOCKET.buyGameProp(CacheHoder.USERINFO.uid,
						gamePropService.propHandler,
						nBaobi,
						nScore);
				break;
			}
		}
	};
	
	public PropAdapter(LandlordActivity activity, GamePropService gamePropService) {
		m_inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.gamePropService = gamePropService;
	}

	@Override
	public int getCount() {
		// The row count is fixed at 5, so both string arrays need at least five entries.
		return 5;
	}

	@Override
	public Object getItem(int nIndex) {
		if (nIndex >= 0 && nIndex >= getCount()) {
			
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(position < 0 || position >= getCount()){
			return null;
		}
		
		MyItemHolder item_holder;
		if (convertView == null) {
			item_holder = new MyItemHolder();
			convertView = m_inflater.inflate(R.layout.prop_list, null);
			
			item_holder.avatarImg=(ImageView)convertView.findViewById(R.id.prop_image_bg);
			item_holder.propShopGold=(TextView)convertView.findViewById(R.id.prop_shop_gold);
			item_holder.propShopPrice=(TextView)convertView.findViewById(R.id.prop_shop_price);			
			item_holder.propShopPrice1=(TextView)convertView.findViewById(R.id.prop_shop_price1);
			item_holder.buy = (Button)convertView.findViewById(R.id.buy);
			convertView.setTag(item_holder);
		}else {
			item_holder = (MyItemHolder)convertView.getTag();
		}
	
		String[] strGetGold = activity.getResources().getStringArray(R.array.gold_buy);
		String[] strCostLezuan = activity.getResources().getStringArray(R.array.lezuan_buy_need);
		
		//图片渲染
		if (0 == position || 1 == position) {
			item_holder.avatarImg.setBackgroundResource(R.drawable.shop_money1);
		} else if (2 == position || 3 == position) {
			item_holder.avatarImg.setBackgroundResource(R.drawable.shop_money2);
		} else if (4 == position) {
			item_holder.avatarImg.setBackgroundResource(R.drawable.shop_money3);
		} else if (5 == position) {
			item_holder.avatarImg.setBackgroundResource(R.drawable.shop_money4);
		}
		
		item_holder.propShopGold.setText(strGetGold[position]);//设置购买获得金币
		item_holder.propShopPrice.setText(strCostLezuan[position]);//设置购买消耗乐钻
		item_holder.propShopPrice1.setText(strCostLezuan[position]);//设置购买消耗乐钻
		
		// The listener is set on every call because rows are recycled, and it captures this call's
		// position.
		item_holder.buy.setOnClickListener(new View.OnClickListener() {//设置购买事件
			
			@Override
			public void onClick(View v) {
				if (!AppUtils.isMultiClick(v.getId())) {
					AppUtils.makeFeedback(23,0,0);
					buyEvent(position);
				}
			}
		});
		return convertView;
	}
	
	private void buyEvent(int nIndex) {//购买事件
		Log.d("doudizhu", "nIndex:" + nIndex);
		String[] strGetGold = activity.getResources().getStringArray(R.array.gold_buy);
		String[] strCostLezuan = activity.getResources().getStringArray(R.array.lezuan_buy_need);
		// Both array entries must be plain integers, or parseInt throws NumberFormatException.
		nBaobi = Integer.parseInt(strCostLezuan[nIndex]);
		nScore = Integer.parseInt(strGetGold[nIndex]);
		
		// With a balance of 50 and a price of 100, recharge opens. At exactly 100 the balance is
		// not less than the price, so the confirmation shows.
		if (CacheHoder.USERINFO.baobi < nBaobi) {
			gamePropService.zhiFuBaoSendRechargeMoney(nBaobi);//余额不足跳转充值界面
		} else {
			Spanned tempContentStr = Html.fromHtml("你是否确定消耗"+nBaobi+"宝币购买"+nScore+"金币");
			AppUtils.ShowTipDialog(activity,tempContentStr.toString(), buyHandler ,R.drawable.btn_buy,0);
		}
	}
	
    class MyItemHolder
	{
		ImageView avatarImg;
		TextView propShopGold;
		TextView propShopPrice;
		TextView propShopPrice1;
		Button buy;
    }
}

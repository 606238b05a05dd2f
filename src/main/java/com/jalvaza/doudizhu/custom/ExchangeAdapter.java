/*
 * Feeds a list of exchange offers from two parallel arrays, the offer labels and their costs. Each
 * row shows the offer, its cost drawn as image digits, and a button. A click that is not a
 * repeated click goes to the current activity's back service when that is an ExchangeService,
 * passing the row index and the parsed cost.
 */
package com.jalvaza.doudizhu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.ExchangeService;

public class ExchangeAdapter extends BaseAdapter {
    private LayoutInflater m_inflater;
    private String[] arrStr;  // 内容
    private String[] arrNeed;  // 所需费用
    /**
     * 带参数的构造函数 , 载入字符序列数组
     * @param context
     */
    public ExchangeAdapter(Context context, String[] str, String[] need) {
        m_inflater = LayoutInflater.from( context );
        this.arrStr = str;
        this.arrNeed = need;
    }

    public int getCount() {
        return arrStr.length;
    }

    public Object getItem(int nPosition) {
        if ( nPosition < 0 || nPosition  >= arrStr.length )
            return null;
        return arrStr[ nPosition ];
    }

    public long getItemId(int nPosition) {
        return nPosition;
    }

    public View getView(int nPosition, View convertView, ViewGroup parent) {
        if ( nPosition < 0 || nPosition  >= arrStr.length)
            return null;
        // Both arrays must be the same length; otherwise every call returns null instead of a row.
        if ( arrStr.length != arrNeed.length ) {
        	return null;
        }
        // 页面要填充的Item条目
        ViewHolder holder;
        if ( convertView == null ) {
            holder = new ViewHolder();
            // New rows keep their views in the tag for reuse, and the digit strip, ten glyphs
            // wide, is loaded only here, once per new row.
            convertView = m_inflater.inflate( R.layout.exchange_item, null );
            holder.tvCard = (TextView) convertView.findViewById( R.id.card );
            holder.tvNote = (TextView) convertView.findViewById( R.id.note );
            holder.tvZhuan = (ImgNumCtrl) convertView.findViewById( R.id.zhuan );
            holder.tvZhuan.setBitmapPath( CacheHoder.POKERPATH+ "textures/num_yeallow.png", 10 );
            holder.btnExchange = (Button) convertView.findViewById( R.id.exchange );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.tvZhuan.setString( arrNeed[ nPosition ] );       
        // 设置背景图片 
        if ( nPosition <= 3 ) {
        	holder.tvNote.setText("话费充值:"+arrStr[nPosition]+"元");
        	holder.tvCard.setBackgroundResource(R.drawable.shouji);
        } else {
        	holder.tvNote.setText("骏网一卡通:"+arrStr[nPosition]+"元");
        	holder.tvCard.setBackgroundResource(R.drawable.junwang);
        }
        // The listener is set again on every call, so a reused row's button always trades for the
        // position it now shows.
        final int nIndex = nPosition;
        holder.btnExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( !AppUtils.isMultiClick( v.getId() ) ){
					if ( LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof ExchangeService ) {
						AppUtils.makeFeedback( 23 , 0 , 0 );
						ExchangeService service = ( ExchangeService ) LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE;
						// The cost string must parse as an int, or parseInt throws
						// NumberFormatException inside the click.
						service.trade(nIndex, Integer.parseInt(arrNeed[nIndex]));
					}
				}
			}
		});
        return convertView;
    }
    
    class ViewHolder {
    	int nPosition;
        TextView tvCard;
        TextView tvNote;
        ImgNumCtrl tvZhuan;
        Button btnExchange;
        
    }
}

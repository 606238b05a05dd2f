/*
 * Constructing the object builds and shows a dialog with a grid of face images. selected starts
 * from the cached or user face; tapping a cell moves it and redraws the grid so only that cell
 * carries the highlight; confirm writes it to CacheHoder and repaints the head button on the
 * activity; cancel only dismisses. The listeners share selected, so the value confirmed is the
 * last one tapped.
 */
package com.jalvaza.doudizhu.service;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CNetDF;

/**
 * 头像选择对话框: 从 CNetDF.faceID 中选一个头像。确定后记入 CacheHoder.FACE_ID / SELECT_FACE
 * 并刷新资料页的头像按钮; USERINFO.face 由保存成功后再更新。
 */
public class FaceService {
	private int selected;

	public FaceService(final LandlordActivity activity) {
		// 未选过头像时 face 0 与 1 都显示 faceID[0] (同 PlayerInfoService)
		int face = CacheHoder.SELECT_FACE ? CacheHoder.FACE_ID : (CacheHoder.USERINFO.face <= 1 ? 0 : CacheHoder.USERINFO.face);
		// An out-of-range face falls back to 0; e.g. with USERINFO.face 3, no earlier pick and at
		// least 4 images, selected starts at 3.
		selected = (face < 0 || face >= CNetDF.faceID.length) ? 0 : face;

		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.selectface);
		GridView grid = (GridView) dialog.findViewById(R.id.gridViewFace);
		final BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				// The count is capped by both FACENUM and the array length, so getView never
				// indexes past faceID.
				return Math.min(CacheHoder.FACENUM, CNetDF.faceID.length);
			}

			public Object getItem(int position) {
				return CNetDF.faceID[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Cells are recycled, so the highlight is set or cleared (0) on every call instead
				// of only being added.
				View item = convertView != null ? convertView
						: activity.getLayoutInflater().inflate(R.layout.imageview, parent, false);
				((ImageView) item.findViewById(R.id.imageView)).setImageResource(CNetDF.faceID[position]);
				item.findViewById(R.id.face_bg1).setBackgroundResource(position == selected ? R.drawable.pic1_select : 0);
				return item;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppUtils.makeFeedback(23, 0, 0);
				selected = position;
				// Redrawing every cell moves the highlight from the old choice to the new one.
				adapter.notifyDataSetChanged();
			}
		});
		dialog.findViewById(R.id.face_true).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils.makeFeedback(23, 0, 0);
				CacheHoder.FACE_ID = selected;
				CacheHoder.SELECT_FACE = true;
				ImageButton head = (ImageButton) activity.findViewById(R.id.headbg);
				if (head != null) {
					head.setBackgroundResource(0);
					head.setBackgroundResource(CNetDF.faceID[selected]);
					// The touch listener is replaced so it is built with the newly chosen face
					// image.
					head.setOnTouchListener(new AppUtils.AlphaChange(CNetDF.faceID[selected]));
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.face_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils.makeFeedback(23, 0, 0);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}

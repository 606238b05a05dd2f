/*
 * Shows a ranking popup with three leader rows plus the player's own score and rank, through one
 * shared instance and one static PopupWindow. init must run before show, since it inflates
 * game_rank, binds the text views and the OK button, and sets the centring gravity. show fills the
 * views and displays the window over the activity's first child layout. The OK button, a touch
 * outside, hide or destory dismiss it. destory also drops both statics, so the next getInstance
 * and show build new ones and need another init.
 */
package com.jalvaza.doudizhu.custom;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;

/**
 * 控件类
 */
public class Ranking {

	// 排行榜
	private static Ranking rankingView = null;
	// 视口
	private View view;

	/**
	 * Stays 0 until init sets Gravity.CENTER.
	 */
	private int gravity = 0;

	private TextView[] userNameTV = new TextView[3];// 名字行
	
	private TextView[] userScoreTV = new TextView[3];// 积分行
	
	private TextView myScoreTV; // 我的积分
	private TextView myRankingTV; // 我的排名

	private Button ok; // 确定按钮

	private LandlordActivity activity;
	private static PopupWindow optionPopWindow;

	private Ranking() {

	}

	public static Ranking getInstance() {
		if (rankingView == null) {
			rankingView = new Ranking();
		}
		return rankingView;
	}

	/**
	 * userName needs at least three entries and userScore four, the fourth being the player's
	 * score. A leader row is updated only when both of its strings are non-null and the name is
	 * not empty, so for names A, empty, C the middle row keeps whatever text it had before.
	 */
	public void show(String userName[], String userScore[], int myRank) {
		LandlordActivity activity = LandlordActivity.CURRENTYACTIVITY;
		if (userName[0] != null && userScore[0] != null
				&& !userName[0].equals("")) {
			userNameTV[0].setText(userName[0]);
			userScoreTV[0].setText(userScore[0]);
		}
		if (userName[1] != null && userScore[1] != null
				&& !userName[1].equals("")) {
			userNameTV[1].setText(userName[1]);
			userScoreTV[1].setText(userScore[1]);
		}
		if (userName[2] != null && userScore[2] != null
				&& !userName[2].equals("")) {
			userNameTV[2].setText(userName[2]);
			userScoreTV[2].setText(userScore[2]);
		}
		
		if( userScore[3] != null){
			myScoreTV.setText(userScore[3]);
		}
		myRankingTV.setText(""+myRank);
		
		// The window is created once around the view inflated by init and reused by later calls.
		if (optionPopWindow == null) {
			optionPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		optionPopWindow.setBackgroundDrawable(new BitmapDrawable());
		optionPopWindow.setOutsideTouchable(true);
		optionPopWindow.setTouchable(true);

		optionPopWindow.showAtLocation(activity.getChildLayout().getChildAt(0),
				gravity, 0, 0);

		// 点击弹窗外部时关闭
		optionPopWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only touches outside the window are consumed; others pass on to the window.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					optionPopWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public static void hide() {
		if (optionPopWindow != null) {
			optionPopWindow.dismiss();
		}
	}

	public void destory() {
		hide();
		optionPopWindow = null;
		rankingView = null;

	}

	public void init() {
		activity = LandlordActivity.CURRENTYACTIVITY;
		view = activity.getLayoutInflater().inflate(R.layout.game_rank, null);
		
		userNameTV[0] = (TextView) view.findViewById(R.id.user1name);
		userScoreTV[0] = (TextView) view.findViewById(R.id.user1score);
		userNameTV[1] = (TextView) view.findViewById(R.id.user2name);
		userScoreTV[1] = (TextView) view.findViewById(R.id.user2score);
		userNameTV[2] = (TextView) view.findViewById(R.id.user3name);
		userScoreTV[2] = (TextView) view.findViewById(R.id.user3score);
		myScoreTV = (TextView) view.findViewById(R.id.myscore);
		myRankingTV = (TextView) view.findViewById(R.id.myranking);
		ok = (Button) view.findViewById(R.id.ok);
		setListener();
		gravity = Gravity.CENTER;
	}

	private void setListener() {
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId())) {
					return;
				}
				hide();
			}
		});
		ok.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_ok));
	}
}

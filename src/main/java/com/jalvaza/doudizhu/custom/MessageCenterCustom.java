/*
 * Shows a message-center popup over the current activity and drives it from server replies. The
 * first screen lists system messages, inbox and outbox with unread/total counts, plus a send row.
 * Tapping a row sends a request through SendAndReceiverDataUtils, and every reply comes back to
 * receiverMailMessage on the main thread. That handler parses each reply by sub-command, fills
 * systemMessageItems or inboxMessageTitleItems, and swaps the list adapter. The static flags
 * isShowMail, isOpenMailCountListView and isClickEffective, the counters in CacheHoder and the
 * listener on message_back together decide which screen is live and which replies are kept.
 */
package com.jalvaza.doudizhu.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.SendAndReceiverDataUtils;
import com.jalvaza.doudizhu.cmd.mail.inbox.CmdInboxMailListFinishResult;
import com.jalvaza.doudizhu.cmd.mail.inbox.CmdInboxMailListNumResponse;
import com.jalvaza.doudizhu.cmd.mail.inbox.CmdInboxMailMessageResponse;
import com.jalvaza.doudizhu.cmd.mail.outbox.CmdOutMailMessageResponse;
import com.jalvaza.doudizhu.cmd.mail.outbox.CmdOutboxMailListFinishResult;
import com.jalvaza.doudizhu.cmd.mail.outbox.CmdOutboxMailListNumResponse;
import com.jalvaza.doudizhu.cmd.mail.system.CmdMailSystemCount;
import com.jalvaza.doudizhu.cmd.mail.system.CmdMailSystemDetail;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.SendMessageEntity;
import com.jalvaza.entity.SystemMailEntity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息系统
 * 
 */
public class MessageCenterCustom {
	private static final String TAG = "MessageCenterCustom";

	/**
	 * Static, so it is shared by every instance. When false, content replies (118, 126, 128) are
	 * still parsed but dropped instead of being shown.
	 */
	private static boolean isShowMail = true;// 是否显示邮件内容标记
	/**
	 * Picks what opening the popup shows: true gives the top-level list, false goes straight to
	 * the system message list. It is cleared when the system list is requested and set back on
	 * dismiss or back.
	 */
	private static boolean isOpenMailCountListView=true;//是否显示图标列表标记
	public PopupWindow messagePopupWindow;
	private ViewGroup messageView;
	private Button message_back;
	private ListView show_message_listview;
	private LinearLayout show_message_content_layout;

	private Button system_message_icon;
	private TextView system_message_title;
	private TextView system_message_content;
	private TextView system_message_time;
	private Button system_message_delete;

	LayoutInflater mLayoutInflater;

	/**
	 * Gets one entity per 118 reply, in arrival order. The adapter shows it reversed, and it is
	 * emptied on back, on delete and when an item is opened.
	 */
	private ArrayList<SystemMailEntity> systemMessageItems;
	private ArrayList<String> messageCenterTitleItems;
	/**
	 * Parallel to messageCenterTitleItems: index 0 is system, 1 is inbox, 2 is outbox.
	 */
	private ArrayList<Integer> messageCenterCountItems;
	private ArrayList<Integer> messageCenterCountItemssTotal;

	/**
	 * Shared by inbox and outbox. Tapping row 1 or 2 replaces it with a new list, and each mail
	 * reply appends one row.
	 */
	private ArrayList<String> inboxMessageTitleItems;// 收件箱消息列表

	// 邮件内容相关
	private String message_content;
	private String message_title;
	private String message_time;
	private long message_mailId;
	// 弹窗关闭时刷新系统消息和收件箱消息数
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			isShowMail = false;
			isOpenMailCountListView = true;
			SendAndReceiverDataUtils
					.instance()
					.sendSystemMessageCountRequest(receiverMailMessage);
			SendAndReceiverDataUtils
					.instance()
					.sendInboxMessageCountRequest(receiverMailMessage);
		}
	};
	
	private Activity activity;

	/**
	 * One Timer for the instance. timeOut schedules each MyTimerTask on it.
	 */
	private Timer timer = new Timer();

	public MessageCenterCustom() {
		// Read once at construction, so a later change of LandlordActivity.CURRENTYACTIVITY is not
		// followed.
		activity = LandlordActivity.CURRENTYACTIVITY;
		systemMessageItems = new ArrayList<SystemMailEntity>();
	}
	/**
	 * Suffix for the content sent from row 3. It is incremented after each use, so the first send
	 * ends in 1 and the second in 2.
	 */
	int count=1;
	/**
	 * 打开消息弹窗
	 */
	public void openShortMessagePopuWindow(int prentPageId) {
		// A call while the popup is showing does nothing. Otherwise the view and popup are built
		// fresh, so no views carry over between openings.
		if (messagePopupWindow == null || !messagePopupWindow.isShowing()) {
			// Re-arms the system-message row in case an earlier tap left it off.
			isClickEffective = true;
			mLayoutInflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			messageView = (ViewGroup) mLayoutInflater.inflate(
					R.layout.short_message_popu, null, true);
			initMessageView();
			messagePopupWindow = new PopupWindow(messageView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background is set on the focusable window so that outside touches and the back key
			// can dismiss it.
			messagePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			messagePopupWindow.setOnDismissListener(onDismissListener);
			messagePopupWindow.showAtLocation(
					LandlordActivity.CURRENTYACTIVITY.getChildLayout()
							.getChildAt(0), Gravity.CENTER, 0, 0);
			messagePopupWindow.update();
			if (isOpenMailCountListView) {
				// 消息中心列表: 系统消息/收件箱/发件箱 (未读数/总数) 和发送消息
				fillMessageCenterArray();
				// One row per section in the form unread/total, for example systemMessageCount 2
				// and total 5 give "系统消息  2/5". The fixed fourth row makes positions 0–3 match the
				// cases in OnMessageCenterItemClickListener.
				ArrayList<String> rows = new ArrayList<String>();
				for (int i = 0; i < messageCenterTitleItems.size(); i++) {
					rows.add(messageCenterTitleItems.get(i) + "  " + messageCenterCountItems.get(i) + "/" + messageCenterCountItemssTotal.get(i));
				}
				rows.add("发送消息");
				show_message_listview.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
				show_message_listview.setOnItemClickListener(new OnMessageCenterItemClickListener());
			} else if (CacheHoder.systemMessageCountTotal != 0) {// 如果系统消息总数为0，则不用读取系统消息列表
				AppUtils.showProgress(activity,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
							}
						}, R.string.loading_system_info);
				// 发送系统消息列表请求
				isShowMail = true;
				isOpenMailCountListView=false;
				SendAndReceiverDataUtils.instance()
						.sendSystemMessageContentRequest(receiverMailMessage);
			} else {
				// With no system messages, one blank entity is added so the isNullMessage adapter
				// draws a single row with every field hidden.
				SystemMailEntity systemMailEntity = new SystemMailEntity();
				systemMessageItems.add(systemMailEntity);
				show_message_listview.setAdapter(new SystemMessageAdapter(
						activity, true));
			}
		}
	}

	/**
	 * Snapshots the CacheHoder counts at open time. Count replies that arrive later do not change
	 * the rows on screen until the popup is reopened.
	 */
	private void fillMessageCenterArray() {
		messageCenterTitleItems = new ArrayList<String>();
		messageCenterTitleItems.add("系统消息");
		messageCenterTitleItems.add("收件箱");
		messageCenterTitleItems.add("发件箱");

		messageCenterCountItems = new ArrayList<Integer>();
		messageCenterCountItems.add(CacheHoder.systemMessageCount);
		messageCenterCountItems.add(CacheHoder.inboxMessageCount);
		messageCenterCountItems.add(CacheHoder.outboxMessageCount);

		messageCenterCountItemssTotal = new ArrayList<Integer>();
		messageCenterCountItemssTotal.add(CacheHoder.systemMessageCountTotal);
		messageCenterCountItemssTotal.add(CacheHoder.inboxMessageCountTotal);
		messageCenterCountItemssTotal.add(CacheHoder.outboxMessageCountTotal);
	}

	/**
	 * 初始化消息弹窗视图
	 */
	private void initMessageView() {
		message_back = (Button) messageView.findViewById(R.id.message_back);
		show_message_listview = (ListView) messageView
				.findViewById(R.id.message_listview);
		show_message_content_layout = (LinearLayout) messageView
				.findViewById(R.id.system_message_content);
		// A view has only one click listener, so the back button starts with top-level behaviour
		// and each later screen replaces it through one of the set...Listaner methods.
		setMessageCenterListaner(new OnMessageCenterClickListener());
	}

	/**
	 * 设置消息中心点击监听器
	 * 
	 * @param onMessageCenterClickListener
	 */
	private void setMessageCenterListaner(
			OnMessageCenterClickListener onMessageCenterClickListener) {
		message_back.setOnClickListener(onMessageCenterClickListener);
	}

	/**
	 * 设置显示系统消息点击监听器
	 * 
	 * @param onShowSystemMessageClickListener
	 */
	private void setShowSystemMessageListaner(
			OnShowSystemMessageClickListener onShowSystemMessageClickListener) {
		message_back.setOnClickListener(onShowSystemMessageClickListener);
	}

	/**
	 * 设置系统消息点击监听器
	 * 
	 * @param onSystemMessageClickListener
	 */
	private void setSystemMessageListaner(
			OnSystemMessageClickListener onSystemMessageClickListener) {
		message_back.setOnClickListener(onSystemMessageClickListener);
	}
	
	/**
	 * 显示系统消息内容
	 * */
	public void showMessageContent(Button icon, final byte read, String title,
			String time, String content) {
		// Swaps the list for the detail pane and makes back return to the list. With read 0 the
		// cached unread count drops by one, the badge text follows and the icon switches to the
		// read drawable. A read receipt is sent whatever the read state.
		show_message_content_layout.setVisibility(View.VISIBLE);
		show_message_listview.setVisibility(View.INVISIBLE);
		setShowSystemMessageListaner(new OnShowSystemMessageClickListener());
		// 未读消息：减少未读数并更新图标
		if (read == 0) {
			CacheHoder.systemMessageCount--;
			CacheHoder.new_message_flag.setText(""
					+ CacheHoder.systemMessageCount);
			icon.setBackgroundResource(R.drawable.pic_message_focus);
		}
		// The tag is the Long that SystemMessageAdapter.getView put on the row icon, unboxed here.
		long message_mailId = (Long) icon.getTag();
		// 发送邮件已阅请求包
		SendAndReceiverDataUtils.instance().sendReadedSystemMessageRequest(
				message_mailId, receiverMailMessage);
		show_message_listview.setOnItemClickListener(null);
		// While the detail pane is up the list takes no taps. It is enabled again when a rebuilt
		// adapter binds rows.
		show_message_listview.setEnabled(false);//禁用listview内部view
		TextView system_message_content_title = (TextView) show_message_content_layout
				.findViewById(R.id.system_message_content_title);
		TextView system_message_content_time = (TextView) show_message_content_layout
				.findViewById(R.id.system_message_content_time);
		TextView system_message_content_show = (TextView) show_message_content_layout
				.findViewById(R.id.system_message_content_show);
		system_message_content_title.setText(title);
		system_message_content_time.setText(time);
		system_message_content_show.setText(content);
		//滚动
		system_message_content_show.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	
	/**
	 * 显示删除系统消息的确认对话框
	 */
	private void showDeleteSystemDialog(final long mailID) {
		// Builds a confirm dialog. The delete work runs on ACTION_UP of the OK button's touch, not
		// on a click.
		final Dialog messageDialg = new Dialog(activity, R.style.dialog);
		messageDialg.setContentView(R.layout.tip_dialog);
		MyTextView tvTip = (MyTextView) messageDialg.findViewById(R.id.note_tip);
		tvTip.setText(Html.fromHtml("确定删除该消息吗？"));
		final Button buttonSure = (Button) messageDialg
				.findViewById(R.id.ok);
		Button buttonCancle = (Button) messageDialg
				.findViewById(R.id.cancel);
		buttonCancle.setVisibility(View.VISIBLE);
		messageDialg.show();
		buttonSure.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int key = event.getAction();
				if (key == MotionEvent.ACTION_DOWN) {
					AppUtils.makeFeedback(23, 0, 0);
				} else if (key == MotionEvent.ACTION_UP) {
					// Deleting an unread mail lowers the unread count at once, before the server
					// answers.
					for (SystemMailEntity item : systemMessageItems) {
						// Only an entity with this id that is still unread (cbReaded 0) lowers the
						// count.
						if (item.getDwMailID() == mailID && item.getCbReaded() == 0) {
							CacheHoder.systemMessageCount--;
						}
					}
					// Taken before the list is cleared. For example, 3 items give 2, so the
					// progress dialog shows and the list is re-requested; 1 item gives 0, so the
					// badge is hidden and an empty adapter is set.
					int remaining = systemMessageItems.size() - 1;
					// 发送删除系统消息请求请求包
					SendAndReceiverDataUtils.instance()
							.sendDeleteSystemMessageRequest(mailID,
									receiverMailMessage);
					// Lets the refreshed 118 replies be kept and shown.
					isShowMail = true;
					// 清空消息列表
					systemMessageItems
							.removeAll(systemMessageItems);
					// 显示系统消息的进度条
					if (remaining > 0) {

						AppUtils.showProgress(activity,
								new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
									}
								}, R.string.delete_system_info);
						// 删除后，发送刷新的系统消息请求包
						SendAndReceiverDataUtils
								.instance()
								.sendSystemMessageContentRequest(
										receiverMailMessage);
						// 刷新小图标
						CacheHoder.new_message_flag.setText(""
								+ CacheHoder.systemMessageCount);
					} else {
						CacheHoder.new_message_flag
								.setVisibility(View.GONE);
						// An empty adapter shows no rows, and its constructor also switches back
						// to close-popup behaviour.
						show_message_listview
								.setAdapter(new SystemMessageAdapter(activity));
					}

					messageDialg.cancel();
				}

				// Returning false leaves the touch unconsumed, so the button's normal press
				// handling still runs.
				return false;
			}
		});
		buttonCancle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int key = event.getAction();
				if (key == MotionEvent.ACTION_DOWN) {
					AppUtils.makeFeedback(23, 0, 0);
				} else if (key == MotionEvent.ACTION_UP) {
					messageDialg.cancel();
				}
				return false;
			}
		});
	}
	
	private void showDeleteInboxDialog(final long mailID) {
	}
	
	private void showDeleteOutboxDialog(final long mailID) {
	}

	private void showCloseDialog() {
	}
	
	/**
	 * 消息中心点击监听器
	 */
	class OnMessageCenterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.message_back:
				// 发送系统消息总数， 收件箱消息总数请求
				SendAndReceiverDataUtils
						.instance()
						.sendSystemMessageCountRequest(receiverMailMessage);
				SendAndReceiverDataUtils
						.instance()
						.sendInboxMessageCountRequest(receiverMailMessage);
				if (messagePopupWindow != null) {
					messagePopupWindow.dismiss();
					// 清空消息列表
					if (systemMessageItems != null) {
						systemMessageItems
								.removeAll(systemMessageItems);
					}
				}
				break;
			}
		}
	}
	/**
	 * Turned off by a tap on the system row and turned on again whenever SystemMessageAdapter
	 * binds a row, so repeat taps do nothing while the list is loading. Each new opening also
	 * resets it.
	 */
	private static boolean isClickEffective=true;//列表点击标记,true 有效；false 无效，防止列表的内部view点击影响消息列表
	/**
	 * 消息中心列表项点击监听器
	 */
	class OnMessageCenterItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AppUtils.writeLog("MessageCenterCustom", "isClickEffective = "+isClickEffective);
			// Every tap disables the list. The reply's list, or a row that sends no request or
			// whose request was not sent, enables it again.
			show_message_listview.setEnabled(false);
			switch (position) {
			case 0:
				// 系统消息
				 if(isClickEffective){
					 isClickEffective=false;
					 // A nonzero total requests the list and waits for 118 replies. Zero shows the
					 // blank-row adapter at once, whose getView re-enables the list.
					 if (CacheHoder.systemMessageCountTotal != 0) {
					 AppUtils.showProgress(activity,
					 new DialogInterface.OnCancelListener() {
					 @Override
					 public void onCancel(DialogInterface dialog) {
					 }
					 }, R.string.loading_system_info);
					 // 发送系统消息列表请求
					 isShowMail = true;
					 isOpenMailCountListView=false;
					 SendAndReceiverDataUtils.instance()
					 .sendSystemMessageContentRequest( receiverMailMessage);
					 } else {
					SystemMailEntity systemMailEntity = new SystemMailEntity();
					systemMessageItems.add(systemMailEntity);
					show_message_listview.setAdapter(new SystemMessageAdapter(
							activity, true));
				}
				 
				 }
				
				break;
			case 1:
				// 收件箱
				AppUtils.showProgress(activity,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
							}
						}, R.string.loading_inbox_info);
				 // isShowMail lets the 128 replies be kept, and the fresh list stops earlier
				 // mailbox rows from mixing in.
				 isShowMail = true;
				 inboxMessageTitleItems = new ArrayList<String>();
				 //发送收件箱邮件列表请求
				 boolean isInboxSuccess=SendAndReceiverDataUtils.instance().sendInboxMailListRequest(
						 receiverMailMessage);
				 // False means nothing was sent, so the progress dialog is closed and the list is
				 // re-armed here.
				 if(!isInboxSuccess){
					 AppUtils.cancelProgress();
					 show_message_listview.setEnabled(true);
				 }
				break;
			case 2:
				// 发件箱
				AppUtils.showProgress(activity,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {

							}
						}, R.string.loading_outbox_info);
				 isShowMail = true;
				 // The outbox reuses the inbox row list, and its replies (126) append to it.
				 inboxMessageTitleItems = new ArrayList<String>();
				 //发送发件箱邮件列表请求
				boolean isOutboxSuccess=SendAndReceiverDataUtils.instance().sendOutboxMailListRequest(
						 receiverMailMessage);
				 if(!isOutboxSuccess){
					 AppUtils.cancelProgress();
					 show_message_listview.setEnabled(true);
				 }
				break;
			case 3:
				// Builds a message from the current user's id to a fixed recipient with
				// counter-suffixed content. Reply 100 or 101 reports the result with a toast.
				SendMessageEntity sendMessageEntity = new  SendMessageEntity();
				sendMessageEntity.setDwUserIDFrom(CacheHoder.USERINFO.szUserUID);
				
				sendMessageEntity.setDwUserIDTo("100000000000000001");
				sendMessageEntity.setSzContent("能不能成功发送！！"+(count++));
				
				
				SendAndReceiverDataUtils.instance().sendMessage(receiverMailMessage, sendMessageEntity);
				// No list replaces this screen, so the list is re-enabled at once.
				show_message_listview.setEnabled(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 收件箱/发件箱的信, 一封一行 (对方昵称、时间、内容), 像系统消息一样显示在列表里; 返回键关闭弹窗
	 */
	private void showMailList() {
		// Called after each mail reply and on the finish replies (134, 135), so the list redraws
		// per mail, and a mailbox with no mail shows an empty list. Rows cannot be tapped, and
		// back closes the popup.
		show_message_content_layout.setVisibility(View.INVISIBLE);
		show_message_listview.setVisibility(View.VISIBLE);
		show_message_listview.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, inboxMessageTitleItems));
		show_message_listview.setOnItemClickListener(null);
		show_message_listview.setEnabled(true);
		setSystemMessageListaner(new OnSystemMessageClickListener());
	}

	/**
	 * 系统消息列表控件类
	 */
	class SystemMessageAdapter extends BaseAdapter {
		private Context mContext = null;
		private boolean isNullMessage = false;
		private LayoutInflater mInflater;

		public SystemMessageAdapter(Context context) {
			mContext = context;
			mInflater =(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			setSystemMessageListaner(new OnSystemMessageClickListener());
		}

		public SystemMessageAdapter(Context context, boolean isNullMessage) {
			mContext = context;
			this.isNullMessage = isNullMessage;
			mInflater =(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			setSystemMessageListaner(new OnSystemMessageClickListener());
		}

		@Override
		public Object getItem(int position) {
			return  systemMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return systemMessageItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused. The outer fields are overwritten for each row bound,
			// so afterwards they point at the last bound row's views.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.system_message_listview, null);
			}
			system_message_title  = (TextView) convertView
					.findViewById(R.id.system_message_title);
			system_message_content = (TextView) convertView
					.findViewById(R.id.system_message_content);
			system_message_time  = (TextView) convertView
					.findViewById(R.id.system_message_time);
			system_message_icon  = (Button) convertView
					.findViewById(R.id.system_message_icon);
			
			system_message_delete  = (Button) convertView
					.findViewById(R.id.system_message_delete);
			if (isNullMessage) {
				system_message_title.setVisibility(View.GONE);
				system_message_content.setVisibility(View.GONE);
				system_message_time.setVisibility(View.GONE);
				system_message_icon.setVisibility(View.GONE);
				system_message_delete.setVisibility(View.GONE);
				// Removes the row background so the blank row shows nothing.
				convertView.setBackgroundDrawable(null);
			} else {
				// Rows are shown in reverse of arrival: with 3 items, position 0 reads index 2, so
				// the last reply is on top.
				SystemMailEntity systemMailEntity = systemMessageItems
						.get(getCount() - 1 - position);
				system_message_title
						.setText(systemMailEntity.getSzTitle());
				system_message_content
						.setText(systemMailEntity.getSzContent());
				// Seconds are turned into milliseconds. Multiplying by a long literal makes the
				// product be computed in long.
				String time = AppUtils.formatDateToString(
						"yy-MM-dd HH:mm",
						systemMailEntity.getlDate() * 1000L);
				system_message_time.setText(time);
				// icon
				if (systemMailEntity.getCbReaded() == 1) {
					system_message_icon
							.setBackgroundResource(R.drawable.pic_message_focus);
					system_message_icon.setTag(Long.valueOf(systemMailEntity
							.getDwMailID()));
				} else {
					system_message_icon
							.setBackgroundResource(R.drawable.pic_message_unfocus);
					system_message_icon.setTag(Long.valueOf(systemMailEntity
							.getDwMailID()));
				}
				// Each row gets its own delete listener holding that row's mail id.
				system_message_delete
						.setOnClickListener(new OnDeleteSystemMessageClickListener(
								systemMailEntity.getDwMailID()));
			}
			// Binding any row re-arms list clicks: isClickEffective and the list are turned back
			// on after onItemClick turned both off.
			isClickEffective=true;
			show_message_listview.setEnabled(true);
			return convertView;
		}
	}

	/**
	 * 系统消息列表返回按钮监听器
	 */
	class OnSystemMessageClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.message_back:
				isShowMail = false;
				isOpenMailCountListView=true;
				if (messagePopupWindow != null) {
					messagePopupWindow.dismiss();
					// 清空消息列表
					if (systemMessageItems != null) {
						systemMessageItems
								.removeAll(systemMessageItems);
					}
				}
				break;
			}
		}
	}

	/*
	 * 系统消息显示点击监听器
	 */
	class OnSystemMessageItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			isShowMail = false;
			Button icon = (Button) view
					.findViewById(R.id.system_message_icon);
			TextView txt = (TextView) view
					.findViewById(R.id.system_message_title);
			TextView time = (TextView) view
					.findViewById(R.id.system_message_time);
			TextView message = (TextView) view
					.findViewById(R.id.system_message_content);

			message_title = txt.getText().toString();
			message_time = time.getText().toString();
			message_content = message.getText().toString();
			SystemMailEntity systemMailEntity = systemMessageItems
					.get(systemMessageItems.size() - 1
							- position);
			systemMessageItems.removeAll(systemMessageItems);
			byte read = systemMailEntity.getCbReaded();
			showMessageContent(icon, read, message_title, message_time, message_content);
		}
	}

	/**
	 * 系统消息显示界面点击监听器
	 */
	class OnShowSystemMessageClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.message_back:
				isShowMail = true;
				SendAndReceiverDataUtils.instance()
						.sendSystemMessageContentRequest(receiverMailMessage);
				systemMessageItems.removeAll(systemMessageItems);
				break;

			}
		}
	}

	/**
	 * 系统消息删除点击监听器
	 */
	class OnDeleteSystemMessageClickListener implements View.OnClickListener {
		/**
		 * Stays 0 when built with the no-argument constructor.
		 */
		private long mailID = 0;

		public OnDeleteSystemMessageClickListener() {
		}

		public OnDeleteSystemMessageClickListener(long mailID) {
			this.mailID = mailID;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.system_message_delete:
				showDeleteSystemDialog(mailID);
				break;
			}
		}
	}

	/**
	 * Runs on the main thread. Message 1 from MyTimerTask closes the progress dialog and cancels
	 * the task.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AppUtils.cancelProgress();
				task.cancel();
				break;
			}
		}
	};

	/**
	 * Schedules a one-shot task after time milliseconds and replaces the task field, which reply
	 * 100 cancels.
	 */
	private void timeOut(long time) {
		task = new MyTimerTask();
		timer.schedule(task, time);
	}

	private MyTimerTask task;

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// The Timer runs this on its own thread, so it posts what 1 to the main-looper handler
			// instead of touching the UI.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	/**
	 * 收件箱删除监听器
	 */
	class OnDeleteInboxMessageClickListener implements View.OnClickListener {
		
		/**
		 * Stays 0 when built with the no-argument constructor.
		 */
		private long mailID = 0;

		public OnDeleteInboxMessageClickListener() {
		}

		public OnDeleteInboxMessageClickListener(long mailID) {
			this.mailID = mailID;
		}
		
		@Override
		public void onClick(View v) {
			v.getId();
		}
	}
	
	/**
	 * 发件箱删除点击监听器
	 */
	class OnDeleteOutboxMessageClickListener implements View.OnClickListener {
		/**
		 * Stays 0 when built with the no-argument constructor.
		 */
		private long mailID = 0;

		public OnDeleteOutboxMessageClickListener() {
		}

		public OnDeleteOutboxMessageClickListener(long mailID) {
			this.mailID = mailID;
		}
		
		@Override
		public void onClick(View v) {
			v.getId();
		}
	}
	
	/**
	 * Every request in this class hands over this handler, so all replies are handled here on the
	 * main thread. Messages whose obj is not a CSocketMsg are ignored. Only main command 1 is
	 * parsed, and any other main command just closes the progress dialog.
	 */
	private Handler receiverMailMessage = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message message) {
			if (message.obj != null && message.obj instanceof CSocketMsg) {

				final CSocketMsg socketMsg = (CSocketMsg) message.obj;
				AppUtils.writeLog(TAG,"MessageCenterCustom : 消息数数据data[] = "+ Utility.bytesToHexString(socketMsg.vBuffer));
				AppUtils.writeLog(TAG,"MessageCenterCustom : 主命令 = " + socketMsg.nMainCMDID
								+ " ;次命令 = " + socketMsg.nSubCMDID);
				switch (socketMsg.nMainCMDID) {
				case 1: {
					// One reply arrives per system mail. Each one closes the progress dialog, adds
					// an entity and rebuilds the adapter. The reply is parsed before the
					// isShowMail check, so a dropped reply still reads its buffer.
					if (socketMsg.nSubCMDID == 118) {// 系统消息内容
						AppUtils.cancelProgress();
						CmdMailSystemDetail mailSystemList = new CmdMailSystemDetail();
						mailSystemList.readFromByteArray(socketMsg.vBuffer, 0);

						if (!isShowMail) {
							break;
						}
						systemMessageItems.add(mailSystemList.systemMailEntity);
						// 显示系统消息列表
						show_message_content_layout.setVisibility(View.INVISIBLE);
						show_message_listview.setVisibility(View.VISIBLE);
						show_message_listview.setAdapter(new SystemMessageAdapter(activity));
						show_message_listview.setOnItemClickListener(new OnSystemMessageItemClickListener());
					} else if (socketMsg.nSubCMDID == 122) {// 系统消息数
						CmdMailSystemCount systemMailCount = new CmdMailSystemCount();
						systemMailCount.readFromByteArray(socketMsg.vBuffer, 0);
						CacheHoder.systemMessageCount = systemMailCount.lCount;
						CacheHoder.systemMessageCountTotal = systemMailCount.lCountTotal;
						// Unread counts above 100 are stored as 0. For example, lCount 150 becomes
						// 0, and the badge step below then hides the badge.
						if (CacheHoder.systemMessageCount > 100) {
							CacheHoder.systemMessageCount = 0;
						}
						AppUtils.writeLog(TAG,"系统消息总数 = "+ CacheHoder.systemMessageCountTotal);
					} else if (socketMsg.nSubCMDID == 126) {// 发件箱邮件内容
						AppUtils.cancelProgress();
						CmdOutMailMessageResponse mailMessage=new CmdOutMailMessageResponse();
						mailMessage.readFromByteArray(socketMsg.vBuffer, 0);
						if (!isShowMail) {
							break;
						}
						// Row layout: the recipient name, two spaces, the time, a newline, then
						// the text. The inbox branch uses the sender name in the same place.
						inboxMessageTitleItems.add(mailMessage.szToName + "  " + mailMessage.create_time + "\n" + mailMessage.szMessage);
						showMailList();
					} else if (socketMsg.nSubCMDID == 128) {// 收件箱邮件内容
						AppUtils.cancelProgress();
						CmdInboxMailMessageResponse mailMessage=new CmdInboxMailMessageResponse();
						mailMessage.readFromByteArray(socketMsg.vBuffer, 0);
						if (!isShowMail) {
							break;
						}
						inboxMessageTitleItems.add(mailMessage.szSendname + "  " + mailMessage.create_time + "\n" + mailMessage.szMessage);
						showMailList();
					} else if (socketMsg.nSubCMDID == 137) {// 收件箱初始化未读消息数(总数)
						CmdInboxMailListNumResponse inboxMailNum = new CmdInboxMailListNumResponse();
						inboxMailNum.readFromByteArray(socketMsg.vBuffer, 0);
						CacheHoder.inboxMessageCount = (int) inboxMailNum.dwNewCount;
						CacheHoder.inboxMessageCountTotal = (int) inboxMailNum.dwRecordCount;

						AppUtils.writeLog(TAG,"收件箱总数 = "
								+ CacheHoder.inboxMessageCountTotal);
					} else if (socketMsg.nSubCMDID == 138) {
					} else if (socketMsg.nSubCMDID == 139) {// 发件箱邮件总数
						CmdOutboxMailListNumResponse outboxMailNum = new CmdOutboxMailListNumResponse();
						outboxMailNum.readFromByteArray(socketMsg.vBuffer, 0);
						// Only the outbox total is stored here; outboxMessageCount is not set by
						// this reply.
						CacheHoder.outboxMessageCountTotal = (int) outboxMailNum.dwRecordCount;
						AppUtils.writeLog(TAG,"发件箱总数 = "
								+ CacheHoder.outboxMessageCountTotal);
					} else if (socketMsg.nSubCMDID == 140) {
					} else if (socketMsg.nSubCMDID == 134) {// 发件箱数据读取完毕
						AppUtils.cancelProgress();
						CmdOutboxMailListFinishResult outboxFinish = new CmdOutboxMailListFinishResult();
						outboxFinish.readFromByteArray(socketMsg.vBuffer, 0);
						long finishResult = outboxFinish.nNum;
						// Redraws even when no mail rows arrived, which shows an empty list.
						showMailList();
					} else if (socketMsg.nSubCMDID == 135) {// 收件箱数据读取完毕
						AppUtils.cancelProgress();
						CmdInboxMailListFinishResult inboxFinish = new CmdInboxMailListFinishResult();
						inboxFinish.readFromByteArray(socketMsg.vBuffer, 0);
						long finishResult = inboxFinish.nNum;
						showMailList();
					} else if (socketMsg.nSubCMDID == 101) {// 发送失败
						// Duration 1 is Toast.LENGTH_LONG.
						Toast.makeText(activity,
								"发送失败！", 1)
								.show();
						AppUtils.cancelProgress();
					} else if (socketMsg.nSubCMDID == 100) {// 发送成功
						// Cancels a pending timeout and then refreshes the inbox and outbox counts
						// after a successful send.
						if (task != null) {
							task.cancel();
						}
						Toast.makeText(activity,
								"发送成功！", 1)
								.show();
						SendAndReceiverDataUtils
								.instance()
								.sendInboxMessageCountRequest(
										receiverMailMessage);
						SendAndReceiverDataUtils
								.instance()
								.sendOutboxMessageCountRequest(
										receiverMailMessage);
						AppUtils.cancelProgress();
					} else if (socketMsg.nSubCMDID == 132) {// 删除邮件成功
						Toast.makeText(activity,
								"删除成功！", 1)
								.show();
					} else if (socketMsg.nSubCMDID == 101) {
						AppUtils.cancelProgress();
						Toast.makeText(activity,
								"删除失败！", 1)
								.show();
					} else if (socketMsg.nSubCMDID == 129) {
						AppUtils.cancelProgress();
					}
					// Runs after every main-command-1 reply. A cached unread count of 0 or less
					// hides the badge; otherwise the badge shows the number.
					int headRed = CacheHoder.systemMessageCount;
					if (headRed > 0) {
						CacheHoder.new_message_flag.setVisibility(View.VISIBLE);
						CacheHoder.new_message_flag.setText(headRed + "");
					} else {
						CacheHoder.new_message_flag.setVisibility(View.GONE);
					}
				}
					break;
				default:
					// Any other main command only closes the progress dialog.
					AppUtils.cancelProgress();
					break;
				}
			}
		}
	};

}

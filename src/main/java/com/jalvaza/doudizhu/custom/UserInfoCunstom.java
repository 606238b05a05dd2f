/*
 * Shows a player-info panel over the game screen for one UserEntity. The first show() inflates the
 * panel through init() and binds its TextViews; later calls only refill those views. Each show()
 * makes the panel visible, registers this object as the activity's back and resume callbacks,
 * turns the outer layout into a tap-to-hide area, and asks the server for fresh user data through
 * a Handler parked in CommonHandlers.tempHandler. When that Handler gets a TagUserInfoHead on the
 * main thread, it copies the stats into the entity, redraws the avatar and text, and sends a
 * friend-relation query whose replies reach friendHandler.
 */
package com.jalvaza.doudizhu.custom;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.serverlist.TagUserInfoHead;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.CommonHandlers;
import com.jalvaza.doudizhu.core.CNetDF;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.CallBackWithResume;
import com.jalvaza.doudizhu.service.CallBackWithReturn;
import com.jalvaza.entity.CareUserEntity;
import com.jalvaza.entity.UserEntity;

/**
 * Registered with the activity as both callback kinds on every show(). Only callBack() does
 * anything; backWithResume() is empty.
 */
public class UserInfoCunstom implements CallBackWithReturn, CallBackWithResume {

    private static final String TAG = "UserInfoCunstom";

    /**
     * Container found by R.id.player_info_layout in init(). It hosts the panel and, while the
     * panel is shown, acts as the tap-outside area that hides it.
     */
    private RelativeLayout absoluteLayout;

    /**
     * Inflated panel. null means init() has not run yet or destory() cleared it, and show() uses
     * this to choose between building and refreshing.
     */
    private View view;

    int position;

    /**
     * The TextViews are bound only in init(), so show()'s refresh branch depends on an earlier
     * init() with a non-null entity.
     */
    private TextView name;

    private TextView coin;

    private TextView leZuan;

    private TextView result;

    private TextView winRate;

    private LandlordActivity activity;

    public UserInfoCunstom(LandlordActivity activity) {

        this.activity = activity;
    }

    // 是否显示操作按钮
    private void isShowButton(UserEntity entity) {

    }

    /**
     * Does nothing for a null entity. Otherwise it fills the panel from the entity at once, then
     * updates it again when the server's answer arrives.
     */
    public void show(final UserEntity entity) {
        if (entity != null) {
            if (view == null) {
                init(entity);
            } else {

                isShowButton(entity);
                // The trimmed name is written back into the entity, so uname must be non-null
                // here.
                entity.uname = entity.uname.trim();
                name.setText(new StringBuilder().append(entity.uname).toString());
                coin.setText(new StringBuilder().append(entity.score).toString());
                leZuan.setText(new StringBuilder().append(entity.lMatchScore).toString());
                result.setText(new StringBuilder().append(entity.victory).append("胜/")
                        .append(entity.failure).append("负").toString());
                // With no games played, winRate keeps its old value. A null winRate is shown as
                // "100%". With 3 wins and 1 loss, integer division gives 300 / 4 = 75, shown as
                // "75 %"; 2 wins out of 3 gives 66.
                if (entity.victory + entity.failure != 0) {
                    entity.winRate = new StringBuilder().append(
                            100 * entity.victory
                                    / (entity.victory + entity.failure == 0 ? 1
                                    : entity.victory + entity.failure)).append(" %").toString();
                }
                winRate.setText(entity.winRate == null ? "100%" : entity.winRate);

            }
            view.setVisibility(View.VISIBLE);
            // Giving the panel its own click listener makes it clickable, so taps on the panel
            // itself are consumed and do not reach the outer layout's hide listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // After this, the activity can call callBack() to close the panel. callBack() later
            // clears only the result callback, not the resume one.
            activity.setCallBackWithResult(this);
            activity.setCallBackWithResume(this);
            // A tap anywhere else in the outer layout hides the panel and clears
            // CacheHoder.isBack.
            absoluteLayout.setClickable(true);
            absoluteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    CacheHoder.isBack = false;
                }
            });
            // The Handler is built on a worker thread but bound to the main looper of
            // LandlordActivity.CURRENTYACTIVITY, so handleMessage runs on the UI thread and may
            // touch views. It is stored in the shared slot before queryUserInfo is sent, with null
            // as its second argument.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Handler userInfoHandler = new Handler(LandlordActivity.CURRENTYACTIVITY.getMainLooper()) {
                        public void handleMessage(android.os.Message msg) {
                            // The shared slot is cleared on any message, including one that fails
                            // the checks below.
                            CommonHandlers.tempHandler = null;
                            // The view check skips the update when destory() has already dropped
                            // the panel.
                            if (view != null && msg.obj != null && msg.obj instanceof TagUserInfoHead) {
                                TagUserInfoHead tagUserInfoHead = (TagUserInfoHead) msg.obj;
                                entity.szUserUID = tagUserInfoHead.szUserID;
                                // The relation query needs both ids. Appending "" turns the target
                                // id into a String, and replies come back on friendHandler.
                                if (CacheHoder.USERINFO.szUserUID != null && entity.szUserUID != null) {
                                    CacheHoder.SEND_SOCKET.friendRelation(CacheHoder.USERINFO.szUserUID, entity.szUserUID + "", friendHandler);
                                }
                                AppUtils.writeLog(TAG, "用户ID = " + tagUserInfoHead.szUserID);
                                entity.lKindScore = tagUserInfoHead.lKindScore;
                                entity.score = tagUserInfoHead.lScore;
                                entity.victory = tagUserInfoHead.dwWinCount;
                                entity.failure = tagUserInfoHead.dwLostCount;
                                entity.runAway = tagUserInfoHead.dwFleeCount;

                                entity.face = tagUserInfoHead.wFaceID;
                                // The face index must be within 0..FACENUM-1 because it indexes
                                // CNetDF.faceID. With FACENUM 10, a value of 12 or -1 falls back
                                // to 0.
                                if (entity.face < 0 || entity.face > (CacheHoder.FACENUM - 1))
                                    entity.face = 0;
                                // When DIS_SCREEN is false the avatar is scaled to 90x90,
                                // otherwise to 50x50. The same choice is made in init().
                                if (!CacheHoder.DIS_SCREEN) {
                                    // For the logged-in user, matched by uid or by name, the
                                    // stored WEI_BO_USER_FACE drawable is used instead of a face
                                    // resource, but only when isWeiBo is set and the user's own
                                    // face is 0 or 1.
                                    if ((entity.uid == CacheHoder.USERINFO.uid || entity.uname.equals(CacheHoder.USERINFO.uname)) && CacheHoder.isWeiBo && CacheHoder.USERINFO.face <= 1 && null != CacheHoder.WEI_BO_USER_FACE) {
                                        ImageView userHead = (ImageView) view.findViewById(R.id.userinfo_head);
                                        userHead.setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 90, 90));
                                    } else {
                                        if (view != null) {
                                            ImageView userHead = (ImageView) view.findViewById(R.id.userinfo_head);
                                            if (userHead != null) {
                                                userHead.setBackgroundDrawable(AppUtils.zoomDrawable(BitmapFactory.decodeResource(activity.getResources(), CNetDF.faceID[entity.face]), 90, 90));
                                            }
                                        }
                                    }
                                } else {
                                    if ((entity.uid == CacheHoder.USERINFO.uid || entity.uname.equals(CacheHoder.USERINFO.uname)) && CacheHoder.isWeiBo && CacheHoder.USERINFO.face <= 1 && null != CacheHoder.WEI_BO_USER_FACE)
                                        ((ImageView) view.findViewById(R.id.userinfo_head)).setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 50, 50));
                                    else
                                        ((ImageView) view.findViewById(R.id.userinfo_head)).setBackgroundDrawable(AppUtils.zoomDrawable(BitmapFactory.decodeResource(activity.getResources(), CNetDF.faceID[entity.face]), 50, 50));
                                }
                                // Name and match score are shown from the server record. Unlike
                                // the counts and score, they are not copied back into the entity.
                                tagUserInfoHead.szNickName = tagUserInfoHead.szNickName.trim();
                                name.setText(new StringBuilder().append(tagUserInfoHead.szNickName).toString());
                                coin.setText(new StringBuilder().append(tagUserInfoHead.lScore).toString());
                                leZuan.setText(new StringBuilder().append(tagUserInfoHead.nMatchScore).toString());
                                result.setText(new StringBuilder().append(tagUserInfoHead.dwWinCount).append("胜/")
                                        .append(tagUserInfoHead.dwLostCount).append("负").toString());
                                // The rate is recomputed from the counts just copied into the
                                // entity, so it matches the new win/loss text.
                                if (entity.victory + entity.failure != 0) {
                                    entity.winRate = new StringBuilder().append(
                                            100 * entity.victory
                                                    / (entity.victory + entity.failure == 0 ? 1
                                                    : entity.victory + entity.failure)).append(" %").toString();
                                }
                                winRate.setText(entity.winRate == null ? "100%" : entity.winRate);
                            }
                        }
                    };
                    CommonHandlers.tempHandler = userInfoHandler;
                    CacheHoder.SEND_SOCKET.queryUserInfo(entity.uid, null);
                }
            }).start();
            AppUtils.writeLog(TAG, "CacheHoder.SHOW_LBS.get() = " + CacheHoder.SHOW_LBS.get());
        }
    }

    /**
     * Builds the panel for show(). It inflates the layout without a parent, draws the avatar,
     * binds and fills the TextViews, and adds the panel to the container hidden. show() makes it
     * visible right afterwards.
     */
    public void init(UserEntity entity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        absoluteLayout = (RelativeLayout) activity.findViewById(R.id.player_info_layout);
        this.hide();
        view = inflater.inflate(R.layout.userinfo_new, null);
        if (entity != null) {

            // Same clamp as in the server reply path, because faceID is indexed below.
            if (entity.face < 0 || entity.face > CacheHoder.FACENUM - 1)
                entity.face = 0;
            if (!CacheHoder.DIS_SCREEN) {
                if ((entity.uid == CacheHoder.USERINFO.uid || entity.uname.equals(CacheHoder.USERINFO.uname)) && CacheHoder.isWeiBo && CacheHoder.USERINFO.face <= 1 && null != CacheHoder.WEI_BO_USER_FACE)
                    ((ImageView) view.findViewById(R.id.userinfo_head)).setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 90, 90));
                else
                    ((ImageView) view.findViewById(R.id.userinfo_head)).setBackgroundDrawable(AppUtils.zoomDrawable(BitmapFactory.decodeResource(activity.getResources(), CNetDF.faceID[entity.face]), 90, 90));
            } else {
                if ((entity.uid == CacheHoder.USERINFO.uid || entity.uname.equals(CacheHoder.USERINFO.uname)) && CacheHoder.isWeiBo && CacheHoder.USERINFO.face <= 1 && null != CacheHoder.WEI_BO_USER_FACE)
                    ((ImageView) view.findViewById(R.id.userinfo_head)).setBackgroundDrawable(AppUtils.zoomDrawable(AppUtils.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE), 50, 50));
                else
                    ((ImageView) view.findViewById(R.id.userinfo_head)).setBackgroundDrawable(AppUtils.zoomDrawable(BitmapFactory.decodeResource(activity.getResources(), CNetDF.faceID[entity.face]), 50, 50));
            }
            int usertype = entity.usertype;
            isShowButton(entity);
            AppUtils.writeLog(TAG, "entity.lKindScore" + entity.lKindScore);
            // Each TextView is kept in a field here so that later show() calls and the server
            // reply can update it without another lookup.
            name = (TextView) view.findViewById(R.id.userinfo_name);
            entity.uname = entity.uname.trim();
            name.setText(new StringBuilder().append(entity.uname).toString());
            coin = (TextView) view.findViewById(R.id.userinfo_score);
            coin.setText(new StringBuilder().append(entity.score).toString());
            leZuan = (TextView) view.findViewById(R.id.userinfo_lezuan);
            leZuan.setText(new StringBuilder().append(entity.lMatchScore).toString());
            result = (TextView) view.findViewById(R.id.userinfo_result);
            result.setText(new StringBuilder().append(entity.victory).append("胜/")
                    .append(entity.failure).append("负").toString());
            if (entity.victory + entity.failure != 0) {
                entity.winRate = new StringBuilder().append(
                        100 * entity.victory
                                / (entity.victory + entity.failure == 0 ? 1
                                : entity.victory + entity.failure)).append(" %").toString();
            }
            winRate = (TextView) view.findViewById(R.id.userinfo_win_percent);
            winRate.setText(entity.winRate == null ? "100%" : entity.winRate);
        }
        AppUtils.writeLog(TAG, "view = " + view);
        absoluteLayout.addView(view);
        // The panel is added hidden, so building it alone never shows it.
        view.setVisibility(View.INVISIBLE);
    }

    private void showMessagePopuWindow() {

    }

    /**
     * Always runs on the UI thread and acts only when a panel exists. The hiding and unwiring are
     * done by callBack().
     */
    public void hide() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (view != null) {
                    callBack();
                }
            }
        });
    }

    /**
     * When this runs on the UI thread, the nested runOnUiThread inside hide() executes
     * immediately. So the panel is hidden and unwired before it is removed from the activity's
     * child layout. Clearing view makes the next show() inflate a new panel.
     */
    public void destory() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                hide();
                if (view != null) {
                    activity.getChildLayout().removeView(view);
                }
                view = null;
            }
        });
    }

    @Override
    public void backWithResume() {
    }

    /**
     * Receives friend-relation replies on the main thread and dispatches on the CSocketMsg's main
     * and sub command ids. Main id 2 groups the friend commands. Ids 100 and 108 are only logged,
     * as the add and delete successes, while 101 and 109 show a retry toast to the user.
     */
    Handler friendHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof CSocketMsg) {
                CSocketMsg socketMsg = (CSocketMsg) msg.obj;
                AppUtils.writeLog(TAG, "msg.obj  is CSocketMsg ### socketMsg.nMainCMDID is " + socketMsg.nMainCMDID + "   socketMsg.nSubCMDID is " + socketMsg.nSubCMDID);
                switch (socketMsg.nMainCMDID) {
                    // 好友相关命令
                    case 2: {
                        switch (socketMsg.nSubCMDID) {
                            case 108: {
                                AppUtils.writeLog("mxt", "SUB_GP_DEL_FRIEND_SUCCESS");
                                if (CacheHoder.careList != null && CacheHoder.careList.size() > 0) {
                                    for (int i = 0; i < CacheHoder.careList.size(); i++) {
                                    }
                                }
                                break;
                            }
                            case 100: {
                                AppUtils.writeLog("mxt", "SUB_GP_ADD_FRIEND_SUCCESS");
                                CareUserEntity care = new CareUserEntity();//关注目标
                                care.mineuser = CacheHoder.USERINFO.szUserUID + "";
                                care.careorfans = 0;
                                break;
                            }
                            case 101:
                                AppUtils.showToast(activity, "关注失败,请稍后重试", null, null);
                                break;
                            case 109: {
                                AppUtils.showToast(activity, "取消关注失败,请稍后重试", null, null);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    };

    @Override
    public boolean callBack() {
        boolean handler = false;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
            absoluteLayout.setOnClickListener(null);
            absoluteLayout.setClickable(false);
            activity.setCallBackWithResult(null);
            handler = true;
        }
        return handler;
    }

    public void updateLocation(UserEntity entity) {
    }
}

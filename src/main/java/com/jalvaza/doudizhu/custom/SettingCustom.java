/*
 * A settings popup for sound, mute and vibration. It shows a single dialog layout in a PopupWindow
 * and keeps its checkbox and volume icons in step with the flags and volumes held in CacheHoder.
 * The class is used as one shared instance. init(service) inflates the layout, draws the current
 * state and wires the click and slider listeners. show() and hide() open and close the popup, and
 * destory() drops both the popup and the instance. Every listener writes its change straight into
 * CacheHoder and starts or stops background music through AppUtils, so a setting takes effect when
 * it is clicked rather than when the dialog is confirmed.
 */
package com.jalvaza.doudizhu.custom;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.RoomService;

/**
 * 设置
 *
 */

public class SettingCustom {

    // 设置界面
    private static PopupWindow settingPopupWindow;

    // 根view
    private View view;

    // 设置界面菜单
    public ImageView muteButton;//静音

    public Sliderctrl backgroundMusicChange;//背景音乐修改
    public SliderctrlSound effectMusicChange;//效果音修改

    public ImageView vibrationButton;//振动图标按钮
    public ImageView backgroundSoundButton;//背景音效图标按钮
    public ImageView effectSoundButton;//效果音效图标按钮

    public Button ok;// 确认

    // 显示窗口的位置
    private int gravity = 0;
    /**
     * X and Y are the offsets passed to showAtLocation. Nothing in this class changes them from 0,
     * so the popup sits exactly where gravity puts it.
     */
    private int X = 0;
    private int Y = 0;

    /**
     * This is the single shared instance. Because it is static, it outlives any one activity until
     * destory() clears it.
     */
    private static SettingCustom settingView;

    private SettingCustom() {
    }

    /**
     * Creates the instance lazily. A fresh instance has no view, so init(service) must run before
     * show() can be called.
     */
    public static SettingCustom getInstance() {

        if (settingView == null) {
            settingView = new SettingCustom();
        }

        return settingView;
    }

    /**
     * Builds the PopupWindow on the first call only, using the view inflated by init. Later calls
     * reuse that window even if init ran again. It is created focusable with wrap-content size and
     * anchored to the first child of the current activity's child layout.
     */
    public void show() {
        LandlordActivity activity = LandlordActivity.CURRENTYACTIVITY;
        if (settingPopupWindow == null) {
            settingPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        view.setVisibility(View.VISIBLE);
        // Gives the popup a background drawable again on every show. A PopupWindow needs a
        // background for touches outside it to dismiss it.
        settingPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        settingPopupWindow.showAtLocation(activity.getChildLayout().getChildAt(0), gravity, X, Y);
    }

    public void hide() {

        if (settingPopupWindow != null) {
            settingPopupWindow.dismiss();
        }

    }

    /**
     * Clears both statics, so the next getInstance() returns a new object. That object needs init
     * again and builds a new window on its next show().
     */
    public void destory() {
        hide();
        settingPopupWindow = null;
        settingView = null;
    }

    RoomService roomService;

    /**
     *
     * 初始化界面
     *
     *
     */
    public void init(RoomService service) {
        roomService = service;
        LandlordActivity activity = LandlordActivity.CURRENTYACTIVITY;

        // Inflates a new view tree on every init. Every view lookup below, and the listeners, bind
        // to this tree.
        view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog_layout, null, true);

        backgroundMusicChange = (Sliderctrl) view.findViewById(R.id.backgroundMusicChange);
        effectMusicChange = (SliderctrlSound) view.findViewById(R.id.soundEffectChange);

        vibrationButton = (ImageView) view.findViewById(R.id.vibrationBtn);
        // Sets each icon to match the state stored in CacheHoder, so reopening the dialog shows
        // the saved settings.
        if (CacheHoder.VIBRATION.get()) {
            vibrationButton.setBackgroundResource(R.drawable.checkbox_img_on);
        } else {
            vibrationButton.setBackgroundResource(R.drawable.checkbox_img_off);
        }
        muteButton = (ImageView) view.findViewById(R.id.mute);
        // While mute is on, both sound flags are forced off here. As a result, the two checks
        // below always pick the "off" icons and leave the sliders as they are.
        if (CacheHoder.MUTE.get()) {
            muteButton.setBackgroundResource(R.drawable.checkbox_img_on);
            CacheHoder.BACKGROUNDSOUND = false;
            CacheHoder.EFFECTSOUND.set(false);

        } else {
            muteButton.setBackgroundResource(R.drawable.checkbox_img_off);
        }

        backgroundSoundButton = (ImageView) view.findViewById(R.id.backgroundMusicBtn);
        effectSoundButton = (ImageView) view.findViewById(R.id.soundEffectBtn);
        AppUtils.writeLog("lxf", "settingCustom(CacheHoder.EFFECTSOUND.get())=" + (CacheHoder.EFFECTSOUND.get()));
        // A slider is moved to its stored volume only when that sound is enabled. A disabled sound
        // keeps whatever position the layout gives its slider.
        if (CacheHoder.BACKGROUNDSOUND) {
            backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg);
            backgroundMusicChange.setValumeSits(CacheHoder.BG_VOLUME);
        } else {
            backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
        }
        if (CacheHoder.EFFECTSOUND.get()) {
            effectSoundButton.setBackgroundResource(R.drawable.volume_bg);
            effectMusicChange.setValumeSits(CacheHoder.EFFECT_VOLUME);
        } else {
            effectSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
        }

        ok = (Button) view.findViewById(R.id.ok);

        // Centre gravity with zero offsets puts the dialog in the middle of the anchor's window.
        gravity = Gravity.CENTER;

        // This must run after every findViewById above, because the listeners reference those
        // fields directly.
        settingListeners();

    }

    private void settingListeners() {
        // 拦截点击，避免穿透到弹窗下方
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Flips the stored vibration flag and swaps the icon to match. Switching vibration on also
        // vibrates once at that moment as a preview.
        vibrationButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CacheHoder.VIBRATION.get()) {
                    vibrationButton.setBackgroundResource(R.drawable.checkbox_img_off);
                    CacheHoder.VIBRATION.set(false);
                } else {
                    vibrationButton.setBackgroundResource(R.drawable.checkbox_img_on);
                    CacheHoder.VIBRATION.set(true);
                    AppUtils.vibrator();
                }
                AppUtils.makeFeedback(23, 0, 0);
            }
        });

        // Mute is a master switch. Turning it on silences both channels and zeroes both sliders.
        // Turning it off brings back only the channels whose stored volume is above zero.
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.makeFeedback(23, 0, 0);
                if (CacheHoder.MUTE.get()) {
                    muteButton.setBackgroundResource(R.drawable.checkbox_img_off);
                    CacheHoder.MUTE.set(false);

                    // With BG_VOLUME at 0, unmuting leaves background music off and its icon
                    // showing "off".
                    if (CacheHoder.BG_VOLUME > 0) {
                        backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg);
                        backgroundMusicChange.setValumeSits(CacheHoder.BG_VOLUME);
                        CacheHoder.BACKGROUNDSOUND = true;

                        // Chooses the music track from the activity's current back service: 0 when
                        // it is a GameService, otherwise 1. The choice is recorded in BG_MUSIC_ID.
                        // The same choice is repeated in the background toggle and slider
                        // listeners.
                        if (LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof GameService) {
                            AppUtils.playBgMusic(true, 0);
                            CacheHoder.BG_MUSIC_ID = 0;
                        } else {
                            AppUtils.playBgMusic(true, 1);
                            CacheHoder.BG_MUSIC_ID = 1;
                        }
                    }

                    if (CacheHoder.EFFECT_VOLUME > 0) {
                        effectSoundButton.setBackgroundResource(R.drawable.volume_bg);
                        effectMusicChange.setValumeSits(CacheHoder.EFFECT_VOLUME);
                        CacheHoder.EFFECTSOUND.set(true);
                    }

                } else {
                    // This branch moves the sliders to 0 on screen but writes no stored volume
                    // itself, so a later unmute can restore the earlier levels.
                    muteButton.setBackgroundResource(R.drawable.checkbox_img_on);
                    CacheHoder.MUTE.set(true);

                    backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
                    AppUtils.playBgMusic(false, 0);
                    backgroundMusicChange.setValumeSits(0f);
                    CacheHoder.BACKGROUNDSOUND = false;

                    effectSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
                    effectMusicChange.setValumeSits(0f);
                    CacheHoder.EFFECTSOUND.set(false);
                }
            }
        });

        backgroundSoundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.makeFeedback(23, 0, 0);
                // While mute is on, the per-channel toggles do nothing beyond the click feedback.
                // Mute has to be cleared first.
                if (CacheHoder.MUTE.get()) {
                    return;
                }
                if (CacheHoder.BACKGROUNDSOUND) {
                    backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
                    AppUtils.playBgMusic(false, 0);
                    backgroundMusicChange.setValumeSits(0f);
                    CacheHoder.BACKGROUNDSOUND = false;
                } else {
                    // Enabling background music needs a non-zero stored volume. At 0 the click
                    // leaves everything as it was.
                    if (CacheHoder.BG_VOLUME != 0) {
                        backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg);

                        backgroundMusicChange.setValumeSits(CacheHoder.BG_VOLUME);
                        CacheHoder.BACKGROUNDSOUND = true;

                        if (LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof GameService) {
                            AppUtils.playBgMusic(true, 0);
                            CacheHoder.BG_MUSIC_ID = 0;
                        } else {
                            AppUtils.playBgMusic(true, 1);
                            CacheHoder.BG_MUSIC_ID = 1;
                        }
                    }
                }
            }
        });
        effectSoundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.makeFeedback(23, 0, 0);
                if (CacheHoder.MUTE.get()) {
                    return;
                }
                if (CacheHoder.EFFECTSOUND.get()) {
                    effectSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
                    effectMusicChange.setValumeSits(0f);
                    CacheHoder.EFFECTSOUND.set(false);
                } else {
                    // Effect sound follows the same rule as background music: it switches on only
                    // when EFFECT_VOLUME is non-zero. No playback call is needed here.
                    if (CacheHoder.EFFECT_VOLUME != 0) {
                        effectSoundButton.setBackgroundResource(R.drawable.volume_bg);

                        effectMusicChange.setValumeSits(CacheHoder.EFFECT_VOLUME);
                        CacheHoder.EFFECTSOUND.set(true);
                    }
                }
            }
        });

        // Saves every slider movement as the background volume. Any positive value calls
        // playBgMusic(true, ...) on each change and marks the channel on. A value of zero or below
        // stops the music and marks it off. This listener does not check MUTE.
        backgroundMusicChange.setOnChangeListenner(new Sliderctrl.onChangeListenner() {
            @Override
            public void changeListenner(float valume) {
                CacheHoder.BG_VOLUME = valume;
                if (valume <= 0) {
                    AppUtils.playBgMusic(false, 0);
                    backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
                    CacheHoder.BACKGROUNDSOUND = false;
                } else {

                    if (LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof GameService) {
                        AppUtils.playBgMusic(true, 0);
                        CacheHoder.BG_MUSIC_ID = 0;
                    } else {
                        AppUtils.playBgMusic(true, 1);
                        CacheHoder.BG_MUSIC_ID = 1;
                    }
                    backgroundSoundButton.setBackgroundResource(R.drawable.volume_bg);
                    CacheHoder.BACKGROUNDSOUND = true;
                }
            }
        });

        // Saves every movement of the effect slider. The flag and icon change only when the value
        // crosses zero. For example, moving from 0.4 to 0.6 keeps EFFECTSOUND true and leaves the
        // icon alone, while moving to 0 clears it.
        effectMusicChange.setOnChangeListenner(new SliderctrlSound.onChangeListenner() {
            @Override
            public void changeListenner(float valume) {
                CacheHoder.EFFECT_VOLUME = valume;

                if (CacheHoder.LOG_SWITCH) {
                    Log.d(CacheHoder.LEQIGAMEHALLLOGIN, "=======effectMusicChange:" + valume + "========");
                }

                if (valume <= 0) {
                    if (CacheHoder.EFFECTSOUND.get()) {
                        effectSoundButton.setBackgroundResource(R.drawable.volume_bg_un);
                        CacheHoder.EFFECTSOUND.set(false);
                    }
                } else {

                    if (!CacheHoder.EFFECTSOUND.get()) {
                        effectSoundButton.setBackgroundResource(R.drawable.volume_bg);
                        CacheHoder.EFFECTSOUND.set(true);
                    }
                }
            }
        });

        // Closes the popup without saving anything else. All settings were already stored as they
        // changed.
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
                AppUtils.makeFeedback(23, 0, 0);
            }

        });

    }

    public static void updateLocationImg() {
    }
}

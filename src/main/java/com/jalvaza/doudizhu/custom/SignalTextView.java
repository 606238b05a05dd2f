/*
 * A countdown widget. It draws a clock image, a cycling three-frame signal animation and the
 * number of seconds left. showTime starts a java.util.Timer that posts message 1 to the handler
 * once per second. The handler counts sec down, gives feedback in the last five seconds, and at
 * zero stops the timer and calls the listeners. onDraw only paints the current state and
 * reschedules itself, so new text appears on the next frame.
 */
package com.jalvaza.doudizhu.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class SignalTextView extends TextView {

    private Paint paint;
    private String text;
    private boolean isStartRun = true;
    /**
     * bmp and signalId must have the same length, because init indexes signalId by bmp.length.
     * Index 0 is the clock, and indexes 1 to 3 are the animation frames.
     */
    private Bitmap[] bmp = new Bitmap[4];
    private int[] signalId = {R.drawable.clock, R.drawable.x_1, R.drawable.x_2, R.drawable.x_3};

    private int step;// 记录是第几个图片
    private Timer time;
    private TimerTask timeTask;
    private Context context;
    private TimeOverListener timeOverListener;
    private TimeHideListener timeHideListener;
    /**
     * Seconds left. It starts at 30 but is overwritten by showTime before each countdown.
     */
    private int sec = 30;
    /**
     * Cleared by hideTime, so a tick that was already queued cannot fire timeOver after the
     * countdown has been hidden on purpose.
     */
    private AtomicBoolean needCallBack = new AtomicBoolean(true);

    public interface TimeOverListener {
        public void timeOver();
    }

    public interface TimeHideListener {
        public void hideTime();
    }

    /**
     * Counts down on the thread that created the view, because the Timer thread only sends
     * messages here. sec and text are therefore changed only on this thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    sec--;

                    // Feedback plays for each value from 5 down to 0. A 30-second countdown
                    // therefore gives six feedback ticks.
                    if (sec <= 5 && sec >= 0) {
                        AppUtils.makeFeedback(17, 0, 0);
                        // At zero the timer is cancelled first so no further tick can push sec
                        // below zero. timeOver runs, and the view is hidden, only when
                        // needCallBack is still set. The hide listener is called in either case.
                        if (sec == 0) {
                            SignalTextView.this.destory();
                            if (needCallBack.get() && timeOverListener != null) {
                                timeOverListener.timeOver();
                                SignalTextView.this.setVisibility(INVISIBLE);
                            }
                            if (timeHideListener != null) {
                                timeHideListener.hideTime();
                            }
                        }
                    }
                    text = "" + sec;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public SignalTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SignalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SignalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Reloads the bitmaps and creates a new Timer and TimerTask. A cancelled java.util.Timer
     * cannot schedule again and a TimerTask cannot be scheduled twice, so every countdown needs
     * fresh ones.
     */
    public void init() {

        paint = getPaint();
        paint.setColor(Color.WHITE);
        text = " ";
        for (int i = 0; i < bmp.length; i++) {
            bmp[i] = BitmapFactory.decodeResource(getResources(), signalId[i]);
        }

        time = new Timer();
        timeTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };

    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Draws the clock at a fixed position. When running, step is increased before drawing, so
        // the frames go 1, 2, 3. After frame 3, step goes back to 0, so the next draw increases it
        // to 1 again. Frame 0 is never drawn as a signal.
        canvas.drawBitmap(bmp[0], 00.0f, 12f, paint);
        if (isStartRun) {
            step++;// 增加步数
            // 画入正在加载的所有点
            canvas.drawBitmap(bmp[step], bmp[0].getWidth() - 10, 00f, paint);
            if (step == bmp.length - 1)// 当画到步骤数为最后一个bitmap时
                step = 0;
        }

        canvas.drawText(text, 10f, 40f, paint);
        // Requests another frame half a second after every draw, without holding the UI thread,
        // so the signal steps on and new text from the handler shows with no explicit invalidate.
        postInvalidateDelayed(500);

    }

    public void setTimeOverListener(TimeOverListener timeOverListener) {
        this.timeOverListener = timeOverListener;
    }

    public void setTimeHideListener(TimeHideListener timeHideListener) {
        this.timeHideListener = timeHideListener;
    }

    private void destory() {
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }
    }

    /**
     * Restarts the countdown from the given number of seconds. The work is posted to the UI thread
     * so that sec, the timer swap and visibility all change there.
     */
    public void showTime(final Activity activity, final int seconds) {
        needCallBack.set(true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sec = seconds;

                // Old tasks are cancelled before init replaces them. Otherwise the old timer would
                // keep sending ticks and the count would fall twice as fast.
                if (time != null) {
                    time.cancel();
                }

                if (timeTask != null) {
                    timeTask.cancel();
                }

                SignalTextView.this.init();
                SignalTextView.this.setVisibility(VISIBLE);
                // With zero delay, the first tick runs at once. For showTime(activity, 30), the
                // text first shows 29, and zero is reached about 29 seconds later.
                time.schedule(timeTask, 0, 1000);

            }
        });
    }

    /**
     * Stops the countdown at once and calls the hide listener right away. Only the visibility
     * change is posted to the UI thread.
     */
    public void hideTime(Activity activity) {
        needCallBack.set(false);
        if (timeHideListener != null) {
            timeHideListener.hideTime();
        }
        destory();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignalTextView.this.setVisibility(INVISIBLE);
            }
        });
    }

}

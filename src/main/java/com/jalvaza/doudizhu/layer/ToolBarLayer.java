/*
 * Runs the game screen's toolbar. init builds the base-score and multiplier labels and a hidden
 * cancel-robot sprite. Each button dims when pressed; on release it restores full alpha and posts
 * a message with what 0, 1 or 2 to the game service's toolBarHandler. setBackPoker and
 * hidePokerShow show and remove the three bottom cards. Scene-graph changes go through
 * Director.runOnGLThread, and add and remove post their own task, so a call made inside another GL
 * task takes effect on a later pass.
 */
package com.jalvaza.doudizhu.layer;

import android.os.Message;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.custom.OptionCustom;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.Poker;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;

public class ToolBarLayer extends Layer {
    /**
     * Holds the last three cards given to setBackPoker. hidePokerShow removes them from the layer
     * but leaves these entries set.
     */
    public Poker[] smallPoker = new Poker[3];// 底牌
    public Sprite ToolBarBgSrt;// 工具条背景图片
    public Button chatBtn;// 聊天按钮
    public Button settingsBtn;// 设置按钮
    public Button operateBtn;// 操作按钮
    /**
     * Null until init's GL task has run; showCancelRobot uses it directly, so it must not be
     * called before then.
     */
    public Sprite cancelRobot = null;// 取消托管按钮

    /**
     * GameEndLayer.showResult reads the text of this label and of multipleLabel for the result
     * panel.
     */
    public Label backScoreLabel;// 底分
    public Label multipleLabel;// 倍数

    // 目标选择器
    TargetSelector m_ts;
    public Button robotBtn;
    public Sprite scrollBg;// 滚动字幕背景
    public Layer scrollLayer;// 字幕图层，移动
    public Label scrollLabel;// 游戏助手

    /**
     * 初始化各个控件
     * 
     */
    public void init() {

        Director.getInstance().runOnGLThread(new Runnable() {

            @Override
            public void run() {
                backScoreLabel = Label.make("3", 20, 1);
                backScoreLabel.autoRelease();
                backScoreLabel.setRelativeAnchorPoint(true);
                backScoreLabel.setAnchor(0, 0.5f);
                backScoreLabel.setColor(WYColor3B.make(0, 82, 68));
                backScoreLabel.setPosition(CacheHoder.WYSIZE.width / 2 + 67, CacheHoder.WYSIZE.height - 119);
                add(backScoreLabel);
                multipleLabel = Label.make("20", 20, 1);
                multipleLabel.autoRelease();
                multipleLabel.setRelativeAnchorPoint(true);
                multipleLabel.setAnchor(0, 0.5f);
                multipleLabel.setColor(WYColor3B.make(0, 82, 68));
                multipleLabel.setPosition(CacheHoder.WYSIZE.width / 2 - 36, CacheHoder.WYSIZE.height - 119);
                add(multipleLabel);

                cancelRobot = Sprite.make(Textures.cancelRobot);
                cancelRobot.autoRelease();
                cancelRobot.setRelativeAnchorPoint(true);
                cancelRobot.setAnchor(0, 1f);
                // With a top-left anchor, subtracting half the width centres the sprite
                // horizontally; its top edge sits at 70 plus half its height.
                cancelRobot.setPosition(CacheHoder.WYSIZE.width / 2 - (cancelRobot.getWidth() / 2), 70 + (cancelRobot.getHeight() / 2));
                add(cancelRobot);
                // Starts hidden; showCancelRobot toggles it.
                cancelRobot.setVisible(false);
            }
        });
    }

    /**
     * 显示或隐藏取消托管按钮
     */
    public void showCancelRobot(boolean show) {
        if (show) {
            cancelRobot.setVisible(true);
        } else {
            cancelRobot.setVisible(false);
        }
    }

    public void doScroll(float delta) {
    }

    /**
     * 聊天按钮按下事件
     */
    public void chatBtnDown() {
        // Pressing dims the button to alpha 100 out of 255, and the matching Up handler restores
        // 255. chatBtn must be set before this fires.
        chatBtn.setAlpha(100);

        AppUtils.makeFeedback(23, 0, 0);
    }

    /**
     * 聊天按钮弹起事件
     */
    public void chatBtnUp() {
        chatBtn.setAlpha(255);
        // The what code tells the handler which button was released: 0 for chat, 1 for settings, 2
        // for operate.
        Message msg = new Message();
        msg.what = 0;
        LandlordActivity.CURRENTYACTIVITY.getGameScene().gameService.toolBarHandler.sendMessage(msg);
    }

    /**
     * 设置按钮按下事件
     */
    public void settingsBtnDown() {
        settingsBtn.setAlpha(100);
        AppUtils.makeFeedback(23, 0, 0);
    }

    /**
     * 设置按钮弹起事件
     */
    public void settingsBtnUp() {
        settingsBtn.setAlpha(255);

        Message msg = new Message();
        msg.what = 1;
        LandlordActivity.CURRENTYACTIVITY.getGameScene().gameService.toolBarHandler.sendMessage(msg);
    }

    /**
     * 操作按钮按下事件
     */
    public void operateBtnDown() {
        operateBtn.setAlpha(100);
        AppUtils.makeFeedback(23, 0, 0);
    }

    /**
     * 操作按钮弹起事件
     */
    public void operateBtnUp() {
        operateBtn.setAlpha(255);
        Message msg = new Message();
        msg.what = 2;
        LandlordActivity.CURRENTYACTIVITY.getGameScene().gameService.toolBarHandler.sendMessage(msg);
        // Unlike the other Up handlers, this one also shows the option dialog directly, right
        // after posting its message.
        OptionCustom.getInstance().show();
    }

    /**
     * 显示底牌
     */
    public void setBackPoker(final List<Poker> pokers) {
        // pokers must hold at least three cards, and ToolBarBgSrt must be set. The cards sit 35
        // units apart around screen centre, at half the background's height below the top of the
        // screen.
        Director.getInstance().runOnGLThread(new Runnable() {

            @Override
            public void run() {
                smallPoker[0] = pokers.get(0);
                smallPoker[1] = pokers.get(1);
                smallPoker[2] = pokers.get(2);

                smallPoker[0].setPosition(CacheHoder.WYSIZE.width / 2 - 35, CacheHoder.WYSIZE.height - ToolBarBgSrt.getHeight() / 2);
                smallPoker[1].setPosition(CacheHoder.WYSIZE.width / 2, CacheHoder.WYSIZE.height - ToolBarBgSrt.getHeight() / 2);
                smallPoker[2].setPosition(CacheHoder.WYSIZE.width / 2 + 35, CacheHoder.WYSIZE.height - ToolBarBgSrt.getHeight() / 2);

                add(smallPoker[0]);
                add(smallPoker[1]);
                add(smallPoker[2]);

            }
        });

    }

    /**
     * 隐藏底牌
     */
    public void hidePokerShow() {
        Director.getInstance().runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // Null entries are skipped, so calling this before any setBackPoker removes
                // nothing.
                for (int i = 0; i < smallPoker.length; i++) {
                    if (smallPoker[i] != null) {
                        remove(smallPoker[i]);
                    }
                }
            }
        });

    }

    /**
     * 添加节点
     */
    public void add(final Node node) {
        // Posts a task even when already on the GL thread, so the node is added one task after the
        // caller's own code.
        Director.getInstance().runOnGLThread(new Runnable() {

            @Override
            public void run() {
                addChild(node);
            }
        });
    }

    public void clear() {
        Director.getInstance().runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // Removes every child (labels, cancelRobot and cards included), while the fields
                // keep their references.
                ToolBarLayer.this.removeAllChildren(true);
            }
        });
    }

    /**
     * 删除节点
     */
    public void remove(final Node node) {
        Director.getInstance().runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // Deferred the same way as add, so a remove queued after an add of the same node
                // runs after that add.
                removeChild(node, true);
            }
        });
    }

}

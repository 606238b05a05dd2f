/*
 * Builds the end-of-round score panel. showResult queues one task on the GL thread, and that task
 * does four things. It works out which side won from the local player's score. It adds a
 * background, plus the base score and multiplier copied from the toolbar labels. It adds a
 * side-win badge and three name rows with win/lose marks, with signed scores drawn by drawNumber.
 * Last, it adds a touchable close sprite. When the spring flag is set, showSpring plays a frame
 * animation on top. Each showResult only adds children and never removes them, so clear is what
 * empties the layer between rounds.
 */
package com.jalvaza.doudizhu.layer;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;

import java.util.HashMap;

/**
 * 游戏结束层（显示得分）
 * 
 */
public class GameEndLayer extends Layer {

    /**
     * Filled by showResult with one label per seat, indexed the same way as userName and the
     * userScore keys 0 to 2.
     */
    public Label[] userNameLabel = new Label[3];

    /**
     * Null until the first showResult task has run on the GL thread; clear removes the sprite from
     * the layer but does not reset this field.
     */
    public Sprite closeSprite = null;

    /**
     * userScore must hold keys 0, 1 and 2, and userName must hold at least three names. The layout
     * runs later on the GL thread, so the layer has no new children when this method returns.
     */
    public void showResult(final boolean spring, final HashMap<Integer, Integer> userScore, final String[] userName) {
        Director.getInstance().runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // whoWin is 1 for a landlord-side win and 0 for a farmer-side win, judged from the
                // local seat. If the local seat equals CacheHoder.FRISTORDER (the seat the branch
                // comments treat as landlord), a positive score gives 1 and a negative one gives
                // 0; for any other seat the two results swap. It stays -1 when the local order is
                // outside 0..2 or its score is exactly 0.
                int whoWin = -1;
                if (CacheHoder.USERINFO.order >= 0 && CacheHoder.USERINFO.order < 3) {
                    if (userScore.get(CacheHoder.USERINFO.order) > 0) {
                        // 赢了
                        if (CacheHoder.FRISTORDER == CacheHoder.USERINFO.order) {
                            // 地主赢了
                            whoWin = 1;
                        } else {
                            // 农民赢了
                            whoWin = 0;
                        }
                    } else if (userScore.get(CacheHoder.USERINFO.order) < 0) {
                        // 输了
                        if (CacheHoder.FRISTORDER == CacheHoder.USERINFO.order) {
                            // The local landlord lost, so the farmer side won.
                            whoWin = 0;
                        } else {
                            // The local farmer lost, so the landlord side won.
                            whoWin = 1;
                        }
                    }
                }

                Sprite endResutlBGSprite = Sprite.make(Textures.endResultBG);

                float posX = CacheHoder.WYSIZE.width / 2;
                // Every vertical offset in this panel ends in -15, which shifts the whole layout
                // down 15 units from its base positions.
                float posY = CacheHoder.WYSIZE.height / 2 - 30 - 15;
                endResutlBGSprite.setPosition(posX, posY);
                endResutlBGSprite.autoRelease();
                GameEndLayer.this.addChild(endResutlBGSprite);

                // The base score and multiplier text are read from the toolbar labels.
                // ToolBarLayer.init's GL task must therefore have run before this one, or the
                // labels are still null.
                Label backScoreLabel = Label.make(LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.backScoreLabel.getText().toString(), 20,
                        1);
                posX = CacheHoder.WYSIZE.width / 2 - 180;
                posY = CacheHoder.WYSIZE.height / 2 + 50 - 15;
                backScoreLabel.setRelativeAnchorPoint(true);
                backScoreLabel.setAnchor(0, 0.5f);
                backScoreLabel.setPosition(posX, posY);
                backScoreLabel.autoRelease();
                // One orange colour object is shared by both header labels.
                WYColor3B wyColor3B = WYColor3B.make(255, 120, 0);
                backScoreLabel.setColor(wyColor3B);
                GameEndLayer.this.addChild(backScoreLabel);

                Label multipleLabel = Label.make(LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.multipleLabel.getText().toString(), 17,
                        1);
                posX = CacheHoder.WYSIZE.width / 2 + 45;
                posY = CacheHoder.WYSIZE.height / 2 + 50 - 15;
                multipleLabel.setRelativeAnchorPoint(true);
                multipleLabel.setAnchor(0, 0.5f);
                multipleLabel.setPosition(posX, posY);
                multipleLabel.autoRelease();
                multipleLabel.setColor(wyColor3B);
                GameEndLayer.this.addChild(multipleLabel);

                // The badge is chosen from whoWin; for -1 it stays null and nothing is added.
                Sprite userWinMarkSprite = null;
                if (whoWin == 1) {
                    userWinMarkSprite = Sprite.make(Textures.landlord_win_mark);
                } else if (whoWin == 0) {
                    userWinMarkSprite = Sprite.make(Textures.farmer_win_mark);
                }
                posX = CacheHoder.WYSIZE.width / 2;
                posY = CacheHoder.WYSIZE.height / 2 + 120 - 15;
                if (userWinMarkSprite != null) {
                    userWinMarkSprite.setPosition(posX, posY);
                    userWinMarkSprite.autoRelease();
                    GameEndLayer.this.addChild(userWinMarkSprite);
                }

                // 用户名
                userNameLabel[0] = Label.make(userName[0], 17, 1);
                userNameLabel[0].autoRelease();
                // Names sit 105 units in from the background's left edge, which is found by
                // centring the background width in the screen width. The three rows step down by
                // 40 units each.
                posX = (CacheHoder.WYSIZE.width - endResutlBGSprite.getWidth()) / 2 + 105;
                posY = CacheHoder.WYSIZE.height / 2 - 25 - 0 - 15;
                userNameLabel[0].setPosition(posX, posY);
                GameEndLayer.this.addChild(userNameLabel[0]);

                userNameLabel[1] = Label.make(userName[1], 17, 1);
                userNameLabel[1].autoRelease();
                posX = (CacheHoder.WYSIZE.width - endResutlBGSprite.getWidth()) / 2 + 105;
                posY = CacheHoder.WYSIZE.height / 2 - 25 - 40 - 15;
                userNameLabel[1].setPosition(posX, posY);
                GameEndLayer.this.addChild(userNameLabel[1]);

                userNameLabel[2] = Label.make(userName[2], 17, 1);
                userNameLabel[2].autoRelease();
                posX = (CacheHoder.WYSIZE.width - endResutlBGSprite.getWidth()) / 2 + 105;
                posY = CacheHoder.WYSIZE.height / 2 - 25 - 80 - 15;
                userNameLabel[2].setPosition(posX, posY);
                GameEndLayer.this.addChild(userNameLabel[2]);

                Sprite resultMark;
                // Row i shows seat i; the i * 40 step matches the name rows above.
                for (int i = 0; i < 3; i++) {
                    // Marks are drawn only when the local seat is valid and its score is not zero,
                    // and then every row gets one. A score above 0 gives win_mark; 0 or below
                    // gives lose_mark.
                    if (CacheHoder.USERINFO.order >= 0 && CacheHoder.USERINFO.order < 3 && userScore.get(CacheHoder.USERINFO.order) != 0) {
                        if (userScore.get(i) > 0) {
                            resultMark = Sprite.make(Textures.win_mark);
                        } else {
                            resultMark = Sprite.make(Textures.lose_mark);
                        }
                        posX = CacheHoder.WYSIZE.width / 2 + 7;
                        posY = CacheHoder.WYSIZE.height / 2 - 25 - i * 40 - 15;
                        resultMark.setPosition(posX, posY);
                        resultMark.autoRelease();
                        GameEndLayer.this.addChild(resultMark);
                    }
                    // The score is drawn on every row whatever the mark test gave. It is centred
                    // in a 140-unit slot that starts 30 units right of screen centre.
                    posX = CacheHoder.WYSIZE.width / 2 + 30;
                    posY = CacheHoder.WYSIZE.height / 2 - 23 - i * 40 - 15;
                    float width = 140;
                    drawNumber(posX, posY, width, userScore.get(i));
                }

                // Anchored at its top-left corner, so the position below marks that corner rather
                // than the sprite centre.
                closeSprite = Sprite.make(Textures.endResult_close);
                posX = CacheHoder.WYSIZE.width / 2 - 58;
                posY = CacheHoder.WYSIZE.height / 2 - 154 + 27 - 15;
                closeSprite.setRelativeAnchorPoint(true);
                closeSprite.setAnchor(0f, 1f);
                closeSprite.setPosition(posX, posY);
                closeSprite.autoRelease();
                closeSprite.setTouchEnabled(true);
                GameEndLayer.this.addChild(closeSprite);

                // The spring animation is added after every other panel child.
                if (spring)
                    showSpring();
            }
        });
    }

    /**
     * Plays every texture in Textures.spring at 0.2 s per frame on a sprite to the lower right of
     * centre, then holds one still frame.
     */
    public void showSpring() {
        final Animation springAnimation = new Animation(0);

        int springCount = Textures.spring.length;
        for (int i = 0; i < springCount; i++) {
            springAnimation.addFrame(0.2f, Textures.spring[i]);
        }
        springAnimation.autoRelease();
        // Starts on frame 0 so the sprite shows a picture before the animation's first tick.
        final Sprite springSprite = Sprite.make(Textures.spring[0]);
        springSprite.setPosition(CacheHoder.WYSIZE.width / 2 + 250, CacheHoder.WYSIZE.height / 2 - 100);
        springSprite.autoRelease();
        final Animate springAnimate = Animate.make(springAnimation);
        springAnimate.autoRelease();
        addChild(springSprite);
        springSprite.runAction(springAnimate);
        springAnimate.setCallback(new Action.Callback() {

            @Override
            public void onUpdate(int anId, float anElapsed) {
            }

            @Override
            public void onStop(int anId) {
                // On stop, the action is halted if it still reports running. All actions are then
                // cleared and the sprite is left on Textures.spring[4], the fifth texture, so the
                // array needs at least five entries.
                if (springAnimate != null && springAnimate.isRunning())
                    springAnimate.stop();
                // 播放结束后停在最后一帧
                if (springSprite != null) {
                    springSprite.stopAllActions();
                    springSprite.setTexture(Textures.spring[4]);
                }
            }

            @Override
            public void onStart(int anId) {
            }
        });
    }

    /**
     * Draws a signed integer as a sign glyph (texture index 10) followed by one sprite per digit,
     * all on baseline startY. Positive values use the win_number set; zero and negative values use
     * lose_number.
     */
    public void drawNumber(float startX, float startY, float maxWidth, int number) {
        boolean aboveZero = true;
        if (number > 0) {
            aboveZero = true;
        } else {
            aboveZero = false;
        }
        // The sign is already recorded, so only the magnitude is split into digits.
        number = Math.abs(number);

        // The loop draws digit + 1 sprites: the sign plus the digit count that AppUtils.getDigit
        // returns.
        int digit = AppUtils.getDigit(number);
        int digitTemp = digit;
        Sprite numberSprite = Sprite.make(Textures.win_number[1]);
        numberSprite.autoRelease();
        // Centres the whole run inside maxWidth, using the width of win_number[1] for every glyph.
        // For example, with glyph width 20, 3 digits and maxWidth 140: (140 - 80) / 2 = 30, plus
        // half a glyph (10), so startX moves right by 40.
        startX = (int) (maxWidth - numberSprite.getWidth() * (digit + 1)) / 2 + startX + ((int) numberSprite.getWidth()) / 2;
        for (int i = 0; i < digit + 1; i++) {
            int whitchNumber = 0;
            int singlenumber = 0;
            if (i == 0) {
                // 第一位画符号
                whitchNumber = 10;
            } else if (i > 0) {
                if (digitTemp == 1) {
                    singlenumber = number;
                } else if (digitTemp > 1) {
                    // Takes the leading digit by dividing by 10^(digitTemp-1) and keeps the
                    // remainder for the next pass. For 305 with digitTemp 3 this gives 3 with
                    // remainder 5; with digitTemp 2 it gives 0 with remainder 5; at digitTemp 1
                    // the remaining 5 is used as is.
                    singlenumber = (int) (number / Math.pow(10, digitTemp - 1));
                    number = (int) (number % Math.pow(10, digitTemp - 1)); // 取余
                    digitTemp--;
                }
                whitchNumber = singlenumber;
            }
            if (aboveZero) {
                numberSprite = Sprite.make(Textures.win_number[whitchNumber]);
            } else {
                numberSprite = Sprite.make(Textures.lose_number[whitchNumber]);
            }
            numberSprite.autoRelease();
            // startX advances before each placement, so every glyph centre lands one glyph width
            // past the previous one, including the first.
            startX += numberSprite.getWidth();
            numberSprite.setPosition(startX, startY);
            addChild(numberSprite);
        }
    }

    /**
     * Removes every child on the GL thread: background, labels, marks, digits, spring sprite and
     * close sprite.
     */
    public void clear() {
        Director.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GameEndLayer.this.removeAllChildren(true);
            }
        });
    }

}

/*
 * A full-screen loading overlay that dims the screen and loops an animation while a small state
 * machine, advanced from act, runs. start moves from idle to asset loading, which polls
 * manager.update until it reports done. It then waits for the optional NetworkTask on its
 * background thread and hides the overlay. Finally it calls loadFinish or loadFailed.
 * resetLoadingTask instead jumps to a second asset phase that ends in loadFinishAgain. Results and
 * error text are read through getters that clear them, so each can be taken only once.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.framework.ui.Animation;
import com.draveno.framework.ui.AnimationAction;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;

public class Loading extends Group {

    /**
     * STATE_NONE is idle, and start acts only from it; doFinish returns here after every phase.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ASSET = 1;
    private static final int STATE_NET = 2;
    private static final int STATE_ASSET_SEC = 3;

    private int state = STATE_NONE;
    private SpriteActor actor;
    private Animation ani;
    protected AssetsManager manager = AssetsManager.getManager();
    private NetworkTask networkTask;
    private Object result;
    private String errMsg;


    public Loading(Sprite sprBg, Animation ani) {
        initLoadingAnimation(sprBg, ani);
    }


    private void initLoadingAnimation(Sprite sprBg, Animation ani) {
        // The backdrop covers the 1280x720 screen; it is fully transparent when
        // Platform.isHongBao() is true, otherwise at 70% opacity.
        addActor(new SpriteActor(sprBg).setSBounds(0, 0, 1280, 720).setSColor(Color.BLACK).setAlpha(Platform.isHongBao() ? 0 : 0.7f));
        addActor(actor = new SpriteActor().setAnchorPoint(.5f, .5f).setSPosition(640, 360));
        this.ani = ani;
        setVisible(false);
    }


    /**
     * 初始化异步加载内容（也可能是空方法）
     */
    protected void initLoadingTask() {
    }


    /**
     * Goes straight to the second asset phase without checking the current state and without
     * touching the network task.
     */
    protected void resetLoadingTask() {
        startAniamtion();
        state = STATE_ASSET_SEC;
    }


    public void setNetworkTask(NetworkTask networkTask) {
        this.networkTask = networkTask;
    }


    public NetworkTask getNetworkTask() {
        return networkTask;
    }


    public String getNetworkResult() {
        // The cast throws ClassCastException if the task stored a non-String result; use
        // getNetworkResultObj in that case.
        String tmp = (String) result;
        result = null;

        return tmp;
    }


    public Object getNetworkResultObj() {
        Object tmp = result;
        result = null;

        return tmp;
    }


    public String getNetworkErrMsg() {
        String tmp = errMsg;
        errMsg = null;

        return tmp;
    }


    protected void loadFailed() {
    }


    protected void loadFinish() {
    }


    protected void loadFinishAgain() {
    }


    public void start() {
        if (state == STATE_NONE) {
            // initLoadingTask runs first so its asset requests are queued before the polling in
            // act begins.
            initLoadingTask();
            startAniamtion();
            startNetworkTask();
            state = STATE_ASSET;
        }
    }


    private void startAniamtion() {
        toFront();
        actor.clearActions();
        actor.addAction(Actions.repeat(RepeatAction.FOREVER, AnimationAction.getAction(ani)));
        setVisible(true);
    }


    private void endAnimation() {
        actor.clearActions();
        setVisible(false);
    }


    private void startNetworkTask() {
        if (networkTask != null) {
            networkTask.start();
        }
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        // Once the asset queue reports complete, the network phase starts on the same frame.
        if (state == STATE_ASSET && manager.update()) {

            state = STATE_NET;
        }

        if (state == STATE_NET) {
            // With no task set, the overlay just closes and neither loadFinish nor loadFailed is
            // called.
            if (networkTask == null) {
                doFinish();
            }
            if (networkTask != null && networkTask.hasFinished()) {
                // The overlay is hidden and the state reset before the hooks run. An error message
                // takes precedence, so a task that set both reports failure.
                doFinish();
                if (networkTask.getErrMsg() != null) {
                    errMsg = networkTask.getErrMsg();
                    loadFailed();
                } else {
                    result = networkTask.getResult();
                    loadFinish();
                }
                // The task is used only once; the next start needs a new one through
                // setNetworkTask.
                networkTask = null;
            }
        }

        if (state == STATE_ASSET_SEC && manager.update()) {

            loadFinishAgain();
            doFinish();
        }
    }


    private void doFinish() {
        state = STATE_NONE;
        endAnimation();
    }

    /**
     * Subclasses do their work in doTask on a new thread and must end by calling setResult or
     * setErrMsg. Until then hasFinished stays false and Loading keeps waiting.
     */
    public static abstract class NetworkTask implements Runnable {

        private volatile boolean hasFinished;
        private volatile String errMsg;
        private volatile Object result;


        public void start() {
            // Clearing happens before the thread starts, so a finish flag left by an earlier run
            // cannot be seen as this run's result.
            initResult();
            new Thread(this).start();
        }


        public void run() {
            doTask();
        }


        private synchronized void initResult() {
            hasFinished = false;
            errMsg = null;
            result = null;
        }


        public synchronized boolean hasFinished() {
            return hasFinished;
        }


        public synchronized String getErrMsg() {
            return errMsg;
        }


        public synchronized Object getResult() {
            return result;
        }


        protected synchronized void setResult(Object result) {
            this.result = result;
            hasFinished = true;
        }


        protected synchronized void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            hasFinished = true;
        }


        protected abstract void doTask();

    }

}

/*
 * A Scene whose init takes the shared AssetsManager, lets the subclass build its loading UI, calls
 * finishLoading, and then lets the subclass queue its assets. render calls loadFinish on every
 * frame in which manager.update() returns true, so it may be called more than once.
 */
package com.draveno.framework.scene;

import com.draveno.framework.asset.AssetsManager;

public abstract class SceneLoading extends Scene {

    protected AssetsManager manager;

    @Override
    protected void init() {
        manager = AssetsManager.getManager();
        initTaskUI();
        manager.finishLoading();
        initTask();
    }

    /**
     * 任务特效等
     */
    protected abstract void initTaskUI();

    /**
     * 加载资源
     */
    protected abstract void initTask();

    /**
     * 加载完毕
     */
    protected abstract void loadFinish();

    @Override
    public void render(float delta) {
        super.render(delta);
        if (manager.update()) {
            loadFinish();
        }
    }

}

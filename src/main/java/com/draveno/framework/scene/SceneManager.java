/*
 * Keeps at most one Scene per class, created on first request and reused afterwards. A new scene
 * gets its no-argument constructor, then initScene with the manager's world size, then initEditor
 * when developer mode is on. destroyScene drops the cached scene and disposes it.
 */
package com.draveno.framework.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

public class SceneManager {

    private ObjectMap<Class<? extends Scene>, Scene> scenes = new ObjectMap<Class<? extends Scene>, Scene>();

    private int worldWidth;
    private int worldHeight;
    private boolean develperMode;

    /**
     * 场景管理器
     * @param worldHeight 世界高
     */
    public SceneManager(int worldWidth, int worldHeight, boolean develperMode) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        this.develperMode = develperMode;
    }

    public Scene getScene(Class<? extends Scene> sceneType) {
        Scene scene = scenes.get(sceneType, null);
        if (scene == null) {

            try {
                // Needs a public no-argument constructor. The scene is cached only after
                // initialisation succeeds, so a failure leaves no entry and the next call tries
                // again. Checked exceptions are wrapped; runtime ones pass through unchanged.
                scene = sceneType.newInstance();
                scene.initScene(worldWidth, worldHeight);
                if (develperMode) {
                    scene.initEditor();
                }
                scenes.put(sceneType, scene);
                Gdx.app.log("SceneManager", "create scene " + sceneType.getName());
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }
        return scene;
    }

    public void destroyScene(Class<? extends Scene> sceneType) {
        Scene scene = scenes.get(sceneType, null);
        if (scene == null) {
            Gdx.app.error("SceneManager", "destroyScene : can not find the scene");
        } else {
            // Removed from the cache before disposal, so a later getScene builds a fresh instance.
            scenes.remove(sceneType);
            scene.dispose();
            Gdx.app.log("SceneManager", "destroy scene " + sceneType.getName());
        }
    }

}

/*
 * A libGDX Screen that owns one Stage on a stretching viewport of fixed world size, tracks the
 * dialogs it shows, and sends the back key to the top dialog or to doBack. initScene must run
 * before any other method, because it creates the stage and viewport; inside it the hooks run as
 * init, then back-key setup, then initStage, and EditScene.editScene is applied last. show and
 * hide hand input to the stage and take it away again. render scales the frame time by renderSpeed
 * and caps it before acting and drawing.
 */
package com.draveno.framework.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.draveno.framework.Director;
import com.draveno.framework.editor.EditScene;
import com.draveno.framework.editor.Editor;
import com.draveno.framework.ui.Dialog;
import com.draveno.gdx.util.UtilWjp;

public class Scene implements Screen {

    /**
     * Static, so it is shared by every scene; it is passed to EditScene both when a scene is set
     * up and when it is saved.
     */
    public static FileHandle sceneRoot;

    protected int worldW;
    protected int worldH;
    /**
     * Used only as the keyboard-focus target that receives back-key events; the shown code never
     * adds it to the stage.
     */
    private Actor backActor = new Actor();

    private Stage stage;
    private Viewport viewport;
    private Editor editor;
    /**
     * Every dialog registered through initDialog, whether shown or not; EditScene receives this
     * list.
     */
    private Array<Dialog> dialogAll = new Array<>(3);//所有初始化的 dialog
    /**
     * Dialogs currently shown, in the order they were added; the last one is treated as topmost by
     * the back key.
     */
    private Array<Dialog> dialogs = new Array<>(3);//只是弹出框
    /**
     * Multiplier on frame time: 1 is normal, and 0.5 makes actions run at half speed.
     */
    private float renderSpeed = 1;

    /**
     * 初始化场景
     */
    public void initScene(int worldWidth, int worldHeight) {
        this.worldW = worldWidth;
        this.worldH = worldHeight;
        viewport = new ScalingViewport(Scaling.stretch, worldW, worldH, new OrthographicCamera());
        // When UtilWjp.isIOS7() is true, each touch swaps its axes: x becomes screenY and y
        // becomes height minus screenX, so with height 768 a touch at (100, 200) becomes (200,
        // 668). Any Throwable from listeners goes to the Director, and the event is then reported
        // as not handled.
        stage = new Stage(viewport) {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                boolean touch = false;
                try {
                    if (UtilWjp.isIOS7()) {
                        touch = super.touchDown(screenY, Gdx.graphics.getHeight() - screenX, pointer, button);
                    } else {
                        touch = super.touchDown(screenX, screenY, pointer, button);
                    }
                } catch (Throwable t) {
                    Director.getDirector().handleError(t);
                }
                return touch;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                boolean touch = false;
                try {
                    if (UtilWjp.isIOS7()) {
                        touch = super.touchDragged(screenY, Gdx.graphics.getHeight() - screenX, pointer);
                    } else {
                        touch = super.touchDragged(screenX, screenY, pointer);
                    }
                } catch (Throwable t) {
                    Director.getDirector().handleError(t);
                }
                return touch;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                boolean touch = false;
                try {
                    if (UtilWjp.isIOS7()) {
                        touch = super.touchUp(screenY, Gdx.graphics.getHeight() - screenX, pointer, button);
                    } else {
                        touch = super.touchUp(screenX, screenY, pointer, button);
                    }
                } catch (Throwable t) {
                    Director.getDirector().handleError(t);
                }
                return touch;
            }
        };
        // Subclass init runs before the back handler and initStage, so fields it sets are ready
        // for initStage.
        init();
        initBack();
        initStage();
        //加到最后边
        EditScene.editScene(this, stage.getRoot(), dialogAll, sceneRoot);
    }

    protected void init() {

    }

    protected void initStage() {

    }

    /**
     * 初始化 dialog
     */
    public void initDialog(Dialog dialog) {
        // Only registers the dialog for the editor; it is shown through addDialog.
        dialogAll.add(dialog);
    }

    private void initBack() {
        backActor.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // With a dialog open, the top one is hidden only if canbeCannel allows it, but
                // touch focus is cancelled either way. Otherwise doBack decides. Returning false
                // leaves the event unhandled.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE) {
                    if (dialogs.size > 0) {
                        Dialog d = dialogs.get(dialogs.size - 1);
                        if (d.canbeCannel()) {
                            d.hide();
                        }
                        stage.cancelTouchFocus();
                    } else if (doBack()) {
                        stage.cancelTouchFocus();
                    }
                }
                return false;
            }
        });
        stage.setKeyboardFocus(backActor);
    }

    /**
     * 按下返回键
     */
    protected boolean doBack() {
        // Subclasses return true when they consumed the back press, which then cancels touch
        // focus.
        return false;
    }

    /**
     * 初始化编辑器
     */
    public void initEditor() {
        // Created at most once; render moves it to the front every frame so it stays above actors
        // added later.
        if (editor == null) {
            editor = new Editor(this);
            addActor(editor);
        }
    }

    public void saveEditor() {
        EditScene.saveScene(this, stage.getRoot(), dialogAll, sceneRoot);
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * 弹出框
     */
    public void addDialog(Dialog dialog) {
        // The dialog is appended last, so it becomes the one the back key acts on.
        dialogs.add(dialog);
        stage.addActor(dialog);
    }

    public void removeDialog(Dialog dialog) {
        dialog.remove();
        dialogs.removeValue(dialog, true);
        // Removing a dialog whose text field had the keyboard focus leaves none: backActor takes it
        // back, or the back key would do nothing.
        if (stage.getKeyboardFocus() == null) {
            stage.setKeyboardFocus(backActor);
        }
    }

    public void removeAllDialog() {
        // Walks backwards because removeDialog shrinks the array; a forward walk would skip
        // entries.
        for (int i = dialogs.size - 1; i >= 0; i--) {
            removeDialog(dialogs.get(i));
        }
    }

    public void setRenderSpeed(float renderSpeed) {
        this.renderSpeed = renderSpeed;
    }

    public int getWorldW() {
        return worldW;
    }

    public int getWorldH() {
        return worldH;
    }

    public void reset() {

    }

    public void pauseInput() {
        // With no processor and no keyboard focus, a hidden scene gets neither touch nor key
        // events.
        Gdx.input.setInputProcessor(null);
        stage.setKeyboardFocus(null);
    }

    public void resumeInput() {
        Gdx.input.setInputProcessor(stage);
        stage.setKeyboardFocus(backActor);
    }

    @Override
    public void render(float delta) {
        if (editor != null) {
            editor.toFront();
        }
        // For example, delta 0.016 at speed 2 becomes 0.032; a stall of 0.5 s is capped at about
        // 0.333 s, so actions do not jump.
        delta *= renderSpeed;
        stage.act(Math.min(delta, 0.3333333f));
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void show() {
        // The reset hook runs first, then input returns to the stage, then the viewport is fitted
        // to the current window with the camera centred.
        reset();
        resumeInput();
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    @Override
    public void hide() {
        pauseInput();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

}

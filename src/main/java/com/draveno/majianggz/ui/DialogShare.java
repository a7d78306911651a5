/*
 * Offers two share buttons that each send a TaskWXShare through one Loading overlay, with the
 * user's token attached. The two buttons differ only in the boolean flag they pass. Success or
 * error text goes to showShareResult only when it is not empty; that method is empty here and can
 * be overridden.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.task.TaskWXShare;

public class DialogShare extends Dialog {
    private Loading loading;

    public DialogShare(Scene scene){
        super(scene);
    }

    @Override
    protected Sprite bgSpr() {
        return Assets.get().color();
    }

    @Override
    protected Color bgColor() {
        return new Color(1,1,1,0.2f);
    }

    @Override
    protected void initDialog(Group superGroup) {
        superGroup.addActor(new NineActor(Assets.get().dialogBG(),"dialogShareBg").setAnchorPoint(0.5f,0.5f)
                .setNBounds(0,0,700,500));

        superGroup.addActor(new SpriteActor(Assets.get().wordShareTo(),"wordShareTo").setAnchorPoint(0.5f,0.5f));

        superGroup.addActor(new Button3(Assets.get().buttonWXShare(0),"buttonWXShare0") {
            @Override
            public void clicked() {
                // Each click replaces loading's task and restarts it, without checking for a task
                // already attached.
                loading.setNetworkTask(new TaskWXShare(false, DataUser.getData().getToken()));
                loading.start();
            }
        });

        superGroup.addActor(new Button3(Assets.get().buttonWXShare(1),"buttonWXShare1") {
            @Override
            public void clicked() {
                loading.setNetworkTask(new TaskWXShare(true, DataUser.getData().getToken()));
                loading.start();
            }
        });

        superGroup.addActor(new Button3(Assets.get().buttonClose(),"dialogShareClose") {
            @Override
            public void clicked() {
                hide();
            }
        });

        // The overlay is added to the dialog itself rather than to superGroup.
        addActor(loading = new Loading(Assets.get().color(),Assets.get().loadingAni()){
            @Override
            protected void loadFailed() {
                String str = getNetworkErrMsg();
                // A null or empty error message is dropped without any feedback.
                if(str != null && str.length() > 0){
                    showShareResult(str);
                }
            }

            @Override
            protected void loadFinish() {
                String str = getNetworkResult();
                // Success uses the raw result string, not a parsed result object.
                if(str != null && str.length() > 0){
                    showShareResult(str);
                }
            }
        });
    }

    /**
     * Empty hook that receives any nonempty share result or error text.
     */
    protected void showShareResult(String res){

    }
}

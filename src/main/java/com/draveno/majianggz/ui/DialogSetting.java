/*
 * Builds the in-game settings dialog: two volume sliders, a close button and a button that asks to
 * dismiss the room. Each SoundBar subclass writes slider changes into DataSound. On every frame in
 * act, it also reads the stored volume back, so the bar always shows the saved value. The dismiss
 * button is a sprite Button1 when that asset exists and a text Button2 otherwise. Either one hides
 * the dialog and sends the request through the play scene's tierCommand.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.draveno.framework.data.DataSound;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.scenes.ScenePlay;

public class DialogSetting extends DialogBase {
    private ScenePlay scene;

    public DialogSetting(ScenePlay scene){
        super(scene);

        this.scene = scene;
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
        superGroup.addActor(new NineActor(Assets.get().dialogSetting(),"dialogSettingBg").setAnchorPoint(0.5f,0.5f)
            .setNBounds(0,0,700,500));

        superGroup.addActor(new SpriteActor(Assets.get().wordSetting(1),"wordSetting").setAnchorPoint(0.5f,0.5f)
            .setSPosition(0,180));

        // Id 0 is bound to music volume and id 1 below to sound-effect volume; the id also picks
        // the label sprite and the actor names.
        superGroup.addActor(new SoundBar(0) {
            @Override
            protected void setPercentValue(float percent) {
                DataSound.getData().setMusicVolume(percent);
            }

            @Override
            public void act(float delta) {
                super.act(delta);

                // Runs every frame, and setPercent calls setPercentValue each time, so the stored
                // volume is written back to DataSound every frame.
                setPercent(DataSound.getData().getMusicVolume());
            }
        });

        superGroup.addActor(new SoundBar(1) {
            @Override
            protected void setPercentValue(float percent) {
                DataSound.getData().setSoundVolume(percent);
            }

            @Override
            public void act(float delta) {
                super.act(delta);

                setPercent(DataSound.getData().getSoundVolume());
            }
        });

        superGroup.addActor(new Button3(Assets.get().buttonClose(),"buttonClose") {
            @Override
            public void clicked() {
                hide();
            }
        }.setBPosition(260,170));

        // A null sprite selects the text-button fallback with the same name, position and click
        // action.
        Sprite ask = Assets.get().buttonAskDismiss();
        if(ask == null){
            superGroup.addActor(new Button2(
                    Assets.get().buttonGreen(), Assets.get().buttonLight(), Assets.get().fontb24White(), "申请解散房间","buttonAskDismiss") {
                @Override
                public void clicked() {
                    clickAskDismiss();
                }
            }.setBPosition(0,-155));
        }else {
            superGroup.addActor(new Button1(
                    ask, Assets.get().buttonLight(),"buttonAskDismiss"){
                @Override
                public void clicked() {
                    clickAskDismiss();
                }
            }.setBPosition(0,-155));
        }
    }

    private void clickAskDismiss(){
        // The dialog is hidden before the dismiss request goes out through the scene's command
        // tier.
        hide();
        scene.tierCommand.sendAskDismiss();
    }

    /**
     * A 300-wide slider: the fill width and the knob's x both equal the width times the percent.
     * Subclasses override setPercentValue to store the value.
     */
    public class SoundBar extends Group{
        private NineActor bar;
        private SpriteActor barScl;
        private float nowPercent;

        public SoundBar(int id){
            setName("bar"+id);

            setSize(300,50);
            addActor(new SpriteActor(Assets.get().wordSound(id),"wordSound"+id));
            addActor(new SpriteActor(Assets.get().soundBar(0),"barBg"+id).setAnchorPoint(0,0.5f));
            bar = new NineActor(Assets.get().soundBarRegion(1),"barFg"+id).setAnchorPoint(0,0.5f);
            addActor(bar);
            barScl = new SpriteActor(Assets.get().soundBar(2),"barScl"+id).setAnchorPoint(0.5f,0.5f).setSPosition(0,0)
                    .addSize(30,30).addSListener(new InputListener() {
                        private float startX;
                        private float startPercent;

                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Only the first pointer drives the knob; returning false keeps other
                            // pointers from receiving drag events.
                            if(pointer != 0 )return false;

                            // x is local to the knob, so adding the knob's x gives a position in
                            // the bar's space that stays valid while the knob moves.
                            startX = barScl.getX() + x;
                            startPercent = nowPercent;
                            return true;
                        }

                        @Override
                        public void touchDragged(InputEvent event, float x, float y, int pointer) {
                            if(pointer != 0)return;
                            float endX = barScl.getX() + x;
                            // Drag distance divided by the bar width turns pixels into percent;
                            // e.g. starting at 0.5 and dragging 60 px on a 300 bar gives 0.7, then
                            // the value is clamped to 0..1.
                            float out = startPercent + (endX - startX) / getWidth();
                            if(out < 0)out = 0;
                            if(out > 1)out = 1;
                            setPercent(out);
                        }
                    });
            addActor(barScl);
        }

        public void setPercent(float percent){
            nowPercent = percent;
            bar.setNWidth(getWidth() * percent);
            // The knob is anchored at its center, so it centers on the end of the fill.
            barScl.setPosition(getWidth()*percent,0);

            setPercentValue(percent);
        }

        /**
         * Empty by default; setPercent always calls it last, after the visuals are updated.
         */
        protected void setPercentValue(float percent){

        }

    }
}

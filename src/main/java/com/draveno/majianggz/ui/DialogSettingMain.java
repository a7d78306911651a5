/*
 * Builds the main-menu settings dialog: volume sliders, a close button, and pickers for tile
 * color, background color and language, each saved in DataProfile. Clicking a color swatch stores
 * its index and moves a highlight sprite onto it. Each color update also asks Director to destroy
 * ScenePlay and ScenePlayRecord. show reapplies both stored colors every time the dialog opens.
 * Language chooses share one ChooseGroup, and the stored language is marked when they are built.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.draveno.framework.Director;
import com.draveno.framework.data.DataSound;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.GameConfig;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.scenes.ScenePlayRecord;

public class DialogSettingMain extends DialogBase {
    private SpriteActor[] mjColors,bgColors;
    private Choose[] chooses;
    private SpriteActor mjColorBg,bgColorBg;

    public DialogSettingMain(Scene scene){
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
        superGroup.addActor(new NineActor(Assets.get().dialogSetting(),"dialogSettingBg").setAnchorPoint(0.5f,0.5f)
                .setNBounds(0,0,700,500));

        superGroup.addActor(new SpriteActor(Assets.get().wordSetting(1),"wordSetting").setAnchorPoint(0.5f,0.5f)
                .setSPosition(0,180));

        // The sliders mirror DataSound: edits write music volume (id 0) or sound volume (id 1),
        // and act reloads the stored value every frame.
        superGroup.addActor(new SoundBar(0) {
            @Override
            protected void setPercentValue(float percent) {
                DataSound.getData().setMusicVolume(percent);
            }

            @Override
            public void act(float delta) {
                super.act(delta);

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

        // The pickers are added after the sliders and close button, so scene2d draws them on top.
        initMjColor(superGroup);
        initBgColor(superGroup);
        initLanguages(superGroup);
    }

    @Override
    public void show() {
        super.show();

        // Runs on every show, so the highlights match the stored profile; this also destroys the
        // two play scenes each time the dialog opens.
        updateMjColor(DataProfile.getData().getMjColor());
        updateBgColor(DataProfile.getData().getBgColor());
    }

    private void initLanguages(Group group){
        final Sprite[] sprLans = Assets.get().languages();
        // With no language sprites, no language row is built and chooses stays null.
        if(sprLans == null || sprLans.length == 0)return;
        Sprite[] sprChooses = Assets.get().dialogChoose();

        chooses = new Choose[sprLans.length];

        Choose.ChooseGroup cg = new Choose.ChooseGroup();

        for(int i=0;i<sprLans.length;i++){
            final int index = i;

            group.addActor(new SpriteActor(sprLans[i],"wordLanguage"+i));

            chooses[i] = new Choose(sprChooses,false){
                @Override
                protected void touchChoosed() {
                    DataProfile.getData().setLanguage(index);
                    updateLanguage(index);
                }
            };
            // Each choose starts unchosen; updateLanguage then marks the stored language.
            chooses[i].setChoosed(false);
            chooses[i].addGroup(cg);
            chooses[i].setName("languageChoose"+i);
            group.addActor(chooses[i]);
        }

        // The stored language index must be below sprLans.length, or indexing chooses fails.
        updateLanguage(DataProfile.getData().getLanguage());
    }

    private void updateLanguage(int index){
        // Marks only index as chosen; it does not clear the other chooses itself.
        chooses[index].setChoosed(true);
    }

    private void initMjColor(Group superGroup){
        superGroup.addActor(new SpriteActor(Assets.get().wordMjColor(),"wordMjColor"));

        // The count of tile colors is fixed at four, unlike the background count, which is read
        // from GameConfig.
        mjColors = new SpriteActor[4];

        for(int i=0;i<mjColors.length;i++){
            final int index = i;

            mjColors[i] = new SpriteActor(Assets.get().mjColor(index),"mjColor"+i);
            mjColors[i].addListener(new InputSingleListener() {
                @Override
                protected void doTouchDown() {
                    DataProfile.getData().setMjColor(index);
                    updateMjColor(index);
                }
            });
            superGroup.addActor(mjColors[i]);
        }

        // The highlight is added after the swatches, so it draws over them.
        mjColorBg = new SpriteActor(Assets.get().mjColorBg());
        superGroup.addActor(mjColorBg);
    }
    private void updateMjColor(int index){
        // The highlight copies the swatch's position; both live in superGroup's coordinates.
        mjColorBg.setPosition(mjColors[index].getX(),mjColors[index].getY());

        // Both play scenes are destroyed on every update, including the calls made from show.
        Director.getDirector().destoryScene(ScenePlay.class);
        Director.getDirector().destoryScene(ScenePlayRecord.class);
    }

    private void initBgColor(Group superGroup){
        // A bgNum of 0 skips the whole row and leaves bgColors null, which updateBgColor checks
        // for.
        int len = GameConfig.getInt("bgNum");
        if(len == 0)return;

        superGroup.addActor(new SpriteActor(Assets.get().wordBgColor(),"wordBgColor"));

        bgColors = new SpriteActor[len];
        for(int i=0;i<bgColors.length;i++){
            final int index = i;

            bgColors[i] = new SpriteActor(Assets.get().bgColor(index),"bgColor"+i);
            bgColors[i].addListener(new InputSingleListener() {
                @Override
                protected void doTouchDown() {
                    DataProfile.getData().setBgColor(index);
                    updateBgColor(index);
                }
            });
            superGroup.addActor(bgColors[i]);
        }
        bgColorBg = new SpriteActor(Assets.get().bgColorBg());
        superGroup.addActor(bgColorBg);
    }
    private void updateBgColor(int index){
        // Guards against the case where initBgColor built no background row.
        if(bgColors == null)return;

        bgColorBg.setPosition(bgColors[index].getX(),bgColors[index].getY());

        Director.getDirector().destoryScene(ScenePlay.class);
        Director.getDirector().destoryScene(ScenePlayRecord.class);
    }

    /**
     * Same slider as in DialogSetting: the fill width and knob x equal width times percent, and
     * setPercentValue is the storage hook.
     */
    public class SoundBar extends Group {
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
                            // Only the first pointer starts a drag; others are refused.
                            if(pointer != 0 )return false;

                            // Converts the knob-local x into the bar's space so later drags
                            // compare in the same frame.
                            startX = barScl.getX() + x;
                            startPercent = nowPercent;
                            return true;
                        }

                        @Override
                        public void touchDragged(InputEvent event, float x, float y, int pointer) {
                            if(pointer != 0)return;
                            float endX = barScl.getX() + x;
                            // Pixel delta over the bar width becomes a percent change; e.g. from
                            // 0.2, dragging -90 px on a 300 bar gives -0.1, clamped to 0.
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
            barScl.setPosition(getWidth()*percent,0);

            setPercentValue(percent);
        }

        /**
         * Empty by default; the anonymous subclasses write into DataSound.
         */
        protected void setPercentValue(float percent){

        }

    }
}

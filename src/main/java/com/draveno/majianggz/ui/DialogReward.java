/*
 * Shows a scrollable list of reward tasks fetched from the network and lets the player claim
 * finished ones. On show, the loading overlay runs a TaskRewardList request, and its success
 * callback rebuilds all rows through updateList. A row's claim button sends a TaskRewardGet
 * through the shared post overlay and records that row in curShow. When the claim reply arrives,
 * getRewardOver saves the returned score and hides that row's button. Failures from either overlay
 * open the scene's notice dialog with the network error text.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.ClickListener;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.task.TaskRewardGet;
import com.draveno.majianggz.task.TaskRewardList;

/*
悬赏列表
 */
public class DialogReward extends Dialog {
    /**
     * Row height, used both to stack rows in updateList and to center each row's sprite and button
     * vertically.
     */
    private final float itemH = 150;

    private SceneMain scene;
    private ScrollPane pane;
    private Group itemGroup;

    /**
     * loading fetches the list and post sends one claim; both report failures through
     * scene.dialogNotice.
     */
    private Loading loading;
    private Loading post;
    /**
     * Row whose claim is in flight; set when its button is clicked and read by getRewardOver when
     * post finishes.
     */
    private RewardShow curShow;

    private Color color;

    public DialogReward(SceneMain scene){
        super(scene);

        this.scene = scene;
    }

    @Override
    protected Sprite bgSpr() {
        return Assets.get().color();
    }

    @Override
    protected Color bgColor() {
        return new Color(0,0,0,0.5f);
    }

    @Override
    protected void initDialog(Group superGroup) {
        color = new Color(0.3137255f,0.14117648f,0.12941177f,1f);

        superGroup.addActor(new NineActor(Assets.get().storeDialogBg(),"dialogReward").setAnchorPoint(0.5f,0.5f)
                .setNBounds(0,0,300,300));

        Sprite[] sprs = Assets.get().storeTab();
        superGroup.addActor(new SpriteActor(sprs[0],"rewardTitle"));
        superGroup.addActor(new Label("任务奖励", Assets.get().fontb32White(),"rewardTitle1"));

        itemGroup = new Group();
        pane = new ScrollPane(itemGroup);
        pane.setName("rewardList");
        pane.setSize(200,200);
        // Horizontal scrolling is off and the vertical scrollbar is forced on, so the pane scrolls
        // only vertically.
        pane.setScrollingDisabled(true,false);
        pane.setForceScroll(false,true);
        superGroup.addActor(pane);

        superGroup.addActor(new Button3(Assets.get().buttonClose(),"buttonCloseReward") {
            @Override
            public void clicked() {
                hide();
            }
        });

        superGroup.addActor(loading = new Loading(Assets.get().color(),Assets.get().loadingAni()){
            @Override
            protected void loadFailed() {
                scene.dialogNotice.show(getNetworkErrMsg(),null);
            }

            @Override
            protected void loadFinish() {
                TaskRewardList.RepRewardList rep = (TaskRewardList.RepRewardList)getNetworkResultObj();
                updateList(rep.rewards);
            }
        });
        loading.setPosition(-640,-360);

        superGroup.addActor(post = new Loading(Assets.get().color(),Assets.get().loadingAni()){
            @Override
            protected void loadFailed() {
                scene.dialogNotice.show(getNetworkErrMsg(),null);
            }

            @Override
            protected void loadFinish() {
                TaskRewardGet.RepRewardRes rep = (TaskRewardGet.RepRewardRes)getNetworkResultObj();

                //通知
                // The score from the claim reply overwrites the user's stored score.
                getRewardOver(rep.score);
            }
        });
        post.setPosition(-640,-360);
    }

    @Override
    public void show() {
        super.show();

        // A list request starts only while loading has no task attached, so repeated show calls do
        // not stack requests.
        if(loading.getNetworkTask() == null){
            loading.setNetworkTask(new TaskRewardList());
            loading.start();
        }
    }

    private void updateList(Array<TaskRewardList.RewardItem> list){
        // Old rows are dropped first, so each successful load replaces the whole list rather than
        // appending to it.
        itemGroup.clearChildren();

        float h = itemH * list.size;
        float y = 0;
        // When all rows are shorter than the pane, y starts at the gap so rows sit against the
        // top; e.g. a 200-high pane with one 150 row starts y at 50.
        if(h < pane.getHeight()){
            y = pane.getHeight() - h;
        }
        // Rows are placed from the last item upward because scene2d y grows upward, so the first
        // item ends highest; with three items, item 2 sits at y 0, item 1 at 150 and item 0 at
        // 300.
        for(int i=list.size-1;i>=0;i--){
            TaskRewardList.RewardItem item = list.get(i);

            RewardShow show = new RewardShow(item);
            show.setPosition(0,y);
            show.setSize(1000,itemH);
            itemGroup.addActor(show);

            y += itemH;
        }
        // The group height is the final y, which covers any top gap plus all rows, so the pane
        // knows its scroll extent; layout applies the new size at once.
        itemGroup.setSize(pane.getWidth(),y);

        pane.layout();
    }

    //奖励领取成功提示，弹窗提示，并更新数据展示
    private void getRewardOver(int score){
        // Relies on curShow having been set by the row click that started post.
        scene.dialogNotice.show("领取奖励成功!",null);

        DataUser.getData().setScore(score);
        curShow.getOver();
    }

    public class RewardShow extends Group {
        private SpriteActor button;

        public RewardShow(final TaskRewardList.RewardItem data){
            // The background is anchored at its vertical middle and placed at itemH/2, so it is
            // centered in the 150-high row.
            addActor(new SpriteActor(Assets.get().storeItem(1)).setAnchorPoint(0,0.5f).setSPosition(0,itemH/2));

            // Both branches build the same parts: progress bar, title, count, description and
            // claim button. They differ only in positions, and the "yongli" branch also sets the
            // bar height.
            if (Platform.getInstance().getProjectType().equals("yongli")) {
                // The progress width is scaled to 423 with integer math, capped at 423, and raised
                // to 56 when it is nonzero. For example, 3 of 10 gives 1269/10 = 126; 1 of 100
                // gives 4, raised to 56; 15 of 10 gives 634, capped to 423; and 0 gives no bar.
                int barWidth = data.currentNum * 423 / data.totalNum;
                if (barWidth > 423) {
                    barWidth = 423;
                }
                if (barWidth > 0 && barWidth < (57 - 1)) {
                    barWidth = (57 - 1);
                }
                if (barWidth > 0) {
                    NineActor bar = new NineActor(Assets.get().rewardBar(), "rewardBar");
                    bar.setNWidth(barWidth);
                    bar.setPosition(113, 47);
                    bar.setHeight(30);
                    addActor(bar);
                }
                addActor(new Label("" + data.title, Assets.get().fontb24Color(DialogReward.this.color), "rewardShowTitle").setLPosition(5 + 165,
                        40 + 50));
                addActor(new Label("" + data.currentNum + "/" + data.totalNum, Assets.get().fontb32White(), "rewardShowNum")
                        .setAnchorPoint(0.5f, 0.5f).setLPosition(375 - 15, 47 + 15));
                addActor(new Label("" + data.desc, Assets.get().fontb24Color(DialogReward.this.color), "rewardShowDesc").
                        setLPosition(495 + 115, 36 + 14));
                // The claim button appears only when progress has reached the total and finish is
                // 0.
                if (data.currentNum >= data.totalNum && data.finish == 0) {
                    button = new SpriteActor(Assets.get().storeItem(3));
                    // 70/2 is integer 35, so the button's y is 75 - 35 = 40.
                    button.setPosition(870,itemH/2-70/2);
                    button.addListener(new ClickListener() {
                        @Override
                        public void clicked() {
                            // Clicks are ignored while post has a task attached, so only one claim
                            // is sent at a time and curShow stays tied to it.
                            if (post.getNetworkTask() == null) {
                                curShow = RewardShow.this;
                                post.setNetworkTask(new TaskRewardGet(data));
                                post.start();
                            }
                        }
                    });
                    addActor(button);
                }
            }else {
                // Same width rule as the branch above; only the bar's position differs.
                int barWidth = data.currentNum * 423 / data.totalNum;
                if(barWidth > 423){
                    barWidth = 423;
                }
                if(barWidth > 0 && barWidth < (57 -1)){
                    barWidth = (57 -1);
                }
                if (barWidth > 0) {
                    NineActor bar = new NineActor(Assets.get().rewardBar(), "rewardBar");
                    bar.setNWidth(barWidth);
                    bar.setPosition(166, 25);
                    addActor(bar);
                }


                addActor(new Label(""+data.title, Assets.get().fontb24Color(DialogReward.this.color), "rewardShowTitle").setLPosition(170,
                    90));

                addActor(new Label(""+data.desc, Assets.get().fontb24Color(DialogReward.this.color), "rewardShowDesc").
                    setLPosition(610,36));

                addActor(new Label(""+data.currentNum+"/"+data.totalNum, Assets.get().fontb32White(), "rewardShowNum")
                    .setAnchorPoint(0.5f,0.5f).setLPosition(375,47));

                if( data.currentNum >=  data.totalNum && data.finish == 0){
                    button = new SpriteActor(Assets.get().storeItem(3));
                    button.setPosition(870,itemH/2-70/2);
                    button.addListener(new ClickListener(){
                        @Override
                        public void clicked() {
                            if(post.getNetworkTask() == null){
                                curShow = RewardShow.this;
                                post.setNetworkTask(new TaskRewardGet(data));
                                post.start();
                            }
                        }
                    });
                    addActor(button);
                }

            }
        }

        /**
         * Hides the claim button after a successful claim; the row itself stays in the list.
         */
        public void getOver(){
            button.setVisible(false);
        }
    }
}

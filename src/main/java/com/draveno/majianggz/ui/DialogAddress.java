/*
 * Collects a recipient name, phone number and address for redeeming a store item, checks them, and
 * sends an exchange request through a Loading overlay. show(good) must run before the confirm
 * button is used, since send() reads good.id and the success callback deducts good.score from the
 * user's score. initDialog builds the three input fields with their labels and the confirm and
 * cancel buttons. Validation errors and network results are reported through the scene's notice
 * dialog, and both network outcomes close this dialog.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.task.TaskStoreExchange;
import com.draveno.majianggz.task.TaskStoreList;

/*
 * 填写收货信息对话框
 */
public class DialogAddress extends Dialog {
    /**
     * Text color shared by the input fields and labels; it is assigned at the start of initDialog,
     * before the first getStyle call copies it into fontColor.
     */
    private Color color;

    private Loading loading;

    private SceneMain scene;

    private TextField textFieldName;       // 收货人姓名
    private TextField textFieldNumber;     // 收货人电话
    private TextField textFieldAddr;       // 收货人地址

    private TaskStoreList.StoreGood good;  // 要兑换的商品信息

    public DialogAddress(SceneMain scene) {
        super(scene);
        this.scene = scene;
    }

    @Override
    protected Sprite bgSpr() {
        return Assets.get().color();
    }

    @Override
    protected Color bgColor() {
        // 70% opaque black dims the scene behind the dialog.
        return new Color(0.0f, 0.0f, 0.0f, 0.7f);
    }

    @Override
    protected boolean bgCannel() {
        return true;
    }

    /**
     * Each call returns a new style instance; the cursor comes from input sprite 1 and the
     * background from sprite 0, and either is left null when the asset returns null.
     */
    private TextField.TextFieldStyle getStyle() {
        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = Assets.get().fontb32();
        style.fontColor = color;
        Sprite spr = Assets.get().loginPhoneInput(1);
        style.cursor = (spr == null) ? null : new TextureRegionDrawable(spr);
        spr = Assets.get().loginPhoneInput(0);
        // The drawable reports 15-pixel left and right insets, which keeps typed text away from
        // the background's edges.
        style.background = (spr != null) ? new TextureRegionDrawable(spr) {
            @Override
			public float getLeftWidth () { return 15.0f; }
            @Override
			public float getRightWidth () { return 15.0f; }
        } : null;
        return style;
    }

    @Override
    protected void initDialog(Group group) {
        // Must come first, because getStyle and the labels below read this color.
        color = new Color(0.3137f, 0.1882f, 0.1294f, 1.0f);

        // 添加背景
        group.addActor(new NineActor(Assets.get().dialogBG(), "dialogAddressBg").setAnchorPoint(0.5f, 0.5f).setNBounds(0,0,650,450));     // 背景

        TextField.TextFieldStyle style = getStyle();
        textFieldName = new TextField("", style);
        textFieldName.setMaxLength(8);
        textFieldName.setWidth(250);
        textFieldName.setName("addrName");
        group.addActor(textFieldName);

        style = getStyle();
        textFieldNumber = new TextField("", style);
        // The digits-only filter and the 11-character cap work with the exact-length check in
        // send(), so only numbers of exactly 11 digits pass.
        textFieldNumber.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        textFieldNumber.setMaxLength(11);
        textFieldNumber.setWidth(250);
        textFieldNumber.setName("addrNumber");
        group.addActor(textFieldNumber);

        style = getStyle();
        textFieldAddr = new TextField("", style);
        textFieldAddr.setMaxLength(40);
        textFieldAddr.setWidth(250);
        textFieldAddr.setName("addrAddr");
        group.addActor(textFieldAddr);

        // 信息
        group.addActor(new Label("收货人：", Assets.get().fontb32Color(color), "addrLabelName"));
        group.addActor(new Label("收货人电话：", Assets.get().fontb32Color(color), "addrLabelNum"));
        group.addActor(new Label("收货人地址：", Assets.get().fontb32Color(color), "addrLabelAddr"));

        // 对话框标题
        group.addActor(new Label("请填写收货信息", Assets.get().fontc32CYAN(), "addrTitle").setAnchorPoint(0.5f, 0).setLPosition(0,160));
        // 按按钮
        group.addActor(new Button1(Assets.get().buttonYes(), Assets.get().buttonLight(), "addrYes") {
            @Override
            public void clicked() {
                DialogAddress.this.send();
            }
        }.setBPosition(-140, -155));                                                       // 左侧是确认按钮
        group.addActor(new Button1(Assets.get().buttonNo(), Assets.get().buttonLight(), "addrNo") {
            @Override
            public void clicked() {
                DialogAddress.this.hide();
            }
        }.setBPosition(140, -155));   // 右侧是取消按钮

        // The overlay runs the exchange task: on failure it closes the dialog and shows the
        // network error text; on success it closes the dialog, announces the exchange and lowers
        // the local score.
        group.addActor(loading = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
            @Override
            protected void loadFailed() {               // 网络加载失败
                DialogAddress.this.hide();
                DialogAddress.this.scene.dialogNotice.show(getNetworkErrMsg(), null);
            }

            @Override
            protected void loadFinish() {               // 网络加载成功
                DialogAddress.this.hide();
                DialogAddress.this.scene.dialogNotice.show("商品兑换成功，请等待收货!", null);
                // Uses the item recorded by the most recent show(good) call.
                DataUser.getData().reduceScore(DialogAddress.this.good.score);
            }
        });

        loading.setPosition(-640, -360);
    }

    // 点击后直接调用
    private void send() {
        // Checks run in order and stop at the first failure, so only one message appears; for
        // example, an empty name with a 10-digit number reports only the missing name.
        if (textFieldName.getText().length() == 0) {
            error("请填写收货人姓名!");
        } else if (textFieldNumber.getText().length() != 11) {
            error("您输入的手机号码的格式不正确!");
        } else if(textFieldAddr.getText().length() == 0){
            error("请填写收货地址!");
        } else {
            // While the overlay still holds a task, further taps on confirm start nothing new.
            if (loading.getNetworkTask() == null) {
                loading.setNetworkTask(new TaskStoreExchange(good.id, textFieldName.getText(), textFieldNumber.getText(), textFieldAddr.getText()));
                loading.start();
            }
        }
    }

    private void error(String strErr) {
        scene.dialogNotice.show(strErr, null);
    }

    /**
     * Nothing here clears the fields, so text typed during an earlier showing is still present.
     */
    public void show(TaskStoreList.StoreGood good) {
        super.show();
        this.good = good;
    }
}

/*
 * A modal player-info panel over a dimmed full-screen layer; touching the layer hides the panel.
 * show fills in the name, ID, IP and icon. If the device has a coordinate, it also fills one line
 * per table direction with the distance from the viewed player to the player in that seat. The
 * distance comes from TaskCoordinateProcess.getDistance, and each value is stored in distanceTo.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.task.TaskCoordinateProcess;

public class ShowUserInfo extends Group {
    private Label labelName;
    private Label labelID;
    private Label labelIp;
    /**
     * One line per table direction, 0 to 3.
     */
    private Label[] labelDistance = new Label[4];
    private SpriteActor icon;
    // Indexed by table direction: 0 self, then the other seats in order
    private double[] distanceTo = new double[]{0, 0, 0, 0};

    public ShowUserInfo() {
        addActor(new SpriteActor(Assets.get().color()).setSColor(new Color(0, 0, 0, 0.7f)).setSBounds(0, 0, 1280, 720).addSListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                ShowUserInfo.this.setVisible(false);
            }
        }));
        addActor(new SpriteActor(Assets.get().infoBg(), "infoBg").setAnchorPoint(.5f, .5f).setSPosition(640, 360));
        labelName = new Label("name", Assets.get().fontb32Black(), "infoName").setLPosition(620, 405);
        addActor(labelName);
        labelID = new Label("id", Assets.get().fontb20Black(), "infoId").setLPosition(620, 385);
        addActor(labelID);
        labelIp = new Label("ip", Assets.get().fontb20Black(), "infoIp").setLPosition(620, 365);
        addActor(labelIp);
        addActor(labelDistance[0] = new Label("\u8ddd\u79bb0\uff1a", Assets.get().fontb20Black(), "infoDistance0").setLPosition(640, 330));
        addActor(labelDistance[1] = new Label("\u8ddd\u79bb1\uff1a", Assets.get().fontb20Black(), "infoDistance1").setLPosition(640, 295));
        addActor(labelDistance[2] = new Label("\u8ddd\u79bb2\uff1a", Assets.get().fontb20Black(), "infoDistance2").setLPosition(640, 260));
        addActor(labelDistance[3] = new Label("\u8ddd\u79bb3\uff1a", Assets.get().fontb20Black(), "infoDistance3").setLPosition(640, 225));
        icon = new SpriteActor("infoIcon").setSPosition(470, 297);
        addActor(icon);
        setVisible(false);
    }

    public void show(String name, long id, String ip, Sprite iconSpr) {
        labelName.setText(name);
        labelID.setText("ID: " + id);
        labelIp.setText("IP: " + ip);
        // Without a device coordinate no distances can be shown
        if (Platform.getInstance().getCoordinate() == null) {
            for (int i = 0; i < 4; i++)
                labelDistance[i].setVisible(false);
        } else {
            // The origin stays at 0,0 when the ID is not found, but the effective check below also
            // requires dataPlayerOri, so those zeros never feed a distance.
            double oriLongitude = 0;
            double oriLatitude = 0;
            DataPlayer dataPlayerOri = DataPlayer.getPlayer(id);
            DataPlayer dataPlayerDes = new DataPlayer();
            if (dataPlayerOri == null) {
                Gdx.app.debug("ShowUserInfo.java", "dataPlayerOri is null");
            } else {
                oriLongitude = dataPlayerOri.getLocationInfo().x;
                oriLatitude = dataPlayerOri.getLocationInfo().y;
            }

            // Every seat is listed, including the one the viewed player may occupy.
            for (int i = 0; i < 4; i++) {
                labelDistance[i].setVisible(true);
                dataPlayerDes = DataPlayer.getPlayerByDir(i);
                double desLongitude, desLatitude;
                if (dataPlayerDes == null) {
                    // An empty seat gets fixed text, and its distanceTo entry keeps its previous
                    // value.
                    labelDistance[i].setText("\u8ddd\u79bb\u73a9\u5bb6\uff1a\u6b64\u5ea7\u4f4d\u7a7a\u65e0\u73a9\u5bb6");
                } else {
                    desLongitude = dataPlayerDes.getLocationInfo().x;
                    desLatitude = dataPlayerDes.getLocationInfo().y;
                    if (dataPlayerOri != null && dataPlayerOri.getLocationInfo().effective && dataPlayerDes.getLocationInfo().effective) {
                        distanceTo[i] = TaskCoordinateProcess.getDistance(oriLongitude, oriLatitude, desLongitude, desLatitude);
                        // The distance is appended right after the name with no separator,
                        // followed by the unit text.
                        labelDistance[i].setText("\u8ddd\u79bb\u73a9\u5bb6\uff1a" + dataPlayerDes.getName() + distanceTo[i] + " \u7c73");
                    } else {
                        // -1 marks a pair in which either side lacks a valid location.
                        distanceTo[i] = -1;
                        labelDistance[i].setText("\u8ddd\u79bb\u73a9\u5bb6\uff1a" + dataPlayerDes.getName() + " \u65e0\u5b9a\u4f4d\u6570\u636e");
                    }
                }
            }
        }

        icon.setSprite(iconSpr);
        // The icon is forced to 128x128 whatever the sprite's own size.
        icon.setSize(128, 128);
        setVisible(true);

    }
}

/*
 * Shows a player's winning tiles in an MJGroup scaled to 0.85, greying out the tiles flagged as
 * virtual.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * 胡牌界面，显示胡牌有哪些
 */
public class ShowHuPai extends Group {
    private MJGroup mjGroup;
    private final Color colorVirtual = new Color(0.6f, 0.6f, 0.6f, 0.8f);// 虚拟牌

    public ShowHuPai(TierShow tierShow, int dir) {
        setName("tierShowHu" + dir);
        setScale(0.85f);
        mjGroup = MJGroup.obtain();
        mjGroup.setDir(dir, 2, 2);
        mjGroup.setMjType("pb" + dir);
        addActor(mjGroup);
    }

    public void reset() {
        mjGroup.clear();
    }

    public void addNew(int paiId, boolean virtual) {
        MJGroup.MJ mj = mjGroup.add(paiId);
        if(virtual) {
            mj.setColor(colorVirtual);
        }
    }

    /**
     * virtuals is indexed from the first tile added in this call, so orgNum shifts it past the
     * tiles already shown.
     */
    public void addNew(Array<Integer> paiIds, Array<Boolean> virtuals) {
        int orgNum = mjGroup.getMJNum();
        mjGroup.addAll(paiIds);
        for(int i = 0;i<virtuals.size;i++) {
            if(virtuals.get(i)) {
                mjGroup.getMj(orgNum+i).setColor(colorVirtual);
            }
        }
    }

}

/*
 * Holds a player's drawn tile: at most one pooled MJ actor plus its id. moPai creates the tile
 * face up or face down, and ShowHands.addMo takes it through get. Server events through doCommon
 * delete, replace or add the tile, then have the owning TierShow re-lay positions. Control and
 * corner marks follow the same rules as ShowHands, applied to this single tile, and marks are
 * drawn only for dir 0.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.RepCommonEvent;
import com.draveno.majianggz.net.play.JingInfo;

public class ShowMo extends Group {

    protected TierShow tier;
    protected MJ paiMo;// 摸牌
    /**被锁定不能打出去的牌*/
    protected Array<Integer> paiLockedIds;
    /**
     * Updated only by a face-up draw or by showAll; a face-down draw, reset and get all leave the
     * earlier value in place.
     */
    private int paiId;

    private Sprite sprBack;
    protected Sprite[] sprMj;
    private Sprite sprJing;
    private Sprite sprJingBao;
    private Sprite sprLaizi;
    private Sprite sprHuner;
    /** 玩家 0 ：自己 1 ：下家  2 ：对家 3 ：上家*/
    private int dir;

    public ShowMo(TierShow tier, int dir) {
        this.tier = tier;
        this.dir = dir;
        sprBack = Assets.get().mjBack(dir);
        sprMj = Assets.get().mjb(dir);

        sprJing = Assets.get().jing();
        sprJingBao = Assets.get().jingBao();
        sprLaizi = Assets.get().laizi();
        sprHuner = Assets.get().huner();
    }

    public void reset() {
        // Frees the held actor; the stored id is left as it was.
        if (paiMo != null) {
            paiMo.free();
            paiMo = null;
        }
        paiLockedIds = null;
    }

    /**
     * An id above 0 draws a face-up tile and records the id; any other value draws a back at
     * position 0,0.
     */
    public void moPai(int paiId) {
        // 摸牌
        if (paiId > 0) {
            addActor(paiMo = MJ.obtain().setAnchorPoint(tier.getAnchorX(), tier.getAnchorY()).setSprite(sprMj[paiId]));
            this.paiId = paiId;
        } else {
            addActor(paiMo = MJ.obtain().setAnchorPoint(tier.getAnchorX(), tier.getAnchorY()).setSprite(sprBack).setSPosition(0, 0));
        }
    }

    public boolean hasPai() {
        return paiMo != null;
    }

    public MJ getMj(){
        return paiMo;
    }

    public int getId() {
        return paiId;
    }

    /**
     * Transfers ownership: the caller gets the actor and this holder is empty afterwards, so
     * hasPai returns false.
     */
    public MJ get() {
        MJ tmp = paiMo;
        paiMo = null;
        return tmp;
    }

    public void showAll(int paiId) {
        if (paiMo == null) {
            moPai(paiId);
        }

        // A tile already held, face down, gets the face and its id.
        paiMo.setSprite(sprMj[paiId]);
        this.paiId = paiId;
    }

    //只用来刷新牌的各种状态的，如精
    public void updatePosition() {
        resetCorner();
    }

    /**设置被锁住的牌*/
    public void setLockPais(Array<Integer> paiLockIds) {
        // Unlike ShowHands, null is accepted here and replaces the list, clearing all locks.
        paiLockedIds = paiLockIds;
    }

    private boolean isPaiLocked(int paiId) {
        if(paiLockedIds == null ) {
            return false;
        }
        return paiLockedIds.contains(paiId, true);
    }

    public void setControlAll(boolean canbeControl) {
        if (paiMo != null){
            // The tile is enabled only if enabling is requested, its id is not locked and, on
            // DongBei, it is not marked huner.
            paiMo.setControl(canbeControl && !isPaiLocked(paiId) && !(Platform.isDongBei() && paiMo.getIsHuner()));
        }
    }

    public void setControlQue() {
        if (paiMo != null){
            // Reads the que of the player at dir 0 whatever this holder's dir is; the suit is
            // computed as paiId/10+1.
            int fixType = DataPlayer.getPlayerByDir(0).getQue();
            paiMo.setControl(paiId/10+1 == fixType);
        }
    }

    public void setControlPart(Array<Integer> allowIds, Array<Runnable> runActives, Array<Runnable> runUnActives) {
        if (paiMo != null) {
            int index = allowIds.indexOf(paiId, true);
            if(index != -1){
                paiMo.setControl(true);
                paiMo.setActiveListener(runActives.get(index), runUnActives.get(index));
            } else {
                paiMo.setControl(false);
            }
        }
    }

    public void resetJing() {
        JingInfo jing = DataRoom.getData().getJing();
        // No marks are drawn for other players, without jing info or without a held tile.
        if (jing == null || dir != 0  || paiMo == null){
            return;
        }

        if (jing.isJing(paiId)) {
            paiMo.setCorner(sprJing, 1, 1, 1 ,1);
        }else if (jing.isJingBao(paiId)) {
            paiMo.setCorner(sprJingBao, 1, 1, 1 ,1);
        } else {
            paiMo.hideCorner();
        }
    }

    public void resetLaizi() {
        int laiziId = DataRoom.getData().getLaizi();
        if (laiziId == 0 || dir != 0  || paiMo == null){
            return;
        }

        if (laiziId == paiId) {
            paiMo.setCorner(sprLaizi, 1, 1, 1 ,1);
        }else {
            paiMo.hideCorner();
        }
    }

    public void resetHuner() {
        Array<Integer> hunerIds = DataRoom.getData().getHuners();
        if (hunerIds == null || hunerIds.size == 0 || dir != 0  || paiMo == null){
            return;
        }

        // As in ShowHands, the huner flag feeds setControlAll on DongBei, and on TianJin the tile
        // is tinted with ShowHands.colorHuner.
        if (hunerIds.contains(paiId, true)) {
            paiMo.setCorner(sprHuner, 1, 1, 1 ,1);
            if(Platform.isTianjin()) {
                paiMo.setSpecialColor(ShowHands.colorHuner);
            }
            paiMo.setIsHuner(true);
        }else {
            paiMo.hideCorner();
            if(Platform.isTianjin()) {
                paiMo.setSpecialColor(null);
            }
            paiMo.setIsHuner(false);
        }
    }

    public void resetCorner() {
        resetJing();
        resetLaizi();
        resetHuner();
    }

    public float getMoWidth() {
        // Width of a face sprite, measured on the sprite for id 1, times this group's x scale.
        return sprMj[1].getWidth() * getScaleX();
    }

    public void doCommon(int opt, int paiId) {
        if (opt == RepCommonEvent.opt_type_delete){//删除
            doCommonDelete(paiId);
        }else if (opt == RepCommonEvent.opt_type_replace) {//替换
            doCommonReplace(paiId);
        }else if(opt == RepCommonEvent.opt_type_add) {//添加
            doCommonAdd(paiId);
        }

        tier.updatePosition();
    }

    private void doCommonAdd(int paiId){
        if (paiMo != null) {
            // Adding while a tile is already held throws, naming the dir and both ids.
            throw new RuntimeException("dir = " + dir + " already has mo pai=" + this.paiId + ", no room for pai " + paiId);
        }
        moPai(paiId);
    }

    private void doCommonDelete(int paiId){
        // The id argument is ignored; a delete always empties the holder.
        reset();
    }

    private void doCommonReplace(int paiId){
        // Replace always ends with a fresh actor, even when the holder was empty.
        reset();
        moPai(paiId);
    }
}

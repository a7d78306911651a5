/*
 * Lays out one player's concealed hand as a row of pooled MJ actors. The actors are kept in
 * paiHands, with their tile ids in the parallel list paiIds when the hand is face up. Tiles enter
 * through faPai, through addMo (which takes the drawn tile from ShowMo) or through server events
 * routed by doCommon, and they leave through removePai and removeLastPai. After these changes the
 * owning TierShow calls back into updatePosition, which places the tiles and refreshes the jing,
 * laizi and huner corner marks. Sorting never moves actors: reSort sorts the ids and re-skins the
 * tiles in place, and the setControl methods switch interaction per tile.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.RepCommonEvent;
import com.draveno.majianggz.net.play.JingInfo;
import com.draveno.majianggz.util.MjComparator;

public class ShowHands extends Group {

    protected TierShow tier;
    /**
     * Tile actors in display order; in open mode the actor at index i shows paiIds.get(i).
     */
    protected Array<MJ> paiHands = new Array<MJ>(13);
    /**
     * Ids of a face-up hand, kept sorted by reSort; a face-down hand records none, so
     * removeLastPai returns -1 there.
     */
    protected Array<Integer> paiIds = new Array<Integer>(14);
    /**被锁定不能打出去的牌*/
    protected Array<Integer> paiLockedIds;
    /**亮出的牌的数量*/
    private int tingShowNum;

    private Sprite sprBack;
    private Sprite[] sprMj;
    /**
     * Starts as the same array as sprMj; tiles in the hand row take their sprites from sprMjB,
     * while showAll and showPart take them from sprMj.
     */
    protected Sprite[] sprMjB;

    private Sprite sprJing;
    private Sprite sprJingBao;
    private Sprite sprLaizi;
    private Sprite sprHuner;
    /** true:牌全部可见.false:牌除了麻将背面，其他都不可见*/
    private boolean openMode;
    /** 玩家 0 ：自己 1 ：下家  2 ：对家 3 ：上家*/
    private int dir;

    /**天津麻将,海捞的颜色*/
    public static final Color colorHuner = new Color(0.5f, 0.5f, 0.5f, 1);

    public ShowHands(TierShow tier, int dir) {
        this.tier = tier;
        this.dir = dir;
        sprBack = Assets.get().mjBack(dir);
        sprMj = Assets.get().mjb(dir);
        sprMjB = sprMj;

        sprJing = Assets.get().jing();
        sprJingBao = Assets.get().jingBao();
        sprLaizi = Assets.get().laizi();
        sprHuner = Assets.get().huner();
    }

    /**
     * Frees every tile actor and clears the lock list and the revealed count; openMode is kept, so
     * the next faPai sets it again.
     */
    public void reset() {
        for (int i = 0; i < paiHands.size; i++)paiHands.get(i).free();
        paiHands.clear();
        paiIds.clear();
        paiLockedIds = null;
        tingShowNum = 0;

        setTouchable(Touchable.enabled);
    }

    /**
     * Face-up deal: one actor per id, skinned from sprMjB by that id, after which the ids are
     * appended as given, without sorting.
     */
    public void faPai(Array<Integer> paiIds) {
        openMode = true;

        //创建牌
        for (int i = 0; i < paiIds.size; i++){
            paiHands.add(MJ.obtain().setAnchorPoint(tier.getAnchorX(), tier.getAnchorY()).setSprite(sprMjB[paiIds.get(i)]));
        }

        // Every actor is re-added in list order so draw order follows the list; sending each to
        // the back in turn leaves the first tile drawn on top.
        for (int i = 0; i < paiHands.size; i++) {
            addActor(paiHands.get(i));
            if (tier.getDirY() > 0) {//让上面的牌在下面的牌的后面
                paiHands.get(i).toBack();
            }
        }

        this.paiIds.addAll(paiIds);

        // The staged reveal runs only for the DongBei and TianJin variants; other variants show
        // the whole hand at once.
        if(Platform.getInstance().getMjType() == Platform.MjType.DongBei || Platform.getInstance().getMjType() == Platform.MjType.TianJin){
            playFaPaiAni();
        }
    }

    /**
     * Hides all tiles and blocks touch, then reveals the tiles four at a time, with a sound and
     * 0.3 s between groups, before touch is enabled again.
     */
    private void playFaPaiAni(){
        //初始状态全不显示
        for(int i=0;i<paiHands.size;i++){
            paiHands.get(i).setVisible(false);
        }

        clearActions();
        setTouchable(Touchable.disabled);

        SequenceAction seqAction = Actions.sequence();
        //每次显示4张牌
        for(int i = 0; i < paiHands.size/4+1; i++){
            // Copied into a final local because the Runnable runs later and needs this group's own
            // start index.
            final int startIndex = i*4;
            seqAction.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    AssetSound.faPai();
                    for(int j = startIndex;j < paiHands.size && j < startIndex + 4;j++) {
                        paiHands.get(j).setVisible(true);
                    }
                }
            }));

            seqAction.addAction(Actions.delay(0.3f));
        }
        seqAction.addAction(Actions.touchable(Touchable.enabled));
        addAction(seqAction);
    }

    /**
     * Ends a running deal animation early so that no tile stays hidden or untouchable. It clears
     * every action on the group, not only the deal sequence, and returns at once when none are
     * pending.
     */
    private void cancelFaPaiAni(){
        if(getActions().size == 0){
            return;
        }
        for(int i=0;i<paiHands.size;i++){
            paiHands.get(i).setVisible(true);
        }
        clearActions();
        setTouchable(Touchable.enabled);
    }

    //发牌，只显示牌背
    public void faPai(int paiNum) {
        // A face-down hand records no ids, so paiIds stays empty and removals only count tiles
        // from the end.
        openMode = false;
        for (int i = 0; i < paiNum; i++)
            //初始化隐形牌
            paiHands.add(MJ.obtain().setAnchorPoint(tier.getAnchorX(), tier.getAnchorY()).setSprite(sprBack));

        for (int i = 0; i < paiHands.size; i++) {
            addActor(paiHands.get(i));
            if (tier.getDirY() > 0) {
                paiHands.get(i).toBack();
            }
        }
    }

    //摸牌
    public void addMo(ShowMo showMo) {
        // get() hands the actor over and empties ShowMo, so afterwards only this row holds the
        // tile.
        MJ paiMo = showMo.get();
        if (paiMo != null) {
            paiMo.remove();
            addActor(paiMo);

            paiHands.add(paiMo);
            if (tier.getDirY() > 0) {
                paiMo.toBack();
            }

            if (openMode) {
                paiIds.add(showMo.getId());
            }
            // The drawn id is appended last; reSort moves it to its sorted place by re-skinning
            // the actors, not by moving them.
            reSort();
        }
    }

    /** 删除移除的麻将牌 */
    public void removePai(Array<Integer> rPaiIds) {
        // Makes any tiles still hidden by the deal animation visible before the row shrinks.
        cancelFaPaiAni();
        //按从小到大排序
        rPaiIds.sort(MjComparator.get());

        // Both lists are in the same ascending order, so one backward walk matches them. For
        // example, hand [1,2,2,5] minus [2,5] removes the 5 at index 3, then the 2 at index 2, and
        // stops when j runs out. Each removal entry consumes one matching tile, so a duplicate id
        // in the removal list removes one copy each time.
        if (openMode) {
            int i = paiIds.size - 1;
            int j = rPaiIds.size - 1;
            while (i >= 0 && j >= 0) {
                if (paiIds.get(i) == rPaiIds.get(j)) {
                    paiIds.removeIndex(i);
                    MJ mj = paiHands.removeIndex(i);
                    mj.free();
                    j--;
                }
                i--;
            }
        }else {
            // Without ids only the count matters, so the last rPaiIds.size tiles are freed.
            for (int i = 0; i < rPaiIds.size; i++) {
                MJ mj = paiHands.removeIndex(paiHands.size - 1);
                mj.free();
            }
        }
    }

    /** 移除最后一张麻将 */
    public int removeLastPai(){
        // Returns -1 when no ids are known, which includes every face-down hand.
        if(paiIds.size == 0) {
            return -1;
        } else {
            int pai = paiIds.removeIndex(paiIds.size - 1);
            MJ mj = paiHands.removeIndex(paiHands.size - 1);
            mj.free();
            return pai;
        }
    }


    /**
     *把自己手里的牌全部亮出来
     * @param paiIds 要显示的麻将牌
     */
    public void showAll(Array<Float> paiIds) {
        // Position i takes the id at i, cast from float, and is drawn at 0.8 scale along the small
        // spacing. Tiles past the end of the given ids are hidden rather than freed, so getNum
        // still counts them.
        for (int i = 0; i < paiHands.size; i++) {
            if(i < paiIds.size) {
                MJ actor = paiHands.get(i);
                float f = paiIds.get(i);
                actor.setSprite(sprMj[(int)f]);
                actor.setSScale(0.8f);
                actor.setSPosition(Math.abs(tier.getDisSX()) * tier.getDirX() * i * 0.8f,
                        Math.abs(tier.getDisSY()) * tier.getDirY() * i * 0.8f);
            } else {
                paiHands.get(i).setVisible(false);
            }
        }
    }

    /**
     * 亮出指定数目牌
     * @param paiIds 要显示的麻将牌
     */
    public void showPart(Array<Float> paiIds) {
        // Reveals the last paiIds.size tiles: with 13 tiles and 4 ids, indices 9 to 12 take ids 0
        // to 3.
        for (int i = paiHands.size-paiIds.size; i < paiHands.size; i++) {
            MJ actor = paiHands.get(i);
            float f = paiIds.get(i-paiHands.size+paiIds.size);
            actor.setSprite(sprMj[(int)f]);
            actor.setSPosition(Math.abs(tier.getDisSX()) * tier.getDirX() * i,
                    Math.abs(tier.getDisSY()) * tier.getDirY() * i);
        }
        // Remembered so that updatePosition keeps these tiles apart from the concealed ones; the
        // tier callback re-lays the row at once.
        tingShowNum = paiIds.size;
        tier.updatePosition();
    }

    /**
     * Only the ids are sorted, and actor i is re-skinned to id i, so corners and flags stay with
     * the actor's position; this is why the corner passes call it before marking tiles.
     */
    private void reSort() {
        if (openMode) {
            paiIds.sort(MjComparator.get());
            for (int i = 0; i < paiIds.size; i++) {
                paiHands.get(i).setSprite(sprMjB[paiIds.get(i)]);
            }
        }
    }

    /**
     * Returns the live list, so anything the caller changes alters the hand itself.
     */
    public Array<Integer> getHandIds() {
        return paiIds;
    }

    public Array<MJ> getHandMJs() {
        return paiHands;
    }

    public int getId(int index) {
        return paiIds.get(index);
    }

    public int getNum() {
        return paiHands.size;
    }

    public MJ getMj(int mjIndex){
        return paiHands.get(mjIndex);
    }

    //刷新位置和角标
    public void updatePosition() {
        // Three layouts: an open hand of another player uses the small spacing throughout; a hand
        // with revealed tiles uses the big spacing for the concealed part and the small spacing
        // for the revealed part; any other hand uses the big spacing throughout. clearActions
        // stops any tile movement before each tile is placed.
        if(openMode && dir != 0) {
            for (int i = 0; i < paiHands.size; i++) {
                paiHands.get(i).clearActions();
                paiHands.get(i).setSPosition(Math.abs(tier.getDisSX()) * tier.getDirX() * i,
                        Math.abs(tier.getDisSY()) * tier.getDirY() * i);
            }
        }
        else if(tingShowNum > 0) {
            for(int i = 0; i< paiHands.size-tingShowNum; i++) {
                paiHands.get(i).clearActions();
                paiHands.get(i).setSPosition(tier.getDisBX() * tier.getDirX() * i,
                        tier.getDisBY() * tier.getDirY() * i);
            }

            //亮出的牌与其余的牌隔开两个位置
            int index = paiHands.size-tingShowNum;
            // For example, 14 tiles with 3 revealed give index 11: the concealed tiles sit at big
            // steps 0 to 10, and the revealed ones start at big step 13 and then advance by the
            // small spacing.
            float nowX = tier.getDisBX() * tier.getDirX() * (index + 2);
            float nowY = tier.getDisBY() * tier.getDirY() * (index + 2);

            for(int i = paiHands.size-tingShowNum; i< paiHands.size; i++) {
                paiHands.get(i).clearActions();
                paiHands.get(i).setSPosition(nowX + Math.abs(tier.getDisSX()) * tier.getDirX() * (i-index),
                        nowY + Math.abs(tier.getDisSY()) * tier.getDirY() * (i-index));
            }
        }
        else {
            for(int i = 0; i< paiHands.size; i++) {
                paiHands.get(i).clearActions();
                paiHands.get(i).setSPosition(tier.getDisBX() * tier.getDirX() * i,
                        tier.getDisBY() * tier.getDirY() * i);
            }
        }

        // Corners are refreshed last because each pass re-sorts the ids and re-skins the tiles.
        resetCorner();
    }

    /**设置被锁住的牌*/
    public void setLockPais(Array<Integer> paiLockIds) {
        // Null or empty input is ignored and keeps any earlier lock list; only reset clears it.
        if(paiLockIds == null || paiLockIds.size == 0 ) {
            return;
        }
        paiLockedIds = paiLockIds;
    }

    private boolean isPaiLocked(int paiId) {
        if(paiLockedIds == null ) {
            return false;
        }
        return paiLockedIds.contains(paiId, true);
    }

    /**
     * When enabling, a tile stays disabled if its id is locked or if, on DongBei, it was marked
     * huner by resetHuner; disabling applies to all tiles.
     */
    public void setControlAll(boolean canbeControl) {
        if(canbeControl){
            for (int i = 0; i < paiHands.size; i++){
                paiHands.get(i).setControl(!isPaiLocked(paiIds.get(i)) && !(Platform.isDongBei() && paiHands.get(i).getIsHuner()));
            }
        }else {
            for (int i = 0; i < paiHands.size; i++){
                paiHands.get(i).setControl(canbeControl);
            }
        }
    }

    public void setControlQue() {
        // Only tiles whose suit, computed as id/10+1, equals the player's que are enabled; for
        // example, id 23 gives 3.
        int fixType = DataPlayer.getPlayerByDir(dir).getQue();
        for (int i = 0; i < paiIds.size; i++){
            paiHands.get(i).setControl(paiIds.get(i)/10+1 == fixType);
        }
    }

    /**
     * allowIds, runActives and runUnActives are parallel: the position of a tile's id in allowIds
     * picks its listener pair, and tiles whose id is absent are disabled.
     */
    public void setControlPart(Array<Integer> allowIds, Array<Runnable> runActives, Array<Runnable> runUnActives) {
        for (int i = 0; i < paiIds.size; i++){
            int index = allowIds.indexOf(paiIds.get(i), true);
            if(index != -1){
                paiHands.get(i).setControl(true);
                paiHands.get(i).setActiveListener(runActives.get(index), runUnActives.get(index));
            }else {
                paiHands.get(i).setControl(false);
            }
        }
    }

    public void resetJing() {
        JingInfo jing = DataRoom.getData().getJing();
        // Marks are drawn only on the player's own hand (dir 0); without jing info nothing
        // changes.
        if (jing == null || dir != 0){
            return;
        }
        reSort();

        for (int i = 0; i < paiIds.size; i++){
            if (jing.isJing(paiIds.get(i))) {
                paiHands.get(i).setCorner(sprJing, 1, 1, 1 ,1);
            }else if (jing.isJingBao(paiIds.get(i))) {
                paiHands.get(i).setCorner(sprJingBao, 1, 1, 1 ,1);
            } else {
                paiHands.get(i).hideCorner();
            }
        }
    }

    public void resetLaizi() {
        int laiziId = DataRoom.getData().getLaizi();
        // Returns without change when the laizi id is 0 or the hand is not dir 0.
        if (laiziId == 0 || dir != 0){
            return;
        }
        reSort();

        for (int i = 0; i < paiIds.size; i++){
            if (laiziId == paiIds.get(i)) {
                paiHands.get(i).setCorner(sprLaizi, 1, 1, 1 ,1);
            }else {
                paiHands.get(i).hideCorner();
            }
        }
    }

    public void resetHuner() {
        Array<Integer> hunerIds = DataRoom.getData().getHuners();
        if (hunerIds == null || hunerIds.size == 0 || dir != 0){
            return;
        }
        reSort();

        // Besides setting the corner, this pass sets the huner flag that setControlAll checks on
        // DongBei; on TianJin it also tints marked tiles with colorHuner and removes the tint from
        // the others.
        for (int i = 0; i < paiIds.size; i++){
            if (hunerIds.contains(paiIds.get(i), true)) {
                paiHands.get(i).setCorner(sprHuner, 1, 1, 1 ,1);
                if(Platform.isTianjin()) {
                    paiHands.get(i).setSpecialColor(colorHuner);
                }
                paiHands.get(i).setIsHuner(true);
            }else {
                paiHands.get(i).hideCorner();
                if(Platform.isTianjin()) {
                    paiHands.get(i).setSpecialColor(null);
                }
                paiHands.get(i).setIsHuner(false);
            }
        }
    }

    /**
     * Runs the three passes in order. Each pass that runs hides the corners on tiles it does not
     * mark, so when several apply, the later pass decides the final corner.
     */
    public void resetCorner() {
        resetJing();
        resetLaizi();
        resetHuner();
    }

    /**
     * An unknown opt changes nothing, but the tier still re-lays the row.
     */
    public void doCommon(int opt, OutPai outpai) {
        if (opt == RepCommonEvent.opt_type_delete){//删除
            doCommonDelete(outpai.pais);
        }
        else if (opt == RepCommonEvent.opt_type_replace) {//替换手里的牌
            doCommonReplace(outpai.pais);
        }
        else if(opt == RepCommonEvent.opt_type_add) {//添加手上的牌
            doCommonAdd(outpai.pais);
        }

        tier.updatePosition();
    }

    private void doCommonAdd(Array<Integer> paiIds){
        addPais(paiIds);
        reSort();
    }

    private void doCommonDelete(Array<Integer> paiIds){
        removePai(paiIds);
    }

    /**
     * Replace frees the whole hand, re-enables touch and rebuilds the hand from the given ids
     * without sorting them.
     */
    private void doCommonReplace(Array<Integer> paiIds){
        reset();
        addPais(paiIds);
    }

    private void addPais(Array<Integer> paiIds){
        for (int i = 0; i < paiIds.size; i++){
            int paiId = paiIds.get(i);
            // Id 0 stands for a face-down tile and gets the back sprite; the 0 is still stored in
            // paiIds.
            Sprite sprite = paiId==0?sprBack : sprMjB[paiId];
            paiHands.add(MJ.obtain().setAnchorPoint(tier.getAnchorX(), tier.getAnchorY()).setSprite(sprite));
        }

        for (int i = 0; i < paiHands.size; i++) {
            addActor(paiHands.get(i));
            if (tier.getDirY() > 0) {
                paiHands.get(i).toBack();
            }
        }

        this.paiIds.addAll(paiIds);
    }
}

/*
 * Keeps one player's melded tile groups on screen as a scene2d Group, with each group a pooled
 * FixGroup that holds sprite actors plus the tile ids they show. The add methods, reConnect and
 * doCommon only build or rebuild groups in paiGroup, and in list order. updatePosition then lays
 * them out along the direction and spacing that TierShow supplies. Until it runs, new actors have
 * no position. Repeated extra copies in a group show as count badges in numGroup instead of
 * further tiles, and getAllRealFixId expands them back into ids.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.RepCommonEvent;

/**
 * paiGroup order is both the on-screen order and the regionIndex used by doCommon.
 */
public class ShowFix extends Group {
	private TierShow tierShow;
	/**
	 * Face sprites for this seat direction, indexed directly by tile id, so every id passed to
	 * newMj(int) must be a valid index.
	 */
	private Sprite[] sprMj;
	private Sprite sprDown;
	private Array<FixGroup> paiGroup;

	/**
	 * Holds the count badges; updatePosition moves it in front so badges draw over the tiles.
	 */
	private Group numGroup;

	public ShowFix(TierShow tierShow, int dir) {
		this.paiGroup = new Array<>();
		// Shared result buffer for getAllFixId and getAllRealFixId; each call clears and refills
		// the same instance, so callers must not keep it across calls.
		this.tmp = new Array<>();
		this.nextX = 0;
		this.nextY = 0;

		this.tierShow = tierShow;
		sprMj = Assets.get().mjb(dir);
		sprDown = Assets.get().mjDown(dir);
		setScale(tierShow.getFixScale());

		numGroup = new Group();
		addActor(numGroup);
	}

	/**
	 * FixGroup.free frees each group's tile actors, top tile and badges before returning the group
	 * to the pool, so the list can be refilled from scratch.
	 */
	public void reset() {
		for (int i = 0; i < paiGroup.size; i++) {
			FixGroup.free(paiGroup.get(i));
		}
		paiGroup.clear();
	}

	/**
	 * Obtains a pooled actor showing the face of paiId and adds it as a child; its position is set
	 * later by updatePosition.
	 */
	private SpriteActor newMj(int paiId) {
		SpriteActor mj = SpriteActor.obtain().setAnchorPoint(tierShow.getAnchorX(), tierShow.getAnchorY())
				.setSprite(sprMj[paiId]);
		addActor(mj);
		return mj;
	}

	/**
	 * Same as newMj(int) but with the face-down sprite, used for hidden tiles whose id is still
	 * recorded in the group.
	 */
	private SpriteActor newMj() {
		SpriteActor mj = SpriteActor.obtain().setAnchorPoint(tierShow.getAnchorX(), tierShow.getAnchorY())
				.setSprite(sprDown);
		addActor(mj);
		return mj;
	}

	/**
	 * Cursor layout: each base tile goes at (nextX, nextY), then the cursor steps by dir times the
	 * absolute spacing, so only dir sets the sign. Example: dirX 1, disSX -30 gives x = 0, 30, 60,
	 * then fixDis is added before the next group.
	 */
	public void updatePosition() {
		nextY = 0;
		nextX = 0;
		for (int i = 0; i < paiGroup.size; i++) {
			FixGroup fixGroup = paiGroup.get(i);
			Array<SpriteActor> pais = fixGroup.mjs;
			for (int k = 0; k < pais.size; k++) {
				SpriteActor pai = pais.get(k);
				pai.setSPosition(nextX, nextY);
				// mjNums is created lazily and may be null or shorter than mjs, so each badge is
				// placed only when one exists at that index.
				if (fixGroup.mjNums != null && k < fixGroup.mjNums.length && fixGroup.mjNums[k] != null) {
					fixGroup.mjNums[k].setPosition(nextX + tierShow.getFixNumX(), nextY + tierShow.getFixNumY());
				}
				// With dirY positive every later tile is sent behind earlier ones, otherwise in
				// front, so overlapping tiles stack consistently.
				if (tierShow.getDirY() > 0) {
					pai.toBack();
				} else {
					pai.toFront();
				}
				nextX += tierShow.getDirX() * Math.abs(tierShow.getDisSX());
				nextY += tierShow.getDirY() * Math.abs(tierShow.getDisSY());
			}

			// 杠的顶牌放在第二张牌上方
			if (fixGroup.mjTop != null) {
				SpriteActor pai = fixGroup.mjTop;
				pai.setSPosition(pais.get(1).getX(), pais.get(1).getY() + tierShow.getGangDis());
				pai.toFront();
			}

			// Extra gap between groups, applied after the last tile of each group, so nextX/nextY
			// end one gap past the final group.
			nextX += tierShow.getDirX() * tierShow.getFixDis();
			nextY += tierShow.getDirY() * tierShow.getFixDis();
		}
		numGroup.toFront();
	}

	private float nextX = 0, nextY = 0;

	public float getNextX() {
		return nextX;
	}

	public float getNextY() {
		return nextY;
	}

	/**
	 * Gives only the base ids of each group, leaving out top tiles and badge counts.
	 */
	public Array<Integer> getAllFixId() {
		FixGroup group;
		tmp.clear();
		for (int i = 0; i < paiGroup.size; i++) {
			group = paiGroup.get(i);
			tmp.addAll(group.paiIds);
		}
		return tmp;
	}

	/**
	 * 获取真实的吃碰杠的牌，包括：新发的杠2 则获取3张，新发的杠3，则获取4张
	 *
	 * @return
	 */
	public Array<Integer> getAllRealFixId() {
		FixGroup group;
		tmp.clear();
		for (int i = 0; i < paiGroup.size; i++) {
			group = paiGroup.get(i);
			tmp.addAll(group.paiIds);
			// Adds the top id and, for each base tile with a count above 1, count minus one extra
			// copies. Example: ids [a, b, c] with counts [1, 3, 1] yield a, b, c, b, b.
			if (group.mjTop != null) {
				tmp.add(group.paiIdTop);
			}
			if (group.paiNums != null) {
				for (int k = 0; k < group.paiNums.length; k++) {
					if (group.paiNums[k] > 1) {
						for (int kk = 1; kk < group.paiNums[k]; kk++) {
							tmp.add(group.paiIds.get(k));
						}
					}
				}
			}
		}
		return tmp;
	}

	public int getFixGroupNum() {
		return paiGroup.size;
	}

	/**
	 * 通过提供的fixtype获取对应的FixGroup
	 *
	 * @param fixtype
	 * @return 没有找到的话返回null
	 */
	public FixGroup findGroup(FixType fixtype) {
		// Compares by enum identity and returns the first match in display order.
		for (int i = 0; i < paiGroup.size; i++) {
			if (paiGroup.get(i).fixType == fixtype) {
				return paiGroup.get(i);
			}
		}
		return null;
	}

	/**
	 * The three ids are shown face up in the order given.
	 */
	public void addChi(int paiId0, int paiId1, int paiId2) {
		FixGroup fixGroup = FixGroup.obtain();
		fixGroup.fixType = FixType.chi;

		fixGroup.addPai(newMj(paiId0), paiId0);
		fixGroup.addPai(newMj(paiId1), paiId1);
		fixGroup.addPai(newMj(paiId2), paiId2);

		paiGroup.add(fixGroup);
	}

	public void addPeng(int paiId0, int paiId1, int paiId2) {
		FixGroup fixGroup = FixGroup.obtain();
		fixGroup.fixType = FixType.peng;

		fixGroup.addPai(newMj(paiId0), paiId0);
		fixGroup.addPai(newMj(paiId1), paiId1);
		fixGroup.addPai(newMj(paiId2), paiId2);

		paiGroup.add(fixGroup);
	}

	/**
	 * 点杠或放杠
	 *
	 * @param paiId0
	 * @param paiId1
	 * @param paiId2
	 * @param paiId3
	 */
	public void addGang(int paiId0, int paiId1, int paiId2, int paiId3) {
		// paiId0 becomes the top tile drawn above the middle of the row, and ids 1 to 3 form the
		// row.
		FixGroup fixGroup = FixGroup.obtain();
		fixGroup.fixType = FixType.gang;

		fixGroup.addPai(newMj(paiId1), paiId1);
		fixGroup.addPai(newMj(paiId2), paiId2);
		fixGroup.addPai(newMj(paiId3), paiId3);
		fixGroup.addPaiTop(newMj(paiId0), paiId0);

		paiGroup.add(fixGroup);
	}

	public void addGang(int paiId) {
		addGang(paiId, paiId, paiId, paiId);
	}

	/**
	 * 暗杠
	 * 
	 * @param paiId0
	 * @param paiId1
	 * @param paiId2
	 * @param paiId3
	 */
	public void addGangAn(int paiId0, int paiId1, int paiId2, int paiId3, int showType) {
		FixGroup fixGroup;
		// Both branches mark the group anGang. showType_pu hides all four tiles, while any other
		// showType shows the top tile face up over three hidden ones.
		if (showType == OutPai.showType_pu) {
			fixGroup = FixGroup.obtain();
			fixGroup.fixType = FixType.anGang;

			fixGroup.addPai(newMj(), paiId1);
			fixGroup.addPai(newMj(), paiId2);
			fixGroup.addPai(newMj(), paiId3);
			fixGroup.addPaiTop(newMj(), paiId0);

			paiGroup.add(fixGroup);
		} else {
			fixGroup = FixGroup.obtain();
			fixGroup.fixType = FixType.anGang;

			fixGroup.addPai(newMj(), paiId1);
			fixGroup.addPai(newMj(), paiId2);
			fixGroup.addPai(newMj(), paiId3);
			fixGroup.addPaiTop(newMj(paiId0), paiId0);

			paiGroup.add(fixGroup);
		}
	}

	public void addGangAn(int paiId) {
		// Passes showType 0, which addGangAn compares against OutPai.showType_pu to choose the
		// branch.
		addGangAn(paiId, paiId, paiId, paiId, 0);
	}

	/**
	 * 玩家碰后，摸到碰中的第四张， 则对应碰变成杠
	 * 
	 * @param paiId
	 */
	public void addGangToPeng(int paiId) {
		FixGroup fixGroup;
		// Converts every peng group whose ids all equal paiId, changing its type to gang and
		// adding paiId as the top tile; if none matches, nothing changes.
		for (int i = 0; i < paiGroup.size; i++) {
			fixGroup = paiGroup.get(i);
			if (fixGroup.isPeng(paiId)) {
				fixGroup.fixType = FixType.gang;
				fixGroup.addPaiTop(newMj(paiId), paiId);
			}
		}
	}

	/**
	 * 设置西风杠，必须先添加3个，再添加别的
	 * 
	 * @param paiIds
	 */
	public void addXFGang(Array<Integer> paiIds) {
		// The first call needs at least three ids and creates the group from ids 0 to 2. Later
		// ids, here and in later calls, raise the count of the first base tile with that id, and
		// ids matching no base tile are dropped. Example: [x, y, z, y] shows x, y, z with a 2
		// badge on y.
		FixGroup fixXF = findGroup(FixType.xfGang);
		int startIndex = 0;
		if (fixXF == null) {
			fixXF = FixGroup.obtain();
			fixXF.fixType = FixType.xfGang;
			paiGroup.add(fixXF);
			for (int i = 0; i < 3; i++) {
				fixXF.addPai(newMj(paiIds.get(i)), paiIds.get(i));
			}
			startIndex = startIndex + 3;
		}

		for (int i = startIndex; i < paiIds.size; i++) {
			fixXF.addPaiNum(paiIds.get(i), numGroup);
		}
	}

	/**
	 * 设置 东南 中发白 的杠，必须先添加3个，再添加别的
	 * 
	 * @param paiIds
	 */
	public void addYjGang(Array<Integer> paiIds) {
		FixGroup fixYj;
		FixType fixType;
		// The id's last decimal digit chooses the group: 11 % 10 == 1 selects yGang, while 12
		// selects jGang.
		if (paiIds.get(0) % 10 == 1) {
			fixType = FixType.yGang;
		} else {
			fixType = FixType.jGang;
		}

		fixYj = findGroup(fixType);
		int startIndex = 0;
		if (fixYj == null) {
			fixYj = FixGroup.obtain();
			fixYj.fixType = fixType;
			paiGroup.add(fixYj);
			for (int i = 0; i < 3; i++) {
				fixYj.addPai(newMj(paiIds.get(i)), paiIds.get(i));
			}
			startIndex = startIndex + 3;
		}

		for (int i = startIndex; i < paiIds.size; i++) {
			fixYj.addPaiNum(paiIds.get(i), numGroup);
		}
	}

	/**
	 * 西风杠，中发杠，被摸走
	 * 
	 * @param type
	 * @param paiId
	 */
	public void takeXfYjPai(int type, int paiId) {
		FixGroup fixGroup;
		// Uses the same group selection as addXFGang and addYjGang, so the matching group must
		// already exist before a tile is taken from it.
		if (type == OutPai.type_src_xfGang) {
			fixGroup = findGroup(FixType.xfGang);
		} else {
			if (paiId % 10 == 1) {
				fixGroup = findGroup(FixType.yGang);
			} else {
				fixGroup = findGroup(FixType.jGang);
			}
		}
		fixGroup.reducePaiNum(paiId);
	}

	/**
	 * 处理杠的顶牌被摸走的情况
	 *
	 * @param paiId
	 */
	public void takeGangPai(int paiId) {
		// Checks every gang and anGang group; the group keeps its type after losing its top tile,
		// and paiIdTop is reset to 0.
		for (int i = 0; i < paiGroup.size; i++) {
			// 明杠或者暗杠
			if (paiGroup.get(i).fixType == FixType.gang || paiGroup.get(i).fixType == FixType.anGang) {
				if (paiGroup.get(i).paiIdTop == paiId) {
					// 从paiGroup存的杠的牌中移除
					paiGroup.get(i).removePaiTop();
				}
			}
		}
	}

	public void addBaoPeng(int paiId) {
		addGang(paiId, paiId, paiId, paiId);
	}

	public void addBaoGang(int paiId) {
		addGangAn(paiId, paiId, paiId, paiId, 0);
	}

	/**
	 * outpai.pais must hold at least four ids.
	 */
	public void addBaoDanAn(OutPai outpai) {
		Array<Integer> pais = outpai.pais;
		addGangAn(pais.get(0), pais.get(1), pais.get(2), pais.get(3), outpai.showType);
	}

	/**
	 * Works like addGangToPeng, using the first id of the OutPai.
	 */
	public void addBaoDanGong(OutPai outPai) {
		int paiId = outPai.pais.get(0);

		FixGroup fixGroup;
		for (int i = 0; i < paiGroup.size; i++) {
			fixGroup = paiGroup.get(i);
			if (fixGroup.isPeng(paiId)) {
				fixGroup.fixType = FixType.gang;
				fixGroup.addPaiTop(newMj(paiId), paiId);
			}
		}
	}

	public void addGangLaizi(int paiId) {
		FixGroup fixGroup = FixGroup.obtain();
		fixGroup.fixType = FixType.gangLaizi;

		fixGroup.addPai(newMj(paiId), paiId);

		paiGroup.add(fixGroup);
	}

	public void addDing(int paiId) {
		FixGroup fixGroup = FixGroup.obtain();
		fixGroup.fixType = FixType.ding;

		fixGroup.addPai(newMj(paiId), paiId);
		fixGroup.addPai(newMj(paiId), paiId);

		paiGroup.add(fixGroup);
	}

	public boolean hasChi() {
		boolean has = false;
		for (int i = 0; i < paiGroup.size; i++) {
			if (paiGroup.get(i).fixType == FixType.chi) {
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * True when any group is a ding, yGang, jGang, xfGang or gangLaizi.
	 */
	public boolean hasDingXFYj() {
		boolean has = false;
		for (int i = 0; i < paiGroup.size; i++) {
			if (paiGroup.get(i).fixType == FixType.ding
					|| paiGroup.get(i).fixType == FixType.yGang || paiGroup.get(i).fixType == FixType.jGang
					|| paiGroup.get(i).fixType == FixType.xfGang || paiGroup.get(i).fixType == FixType.gangLaizi) {
				has = true;
				break;
			}
		}
		return has;
	}

	public void showAll(Array<Array<Float>> pais) {
		FixGroup fixGroup;
		// pais is indexed in step with paiGroup, so it needs an entry for each anGang group's
		// index; entries for other groups are ignored.
		for (int i = 0; i < paiGroup.size; i++) {
			fixGroup = paiGroup.get(i);
			if (fixGroup.fixType == FixType.anGang) {
				fixGroup.showAnGang(pais.get(i), sprMj);
			}
		}
	}

	public void reConnect(Array<OutPai> pais) {
		// Clears everything and replays the melds in server order; it does not lay them out, so
		// the caller must run updatePosition afterward.
		reset();
		OutPai outpai;
		Array<Integer> paiIds;
		for (int i = 0; i < pais.size; i++) {
			outpai = pais.get(i);
			paiIds = outpai.pais;
			switch (outpai.type) {
			case OutPai.type_chi:
				addChi(paiIds.get(0), paiIds.get(1), paiIds.get(2));
				break;
			case OutPai.type_peng:
				// For peng the second id is shown first.
				addPeng(paiIds.get(1), paiIds.get(0), paiIds.get(2));
				break;
			case OutPai.type_anGang:
				addGangAn(paiIds.get(0), paiIds.get(1), paiIds.get(2), paiIds.get(3), outpai.showType);
				break;
			case OutPai.type_mingGang:
			case OutPai.type_gongGang:
				addGang(paiIds.get(0), paiIds.get(1), paiIds.get(2), paiIds.get(3));
				break;
			case OutPai.type_xfgang:
				addXFGang(paiIds);
				break;
			case OutPai.type_yjgang:
				addYjGang(paiIds);
				break;
			case OutPai.type_baoGang:
				addBaoGang(paiIds.get(0));
				break;
			case OutPai.type_baoPeng:
				addBaoPeng(paiIds.get(0));
				break;
			case OutPai.type_ding:
				addDing(paiIds.get(0));
				break;
			case OutPai.type_baoGongGang:
				addGang(paiIds.get(0));
				break;
			case OutPai.type_baoAnGang:
				addBaoDanAn(outpai);
				break;
			case OutPai.type_laiziGang:
				addGangLaizi(paiIds.get(0));
				break;
			default:
				// Any type not listed is built generically from its showType.
				doCommonAdd(outpai);
			}
		}

	}

	// /////////////////commonOpt////////////
	// opt: 0 添加, 1 删除, 2 替换
	public void doCommon(int opt, int regionIndex, OutPai outpai) {
		// regionIndex is an index into paiGroup. The layout refresh runs even when opt matches no
		// case.
		if (opt == RepCommonEvent.opt_type_add) {
			doCommonAdd(outpai);
		} else if (opt == RepCommonEvent.opt_type_replace) {
			doCommonReplace(regionIndex, outpai);
		} else if (opt == RepCommonEvent.opt_type_delete) {
			doCommonDelete(regionIndex);
		}

		tierShow.updatePosition();
	}

	private void doCommonAdd(OutPai outpai) {
		int size = paiGroup.size;
		// Appends an empty pooled group and fills it in place; size, read before the add, is that
		// group's index.
		paiGroup.add(FixGroup.obtain());
		doCommonReplace(size, outpai);
	}

	private void doCommonDelete(int regionIndex) {
		FixGroup fixGroup = paiGroup.removeIndex(regionIndex);
		FixGroup.free(fixGroup);
	}

	/**
	 * Clears the group's actors but keeps the same object at the same index, then rebuilds it from
	 * showType; an unmatched showType leaves it empty with the new fixType.
	 */
	private void doCommonReplace(int regionIndex, OutPai outpai) {
		FixGroup fixGroup = paiGroup.get(regionIndex);
		fixGroup.free();
		fixGroup.fixType = outpai.getFixType();

		Array<Integer> paiIds = outpai.pais;
		switch (outpai.showType) {
		case OutPai.showType_nomore:
			for (int i = 0; i < paiIds.size; i++) {
				fixGroup.addPai(newMj(paiIds.get(i)), paiIds.get(i));
			}
			break;
		case OutPai.showType_pu:
			// Needs at least four ids; every tile is face down, the fourth one as the top tile.
			for (int i = 0; i < 3; i++) {
				fixGroup.addPai(newMj(), paiIds.get(i));
			}
			fixGroup.addPaiTop(newMj(), paiIds.get(3));
			break;
		case OutPai.showType_num:
			// Up to three ids are shown as tiles. Beyond that, a repeated id raises a badge on its
			// first tile instead of adding a tile. Example: [a, a, a, a] gives one a tile with a 4
			// badge.
			if (paiIds.size <= 3) {
				for (int i = 0; i < paiIds.size; i++) {
					fixGroup.addPai(newMj(paiIds.get(i)), paiIds.get(i));
				}
			} else {
				int paiId;
				for (int i = 0; i < paiIds.size; i++) {
					paiId = paiIds.get(i);
					if (fixGroup.hasPai(paiId)) {
						fixGroup.addPaiNum(paiId, numGroup);
					} else {
						fixGroup.addPai(newMj(paiId), paiId);
					}
				}
			}
			break;
		case OutPai.showType_quanliang_pingpu:
			for (int i = 0; i < paiIds.size; i++) {
				fixGroup.addPai(newMj(paiIds.get(i)), paiIds.get(i));
			}
			break;
		case OutPai.showType_sanAnyiliang:
			for (int i = 0; i < 3; i++) {
				fixGroup.addPai(newMj(), paiIds.get(i));
			}
			// Three hidden base tiles plus a face-up top tile.
			fixGroup.addPaiTop(newMj(paiIds.get(3)), paiIds.get(3));
			break;
		case OutPai.showType_siAn:
			for (int i = 0; i < 3; i++) {
				fixGroup.addPai(newMj(), paiIds.get(i));
			}
			fixGroup.addPaiTop(newMj(), paiIds.get(3));
			break;
		case OutPai.showType_siliang:
			for (int i = 0; i < 3; i++) {
				fixGroup.addPai(newMj(paiIds.get(i)), paiIds.get(i));
			}
			fixGroup.addPaiTop(newMj(paiIds.get(3)), paiIds.get(3));
			break;
		case OutPai.showType_num_an:
			// Same counting rule as showType_num, but with face-down tiles.
			if (paiIds.size <= 3) {
				for (int i = 0; i < paiIds.size; i++) {
					fixGroup.addPai(newMj(), paiIds.get(i));
				}
			} else {
				int paiId;
				for (int i = 0; i < paiIds.size; i++) {
					paiId = paiIds.get(i);
					if (fixGroup.hasPai(paiId)) {
						fixGroup.addPaiNum(paiId, numGroup);
					} else {
						fixGroup.addPai(newMj(), paiId);
					}
				}
			}
			break;
		}
	}

	/**
	 * Group kinds used for lookup and by the hasChi and hasDingXFYj checks.
	 */
	public static enum FixType {
		chi, peng, gang, anGang, xfGang, yGang, jGang, ding, gangLaizi
	}

	private Array<Integer> tmp;

	/**
	 * 碰杠：三个pais，一个top， 如果是addGang，则paiIds包括三张，top只有一张
	 *
	 */
	public static class FixGroup {
		public FixType fixType;
		public Array<SpriteActor> mjs;
		public Array<Integer> paiIds;
		public SpriteActor mjTop;
		public int paiIdTop;
		public SpriteActor[] mjNums;
		public int[] paiNums;

		public FixGroup() {
			mjs = new Array<>();
			paiIds = new Array<>();
		}

		public void addPai(SpriteActor mj, int paiId) {
			mjs.add(mj);
			paiIds.add(paiId);
		}

		/**
		 * Sets the tile that updatePosition draws above the second base tile.
		 */
		public void addPaiTop(SpriteActor mj, int paiId) {
			mjTop = mj;
			paiIdTop = paiId;
		}

		/**
		 * 把进牌从fixGroup移走
		 */
		public void removePaiTop() {
			paiIdTop = 0;
			if (mjTop != null) {
				mjTop.free();
				mjTop = null;
			}
		}

		/**
		 * Only a four-entry list takes effect: its first value, cut to an int, picks one face that
		 * replaces the sprite on all three base tiles and the top tile.
		 */
		public void showAnGang(Array<Float> pais, Sprite[] sprMj) {
			if (pais.size == 4) {
				float f = pais.get(0);
				int paiId = (int) f;
				for (int i = 0; i < mjs.size; i++) {
					mjs.get(i).setSprite(sprMj[paiId]);
				}
				mjTop.setSprite(sprMj[paiId]);
			}
		}

		/**
		 * Only the first base tile with this id is counted; an id with no tile changes nothing.
		 */
		public void addPaiNum(int paiId, Group numGroup) {
			for (int i = 0; i < paiIds.size; i++) {
				if (paiIds.get(i) == paiId) {
					addPaiNumAt(i, numGroup);
					break;
				}
			}
		}

		public void reducePaiNum(int paiId) {
			for (int i = 0; i < paiIds.size; i++) {
				if (paiIds.get(i) == paiId) {
					reducePaiNumAt(i);
					break;
				}
			}
		}

		/**
		 * Counts start at 1, so the first extra copy makes the count 2 and creates a badge showing
		 * 2. The badge actor is made once and added to numGroup; index must be below 5.
		 */
		private void addPaiNumAt(int index, Group numGroup) {
			initNums();
			paiNums[index]++;

			if (mjNums[index] == null) {
				mjNums[index] = SpriteActor.obtain().setAnchorPoint(.5f, .5f);
				numGroup.addActor(mjNums[index]);
			}
			mjNums[index].setSprite(Assets.get().numberFix(paiNums[index]));
		}

		/**
		 * Example: going from 3 to 2 redraws the badge, while going from 2 to 1 frees the badge
		 * and clears its slot.
		 */
		private void reducePaiNumAt(int index) {
			initNums();
			paiNums[index]--;

			if (paiNums[index] > 1) {
				mjNums[index].setSprite(Assets.get().numberFix(paiNums[index]));
			} else {
				mjNums[index].free();
				mjNums[index] = null;
			}
		}

		/**
		 * Five slots, each starting at count 1, meaning a single tile with no badge.
		 */
		private void initNums() {
			if (mjNums == null) {
				mjNums = new SpriteActor[5];
				paiNums = new int[5]; // 只允许最多5个
				for (int i = 0; i < paiNums.length; i++) {
					paiNums[i] = 1;
				}
			}
		}

		/**
		 * True only for a peng group whose every id equals paiId.
		 */
		public boolean isPeng(int paiId) {
			if (fixType == FixType.peng) {
				for (int i = 0; i < paiIds.size; i++) {
					if (paiIds.get(i) != paiId) {
						return false;
					}
				}
				return true;
			}
			return false;
		}

		public boolean hasPai(int paiId) {
			boolean has = false;
			for (int i = 0; i < paiIds.size; i++) {
				if (paiIds.get(i) == paiId) {
					has = true;
					break;
				}
			}
			return has;
		}

		/**
		 * Counts base tiles and the top tile but not badge extras.
		 */
		public int getNum() {
			return paiIds.size + (mjTop == null ? 0 : 1);
		}

		// //////////////pool/////
		public void free() {
			// Returns the group to an empty state: actors freed, lists cleared, count arrays
			// nulled so the next badge recreates them. fixType is left as it was.
			int i;
			for (i = 0; i < mjs.size; i++) {
				mjs.get(i).free();
			}
			mjs.clear();
			paiIds.clear();

			paiIdTop = 0;
			if (mjTop != null) {
				mjTop.free();
				mjTop = null;
			}

			if (mjNums != null) {
				for (i = 0; i < mjNums.length; i++) {
					if (mjNums[i] != null) {
						mjNums[i].free();
					}
				}
			}
			mjNums = null;
			paiNums = null;
		}

		/**
		 * Takes a group from libGDX Pools, which reuses a freed instance when one is available.
		 */
		public static FixGroup obtain() {
			return Pools.obtain(FixGroup.class);
		}

		/**
		 * Free the group's contents before Pools.free so pooled instances hold no actors.
		 */
		public static void free(FixGroup fixGroup) {
			fixGroup.free();
			Pools.free(fixGroup);
		}
	}
}

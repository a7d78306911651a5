/*
 * One boolean flag per winning-hand pattern, with getHu turning the set flags into a list of
 * string keys. Every flag starts false. Each of the forty-two flags has exactly one branch in
 * getHu. When no flag is set, the list is empty.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class HuPaiType {
	public boolean zimo = false;
	public boolean menqing = false;
	public boolean qingganghu = false;
	public boolean ganghoupao = false;// 杠上炮
	public boolean gangshangkaifa = false;// 杠上花
	public boolean tianhu = false;// 天胡
	public boolean dihu = false;
	public boolean baoting = false;// 报听
	public boolean shabao = false;
	public boolean pinghu = false;
	public boolean haidiPao = false;
	public boolean haidilaoyue = false;

	public boolean fengyise = false;// 风一色
	public boolean quanqiuren = false;// 全球人
	public boolean dapengdui = false;
	public boolean jiangjianghu = false;
	public boolean qingyise = false;// 清一色

	public boolean longqidui = false;// 龙七对
	public boolean shuanglongqidui = false;// 双龙七对
	public boolean sanlongqidui = false;// 三龙七对
	public boolean qiqiaodui = false;

	public boolean _13yao = false;

	public boolean biankadiao = false;// 边卡吊
	public boolean dakuangzhang = false;
	public boolean jiahu = false;

	public boolean shuangpiao = false;
	public boolean danpiao = false;
	public boolean youji = false;

	public boolean bao = false;
	public boolean baozhongbao = false;
	public boolean sanQiJia = false;
	public boolean zhanlihu = false;
	public boolean jiawu = false;
	public boolean dadiaoche = false;
	public boolean deguo = false;
	public boolean shisanlan = false;
	public boolean qixing = false;

	public boolean jingdiao = false;
	public boolean gangdiao = false;
	public boolean dezhongde = false;
	public boolean yitiaolong = false;
	/**
	 * A new flag needs its own branch in getHu, or it will never appear in the returned list.
	 */
	public boolean feiPai = false;


	/**
	 * Builds a new Array on each call. The order comes from the branch order below, not from the
	 * field order: feiPai is checked first and zimo last. Example: with zimo, menqing and qingyise
	 * set, the result is qingyise, menqing, zimo. Every key except one equals its field name.
	 */
	public Array<String> getHu() {
		Array<String> hus = new Array<>();
		if(feiPai){
			hus.add("feiPai");
		}
		if(yitiaolong){
			hus.add("yitiaolong");
		}
		if(dezhongde){
			hus.add("dezhongde");
		}
		if(gangdiao){
			hus.add("gangdiao");
		}
		if(jingdiao){
			hus.add("jingdiao");
		}

		if(qixing){
			hus.add("qixing");
		}
		if(shisanlan){
			hus.add("shisanlan");
		}
		if(deguo){
			hus.add("deguo");
		}
		if(dadiaoche){
			hus.add("dadiaoche");
		}
		if(jiawu){
			hus.add("jiawu");
		}
		if(zhanlihu){
			hus.add("zhanlihu");
		}
		if(sanQiJia){
			hus.add("sanQiJia");
		}
		if(baozhongbao){
			hus.add("baozhongbao");
		}
		if(danpiao){
			hus.add("danpiao");
		}
		if (qingganghu) {
			hus.add("qingganghu");
		}
		if (ganghoupao) {
			hus.add("ganghoupao");
		}
		if (gangshangkaifa) {
			hus.add("gangshangkaifa");
		}
		if (tianhu) {
			hus.add("tianhu");
		}
		if (dihu) {
			hus.add("dihu");
		}
		if (baoting) {
			hus.add("baoting");
		}
		if (shabao) {
			hus.add("shabao");
		}
		if (pinghu) {
			hus.add("pinghu");
		}
		if (haidiPao) {
			hus.add("haidiPao");
		}
		if (haidilaoyue) {
			hus.add("haidilaoyue");
		}
		if (fengyise) {
			hus.add("fengyise");
		}
		if (quanqiuren) {
			hus.add("quanqiuren");
		}
		if (dapengdui) {
			hus.add("dapengdui");
		}
		if (jiangjianghu) {
			hus.add("jiangjianghu");
		}
		if (qingyise) {
			hus.add("qingyise");
		}
		if (longqidui) {
			hus.add("longqidui");
		}
		if (shuanglongqidui) {
			hus.add("shuanglongqidui");
		}
		if (sanlongqidui) {
			hus.add("sanlongqidui");
		}
		if (qiqiaodui) {
			hus.add("qiqiaodui");
		}
		// This is the one key that differs from its field: it is 13yao without the leading
		// underscore.
		if (_13yao) {
			hus.add("13yao");
		}
		if (biankadiao) {
			hus.add("biankadiao");
		}
		if (dakuangzhang) {
			hus.add("dakuangzhang");
		}
		if(bao){
			hus.add("bao");
		}
		if(shuangpiao){
			hus.add("shuangpiao");
		}
		if(jiahu){
			hus.add("jiahu");
		}
		if (menqing) {
			hus.add("menqing");
		}
		if(youji){
			hus.add("youji");
		}
		// zimo is checked last, so when it is set it always ends the list.
		if (zimo) {
			hus.add("zimo");
		}
		
		return hus;
		
	}
}

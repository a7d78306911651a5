/*
 * Reconnect snapshot holding the full table state: players, per-uid hands, melds and discards,
 * scores, pending responses and rule-specific values. Its helpers rebuild typed data from the raw
 * JSON forms. getPaisPlayed filters discards, and getPaisOut decodes melds with a caller-supplied
 * Json. getGameOverPais builds the uid-to-groups layout that RepGameOver.uid_pais and its
 * getAllPais expect, with the hand as the last group.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.net.play.HunerInfo;
import com.draveno.majianggz.net.play.JingInfo;
import com.draveno.majianggz.net.play.XueLiuHuPaiInfo;

public class RepReconnect extends Rep {
	
	
	public boolean currentGameOver = false;

	public Array<Integer> pais;

	public Array<String> playRule;

	public ObjectMap<String, RepUser> index_users;


	/**
	 * These per-uid maps are keyed by the uid's decimal string, matching the ""+uid lookups in the
	 * helpers below.
	 */
	public ObjectMap<String, Array<Float>> uid_pais;


	public ObjectMap<String, Array<JsonValue>> uid_pais_out;

	public ObjectMap<String, Array<Float>> uid_pais_played;

	public ObjectMap<String, Array<Float>> uid_pais_played_otherGot;


	/**
	 * Returns the uid's discards minus those other players took. Each tile in
	 * uid_pais_played_otherGot removes one matching entry, so played [3,7,3] with taken [3] leaves
	 * [7,3].
	 */
	public Array<Integer> getPaisPlayed(long uid){
		Array<Integer> tmpOut =  JsonUtil.getIntArray(uid_pais_played.get(""+uid));
		Array<Integer> tmpFix =  JsonUtil.getIntArray(uid_pais_played_otherGot.get(""+uid));
		tmpOut.removeAll(tmpFix,true);
		return tmpOut;
	}
	/**
	 * Decodes each stored JsonValue into an OutPai with the given Json, keeping stored order; the
	 * uid needs an entry in uid_pais_out.
	 */
	public Array<OutPai> getPaisOut(Json json, long uid){
		Array<JsonValue> paiOuts = uid_pais_out.get(""+uid);
		Array<OutPai> tmp = new Array<OutPai>();
		for(int i=0;i<paiOuts.size;i++){
			tmp.add(json.readValue(OutPai.class, paiOuts.get(i)));
		}
		return tmp;
	}
	/**
	 * Iterates the uids of uid_pais, and each of them also needs an entry in uid_pais_out.
	 */
	public ObjectMap<String,Array<Array<Float>>> getGameOverPais(Json json) {
		ObjectMap<String,Array<Array<Float>>> uidPais = new ObjectMap<String, Array<Array<Float>>>();
		ObjectMap.Entries<String, Array<Float>> entries = uid_pais.iterator();

		while (entries.hasNext) {
			ObjectMap.Entry<String, Array<Float>> entry = entries.next();

			String uid = entry.key;

			Array<Array<Float>> pais = new Array<Array<Float>>();

			Array<JsonValue> paiOuts = uid_pais_out.get(uid);


			int i;
			// Meld groups come first, in uid_pais_out order, with each tile id widened to float.
			for(i=0;i<paiOuts.size;i++){
				OutPai outPai = json.readValue(OutPai.class, paiOuts.get(i));

				Array<Float> outPaiTmp = new  Array<Float>();
				for(int j=0;j<outPai.pais.size;j++){
					outPaiTmp.add(outPai.pais.get(j).floatValue());
				}



				pais.add(outPaiTmp);
			}

			// The hand is copied into a new array and added last, the position
			// RepGameOver.isHandOrHu treats as the hand; a uid with two melds yields three groups.
			Array<Float> paiHands = uid_pais.get(uid);
			Array<Float> paiHandsTmp = new  Array<Float>();
			for(i=0;i<paiHands.size;i++){
				paiHandsTmp.add(paiHands.get(i));
			}
			pais.add(paiHandsTmp);



			uidPais.put(uid, pais);
		}

		return uidPais;
	}

	/** 宝牌*/
	public int baoPai;
	
	public int laiziPai ;
	
	public int laiziFanPai;
	
	public int remainPaiNums;
	
	public int fixType;

	public ObjectMap<String,Integer> fixNeedlessMap;

	
	/** 摇骰子的人 */
	public Array<Long> daSaiziUids;
	public Array<Long> tingPaiUids;
	
	

	public long zhuangjiaId;
	
	
	/** 沉风鸡改权限*/
	public long chongfengjiUid;
	
	
	/** 责任鸡改权限*/
	public long zerenjiUid;		
	
	
	/** 吃碰杠听的显示*/
	public ObjectMap beforMyResponse;
	//所有 关于吃 碰 杠 胡的回复
	public ObjectMap myResponse;
	
	public Array<Integer> initPais;

	public int jushu;

	/** 用户准备的状态 */
	public ObjectMap<String,Boolean> uidReadyStatus;

	public ObjectMap<String,Boolean> uidOnline;

	public Array<ObjectMap> lastActions;





	/** 庄标示*/
	public ObjectMap<String,Boolean> zuoZhuangStatus;
	/** 拉庄标示*/
	public ObjectMap<String,Boolean> laZhuangStatus;
	public boolean laZhuang;


	public ObjectMap<String, RepResult> userScore;

	public ObjectMap<String, RepResult> totalUserScore;
	
	public String zhuaMaName;
	public Array<Integer> zhongMa;
	public Array<Integer> zhuaMa;
	
	public int playedJushu;
	public String showJuQuanDesc;


	public long uid;

	public RepUser user;

	public boolean guohuConfirm;
	public boolean chiPaiConfirm;

	public boolean zuoZhuang;
	/** 吃 杠 碰等的听牌情况 */
	public ObjectMap<String, Array<Float>> showPais;

	public long lastChuPaiUid;

	public long nextId;

	public JingInfo jingInfo;

	public HunerInfo hunerInfo;
	/** 惊人万列表*/
	public ObjectMap<String,Boolean> jinrenMap;
	
	/** 牌面数目 */
	public ObjectMap<String,Integer> uid_pais_size;

	public Array<Integer> lockedPais;

	public ObjectMap<String,Integer> sheBaoMap;

	public ObjectMap<String,Array<XueLiuHuPaiInfo>> xueLiuHuPaiMap;




	public RepReconnect() {
		super(Action.action_reConnect);
	}

}

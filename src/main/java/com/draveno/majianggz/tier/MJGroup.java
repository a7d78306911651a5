/*
 * Lays out pooled tile sprites in a grid. Tiles fill a first axis, then step along a second, then
 * start a new layer raised by the tile height, with both axes chosen by one of four directions.
 * Tile art for each type is loaded once per tile color from a JSON file and an atlas, then cached
 * statically. After each change, update recomputes every position and re-adds the children sorted
 * by layer, row and column, while mjs keeps insertion order for indexing and removal.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataProfile;

import java.util.Comparator;

public class MJGroup extends Group{
	private String mjType;
	private float mjScale=1;
	/**
	 * Insertion order, relied on by getMj, last and the removal methods.
	 */
	private Array<MJ> mjs;
	/**
	 * Scratch copy sorted for drawing, so sorting never reorders mjs.
	 */
	private Array<MJ> mjsDepth;
	
	private int dms1vecX,dms1vecY,dms1Len,
				dms2vecX,dms2vecY,dms2Len;
	
	public MJGroup(){
		mjs=new Array<MJGroup.MJ>();
		mjsDepth = new Array<MJGroup.MJ>();
	}
	
	/**
	 * Any dir other than 0, 1 or 2 takes the last branch. maxLen1 tiles fill the first axis before
	 * moving one step along the second, and maxLen2 such lines make one layer.
	 */
	public void setDir(int dir,int maxLen1,int maxLen2){
		// dir 0,1,2,3
    	//   0 
    	// 3   1
    	//   2
	    if(dir==0){
	    	setDimension1(1, 0, maxLen1);
	    	setDimension2(0, 1, maxLen2);
	    }else if(dir==1){
	    	setDimension1(0, 1, maxLen1);
	    	setDimension2(-1, 0, maxLen2);
	    }else if(dir==2){
	    	setDimension1(-1, 0, maxLen1);
	    	setDimension2(0, -1, maxLen2);
	    }else{
	    	setDimension1(0, -1, maxLen1);
	    	setDimension2(1, 0, maxLen2);
	    }
	}
	
	public void setDimension1(int vecX,int vecY,int maxLen){
		dms1vecX = vecX;
		dms1vecY = vecY;
		dms1Len = maxLen;
	}
	
	public void setDimension2(int vecX,int vecY,int maxLen){
		dms2vecX = vecX;
		dms2vecY = vecY;
		dms2Len = maxLen;
	}
	
	public void setMjType(String mjType){
		this.mjType = mjType;
	}
	
	public void setMjScale(float scale){
		mjScale = scale;
	}
	
	/**
	 * setMjType must name a type present in the loaded data first; otherwise the new tile gets no
	 * data and its own setMjType fails.
	 */
	public MJ add(int paiId){
		MJ mj = MJ.obtain(mjType, mjScale);
		mj.setMjId(paiId);
		mjs.add(mj);
		update();
		return mj;
	}
	
	public void add(MJ mj){
		mjs.add(mj);
		update();
	}
	
	public void addAll(Array<Integer> paiIds){
		for(int i=0;i<paiIds.size;i++){
			MJ mj = MJ.obtain(mjType, mjScale);
			mj.setMjId(paiIds.get(i));
			mjs.add(mj);
		}
		update();
	}
	
	public void addAllMJ(Array<MJ> mjs){
		this.mjs.addAll(mjs);
		update();
	}
	
	public void removeLast(){
		// The list must not be empty.
		MJ mj = mjs.pop();
		mj.free();
		update();
	}
	
	public void removeLast(int num){
		for(int i=0;i<num;i++){
			MJ mj = mjs.pop();
			mj.free();
		}
		update();
	}
	
	@Override
	public void clear(){
		for(int i=0;i<mjs.size;i++){
			mjs.get(i).free();
		}
		mjs.clear();
		update();
	}
	
	public MJ getMj(int mjIndex){
		return mjs.get(mjIndex);
	}
	
	public MJ last(){
		return mjs.get(mjs.size-1);
	}
	
	public int getMJNum(){
		return mjs.size;
	}
	
	/**
	 * Positions tiles in list order. For dir 0 with maxLen1 3 and maxLen2 2, tiles 0 to 2 sit at x
	 * 0, disX and 2disX on y 0. After the third tile, y steps by disY and x returns to 0 for tiles
	 * 3 to 5. After the sixth, both reset and zHeight is added to y, so tile 6 starts the next
	 * layer at (0, zHeight).
	 */
	public void update(){

		float startX = 0,startY=0,startZ=0;
		int dms1Index = 0,dms2Index = 0,nowRow=0,nowCol=0,nowZ=0;
		for(int i=0;i<mjs.size;i++){
			MJ mj =mjs.get(i);
		
			mj.setPosition(startX,startY+startZ);
			mj.row = nowRow;
			mj.col = nowCol;
			mj.z = nowZ;
			
			// Steps use the current tile's own scaled size, so each tile sets the gap to the next
			// one.
			startX+=mj.getDisX()*dms1vecX;
			startY+=mj.getDisY()*dms1vecY;
			dms1Index++;
			nowCol+=dms1vecX;
			nowRow+=dms1vecY;
			if(dms1Index==dms1Len){
				startX+=mj.getDisX()*dms2vecX;
				startY+=mj.getDisY()*dms2vecY;
				dms1Index=0;
				dms2Index++;
			
				// A coordinate not used by the second direction goes back to zero, so the next
				// line starts at the first axis's origin.
				if(dms2vecX==0){
					startX=0;
				}
				if(dms2vecY==0){
					startY=0;
				}
				
				nowCol+=dms2vecX;
				nowRow+=dms2vecY;
				if(dms2Index==dms2Len){
					startZ+=mj.getZheight();
					
					startX=0;
					startY=0;
					dms2Index=0;
					dms1Index=dms2Index;
					nowZ++;
					nowRow = nowCol = 0;
				}
			}
		}
		
		mjsDepth.clear();
		mjsDepth.addAll(mjs);
		mjsDepth.sort(getComparator());
		// Children are cleared and re-added so that their draw order follows the sort.
		this.clearChildren();
		for(int i=0;i<mjsDepth.size;i++){
			this.addActor(mjsDepth.get(i));
		}
	}
	
	/**
	 * Measures by adding a temporary tile with id 0 and removing it again, so each call runs
	 * update twice and needs a valid mjType.
	 */
	public float getNextX(){
		add(0);
		 float x= last().getLBX();
		removeLast();
		return x;
	}
	
	public float getNextY(){
		add(0);
		 float y= last().getLBY();
		removeLast();
		return y;
	}
	
	public float getMjDisX(){
		add(0);
		 float x= last().getDisX();
		removeLast();
		return x;
	}
	
	public void reset(){
		clear();
		mjScale=1;
	}
	
	public void free(){
		reset();
		Pools.free(this);
	}
	
	public static MJGroup obtain(){
		return Pools.obtain(MJGroup.class);
	}
	
	
	public static class MJDataInfo{
		public ObjectMap<String, MJData> datas;
	}
	public static class MJData{
		public int disX,disY,centerX,centerY,disHeight,zeroIndex,mjNum;
		public float anchorX,anchorY;
		public String zeroName;
		public Sprite[] sprites;
	}
	
	private static ObjectMap<Integer, MJDataInfo> mjInfos;
	public static MJData getMjData(String mjType){
		if(mjInfos==null){
			mjInfos = new ObjectMap<Integer, MJDataInfo>();
		}
		
		// The cache is keyed by the profile's tile color, not by type; one file holds every type
		// for that color.
		int mjIndex = DataProfile.getData().getMjColor();
		if(!mjInfos.containsKey(mjIndex)){
			FileHandle file=Gdx.files.internal("tex/mj"+mjIndex+".json");
			MJDataInfo info = JsonUtil.getConfig().fromJson(MJDataInfo.class, file);
			mjInfos.put(mjIndex, info);
			TextureAtlas atlas = Assets.get().mjAtlas();
			for(ObjectMap.Entry<String, MJData> entry:info.datas.iterator()){
				String type = entry.key;
				MJData data = entry.value;
				// An array of length mjNum makes the valid ids 0 to mjNum-1. Ids 1 and up use the
				// atlas region named by the type key with that index, while id 0 uses the separate
				// zeroName region.
				data.sprites = new Sprite[data.mjNum];
				
				for(int i=1;i<data.mjNum;i++){
					data.sprites[i] = atlas.createSprite(type, i);
				}

				data.sprites[0] = atlas.createSprite(data.zeroName, data.zeroIndex);
			}
			
		    return	info.datas.get(mjType);


		    
		}else{
			return mjInfos.get(mjIndex).datas.get(mjType);
		}
	}
	
	public static class MJ extends SpriteActor{
		private MJData data;
		private float mjScale;
		private int mjId;
		public int row,col,z;
		
		public void setMjType(String mjType,float scale){
			data =  MJGroup.getMjData(mjType);
			mjScale = scale;
			this.setAnchorPoint(data.anchorX, data.anchorY);
			this.setScale(scale);
		}
		
		/**
		 * mjId must lie in 0 to mjNum-1 for the current type, and setMjType must have run first.
		 */
		public void setMjId(int mjId){
			this.mjId = mjId;
			setSprite(data.sprites[mjId]);
		}
		
		public int getMjId(){
			return mjId;
		}
		
		public float getDisX(){
			return data.disX*mjScale;
		}
		
		public float getDisY(){
			return data.disY*mjScale;
		}
		
		public float getZheight(){
			return  data.disHeight*mjScale;
		}
		
		public float getNowX(){
			return getX();
		}
		
		public float getNowY(){
			return getY();
		}
		
		public float getLBX(){
			// Uses the unscaled disX: x 100, disX 60 and anchorX 0 give 130.
			return getX()+data.disX*(0.5f-data.anchorX);
		}
		
		public float getLBY(){
			return getY()+data.disY*(0.5f-data.anchorY);
		}
		
		public float getCenterX(){
			// Offset from the anchor to the configured center in scaled units: anchorX 0.5, disX
			// 60, centerX 30 and scale 1 give 0.
			return -data.anchorX*data.disX*mjScale+data.centerX*mjScale;
		}
		
		public float getCenterY(){
			return -data.anchorY*data.disY*mjScale+data.centerY*mjScale;
		}
		
		@Override
		public void free(){
			this.remove();
			Pools.free(this);
		}
		
		public static MJ obtain(String mjType,float scale){
			MJ j = Pools.obtain(MJ.class);
			// reset runs before the new type and scale are applied.
			j.reset();
			j.setMjType(mjType,scale);
			return j;
		}
	}
	
	private static MjComparator comtor = null;
	public static MjComparator getComparator(){
		if(comtor==null){
			comtor = new MjComparator();
			
		}
		return comtor;
	}
	
	public static class MjComparator implements Comparator<MJ>{

		@Override
		public int compare(MJ o1, MJ o2) {
			
			// Lower layers come first; within a layer, larger row values come first; within a row,
			// smaller columns come first. Later children draw on top.
			return o1.z == o2.z?(o1.row == o2.row ?o1.col - o2.col:o2.row-o1.row):o1.z-o2.z;
			
		}
	
	}
}

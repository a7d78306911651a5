/*
 * An editable scrolling panel of labels and sprites used for rule text. The constructor fills it
 * with fixed rule content, and setContent appends items read from a JSON description. saveContent,
 * which runs on every touch-down, serialises the children back to JSON and writes it only to the
 * debug log. Both directions swap double quotes for single quotes. The Editable methods map x, y,
 * width and height onto this group; a width change also resizes the pane and rewraps every label.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.framework.editor.Editable;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataProfile;

public class Document extends Group implements Editable {
	
	/**
	 * Type 1 is a label and uses fontName, text and colour; type 2 is a sprite and uses
	 * regionName. x and y hold the position.
	 */
	public static class SDocument {
		
		public int type;
		
		public float x;
		
		public float y;
		
		//-------label
		public String fontName;
		
		public String text;
		
		public Color color;
		
		//-------sprite
		public int regionIndex;
		
		public String regionName;
		
	}
	
	public static class SDocuments {
		public Array<SDocument> documents;
	}
	
	private Group itemGroup;
	private ScrollPane itemPane;
	
	public Document(String name) {
		
		setName(name);
		
		itemGroup = new Group();
		itemPane = new ScrollPane(itemGroup);
		itemPane.setScrollingDisabled(true, false);
		itemPane.setForceScroll(false, true);
		addActor(itemPane);
		
		// Runs before setEditorW so the rule labels also get the 500 wrap width applied there.
		initRule();
		
		setEditorW(500);
		setEditorH(500);
		
		addListener(new InputSingleListener() {
			@Override
			protected void doTouchDown() {
				saveContent();
			}
		});
		
	}
	
	private void initRule() {
		String content = "此时从牌堆上取创建房间时选的码数张牌，其中包含159(红中算1)牌的个数即为中码个数，例如自摸中码3个，则最终赢得分数为6+3=9";
		// Labels are named after their font asset so saveContent can store that name as fontName,
		// which setContent looks up in AssetsManager.
		itemGroup.addActor(new Label(content, Assets.get().fontb24Brown(), "fontb24.ttf"));
		
		itemGroup.addActor(new Label("   玩家在创建房间时可以选择抓码，抓码在牌局结束时(非流局)进行，由自摸的玩家，或接炮的玩家，或", Assets.get().fontb24Brown(), "fontb24.ttf"));
		itemGroup.addActor(new Label("抓码玩法", Assets.get().fontb32Orange(), "fontb32.ttf"));
		
		// Name format matches setContent: the atlas mj() read, e.g. "tex/mj0.pack", region "pa",
		// index 1. Tokens after the third are not read.
		itemGroup.addActor(new SpriteActor(Assets.get().mj()[1], Assets.TEX_MJ + DataProfile.getData().getMjColor() + ".pack pa 1 a"));
		
		// The content height is fixed at 200 whatever the labels need.
		itemGroup.setHeight(200);
	}

	public void setContent(String content) {
		// Undoes saveContent's quote swap so the single-quoted text parses as JSON.
		SDocuments sds = JsonUtil.getConfig().fromJson(SDocuments.class, content.replace('\'', '"'));
		for(int i = 0; i < sds.documents.size; i++) {
			SDocument sd = sds.documents.get(i);
			// Items of any type other than 1 or 2 are skipped; labels wrap to this panel's current
			// width.
			if(sd.type == 1) {
				//label: the font by its asset id, placed by editor coordinates as saveContent read them
				BitmapFont font = AssetsManager.getManager().get(sd.fontName);
				Label label = new Label(sd.text, new Label.LabelStyle(font, sd.color), sd.fontName);
				itemGroup.addActor(label.setLPosition(sd.x, sd.y).setWrapWidth(getWidth()));
			}
			if(sd.type == 2) {
				//sprite: region name is "<atlas> <region> <index>"
				TextureAtlas atlas = AssetsManager.getManager().get(sd.regionName.split(" ")[0]);
				Sprite sprite = atlas.createSprite(sd.regionName.split(" ")[1], Integer.parseInt(sd.regionName.split(" ")[2]));
				SpriteActor actor = new SpriteActor(sprite, sd.regionName);
				actor.setSPosition(sd.x, sd.y);
				itemGroup.addActor(actor);
			}
		}
	}
	
	/**
	 * Children are written in order. Labels store their editor position, text, first name token
	 * and font colour; sprites store plain x/y and the full name. Any other actor still adds an
	 * entry with type 0 and default fields.
	 */
	public void saveContent() {
		SDocuments sds = new SDocuments();
		sds.documents = new Array<SDocument>();
		Array<Actor> actors = itemGroup.getChildren();
		for(int i = 0; i < actors.size; i++) {
			SDocument sd = new SDocument();
			Actor actor = actors.get(i);
			if(actor instanceof Label) {
				//label
				Label label = (Label) actor;
				sd.type = 1;
				sd.x = label.getEditorX();
				sd.y = label.getEditorY();
				sd.text = label.getText().toString();
				// Only the first space-separated token is kept, matching the asset key setContent
				// expects.
				sd.fontName = label.getName().split(" ")[0];
				sd.color = label.getStyle().fontColor;
			}else if(actor instanceof SpriteActor) {
				//sprite
				SpriteActor spr = (SpriteActor) actor;
				sd.type = 2;
				sd.x = spr.getX();
				sd.y = spr.getY();
				sd.regionName = spr.getName();
			}
			sds.documents.add(sd);
		}
		// Double quotes become single quotes, and setContent's reverse swap restores them.
		String content = JsonUtil.getConfig().toJson(sds, SDocuments.class).replace('"', '\'');
		Gdx.app.debug("Document", content);
	}

	@Override
	public void setEditorX(float x) {
		setX(x);
	}

	@Override
	public void setEditorY(float y) {
		setY(y);
	}

	@Override
	public void setEditorW(float w) {
		// Panel, content group and pane share the new width, and every label rewraps to it.
		setWidth(w);
		itemGroup.setWidth(w);
		itemPane.setWidth(w);
		itemPane.layout();
		Array<Actor> actors = itemGroup.getChildren();
		for(int i = 0; i < actors.size; i++) {
			if(actors.get(i) instanceof Label) {
				Label label = (Label) actors.get(i);
				label.setWrapWidth(w);
			}
		}
	}

	@Override
	public void setEditorH(float h) {
		setHeight(h);
		itemPane.setHeight(h);
		itemPane.layout();
	}

	@Override
	public float getEditorX() {
		return getX();
	}

	@Override
	public float getEditorY() {
		return getY();
	}

	@Override
	public float getEditorW() {
		return getWidth();
	}

	@Override
	public float getEditorH() {
		return getHeight();
	}

	/**
	 * Anchors are ignored, and the getters always report 0.
	 */
	@Override
	public void setAnchorX(float x) {
	}

	@Override
	public void setAnchorY(float y) {
	}

	@Override
	public float getAnchorX() {
		return 0;
	}

	@Override
	public float getAnchorY() {
		return 0;
	}
	
	
}

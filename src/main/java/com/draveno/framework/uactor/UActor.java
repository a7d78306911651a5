/*
 * A scene2d group that carries components and can be saved to and rebuilt from JSON. Each frame,
 * act and draw run the components before the group's own children, and showing the actor activates
 * its components. serialize flattens the tree depth-first into a list of records linked by random
 * ids and parent ids; instance rebuilds every actor, then attaches each one to the actor whose id
 * matches its parent id.
 */
package com.draveno.framework.uactor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.scene.Scene;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.gdx.util.Rnd;

public class UActor extends Group {
	private Array<CComponent> components;
	private long id;
	private static Json json;

	public UActor() {
		super();
		// The id only links parents and children in saved data; a random 64-bit value makes
		// clashes within one scene unlikely.
		id = Rnd.getRandom().nextLong();
	}

	public UActor(String name) {
		this();
		setName(name);
	}

	@Override
	public void act(float delta) {
		if (components != null)
			for (int i = 0; i < components.size; i++) {
				components.get(i).act(delta);
			}
		super.act(delta);
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		if (components != null)
			for (int i = 0; i < components.size; i++) {
				// Components draw before the children, so they appear beneath them.
				components.get(i).draw(batch, parentAlpha);
			}
		super.drawChildren(batch, parentAlpha);
	}

	public void active() {
		if (components != null)
			for (int i = 0; i < components.size; i++) {
				components.get(i).active();
			}
	}
	
	/**
	 * Hides this actor and every UActor below it; other kinds of child actor keep their
	 * visibility.
	 */
	public void unActiveDeep() {
		this.setVisible(false);
		Array<Actor> children = this.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor actor = children.get(i);
			if (actor instanceof UActor) {
				((UActor) actor).unActiveDeep();
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Showing an actor activates its components, which restarts their actions or animations;
		// hiding does nothing to them.
		super.setVisible(visible);
		if (visible) {
			this.active();
		}
	}

	public UActor addComponent(CComponent component) {
		if (component != null) {
			if (components == null) {
				components = new Array<CComponent>();
			}
			components.add(component);
			component.setActor(this);
		}
		return this;
	}
	
	public UActor getActor(String name) {
		// Depth-first search that includes this actor, and the first match wins. An unnamed actor
		// matches no name.
		if (name.equals(this.getName())) return this;
		Array<Actor> children = this.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor actor = children.get(i);
			if (actor instanceof UActor) {
				UActor res = ((UActor) actor).getActor(name);
				if (res != null) {
					return res;
				}
			}
		}
		return null;
	}
	
	public UActor getActor(String name, String childName) {
		UActor actor = this.getActor(name);
		if (actor == null) return null;
		return actor.getActor(childName);
	}

	/**
	 * Returns the first CSprite in the order components were added, or null when there is none.
	 */
	public CSprite getCSprite() {
		if (components != null)
			for (int i = 0; i < components.size; i++) {
				if (components.get(i) instanceof CSprite)
					return (CSprite) components.get(i);
			}
		return null;
	}

	private static void getJson() {
		if (json == null) {
			json = JsonUtil.getConfig();
		}
	}

	private static void serialize(UActor uActor, SData sData) {
		UActorData data = new UActorData();
		data.id = uActor.id;
		data.name = uActor.getName();
		// Position is saved truncated to whole units, and only the X scale is kept, so non-uniform
		// scale is lost.
		data.x = (int) uActor.getX();
		data.y = (int) uActor.getY();
		data.scale = uActor.getScaleX();
		data.active = uActor.isVisible();

		Actor parentActor = uActor.getParent();
		if (parentActor instanceof UActor) {
			data.parentId = ((UActor) parentActor).id;
		} else {
			// -1 marks a root; an actor whose parent is a plain Group is also saved as a root.
			data.parentId = -1;
		}
		if (uActor.components != null) {
			data.compontents = new Array<CComponent.CComponentData>();
			for (int i = 0; i < uActor.components.size; i++) {
				data.compontents.add(uActor.components.get(i).serialize());
			}
		}
		sData.uactors.add(data);

		// Children are written after their parent and in child order, so instance adds them back
		// in the same order.
		Array<Actor> children = uActor.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor actor = children.get(i);
			if (actor instanceof UActor) {
				serialize((UActor) actor, sData);
			}
		}
	}

	public static void serialize(UActor uActor, FileHandle fileHandle) {
		SData sData = new SData();
		sData.uactors = new Array<UActor.UActorData>();
		serialize(uActor, sData);
		getJson();
		json.toJson(sData, fileHandle);
	}

	public static void serialize(UActor uActor) {
		serialize(uActor, Scene.sceneRoot.child("scenes/" + uActor.getName() + ".json"));
	}

	public static class SData {
		public Array<UActorData> uactors;
	}

	public static class UActorData {
		public String name = null;
		public int x = 0;
		public int y = 0;
		public float scale = 1.0f;
		public boolean active = true;

		public long id;
		public long parentId;
		public Array<CComponent.CComponentData> compontents;
	}

	private static UActor instance(UActorData uData) {
		UActor uActor = new UActor();
		uActor.id = uData.id;
		uActor.setName(uData.name);
		uActor.setPosition(uData.x, uData.y);
		uActor.setScale(uData.scale);
		// Visibility is set before the components are added, so this call activates none of them;
		// they are activated the next time the actor is shown or active is called.
		uActor.setVisible(uData.active);
		// transform is only needed when the actor is scaled
		uActor.setTransform(Math.abs(uData.scale - 1.0f) > 0.0001f);
		if (uData.compontents != null)
			for (int i = 0; i < uData.compontents.size; i++) {
				uActor.addComponent(uData.compontents.get(i).instance());
			}
		return uActor;
	}

	public static UActor instance(SData sData) {
		Array<UActorData> uactors = sData.uactors;
		if (uactors != null) {
			UActor[] actors = new UActor[uactors.size];
			int i;
			for (i = 0; i < actors.length; i++) {
				actors[i] = instance(uactors.get(i));
			}
			// With duplicate ids, the later actor takes the map entry.
			ObjectMap<Long, UActor> uActorMap = new ObjectMap<Long, UActor>();
			for (i = 0; i < actors.length; i++) {
				uActorMap.put(actors[i].id, actors[i]);
			}
			UActor uActor = null;
			for (i = 0; i < actors.length; i++) {
				// A record whose parent id matches no actor, such as -1, is taken as the root;
				// with several such records, the last one in the list is returned and the others
				// stay detached.
				if (uActorMap.containsKey(uactors.get(i).parentId)) {
					UActor parent = uActorMap.get(uactors.get(i).parentId);
					parent.addActor(actors[i]);
					continue;
				}
				uActor = actors[i];
			}
			return uActor;
		}
		return null;
	}

	public static UActor instance(FileHandle fileHandle) {
		getJson();
		return instance(json.fromJson(SData.class, fileHandle));
	}

	/**
	 * A file under Scene.sceneRoot, where serialize writes, takes priority over the internal one.
	 * Returns null when neither exists.
	 */
	public static UActor instance(String name) {
		String pathName = "scenes/" + name + ".json";
		FileHandle fh = Scene.sceneRoot.child(pathName);
		if (fh.exists()) return instance(fh);
		fh = Gdx.files.internal(pathName);
		if (fh.exists()) return instance(fh);
		return null;
	}

}

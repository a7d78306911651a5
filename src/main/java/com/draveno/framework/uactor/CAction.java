/*
 * Builds and runs scene2d actions from plain data. Each data class's createAction makes one libGDX
 * action, and the sequence and parallel kinds build their children recursively, so a data tree
 * becomes an action tree. When the owning actor is activated, its running actions are cleared,
 * alpha and rotation are reset, and the new action is added. On each frame after that, a scale
 * away from 1 switches transform on.
 */
package com.draveno.framework.uactor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class CAction extends CComponent {

	public CAction(CActionData data) {
		super(data);
	}

	@Override
	public void active() {
		// A fresh action is built from data on each activation, so a repeated activation starts
		// over.
		Action action = ((CActionData) data).createAction();
		// Clearing first and resetting alpha to 1 and rotation to 0 means a restarted action
		// begins from a known state rather than where a previous one left the actor.
		actor.clearActions();
		actor.getColor().a = 1.0f;
		actor.setRotation(0);
		actor.addAction(action);
	}

	@Override
	public void act(float delta) {
		// A scale action leaves scale off 1, and transform makes the group render through a
		// transformed batch so the scale shows. Example: scaleX 1.0005 is within 0.001 and changes
		// nothing, while 1.2 turns transform on. Nothing here switches it back off.
		if (Math.abs(actor.getScaleX() - 1.0f) > 0.001f || Math.abs(actor.getScaleY() - 1.0f) > 0.001f) {
			actor.setTransform(true);
		}
	}

	/***************************************************
	 * CActionData
	 ***************************************************/
	public static class CActionData extends CComponent.CComponentData {
		public CActionData[] actions = null;

		/**
		 * The base kind yields no action; each subclass below overrides this.
		 */
		public Action createAction() {
			return null;
		}

		@Override
		public CComponent instance() {
			return new CAction(this);
		}
	}

	/***************************************************
	 * CActionSequence
	 ***************************************************/
	public static class CActionSequence extends CActionData {
		public CActionSequence() {

		}

		public CActionSequence(CActionData... actions) {
			this.actions = actions;
		}

		@Override
		public Action createAction() {
			// With a null children array the result is an empty sequence, which finishes at once.
			SequenceAction action = Actions.sequence();
			if (actions != null) {
				for (int i = 0; i < actions.length; i++) {
					action.addAction(actions[i].createAction());
				}
				return action;
			}
			return action;
		}
	}

	/***************************************************
	 * CActionParallel
	 ***************************************************/
	public static class CActionParallel extends CActionData {
		public CActionParallel() {

		}

		public CActionParallel(CActionData... actions) {
			this.actions = actions;
		}

		@Override
		public Action createAction() {
			ParallelAction action = Actions.parallel();
			if (actions != null) {
				for (int i = 0; i < actions.length; i++) {
					action.addAction(actions[i].createAction());
				}
				return action;
			}
			return action;
		}
	}

	/***************************************************
	 * CActionDelay
	 ***************************************************/
	public static class CActionDelay extends CActionData {
		public float delay;

		public CActionDelay() {

		}

		public CActionDelay(float delay) {
			this.delay = delay;
		}

		@Override
		public Action createAction() {
			return Actions.delay(delay);
		}
	}

	/***************************************************
	 * CActionVisible
	 ***************************************************/
	public static class CActionVisible extends CActionData {
		public boolean visible;

		public CActionVisible() {

		}

		public CActionVisible(boolean visible) {
			this.visible = visible;
		}

		@Override
		public Action createAction() {
			return Actions.visible(visible);
		}
	}

	/***************************************************
	 * CActionAlpha
	 ***************************************************/
	public static class CActionAlpha extends CActionData {
		/**
		 * Target alpha from 0 to 1, reached over duration seconds.
		 */
		public float a;
		public float duration;

		public CActionAlpha() {

		}

		public CActionAlpha(float a, float duration) {
			this.a = a;
			this.duration = duration;
		}

		@Override
		public Action createAction() {
			return Actions.alpha(a, duration);
		}
	}

	/***************************************************
	 * CActionScale
	 ***************************************************/
	public static class CActionScale extends CActionData {
		public float scaleX;
		public float scaleY;
		public float duration;

		public CActionScale() {

		}

		public CActionScale(float scaleX, float scaleY, float duration) {
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.duration = duration;
		}

		@Override
		public Action createAction() {
			return Actions.scaleTo(scaleX, scaleY, duration);
		}
	}

}

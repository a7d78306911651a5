/*
 * Builds an in-game layout editor that overlays a scene: a draggable switch toggles edit mode,
 * which shows a full-screen control layer and two draggable action buttons and moves keyboard
 * focus to that layer. Touching the control layer selects the nearest named actor under the
 * pointer and hands it to the inner Controller. The Controller keeps a box matched to the selected
 * actor's bounds. Dragging the box, its nine-patch inner frame or holding the arrow keys edits the
 * actor's position, size or insets, and each edit is followed by syncObject so the box tracks the
 * actor.
 */
package com.draveno.framework.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.uactor.UActor;
import com.draveno.framework.uactor.UActorCreator;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;

/**
 * Children are added in this order: control layer, switch, save, show, controller. Later children
 * are hit first, so the buttons and the selection box take touches before the full-screen control
 * layer does.
 */
public class Editor extends Group {
	private Scene scene;
	private Controller controller;
	private Group control;
	private Actor eSwitch;
	private Actor eSave;
	private Actor eShow;
	private Actor oldKeyFocus;

	public Editor(Scene scene) {
		this.scene = scene;

		// 上盖的控制区
		control = new Group();
		control.setBounds(0, 0, scene.getWorldW(), scene.getWorldH());
		// The keyboard handlers here only receive keys while the layer holds keyboard focus, which
		// turn() gives it on entering edit mode.
		control.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// 暂时缩小控制区，避免命中控制区自身
				control.setSize(0, 0);
				controller.cancelObject();
				// Any previous selection is cleared first. If the hit actor has no named ancestor,
				// setObject picks nothing and the editor stays deselected.
				controller.setObject(scene.getStage().hit(x, y, false));
				control.setSize(scene.getWorldW(), scene.getWorldH());
				return true;
			}

			// Arrows start movement at speed 1, which act() then ramps up. A selects the parent, 2
			// selects the first child, Z and X jump to assist siblings 1 and 2, and F1 deselects.
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.DPAD_LEFT)
					controller.setSpeed(-1, 0);
				if (keycode == Keys.DPAD_RIGHT)
					controller.setSpeed(1, 0);
				if (keycode == Keys.DPAD_UP)
					controller.setSpeed(0, 1);
				if (keycode == Keys.DPAD_DOWN)
					controller.setSpeed(0, -1);

				if (keycode == Keys.A)
					controller.toParent();
				if (keycode == Keys.NUM_2)
					controller.toChild();

				if (keycode == Keys.Z)
					controller.findAssist(1);
				if (keycode == Keys.X)
					controller.findAssist(2);
				if (keycode == Keys.F1)
					controller.cancelObject();
				return true;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				// Releasing any arrow stops both axes, not just the axis that arrow controlled.
				if (keycode == Keys.DPAD_LEFT)
					controller.setSpeed(0, 0);
				if (keycode == Keys.DPAD_RIGHT)
					controller.setSpeed(0, 0);
				if (keycode == Keys.DPAD_UP)
					controller.setSpeed(0, 0);
				if (keycode == Keys.DPAD_DOWN)
					controller.setSpeed(0, 0);
				return true;
			}
		});
		control.setVisible(false);
		addActor(control);

		// 开关
		eSwitch = new Group();
		eSwitch.setBounds(0, 0, 200, 100);
		eSwitch.setDebug(true);
		// The same drag-or-click pattern is used by all three buttons. touchDown records the
		// pointer in parent coordinates, and drags move the button by the pointer's offset from
		// there.
		eSwitch.addListener(new InputListener() {
			float startX, startY;
			float actorX, actorY;

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// 取Actor值
				actorX = eSwitch.getX();
				actorY = eSwitch.getY();
				// 从Actor值开始算
				startX = actorX + x;
				startY = actorY + y;
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// 取Stage值
				float parentX = x + eSwitch.getX();
				float parentY = y + eSwitch.getY();
				// actor先回原位再和stage同向移动
				eSwitch.setPosition((actorX + parentX - startX),
						(actorY + parentY - startY));
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// 取Stage值
				float parentX = x + eSwitch.getX();
				float parentY = y + eSwitch.getY();
				// 移动距离的平方足够小时视为点击
				if (Math.abs((parentX - startX) * (parentX - startX)
						+ (parentY - startY) * (parentY - startY)) < 20) {
					turn();
				}
			}
		});
		addActor(eSwitch);

		// 保存
		eSave = new Actor();
		// The save button sits at the bottom-right, 200x100, and is hidden until edit mode starts.
		eSave.setBounds(scene.getWorldW() - 200, 0, 200, 100);
		eSave.setDebug(true);
		eSave.setVisible(false);
		eSave.addListener(new InputListener() {
			float startX, startY;
			float actorX, actorY;

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// 取Actor值
				actorX = eSave.getX();
				actorY = eSave.getY();
				// 从Actor值开始算
				startX = actorX + x;
				startY = actorY + y;
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// 取Stage值
				float parentX = x + eSave.getX();
				float parentY = y + eSave.getY();
				// actor先回原位再和stage同向移动
				eSave.setPosition((actorX + parentX - startX),
						(actorY + parentY - startY));
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// 取Stage值
				float parentX = x + eSave.getX();
				float parentY = y + eSave.getY();
				// 移动距离的平方足够小时视为点击
				if (Math.abs((parentX - startX) * (parentX - startX)
						+ (parentY - startY) * (parentY - startY)) < 20) {
					save();
				}
			}
		});
		addActor(eSave);

		// 显示
		eShow = new Actor();
		// The show button sits at the top-right corner. A click on it writes out the selected
		// actor through Controller.saveUActor.
		eShow.setBounds(scene.getWorldW() - 200, scene.getWorldH() - 100, 200,
				100);
		eShow.setDebug(true);
		eShow.setVisible(false);
		eShow.addListener(new InputListener() {
			float startX, startY;
			float actorX, actorY;

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// 取Actor值
				actorX = eShow.getX();
				actorY = eShow.getY();
				// 从Actor值开始算
				startX = actorX + x;
				startY = actorY + y;
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// 取Stage值
				float parentX = x + eShow.getX();
				float parentY = y + eShow.getY();
				// actor先回原位再和stage同向移动
				eShow.setPosition((actorX + parentX - startX),
						(actorY + parentY - startY));
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// 取Stage值
				float parentX = x + eShow.getX();
				float parentY = y + eShow.getY();
				// 移动距离的平方足够小时视为点击
				if (Math.abs((parentX - startX) * (parentX - startX)
						+ (parentY - startY) * (parentY - startY)) < 20) {
					saveUActor();
				}
			}
		});
		addActor(eShow);

		// 小物块控制
		controller = new Controller();
		addActor(controller);
	}

	/**
	 * 启动、关闭编辑器
	 */
	private void turn() {
		// Keyboard focus taken on entry is stored in oldKeyFocus and given back on exit, so the
		// scene's own focused actor receives keys again.
		if (control.isVisible()) {// 关闭编辑器
			control.setVisible(false);
			eSave.setVisible(false);
			eShow.setVisible(false);
			controller.cancelObject();// 关闭时取消选中，框不再挡住下面的控件
			scene.getStage().setKeyboardFocus(oldKeyFocus);
		} else {// 启动编辑器
			control.setVisible(true);
			eSave.setVisible(true);
			eShow.setVisible(true);
			oldKeyFocus = scene.getStage().getKeyboardFocus();
			scene.getStage().setKeyboardFocus(control);// 让控制区接收键盘事件
		}
	}

	private void save() {
		scene.saveEditor();
	}

	private void saveUActor() {
		controller.saveUActor();
	}

	/**
	 * Controller is positioned at the stage origin of the selected actor's parent. This makes
	 * ctrlObject's local coordinates equal the actor's coordinates in that parent, so values can
	 * be copied between them directly.
	 */
	public class Controller extends Group {
		// 小物块控制
		private Group ctrlObject;// 根控制物体
		private Actor ctrlNine;// 九宫控制框
		private Actor gameObject;
		/**
		 * Arrow-key velocity in units per second. Magnitudes of 0.5 or less count as stopped.
		 */
		private float speedX, speedY;

		public Controller() {
			ctrlObject = new Group();
			addActor(ctrlObject);
			ctrlObject.addListener(new InputListener() {
				private float startX, startY;
				private float actorX, actorY, actorW, actorH;
				private boolean controlW, controlH;
				// Touches within 6 units of an edge of the box resize instead of move.
				final float border = 6f;

				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// 取Actor值
					actorX = ctrlObject.getX();
					actorY = ctrlObject.getY();
					// 宽高取物体自身的值：小于框的物体，框被放大到100
					actorW = gameObject instanceof Editable ? ((Editable) gameObject).getEditorW() : gameObject.getWidth();
					actorH = gameObject instanceof Editable ? ((Editable) gameObject).getEditorH() : gameObject.getHeight();
					// 从Actor值开始算
					startX = actorX + x;
					startY = actorY + y;
					// 是否控制属性的改变
					controlW = x < border || x > ctrlObject.getWidth() - border;
					controlH = y < border
							|| y > ctrlObject.getHeight() - border;
					event.stop();// 阻止事件继续传递给上层控制区
					return true;
				}

				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
					// 取Stage值
					float parentX = ctrlObject.getX() + x;
					float parentY = ctrlObject.getY() + y;
					float dltX = parentX - startX;
					float dltY = parentY - startY;
					if (gameObject != null) {
						if (controlW) {// 控制宽度
							// The new size is the size at touch-down plus the pointer's horizontal
							// travel, whichever side edge was grabbed.
							float destW = dltX + actorW;
							if (gameObject instanceof Editable) {
								((Editable) gameObject).setEditorW(destW);
							} else {
								gameObject.setWidth(destW);
							}
						}
						if (controlH) {// 控制高度
							float destH = dltY + actorH;
							if (gameObject instanceof Editable) {
								((Editable) gameObject).setEditorH(destH);
							} else {
								gameObject.setHeight(destH);
							}
						}
						if (!controlW && !controlH) {// 控制XY
							setPos(actorX + dltX, actorY + dltY);
						}
						// The box is rebuilt from the actor after every drag step, so any clamping
						// or rounding done by the actor shows up in the box.
						syncObject(gameObject);
					}
				}

			});
			// 九宫控制框
			ctrlNine = new Actor();
			ctrlObject.addActor(ctrlNine);
			ctrlNine.setDebug(true);
			ctrlNine.setVisible(false);
			ctrlNine.addListener(new InputListener() {
				private float startX, startY;
				private float left, right, bottom, top;
				private boolean moveL, moveR, moveB, moveT;

				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// 取Actor值
					left = ctrlNine.getX();
					bottom = ctrlNine.getY();
					// right and top are the margins between the inner frame and the box's far
					// edges. With a box 100 wide, a frame at x=10 and a frame 70 wide, right is
					// 20.
					right = ctrlObject.getWidth() - left - ctrlNine.getWidth();
					top = ctrlObject.getHeight() - bottom
							- ctrlNine.getHeight();
					// 从Actor值开始算
					startX = ctrlNine.getX() + x;
					startY = ctrlNine.getY() + y;
					// 是否控制属性的改变
					moveL = x <= ctrlNine.getWidth() / 2;
					moveR = x > ctrlNine.getWidth() / 2;
					moveB = y <= ctrlNine.getHeight() / 2;
					moveT = y > ctrlNine.getHeight() / 2;
					event.stop();// 阻止事件继续传递给上层控制器
					return true;
				}

				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
					// 取Stage值
					float parentX = ctrlNine.getX() + x;
					float parentY = ctrlNine.getY() + y;
					float dltX = parentX - startX;
					float dltY = parentY - startY;
					float l = left;
					float r = right;
					float t = top;
					float b = bottom;
					if (moveL) {
						l = left + dltX;
					}
					if (moveR) {
						// Right and top insets shrink as the pointer moves right or up. In the
						// example above, dragging the right half by +5 gives r=15.
						r = right - dltX;
					}
					if (moveB) {
						b = bottom + dltY;
					}
					if (moveT) {
						t = top - dltY;
					}
					((NineActor) gameObject).setNine(l, r, t, b);
					syncObject(gameObject);
				}
			});
		}

		private void setPos(float x, float y) {
			if (gameObject instanceof Editable) {
				((Editable) gameObject).setEditorX(x);
				((Editable) gameObject).setEditorY(y);
			} else {
				gameObject.setX(x);
				gameObject.setY(y);
			}
		}

		private void syncObject(Actor gameObj) {
			float x, y, width, height;
			// 根控制器
			if (gameObj instanceof Editable) {
				x = ((Editable) gameObj).getEditorX();
				y = ((Editable) gameObj).getEditorY();
				width = ((Editable) gameObj).getEditorW();
				height = ((Editable) gameObj).getEditorH();
			} else {
				x = gameObj.getX();
				y = gameObj.getY();
				width = gameObj.getWidth();
				height = gameObj.getHeight();
			}

			// Very small actors get a 100-unit box so they can still be grabbed. Labels are
			// enlarged below 50 units and other actors only below 1, which covers zero-size
			// actors.
			if (gameObj instanceof Label) {
				if (width < 50) {
					width = 100;
				}
				if (height < 50) {
					height = 100;
				}
			} else {
				if (width < 1) {
					width = 100;
				}
				if (height < 1) {
					height = 100;
				}
			}
			ctrlObject.setBounds(x, y, width, height);
			ctrlObject.setDebug(true);
			// 九宫控制器
			if (gameObj instanceof NineActor) {
				NineActor na = (NineActor) gameObj;
				float nx, ny, nw, nh;
				float left = na.getNine().getLeftWidth();
				float right = na.getNine().getRightWidth();
				float top = na.getNine().getTopHeight();
				float bottom = na.getNine().getBottomHeight();
				nx = left;
				ny = bottom;
				// The inner frame is derived from the possibly enlarged box size minus the
				// nine-patch insets. For a 100x100 box with insets of 10 on every side, the frame
				// is at (10,10) and 80x80.
				nw = ctrlObject.getWidth() - right - left;
				nh = ctrlObject.getHeight() - top - bottom;
				ctrlNine.setBounds(nx, ny, nw, nh);
				ctrlNine.setVisible(true);
			} else {
				ctrlNine.setVisible(false);
			}

			Vector2 pV = new Vector2(0, 0);
			// The actor's parent origin in stage coordinates becomes the Controller position,
			// which keeps ctrlObject aligned with the actor. This requires the selection to have a
			// parent.
			pV = gameObj.getParent().localToStageCoordinates(pV);
			setPosition(pV.x, pV.y);
		}

		public void setObject(Actor object) {
			Actor gameObj = object;
			// Walks up from the given actor. Unnamed actors are skipped, and the previous
			// selection is kept if no named ancestor exists.
			while (gameObj != null) {
				if (gameObj.getName() != null) {// 向上找到第一个有名字的物体
					this.gameObject = gameObj;
					syncObject(gameObj);
					Gdx.app.debug("Editor", "set object " + gameObj.getName());
					break;
				}
				gameObj = gameObj.getParent();
			}
		}

		public void cancelObject() {
			// Shrinking the box to zero stops it from catching touches meant for the scene below.
			ctrlObject.setBounds(0, 0, 0, 0);
			ctrlObject.setDebug(false);
			ctrlNine.setVisible(false);
			gameObject = null;
		}

		public void toParent() {
			if (gameObject == null)
				return;
			// Because setObject skips unnamed actors, this can jump several levels up, or do
			// nothing if no named ancestor exists.
			setObject(gameObject.getParent());
		}

		public void toChild() {
			if (gameObject instanceof Group
					&& ((Group) gameObject).hasChildren()) {
				// Only the first child is tried. If it and its ancestors up to the current
				// selection are unnamed, the current selection is selected again.
				setObject(((Group) gameObject).getChildren().get(0));
			}
		}

		public void findAssist(int hintNum) {
			if (gameObject == null)
				return;
			Group parent = gameObject.getParent();
			if (parent != null) {
				// Siblings are scanned in child order and the first match wins. For a selection
				// named "door", Z matches names starting with "doorassist1".
				Array<Actor> actors = parent.getChildren();
				for (int i = 0; i < actors.size; i++) {
					Actor a = actors.get(i);
					String name = a.getName();
					if (name != null
							&& name.startsWith(gameObject.getName() + "assist"
									+ hintNum)) {
						setObject(a);
						return;
					}
				}
			}
		}

		public void saveUActor() {
			if (gameObject != null) {
				// UActor instances are serialized to scenes/<name>.json under Scene.sceneRoot, and
				// other actors are passed to UActorCreator.create.
				if (gameObject instanceof UActor)
					UActor.serialize(
							(UActor) gameObject,
							Scene.sceneRoot.child("scenes/"
									+ gameObject.getName() + ".json"));
				else
					UActorCreator.create(gameObject);
			}
		}

		public void setSpeed(float x, float y) {
			this.speedX = x;
			this.speedY = y;
		}

		@Override
		public void act(float delta) {
			super.act(delta);

			if (gameObject != null
					&& (Math.abs(speedX) > 0.5 || Math.abs(speedY) > 0.5)) {
				// Position steps start from the box, which after syncObject matches the actor's x
				// and y. At speed 1 and delta 0.016, the actor moves 0.016 units.
				setPos(ctrlObject.getX() + speedX * delta, ctrlObject.getY()
						+ speedY * delta);
				syncObject(gameObject);
			}

			// A held key accelerates by 20 units per second each second. Starting from 1, speed
			// reaches the 200 cap after about 10 seconds.
			if (speedX > 0.5)
				speedX += delta * 20;
			if (speedY > 0.5)
				speedY += delta * 20;
			if (speedX < -0.5)
				speedX -= delta * 20;
			if (speedY < -0.5)
				speedY -= delta * 20;

			if (speedX > 200)
				speedX = 200;
			if (speedY > 200)
				speedY = 200;
			if (speedX < -200)
				speedX = -200;
			if (speedY < -200)
				speedY = -200;
		}
	}
}

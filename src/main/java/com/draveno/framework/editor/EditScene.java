/*
 * Loads and saves each scene's editor layout as JSON, applying saved positions, sizes, nine-patch
 * borders and label font data to named actors. Both directions first gather every named actor
 * under the root group and the given dialogs into a name-to-actors map. Loading reads the scene's
 * file, preferring the writable scene root over internal assets, and applies each saved entry to
 * all actors sharing its name. Saving builds one entry per name and overwrites the file under the
 * scene root.
 */
package com.draveno.framework.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.uactor.UActor;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.gdx.util.JsonUtil;

public class EditScene {
    public static void editScene(Scene scene, Group root, Array<Dialog> dialogs, FileHandle sceneRoot) {
        // For a scene class named MenuScene this is scenes/MenuScene.scene.
        String path = getEditorDataPath(scene);
        FileHandle sceneFile = sceneRoot.child(path);
        if (!sceneFile.exists()) {
            sceneFile = Gdx.files.internal(path);
        }
        // When neither location has the file nothing is applied, so actors keep the positions
        // their own code gave them.
        if (sceneFile.exists()) {
            editScene(sceneFile, root, dialogs);
        }
    }

    private static void editScene(FileHandle sceneFile, Group root, Array<Dialog> dialogs) {
        EScene eScene = JsonUtil.getConfig().fromJson(EScene.class, sceneFile);
        editScene(eScene, root, dialogs);
    }

    private static void editScene(EScene eScene, Group root, Array<Dialog> dialogs) {
        ObjectMap<String, Array<Actor>> map = getGameObjects(root, dialogs);
        resetCoords(map, eScene);
    }

    /**
     * Entries with a null name or a name matching no current actor are skipped; a matching entry
     * is applied to every actor registered under that name.
     */
    private static void resetCoords(ObjectMap<String, Array<Actor>> map, EScene eScene) {
        if (eScene != null && eScene.gameObjects != null) {
            for (int i = 0; i < eScene.gameObjects.size; i++) {
                EGameObject ego = eScene.gameObjects.get(i);
                if (ego.name != null && map.containsKey(ego.name)) {
                    Array<Actor> actors = map.get(ego.name);
                    for (int k = 0; k < actors.size; k++) {
                        resetCoord(actors.get(k), ego);
                    }
                }
            }
        }
    }

    /**
     * The checks are independent, so an actor that is both a Label and Editable gets font data and
     * editor coordinates. A UActor that is not Editable gets no size or position, only nine and
     * label data.
     */
    private static void resetCoord(Actor actor, EGameObject ego) {
        if (actor instanceof NineActor) {
            resetNineActor((NineActor) actor, ego);
        }

        if (actor instanceof Label) {
            resetLabel((Label) actor, ego);
        }

        if (actor instanceof Editable) {
            resetEditable((Editable) actor, ego);
        } else if (!(actor instanceof UActor)) {
            resetActor(actor, ego);
        }
    }

    /**
     * Borders are applied only when all four were saved; a partial set is ignored.
     */
    private static void resetNineActor(NineActor actor, EGameObject ego) {
        if (ego.left != null && ego.right != null && ego.top != null && ego.bottom != null) {
            actor.setNine(ego.left, ego.right, ego.top, ego.bottom);
        }
    }

    /**
     * Each value is applied only if saved, so a missing one keeps the actor's current value; size
     * is set before position.
     */
    private static void resetEditable(Editable actor, EGameObject ego) {
        if (ego.w != null) {
            actor.setEditorW(ego.w);
        }
        if (ego.h != null) {
            actor.setEditorH(ego.h);
        }
        if (ego.x != null) {
            actor.setEditorX(ego.x);
        }
        if (ego.y != null) {
            actor.setEditorY(ego.y);
        }
    }

    private static void resetActor(Actor actor, EGameObject ego) {
        if (ego.w != null) {
            actor.setWidth(ego.w);
        }
        if (ego.h != null) {
            actor.setHeight(ego.h);
        }
        if (ego.x != null) {
            actor.setX(ego.x);
        }
        if (ego.y != null) {
            actor.setY(ego.y);
        }
    }

    /**
     * Font style is rebuilt only when a font name was saved, using the saved size and 0-255 RGB
     * ints; a saved fontColor, if any, is applied after that call.
     */
    private static void resetLabel(Label actor, EGameObject ego) {
        if (ego.fontName != null) {
            actor.changeFontStyle(ego.fontName, ego.fontSize, ego.r, ego.g, ego.b);
        }
        if (ego.fontColor != null) {
            actor.setFontColor(ego.fontColor);
        }
        if (ego.fontText != null) {
            actor.setText(ego.fontText);
        }
    }

    /**
     * The file is rebuilt from the current actors rather than merged, so saved entries for names
     * no longer present are dropped.
     */
    public static void saveScene(Scene scene, Group root, Array<Dialog> dialogs, FileHandle sceneRoot) {
        ObjectMap<String, Array<Actor>> map = getGameObjects(root, dialogs);
        EScene eScene = createEScene(map);
        saveEScene(scene, eScene, sceneRoot);
    }

    private static EScene createEScene(ObjectMap<String, Array<Actor>> map) {
        EScene eScene = new EScene();
        eScene.gameObjects = new Array<>();
        ObjectMap.Entries<String, Array<Actor>> ens = map.iterator();
        while (ens.hasNext) {
            ObjectMap.Entry<String, Array<Actor>> en = ens.next();
            // Only one actor per name is saved: the first shown one, which is what the editor
            // moved, else the first found. UActors are skipped entirely, including their label
            // and nine data.
            Actor actor = en.value.get(0);
            for (int i = 0; i < en.value.size; i++) {
                if (en.value.get(i).ascendantsVisible()) {
                    actor = en.value.get(i);
                    break;
                }
            }
            if (!(actor instanceof UActor)) {
                EGameObject ego = saveActor(actor);
                eScene.gameObjects.add(ego);
            }
        }
        return eScene;
    }

    /**
     * Every entry gets non-null x, y, w and h, from editor coordinates for Editable actors and raw
     * bounds otherwise; nine and label data are added when the actor is also of those types.
     */
    private static EGameObject saveActor(Actor actor) {
        EGameObject ego = new EGameObject();
        ego.name = actor.getName();

        if (actor instanceof Editable) {
            saveEditable((Editable) actor, ego);
        } else {
            saveNormalActor(actor, ego);
        }

        if (actor instanceof NineActor) {
            saveNineActor((NineActor) actor, ego);
        }

        if (actor instanceof Label) {
            saveLabel((Label) actor, ego);
        }
        return ego;
    }

    private static void saveEditable(Editable actor, EGameObject ego) {
        ego.x = actor.getEditorX();
        ego.y = actor.getEditorY();
        ego.w = actor.getEditorW();
        ego.h = actor.getEditorH();
    }

    private static void saveNormalActor(Actor actor, EGameObject ego) {
        ego.x = actor.getX();
        ego.y = actor.getY();
        ego.w = actor.getWidth();
        ego.h = actor.getHeight();
    }

    /**
     * Without a nine-patch the borders stay null, which makes loading skip them.
     */
    private static void saveNineActor(NineActor actor, EGameObject ego) {
        if (actor.getNine() != null) {
            ego.left = actor.getNine().getLeftWidth();
            ego.right = actor.getNine().getRightWidth();
            ego.top = actor.getNine().getTopHeight();
            ego.bottom = actor.getNine().getBottomHeight();
        }
    }

    /**
     * Channels are stored as truncated 0-255 ints, e.g. a red of 0.5 becomes 127. Alpha and
     * fontColor are not written, so on load the color comes only through changeFontStyle.
     */
    private static void saveLabel(Label actor, EGameObject ego) {
        ego.fontName = actor.getFontName();
        ego.fontSize = actor.getFontSize();
        ego.fontText = actor.getEditorText();
        Color color = actor.getStyle().fontColor;
        ego.r = (int) (color.r * 255f);
        ego.g = (int) (color.g * 255f);
        ego.b = (int) (color.b * 255f);
    }

    private static void saveEScene(Scene scene, EScene eScene, FileHandle sceneRoot) {
        FileHandle sceneFile = sceneRoot.child(getEditorDataPath(scene));
        // The false flag overwrites any existing file, always under sceneRoot, not internal
        // assets.
        sceneFile.writeString(JsonUtil.getConfig().toJson(eScene, EScene.class), false);
    }

    private static String getEditorDataPath(Scene scene) {
        return "scenes/" + scene.getClass().getSimpleName() + ".scene";
    }

    /**
     * The root's tree is walked before the dialogs, so for a shared name actors under root come
     * first in the list, which decides the fallback actor when saving.
     */
    private static ObjectMap<String, Array<Actor>> getGameObjects(Group root, Array<Dialog> dialogs) {
        ObjectMap<String, Array<Actor>> map = new ObjectMap<>();
        getGameObjects(map, root);
        for (int i = 0; i < dialogs.size; i++) {
            getGameObjects(map, dialogs.get(i));
        }
        return map;
    }

    /**
     * Depth-first, parent before children; unnamed actors are not registered, but their children
     * are still visited.
     */
    private static void getGameObjects(ObjectMap<String, Array<Actor>> map, Actor root) {
        if (root.getName() != null) {
            addGameObject(map, root);
        }
        if (root instanceof Group) {
            Array<Actor> children = ((Group) root).getChildren();
            for (int i = 0; i < children.size; i++) {
                getGameObjects(map, children.get(i));
            }
        }
    }

    private static void addGameObject(ObjectMap<String, Array<Actor>> map, Actor actor) {
        Array<Actor> actors = map.get(actor.getName());
        if (actors == null) {
            actors = new Array<>();
        }
        // The identity check stops an actor reached twice from being listed twice; a new list
        // enters the map only when it gains its first actor.
        if (!actors.contains(actor, true)) {
            actors.add(actor);
            map.put(actor.getName(), actors);
        }
    }
}

/*
 * A vertically scrolling list for the editor-driven UI. Each added item goes both into the items
 * array, which records stacking order, and into an inner group wrapped by a ScrollPane that
 * scrolls only vertically. reset restacks every item from the top whenever the contents or the
 * view's width or height change. The editor setters and getters map onto the actor's own position
 * and size, and the anchor is fixed at zero.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.editor.Editable;

public class ListView extends Group implements Editable {

    private Array<Actor> items = new Array<Actor>();
    private Group itemGroup;
    private ScrollPane pane;

    /**
     * Running sum of the heights of the added items, taken when each is added, so a later change
     * to an item's height is not reflected here.
     */
    private float totalHeight;

    public ListView(String name) {
        setName(name);

        itemGroup = new Group();
        pane = new ScrollPane(itemGroup);
        pane.setScrollingDisabled(true, false);
        pane.setForceScroll(false, false);
        pane.setSize(100, 100);
        addActor(pane);
    }

    public void addItem(Actor item) {
        itemGroup.addActor(item);
        items.add(item);
        totalHeight += item.getHeight();
        reset();
    }

    public void clearItem() {
        itemGroup.clearChildren();
        items.clear();
        totalHeight = 0f;
        reset();
    }

    // Stacks the items from the top down inside a group at least as tall as the view
    private void reset() {
        // The group is never shorter than the view, so short lists stay pinned to the top.
        // Example: view 300 tall, items 100 and 80 give realHeight 300, with the first item at y
        // 200 and the second at 120. If the items total 500, the group is 500 tall and the pane
        // scrolls.
        float realHeight = Math.max(totalHeight, getHeight());
        itemGroup.setSize(getWidth(), realHeight);
        for (int i = 0; i < items.size; i++) {
            Actor item = items.get(i);
            realHeight -= item.getHeight();
            item.setPosition(0, realHeight);
        }
    }

    public void setEditorX(float x) {
        setX(x);
    }

    public void setEditorY(float y) {
        setY(y);
    }

    public void setEditorW(float w) {
        // The width is set before reset so the inner group takes the new width, and layout makes
        // the pane pick up the resized group.
        setWidth(w);
        reset();
        pane.setWidth(w);
        pane.layout();
    }

    public void setEditorH(float h) {
        setHeight(h);
        reset();
        pane.setHeight(h);
        pane.layout();
    }

    /**
     * Anchor values are ignored, and the anchor getters below always report 0.
     */
    public void setAnchorX(float ax) {
    }

    public void setAnchorY(float ay) {
    }

    public float getEditorX() {
        return getX();
    }

    public float getEditorY() {
        return getY();
    }

    public float getEditorW() {
        return getWidth();
    }

    public float getEditorH() {
        return getHeight();
    }

    public float getAnchorX() {
        return 0;
    }

    public float getAnchorY() {
        return 0;
    }

}

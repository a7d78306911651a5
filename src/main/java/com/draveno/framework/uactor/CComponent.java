/*
 * Base of actor components: UActor drives act, draw and active, all no-ops here. serialize returns
 * the same data object the component was built from, and that data's instance rebuilds a
 * component; the base instance yields null, which addComponent skips.
 */
package com.draveno.framework.uactor;

import com.badlogic.gdx.graphics.g2d.Batch;

public class CComponent {

    public static class CComponentData {

        public CComponent instance() {
            return null;
        }
    }

    protected CComponentData data;
    protected UActor actor;

    public CComponent(CComponentData data) {
        this.data = data;
    }

    public void setActor(UActor actor) {
        this.actor = actor;
    }

    public UActor getActor() {
        return this.actor;
    }

    public void act(float delta) {

    }

    public void draw(Batch batch, float parentAlpha) {

    }

    public void active() {

    }

    public CComponentData serialize() {
        return data;
    }
}

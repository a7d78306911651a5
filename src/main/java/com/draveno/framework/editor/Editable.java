/*
 * Lets an actor expose editor-specific position and size, which the scene editor reads and writes
 * in place of plain actor bounds.
 */
package com.draveno.framework.editor;

public interface Editable {
    float getAnchorX();

    float getAnchorY();

    float getEditorX();

    float getEditorY();

    float getEditorW();

    float getEditorH();

    void setAnchorX(float anchorX);

    void setAnchorY(float anchorY);

    void setEditorX(float x);

    void setEditorY(float y);

    void setEditorW(float w);

    void setEditorH(float h);
}

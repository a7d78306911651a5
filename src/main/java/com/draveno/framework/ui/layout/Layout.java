/*
 * Strategy that places a GroupLayout's children and sizes the group to fit them.
 */
package com.draveno.framework.ui.layout;

import com.draveno.framework.ui.GroupLayout;

public interface Layout {
	public void layout(GroupLayout group);
}

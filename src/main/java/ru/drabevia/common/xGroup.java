package ru.drabevia.common;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group with transform turned off, so its children draw without a pushed group transform, and
 * the group's scale and rotation are not applied.
 */
public class xGroup extends Group {
    public xGroup() {
        super();

        setTransform(false);
    }
}

/*
 * Stores one skeleton joint: a name, an optional parent joint, a position and an orientation; the
 * parent link marks roots and lets bones be drawn.
 */
package com.dalradex.testrio;

import com.dalradex.glfoo.math.Quaternion;
import com.dalradex.glfoo.math.Vector3;

public class MD5Joint {

    private String name;
    private MD5Joint parent;
    private Quaternion orientation;

    public MD5Joint(String name, MD5Joint parent, Vector3 position, Quaternion orientation) {
        this.name = name;
        this.parent = parent;
        this.position = position;
        this.orientation = orientation;
    }

    public Vector3 getPos() {
        return position;
    }

    public String getName() {
        return name;
    }

    public Quaternion getOrientation() {
        return orientation;
    }

    public boolean hasParent() {
        return parent != null;
    }

    private Vector3 position;

    public MD5Joint getParent() {
        return parent;
    }

    /**
     * Overwrites this joint's own position and orientation objects in place rather than creating
     * new ones, so any code holding those objects sees the blended values.
     */
    public void interpolate(MD5Joint a, MD5Joint b, double factor) {
        position.linearInterpolate(a.getPos(), b.getPos(), factor);
        orientation.slerp(a.getOrientation(), b.getOrientation(), factor);
    }
}

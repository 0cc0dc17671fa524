/*
 * Stores one weight as a position vector, a bias and a joint index, set in the constructor and
 * only read afterwards through the getters.
 */
package com.dalradex.testrio;

import com.dalradex.glfoo.math.Vector3;

/**
 * <p>This class models weight that associate vertexes with joints.</p>
 */
public class MD5Weight {

    private Vector3 position;
    private double bias;
    private int joint;

    public MD5Weight(double x, double y, double z, double bias, int jointIndex) {
        position = new Vector3(x, y, z);
        this.bias = bias;
        this.joint = jointIndex;
    }

    /**
     * Returns the stored Vector3 itself, so changes made through it alter this weight.
     */
    public Vector3 getPosition() {
        return this.position;
    }

    public double getBias() {
        return this.bias;
    }

    public int getJoint() {
        return this.joint;
    }
}

package com.dalradex.testrio;

import com.dalradex.glfoo.math.Vector3;

import java.util.List;

/**
 * <p>Represents a vertex of a mesh which is tied to a set of weights and a joint
 * hierarchy.</p>
 */
public class MD5Vertex {

    private int index;
    private int firstWeight;
    private int numWeights;
    private Vector3 wv;

    public MD5Vertex(int i, int startWeight, int count) {
        this.firstWeight = startWeight;
        this.numWeights = count;
        this.index = i;
        this.wv = new Vector3();
    }

    /**
     * Calculate this vertices position
     * @param mesh Mesh receiving the calculated position
     * @param weights List of weights
     * @param frame Frame to retrieve joint position info
     */
    public void recalculatePosition(MD5Mesh mesh, List<MD5Weight> weights,
            MD5Frame frame) {
        double x = 0,  y = 0,  z = 0;
        MD5Weight mw = null;

        for (int m = 0; m < this.numWeights; ++m) {
            mw = weights.get(this.firstWeight + m);

            MD5Joint joint = frame.getJoint(mw.getJoint());

            final double bias = mw.getBias();
            final Vector3 pos = joint.getPos();

            joint.getOrientation().rotatePoint(mw.getPosition(), wv);

            x += (pos.getI() + wv.getI()) * bias;
            y += (pos.getJ() + wv.getJ()) * bias;
            z += (pos.getK() + wv.getK()) * bias;
        }

        mesh.setVertData(index, x, y, z);
    }

    public int getId() {
        return this.index;
    }

    public int getWeightCount() {
        return this.numWeights;
    }

    public int getStartWeight() {
        return this.firstWeight;
    }
}

package com.dalradex.testrio;

import java.util.ArrayList;
import java.util.List;

public class MD5Frame {

	private List<MD5Joint> joints;

        /**
         * Constructs a frame to hold joints
         * @param size The number of joints in the model
         */
	public MD5Frame(int size) {
            joints = new ArrayList<MD5Joint>(size);
	}

        /**
         * Appends a joint to the frame
         * @param pos The joint's index
         * @param joint The joint
         */
	public void addJoint(int pos,MD5Joint joint) {
            joints.add(joint);
	}

        /**
         * Gets the joint at the given index
         * @param index The joint's index
         * @return The joint
         */
	public MD5Joint getJoint(int index) {
            return joints.get(index);
	}

        /**
         * Interpolates a frame between two provided frames
         * @param a First frame
         * @param b Second frame
         * @param factor Described in MD5Animation
         */
	public void interpolate(MD5Frame a,MD5Frame b,double factor) {
		for (int i=0;i<joints.size();i++) {
                    joints.get(i).interpolate(a.getJoint(i), b.getJoint(i), factor);
		}
	}

	public List<MD5Joint> getJoints() {
		return joints;
	}
}

/*
 * Combines a skeleton's bind frame, a list of animations and name-keyed meshes into one model. The
 * loader fills it. updateAnimation then blends the current animation's two frames into bindpos and
 * re-poses every mesh from it, recomputing normals as it goes. buildVBOs wraps each mesh's arrays
 * in a vertex buffer object.
 */
package com.dalradex.testrio;

import com.dalradex.glfoo.utils.IndexedVertexBufferObject;
import com.sun.opengl.util.texture.Texture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.media.opengl.GL;

public class MD5Model {

    MD5Frame bindpos;
    MD5Frame currentPose;
    MD5Frame currentFrame;
    List<MD5Animation> anims;
    HashMap<String, MD5Mesh> meshes;
    int anim;
    Texture texture;

    public MD5Model(int numJoints, int numMeshes) {
        bindpos = new MD5Frame(numJoints);
        meshes = new HashMap<String, MD5Mesh>(numMeshes);
        anims = new ArrayList<MD5Animation>();
    }

    public void computeBindPosition() {
        for (MD5Mesh mesh : meshes.values()) {
            mesh.update(bindpos);
        }
    }

    public void addAnimation(MD5Animation anim) {
        anims.add(anim);
    }

    public void addMesh(MD5Mesh mesh) {
    	// A mesh listed under several names is stored once per name, so values() can return the
    	// same mesh more than once.
    	for (String name : mesh.getNames()) {
            meshes.put(name, mesh);
    	}
    }

    public void setBindPos() {
        currentFrame = bindpos;
    }

    public void updateAnimation() {
        currentFrame = anims.get(anim).getCurrentFrame();
        MD5Frame nextFrame = anims.get(anim).getNextFrame();

        // The blended pose is written into bindpos, the same frame that drawBones draws and that
        // setBindPos points at.
        bindpos.interpolate(currentFrame, nextFrame, anims.get(anim).getFactor());

        for (MD5Mesh m : meshes.values()) {
            m.update(bindpos);
            m.computeNormals(bindpos);
        }

    }

    public void buildVBOs() {
        for (MD5Mesh mesh : meshes.values()) {
            IndexedVertexBufferObject vbo = new IndexedVertexBufferObject(mesh.getIndices());
            vbo.setVertexPositions(mesh.getPositions(), GL.GL_TRIANGLES);
            vbo.setTextureCoordinates(mesh.getTexCoords(), 2);
            vbo.setNormalData(mesh.getNormals());
            mesh.setVBO(vbo);
        }
    }

    public void setBaseFrame(MD5Frame frame) {
        this.bindpos = frame;
    }

    public void nextAnim() {
        anim++;
        // Cycles through the animations; with three, index 2 wraps to 0.
        if (anim >= anims.size()) {
            anim = 0;
        }
    }

    public void drawBones(GL gl) {
        gl.glBegin(GL.GL_LINES);
        for (MD5Joint joint : bindpos.getJoints()) {
            // Root joints have no parent and draw nothing; every other joint draws a line to its
            // parent.
            if (joint.hasParent()) {
                gl.glVertex3d(joint.getPos().getI(), joint.getPos().getJ(), joint.getPos().getK());
                gl.glVertex3d(joint.getParent().getPos().getI(), joint.getParent().getPos().getJ(), joint.getParent().getPos().getK());
            }
        }
        gl.glEnd();
    }

    public Collection<MD5Mesh> getMeshes(Set<String> names) {
        // Uses a set, so names that map to the same mesh return it only once; an unknown name only
        // prints a warning.
        Set<MD5Mesh> mesh = new HashSet<MD5Mesh>();
        for (String name : names) {
            if (meshes.containsKey(name)) {
                mesh.add(meshes.get(name));
            } else {
                System.out.println("WARNING: Bad mesh name");
            }
        }
        return mesh;
    }

    public void computeNormals() {
        for (MD5Mesh mesh : meshes.values()) {
            mesh.computeNormals(bindpos);
        }
    }
}

/*
 * Holds one mesh's vertices, triangles and weights, plus flat arrays of positions, normals,
 * texture coordinates and triangle indices for buffer upload. The loader sizes the mesh with the
 * setNum methods and fills it through the add methods. update asks each vertex to recompute itself
 * from the weights and a frame, and computeNormals rebuilds per-vertex normals from the positions
 * stored by setVertData. The getters return the mesh's own arrays, not copies.
 */
package com.dalradex.testrio;

import com.dalradex.glfoo.math.Vector3;
import com.dalradex.glfoo.utils.IndexedVertexBufferObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.media.opengl.GL;

/******************************************************************************************************
 names holds the names of the mesh
 verts holds the vertex information
 weights holds the weight information (connections between joints and vertices)
 vertexPositions holds the current position of each vertex
 bindPositionNormals holds the normal for each vertex
 ******************************************************************************************************/
public class MD5Mesh {

    private List<String> names;
    private ArrayList<MD5Weight> weights;
    private ArrayList<MD5Vertex> verts;
    private Vector3 vertexPositions[];
    private Vector3 bindPositionNormals[];
    private double vertsData[];
    private double normalData[];
    private double uvData[];
    private int faceData[];
    private IndexedVertexBufferObject vbo;

    public MD5Mesh() {
        names = new LinkedList<String>();
    }

    public void setNumWeights(int size) {
        weights = new ArrayList<MD5Weight>(size);
    }

    /**
     * Allocates every per-vertex array for size vertices: three slots each for positions and
     * normals, and two for u and v. It must run before addVertex and setVertData.
     */
    public void setNumVertices(int size) {
        verts = new ArrayList<MD5Vertex>(size);
        vertsData = new double[size * 3];
        normalData = new double[size * 3];
        bindPositionNormals = new Vector3[size];
        vertexPositions = new Vector3[size];
        uvData = new double[size * 2];
        for (int i = 0; i < size; i++) {
            bindPositionNormals[i] = new Vector3();
            vertexPositions[i] = new Vector3();
        }
    }

    public void setNumTriangles(int size) {
        faceData = new int[size * 3];
    }

    public void addVertex(int index, double u, double v, int start, int count) {
        MD5Vertex vertex = new MD5Vertex(index, start, count);
        // ArrayList.add at an index needs index ≤ current size, so vertices must arrive as 0, 1, 2
        // and so on; an index past the end throws IndexOutOfBoundsException.
        verts.add(index, vertex);

        uvData[index * 2] = u;
        uvData[index * 2 + 1] = v;
    }

    public void addTriangle(int index, int v1, int v2, int v3) {

        faceData[index * 3] = v1;
        faceData[index * 3 + 1] = v2;
        faceData[index * 3 + 2] = v3;
    }

    public void addWeight(int index, double x, double y, double z, double bias, int joint) {
        MD5Weight weight = new MD5Weight(x, y, z, bias, joint);
        // Weights follow the same ordering rule as addVertex.
        weights.add(index, weight);
    }

    public ArrayList<MD5Vertex> getVerts() {
        return verts;
    }

    public ArrayList<MD5Weight> getWeights() {
        return weights;
    }

    /**
     * This is immediate-mode debug drawing; each line is one unit long once computeNormals has
     * normalized the normals.
     */
    public void drawNormals(GL gl) {
        gl.glBegin(GL.GL_LINES);
        for (int i = 0; i < verts.size(); i++) {
            gl.glVertex3d(getX(i), getY(i), getZ(i));
            gl.glVertex3d(getX(i) + getNX(i), getY(i) + getNY(i), getZ(i) + getNZ(i));
        }
        gl.glEnd();
    }

    /**
     * Each vertex normal is the normalized sum of the unit normals of the triangles that use it,
     * so every adjacent face counts equally whatever its size. It reads vertexPositions, so it
     * reflects the latest setVertData calls.
     */
    public void computeNormals(MD5Frame bindpose) {
        Vector3 normal = new Vector3();
        int a, b, c;

        //Zero out all vertex normals
        for (int i = 0; i < bindPositionNormals.length; i++) {
            bindPositionNormals[i].zero();
        }

        //Calculate face normals and add the normal to each vertex
        for (int i = 0; i < faceData.length; i += 3) {
            a = faceData[i];
            b = faceData[i + 1];
            c = faceData[i + 2];
            // The argument order b, a, c gives (b - a) × (b - c); swapping any two arguments would
            // flip every normal.
            normal = computeFaceNormal(vertexPositions[b], vertexPositions[a], vertexPositions[c]);

            bindPositionNormals[a].addMe(normal);
            bindPositionNormals[b].addMe(normal);
            bindPositionNormals[c].addMe(normal);

        }
        for (int i = 0; i < bindPositionNormals.length; i++) {
            bindPositionNormals[i].normalize();
            normalData[i * 3] = bindPositionNormals[i].getI();
            normalData[i * 3 + 1] = bindPositionNormals[i].getJ();
            normalData[i * 3 + 2] = bindPositionNormals[i].getK();
        }
    }

    private Vector3 computeFaceNormal(Vector3 one, Vector3 two, Vector3 three) {
        Vector3 normal = one.subtract(two).crossProduct(one.subtract(three));
        normal.normalize();
        return normal;
    }

    public double getU(int index) {
        // Index i maps to slots 2i and 2i+1; for example, vertex 3 reads uvData[6] and uvData[7].
        return uvData[index * 2];
    }

    public double getV(int index) {
        return uvData[index * 2 + 1];
    }

    public double getX(int index) {
        return vertsData[index * 3];
    }

    public double getY(int index) {
        return vertsData[index * 3 + 1];
    }

    public double getZ(int index) {
        return vertsData[index * 3 + 2];
    }

    /**
     * Keeps the flat array and the Vector3 in step: the getters and buffers read the flat array,
     * while computeNormals reads vertexPositions.
     */
    public void setVertData(int index, double x, double y, double z) {
        vertsData[index * 3] = x;
        vertsData[index * 3 + 1] = y;
        vertsData[index * 3 + 2] = z;
        vertexPositions[index].set(x, y, z);
    }

    public double getNX(int index) {
        return normalData[index * 3];
    }

    public double getNY(int index) {
        return normalData[index * 3 + 1];
    }

    public double getNZ(int index) {
        return normalData[index * 3 + 2];
    }

    /**
     * Recalculate the position of the vertices based on the specified frame
     * @param frame The frame holding the joint positions
     */
    public void update(MD5Frame frame) {
        for (MD5Vertex v : verts) {
            v.recalculatePosition(this, weights, frame);
        }
    }

    public double[] getTexCoords() {
        return uvData;
    }

    public double[] getNormals() {
        return normalData;
    }

    public double[] getPositions() {
        return vertsData;
    }

    public int[] getIndices() {
        return faceData;
    }

    public Vector3 getNormal(int i) {
        return bindPositionNormals[i];
    }

    public IndexedVertexBufferObject getVBO() {
        return vbo;
    }

    /**
     * Writes only the flat array; bindPositionNormals keeps its previous value.
     */
    public void setNormalData(int index, double x, double y, double z) {
        normalData[index * 3] = x;
        normalData[index * 3 + 1] = y;
        normalData[index * 3 + 2] = z;
    }

    public void setVBO(IndexedVertexBufferObject vbo) {
        this.vbo = vbo;
    }

	/**
	 * Appends to the list, so calling it again adds to the names already held.
	 */
	public void setNames(String[] names) {
		for (int i = 0; i < names.length; i++) {
			this.names.add(names[i]);
		}
	}

	public List<String> getNames() {
		return names;
	}
}

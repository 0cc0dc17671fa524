/*
 * init first lets the parent generate the buffer names, then uploads the indices into slot 3 a
 * single time. draw streams texture coordinates into slot 1 and normals into slot 2, then the
 * parent streams positions into slot 0 and calls drawPrimitives, which this class overrides to
 * draw from the index buffer.
 */
package com.dalradex.glfoo.utils;

import com.dalradex.glfoo.GraphicsDriver;

import java.nio.IntBuffer;

import javax.media.opengl.GL;

/**
 * Draws indexed vertices with texture coordinates and normals. The positions, texture coordinates
 * and normals are sent again at each draw, so changes to them show.
 */
public class IndexedVertexBufferObject extends VertexBufferObject {

  /**
   * Uploaded as four bytes each and read as GL_UNSIGNED_INT, so each value must be below the
   * vertex count.
   */
  private final int[] indices;
  private double[] textureCoordinates;
  private int textureComponents;
  private double[] normals;

  public IndexedVertexBufferObject(int[] indices) {
    this.indices = indices;
  }

  /**
   * componentsPerVertex becomes the size given to glTexCoordPointer, e.g. 2 for u, v pairs.
   */
  public void setTextureCoordinates(double[] coordinates, int componentsPerVertex) {
    this.textureCoordinates = coordinates;
    this.textureComponents = componentsPerVertex;
  }

  public void setNormalData(double[] normals) {
    this.normals = normals;
  }

  @Override
  public void draw(GraphicsDriver driver) {
    GL gl = driver.getGl();

    // Both setters must have run before draw, since send reads the array's length. Each pointer
    // call takes the array buffer bound by the send just before it.
    gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);
    send(gl, 1, this.textureCoordinates);
    gl.glTexCoordPointer(this.textureComponents, GL.GL_DOUBLE, 0, 0);
    gl.glEnableClientState(GL.GL_NORMAL_ARRAY);
    send(gl, 2, this.normals);
    gl.glNormalPointer(GL.GL_DOUBLE, 0, 0);
    // The parent unbinds the array buffer after its pointer call, then calls drawPrimitives below.
    super.draw(driver);
    gl.glDisableClientState(GL.GL_NORMAL_ARRAY);
    gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
  }

  /**
   * Sends the indices, which do not change, once.
   */
  @Override
  public void init(GraphicsDriver driver) {
    GL gl = driver.getGl();

    // Must come first: it generates the names, including buffers[3].
    super.init(driver);
    gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, this.buffers[3]);
    // Six indices upload 24 bytes.
    gl.glBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, this.indices.length * 4, IntBuffer.wrap(this.indices), GL.GL_STATIC_DRAW);
    gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
  }

  @Override
  protected void drawPrimitives(GL gl, int primitive, int count) {
    gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, this.buffers[3]);
    // The count passed in is positions.length / 3; the index count is used instead, so vertices
    // may be shared or skipped.
    gl.glDrawElements(primitive, this.indices.length, GL.GL_UNSIGNED_INT, 0);
    gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
  }
}

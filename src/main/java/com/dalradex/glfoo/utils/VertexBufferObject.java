package com.dalradex.glfoo.utils;

import com.dalradex.glfoo.GraphicsDriver;

import java.nio.DoubleBuffer;

import javax.media.opengl.GL;

/**
 * Draws an array of vertex positions through a GL buffer object. The array is sent again at each
 * draw, so changes to it show.
 */
public class VertexBufferObject {

  /** Buffer names: the positions, then what a subclass adds. */
  protected final int[] buffers = new int[4];
  private double[] positions;
  private int primitive;

  /**
   * @param xyz three doubles a vertex
   * @param primitive how to draw them, such as GL_QUADS or GL_TRIANGLES
   */
  public void setVertexPositions(double[] xyz, int primitive) {
    this.positions = xyz;
    this.primitive = primitive;
  }

  public void init(GraphicsDriver driver) {
    driver.getGl().glGenBuffers(this.buffers.length, this.buffers, 0);
  }

  public void draw(GraphicsDriver driver) {
    GL gl = driver.getGl();

    gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
    send(gl, 0, this.positions);
    gl.glVertexPointer(3, GL.GL_DOUBLE, 0, 0);
    gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
    drawPrimitives(gl, this.primitive, this.positions.length / 3);
    gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
  }

  /**
   * Binds a buffer as the array buffer and sends the data to it.
   */
  protected void send(GL gl, int buffer, double[] data) {
    gl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.buffers[buffer]);
    gl.glBufferData(GL.GL_ARRAY_BUFFER, data.length * 8, DoubleBuffer.wrap(data), GL.GL_STREAM_DRAW);
  }

  protected void drawPrimitives(GL gl, int primitive, int count) {
    gl.glDrawArrays(primitive, 0, count);
  }
}

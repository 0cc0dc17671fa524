package com.dalradex.glfoo.utils;

import javax.media.opengl.GL;

/**
 * A positional light with its ambient, diffuse and specular colours.
 */
public class Light2 {

  private float[] position = {0, 0, 1, 1};
  private float[] ambient = {0, 0, 0, 1};
  private float[] diffuse = {1, 1, 1, 1};
  private float[] specular = {1, 1, 1, 1};

  public void setPosition(float x, float y, float z) {
    this.position = new float[] {x, y, z, 1};
  }

  public void setAmbientColor(float r, float g, float b) {
    this.ambient = new float[] {r, g, b, 1};
  }

  public void setDiffuseColor(float r, float g, float b) {
    this.diffuse = new float[] {r, g, b, 1};
  }

  public void setSpecularColor(float r, float g, float b) {
    this.specular = new float[] {r, g, b, 1};
  }

  /**
   * Sets the light; the position goes through the current model view.
   * @param lightId GL_LIGHT0 and on
   */
  public void applyLight(int lightId, GL gl) {
    gl.glLightfv(lightId, GL.GL_POSITION, this.position, 0);
    gl.glLightfv(lightId, GL.GL_AMBIENT, this.ambient, 0);
    gl.glLightfv(lightId, GL.GL_DIFFUSE, this.diffuse, 0);
    gl.glLightfv(lightId, GL.GL_SPECULAR, this.specular, 0);
  }
}

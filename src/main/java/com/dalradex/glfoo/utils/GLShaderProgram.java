package com.dalradex.glfoo.utils;

import javax.media.opengl.GL;

/**
 * A GLSL program linked from shaders.
 */
public class GLShaderProgram {

  private final GL gl;
  private final int id;

  private GLShaderProgram(GL gl, int id) {
    this.gl = gl;
    this.id = id;
  }

  public static GLShaderProgram createProgram(GL gl) {
    return new GLShaderProgram(gl, gl.glCreateProgram());
  }

  public void add(GLShader shader) {
    this.gl.glAttachShader(this.id, shader.getId());
  }

  /**
   * Links the shaders added; prints the info log when it fails.
   */
  public void link() {
    int[] status = new int[1];

    this.gl.glLinkProgram(this.id);
    this.gl.glGetProgramiv(this.id, GL.GL_LINK_STATUS, status, 0);
    if (status[0] == GL.GL_FALSE) {
      byte[] log = new byte[4096];
      int[] length = new int[1];
      this.gl.glGetProgramInfoLog(this.id, log.length, length, 0, log, 0);
      System.err.println("link: " + new String(log, 0, length[0]));
    }
  }

  public void enable() {
    this.gl.glUseProgram(this.id);
  }

  public void disable() {
    this.gl.glUseProgram(0);
  }

  /**
   * Sets an int uniform; the program must be enabled.
   */
  public void setUniformi(String name, int value) {
    this.gl.glUniform1i(this.gl.glGetUniformLocation(this.id, name), value);
  }
}

package com.dalradex.glfoo.utils;

import java.util.Scanner;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * A compiled GLSL shader.
 */
public class GLShader {

  private final int id;

  private GLShader(int id) {
    this.id = id;
  }

  public int getId() {
    return this.id;
  }

  /**
   * Compiles the source in a resource; prints the info log when it fails.
   * @param type GL_VERTEX_SHADER or GL_FRAGMENT_SHADER
   */
  public static GLShader load(GL gl, GLU glu, String path, int type) {
    String source = new Scanner(ResourceHandler.getHandler().getResourceAsStream(path), "UTF-8").useDelimiter("\\A").next();
    int id = gl.glCreateShader(type);
    int[] status = new int[1];

    gl.glShaderSource(id, 1, new String[] {source}, null, 0);
    gl.glCompileShader(id);
    gl.glGetShaderiv(id, GL.GL_COMPILE_STATUS, status, 0);
    if (status[0] == GL.GL_FALSE) {
      byte[] log = new byte[4096];
      int[] length = new int[1];
      gl.glGetShaderInfoLog(id, log.length, length, 0, log, 0);
      System.err.println(path + ": " + new String(log, 0, length[0]));
    }
    return new GLShader(id);
  }
}

package com.dalradex.glfoo;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

/**
 * Runs the frames of the GL canvas: initialises what was added since the last frame, clears,
 * then lets the current rendering context draw.
 */
public class GraphicsDriver implements GLEventListener {

  private final List<Initializable> initializables = new ArrayList<Initializable>();
  private volatile Renderable context;
  private GL gl;
  private GLU glu;
  private int width = 1;
  private int height = 1;

  public GL getGl() {
    return this.gl;
  }

  public GLU getGlu() {
    return this.glu;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public double getRatio() {
    return (double) this.width / this.height;
  }

  /**
   * Initialises it on the GL thread before the next frame draws.
   * @param initializable what to initialise
   */
  public void addInitializable(Initializable initializable) {
    synchronized (this.initializables) {
      this.initializables.add(initializable);
    }
  }

  void setContext(Renderable context) {
    this.context = context;
  }

  public void init(GLAutoDrawable drawable) {
    this.glu = new GLU();
  }

  public void display(GLAutoDrawable drawable) {
    // Read first: what was added before the context was set is initialised below
    Renderable current = this.context;
    List<Initializable> added;
    synchronized (this.initializables) {
      added = new ArrayList<Initializable>(this.initializables);
      this.initializables.clear();
    }
    this.gl = drawable.getGL();
    for (Initializable initializable : added) {
      initializable.init(this);
    }
    this.gl.glEnable(GL.GL_DEPTH_TEST);
    this.gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
    if (current != null) {
      current.draw(this);
    }
  }

  public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
    this.width = width;
    this.height = Math.max(height, 1);
  }

  public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
  }
}

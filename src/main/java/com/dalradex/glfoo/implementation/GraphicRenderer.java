/*
 * Each frame clears both GL matrices, lets the camera build projection and view, then draws the
 * children. A child that changes the model view without restoring it shifts every child drawn
 * after it.
 */
package com.dalradex.glfoo.implementation;

import com.dalradex.glfoo.Camera;
import com.dalradex.glfoo.GraphicsDriver;
import com.dalradex.glfoo.Renderable;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * Draws its renderables, in the order they were added, as seen through a camera.
 */
public class GraphicRenderer implements Renderable {

  private final Camera camera;
  private final List<Renderable> renderables = new ArrayList<Renderable>();

  public GraphicRenderer(Camera camera) {
    this.camera = camera;
  }

  public void addRenderable(Renderable renderable) {
    this.renderables.add(renderable);
  }

  public void draw(GraphicsDriver driver) {
    GL gl = driver.getGl();

    // gluPerspective and gluLookAt multiply onto the current matrix, so each matrix must be
    // selected and reset before the camera call.
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glLoadIdentity();
    this.camera.applyPerspective(driver);
    gl.glMatrixMode(GL.GL_MODELVIEW);
    gl.glLoadIdentity();
    this.camera.applyPosition(driver);
    for (Renderable renderable : this.renderables) {
      renderable.draw(driver);
    }
  }
}

/*
 * Forwards each draw call, with the same driver, to every added renderer in the order added; with
 * no renderers a frame draws nothing here.
 */
package com.dalradex.glfoo.implementation;

import com.dalradex.glfoo.GraphicsDriver;
import com.dalradex.glfoo.Renderable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its renderers in the order they were added.
 */
public class DefaultRenderingContext implements Renderable {

  private final List<Renderable> renderers = new ArrayList<Renderable>();

  public void addRenderer(Renderable renderer) {
    this.renderers.add(renderer);
  }

  public void draw(GraphicsDriver driver) {
    for (Renderable renderer : this.renderers) {
      renderer.draw(driver);
    }
  }
}

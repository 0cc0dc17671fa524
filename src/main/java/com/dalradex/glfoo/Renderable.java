package com.dalradex.glfoo;

/**
 * Something drawn each frame.
 */
public interface Renderable {

  void draw(GraphicsDriver driver);
}

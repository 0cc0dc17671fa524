package com.dalradex.glfoo;

/**
 * Sets up the projection and the model view of a frame.
 */
public interface Camera {

  void applyPerspective(GraphicsDriver driver);

  void applyPosition(GraphicsDriver driver);
}

package com.dalradex.glfoo;

/**
 * Something set up once, on the GL thread, before it is drawn.
 */
public interface Initializable {

  void init(GraphicsDriver driver);
}

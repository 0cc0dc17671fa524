package com.dalradex.glfoo;

import com.sun.opengl.util.FPSAnimator;

/**
 * The program's window, its graphics driver and the rendering context it draws.
 */
public class ApplicationContext {

  private final GraphicsDriver driver = new GraphicsDriver();
  private final MainWindow window = new MainWindow(this.driver);

  public MainWindow getMainWindow() {
    return this.window;
  }

  public GraphicsDriver getGraphicsDriver() {
    return this.driver;
  }

  /**
   * Shows the window and starts its frames; returns at once.
   */
  public void run() {
    this.window.setVisible(true);
    this.window.getCanvas().requestFocus();
    new FPSAnimator(this.window.getCanvas(), 60).start();
  }

  public void setCurrentRenderingContext(Renderable context) {
    this.driver.setContext(context);
  }
}

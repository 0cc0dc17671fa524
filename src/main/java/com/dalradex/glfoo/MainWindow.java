/*
 * Builds an 800 by 600 frame around one GL canvas and sends the given GL listener, any key
 * listeners and any mouse handler to that canvas instead of the frame, so input reaches the
 * component that takes focus.
 */
package com.dalradex.glfoo;

import java.awt.Frame;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;

/**
 * The program's window: a frame filled by the GL canvas, which takes the keys and the mouse.
 */
public class MainWindow extends Frame {

  private final GLCanvas canvas = new GLCanvas();

  public MainWindow(GLEventListener listener) {
    super("Model viewer");
    this.canvas.addGLEventListener(listener);
    add(this.canvas);
    setSize(800, 600);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        // Ends the whole process on close, not only this window.
        System.exit(0);
      }
    });
  }

  /**
   * Overridden so key listeners added to the window land on the canvas; the frame itself gets
   * none.
   */
  @Override
  public synchronized void addKeyListener(KeyListener listener) {
    this.canvas.addKeyListener(listener);
  }

  public void addMouseHandler(MouseHandler handler) {
    this.canvas.addMouseListener(handler);
    this.canvas.addMouseMotionListener(handler);
  }

  GLCanvas getCanvas() {
    return this.canvas;
  }
}

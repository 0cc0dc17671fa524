/*
 * OpenGL stand-in (stubs/): JOGL 1's view of a JOGL 2 drawable on an AWT component.
 */
package gl1on2;

import com.jogamp.nativewindow.AbstractGraphicsConfiguration;
import com.jogamp.nativewindow.NativeWindowFactory;
import com.jogamp.opengl.GLProfile;

import java.awt.Component;

import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawable;

class Jogl2Drawable implements GLDrawable {

  private final Component component;
  private final AbstractGraphicsConfiguration config;
  com.jogamp.opengl.GLDrawable drawable;

  Jogl2Drawable(Component component, AbstractGraphicsConfiguration config) {
    this.component = component;
    this.config = config;
  }

  public GLContext createContext(GLContext share) {
    return new Jogl2Context(this);
  }

  /**
   * Made when the component has its peer.
   */
  public void setRealized(boolean realized) {
    if (realized && this.drawable == null) {
      this.drawable = com.jogamp.opengl.GLDrawableFactory.getFactory(GLProfile.get(GLProfile.GL2))
        .createGLDrawable(NativeWindowFactory.getNativeWindow(this.component, this.config));
    }
    this.drawable.setRealized(realized);
  }

  /**
   * JOGL 1's GLCanvas never calls this: the size is the component's.
   */
  public void setSize(int width, int height) {
  }

  public int getWidth() {
    return this.component.getWidth();
  }

  public int getHeight() {
    return this.component.getHeight();
  }

  public void swapBuffers() {
    this.drawable.swapBuffers();
  }

  public GLCapabilities getChosenGLCapabilities() {
    return new GLCapabilities();
  }
}

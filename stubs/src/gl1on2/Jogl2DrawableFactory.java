/*
 * OpenGL stand-in (stubs/): JOGL 1.1.1's jar has no native libraries, so this drawable factory,
 * named by the system property opengl.factory.class.name, puts JOGL 1's GLCanvas on a JOGL 2
 * on-screen drawable. The program's GLCanvas, Animator, TextureIO, TextRenderer and GLU run unchanged.
 */
package gl1on2;

import com.jogamp.nativewindow.GraphicsConfigurationFactory;
import com.jogamp.nativewindow.VisualIDHolder;
import com.jogamp.nativewindow.awt.AWTGraphicsDevice;
import com.jogamp.nativewindow.awt.AWTGraphicsScreen;
import com.jogamp.opengl.GLCapabilitiesImmutable;
import com.jogamp.opengl.GLProfile;

import java.awt.Component;

import javax.media.opengl.AWTGraphicsConfiguration;
import javax.media.opengl.AbstractGraphicsConfiguration;
import javax.media.opengl.AbstractGraphicsDevice;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLCapabilitiesChooser;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawable;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLPbuffer;

public class Jogl2DrawableFactory extends GLDrawableFactory {

  private final com.jogamp.opengl.GLCapabilities capabilities;
  private com.jogamp.nativewindow.awt.AWTGraphicsConfiguration chosen;

  public Jogl2DrawableFactory() {
    // Here, not inside makeCurrent: there it deadlocks against the AWT event thread
    GLProfile.initSingleton();
    this.capabilities = new com.jogamp.opengl.GLCapabilities(GLProfile.get(GLProfile.GL2));
  }

  /**
   * A GLX visual from JOGL 2, for the canvas that getGLDrawable is next asked for.
   */
  public AbstractGraphicsConfiguration chooseGraphicsConfiguration(GLCapabilities caps, GLCapabilitiesChooser chooser,
      AbstractGraphicsDevice device) {
    this.chosen = (com.jogamp.nativewindow.awt.AWTGraphicsConfiguration) GraphicsConfigurationFactory
      .getFactory(AWTGraphicsDevice.class, GLCapabilitiesImmutable.class)
      .chooseGraphicsConfiguration(this.capabilities, this.capabilities, null, AWTGraphicsScreen.createDefault(), VisualIDHolder.VID_UNDEFINED);
    return new AWTGraphicsConfiguration(this.chosen.getAWTGraphicsConfiguration());
  }

  public GLDrawable getGLDrawable(Object target, GLCapabilities caps, GLCapabilitiesChooser chooser) {
    return new Jogl2Drawable((Component) target, this.chosen);
  }

  public boolean canCreateGLPbuffer() {
    return false;
  }

  public GLPbuffer createGLPbuffer(GLCapabilities caps, GLCapabilitiesChooser chooser, int width, int height, GLContext share) {
    throw new UnsupportedOperationException("createGLPbuffer");
  }

  public GLContext createExternalGLContext() {
    throw new UnsupportedOperationException("createExternalGLContext");
  }

  public boolean canCreateExternalGLDrawable() {
    return false;
  }

  public GLDrawable createExternalGLDrawable() {
    throw new UnsupportedOperationException("createExternalGLDrawable");
  }
}

/*
 * Drives the viewer's input handling with no window: synthesized AWT key and mouse events on a
 * plain Canvas go to PreferencesHandler and TestrioMouseHandler. The cameras are checked through
 * EyeRecorder, a GraphicsDriver whose GLU keeps the eye's offset from the point looked at. That
 * offset lets camera placement be checked as plain geometry. TemporaryFolder gives real files and
 * folders for the animation file filter.
 */
package modelview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalradex.glfoo.GraphicsDriver;
import com.dalradex.glfoo.implementation.FocusableCamera;
import com.dalradex.glfoo.math.Quaternion;
import com.dalradex.glfoo.math.Vector3;
import com.dalradex.testrio.MD5Joint;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.media.opengl.glu.GLU;

import modelview.util.MD5AnimationFileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The keys, the mouse, the cameras and the file filter.
 */
public class ControlsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Canvas source = new Canvas();

  /**
   * A driver whose GLU records where gluLookAt puts the eye, from the point looked at.
   */
  private static class EyeRecorder extends GraphicsDriver {

    /**
     * Stays null until a camera's applyPosition calls gluLookAt; the tests read it directly.
     */
    private double[] eye;
    private final GLU glu = new GLU() {
      @Override
      public void gluLookAt(double eyeX, double eyeY, double eyeZ, double x, double y, double z, double upX, double upY, double upZ) {
        eye = new double[] {eyeX - x, eyeY - y, eyeZ - z};
      }
    };

    /**
     * GraphicsDriver only creates its GLU in init, so this override gives the cameras the recorder
     * without a GL context.
     */
    @Override
    public GLU getGlu() {
      return this.glu;
    }
  }

  private void press(PreferencesHandler prefs, int key) {
    // keyChar is left undefined, so PreferencesHandler has to act on the key code for these
    // presses to count.
    prefs.keyPressed(new KeyEvent(this.source, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
  }

  private MouseEvent mouse(int id, int buttons, int x, int y) {
    // The fourth argument is the modifiers, so BUTTON1_DOWN_MASK or BUTTON3_DOWN_MASK tells the
    // handler which button drags; the click count is 0 and the event is no popup trigger.
    return new MouseEvent(this.source, id, 0, buttons, x, y, 0, false);
  }

  @Test
  public void keysToggleTheOptions() {
    PreferencesHandler prefs = new PreferencesHandler();

    press(prefs, KeyEvent.VK_W);
    press(prefs, KeyEvent.VK_N);
    press(prefs, KeyEvent.VK_B);
    press(prefs, KeyEvent.VK_A);
    assertTrue(prefs.wireframe && prefs.normals && prefs.bones && prefs.animate);
    press(prefs, KeyEvent.VK_W);
    assertFalse(prefs.wireframe);
    // s cycles outline, Phong, none
    press(prefs, KeyEvent.VK_S);
    assertEquals(1, prefs.shader);
    press(prefs, KeyEvent.VK_S);
    assertEquals(2, prefs.shader);
    press(prefs, KeyEvent.VK_S);
    assertEquals(0, prefs.shader);
  }

  @Test
  public void dragsOrbitAndZoomTheCamera() {
    FocusableCamera camera = new FocusableCamera();
    TestrioMouseHandler handler = new TestrioMouseHandler(camera);
    EyeRecorder driver = new EyeRecorder();
    double x = Math.toRadians(10);
    // The drag from (100, 100) to (110, 120) gives 10 and 20 degrees; an expected angle of 100
    // degrees from the vertical means the camera starts at 80. cos 100 degrees is about -0.1736,
    // so the eye ends about 8.68 below the target.
    double y = Math.toRadians(80 + 20);

    camera.setDistance(50);
    // This move gives the drag its starting point, so the drag below is measured from (100, 100).
    handler.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 0, 100, 100));
    // left: a degree a pixel, across around the vertical, down away from it
    handler.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, 110, 120));
    camera.applyPosition(driver);
    assertArrayEquals(new double[] {50 * Math.sin(x) * Math.sin(y), 50 * Math.cos(y), 50 * Math.cos(x) * Math.sin(y)}, driver.eye, 1e-9);
    // right: down comes closer, up goes back
    handler.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON3_DOWN_MASK, 110, 130));
    // 10 pixels down take 50 to 49.95, which is 0.1% of 50 off. Then 10 pixels up add 0.1% of
    // 49.95, which is 0.04995, so the distance ends at 49.99995, not back at 50.
    assertEquals(49.95, camera.getDistance(), 1e-9);
    handler.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON3_DOWN_MASK, 110, 120));
    assertEquals(49.95 + 0.04995, camera.getDistance(), 1e-9);
  }

  @Test
  public void theFollowingCameraStaysItsDistanceFromTheJoint() {
    Quaternion orientation = new Quaternion(0.2, 0.1, 0.3);
    // Makes the quaternion unit length: x² + y² + z² = 0.14, so w = sqrt(0.86), about 0.9274.
    // dotProduct leaves out w, which starts at 0 here in any case.
    orientation.setW(Math.sqrt(1 - orientation.dotProduct(orientation)));
    FollowingCamera camera = new FollowingCamera(new MD5Joint("head", null, new Vector3(1, 2, 3), orientation));
    EyeRecorder driver = new EyeRecorder();

    camera.setDistance(40);
    camera.applyPosition(driver);
    // Only the length of the eye offset is checked, so it must be 40 whatever the joint's position
    // (1, 2, 3) and turn.
    assertEquals(40, Math.sqrt(driver.eye[0] * driver.eye[0] + driver.eye[1] * driver.eye[1] + driver.eye[2] * driver.eye[2]), 1e-9);
  }

  @Test
  public void theFileFilterTakesAnimationFilesAndFoldersToBrowse() throws IOException {
    MD5AnimationFileFilter filter = new MD5AnimationFileFilter();

    // newFile and newFolder make real entries on disk, so accept sees actual files and
    // directories; a folder passes so that a chooser can browse into it.
    assertTrue(filter.accept(this.folder.newFile("swing5.md5anim")));
    assertFalse(filter.accept(this.folder.newFile("boney.md5mesh")));
    assertTrue(filter.accept(this.folder.newFolder("anims")));
  }
}

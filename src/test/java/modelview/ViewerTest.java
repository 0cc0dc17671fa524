/*
 * Starts the viewer as main does and checks the real screen with java.awt.Robot. It waits until
 * the model shows at the canvas centre, then presses w and s and counts how many pixels change.
 * Uncaught exceptions from any thread are collected and must be none at the end. The window's
 * first child is taken as the GL canvas.
 */
package modelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalradex.glfoo.implementation.ApplicationContextProvider;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * Starts the viewer as main does and reads its window from the screen: needs a display.
 */
public class ViewerTest {

  private final Robot robot;
  private Component canvas;

  public ViewerTest() throws Exception {
    this.robot = new Robot();
  }

  private BufferedImage capture() {
    return this.robot.createScreenCapture(new Rectangle(this.canvas.getLocationOnScreen(), this.canvas.getSize()));
  }

  /**
   * Compares packed RGB pixel by pixel over before's size, so after must be at least that large;
   * both come from the same canvas rectangle.
   */
  private static int changed(BufferedImage before, BufferedImage after) {
    int count = 0;
    for (int x = 0; x < before.getWidth(); x++) {
      for (int y = 0; y < before.getHeight(); y++) {
        count += before.getRGB(x, y) == after.getRGB(x, y) ? 0 : 1;
      }
    }
    return count;
  }

  /**
   * Presses a key, then waits for the picture to change.
   */
  private BufferedImage pressAndCapture(int key, BufferedImage before) {
    BufferedImage after = before;
    this.robot.keyPress(key);
    this.robot.keyRelease(key);
    // Polls every 100 ms for up to 100 tries, about 10 seconds. It returns the last capture even
    // when nothing changed, and leaves the caller's assert to fail.
    for (int i = 0; i < 100 && changed(before, after) == 0; i++) {
      this.robot.delay(100);
      after = capture();
    }
    return after;
  }

  @Test
  public void showsTheModelAndAnswersKeys() {
    List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
    // Installed before main, so an exception thrown on the AWT or animator threads is recorded;
    // otherwise it would not fail the test.
    Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
    ModelRenderingContext.main(new String[0]);
    this.canvas = ApplicationContextProvider.getInstance().getContext().getMainWindow().getComponent(0);

    // the model's body fills the middle: grey or beige, where the sky and the grid are blue
    BufferedImage model = null;
    int center = 0;
    // center & 0xff is blue and center >> 16 & 0xff is red. center starts at 0, so 0 >= 0 enters
    // the loop, which polls up to 300 times 100 ms while blue is at least red.
    for (int i = 0; i < 300 && (center & 0xff) >= (center >> 16 & 0xff); i++) {
      this.robot.delay(100);
      model = capture();
      center = model.getRGB(model.getWidth() / 2, model.getHeight() / 2);
    }
    // A red above 16 also rules out a centre that is close to black.
    assertTrue("no model drawn", (center & 0xff) < (center >> 16 & 0xff) && (center >> 16 & 0xff) > 16);

    // A click 50 right of and 300 below the canvas corner gives it the keyboard focus, so the
    // robot's key presses reach the viewer.
    this.robot.mouseMove(this.canvas.getLocationOnScreen().x + 50, this.canvas.getLocationOnScreen().y + 300);
    this.robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    this.robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    BufferedImage wireframe = pressAndCapture(KeyEvent.VK_W, model);
    // w must change more than 1000 pixels; s is compared with the wireframe image and only needs
    // to change some pixels.
    assertTrue("w changed nothing", changed(model, wireframe) > 1000);
    BufferedImage outline = pressAndCapture(KeyEvent.VK_S, wireframe);
    assertTrue("s changed nothing", changed(wireframe, outline) > 0);
    // An empty list prints as [], so any recorded error shows up in the failure message.
    assertEquals("[]", errors.toString());
  }
}

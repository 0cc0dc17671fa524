/*
 * Turns mouse drags into camera motion: a right drag changes the orbit distance and a left drag
 * adds to the camera angles. Other mouse events are ignored. The last pointer position is kept
 * from both moves and drags, so each drag is measured from the previous event.
 */
package modelview;

import com.dalradex.glfoo.MouseHandler;
import com.dalradex.glfoo.implementation.FocusableCamera;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class TestrioMouseHandler implements MouseHandler {

  private Point mousePoint;
  private FocusableCamera camera;

  public TestrioMouseHandler(FocusableCamera camera) {
    this.camera = camera;
    this.mousePoint = new Point();
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {

    if (SwingUtilities.isRightMouseButton(e)) {
      double distance = this.camera.getDistance();
      double diff = e.getY() - this.mousePoint.getY();
      if (diff != 0) {
        // For distance 10, a 2-pixel downward drag gives 10 - (10/2)*0.01 = 9.95, and an upward
        // one gives 10.05; a zero difference is skipped to avoid dividing by zero.
        distance -= (distance / diff) * 0.01;
      }
      this.camera.setDistance(distance);
    }


    if (SwingUtilities.isLeftMouseButton(e)) {
      double xDiff = e.getX() - this.mousePoint.getX();
      double yDiff = e.getY() - this.mousePoint.getY();

      // Vertical pointer movement goes to the Y angle and horizontal movement to the X angle.
      this.camera.addYAngle(yDiff);
      this.camera.addXAngle(xDiff);
    }
    this.mousePoint = e.getPoint();
  }

  public void mouseMoved(MouseEvent e) {
    this.mousePoint = e.getPoint();
  }

  public Point getMousePoint() {
    return this.mousePoint;
  }
}

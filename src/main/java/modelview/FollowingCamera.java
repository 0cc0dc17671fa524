/*
 * Keeps a camera at a fixed distance from an MD5 joint, oriented by that joint's rotation.
 * applyPosition converts the joint's quaternion to heading and attitude, places the camera on a
 * sphere around the joint's position and aims it back there with gluLookAt. applyPerspective sets
 * the projection from the stored field of view and clip planes. The position and up vectors are
 * reused fields, updated in place on each call.
 */
package modelview;

import com.dalradex.glfoo.Camera;
import com.dalradex.glfoo.GraphicsDriver;
import com.dalradex.glfoo.math.Quaternion;
import com.dalradex.glfoo.math.Vector3;
import com.dalradex.testrio.MD5Joint;

/**
 * Follows around an md5 joint.
 */
public class FollowingCamera implements Camera {

  private MD5Joint focus;
  private Vector3 position;
  private Vector3 up;
  private double near;
  private double far;
  private double perspective;
  private double distance;
  //TODO cache as quaternion?
  //View transform
  private double cosX,  sinX;
  /**
   * Sines and cosines of the heading (X) and of 90 degrees minus the attitude (Y).
   */
  private double cosY,  sinY;
  private double heading;
  private double attitude;
  private double bank;
  private static final double NINETY = Math.toRadians(90.0d);

  public FollowingCamera(MD5Joint focus) {
    this.focus = focus;
    this.position = new Vector3();
    this.up = new Vector3();
    this.setDistance(50);
    this.setFar(1000);
    this.setNear(0.01);
    this.setPerspective(45);
  }

  public double getNear() {
    return near;
  }

  public void setNear(double near) {
    this.near = near;
  }

  public double getPerspective() {
    return perspective;
  }

  public void setPerspective(double perspective) {
    this.perspective = perspective;
  }

  public double getFar() {
    return far;
  }

  public void setFar(double far) {
    this.far = far;
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  public void applyPerspective(GraphicsDriver driver) {
    // The field of view is in degrees (45 by default), and the aspect ratio comes from the driver.
    driver.getGlu().gluPerspective(this.perspective, driver.getRatio(), this.near, this.far);
  }

  /**
   * Example: the identity quaternion (0,0,0,1) gives test 0 and all angles 0, so sinX is 0, cosX
   * 1, sinY 1 and cosY 0; the camera then sits at target plus (0, 0, distance) with up (0, 1, 0).
   */
  public void recalculateVectors() {
    final Quaternion orientation = this.focus.getOrientation();

    // test is half the sine of the attitude; values beyond ±0.499 mean the attitude is near ±90
    // degrees, where the general formulas below become unstable.
    double test = orientation.getX() * orientation.getY() + orientation.getZ() * orientation.getW();

    // Near the pole, heading comes from x and w alone and bank is fixed at 0.
    if (test > 0.499) {
      this.heading = 2 * Math.atan2(orientation.getX(), orientation.getW());
      this.attitude = Math.PI / 2.0;
      this.bank = 0.0;
      return;
    }

    if (test < -0.499) {
      this.heading = -2 * Math.atan2(orientation.getX(), orientation.getW());
      this.attitude = -Math.PI / 2.0;
      this.bank = 0.0;
      return;
    }

    double sqx = orientation.getX() * orientation.getX();
    double sqy = orientation.getY() * orientation.getY();
    double sqz = orientation.getZ() * orientation.getZ();

    this.heading = Math.atan2(2.0 * orientation.getY() * orientation.getW() - 2 * orientation.getX() * orientation.getZ(), 1.0 - 2 * sqy - 2 * sqz);
    this.attitude = Math.asin(2.0 * test);
    this.bank = Math.atan2(2.0 * orientation.getX() * orientation.getW() - 2 * orientation.getY() * orientation.getZ(), 1.0 - 2 * sqx - 2 * sqz);

    this.sinX = Math.sin(this.heading);
    this.cosX = Math.cos(this.heading);
    // Taking 90 minus the attitude turns it into an angle from the vertical axis, so attitude 0
    // puts the camera level with the target (cosY is 0).
    this.sinY = Math.sin(NINETY - this.attitude);
    this.cosY = Math.cos(NINETY - this.attitude);

    final Vector3 target = this.focus.getPos();

    // Spherical offset: the horizontal part, distance·sinY, is split between i and k by the
    // heading, and the vertical part is distance·cosY.
    this.position.setI(target.getI() + this.distance * sinX * sinY);
    this.position.setJ(target.getJ() + this.distance * cosY);
    this.position.setK(target.getK() + this.distance * cosX * sinY);
    // This up vector has a zero dot product with the offset above, so it stays perpendicular to
    // the viewing direction.
    this.up.setI(-sinX * cosY);
    this.up.setJ(sinY);
    this.up.setK(-cosX * cosY);
  }

  public void applyPosition(GraphicsDriver driver) {
    final Vector3 target = this.focus.getPos();

    this.recalculateVectors();
    driver.getGlu().gluLookAt(this.position.getI(), this.position.getJ(), this.position.getK(),
      target.getI(), target.getJ(), target.getK(),
      this.up.getI(), this.up.getJ(), this.up.getK());
  }
}

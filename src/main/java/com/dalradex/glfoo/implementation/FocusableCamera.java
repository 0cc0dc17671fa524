/*
 * Turns two angles and a distance into a gluLookAt eye position on a sphere around the focus; the
 * setters only store values, which the next applyPosition reads, and the angles grow without
 * wrapping.
 */
package com.dalradex.glfoo.implementation;

import com.dalradex.glfoo.Camera;
import com.dalradex.glfoo.GraphicsDriver;

/**
 * Orbits the point (0, focusY, 0) at a distance. The X angle turns around the vertical, the Y angle
 * is measured from it; both are in degrees.
 */
public class FocusableCamera implements Camera {

  private double focusY;
  private double distance = 50;
  private double xAngle;
  private double yAngle = 80;

  public void setFocusY(double focusY) {
    this.focusY = focusY;
  }

  public double getDistance() {
    return this.distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  public void addXAngle(double degrees) {
    this.xAngle += degrees;
  }

  public void addYAngle(double degrees) {
    this.yAngle += degrees;
  }

  public void applyPerspective(GraphicsDriver driver) {
    // The far plane of 1000 means a distance beyond 1000 puts the focus point outside the view.
    driver.getGlu().gluPerspective(45, driver.getRatio(), 0.01, 1000);
  }

  public void applyPosition(GraphicsDriver driver) {
    double sinX = Math.sin(Math.toRadians(this.xAngle));
    double cosX = Math.cos(Math.toRadians(this.xAngle));
    double sinY = Math.sin(Math.toRadians(this.yAngle));
    double cosY = Math.cos(Math.toRadians(this.yAngle));

    // With xAngle 0, yAngle 80 and distance 50, the eye is at (0, focusY + 8.68, 49.24) and up is
    // (0, 0.98, -0.17), perpendicular to the view direction; at yAngle 0 the eye is straight
    // above, yet up stays defined.
    driver.getGlu().gluLookAt(this.distance * sinX * sinY, this.focusY + this.distance * cosY, this.distance * cosX * sinY,
      0, this.focusY, 0,
      -sinX * cosY, sinY, -cosX * cosY);
  }
}

/*
 * Static JUnit helpers that compare a Vector3's i, j, k or a Quaternion's x, y, z, w with expected
 * doubles, one assert per component, so a failure names the component.
 */
package com.dalradex.glfoo.math;

import static org.junit.Assert.assertEquals;

/**
 * Compares vectors and quaternions component by component.
 */
public final class MathAssert {

  /**
   * An absolute tolerance for each component: it absorbs the rounding of sin, sqrt and chained
   * products, so an expected 0.6 still matches 0.6000000001.
   */
  private static final double EPSILON = 1e-6;

  private MathAssert() {
  }

  public static void assertVector(double i, double j, double k, Vector3 actual) {
    assertEquals("i", i, actual.getI(), EPSILON);
    assertEquals("j", j, actual.getJ(), EPSILON);
    assertEquals("k", k, actual.getK(), EPSILON);
  }

  public static void assertQuaternion(double x, double y, double z, double w, Quaternion actual) {
    assertEquals("x", x, actual.getX(), EPSILON);
    assertEquals("y", y, actual.getY(), EPSILON);
    assertEquals("z", z, actual.getZ(), EPSILON);
    assertEquals("w", w, actual.getW(), EPSILON);
  }
}

package com.dalradex.glfoo.math;

import static com.dalradex.glfoo.math.MathAssert.assertQuaternion;
import static com.dalradex.glfoo.math.MathAssert.assertVector;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The quaternion and vector rules that the skinning rests on.
 */
public class MathRulesTest {

  /**
   * Sets w after the three-argument constructor, so each test fixes all four components itself,
   * unit length or not.
   */
  private static Quaternion quaternion(double x, double y, double z, double w) {
    Quaternion q = new Quaternion(x, y, z);
    q.setW(w);
    return q;
  }

  @Test
  public void quaternionRules() {
    double s = Math.sin(Math.PI / 4);
    Quaternion quarterTurnAboutZ = quaternion(0, 0, s, s);
    Vector3 out = new Vector3();

    // Hamilton product: i j = k, j i = -k
    assertQuaternion(0, 0, 1, 0, new Quaternion(1, 0, 0).multiplication(new Quaternion(0, 1, 0)));
    assertQuaternion(0, 0, -1, 0, new Quaternion(0, 1, 0).multiplication(new Quaternion(1, 0, 0)));
    // q p q^-1 turns x into y
    quarterTurnAboutZ.rotatePoint(new Vector3(1, 0, 0), out);
    assertVector(0, 1, 0, out);
    // computeW's dot product leaves w out
    assertEquals(0.5, quarterTurnAboutZ.dotProduct(quarterTurnAboutZ), 1e-9);
    // halfway to a quarter turn is an eighth turn, also the short way from -q
    Quaternion half = new Quaternion(0, 0, 0);
    // The end value is the negated quarter turn; slerp must take the shorter arc, so the midpoint
    // lies between identity and the quarter turn.
    half.slerp(quaternion(0, 0, 0, 1), quaternion(0, 0, -s, -s), 0.5);
    assertQuaternion(0, 0, Math.sin(Math.PI / 8), Math.cos(Math.PI / 8), half);
    Quaternion q = quaternion(3, 0, 0, 4);
    // (3, 0, 0, 4) has length 5, so normalizing gives (0.6, 0, 0, 0.8).
    q.normalize();
    assertQuaternion(0.6, 0, 0, 0.8, q);
  }

  @Test
  public void vectorRules() {
    Vector3 v = new Vector3(0, 3, 4);

    assertVector(0, 0, 1, new Vector3(1, 0, 0).crossProduct(new Vector3(0, 1, 0)));
    assertVector(1, -1, 0, new Vector3(1, 0, 0).subtract(new Vector3(0, 1, 0)));
    v.normalize();
    assertVector(0, 0.6, 0.8, v);
    v.addMe(new Vector3(1, 1, 1));
    assertVector(1, 1.6, 1.8, v);
    // A quarter of the way from (0, 2, 4) to (2, 2, 0) is (0.5, 2, 3); v's earlier value is
    // overwritten, not added to.
    v.linearInterpolate(new Vector3(0, 2, 4), new Vector3(2, 2, 0), 0.25);
    assertVector(0.5, 2, 3, v);
  }
}

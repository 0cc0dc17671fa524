/*
 * set, zero, addMe, normalize and linearInterpolate change this vector in place; subtract and
 * crossProduct return a new vector and leave both operands as they were.
 */
package com.dalradex.glfoo.math;

/**
 * A vector of three doubles, i, j and k.
 */
public class Vector3 {

  private double i;
  private double j;
  private double k;

  /**
   * Starts as (0, 0, 0), the default for double fields.
   */
  public Vector3() {
  }

  public Vector3(double i, double j, double k) {
    set(i, j, k);
  }

  public Vector3(Vector3 other) {
    set(other.i, other.j, other.k);
  }

  public double getI() {
    return this.i;
  }

  public void setI(double i) {
    this.i = i;
  }

  public double getJ() {
    return this.j;
  }

  public void setJ(double j) {
    this.j = j;
  }

  public double getK() {
    return this.k;
  }

  public void setK(double k) {
    this.k = k;
  }

  public void set(double i, double j, double k) {
    this.i = i;
    this.j = j;
    this.k = k;
  }

  public void zero() {
    set(0, 0, 0);
  }

  /**
   * Adds in place; passing this vector itself doubles it.
   */
  public void addMe(Vector3 other) {
    set(this.i + other.i, this.j + other.j, this.k + other.k);
  }

  /**
   * Returns this minus other, e.g. (5, 5, 5) minus (1, 2, 3) gives (4, 3, 2).
   */
  public Vector3 subtract(Vector3 other) {
    return new Vector3(this.i - other.i, this.j - other.j, this.k - other.k);
  }

  /**
   * Right-handed: (1, 0, 0) x (0, 1, 0) gives (0, 0, 1), and swapping the operands negates the
   * result.
   */
  public Vector3 crossProduct(Vector3 other) {
    return new Vector3(this.j * other.k - this.k * other.j,
      this.k * other.i - this.i * other.k,
      this.i * other.j - this.j * other.i);
  }

  /**
   * Scales this to length 1; a zero vector stays zero.
   */
  public void normalize() {
    double length = Math.sqrt(this.i * this.i + this.j * this.j + this.k * this.k);
    // The check avoids dividing by zero; (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8).
    if (length > 0) {
      set(this.i / length, this.j / length, this.k / length);
    }
  }

  /**
   * Sets this to a + (b - a) * factor.
   */
  public void linearInterpolate(Vector3 a, Vector3 b, double factor) {
    set(a.i + (b.i - a.i) * factor, a.j + (b.j - a.j) * factor, a.k + (b.k - a.k) * factor);
  }
}

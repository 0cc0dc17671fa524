package com.dalradex.glfoo.math;

/**
 * A quaternion x i + y j + z k + w.
 */
public class Quaternion {

  private double x;
  private double y;
  private double z;
  private double w;

  /**
   * A quaternion with w 0.
   */
  public Quaternion(double x, double y, double z) {
    this(x, y, z, 0);
  }

  public Quaternion(Quaternion other) {
    this(other.x, other.y, other.z, other.w);
  }

  private Quaternion(double x, double y, double z, double w) {
    set(x, y, z, w);
  }

  public double getX() {
    return this.x;
  }

  public void setX(double x) {
    this.x = x;
  }

  public double getY() {
    return this.y;
  }

  public void setY(double y) {
    this.y = y;
  }

  public double getZ() {
    return this.z;
  }

  public void setZ(double z) {
    this.z = z;
  }

  public double getW() {
    return this.w;
  }

  public void setW(double w) {
    this.w = w;
  }

  private void set(double x, double y, double z, double w) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.w = w;
  }

  /**
   * The dot product of the vector parts, x, y and z, leaving w out: MD5Loader.computeW, the only
   * caller, derives w from it, and the quaternions it hands in may already carry an old w.
   */
  public double dotProduct(Quaternion other) {
    return this.x * other.x + this.y * other.y + this.z * other.z;
  }

  /**
   * @return this x other (the Hamilton product)
   */
  public Quaternion multiplication(Quaternion other) {
    return new Quaternion(this.w * other.x + this.x * other.w + this.y * other.z - this.z * other.y,
      this.w * other.y - this.x * other.z + this.y * other.w + this.z * other.x,
      this.w * other.z + this.x * other.y - this.y * other.x + this.z * other.w,
      this.w * other.w - this.x * other.x - this.y * other.y - this.z * other.z);
  }

  /**
   * Writes this * in * this^-1 into out.
   */
  public void rotatePoint(Vector3 in, Vector3 out) {
    double norm = this.x * this.x + this.y * this.y + this.z * this.z + this.w * this.w;
    Quaternion inverse = new Quaternion(-this.x / norm, -this.y / norm, -this.z / norm, this.w / norm);
    Quaternion rotated = multiplication(new Quaternion(in.getI(), in.getJ(), in.getK())).multiplication(inverse);
    out.set(rotated.x, rotated.y, rotated.z);
  }

  public void normalize() {
    double length = Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z + this.w * this.w);
    if (length > 0) {
      set(this.x / length, this.y / length, this.z / length, this.w / length);
    }
  }

  /**
   * Sets this to the spherical interpolation from a to b by factor, the short way round.
   */
  public void slerp(Quaternion a, Quaternion b, double factor) {
    double cos = a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w;
    double sign = cos < 0 ? -1 : 1;
    double fromA = 1 - factor;
    double fromB = factor;

    cos *= sign;
    if (cos < 0.9999) {
      double angle = Math.acos(cos);
      fromA = Math.sin(fromA * angle) / Math.sin(angle);
      fromB = Math.sin(fromB * angle) / Math.sin(angle);
    }
    fromB *= sign;
    set(fromA * a.x + fromB * b.x, fromA * a.y + fromB * b.y, fromA * a.z + fromB * b.z, fromA * a.w + fromB * b.w);
  }
}

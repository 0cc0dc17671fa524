/*
 * Loads the boney mesh and its swing5 animation from the class path, then checks the skinned
 * bind-pose vertices and normals, the frames built from the base frame, and interpolation between
 * frames. JUnit makes a new instance for each test, so each test gets a freshly loaded model. The
 * fields depend on their declaration order: first the model, then the mesh chosen by the name set
 * {boney}, then the first animation's frames.
 */
package com.dalradex.testrio;

import static com.dalradex.glfoo.math.MathAssert.assertQuaternion;
import static com.dalradex.glfoo.math.MathAssert.assertVector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalradex.glfoo.math.Vector3;
import com.dalradex.glfoo.utils.ResourceHandler;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The shipped boney model and its swing, loaded as Md5Test loads them.
 */
public class MD5LoaderTest {

  /**
   * 1/sqrt(3), about 0.57735, is each component of a unit normal along a cube diagonal, such as
   * (1, 1, 1)/sqrt(3).
   */
  private static final double N = 1 / Math.sqrt(3);

  private final MD5Model model = load();
  private final MD5Mesh mesh = this.model.getMeshes(new TreeSet<String>(Collections.singleton("boney"))).iterator().next();
  private final List<MD5Frame> frames = this.model.anims.get(0).frames;

  private static MD5Model load() {
    MD5Loader loader = new MD5Loader();
    InputStream anim = ResourceHandler.getHandler().getResourceAsStream("boney/swing5.md5anim");
    loader.loadModel(ResourceHandler.getHandler().getResourceAsStream("boney/boney.md5mesh"),
      Collections.singletonMap("boney/swing5.md5anim", anim));
    return loader.getModel();
  }

  /**
   * Takes the vertex's skinned position by index from getX, getY and getZ, so it checks the pose
   * the mesh holds now, not the raw weights.
   */
  private void assertVertex(int index, double x, double y, double z) {
    assertVector(x, y, z, new Vector3(this.mesh.getX(index), this.mesh.getY(index), this.mesh.getZ(index)));
  }

  @Test
  public void loadsTheBindPoseSkinnedWithOutwardNormals() {
    assertEquals(40, this.mesh.getVerts().size());
    // There are three indices a triangle, so 180 entries means 60 triangles.
    assertEquals(60 * 3, this.mesh.getIndices().length);
    assertVertex(0, -4, -8, 0);
    // two weights of 0.5, on root and spine
    assertVertex(7, 4, 8, 25);
    assertVertex(23, 5, 5, 60);
    assertVector(-N, -N, -N, this.mesh.getNormal(0));
    assertVector(N, N, N, this.mesh.getNormal(7));
    // getNormals is flat, with three doubles a vertex, so vertex 7's x is at index 7 * 3 = 21.
    assertEquals(N, this.mesh.getNormals()[7 * 3], 1e-6);
  }

  @Test
  public void buildsFramesFromTheBaseFrameAndTheAnimatedComponents() {
    MD5Frame frame = this.frames.get(1);
    // The x of the arm's orientation in frame 1; for a unit quaternion with y and z at 0, w is
    // -sqrt(1 - 0.015625), about -0.992157.
    double armX = 0.125;

    // root: z animated, the orientation not, so it keeps the base one
    assertVector(0, 0, 1.299038, frame.getJoint(0).getPos());
    assertQuaternion(0, 0, 0, -1, frame.getJoint(0).getOrientation());
    // spine and arm: placed on their parents
    assertVector(0, 0, 26.299038, frame.getJoint(1).getPos());
    assertVector(0, -12, 45.299038, frame.getJoint(3).getPos());
    assertQuaternion(armX, 0, 0, -Math.sqrt(1 - armX * armX), frame.getJoint(3).getOrientation());

    // the arm turned by -60 degrees about x carries its vertices with it
    this.mesh.update(this.frames.get(3));
    // Expected y is -12 - 2 - 24.2487 = -38.2487, and expected z is 44 + 3.4641 - 14 = 33.4641,
    // with sin 60 degrees about 0.866.
    assertVertex(24, -2, -12 - 2 - 28 * Math.sin(Math.PI / 3), 44 + 4 * Math.sin(Math.PI / 3) - 14);
  }

  @Test
  public void interpolatesBetweenFrames() {
    MD5Animation animation = this.model.anims.get(0);
    // asin(0.125), about 0.12533, and asin(0.5), about 0.52360, are the arm's half-angles in
    // frames 1 and 3. Their mean, about 0.32446, is the half-angle that slerp gives at factor 0.5
    // for turns about one axis.
    double half = (Math.asin(0.125) + Math.asin(0.5)) / 2;

    // as updateAnimation does, into the model's base frame
    this.model.bindpos.interpolate(this.frames.get(1), this.frames.get(3), 0.5);
    // Root z at factor 0.5 is 0.5 * 1.299038 + 0.5 * z3, and it must equal 1.299038 / 2, so the
    // root's z in frame 3 must be 0.
    assertVector(0, 0, 1.299038 / 2, this.model.bindpos.getJoint(0).getPos());
    assertQuaternion(Math.sin(half), 0, 0, -Math.cos(half), this.model.bindpos.getJoint(3).getOrientation());

    animation.getCurrentFrame();
    // Whatever getCurrentFrame has done to it, the blend factor must lie within 0 to 1, both ends
    // included.
    assertTrue(animation.getFactor() >= 0 && animation.getFactor() <= 1);
  }
}

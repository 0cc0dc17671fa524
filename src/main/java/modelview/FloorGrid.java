/*
 * Builds a flat wireframe grid at y = 0. init fills a vertex buffer with one quad per grid cell,
 * and draw renders those quads as outlines with face culling off, restoring the polygon state
 * afterwards.
 */
package modelview;

import com.dalradex.glfoo.GraphicsDriver;
import com.dalradex.glfoo.Initializable;
import com.dalradex.glfoo.Renderable;
import com.dalradex.glfoo.utils.VertexBufferObject;

import javax.media.opengl.GL;

public class FloorGrid implements Renderable, Initializable {

  VertexBufferObject vbo;

  public void draw(GraphicsDriver driver) {
    GL gl = driver.getGl();

    gl.glPushAttrib(GL.GL_POLYGON_BIT);
    // With culling off, the outlines show from below as well as from above.
    gl.glDisable(GL.GL_CULL_FACE);
    gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_LINE);
    vbo.draw(driver);

    gl.glPopAttrib();
  }

  public void init(GraphicsDriver driver) {
    double[] vertices;

    int width = 50;
    int depth = 50;

    // 50 × 50 cells, with 4 corners per cell and 3 coordinates per corner, gives 30000 doubles.
    vertices = new double[width * depth * 3 * 4];

    int offset = 0;

    // i and j run from -25 to 24 so the grid is centred; with odd sizes, integer division would
    // leave trailing cells unset.
    for (int i = -width / 2; i < width / 2; i++) {
      for (int j = -depth / 2; j < depth / 2; j++) {
        addVert(vertices, offset, i, j, 0);
        addVert(vertices, offset, i + 1, j, 1);
        addVert(vertices, offset, i + 1, j + 1, 2);
        addVert(vertices, offset, i, j + 1, 3);

        // Each quad takes 12 array slots.
        offset += 12;
      }
    }

    vbo = new VertexBufferObject();
    vbo.setVertexPositions(vertices, GL.GL_QUADS);
    vbo.init(driver);
  }

  private void addVert(double[] verts, int startIndex, int i, int j, int num) {
    // Scaling by 5 makes cells 5 units wide, so the grid spans -125 to 125 on x and z.
    verts[startIndex + num * 3] = i * 5;
    verts[startIndex + num * 3 + 1] = 0;
    verts[startIndex + num * 3 + 2] = j * 5;
  }
}

/*
 * Draws a textured sky cube around the current model-view origin. init loads six PNG textures, one
 * per face, through the ResourceHandler singleton; draw then binds each one and emits one quad per
 * face, so init must run before the first draw. Lighting is switched off while the cube is drawn
 * and restored afterwards, and the cube is scaled up so the scene sits inside it.
 */
package modelview;

import com.dalradex.glfoo.GraphicsDriver;
import com.dalradex.glfoo.Initializable;
import com.dalradex.glfoo.Renderable;
import com.dalradex.glfoo.utils.ResourceHandler;
import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import java.io.IOException;
import java.io.InputStream;

import javax.media.opengl.GL;
import javax.media.opengl.GLException;

public class CubeEnvironment implements Renderable, Initializable {

    /**
     * Face textures named by axis and sign; each is null if its load failed.
     */
    Texture negativex;
    Texture negativey;
    Texture negativez;
    Texture positivex;
    Texture positivey;
    Texture positivez;

    public void draw(GraphicsDriver driver) {
        GL gl = driver.getGl();

        // Saving the lighting bits lets glPopAttrib restore lighting exactly as it was, so
        // renderables drawn later are still lit.
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        // White keeps texel colours unchanged under OpenGL's default modulate texture mode.
        gl.glColor3d(1, 1, 1);
        gl.glPushMatrix();
        // Unit cube corners at ±1 become ±300; for example, vertex (-1,-1,1) lands at
        // (-300,-300,300).
        gl.glScaled(300, 300, 300);
        // Each face maps texture coordinates in 0..1 to its four corners; on this x = -1 face, t =
        // 0 goes with y = +1 and t = 1 with y = -1.
        negativex.bind();
        gl.glBegin(GL.GL_QUADS);
        gl.glTexCoord2d(0, 1);
        gl.glVertex3d(-1, -1, 1);
        gl.glTexCoord2d(0, 0);
        gl.glVertex3d(-1, 1, 1);
        gl.glTexCoord2d(1, 0);
        gl.glVertex3d(-1, 1, -1);
        gl.glTexCoord2d(1, 1);
        gl.glVertex3d(-1, -1, -1);
        gl.glEnd();

        negativey.bind();
        gl.glBegin(GL.GL_QUADS);
        gl.glTexCoord2d(1, 1);
        gl.glVertex3d(1, -1, 1);
        gl.glTexCoord2d(1, 0);
        gl.glVertex3d(-1, -1, 1);
        gl.glTexCoord2d(0, 0);
        gl.glVertex3d(-1, -1, -1);
        gl.glTexCoord2d(0, 1);
        gl.glVertex3d(1, -1, -1);
        gl.glEnd();

        negativez.bind();
        gl.glBegin(GL.GL_QUADS);
        gl.glTexCoord2d(0, 1);
        gl.glVertex3d(-1, -1, -1);
        gl.glTexCoord2d(0, 0);
        gl.glVertex3d(-1, 1, -1);
        gl.glTexCoord2d(1, 0);
        gl.glVertex3d(1, 1, -1);
        gl.glTexCoord2d(1, 1);
        gl.glVertex3d(1, -1, -1);
        gl.glEnd();

        positivex.bind();
        gl.glBegin(GL.GL_QUADS);
        gl.glTexCoord2d(1, 0);
        gl.glVertex3d(1, 1, 1);
        gl.glTexCoord2d(1, 1);
        gl.glVertex3d(1, -1, 1);
        gl.glTexCoord2d(0, 1);
        gl.glVertex3d(1, -1, -1);
        gl.glTexCoord2d(0, 0);
        gl.glVertex3d(1, 1, -1);
        gl.glEnd();

        positivey.bind();
        gl.glBegin(GL.GL_QUADS);
        gl.glTexCoord2d(0, 1);
        gl.glVertex3d(-1, 1, -1);
        gl.glTexCoord2d(0, 0);
        gl.glVertex3d(-1, 1, 1);
        gl.glTexCoord2d(1, 0);
        gl.glVertex3d(1, 1, 1);
        gl.glTexCoord2d(1, 1);
        gl.glVertex3d(1, 1, -1);
        gl.glEnd();

        positivez.bind();
        gl.glBegin(GL.GL_QUADS);
        gl.glTexCoord2d(1, 0);
        gl.glVertex3d(-1, 1, 1);
        gl.glTexCoord2d(1, 1);
        gl.glVertex3d(-1, -1, 1);
        gl.glTexCoord2d(0, 1);
        gl.glVertex3d(1, -1, 1);
        gl.glTexCoord2d(0, 0);
        gl.glVertex3d(1, 1, 1);
        gl.glEnd();
        // Unbinding to texture 0 keeps the last face texture from staying bound for later
        // renderables.
        gl.glBindTexture(GL.GL_TEXTURE_2D, 0);

        // Pops in reverse order of the pushes: the matrix first, then the attributes.
        gl.glPopMatrix();
        gl.glPopAttrib();
    }

    private InputStream getStream(String path) {
        return ResourceHandler.getHandler().getResourceAsStream(path);
    }

    /**
     * Returns null instead of throwing when TextureIO raises a GLException or IOException, after
     * printing the stack trace; false turns off mipmap generation, and formatHint gives TextureIO
     * the file type.
     */
    Texture loadTexture(String path, String formatHint) {
        Texture retVal = null;

        try {
            retVal = TextureIO.newTexture(this.getStream(path), false, formatHint);
        } catch (GLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return retVal;
    }



    /**
     * Needs a current GL context, because TextureIO.newTexture creates GL texture objects in it.
     */
    public void init(GraphicsDriver driver) {
        negativex = loadTexture("textures/autumn_negative_x.png", "png");
        negativey = loadTexture("textures/autumn_negative_y.png", "png");
        negativez = loadTexture("textures/autumn_negative_z.png", "png");
        positivex = loadTexture("textures/autumn_positive_x.png", "png");
        positivey = loadTexture("textures/autumn_positive_y.png", "png");
        positivez = loadTexture("textures/autumn_positive_z.png", "png");
    }
}

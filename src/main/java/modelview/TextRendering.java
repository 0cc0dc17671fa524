/*
 * Draws a fixed list of keyboard help lines in the window's top-left corner. init creates the text
 * renderer, so it must run before draw. Lighting is turned off around the text and restored
 * afterwards, so the white colour is used unlit.
 */
package modelview;

import com.dalradex.glfoo.GraphicsDriver;
import com.dalradex.glfoo.Initializable;
import com.dalradex.glfoo.Renderable;
import com.sun.opengl.util.j2d.TextRenderer;

import java.awt.Font;
import java.util.LinkedList;

import javax.media.opengl.GL;

/**
 * Renders text.
 */
public class TextRendering implements Renderable, Initializable {

    private TextRenderer renderer;
    private LinkedList<String> lines;

    public TextRendering() {
        this.lines = new LinkedList<String>();
        this.lines.add("Options:");
        this.lines.add("s: Toggle shader");
        this.lines.add("b: Toggle bones");
        this.lines.add("n: Toggle normals");
        this.lines.add("w: Toggle wireframe");
        this.lines.add("a: Toggle animation");
    }



    public void draw(GraphicsDriver driver) {
        GL gl = driver.getGl();
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glColor3d(1, 1, 1);
        // Coordinates passed to the renderer between begin and end are window pixels with the
        // origin at the bottom left.
        this.renderer.beginRendering(driver.getWidth(), driver.getHeight());
        // The first line sits 10 pixels below the top and each line steps down 10 pixels, matching
        // the 10-point font, so the six lines end at height minus 60.
        int y = driver.getHeight() - 10;
        for (String line : this.lines) {
            this.renderer.draw(line, 5, y);
            y -= 10;
        }
        this.renderer.endRendering();
        gl.glPopAttrib();
    }

    public void init(GraphicsDriver driver) {
        Font font = new Font("SansSerif", Font.PLAIN, 10);
        this.renderer = new TextRenderer(font);
    }
}

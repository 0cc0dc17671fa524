/*
 * Loads a skinned model with one named animation, selects its "boney" meshes, and draws them with
 * textures, lighting and an optional shader, switched each frame by the key-driven preferences
 * object. The constructor does the loading and vertex-buffer building without GL state, while init
 * creates textures, light, shader programs and per-mesh GL buffers, so init must run before draw.
 * Each draw call either advances the animation or resets the bind pose, then renders the meshes
 * and, if requested, red normals and green bones on top.
 */
package modelview;

import com.dalradex.glfoo.ApplicationContext;
import com.dalradex.glfoo.GraphicsDriver;
import com.dalradex.glfoo.Initializable;
import com.dalradex.glfoo.Renderable;
import com.dalradex.glfoo.utils.GLShader;
import com.dalradex.glfoo.utils.GLShaderProgram;
import com.dalradex.glfoo.utils.Light2;
import com.dalradex.glfoo.utils.ResourceHandler;
import com.dalradex.testrio.MD5Loader;
import com.dalradex.testrio.MD5Mesh;
import com.dalradex.testrio.MD5Model;
import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class Md5Test implements Renderable, Initializable {

    Texture normal;
    Texture regular;
    private GLShaderProgram outlineProgram;
    private GLShaderProgram phongProgram;
    private Collection<MD5Mesh> meshes;
    MD5Model model;
    Light2 light;
    PreferencesHandler prefs = new PreferencesHandler();

    public Md5Test(ApplicationContext context) {
        // Registering the preferences object as a key listener is what lets its animate,
        // wireframe, shader, normals and bones flags change between frames.
        context.getMainWindow().addKeyListener(prefs);
        loadModelStuff();
    }

    private void loadModelStuff() {
        MD5Loader loader = new MD5Loader();
        InputStream basic = ResourceHandler.getHandler().getResourceAsStream("boney/boney.md5mesh");
        Map<String, InputStream> streams = new HashMap<String, InputStream>();

        // The map key is the animation's resource name and the value is its open stream, handed to
        // the loader together with the mesh stream.
        streams.put("boney/swing5.md5anim", ResourceHandler.getHandler().getResourceAsStream("boney/swing5.md5anim"));

        loader.loadModel(basic, streams);

        this.model = loader.getModel();
        this.model.buildVBOs();

        Set<String> set = new TreeSet<String>();
        set.add("boney");

        // Only meshes whose names are in this set are kept for init and draw.
        this.meshes = this.model.getMeshes(set);
    }

    public void init(GraphicsDriver driver) {
        GL gl = driver.getGl();
        GLU glu = driver.getGlu();

        try {
            this.normal = TextureIO.newTexture(ResourceHandler.getHandler().getResourceAsStream("textures/normals.png"), true, "png");
            this.regular = TextureIO.newTexture(ResourceHandler.getHandler().getResourceAsStream("textures/tex.png"), true, "png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        gl.glEnable(GL.GL_CULL_FACE);
        // Clockwise winding counts as front-facing, so back culling removes the counter-clockwise
        // faces.
        gl.glFrontFace(GL.GL_CW);
        gl.glCullFace(GL.GL_BACK);

        this.light = new Light2();
        this.light.setPosition(0, 100, 0);
        this.light.setAmbientColor(0.5f, 0.5f, 0.5f);
        this.light.setDiffuseColor(0.5f, 0.5f, 0.5f);
        this.light.setSpecularColor(1f, 0f, 0f);
        this.light.applyLight(GL.GL_LIGHT0, gl);

        gl.glEnable(GL.GL_LIGHTING);
        gl.glEnable(GL.GL_LIGHT0);
        gl.glEnable(GL.GL_TEXTURE_2D);

        this.outlineProgram = GLShaderProgram.createProgram(gl);
        GLShader outlineVert = GLShader.load(gl, glu, "shaders/outline_vert.glsl", GL.GL_VERTEX_SHADER);
        GLShader outlineFrag = GLShader.load(gl, glu, "shaders/outline_frag.glsl", GL.GL_FRAGMENT_SHADER);
        this.outlineProgram.add(outlineVert);
        this.outlineProgram.add(outlineFrag);
        this.outlineProgram.link();
        // The program is enabled before setting uniforms because uniform values are written to the
        // active program.
        this.outlineProgram.enable();
        // colorMap reads texture unit 0 and normalMap unit 1, matching the units draw binds the
        // regular and normal textures to.
        this.outlineProgram.setUniformi("colorMap", 0);
        this.outlineProgram.setUniformi("normalMap", 1);
        this.outlineProgram.disable();
        this.phongProgram = GLShaderProgram.createProgram(gl);
        GLShader phongVert = GLShader.load(gl, glu, "shaders/phong_vert.glsl", GL.GL_VERTEX_SHADER);
        GLShader phongFrag = GLShader.load(gl, glu, "shaders/phong_frag.glsl", GL.GL_FRAGMENT_SHADER);
        this.phongProgram.add(phongVert);
        this.phongProgram.add(phongFrag);
        this.phongProgram.link();

        for (MD5Mesh mesh : this.meshes) {
            // Each mesh's buffer is initialised here because it needs the GL context that init
            // receives.
            mesh.getVBO().init(driver);
        }
    }

    public void draw(GraphicsDriver driver) {
        GL gl = driver.getGl();
        gl.glColor3d(1, 1, 1);

        gl.glActiveTexture(GL.GL_TEXTURE0);
        this.regular.bind();

        gl.glActiveTexture(GL.GL_TEXTURE1);
        this.normal.bind();

        // The light is reapplied every frame, so its position is taken with the modelview current
        // at this point.
        this.light.applyLight(GL.GL_LIGHT0, gl);

        if (this.prefs.animate) {
            this.model.updateAnimation();
        } else {
            this.model.setBindPos();
        }


        gl.glPushMatrix();

        // Rotate to make Y the UP axis
        gl.glRotated(90f, 0, 0, -1);
        gl.glRotated(90f, 0, -1, 0);

        // Saving the polygon state lets the pop below undo the wireframe mode, so the overlays are
        // drawn filled again.
        gl.glPushAttrib(GL.GL_POLYGON_BIT);

        if (this.prefs.wireframe) {
            gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_LINE);
        }

        // Value 1 selects the outline program, 2 the Phong program, and any other value leaves
        // fixed-function rendering.
        if (this.prefs.shader == 1) {
            this.outlineProgram.enable();
        } else if (this.prefs.shader == 2) {
            this.phongProgram.enable();
        }

        gl.glPushMatrix();

        for (MD5Mesh mesh : this.meshes) {
            mesh.getVBO().draw(driver);
        }
        gl.glPopMatrix();
        gl.glPopAttrib();

        if (this.prefs.shader == 1) {
            this.outlineProgram.disable();
        } else if (this.prefs.shader == 2) {
            this.phongProgram.disable();
        }

        // Unit 1 is still active here, so this unbinds the normal-map unit; switching back to unit
        // 0 then unbinds it and leaves unit 0 active.
        gl.glBindTexture(this.regular.getTarget(), 0);

        gl.glActiveTexture(GL.GL_TEXTURE0);
        gl.glBindTexture(this.normal.getTarget(), 0);


        if (this.prefs.normals || this.prefs.bones) {
            gl.glPushAttrib(GL.GL_LIGHTING_BIT);
            // Colour material is enabled after saving the lighting state, so the following glColor
            // calls tint the overlays and the pop restores the previous setting.
            gl.glEnable(GL.GL_COLOR_MATERIAL);
            gl.glPushAttrib(GL.GL_CURRENT_BIT);

            for (MD5Mesh mesh : this.meshes) {
                if (this.prefs.normals) {
                    gl.glColor3d(1, 0, 0);
                    mesh.drawNormals(gl);
                }

                if (this.prefs.bones) {
                    gl.glPushAttrib(GL.GL_DEPTH_BUFFER_BIT);
                    // Depth testing is off so the skeleton shows through the mesh; the attribute
                    // push restores it.
                    gl.glDisable(GL.GL_DEPTH_TEST);
                    gl.glColor3d(0, 1, 0);
                    // The bones are drawn once for each selected mesh, because this sits inside
                    // the mesh loop.
                    this.model.drawBones(gl);
                    gl.glPopAttrib();
                }
            }
            gl.glPopAttrib();
            gl.glPopAttrib();
        }


        // This pop matches the push before the axis rotation, so the rotation does not carry over
        // to the next frame.
        gl.glPopMatrix();
    }
}

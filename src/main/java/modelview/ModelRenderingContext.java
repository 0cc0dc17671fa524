/*
 * Assembles the model viewer scene and starts it. The constructor creates a camera, the sky cube,
 * the floor grid, the text and the MD5 objects. It registers each object with the graphics driver
 * for initialisation and with a single renderer for drawing, and attaches a mouse handler to the
 * camera. main starts the application context and installs this scene.
 */
package modelview;

import com.dalradex.glfoo.ApplicationContext;
import com.dalradex.glfoo.implementation.ApplicationContextProvider;
import com.dalradex.glfoo.implementation.DefaultRenderingContext;
import com.dalradex.glfoo.implementation.FocusableCamera;
import com.dalradex.glfoo.implementation.GraphicRenderer;

public class ModelRenderingContext extends DefaultRenderingContext {

  public ModelRenderingContext(ApplicationContext appContext) {

    FocusableCamera cam = new FocusableCamera();

    CubeEnvironment cubeEnv = new CubeEnvironment();
    Md5Test test = new Md5Test(appContext);
    TextRendering textRenderer = new TextRendering();
    FloorGrid grid = new FloorGrid();
    cam.setFocusY(50);
    cam.setDistance(50);

    GraphicRenderer graphicRenderer = new GraphicRenderer(cam);
    addRenderer(graphicRenderer);

    // Every renderable is also registered as an initializable, because CubeEnvironment and
    // FloorGrid create their textures and buffers only in init.
    appContext.getGraphicsDriver().addInitializable(textRenderer);
    appContext.getGraphicsDriver().addInitializable(test);
    appContext.getGraphicsDriver().addInitializable(cubeEnv);
    appContext.getGraphicsDriver().addInitializable(grid);

    // Renderables are registered in the order grid, cube, model, text.
    graphicRenderer.addRenderable(grid);
    graphicRenderer.addRenderable(cubeEnv);
    graphicRenderer.addRenderable(test);
    graphicRenderer.addRenderable(textRenderer);

    appContext.getMainWindow().addMouseHandler(new TestrioMouseHandler(cam));
  }

  /**
   * Main method.
   * @param args the arguments for the program
   */
  public static void main(String[] args) {
    ApplicationContext appContext = ApplicationContextProvider.getInstance().getContext();
    appContext.run();
    // The rendering context is set only after run() has been called on the application context.
    appContext.setCurrentRenderingContext(new ModelRenderingContext(appContext));
  }
}

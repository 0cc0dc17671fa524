/*
 * Holds viewer display toggles changed by key presses: W, N, B and A flip the wireframe, normals,
 * bones and animate flags, S steps the shader mode, and other keys are ignored.
 */
package modelview;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class PreferencesHandler extends KeyAdapter {

  boolean wireframe = false;
  boolean normals = false;
  boolean animate = false;
  boolean bones = false;
  // 0:Nothing
  // 1:Outline
  // 2:Phong
  int shader = 0;

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_W) {
      this.wireframe = !this.wireframe;
    } else if (e.getKeyCode() == KeyEvent.VK_N) {
      this.normals = !this.normals;
    } else if (e.getKeyCode() == KeyEvent.VK_B) {
      this.bones = !this.bones;
    } else if (e.getKeyCode() == KeyEvent.VK_A) {
      this.animate = !this.animate;
    } else if (e.getKeyCode() == KeyEvent.VK_S) {
      // Cycles through 0, 1, 2, then back to 0.
      this.shader = (this.shader + 1) % 3;
    }
  }
}

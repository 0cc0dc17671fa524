package com.dalradex.glfoo;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Takes both the clicks and the moves of the mouse.
 */
public interface MouseHandler extends MouseListener, MouseMotionListener {
}

package com.dalradex.glfoo.utils;

import java.io.InputStream;

/**
 * Opens the program's resources from the class path.
 */
public class ResourceHandler {

  private static final ResourceHandler HANDLER = new ResourceHandler();

  public static ResourceHandler getHandler() {
    return HANDLER;
  }

  /**
   * @param path the resource's path from the class path's root
   * @return the open stream, or null when there is no such resource
   */
  public InputStream getResourceAsStream(String path) {
    return ResourceHandler.class.getClassLoader().getResourceAsStream(path);
  }
}

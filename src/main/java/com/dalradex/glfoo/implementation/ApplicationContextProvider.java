/*
 * Creates the application context on the first request and returns that same object afterwards;
 * getContext is synchronized so two threads asking at once cannot build two.
 */
package com.dalradex.glfoo.implementation;

import com.dalradex.glfoo.ApplicationContext;

/**
 * Hands out the program's one application context.
 */
public class ApplicationContextProvider {

  private static final ApplicationContextProvider INSTANCE = new ApplicationContextProvider();
  private ApplicationContext context;

  public static ApplicationContextProvider getInstance() {
    return INSTANCE;
  }

  public synchronized ApplicationContext getContext() {
    if (this.context == null) {
      this.context = new ApplicationContext();
    }
    return this.context;
  }
}

/*
 * Filters files for Swing choosers and java.io listings, keeping directories and any name ending
 * in the md5anim extension.
 */
package modelview.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MD5AnimationFileFilter  extends FileFilter implements java.io.FileFilter {

  public static final String MD5ANIM_EXTENSION  = ".md5anim";
  
  @Override
  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }

    // matches() must fit the whole name, so the extension has to end it, and case matters.
    return f.getName().matches(".*" + MD5ANIM_EXTENSION);
  }

  @Override
  public String getDescription() {
    return "MD5Animation files";
  }
}

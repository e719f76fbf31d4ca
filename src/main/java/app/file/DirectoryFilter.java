/*
 * Accepts only directories; addToZip uses it to find sub-folders.
 */
package app.file;

/**
 * 目录过滤器
 *
 */
final class DirectoryFilter implements java.io.FileFilter {
  @Override
  public boolean accept(java.io.File file) {
    return (file.isDirectory());
  }
}

package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * File helpers.
 */
public class FileUtils {

  /**
   * Returns the folder of a file relative to a base folder, with "/" as separator.
   * 
   * @param baseDir The base folder.
   * @param file The file.
   * @return The relative folder, or "" when the file is in the base folder or outside it.
   * @throws IOException When a canonical path cannot be built.
   */
  public static String relativize(File baseDir, File file) throws IOException {
    String base = baseDir.getCanonicalPath();
    File parent = file.getCanonicalFile().getParentFile();
    String folder = parent == null ? "" : parent.getPath();
    if (!folder.startsWith(base + File.separator)) {
      return "";
    }
    return folder.substring(base.length() + 1).replace(File.separatorChar, '/');
  }

  /**
   * Deletes a file, or a folder with all its content.
   * 
   * @param file The file or folder.
   * @return True when it is gone.
   */
  public static boolean deleteFile(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteFile(child);
      }
    }
    return file.delete() || !file.exists();
  }

  /**
   * Tells whether a file is locked by another program or cannot be written.
   * 
   * @param path The file path.
   * @return True when the file cannot be written now.
   * @throws IOException When the file cannot be checked.
   */
  public static boolean isFileLocked(String path) throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      return false;
    }
    if (!file.canWrite()) {
      return true;
    }
    RandomAccessFile raf = new RandomAccessFile(file, "rw");
    try {
      FileLock lock = raf.getChannel().tryLock();
      if (lock == null) {
        return true;
      }
      lock.release();
      return false;
    } catch (Exception e) {
      return true;
    } finally {
      raf.close();
    }
  }
}

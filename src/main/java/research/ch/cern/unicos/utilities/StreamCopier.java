package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream into a file, replacing its content.
 */
public class StreamCopier {

  /**
   * Copies a stream into a file.
   * 
   * @param is The stream; the caller closes it.
   * @param file The target file.
   * @throws IOException When the copy fails.
   */
  public static void copy(InputStream is, File file) throws IOException {
    OutputStream out = new FileOutputStream(file);
    try {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = is.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } finally {
      out.close();
    }
  }

  /**
   * Copies a stream into a file.
   * 
   * @param is The stream; the caller closes it.
   * @param path The target file path.
   * @throws IOException When the copy fails.
   */
  public static void copy(InputStream is, String path) throws IOException {
    copy(is, new File(path));
  }
}

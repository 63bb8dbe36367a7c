package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Extracts files from jar files.
 */
public class JarFileExtractor {

  /**
   * Writes an entry of a jar file to the same relative path under a folder, creating the folders it needs.
   * 
   * @param jar The jar file.
   * @param entryName The entry, for example "Specs/Spec_Template.xml".
   * @param destDir The folder.
   * @throws IOException When the jar has no such entry or the file cannot be written.
   */
  public static void extractFile(JarFile jar, String entryName, String destDir) throws IOException {
    JarEntry entry = jar.getJarEntry(entryName);
    if (entry == null) {
      throw new IOException("The jar file " + jar.getName() + " has no entry " + entryName);
    }
    File file = new File(destDir, entryName);
    file.getParentFile().mkdirs();
    InputStream is = jar.getInputStream(entry);
    try {
      StreamCopier.copy(is, file);
    } finally {
      is.close();
    }
  }
}

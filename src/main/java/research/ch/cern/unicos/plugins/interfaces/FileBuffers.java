package research.ch.cern.unicos.plugins.interfaces;

import java.util.LinkedHashMap;
import java.util.Map;

import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.WriteOutputFile;

/**
 * The text of the output files of a plugin, kept in memory until the files are written.
 */
public class FileBuffers {

  /* The text of each output file, by file path, in the order the files were first named. */
  private final Map<String, StringBuilder> theBuffers = new LinkedHashMap<String, StringBuilder>();

  /**
   * Adds text at the end of an output file.
   * 
   * @param filePath The file path, absolute or relative to the application folder.
   * @param text The text.
   */
  public void append(String filePath, String text) {
    StringBuilder buffer = theBuffers.get(filePath);
    if (buffer == null) {
      buffer = new StringBuilder();
      theBuffers.put(filePath, buffer);
    }
    buffer.append(text);
  }

  /**
   * Writes every buffered file, creating its missing folders, and empties the buffers.
   */
  public void flushBuffers() {
    for (Map.Entry<String, StringBuilder> buffer : theBuffers.entrySet()) {
      WriteOutputFile.WriteFile(AbsolutePathBuilder.getAbsolutePath(buffer.getKey()), buffer.getValue().toString());
    }
    clear();
  }

  /**
   * Empties the buffers without writing them.
   */
  public void clear() {
    theBuffers.clear();
  }
}

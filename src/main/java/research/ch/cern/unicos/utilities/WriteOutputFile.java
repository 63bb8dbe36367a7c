package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 * Writes the generated files.
 */
public class WriteOutputFile {

  /**
   * Writes a text file in the platform's encoding, replacing it, and creates its missing folders.
   * 
   * @param filePath The file path.
   * @param content The text.
   * @return True when the file was written; an error is logged otherwise.
   */
  public static boolean WriteFile(String filePath, String content) {
    return write(filePath, content, Charset.defaultCharset());
  }

  /**
   * Writes an XML file in UTF-8, replacing it, and creates its missing folders.
   * 
   * @param filePath The file path.
   * @param content The XML text.
   * @return True when the file was written; an error is logged otherwise.
   */
  public static boolean WriteXmlFile(String filePath, String content) {
    return write(filePath, content, StandardCharsets.UTF_8);
  }

  private static boolean write(String filePath, String content, Charset charset) {
    File file = new File(filePath).getAbsoluteFile();
    try {
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), content.getBytes(charset));
      return true;
    } catch (IOException e) {
      UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The file " + file + " could not be written: " + e,
          UserReportGenerator.type.PROGRAM);
      return false;
    }
  }
}

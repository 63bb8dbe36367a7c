package research.ch.cern.unicos.utilities;

import java.io.InputStream;
import java.net.URL;

/**
 * Tells whether a string is a URL that can be read.
 */
public class URLChecker {

  /**
   * Tells whether the string is a URL whose content can be opened.
   * 
   * @param location The string.
   * @return True when it is a URL that resolves; false for a plain path or a URL that does not resolve.
   */
  public static boolean exists(String location) {
    try (InputStream in = new URL(location).openStream()) {
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}

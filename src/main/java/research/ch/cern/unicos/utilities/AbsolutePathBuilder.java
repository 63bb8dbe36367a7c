package research.ch.cern.unicos.utilities;

import java.io.File;

import research.ch.cern.unicos.core.CoreManager;

/**
 * Makes the paths of the configuration absolute: a relative path is resolved against the application folder (the
 * folder of the application configuration file).
 */
public class AbsolutePathBuilder {

  /**
   * Makes a path absolute.
   * 
   * @param path The path, absolute or relative to the application folder.
   * @return The absolute path.
   */
  public static String getAbsolutePath(String path) {
    File file = new File(path);
    if (!file.isAbsolute() && CoreManager.getApplicationPath() != null) {
      file = new File(CoreManager.getApplicationPath(), path);
    }
    return file.getAbsolutePath();
  }

  /**
   * Reads a path application parameter and makes it absolute. A key that is not an application parameter is read
   * under the PLC declaration (callers give PLC keys without the PLC name).
   * 
   * @param key The key of the parameter.
   * @return The absolute path, or "" when the parameter is empty or missing.
   */
  public static String getApplicationPathParameter(String key) {
    XMLConfigMapper config = CoreManager.getITechnicalParameters().getXMLConfigMapper();
    String path = config.getApplicationParameter(key);
    if ("".equals(path)) {
      path = config.getPLCParameter(key, false);
    }
    return getAbsolutePathParameter(path);
  }

  /**
   * Reads a path technical parameter and makes it absolute.
   * 
   * @param key The key of the parameter, starting with the plugin id.
   * @return The absolute path, or "" when the parameter is empty or missing.
   */
  public static String getTechnicalPathParameter(String key) {
    return getAbsolutePathParameter(CoreManager.getITechnicalParameters().getXMLConfigMapper().getTechnicalParameter(key));
  }

  /*
   * Makes a parameter value absolute. A folder (a value ending with a separator, or an existing folder) ends with a
   * separator, so that callers can append a file name.
   */
  private static String getAbsolutePathParameter(String path) {
    if ("".equals(path)) {
      return path;
    }
    String absolutePath = getAbsolutePath(path);
    if (path.endsWith("/") || path.endsWith("\\") || new File(absolutePath).isDirectory()) {
      absolutePath += File.separator;
    }
    return absolutePath;
  }
}

package research.ch.cern.unicos.core;

import java.io.File;

import org.springframework.core.io.FileSystemResource;

import research.ch.cern.unicos.parametershandling.ITechnicalParameters;
import research.ch.cern.unicos.pluginsmanagement.PluginConfigAttacher;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.XMLInstancesFacade;

/**
 * The start of the program: loads the application configuration and the specifications and runs the generation
 * plugins.
 */
public class CoreManager {

  /* The application configuration with the plugin configurations attached. */
  private static ITechnicalParameters theTechnicalParameters = null;

  /* The folder of the application configuration file. */
  private static String theApplicationPath = null;

  /* The specifications. */
  private static IInstancesFacade theUnicosProject = null;

  /**
   * Returns the application configuration.
   * 
   * @return The configuration, or null until one is loaded.
   */
  public static ITechnicalParameters getITechnicalParameters() {
    return theTechnicalParameters;
  }

  /**
   * Returns the folder of the application configuration file, against which relative paths are resolved.
   * 
   * @return The application folder, or null until a configuration is loaded.
   */
  public static String getApplicationPath() {
    return theApplicationPath;
  }

  /**
   * Returns the specifications.
   * 
   * @return The specifications, or null until they are loaded.
   */
  public static IInstancesFacade getUnicosProject() {
    return theUnicosProject;
  }

  /**
   * Loads the application configuration and attaches the configuration of every generation plugin.
   * 
   * @param configFile The application configuration file.
   * @throws Exception When the configuration cannot be loaded.
   */
  public static void loadConfiguration(String configFile) throws Exception {
    File file = new File(configFile).getAbsoluteFile();
    theTechnicalParameters = PluginConfigAttacher.attachPluginConfig(new FileSystemResource(file));
    theApplicationPath = file.getParent();
  }

  /**
   * Loads the specifications, which getUnicosProject() returns from then on. The field names are read from the
   * loaded application configuration (or, when none is loaded, from UnicosApplication.xml on the classpath).
   * 
   * @param specsFile The specifications file.
   * @throws Exception When the specifications cannot be loaded.
   */
  public static void loadSpecifications(String specsFile) throws Exception {
    theUnicosProject = new XMLInstancesFacade(specsFile);
  }
}

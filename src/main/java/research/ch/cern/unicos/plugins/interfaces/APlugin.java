package research.ch.cern.unicos.plugins.interfaces;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * The base of every plugin: its run, its configuration and its log.
 */
public abstract class APlugin implements IPlugin {

  /**
   * The plugin started last. The templates reach the running plugin through getPluginManager().
   */
  protected static APlugin mySelf = null;

  /* True for a plugin that generates the logic of the process control objects. */
  private final boolean theLogicPlugin;

  /* The number of SEVERE messages logged before the current run. */
  private int theSevereCountAtStart = 0;

  /**
   * Creates a plugin. It needs no configuration: the plugins are also created only to read their id.
   */
  protected APlugin() {
    this(false);
  }

  /**
   * Creates a plugin. It needs no configuration: the plugins are also created only to read their id.
   * 
   * @param logicPlugin True for a plugin that generates the logic of the process control objects.
   */
  protected APlugin(boolean logicPlugin) {
    theLogicPlugin = logicPlugin;
  }

  /**
   * Returns the plugin started last, the one whose templates are running.
   * 
   * @return The plugin, or null before any plugin started.
   */
  public static IPlugin getPluginManager() {
    return mySelf;
  }

  /**
   * Runs the generation, writes an error that stops it in the log, then logs the end status.
   */
  @Override
  public void start() {
    mySelf = this;
    theSevereCountAtStart = UABLogger.getMessageCount(Level.SEVERE);
    try {
      generate();
    } catch (GenerationException e) {
      writeErrorInUABLog(e.getMessage());
      if (e.getHint() != null) {
        writeInfoInUABLog(e.getHint());
      }
    } catch (Exception e) {
      writeErrorWithStackTrace("The generation of " + getId() + " stopped on an unexpected error.", e);
    }
    logExitStatus();
  }

  /**
   * Generates the plugin's output.
   * 
   * @throws Exception When the generation cannot go on.
   */
  protected abstract void generate() throws Exception;

  /**
   * Reads the configuration the plugin uses. Plugins that keep no configuration of their own do nothing here.
   * 
   * @throws Exception When the configuration cannot be read.
   */
  protected void reconnectConfiguration() throws Exception {
    // Nothing to read.
  }

  /**
   * Logs the generation process ending status.
   */
  protected void logExitStatus() {
    String generation = (theLogicPlugin ? "The logic generation of " : "The generation of ") + getId();
    int errors = UABLogger.getMessageCount(Level.SEVERE) - theSevereCountAtStart;
    if (errors > 0) {
      writeInfoInUABLog(generation + " ended with " + errors + " error(s).");
    } else {
      writeInfoInUABLog(generation + " ended successfully.");
    }
  }

  /**
   * Tells whether errors were logged since the plugin started.
   * 
   * @return True when a SEVERE message was logged in this run.
   */
  protected boolean errorsFound() {
    return UABLogger.getMessageCount(Level.SEVERE) > theSevereCountAtStart;
  }

  /**
   * Returns the application configuration with the plugin configurations attached.
   * 
   * @return The configuration.
   */
  protected XMLConfigMapper getXMLConfig() {
    return CoreManager.getITechnicalParameters().getXMLConfigMapper();
  }

  /**
   * Returns the specifications.
   * 
   * @return The specifications.
   * @throws GenerationException When no specifications are loaded.
   */
  protected IInstancesFacade getUnicosProject() throws GenerationException {
    IInstancesFacade theUnicosProject = CoreManager.getUnicosProject();
    if (theUnicosProject == null) {
      throw new GenerationException("The specifications are not loaded.", "Please give the specifications file.");
    }
    return theUnicosProject;
  }

  /**
   * Returns the maker of the application's PLC.
   * 
   * @return The maker, for example "Siemens" or "Schneider".
   */
  protected String getPlcManufacturer() {
    return getXMLConfig().getPlcManufacturer();
  }

  /**
   * Returns a parameter of the plugin configuration.
   * 
   * @param key The key under the plugin id, for example "Templates:TemplatesFolder".
   * @return The value, null or "" when missing.
   */
  protected String getPluginParameter(String key) {
    return getXMLConfig().getTechnicalParameter(getId() + ":" + key);
  }

  /**
   * Returns a parameter list of the plugin configuration.
   * 
   * @param key The key under the plugin id, for example "UNICOSTypesToProcess".
   * @return A new map of the list's entries, in document order.
   */
  protected Map<String, Object> getPluginParameterMap(String key) {
    return getXMLConfig().getTechnicalParametersMap(getId() + ":" + key);
  }

  /**
   * Builds a path from plugin parameters: the first names a folder (relative to the application folder or
   * absolute), each next one a sub-folder or file under the previous one.
   * 
   * @param keys The keys under the plugin id.
   * @return The path.
   */
  protected String getPluginConfigPath(String... keys) {
    File path = new File(AbsolutePathBuilder.getTechnicalPathParameter(getId() + ":" + keys[0]));
    for (int i = 1; i < keys.length; i++) {
      path = new File(path, getPluginParameter(keys[i]));
    }
    return path.getPath();
  }

  /**
   * Writes a message in the log.
   * 
   * @param level The message level.
   * @param message The message.
   * @param type Whether the message is about the user data or the program.
   */
  public void writeInUABLog(Level level, String message, UserReportGenerator.type type) {
    UABLogger.getLogger("UABLogger").log(level, message, type);
  }

  /**
   * Writes an information in the log.
   * 
   * @param message The message.
   */
  public void writeInfoInUABLog(String message) {
    writeInUABLog(Level.INFO, message, UserReportGenerator.type.PROGRAM);
  }

  /**
   * Writes a warning in the log.
   * 
   * @param message The message.
   */
  public void writeWarningInUABLog(String message) {
    writeInUABLog(Level.WARNING, message, UserReportGenerator.type.PROGRAM);
  }

  /**
   * Writes an error in the log.
   * 
   * @param message The message.
   */
  public void writeErrorInUABLog(String message) {
    writeInUABLog(Level.SEVERE, message, UserReportGenerator.type.PROGRAM);
  }

  /**
   * Writes an error and the stack trace of its exception in the log.
   * 
   * @param message The message.
   * @param e The exception.
   */
  public void writeErrorWithStackTrace(String message, Exception e) {
    UABLogger.getLogger("UABLogger").showSevereErrorWithStackTrace(e, message);
  }
}

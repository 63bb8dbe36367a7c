package research.ch.cern.unicos.core;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.logging.Level;

import org.springframework.core.io.FileSystemResource;

import research.ch.cern.unicos.parametershandling.ITechnicalParameters;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.pluginsmanagement.ClassFinder;
import research.ch.cern.unicos.pluginsmanagement.PluginConfigAttacher;
import research.ch.cern.unicos.templateshandling.TemplatesProcessor;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportFrame;
import research.ch.cern.unicos.userreport.UserReportGenerator;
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

  /**
   * Starts the program: <code>CoreManager &lt;application config .xml&gt; &lt;specs .xml&gt; &lt;pluginId&gt;
   * [&lt;pluginId&gt;...]</code>. The log goes to the console and, when there is a display, to the log window, which
   * stays open after the run until the user closes it. The program exits with status 1 when an error was logged, else
   * 0.
   * 
   * @param args The application configuration file, the specifications file and the ids of the plugins to run.
   */
  public static void main(String[] args) {
    final int status = run(args);
    UserReportFrame frame = GraphicsEnvironment.isHeadless() ? null : UserReportGenerator.getInstance().getFrame();
    if (frame == null) {
      System.exit(status);
    } else {
      frame.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          System.exit(status);
        }
      });
    }
  }

  /**
   * Loads the application configuration and the specifications, then runs each named plugin in turn.
   * 
   * @param args The application configuration file, the specifications file and the ids of the plugins to run.
   * @return 1 when an error (a SEVERE message) was logged during the run, else 0.
   */
  public static int run(String... args) {
    UABLogger logger = UABLogger.getLogger("UABLogger");
    int severeCount = UABLogger.getMessageCount(Level.SEVERE);
    if (args.length < 3) {
      logger.log(Level.SEVERE, "Usage: CoreManager <application config .xml> <specs .xml> <pluginId> [<pluginId>...]",
          UserReportGenerator.type.PROGRAM);
    } else {
      try {
        loadConfiguration(args[0]);
        TemplatesProcessor.getInstance().setApplicationPath(theApplicationPath);
        TemplatesProcessor.getInstance().addUserTemplatesFolder(new File(theApplicationPath));
        loadSpecifications(args[1]);
        for (int i = 2; i < args.length; i++) {
          IPlugin plugin = createPlugin(args[i]);
          if (plugin == null) {
            logger.log(Level.SEVERE, "No generation plugin has the id " + args[i] + ".", UserReportGenerator.type.DATA);
          } else {
            plugin.start();
          }
        }
      } catch (Exception e) {
        logger.showSevereErrorWithStackTrace(e, "The generation could not start.");
      }
    }
    return UABLogger.getMessageCount(Level.SEVERE) > severeCount ? 1 : 0;
  }

  /* Creates the discovered generation plugin of the given id; null when there is none. */
  private static IPlugin createPlugin(String pluginId) throws Exception {
    for (Class<?> pluginClass : new ClassFinder().findSubclasses()) {
      IPlugin plugin = (IPlugin) pluginClass.getDeclaredConstructor().newInstance();
      if (pluginId.equals(plugin.getId())) {
        return plugin;
      }
    }
    return null;
  }
}

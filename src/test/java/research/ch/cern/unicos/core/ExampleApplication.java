package research.ch.cern.unicos.core;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.regex.Pattern;

import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.FileSystemUtils;

import research.ch.cern.unicos.pluginsmanagement.PluginConfigAttacher;
import research.ch.cern.unicos.userreport.UABLogger;

/**
 * A test rule: a copy of example/ without its output in a temporary folder, and the messages that the UABLogger
 * logs during the test. The copy loads and runs with the plugin configurations edited by editPluginConfig.
 */
public class ExampleApplication extends TemporaryFolder {

  /* Held so that the logger, which the log manager keeps weakly, keeps the handler. */
  private final UABLogger theLogger = UABLogger.getLogger("UABLogger");

  private final List<LogRecord> theRecords = new ArrayList<LogRecord>();

  private final Handler theHandler = new Handler() {
    @Override
    public void publish(LogRecord record) {
      theRecords.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
  };

  /**
   * Loads an application configuration with the configurations of the given plugins attached, and the
   * specifications Specs.xml of its folder.
   * 
   * @param config The application configuration file.
   * @param pluginIds The ids of the plugins whose configurations (classpath:&lt;id&gt;/config/config.xml) are attached.
   * @throws Exception When the configuration or the specifications cannot be loaded.
   */
  public static void loadInPlace(String config, String... pluginIds) throws Exception {
    // Other tests of the JVM may have left the attacher with other plugin ids.
    PluginConfigAttacher.attachPluginConfig(new FileSystemResource(config), pluginIds);
    CoreManager.loadConfiguration(config);
    CoreManager.loadSpecifications(new File(new File(config).getParentFile(), "Specs.xml").getPath());
  }

  @Override
  protected void before() throws Throwable {
    super.before();
    FileSystemUtils.copyRecursively(new File("example"), file(""));
    FileSystemUtils.deleteRecursively(file("output"));
    newFolder("classpath");
    theLogger.addHandler(theHandler);
  }

  @Override
  protected void after() {
    theLogger.removeHandler(theHandler);
    super.after();
  }

  /**
   * Returns a file of the copy.
   * 
   * @param name The path in the copy.
   * @return The file.
   */
  public File file(String name) {
    return new File(getRoot(), "example/" + name);
  }

  /**
   * Reads a file of the copy.
   * 
   * @param name The path in the copy.
   * @return The text.
   * @throws Exception When the file cannot be read.
   */
  public String read(String name) throws Exception {
    return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Replaces in a file of the copy each match of a regular expression, which must match.
   * 
   * @param name The path in the copy.
   * @param regex The regular expression.
   * @param replacement The replacement, as for String.replaceAll.
   * @throws Exception When the file cannot be read or written.
   */
  public void edit(String name, String regex, String replacement) throws Exception {
    edit(file(name), regex, replacement);
  }

  /* Replaces each match of a regular expression, which must match, in a file. */
  private static void edit(File file, String regex, String replacement) throws Exception {
    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    assertTrue(regex + " in\n" + text, Pattern.compile(regex).matcher(text).find());
    Files.write(file.toPath(), text.replaceAll(regex, replacement).getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Replaces in a copy of a plugin configuration each match of a regular expression, which must match; loadCopy and
   * runCopy find that copy first on the classpath.
   * 
   * @param pluginId The plugin id.
   * @param regex The regular expression.
   * @param replacement The replacement, as for String.replaceAll.
   * @throws Exception When the configuration cannot be copied.
   */
  public void editPluginConfig(String pluginId, String regex, String replacement) throws Exception {
    String name = pluginId + "/config/config.xml";
    File config = new File(getRoot(), "classpath/" + name);
    config.getParentFile().mkdirs();
    Files.copy(new ClassPathResource(name).getInputStream(), config.toPath());
    edit(config, regex, replacement);
  }

  /**
   * Loads an application configuration of the copy with the configuration of the plugin attached, and the
   * specifications of the copy.
   * 
   * @param config The application configuration file name.
   * @param pluginId The plugin id.
   * @throws Exception When the configuration or the specifications cannot be loaded.
   */
  public void loadCopy(String config, String pluginId) throws Exception {
    withEditedConfigs(() -> {
      loadInPlace(file(config).getPath(), pluginId);
      return 0;
    });
  }

  /**
   * Runs a plugin through CoreManager.run on an application configuration and the specifications of the copy.
   * 
   * @param config The application configuration file name.
   * @param pluginId The plugin id; its configuration is attached.
   * @return The exit status of the run.
   * @throws Exception When the edited configurations cannot be put on the classpath.
   */
  public int runCopy(String config, String pluginId) throws Exception {
    String path = file(config).getPath();
    return withEditedConfigs(() -> {
      PluginConfigAttacher.attachPluginConfig(new FileSystemResource(path), pluginId);
      return CoreManager.run(path, file("Specs.xml").getPath(), pluginId);
    });
  }

  /* Calls the action with the edited plugin configurations first on the classpath of the thread. */
  private int withEditedConfigs(Callable<Integer> action) throws Exception {
    Thread thread = Thread.currentThread();
    ClassLoader original = thread.getContextClassLoader();
    thread.setContextClassLoader(new URLClassLoader(new URL[] {new File(getRoot(), "classpath").toURI().toURL()},
        original) {
      @Override
      public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
      }
    });
    try {
      return action.call();
    } finally {
      thread.setContextClassLoader(original);
    }
  }

  /**
   * Returns the messages logged at a level during the test.
   * 
   * @param level The level.
   * @return The messages in the order logged.
   */
  public List<String> messages(Level level) {
    List<String> messages = new ArrayList<String>();
    for (LogRecord record : theRecords) {
      if (record.getLevel().equals(level)) {
        messages.add(record.getMessage());
      }
    }
    return messages;
  }

  /**
   * Tells whether a message at a level holding a text was logged during the test.
   * 
   * @param level The level.
   * @param text The text.
   * @return true when such a message was logged.
   */
  public boolean logged(Level level, String text) {
    for (String message : messages(level)) {
      if (message.contains(text)) {
        return true;
      }
    }
    return false;
  }
}

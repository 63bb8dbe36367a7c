package research.ch.cern.unicos.plugins.interfaces;

/**
 * A plugin of the generation framework.
 */
public interface IPlugin {

  /**
   * Returns the plugin id: the folder of its configuration, classpath:&lt;id&gt;/config/config.xml.
   * 
   * @return The plugin id.
   */
  String getId();

  /**
   * Runs the plugin: its generation, then the log of its end status. An error that stops the generation is
   * written in the log, not thrown.
   */
  void start();
}

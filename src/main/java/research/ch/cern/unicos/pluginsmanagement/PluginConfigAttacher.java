package research.ch.cern.unicos.pluginsmanagement;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.PathMatchingResourceLoader;
import research.ch.cern.unicos.utilities.StreamCopier;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * <p>This class is used to attach the configuration of all the plugins
 *    to the UnicosProject.xml file.
 *    It retrieves the list of generation plugins and attach the content of their config.xml file.
 *    If the list of plugins is previously provided then the list is just use, otherwise the list
 *    is generated.
 */
public class PluginConfigAttacher {
  
  /**
   * This is a lazily created singleton. It is only touched inside synchronized static methods,
   * which guard both its creation and pluginIds.
   */
  private static PluginConfigAttacher myself = null;
  
  private ClassFinder classFinder = null;
   
  private final String generationPluginClassName = "research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin";
  
  /**
   * All the generation plugins discovered.
   */
  private Vector<Class<?>> generationPlugins = null;
  
  /**
   * List of generation plugin ids.
   */
  private Set<String> pluginIds = null;
  
  /**
   * Default constructor.
   */
  private PluginConfigAttacher() {
    classFinder = new ClassFinder();
  }
  
  /**
   * Goes through all the plugin classes, instantiate each
   * of them and add their ids to the list.
   */
  private void findGenerationPlugins() {
    // Uses the ClassFinder defaults: concrete subclasses of AGenerationPlugin under
    // research.ch.cern.unicos.plugins.
    generationPlugins = classFinder.findSubclasses();
    // The LinkedHashSet keeps discovery order and merges plugins that report the same id.
    pluginIds = new LinkedHashSet<String>();

    // Go through all the generation plugins discovered and create the object to read its id.
    for (Class<?> aGenerationPlugin : generationPlugins) {

      Class<?> classDefinition;
      try {

        classDefinition = Class.forName(aGenerationPlugin.getName());

        // Each plugin is built through its no-argument constructor only to read its id. Plugins
        // that fail with the three caught exceptions are dropped from the ids without a log entry.
        IPlugin theCurrentPlugin = (IPlugin) classDefinition.newInstance();

        // Store the id of the plugin.
        pluginIds.add(theCurrentPlugin.getId());

      } catch (ClassNotFoundException e) {
        // Ignore exception.
      } catch (InstantiationException e) {
        // Ignore exception.
      } catch (IllegalAccessException e) {
        // Ignore exception.
      }
    }
  }
  
  /**
   * <p>This method loads all the plugin configuration files and
   *    attach them to the provided config file - usually the 
   *    UnicosProject.xml file.
   *    
   *    The generation plugins shall use one of the following convention:<br>
   *    = All those plugins extending the <code>research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin</code><br>
   *    = All plugins using the <b>pluginid@classpath:pluginid/config/config.xml</b>
   *
   * @param config: Resource object containing the project configuration - usually the UnicosProject.xml file.
   * @return The project configuration with the plugin configurations attached.
   * @throws Exception An erro occurred while loading the plugin configuration or the list of generation plugins.
   */
  public synchronized static XMLConfigMapper attachPluginConfig(Resource config) throws Exception {
    
    // Instantiate the object depending on the input parameters.
    if (myself == null) {
      // Discovery runs only on the first call. Later calls reuse whatever pluginIds holds at that
      // time, including ids set by the varargs overload.
      myself = new PluginConfigAttacher();
      
      myself.findGenerationPlugins();
    }
    
    return myself.update(config);
    
  }
  
  /**
   * <p>
   *    This method loads all the plugin configuration files and
   *    attach them to the provided config file - usually the 
   *    UnicosProject.xml file.
   *    
   *    The generation plugins shall use one of the following convention:<br>
   *    = All those plugins extending the <code>research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin</code><br>
   *    = All plugins using the <b>pluginid@classpath:pluginid/config/config.xml</b>
   *
   * @param config: Resource object containing the project configuration - usually the UnicosProject.xml file.
   * @param pluginIds List of plugins ids.
   * @return The project configuration with the plugin configurations attached.
   * @throws Exception An error occurred while loading the plugin configuration or the list of generation plugins.
   */
  public synchronized static XMLConfigMapper attachPluginConfig(Resource config, String... pluginIds) throws Exception {
    // Instantiate the object depending on the input parameters.
    if (myself == null) {
      // When the singleton is created here, discovery never runs. getGenerationPluginIds then
      // returns the ids given by this call.
      myself = new PluginConfigAttacher();
    }
      
    // set the plugins list.
    myself.pluginIds = new LinkedHashSet<String>(Arrays.asList(pluginIds));
    
    return myself.update(config);
  }
  
  /**
   * Return the list of generation plugins that are part 
   * of the current UNICOS release.
   * @return The list of generation plugins ids.
   */
  public synchronized static Set<String> getGenerationPluginIds() {
    if (myself == null) {
      myself = new PluginConfigAttacher();
      
      myself.findGenerationPlugins();
    }
    
    // Returns the live set rather than a copy, so changes made by a caller affect later update()
    // runs.
    return myself.pluginIds;
  }

  /**
   * Internal implementation of the attachPluginConfig method.
   * @param configResource: Resource object for the UnicosProject.xml file.
   * @return The project configuration with the plugin configurations attached.
   * @throws Exception An error occurred while loading the plugin configuration or the list of generation plugins.
   */
  private XMLConfigMapper update(Resource configResource) throws Exception {
    
    // Both checks run before any temporary file is created.
    if (configResource == null) {
      throw new Exception("Exception in PluginConfigAttacher: The config. resource specified is null.");
    }

    if (pluginIds == null) {
      throw new Exception("Exception in PluginConfigAttacher: The list of plugins is null.");
    }
    
    // Each call makes a new temp file, removed only when the JVM exits. Plugin configs are merged
    // into this copy and never into the caller's resource.
    File tmp = File.createTempFile("uab", "wizard", new File(System.getProperty("java.io.tmpdir")));
    tmp.deleteOnExit();
    // Copy the resource content in order to manipulate the file afterwards
    StreamCopier.copy(configResource.getInputStream(), tmp);
    
    configResource = new FileSystemResource(tmp);
    
    XMLConfigMapper config = XMLConfigMapper.getXMLConfig(configResource);
    
    for (String pluginId : pluginIds) {
      // The id GenericPlugin never gets a configuration attached.
      if (pluginId.equals("GenericPlugin")) {
        continue;
      }
      
      // For example, id X resolves to classpath:X/config/config.xml.
      Resource pluginConfig = PathMatchingResourceLoader.loadResource("classpath:" + pluginId + "/config/config.xml");
      
      // When no resource is returned, the plugin is skipped without any log entry.
      if (pluginConfig == null) {
        continue;
      }
      
      try {
        // A failure for one plugin is logged and the loop goes on, so the returned config can lack
        // some plugin sections.
        if (!config.addPluginConfig(pluginId, pluginConfig.getInputStream())) {
          UABLogger.getLogger("UABLogger").log(Level.SEVERE, 
                                               "The plugin configuration couldn't be attached to the UnicosApplication.xml.",
                                               UserReportGenerator.type.PROGRAM);
        }
      } catch (Exception e) {
        UABLogger.getLogger("UABLogger").log(Level.SEVERE, 
                                             "Exception attaching the plugin configuration: " + e.getMessage(),
                                             UserReportGenerator.type.PROGRAM);                
      }
    }
    
    return config;
  }
}

package research.ch.cern.unicos.plugins.interfaces;

import java.util.Map;
import java.util.Vector;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.resources.ResourcesPackageConfig;
import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IDeviceType;

/**
 * The base of the generation plugins: the state of a generation (progress, stop request, device type running,
 * output buffers) and the helpers their generate() methods share.
 */
public abstract class AGenerationPlugin extends APlugin implements ICodeGenerationPlugin {

  /**
   * The output files the templates write into; AGenericPlugin writes them to disk at the end.
   */
  protected final FileBuffers fileBuffers = new FileBuffers();

  /**
   * The application parameter naming the resources package file.
   */
  public static final String RESOURCES_PACKAGE_PARAMETER = "ResourcesPackage:ResourcesPackageFile";

  /**
   * The resources package of the application (application parameter ResourcesPackage:ResourcesPackageFile),
   * read by initialize(true).
   */
  protected ResourcesPackageConfig resourcesConfig = null;

  /**
   * The device type whose template is running.
   */
  protected IDeviceType theCurrentDeviceType = null;

  /**
   * True once a device type map with a selected type was seen in this run (see areDeviceTypesSelected(Map)).
   */
  protected boolean areDeviceTypesSelected = false;

  /* The progress of the generation in percent. */
  private double theGenerationPercentage = 0;

  /* Set when a stop of the generation is requested. */
  private volatile boolean theInterruptRequested = false;

  /**
   * Creates a generation plugin.
   */
  protected AGenerationPlugin() {
    super();
  }

  /**
   * Creates a generation plugin.
   * 
   * @param logicPlugin True for a plugin that generates the logic of the process control objects.
   */
  protected AGenerationPlugin(boolean logicPlugin) {
    super(logicPlugin);
  }

  /**
   * Prepares a new generation: resets the progress, the stop request and the buffers.
   * 
   * @param checkSpecifications True when the generation needs the specifications and the resources package:
   *          the specifications must be loaded and the resources package is read.
   * @throws GenerationException When the specifications are not loaded or the resources package cannot be read.
   */
  protected void initialize(boolean checkSpecifications) throws GenerationException {
    theGenerationPercentage = 0;
    theInterruptRequested = false;
    theCurrentDeviceType = null;
    areDeviceTypesSelected = false;
    fileBuffers.clear();
    if (checkSpecifications) {
      getUnicosProject();
      String resourcesFile = AbsolutePathBuilder.getApplicationPathParameter(RESOURCES_PACKAGE_PARAMETER);
      try {
        resourcesConfig = ResourcesPackageConfig.getInstanceFromFile(resourcesFile);
      } catch (Exception e) {
        throw new GenerationException("The resources package " + resourcesFile + " cannot be read: " + e,
            "Please check the application parameter " + RESOURCES_PACKAGE_PARAMETER + ".");
      }
    }
    writeInfoInUABLog("Starting the generation of " + getId() + ".");
  }

  @Override
  public double getGenerationPercentage() {
    return theGenerationPercentage;
  }

  @Override
  public void setGenerationPercentage(double percentage) {
    theGenerationPercentage = percentage;
  }

  @Override
  public void setCurrentDeviceType(IDeviceType deviceType) {
    theCurrentDeviceType = deviceType;
  }

  /**
   * Tells whether a device type of the map is selected: a type is deselected when its value is "false" (any
   * case).
   * 
   * @param theTypeMap The device type names and their selection.
   * @return False when every type is deselected.
   */
  public boolean areDeviceTypesSelected(Map<String, Object> theTypeMap) {
    for (Object selected : theTypeMap.values()) {
      if (!selected.toString().equalsIgnoreCase("false")) {
        areDeviceTypesSelected = true;
        return true;
      }
    }
    return false;
  }

  /**
   * Asks the running generation to stop before its next template.
   */
  public void interruptGeneration() {
    theInterruptRequested = true;
  }

  /**
   * Stops the generation when a stop was requested.
   * 
   * @throws GenerationException When a stop was requested.
   */
  public void checkGenerationInterrupted() throws GenerationException {
    if (theInterruptRequested) {
      throw new GenerationException("The generation of " + getId() + " was interrupted.");
    }
  }

  /**
   * Forgets a stop request.
   */
  protected void clearInterruptGeneration() {
    theInterruptRequested = false;
  }

  /**
   * Adds text at the end of an output file. The files are written when the plugin flushes its buffers.
   * 
   * @param filePath The file path, absolute or relative to the application folder.
   * @param text The text.
   */
  public void appendToFile(String filePath, String text) {
    fileBuffers.append(filePath, text);
  }

  /**
   * Runs the post-process template named by the parameter Templates:PostProcessTemplate (under
   * Templates:TemplatesFolder), when it is set. Its class is PostProcess_Template; it gets the configuration.
   * 
   * @throws GenerationException When a stop was requested.
   */
  protected void executePostProcessTemplate() throws GenerationException {
    executePostProcessTemplate("Templates:TemplatesFolder", "Templates:PostProcessTemplate");
  }

  /**
   * Runs the post-process template named by a parameter, when it is set. Its class is PostProcess_Template; it
   * gets the configuration.
   * 
   * @param folderKey The parameter of the templates folder.
   * @param templateKey The parameter of the template, relative to that folder.
   * @throws GenerationException When a stop was requested.
   */
  protected void executePostProcessTemplate(String folderKey, String templateKey) throws GenerationException {
    String template = getPluginParameter(templateKey);
    if (template == null || "".equals(template)) {
      return;
    }
    checkGenerationInterrupted();
    GenerationProcessor.getInstance().processUnicosTemplate(getPluginConfigPath(folderKey, templateKey), "PostProcess",
        getXMLConfig());
  }

  /**
   * Appends the buffered text to the builder, each entry ending a line.
   * 
   * @param theBuffer The buffered text.
   * @param theBuilder The builder.
   * @return The number of lines appended.
   */
  protected int processBuffer(Vector<String> theBuffer, StringBuilder theBuilder) {
    int lines = 0;
    for (String text : theBuffer) {
      theBuilder.append(text);
      if (!text.endsWith("\n")) {
        theBuilder.append("\n");
      }
      lines += text.split("\n", -1).length - (text.endsWith("\n") ? 1 : 0);
    }
    return lines;
  }

  /**
   * Writes the head of the generation results in the log.
   */
  protected void writeGenerationResultsHeader() {
    writeInfoInUABLog("------------------------------------------------------------------------");
    writeInfoInUABLog("Generation performed by " + System.getProperty("user.name") + " is completed.");
  }

  /**
   * Writes the number of device instances of the specifications in the log.
   */
  protected void writeGenerationResultsInstanceNumber() {
    int instances = 0;
    for (IDeviceType deviceType : CoreManager.getUnicosProject().getAllDeviceTypes()) {
      instances += deviceType.getAllDeviceTypeInstances().size();
    }
    writeInfoInUABLog("Device instances in the specifications: " + instances + ".");
  }
}

package research.ch.cern.unicos.utilities.dependencytree;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * The process control objects of the loaded specifications, in order, each with the sections the plugin
 * configuration defines and the devices it masters (application parameter FieldsDefinition:Master).
 * <p>
 * The plugin parameters read, under &lt;pluginId&gt;: the lists PCOSections (required), BLSections (only when
 * the BL sections are generated) and DependentSections; in each list one list per section, named by the
 * section type, with Template (relative to Templates:TemplatesFolder), Generate (true or false) and
 * UserLogicFile (relative to the application folder, "" for none).
 */
public class DependencyTree implements IDependencyTree {

  /** The device type of the process control objects. */
  private static final String PCO_TYPE = "ProcessControlObject";

  private final ArrayList<Device> thePCODependencies = new ArrayList<Device>();

  /**
   * Builds the tree from the loaded configuration and specifications.
   * 
   * @param pluginId The plugin whose parameters define the sections.
   * @param generateBlSections True to add the BL sections after the sections of each process control object.
   * @throws Exception When a parameter is missing or the specifications are not loaded.
   */
  public DependencyTree(String pluginId, boolean generateBlSections) throws Exception {
    XMLConfigMapper config = CoreManager.getITechnicalParameters().getXMLConfigMapper();
    IInstancesFacade specs = CoreManager.getUnicosProject();
    if (specs == null) {
      throw new Exception("The specifications are not loaded.");
    }
    List<Section> pcoSections = readSections(config, pluginId, "PCOSections", true);
    if (generateBlSections) {
      pcoSections.addAll(readSections(config, pluginId, "BLSections", false));
    }
    List<Section> dependentSections = readSections(config, pluginId, "DependentSections", false);
    String nameField = config.getApplicationParameter("FieldsDefinition:Name");
    String masterField = config.getApplicationParameter("FieldsDefinition:Master");

    IDeviceType pcoType = specs.getDeviceType(PCO_TYPE);
    if (pcoType == null) {
      return;
    }
    List<Section> none = Collections.emptyList();
    for (IDeviceInstance pco : pcoType.getAllDeviceTypeInstances()) {
      String pcoName = pco.getAttributeData(nameField);
      List<Device> dependentDevices = new ArrayList<Device>();
      for (IDeviceType deviceType : specs.getAllDeviceTypes()) {
        if (!deviceType.doesSpecificationAttributeExist(masterField)) {
          continue;
        }
        for (IDeviceInstance instance : deviceType.getAllDeviceTypeInstances()) {
          if (instance != pco && pcoName.equalsIgnoreCase(instance.getAttributeData(masterField))) {
            dependentDevices.add(new Device(dependentDevices.size() + 1, instance.getAttributeData(nameField), instance,
                none, dependentSections, Collections.<Device> emptyList()));
          }
        }
      }
      thePCODependencies.add(new Device(thePCODependencies.size() + 1, pcoName, pco, pcoSections, none,
          dependentDevices));
    }
  }

  /* Reads the sections of a list of the plugin parameters. */
  private static List<Section> readSections(XMLConfigMapper config, String pluginId, String listName,
      boolean required) throws Exception {
    String listKey = pluginId + ":" + listName;
    Map<String, Object> sectionMap = config.getTechnicalParametersMap(listKey);
    List<Section> sections = new ArrayList<Section>();
    if (sectionMap == null || sectionMap.isEmpty()) {
      if (required) {
        throw new Exception("The plugin parameter " + listKey + " is missing or empty.");
      }
      return sections;
    }
    String templatesFolder = AbsolutePathBuilder.getTechnicalPathParameter(pluginId + ":Templates:TemplatesFolder");
    if ("".equals(templatesFolder)) {
      throw new Exception("The plugin parameter " + pluginId + ":Templates:TemplatesFolder is missing.");
    }
    for (String sectionType : sectionMap.keySet()) {
      String sectionKey = listKey + ":" + sectionType;
      String template = config.getTechnicalParameter(sectionKey + ":Template");
      if (template == null || "".equals(template)) {
        throw new Exception("The plugin parameter " + sectionKey + ":Template is missing.");
      }
      String userLogicFile = config.getTechnicalParameter(sectionKey + ":UserLogicFile");
      if (userLogicFile != null && !"".equals(userLogicFile)) {
        userLogicFile = AbsolutePathBuilder.getTechnicalPathParameter(sectionKey + ":UserLogicFile");
      }
      boolean generate = Boolean.parseBoolean(config.getTechnicalParameter(sectionKey + ":Generate"));
      sections.add(new Section(sectionType, new File(templatesFolder, template).getPath(), userLogicFile, generate));
    }
    return sections;
  }

  @Override
  public ArrayList<Device> getPCODependencies() {
    return thePCODependencies;
  }

  @Override
  public boolean areSectionsSelected() {
    for (Device pco : thePCODependencies) {
      for (Section section : pco.getSections()) {
        if (section.getGenerateSection()) {
          return true;
        }
      }
      for (Device dependentDevice : pco.getDependentDevices()) {
        for (Section section : dependentDevice.getDependentSections()) {
          if (section.getGenerateSection()) {
            return true;
          }
        }
      }
    }
    return false;
  }
}

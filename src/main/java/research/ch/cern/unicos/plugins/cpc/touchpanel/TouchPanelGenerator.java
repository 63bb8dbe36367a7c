/*
 * Sets up a touch panel generation plugin. initialize reads the target platform, derives template
 * parameter keys from it, builds a PLC memory mapper, then runs the general rules template with
 * the XML configuration. The mapper is chosen by PLC manufacturer and gets an address formatter
 * chosen by manufacturer and platform. computeAddress delegates to that mapper, so initialize must
 * run first.
 */
package research.ch.cern.unicos.plugins.cpc.touchpanel;

import research.ch.cern.unicos.cpc.utilities.schneider.SchneiderPLCMemoryMapper;
import research.ch.cern.unicos.cpc.utilities.siemens.SiemensPLCMemoryMapper;
import research.ch.cern.unicos.plugins.cpc.touchpanel.formatters.MagelisSiemensAddressFormatter;
import research.ch.cern.unicos.plugins.cpc.touchpanel.formatters.SchneiderAddressFormatter;
import research.ch.cern.unicos.plugins.cpc.touchpanel.formatters.TiaPortalSiemensAddressFormatter;
import research.ch.cern.unicos.plugins.cpc.touchpanel.formatters.WinCCFlexibleSiemensAddressFormatter;
import research.ch.cern.unicos.plugins.interfaces.AGenericPlugin;
import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.utilities.IPLCAddressFormatter;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;

/**
 * This plugins is responsible for generating the Touch Panel Configuration Files
 * 
 */
public class TouchPanelGenerator extends AGenericPlugin {

  /** The plugin id. */
  public static final String pluginId = "TouchPanelGenerator";

  /**
   * Stays null until createPLCMemoryMapper assigns it during initialize.
   */
  protected IPLCMemoryMapper thePlcMemoryMapper = null;

  /**
   * Kept as read from the parameters: key building strips its whitespace, while formatter
   * selection upper-cases it.
   */
  protected String targetPlatform = null;

  @Override
  protected void initialize() throws Exception {
    // Initialise super class fields.
    super.initialize(false);

    // Must be read before createPLCMemoryMapper, because getAddressFormatter switches on this
    // value.
    targetPlatform = super.getPluginParameter("GeneralData:TargetPlatform");

    // Get the templates prefix location within the project.
    super.templatesPrefixLocation = "GeneralData:" +
                                    targetPlatform.replaceAll("\\s*", "") +
                                    "TemplatesPrefix";

    // Get the generation templates location within the project.
    String platformPrefix = getPluginParameter(this.templatesPrefixLocation).replaceAll("\\s*_", "");
    // The replacement drops every underscore together with any whitespace before it; for example a
    // prefix value "TP_" gives "TP" and so "TPTemplates".
    super.generationTemplatesLocation = platformPrefix + "Templates";

    // Get the templates folder location.
    super.templatesFolderLocation = "Templates:TemplatesFolder";

    // Create the Memory Mapper
    createPLCMemoryMapper();

    // The three keys below are resolved in order: templates folder, global templates folder, then
    // the general rules file named after the platform prefix.
    String globalTemplatesLocation = this.generationTemplatesLocation + ":GlobalTemplatesFolder";

    // For a prefix "TP", the last key is this.generationTemplatesLocation +
    // ":GeneralRules:TPGeneralRules".
    String generalTemplatePath = getPluginConfigPath(new String[] {
                                                                   this.templatesFolderLocation,
                                                                   globalTemplatesLocation,
                                                                   this.generationTemplatesLocation +
                                                                     ":GeneralRules:" +
                                                                     platformPrefix +
                                                                     "GeneralRules"
    });

    // Runs only after the memory mapper exists; the XML configuration is the single argument given
    // to the "ApplicationGeneral" entry.
    GenerationProcessor.getInstance()
                       .processUnicosTemplate(generalTemplatePath,
                                              "ApplicationGeneral",
                                              new Object[] {super.getXMLConfig()});
  }

  /**
   * Creates the appropriate PLC Memory Mapper
   * 
   * @throws Exception
   */
  protected void createPLCMemoryMapper() throws Exception {

    // Drives both the mapper class here and the formatter class in getAddressFormatter.
    String thePlcManufacturer = super.getPlcManufacturer();

    // Matching ignores case, so "SIEMENS" or "schneider" also work; any other value, including
    // null, reaches the exception.
    if ("Schneider".equalsIgnoreCase(thePlcManufacturer)) {
      thePlcMemoryMapper = new SchneiderPLCMemoryMapper(super.getUnicosProject());
    }
    else if ("Siemens".equalsIgnoreCase(thePlcManufacturer)) {
      // Only the Siemens mapper also receives the plugin id.
      thePlcMemoryMapper = new SiemensPLCMemoryMapper(super.getUnicosProject(), getId());
    }
    else {
      throw new Exception("PLC Manufacturer unknown: " + thePlcManufacturer);
    }

    // The formatter is attached only after one of the two known mappers was built.
    thePlcMemoryMapper.setAddressFormatter(getAddressFormatter(thePlcManufacturer, targetPlatform));
  }

  /**
   * Returns the Address Formatter for the PLC Manufacturer
   * 
   * @return the PLC Address Formatter
   * @throws Exception
   */
  protected IPLCAddressFormatter getAddressFormatter(String thePlcManufacturer, String targetPlatform) throws Exception {
    if ("Schneider".equalsIgnoreCase(thePlcManufacturer)) {
      // Schneider uses one formatter whatever the target platform.
      return new SchneiderAddressFormatter();
    }
    else if ("Siemens".equalsIgnoreCase(thePlcManufacturer)) {
      // Upper-casing makes "Magelis" match, but inner spaces must match exactly, unlike the
      // whitespace-stripped key built in initialize.
      switch (targetPlatform.toUpperCase()) {
        case "WINCC FLEXIBLE TIA PORTAL":
          return new TiaPortalSiemensAddressFormatter();
        case "WINCC FLEXIBLE 2008":
          return new WinCCFlexibleSiemensAddressFormatter();
        case "MAGELIS":
          return new MagelisSiemensAddressFormatter();

        default:
          throw new Exception("Unknown target platform: " + targetPlatform);
      }
    }
    else {
      throw new Exception("PLC Manufacturer unknown: " + thePlcManufacturer);
    }
  }

  /**
   * Compute the address of a device
   * 
   * @param deviceAlias the device alias
   * @return the device address
   * @throws Exception
   */
  public String computeAddress(final String deviceAlias) throws Exception {
    return thePlcMemoryMapper.computeAddress(deviceAlias);
  }
}

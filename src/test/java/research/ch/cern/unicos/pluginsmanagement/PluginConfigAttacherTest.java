/*
 * Checks the XMLConfigMapper that PluginConfigAttacher returns after joining three plugin
 * configurations to the example application file. Keys are colon-separated paths read through the
 * application, PLC and technical accessors, and technical keys start with the plugin id. Other
 * cases cover CoreManager loading the same file after the attachment, path parameters resolved
 * against the application folder, empty results for missing keys, and the rejection of a null
 * resource or of a plugin configuration that is not a parameter list.
 */
package research.ch.cern.unicos.pluginsmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.springframework.core.io.FileSystemResource;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * Attaches the plugin configurations to example/UnicosApplication.xml and reads them through keys.
 */
public class PluginConfigAttacherTest {

  /**
   * The path is relative, so it resolves against the working directory and the tests must run from
   * the project root.
   */
  private static final String CONFIG = "example/UnicosApplication.xml";

  private static XMLConfigMapper attach() throws Exception {
    return PluginConfigAttacher.attachPluginConfig(new FileSystemResource(CONFIG), "CodesysLogicGenerator",
                                                   "TouchPanelGenerator", "UnityCodeGenerator");
  }

  @Test
  public void readsApplicationPLCAndTechnicalValues() throws Exception {
    XMLConfigMapper config = attach();
    assertEquals("DeviceIdentification:Name", config.getApplicationParameter("FieldsDefinition:Name"));
    assertEquals(Arrays.asList("ProcessControlObject", "OnOff", "AnalogInput", "Controller"),
                 config.getApplicationParameterStringList("DeviceTypeDefinitions"));
    String plc = config.getSiemensPLCDeclarations().get(0).getName();
    // A PLC parameter read without a PLC name equals the same key prefixed with the name of the
    // first Siemens PLC declaration.
    assertEquals(config.getPLCParameter("SiemensSpecificParameters:PLCMemory:1stFB"),
                 config.getApplicationParameter(plc + ":SiemensSpecificParameters:PLCMemory:1stFB"));
    assertEquals("Siemens", config.getPlcManufacturer());
    assertEquals("WinCC flexible TIA Portal", config.getTechnicalParameter("TouchPanelGenerator:GeneralData:TargetPlatform"));
    Map<String, Object> types = config.getTechnicalParametersMap("UnityCodeGenerator:UNICOSTypesToProcess");
    // The map keeps the document order of its entries, which this list comparison depends on.
    assertEquals(Arrays.asList("ProcessControlObject", "OnOff", "AnalogInput", "Controller"), Arrays.asList(types.keySet().toArray()));
    // Values come back as Objects; toString gives the parameter's text, here true.
    assertEquals("true", types.get("OnOff").toString());
  }

  @Test
  public void makesAPathParameterAbsolute() throws Exception {
    attach();
    // The explicit ids stay with the attacher, so the configuration the core loads has the plugin sections too.
    CoreManager.loadConfiguration(CONFIG);
    String folder = AbsolutePathBuilder.getTechnicalPathParameter("CodesysLogicGenerator:OutputParameters:OutputFolder");
    // The relative output folder is resolved against the folder of the application file, example,
    // and the result ends with a separator.
    assertEquals(new File("example/output/codesys").getAbsolutePath() + File.separator, folder);
    // A PLC key given without the PLC name is read under the PLC declaration.
    assertEquals(new File("example/ResourcesPackage.xml").getAbsolutePath(),
                 AbsolutePathBuilder.getApplicationPathParameter("SiemensSpecificParameters:AddressConfig:DeviceOrderFilePath"));
  }

  @Test
  public void failsOnANullResource() throws Exception {
    // The exception message is compared whole: the attacher's prefix followed by the reason.
    assertEquals("Exception in PluginConfigAttacher: The config. resource specified is null.",
        assertThrows(Exception.class, () -> PluginConfigAttacher.attachPluginConfig(null, "UnityCodeGenerator"))
            .getMessage());
  }

  @Test
  public void missingKeysGiveEmptyResults() throws Exception {
    XMLConfigMapper config = attach();
    assertEquals("", config.getTechnicalParameter("UnityCodeGenerator:Templates:Missing"));
    assertEquals("", config.getPLCParameter("PLCReservedMemory:Missing:Address", false));
    assertTrue(config.getApplicationParameterStringList("Missing").isEmpty());
    assertTrue(config.getTechnicalParametersMap("CodesysLogicGenerator:Missing").isEmpty());
    // A nested list is no value in a map, so callers can drop it like an empty value.
    assertEquals("", config.getTechnicalParametersMap("TouchPanelGenerator:TIATemplates").get("GeneralRules"));
  }

  @Test
  public void rejectsAPluginConfigThatIsNoParameterList() throws Exception {
    XMLConfigMapper config = attach();
    // A well-formed document whose root is not ParameterList is refused by returning false rather
    // than by throwing.
    assertEquals(false, config.addPluginConfig("Other", new ByteArrayInputStream("<ConfigurationRoot/>".getBytes())));
    // a document that is not well-formed is reported with the parser's message and position
    String message = assertThrows(Exception.class,
        () -> config.addPluginConfig("Other", new ByteArrayInputStream("<ParameterList>".getBytes()))).getMessage();
    assertTrue(message, message.contains("lineNumber: 1; columnNumber: 16;"));
  }
}

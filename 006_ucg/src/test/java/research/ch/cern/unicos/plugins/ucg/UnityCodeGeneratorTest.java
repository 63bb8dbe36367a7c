package research.ch.cern.unicos.plugins.ucg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.FileSystemUtils;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.pluginsmanagement.PluginConfigAttacher;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * Runs the Unity code generator through its start method on a copy of the example.
 */
public class UnityCodeGeneratorTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private File theApplication;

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

  @Before
  public void setUp() throws Exception {
    theApplication = temp.newFolder("example");
    FileSystemUtils.copyRecursively(new File("example"), theApplication);
    FileSystemUtils.deleteRecursively(new File(theApplication, "output"));
    theLogger.addHandler(theHandler);
  }

  @After
  public void tearDown() {
    theLogger.removeHandler(theHandler);
  }

  /* Loads the copy of the example; a non-null regular expression is replaced in the plugin configuration. */
  private void load(String regex, String replacement) throws Exception {
    String config = new File(theApplication, "SchneiderApplication.xml").getPath();
    // Other tests of the JVM may have left the attacher with other plugin ids.
    PluginConfigAttacher.attachPluginConfig(new FileSystemResource(config), UnityCodeGenerator.pluginId);
    CoreManager.loadConfiguration(config);
    if (regex != null) {
      String pluginConfig = new String(FileCopyUtils.copyToByteArray(
          new ClassPathResource("UnityCodeGenerator/config/config.xml").getInputStream()), StandardCharsets.UTF_8);
      XMLConfigMapper mapper = XMLConfigMapper.getXMLConfig(new FileSystemResource(config));
      mapper.addPluginConfig(UnityCodeGenerator.pluginId,
          new ByteArrayInputStream(pluginConfig.replaceAll(regex, replacement).getBytes(StandardCharsets.UTF_8)));
      Field parameters = CoreManager.class.getDeclaredField("theTechnicalParameters");
      parameters.setAccessible(true);
      parameters.set(null, mapper);
    }
    CoreManager.loadSpecifications(new File(theApplication, "Specs.xml").getPath());
  }

  private File output(String name) {
    return new File(theApplication, "output/unity/" + name);
  }

  private String read(String name) throws Exception {
    return new String(Files.readAllBytes(output(name).toPath()), StandardCharsets.UTF_8);
  }

  private boolean logged(Level level, String text) {
    for (LogRecord record : theRecords) {
      if (record.getLevel().equals(level) && record.getMessage().contains(text)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void writesEachTypeInItsInstancesFileTheGlobalFilesAndTheProgramsAndRewritesThemWithBackups() throws Exception {
    load(null, null);
    new UnityCodeGenerator().start();

    assertFalse(logged(Level.SEVERE, ""));
    String file1 = read("Instances1.xsy");
    assertTrue(file1.contains("<variables name=\"PCO_2_ManReg01\" typeName=\"WORD\" topologicalAddress=\"%MW1005\">"));
    assertFalse(file1.contains("OO_1"));
    String file2 = read("Instances2.xsy");
    assertTrue(file2.startsWith("<?xml"));
    assertTrue(file2.contains("<variables name=\"AI_2_MPosR\" typeName=\"REAL\" topologicalAddress=\"%MW1026\">"));
    assertTrue(file2.contains("<identProgram name=\"Controller_Instances\""));
    assertFalse(file2.contains("PCO_1"));
    String mapped = read("MappedVariables.xsy");
    assertTrue(mapped.contains("\"PCO_1_ManReg01\"") && mapped.contains("\"PID_3_OutOV\""));
    assertTrue(read("Communication.xef").contains("<variables name=\"RecipeBuffer\" typeName=\"ARRAY[1..200] OF WORD\">"));
    assertTrue(read("IOCommissioning.txt").contains("<channel device=\"OO_1\" output=\"DO_1\" feedback=\"DI_1\"/>"));
    String[] programs = output("Programs_Water").list();
    Arrays.sort(programs);
    assertArrayEquals(new String[] {"AnalogInput_Instances.XST", "Controller_Instances.XBD", "OnOff_Instances.XST",
        "PCO_1_Sequence.XSF", "PCO_2_Sequence.XSF"}, programs);
    assertTrue(logged(Level.INFO, "PLC memory of AnalogInput: %MW1019 to %MW1036"));

    // a second run writes to the same place and keeps the first output
    Files.write(output("Instances2.xsy").toPath(), "previous".getBytes(StandardCharsets.UTF_8));
    new UnityCodeGenerator().start();

    assertEquals("previous", read("Instances2.xsy.bak"));
    assertEquals(file2, read("Instances2.xsy"));
    assertArrayEquals(new String[] {"unity"}, new File(theApplication, "output").list());
  }

  /* Replaces a text of the copied application configuration. */
  private void editApplication(String from, String to) throws Exception {
    File config = new File(theApplication, "SchneiderApplication.xml");
    String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
    assertTrue(text.contains(from));
    Files.write(config.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void writesTheCommunicationFileWithoutRecipeBuffersWhenASizeIsMissing() throws Exception {
    editApplication("<PositiveIntegerParameter Name=\"BufferSize\">200</PositiveIntegerParameter>", "");
    load(null, null);
    new UnityCodeGenerator().start();

    assertTrue(logged(Level.SEVERE, "Exception processing the recipe buffers"));
    String communication = read("Communication.xef");
    assertTrue(communication.contains("COMM_WATCHDOG") && communication.contains("</FEFExchangeFile>"));
    assertFalse(communication.contains("RecipeHeader"));
  }

  @Test
  public void stopsBeforeWritingWhenATypeSizeIsMissing() throws Exception {
    editApplication("<PositiveIntegerParameter Name=\"REAL\">2</PositiveIntegerParameter>", "");
    load(null, null);
    new UnityCodeGenerator().start();

    assertTrue(logged(Level.SEVERE, "Exception in the initialization of the SchneiderPLCMemoryMapper: The PLC parameter "
        + "SchneiderSpecificParameters:TypeMemorySize:REAL is not an integer"));
    assertFalse(output("Instances1.xsy").exists());
  }

  @Test
  public void writesNoInstancesFileWhenEveryTypeIsDeselected() throws Exception {
    load("(Name=\"(ProcessControlObject|OnOff|AnalogInput|Controller)\">)true", "$1false");
    new UnityCodeGenerator().start();

    assertTrue(logged(Level.WARNING, "The instances file will not be generated (no device types selected)"));
    assertFalse(output("Instances1.xsy").exists());
    assertFalse(output("Instances2.xsy").exists());
    assertFalse(output("MappedVariables.xsy").exists());
  }
}

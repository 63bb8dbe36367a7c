package research.ch.cern.unicos.plugins.clg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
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
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

/**
 * Runs the Codesys logic generator through its start method on a copy of the example.
 */
public class CodesysLogicGeneratorTest {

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

  /* Loads the copy of the example; a non-null "from" is replaced by "to" in the plugin configuration. */
  private void load(String from, String to) throws Exception {
    String config = new File(theApplication, "CodesysApplication.xml").getPath();
    // Other tests of the JVM may have left the attacher with other plugin ids.
    PluginConfigAttacher.attachPluginConfig(new FileSystemResource(config), CodesysLogicGenerator.pluginId);
    CoreManager.loadConfiguration(config);
    if (from != null) {
      String pluginConfig = new String(FileCopyUtils.copyToByteArray(
          new ClassPathResource("CodesysLogicGenerator/config/config.xml").getInputStream()), StandardCharsets.UTF_8);
      assertTrue(pluginConfig.contains(from));
      XMLConfigMapper mapper = XMLConfigMapper.getXMLConfig(new FileSystemResource(config));
      mapper.addPluginConfig(CodesysLogicGenerator.pluginId,
          new ByteArrayInputStream(pluginConfig.replace(from, to).getBytes(StandardCharsets.UTF_8)));
      Field parameters = CoreManager.class.getDeclaredField("theTechnicalParameters");
      parameters.setAccessible(true);
      parameters.set(null, mapper);
    }
    CoreManager.loadSpecifications(new File(theApplication, "Specs.xml").getPath());
  }

  private File output(String name) {
    return new File(theApplication, "output/codesys/" + name);
  }

  private boolean logged(Level level, String text) {
    for (LogRecord record : theRecords) {
      if (record.getLevel().equals(level) && record.getMessage().contains(text)) {
        return true;
      }
    }
    return false;
  }

  private static void assertInOrder(String text, String... parts) {
    int from = 0;
    for (String part : parts) {
      int at = text.indexOf(part, from);
      assertTrue("missing or out of order: " + part + " in\n" + text, at >= 0);
      from = at + part.length();
    }
  }

  @Test
  public void writesTheLogicWithThePCOAndDependentSectionsInOrderAndTheTopology() throws Exception {
    load(null, null);
    CodesysLogicGenerator plugin = new CodesysLogicGenerator();
    plugin.start();

    assertFalse(logged(Level.SEVERE, ""));
    assertEquals(100.0, plugin.getGenerationPercentage(), 0.0);
    String logic = new String(Files.readAllBytes(output("Logic.st").toPath()), StandardCharsets.UTF_8);
    assertInOrder(logic, "PROGRAM UNICOS_Logic", "PCO_1();", "(* PCO_2: under PCO_1 *)", "OO_1(Master := PCO_1);",
        "PID_2(Master := PCO_1);", "PCO_2();", "OO_3(Master := PCO_2);", "PID_3(Master := PCO_2);", "END_PROGRAM",
        "VAR_GLOBAL", "PCO_1 : CPC_ProcessControlObject; (* PCO order 1 *)", "PCO_2 : CPC_ProcessControlObject;",
        "OO_1 : CPC_OnOff;", "PID_3 : CPC_Controller;", "END_VAR", "(* End of the generated logic *)");
    String topology = new String(Files.readAllBytes(output("Topology.xml").toPath()), StandardCharsets.UTF_8);
    assertInOrder(topology, "<PCO name=\"PCO_1\" order=\"1\">", "<Device name=\"PCO_2\" type=\"ProcessControlObject\"/>",
        "<PCO name=\"PCO_2\" order=\"2\">", "<Device name=\"PID_3\" type=\"Controller\"/>", "</Topology>");
  }

  @Test
  public void stopsBeforeTheNextSectionWhenInterrupted() throws Exception {
    load(null, null);
    new CodesysLogicGenerator() {
      @Override
      protected void processPcoSection(Device pco, Section section) {
        super.processPcoSection(pco, section);
        interruptGeneration();
      }
    }.start();

    assertTrue(logged(Level.SEVERE, "was interrupted"));
    assertFalse(output("Logic.st").exists());
  }

  @Test
  public void writesNoLogicWhenNoSectionIsSelected() throws Exception {
    load("<BooleanParameter Name=\"Generate\">true</BooleanParameter>",
        "<BooleanParameter Name=\"Generate\">false</BooleanParameter>");
    new CodesysLogicGenerator().start();

    assertFalse(output("Logic.st").exists());
    assertTrue(logged(Level.WARNING, "no sections selected"));
    assertFalse(logged(Level.SEVERE, ""));
  }

  @Test
  public void stopsWhenTheTemplatesFolderIsMissing() throws Exception {
    load("<PathParameter Name=\"TemplatesFolder\">templates/codesys/</PathParameter>", "");
    new CodesysLogicGenerator().start();

    assertTrue(logged(Level.SEVERE, "CodesysLogicGenerator:Templates:TemplatesFolder is missing"));
    assertTrue(logged(Level.SEVERE, "The DependencyTree class initialization failed"));
    assertFalse(output("Logic.st").exists());
  }
}

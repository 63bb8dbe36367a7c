package research.ch.cern.unicos.plugins.cpc.touchpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.regex.Pattern;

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

/**
 * Runs the touch panel generator through CoreManager on a copy of the example, for each target platform.
 */
public class TouchPanelGeneratorTest {

  private static final String CONFIG = "TouchPanelGenerator/config/config.xml";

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

  /*
   * Runs the generator with an application config of the example; a non-null platform replaces the target platform
   * of the plugin configuration, which the plugin then finds first on the classpath.
   */
  private int run(String applicationConfig, String platform) throws Exception {
    String config = new File(theApplication, applicationConfig).getPath();
    // Other tests of the JVM may have left the attacher with other plugin ids.
    PluginConfigAttacher.attachPluginConfig(new FileSystemResource(config), TouchPanelGenerator.pluginId);
    ClassLoader original = Thread.currentThread().getContextClassLoader();
    if (platform != null) {
      String pluginConfig = new String(FileCopyUtils.copyToByteArray(new ClassPathResource(CONFIG).getInputStream()),
          StandardCharsets.UTF_8);
      File altered = temp.newFile("config.xml");
      Files.write(altered.toPath(), pluginConfig.replace(">WinCC flexible TIA Portal<", ">" + platform + "<")
          .getBytes(StandardCharsets.UTF_8));
      final URL url = altered.toURI().toURL();
      Thread.currentThread().setContextClassLoader(new ClassLoader(original) {
        @Override
        public URL getResource(String name) {
          return CONFIG.equals(name) ? url : super.getResource(name);
        }
      });
    }
    try {
      return CoreManager.run(config, new File(theApplication, "Specs.xml").getPath(), TouchPanelGenerator.pluginId);
    } finally {
      Thread.currentThread().setContextClassLoader(original);
    }
  }

  /* Checks the head line of the tags file and that each line matches. */
  private void assertTags(String header, String... lines) throws Exception {
    String tags = new String(Files.readAllBytes(new File(theApplication, "output/touchpanel/Tags.csv").toPath()),
        StandardCharsets.UTF_8);
    assertTrue(tags, tags.startsWith(header + "\n"));
    for (String line : lines) {
      assertTrue(line + " in\n" + tags, Pattern.compile("^" + line + "$", Pattern.MULTILINE).matcher(tags).find());
    }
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
  public void writesTheTiaPortalTagsOfTheSiemensExample() throws Exception {
    assertEquals(0, run("UnicosApplication.xml", null));
    assertTags("Name;Logical Address", "OO_1_StsReg01;%DB\\d+\\.DBW0", "OO_2_StsReg01;%DB\\d+\\.DBW4",
        "AI_1_MPosR;%DB\\d+\\.DBD2", "PID_3_OutOV;%DB\\d+\\.DBD20");
  }

  @Test
  public void writesTheWinCCFlexible2008Tags() throws Exception {
    assertEquals(0, run("UnicosApplication.xml", "WinCC flexible 2008"));
    assertTags("Name;Address", "OO_2_StsReg01;DB \\d+ DBW 4", "AI_1_MPosR;DB \\d+ DBD 2");
  }

  @Test
  public void writesTheMagelisTagsInWords() throws Exception {
    assertEquals(0, run("UnicosApplication.xml", "Magelis"));
    assertTags("Variable;Address", "OO_2_StsReg01;DB\\d+\\.DBW4", "AI_1_MPosR;DB\\d+\\.DBW2");
  }

  @Test
  public void writesTheMemoryWordsOfTheSchneiderExample() throws Exception {
    assertEquals(0, run("SchneiderApplication.xml", null));
    assertTags("Name;Logical Address", "PCO_1_ManReg01;%MW\\d+", "AI_1_MPosR;%MW\\d+");
  }

  @Test
  public void stopsOnAnUnknownTargetPlatform() throws Exception {
    assertEquals(1, run("UnicosApplication.xml", "WinCC flexible  2008"));
    assertTrue(logged(Level.SEVERE, "Unknown target platform: WinCC flexible  2008"));
    assertFalse(new File(theApplication, "output").exists());
  }

  @Test
  public void stopsOnAnUnknownPLCManufacturer() throws Exception {
    assertEquals(1, run("CodesysApplication.xml", null));
    assertTrue(logged(Level.SEVERE, "PLC Manufacturer unknown: Codesys"));
  }
}

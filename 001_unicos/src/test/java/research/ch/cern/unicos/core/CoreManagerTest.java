package research.ch.cern.unicos.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.FileSystemUtils;

import research.ch.cern.unicos.pluginsmanagement.PluginConfigAttacher;

/**
 * Starts the program as its main does, on a copy of the Codesys example.
 */
public class CoreManagerTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void runsThePluginTwiceToTheSamePlaceAndGivesTheExitStatus() throws Exception {
    File application = temp.newFolder("example");
    FileSystemUtils.copyRecursively(new File("example"), application);
    FileSystemUtils.deleteRecursively(new File(application, "output"));
    String config = new File(application, "CodesysApplication.xml").getPath();
    String specs = new File(application, "Specs.xml").getPath();
    // Other tests of the JVM may have left the attacher with other plugin ids.
    PluginConfigAttacher.attachPluginConfig(new FileSystemResource(config), "CodesysLogicGenerator");

    assertEquals(0, CoreManager.run(config, specs, "CodesysLogicGenerator"));
    assertEquals(0, CoreManager.run(config, specs, "CodesysLogicGenerator"));
    assertArrayEquals(new String[] {"codesys"}, new File(application, "output").list());
    assertTrue(new File(application, "output/codesys/Logic.st").isFile());
    assertTrue(new File(application, "output/codesys/Topology.xml").isFile());
    assertTrue(new File(application, "Log/GenerationLog.txt").isFile());

    assertEquals(1, CoreManager.run(config, specs, "NoSuchPlugin"));
  }
}

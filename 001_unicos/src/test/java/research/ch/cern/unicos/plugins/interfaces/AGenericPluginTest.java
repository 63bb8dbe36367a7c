package research.ch.cern.unicos.plugins.interfaces;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.FileSystemUtils;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.pluginsmanagement.PluginConfigAttacher;

/**
 * Runs a generic plugin whose templates write a file through the plugin's file buffers.
 */
public class AGenericPluginTest {

  /**
   * A generic plugin; its configuration is DemoGenericPlugin/config/config.xml of the test resources.
   */
  public static class DemoGenericPlugin extends AGenericPlugin {
  }

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void runsThePostProcessTemplateLastAndWritesTheBufferedFile() throws Exception {
    File application = temp.newFolder("application");
    File config = new File(application, "Application.xml");
    FileSystemUtils.copyRecursively(new File("example/CodesysApplication.xml"), config);
    FileSystemUtils.copyRecursively(new ClassPathResource("generic").getFile(), new File(application, "generic"));
    PluginConfigAttacher.attachPluginConfig(new FileSystemResource(config), "DemoGenericPlugin");
    CoreManager.loadConfiguration(config.getPath());
    CoreManager.loadSpecifications("example/Specs.xml");

    new DemoGenericPlugin().start();

    assertEquals("written\npost-processed\n",
        new String(Files.readAllBytes(new File(application, "out/generic.txt").toPath()), StandardCharsets.UTF_8));
  }
}

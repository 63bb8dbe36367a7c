package research.ch.cern.unicos.plugins.interfaces;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.FileSystemUtils;

import research.ch.cern.unicos.core.ExampleApplication;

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
  public ExampleApplication example = new ExampleApplication();

  @Test
  public void runsThePostProcessTemplateLastAndWritesTheBufferedFile() throws Exception {
    FileSystemUtils.copyRecursively(new ClassPathResource("generic").getFile(), example.file("generic"));
    example.loadCopy("CodesysApplication.xml", "DemoGenericPlugin");

    new DemoGenericPlugin().start();

    assertEquals("written\npost-processed\n", example.read("out/generic.txt"));
  }
}

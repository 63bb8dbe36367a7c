/*
 * Drives the touch panel generator end to end on a copied example application and checks the
 * Tags.csv it writes. The ExampleApplication rule supplies the copy, the log and file access. run
 * can rewrite the target platform in the plugin configuration before runCopy, so the edit always
 * precedes generation, and assertTags then reads that run's output. The cases cover three Siemens
 * target platforms and a Schneider application, plus two failures that must return 1 with a SEVERE
 * message.
 */
package research.ch.cern.unicos.plugins.cpc.touchpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.logging.Level;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;

import research.ch.cern.unicos.core.ExampleApplication;

/**
 * Runs the touch panel generator through CoreManager on a copy of the example, for each target platform.
 */
public class TouchPanelGeneratorTest {

  @Rule
  public ExampleApplication example = new ExampleApplication();

  /* Runs the generator with an application config of the example; a non-null platform replaces the target platform. */
  private int run(String applicationConfig, String platform) throws Exception {
    if (platform != null) {
      // The angle brackets are kept in both texts so that only element text equal to the default
      // platform is swapped. The new platform is written verbatim, including the doubled space of
      // the unknown-platform case.
      example.editPluginConfig(TouchPanelGenerator.pluginId, ">WinCC flexible TIA Portal<", ">" + platform + "<");
    }
    // The returned int is the status the tests compare: 0 when generation succeeds, 1 when it
    // stops.
    return example.runCopy(applicationConfig, TouchPanelGenerator.pluginId);
  }

  /* Checks the head line of the tags file and that each line matches. */
  private void assertTags(String header, String... lines) throws Exception {
    String tags = example.read("output/touchpanel/Tags.csv");
    // The header must be the very first line and be followed by a newline, so a header that
    // appears only later does not pass.
    assertTrue(tags, tags.startsWith(header + "\n"));
    for (String line : lines) {
      // Each expected line is a regular expression anchored to a single line by MULTILINE, which
      // is why dots are escaped and \d+ stands for any block number; find succeeds when any one
      // line matches whole.
      assertTrue(line + " in\n" + tags, Pattern.compile("^" + line + "$", Pattern.MULTILINE).matcher(tags).find());
    }
  }

  @Test
  public void writesTheTiaPortalTagsOfTheSiemensExample() throws Exception {
    assertEquals(0, run("UnicosApplication.xml", null));
    // Word registers use DBW and real values use DBD, each followed by its byte offset in the
    // block, e.g. AI_1_MPosR at DBD2.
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
    // Magelis writes the real value AI_1_MPosR as the word address DBW2, where the TIA Portal and
    // WinCC formats use DBD2.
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
    assertTrue(example.logged(Level.SEVERE, "Unknown target platform: WinCC flexible  2008"));
    // The generator stops before writing, so not even the output folder is created.
    assertFalse(example.file("output").exists());
  }

  @Test
  public void stopsOnAnUnknownPLCManufacturer() throws Exception {
    assertEquals(1, run("CodesysApplication.xml", null));
    assertTrue(example.logged(Level.SEVERE, "PLC Manufacturer unknown: Codesys"));
  }
}

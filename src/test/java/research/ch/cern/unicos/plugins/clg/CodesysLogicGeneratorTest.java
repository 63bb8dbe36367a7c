/*
 * Runs the Codesys logic generator on a copy of the example made by the ExampleApplication rule.
 * The tests then read the generated Logic.st and Topology.xml and the messages that were logged.
 * Any plugin configuration change through editPluginConfig has to come before load or runCopy,
 * because only those calls put the edited copy first on the classpath. The cases are a full
 * generation, binding a user logic file, an interrupted run, no selected section and a missing
 * templates folder.
 */
package research.ch.cern.unicos.plugins.clg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;

import org.junit.Rule;
import org.junit.Test;

import research.ch.cern.unicos.core.ExampleApplication;
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

/**
 * Runs the Codesys logic generator through its start method on a copy of the example.
 */
public class CodesysLogicGeneratorTest {

  @Rule
  public ExampleApplication example = new ExampleApplication();

  /**
   * Attaches the plugin configuration and loads the specifications of the copy; start needs this
   * to be done first.
   */
  private void load() throws Exception {
    example.loadCopy("CodesysApplication.xml", CodesysLogicGenerator.pluginId);
  }

  /**
   * Each part is searched from the end of the previous match, so the parts must occur in this
   * order without overlapping. For example, in "ab" with parts "a" and "b", "a" is found at 0,
   * from becomes 1, and "b" is found at 1.
   */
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
    load();
    CodesysLogicGenerator plugin = new CodesysLogicGenerator();
    plugin.start();

    // The empty text is contained in every message, so this asserts that nothing at all was logged
    // at SEVERE.
    assertFalse(example.logged(Level.SEVERE, ""));
    assertEquals(100.0, plugin.getGenerationPercentage(), 0.0);
    String logic = example.read("output/codesys/Logic.st");
    // All declarations come inside VAR first. Then each PCO call is followed by the calls of the
    // devices it masters, each with its Master argument.
    assertInOrder(logic, "PROGRAM UNICOS_Logic", "VAR", "PCO_1 : CPC_ProcessControlObject; (* PCO order 1 *)",
        "PCO_2 : CPC_ProcessControlObject;", "OO_1 : CPC_OnOff;", "PID_3 : CPC_Controller;", "END_VAR", "PCO_1();",
        "(* PCO_2: under PCO_1 *)", "OO_1(Master := PCO_1);", "PID_2(Master := PCO_1);", "PCO_2();",
        "OO_3(Master := PCO_2);", "PID_3(Master := PCO_2);", "END_PROGRAM", "(* End of the generated logic *)");
    String topology = example.read("output/codesys/Topology.xml");
    assertInOrder(topology, "<PCO name=\"PCO_1\" order=\"1\">", "<Device name=\"PCO_2\" type=\"ProcessControlObject\"/>",
        "<PCO name=\"PCO_2\" order=\"2\">", "<Device name=\"PID_3\" type=\"Controller\"/>", "</Topology>");
  }

  @Test
  public void bindsTheUserLogicFileOfASectionFromTheApplicationFolder() throws Exception {
    // (?s) lets .*? cross line ends, and the lazy match stops at the first empty UserLogicFile
    // after "PCOLogic". $1 keeps the text that came before it.
    example.editPluginConfig(CodesysLogicGenerator.pluginId,
        "(?s)(\"PCOLogic\">.*?)<OptionalPathParameter Name=\"UserLogicFile\"></OptionalPathParameter>",
        "$1<OptionalPathParameter Name=\"UserLogicFile\">logic/TagLogic.py</OptionalPathParameter>");
    example.file("logic").mkdir();
    // lines returns one statement built from the PCO name, such as "PCO_1(Mode := 2);" for PCO_1.
    String tagLogic = "def lines(pco, section):\n    return '%s(Mode := 2);' % pco.getDeviceName()\n";
    Files.write(example.file("logic/TagLogic.py").toPath(), tagLogic.getBytes(StandardCharsets.UTF_8));
    // a module of the same name in a template folder is not the one bound
    Files.write(example.file("templates/codesys/ST/TagLogic.py").toPath(),
        "def lines(pco, section):\n    return 'wrong'\n".getBytes(StandardCharsets.UTF_8));

    assertEquals(0, example.runCopy("CodesysApplication.xml", CodesysLogicGenerator.pluginId));
    String logic = example.read("output/codesys/Logic.st");
    assertInOrder(logic, "PCO_1(Mode := 2);", "OO_1(Master := PCO_1);", "PCO_2(Mode := 2);");
    assertFalse(logic.contains("wrong"));
  }

  @Test
  public void stopsBeforeTheNextSectionWhenInterrupted() throws Exception {
    load();
    new CodesysLogicGenerator() {
      @Override
      protected void processPcoSection(Device pco, Section section) {
        super.processPcoSection(pco, section);
        // The generator is interrupted right after the first PCO section, so the check before the
        // next section stops the run.
        interruptGeneration();
      }
    }.start();

    assertTrue(example.logged(Level.SEVERE, "was interrupted"));
    // No Logic.st exists, so the file is only written once every section is done.
    assertFalse(example.file("output/codesys/Logic.st").exists());
  }

  @Test
  public void writesNoLogicWhenNoSectionIsSelected() throws Exception {
    // replaceAll turns every Generate flag to false, so no section is left selected.
    example.editPluginConfig(CodesysLogicGenerator.pluginId, "(<BooleanParameter Name=\"Generate\">)true", "$1false");
    load();
    new CodesysLogicGenerator().start();

    assertFalse(example.file("output/codesys/Logic.st").exists());
    assertTrue(example.logged(Level.WARNING, "no sections selected"));
    assertFalse(example.logged(Level.SEVERE, ""));
  }

  @Test
  public void stopsWhenTheTemplatesFolderIsMissing() throws Exception {
    // The TemplatesFolder parameter is removed completely, not just left empty.
    example.editPluginConfig(CodesysLogicGenerator.pluginId,
        "<PathParameter Name=\"TemplatesFolder\">templates/codesys/</PathParameter>", "");
    load();
    new CodesysLogicGenerator().start();

    assertTrue(example.logged(Level.SEVERE, "CodesysLogicGenerator:Templates:TemplatesFolder is missing"));
    assertTrue(example.logged(Level.SEVERE, "The DependencyTree class initialization failed"));
    assertFalse(example.file("output/codesys/Logic.st").exists());
  }
}

/*
 * Exercises the Unity code generator on a copy of the Schneider example: load copies the
 * application together with the plugin configuration, and start writes everything under
 * output/unity. The main test checks how device types are split between two instance files, the
 * global and communication files, the program folder, and a rerun that keeps a .bak of the
 * previous output. The other tests edit the copied configuration to drop a recipe buffer size, a
 * type memory size or every selected type, and check what is still written and logged. The edits
 * must come before load, because load reads the edited files.
 */
package research.ch.cern.unicos.plugins.ucg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Level;

import org.junit.Rule;
import org.junit.Test;

import research.ch.cern.unicos.core.ExampleApplication;

/**
 * Runs the Unity code generator through its start method on a copy of the example.
 */
public class UnityCodeGeneratorTest {

  @Rule
  public ExampleApplication example = new ExampleApplication();

  private void load() throws Exception {
    example.loadCopy("SchneiderApplication.xml", UnityCodeGenerator.pluginId);
  }

  private String read(String name) throws Exception {
    return example.read("output/unity/" + name);
  }

  @Test
  public void writesEachTypeInItsInstancesFileTheGlobalFilesAndTheProgramsAndRewritesThemWithBackups() throws Exception {
    load();
    new UnityCodeGenerator().start();

    assertFalse(example.logged(Level.SEVERE, ""));
    // Types are divided between the two instance files: PCO instances go to the first and OnOff
    // ones to the second, and neither file holds the other's.
    String file1 = read("Instances1.xsy");
    // The %MW addresses come from the Schneider memory mapper, so changing a type memory size
    // moves them.
    assertTrue(file1.contains("<variables name=\"PCO_2_ManReg01\" typeName=\"WORD\" topologicalAddress=\"%MW1005\">"));
    assertFalse(file1.contains("OO_1"));
    String file2 = read("Instances2.xsy");
    assertTrue(file2.startsWith("<?xml"));
    // AI_2_MPosR at %MW1026 lies inside the AnalogInput range %MW1019 to %MW1036 that is checked
    // in the log below.
    assertTrue(file2.contains("<variables name=\"AI_2_MPosR\" typeName=\"REAL\" topologicalAddress=\"%MW1026\">"));
    assertTrue(file2.contains("<identProgram name=\"Controller_Instances\""));
    assertFalse(file2.contains("PCO_1"));
    String mapped = read("MappedVariables.xsy");
    assertTrue(mapped.contains("\"PCO_1_ManReg01\"") && mapped.contains("\"PID_3_OutOV\""));
    assertTrue(read("Communication.xef").contains("<variables name=\"RecipeBuffer\" typeName=\"ARRAY[1..200] OF WORD\">"));
    // Unlike the instance files, where a comment introduces each type, the communication file
    // carries no XML comments.
    assertFalse(read("Communication.xef").contains("<!--"));
    // each type comment is followed, before the next one, by lines of instances of that type
    Map<String, String> instancePrefixes = Map.of("ProcessControlObject", "PCO_", "OnOff", "OO_", "AnalogInput", "AI_",
        "Controller", "PID_");
    for (String file : new String[] {file1, file2}) {
      // Splitting on the comment opener leaves, after the first piece, one piece per type comment
      // that runs up to the next comment. Each piece must contain the prefix of its type, e.g. a
      // piece starting with OnOff must contain OO_. A type missing from the map makes get return
      // null and contains throw, so any new type needs an entry.
      String[] commented = file.split("<!-- ");
      for (int i = 1; i < commented.length; i++) {
        String type = commented[i].substring(0, commented[i].indexOf(" -->"));
        assertTrue(commented[i], commented[i].contains(instancePrefixes.get(type)));
      }
    }
    assertTrue(read("IOCommissioning.txt").contains("<channel device=\"OO_1\" output=\"DO_1\" feedback=\"DI_1\"/>"));
    String[] programs = example.file("output/unity/Programs_Water").list();
    // File.list returns names in no fixed order, so they are sorted before the comparison.
    Arrays.sort(programs);
    assertArrayEquals(new String[] {"AnalogInput_Instances.XST", "Controller_Instances.XBD", "OnOff_Instances.XST",
        "PCO_1_Sequence.XSF", "PCO_2_Sequence.XSF"}, programs);
    assertTrue(example.logged(Level.INFO, "PLC memory of AnalogInput: %MW1019 to %MW1036"));

    // a second run writes to the same place and keeps the first output
    Files.write(example.file("output/unity/Instances2.xsy").toPath(), "previous".getBytes(StandardCharsets.UTF_8));
    new UnityCodeGenerator().start();

    assertEquals("previous", read("Instances2.xsy.bak"));
    assertEquals(file2, read("Instances2.xsy"));
    // Only the unity folder exists under output, so each backup sits next to its file and no
    // second output folder is made.
    assertArrayEquals(new String[] {"unity"}, example.file("output").list());
  }

  @Test
  public void writesTheCommunicationFileWithoutRecipeBuffersWhenASizeIsMissing() throws Exception {
    // Removing BufferSize leaves the recipe buffers without a size. The generator logs the failure
    // and still writes the rest of the communication file.
    example.edit("SchneiderApplication.xml",
        "<PositiveIntegerParameter Name=\"BufferSize\">200</PositiveIntegerParameter>", "");
    load();
    new UnityCodeGenerator().start();

    assertTrue(example.logged(Level.SEVERE, "Exception processing the recipe buffers"));
    String communication = read("Communication.xef");
    // The closing root tag shows the file was completed despite the recipe error.
    assertTrue(communication.contains("COMM_WATCHDOG") && communication.contains("</FEFExchangeFile>"));
    assertFalse(communication.contains("RecipeHeader"));
  }

  @Test
  public void stopsBeforeWritingWhenATypeSizeIsMissing() throws Exception {
    // Without the REAL size the memory mapper cannot be initialised, so the generator stops before
    // writing any instance file.
    example.edit("SchneiderApplication.xml",
        "<PositiveIntegerParameter Name=\"REAL\">2</PositiveIntegerParameter>", "");
    load();
    new UnityCodeGenerator().start();

    assertTrue(example.logged(Level.SEVERE, "Exception in the initialization of the SchneiderPLCMemoryMapper: The PLC "
        + "parameter SchneiderSpecificParameters:TypeMemorySize:REAL is not an integer"));
    assertFalse(example.file("output/unity/Instances1.xsy").exists());
  }

  @Test
  public void writesNoInstancesFileWhenEveryTypeIsDeselected() throws Exception {
    // The regex captures each of the four type attributes up to the closing bracket, and the
    // replacement keeps that capture while turning the value true into false; other parameters are
    // left alone.
    example.editPluginConfig(UnityCodeGenerator.pluginId,
        "(Name=\"(ProcessControlObject|OnOff|AnalogInput|Controller)\">)true", "$1false");
    load();
    new UnityCodeGenerator().start();

    assertTrue(example.logged(Level.WARNING, "The instances file will not be generated (no device types selected)"));
    assertFalse(example.file("output/unity/Instances1.xsy").exists());
    assertFalse(example.file("output/unity/Instances2.xsy").exists());
    // MappedVariables is skipped together with both instance files.
    assertFalse(example.file("output/unity/MappedVariables.xsy").exists());
  }
}

/*
 * Runs CoreManager.run through the rule's runCopy on one copy of the example. It checks that two
 * Codesys runs both exit with 0 and write into the same output tree, and that an unknown plugin id
 * exits with 1.
 */
package research.ch.cern.unicos.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/**
 * Starts the program as its main does, on a copy of the Codesys example.
 */
public class CoreManagerTest {

  @Rule
  public ExampleApplication example = new ExampleApplication();

  @Test
  public void runsThePluginTwiceToTheSamePlaceAndGivesTheExitStatus() throws Exception {
    assertEquals(0, example.runCopy("CodesysApplication.xml", "CodesysLogicGenerator"));
    assertEquals(0, example.runCopy("CodesysApplication.xml", "CodesysLogicGenerator"));
    // The second run still leaves only the codesys folder under output, so repeating a run adds no
    // other folder.
    assertArrayEquals(new String[] {"codesys"}, example.file("output").list());
    assertTrue(example.file("output/codesys/Logic.st").isFile());
    assertTrue(example.file("output/codesys/Topology.xml").isFile());
    assertTrue(example.file("Log/GenerationLog.txt").isFile());

    assertEquals(1, example.runCopy("CodesysApplication.xml", "NoSuchPlugin"));
  }
}

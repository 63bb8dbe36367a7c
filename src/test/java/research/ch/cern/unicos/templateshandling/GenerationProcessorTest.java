/*
 * Runs the example's demo Python rule template through the GenerationProcessor singleton and
 * compares the file it writes. The template receives its user logic file, the instance name PCO_1
 * and the step count 3, and the expected text shows the logic expanding 3 into the steps S1, S2
 * and S3.
 */
package research.ch.cern.unicos.templateshandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.utilities.ConvertToString;

/**
 * Runs the demo rule template of example/templates/demo.
 */
public class GenerationProcessorTest
{
  @Rule
  public TemporaryFolder theOutput = new TemporaryFolder();

  @Test
  public void demoTemplateWritesWhatItsUserLogicComputed() throws Exception
  {
    File demo = new File("example/templates/demo");
    // The output goes to a temporary folder that is removed after the test, so separate runs never
    // see each other's file.
    File out = new File(theOutput.getRoot(), "demo.txt");

    boolean ok = GenerationProcessor.getInstance().processUnicosTemplate(new File(demo, "Demo_Template.py"), "Demo",
        new File(demo, "DemoLogic.py"), "PCO_1", 3, out.getPath());

    assertTrue(ok);
    assertEquals("PCO_1 has 3 steps: S1, S2, S3\n", ConvertToString.getString(out));
  }
}

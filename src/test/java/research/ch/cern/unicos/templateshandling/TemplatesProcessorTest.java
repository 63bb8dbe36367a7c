/*
 * Runs the Python rule templates of the test resources through the TemplatesProcessor singleton
 * and checks what each template appends to the Java list it is given, or what it logs. setUp
 * points the processor at the templates folder before every test; setting the path also renews the
 * temporary folder where copies of imported modules go. The processor's state carries over between
 * tests because it is a singleton. The cases cover argument passing, binding a user logic file,
 * following imports, the rights of the temporary folder, error messages naming the original file,
 * includes with non-ASCII text, and missing templates.
 */
package research.ch.cern.unicos.templateshandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import org.python.core.PyObject;

import research.ch.cern.unicos.core.ExampleApplication;

/**
 * Runs the rule templates of src/test/resources/templates.
 */
public class TemplatesProcessorTest
{
  /**
   * The rule is used here only for its captured log, which is read by level.
   */
  @Rule
  public ExampleApplication theLog = new ExampleApplication();

  private File theTemplates;

  @Before
  public void setUp() throws Exception
  {
    // The folder is looked up on the test classpath, so the templates must be present there as
    // resources; going through toURI gives a usable file path even when it contains spaces.
    theTemplates = new File(getClass().getResource("/templates").toURI());
    TemplatesProcessor.getInstance().setApplicationPath(theTemplates.getAbsolutePath());
  }

  private List<String> severe()
  {
    return theLog.messages(Level.SEVERE);
  }

  @Test
  public void processPassesParametersAndLoadsImportsOfImports()
  {
    List<Object> out = new ArrayList<Object>();
    // The arguments after the list reach the template, which doubles 21 and reports twice:42.
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Writer_Template.py"), "Writer", out, 21);

    assertTrue(severe().toString(), ok);
    // The last two entries describe the user logic: false and an empty name when none is bound,
    // against true and WriterLogic in the next test.
    assertEquals(Arrays.asList("twice:42", false, ""), out);
  }

  @Test
  public void userLogicFileIsBoundAndAnnounced()
  {
    List<Object> out = new ArrayList<Object>();
    // This overload takes the template path as a String and a user logic File before the template
    // arguments.
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Writer_Template.py").getPath(), "Writer",
        new File(theTemplates, "WriterLogic.py"), out, 21);

    assertTrue(severe().toString(), ok);
    assertEquals(Arrays.asList("twice:42", true, "WriterLogic"), out);
  }

  @Test
  public void importsAreFollowedAfterAnEmptyFirstLine()
  {
    List<Object> out = new ArrayList<Object>();
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Header_Template.py"), "Header", out, 21);

    assertTrue(severe().toString(), ok);
    // Header_Template starts with an empty line, yet its import still runs and reports header:21.
    assertEquals(Arrays.asList("header:21", ""), out);
  }

  @Test
  public void userLogicIsImportedBeforeTheClassDefinitionNotAWordOfTheHeader()
  {
    List<Object> out = new ArrayList<Object>();
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Header_Template.py").getPath(), "Header",
        new File(theTemplates, "WriterLogic.py"), out, 21);

    assertTrue(severe().toString(), ok);
    assertEquals(Arrays.asList("header:21", "WriterLogic"), out);
  }

  @Test
  public void theCopiesOfTheImportsGoToAFolderOfTheUserOnlyNewForEachApplicationPath() throws Exception
  {
    TemplatesProcessor processor = TemplatesProcessor.getInstance();
    assertTrue(severe().toString(), processor.processUnicosTemplate(
        new File(theTemplates, "Writer_Template.py"), "Writer", new ArrayList<Object>(), 21));
    String folder = processor.getApplicationTmpPath();
    Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(Paths.get(folder));
    // Neither group nor others may write to the folder of copies; only its owner can change them.
    assertFalse(permissions.toString(), permissions.contains(PosixFilePermission.GROUP_WRITE)
        || permissions.contains(PosixFilePermission.OTHERS_WRITE));
    // Setting the path again deletes the previous folder of copies and chooses a new name.
    processor.setApplicationPath(theTemplates.getAbsolutePath());
    assertFalse(new File(folder).exists());
    assertNotEquals(folder, processor.getApplicationTmpPath());
  }

  @Test
  public void syntaxErrorInImportedModuleNamesTheOriginalFile()
  {
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Broken_Template.py"), "Broken", new ArrayList<Object>());

    assertFalse(ok);
    // Exactly one SEVERE message is logged, and it names broken.py in the templates folder.
    assertEquals(1, severe().size());
    assertTrue(severe().get(0), severe().get(0).contains(new File(theTemplates, "broken.py").getAbsolutePath()));
  }

  @Test
  public void errorInImportedModuleNamesTheOriginalFileNotItsCopy()
  {
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Failing_Template.py"), "Failing", 1);

    assertFalse(ok);
    String message = severe().get(0);
    assertTrue(message, message.contains(new File(theTemplates, "failing.py").getAbsolutePath()));
    // The copies live under the temporary path, so the absence of that path from the message shows
    // the error was mapped back to the original file.
    assertFalse(message, message.contains(TemplatesProcessor.getInstance().getApplicationTmpPath()));
  }

  @Test
  public void includesAndNonAsciiTextRun()
  {
    List<Object> out = new ArrayList<Object>();
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Accents_Template.py"), "Accents", out);

    assertTrue(severe().toString(), ok);
    // The expected text writes é and ° as Unicode escapes, so it does not depend on the encoding
    // of this source file.
    assertEquals(Arrays.asList("Temp\u00e9rature \u00b0C"), out);
  }

  @Test
  public void missingIncludeStopsTheTemplate()
  {
    File template = new File(theTemplates, "NoInclude_Template.py");
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(template, "NoInclude", 1);

    assertFalse(ok);
    // A missing include produces exactly this one message, and it names the template rather than
    // the include.
    assertEquals(Arrays.asList("Can't load the template: " + template.getAbsolutePath()), severe());
  }

  @Test
  public void templateInstanceIsReturned()
  {
    PyObject instance = TemplatesProcessor.getInstance().getTemplateInstance(
        new File(theTemplates, "Plain_Template.py").getPath(), "Plain");

    // The instance is returned without being processed; invoke calls its Python method name.
    assertEquals("plain", instance.invoke("name").toString());
  }

  @Test
  public void missingTemplateIsReported()
  {
    File missing = new File(theTemplates, "Missing_Template.py");
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(missing, "Missing");

    assertFalse(ok);
    // The message names the type and the template's full path, and the template is skipped.
    assertEquals(Arrays.asList("A problem occurred trying to bind the code generation rule for UNICOS type: Missing, "
        + missing.getAbsolutePath() + ", skipping..."), severe());
  }
}

package research.ch.cern.unicos.templateshandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import org.python.core.PyObject;

import research.ch.cern.unicos.userreport.UABLogger;

/**
 * Runs the rule templates of src/test/resources/templates.
 */
public class TemplatesProcessorTest
{
  private final List<String> theSevereMessages = new ArrayList<String>();

  private final Handler theHandler = new Handler()
  {
    @Override
    public void publish(LogRecord record)
    {
      if (record.getLevel() == Level.SEVERE)
      {
        theSevereMessages.add(record.getMessage());
      }
    }

    @Override
    public void flush()
    {
    }

    @Override
    public void close()
    {
    }
  };

  private File theTemplates;

  /* Held here so that the logger, and the handler on it, live as long as the test. */
  private UABLogger theLogger;

  @Before
  public void setUp() throws Exception
  {
    theTemplates = new File(getClass().getResource("/templates").toURI());
    TemplatesProcessor.getInstance().setApplicationPath(theTemplates.getAbsolutePath());
    theLogger = UABLogger.getLogger("UABLogger");
    theLogger.addHandler(theHandler);
  }

  @After
  public void tearDown()
  {
    theLogger.removeHandler(theHandler);
  }

  @Test
  public void processPassesParametersAndLoadsImportsOfImports()
  {
    List<Object> out = new ArrayList<Object>();
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Writer_Template.py"), "Writer", out, 21);

    assertTrue(theSevereMessages.toString(), ok);
    assertEquals(Arrays.asList("twice:42", false, ""), out);
  }

  @Test
  public void userLogicFileIsBoundAndAnnounced()
  {
    List<Object> out = new ArrayList<Object>();
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Writer_Template.py").getPath(), "Writer",
        new File(theTemplates, "WriterLogic.py"), out, 21);

    assertTrue(theSevereMessages.toString(), ok);
    assertEquals(Arrays.asList("twice:42", true, "WriterLogic"), out);
  }

  @Test
  public void syntaxErrorInImportedModuleNamesTheOriginalFile()
  {
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Broken_Template.py"), "Broken", new ArrayList<Object>());

    assertFalse(ok);
    assertEquals(1, theSevereMessages.size());
    assertTrue(theSevereMessages.get(0), theSevereMessages.get(0).contains(
        new File(theTemplates, "broken.py").getAbsolutePath()));
  }

  @Test
  public void errorInImportedModuleNamesTheOriginalFileNotItsCopy()
  {
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Failing_Template.py"), "Failing", 1);

    assertFalse(ok);
    String message = theSevereMessages.get(0);
    assertTrue(message, message.contains(new File(theTemplates, "failing.py").getAbsolutePath()));
    assertFalse(message, message.contains(TemplatesProcessor.getInstance().getApplicationTmpPath()));
  }

  @Test
  public void includesAndNonAsciiTextRun()
  {
    List<Object> out = new ArrayList<Object>();
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(
        new File(theTemplates, "Accents_Template.py"), "Accents", out);

    assertTrue(theSevereMessages.toString(), ok);
    assertEquals(Arrays.asList("Temp\u00e9rature \u00b0C"), out);
  }

  @Test
  public void missingIncludeStopsTheTemplate()
  {
    File template = new File(theTemplates, "NoInclude_Template.py");
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(template, "NoInclude", 1);

    assertFalse(ok);
    assertEquals(Arrays.asList("Can't load the template: " + template.getAbsolutePath()), theSevereMessages);
  }

  @Test
  public void templateInstanceIsReturned()
  {
    PyObject instance = TemplatesProcessor.getInstance().getTemplateInstance(
        new File(theTemplates, "Plain_Template.py").getPath(), "Plain");

    assertEquals("plain", instance.invoke("name").toString());
  }

  @Test
  public void missingTemplateIsReported()
  {
    File missing = new File(theTemplates, "Missing_Template.py");
    boolean ok = TemplatesProcessor.getInstance().processUnicosTemplate(missing, "Missing");

    assertFalse(ok);
    assertEquals(Arrays.asList("A problem occurred trying to bind the code generation rule for UNICOS type: Missing, "
        + missing.getAbsolutePath() + ", skipping..."), theSevereMessages);
  }
}

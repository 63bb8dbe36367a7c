/*
 * Exercises a facade over an Excel XML spreadsheet of device specifications. One shared instance
 * is loaded once through the example application's project setup and serves the read-only queries.
 * Tests that edit, save or lock a file open their own instance from the specs path instead, so the
 * shared one is never changed and test order does not matter. Queries take a device type or "*",
 * an optional master name and a where clause whose '#Family:Attribute#' placeholders name
 * attributes. Files are written into a JUnit temporary folder.
 */
package research.ch.cern.unicos.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.core.ExampleApplication;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.userreport.UABLogger;

/**
 * Loads example/Specs.xml with the field names of example/UnicosApplication.xml, queries it, edits it and saves it
 * into a temporary folder.
 */
public class XMLInstancesFacadeTest {

  /**
   * Relative to the working directory; tests that modify specs open a fresh facade from this path
   * rather than touching the shared one.
   */
  private static final String SPECS = "example/Specs.xml";

  /**
   * Three-level attribute path (family, subfamily, attribute) whose parentheses are exercised by
   * the dependent-loop test.
   */
  private static final String PID_CYCLE = "FEDeviceParameters:Controller Parameters:PID Cycle (s)";

  private static XMLInstancesFacade theSpecs;

  /**
   * JUnit makes a new folder before each test and deletes it afterwards, so several tests can each
   * write "Saved.xml" without clashing.
   */
  @Rule
  public TemporaryFolder theFolder = new TemporaryFolder();

  @BeforeClass
  public static void load() throws Exception {
    ExampleApplication.loadInPlace("example/UnicosApplication.xml");
    // The cast throws ClassCastException if the loaded project is some other implementation,
    // failing every test at setup.
    theSpecs = (XMLInstancesFacade) CoreManager.getUnicosProject();
  }

  /**
   * Keeps the list order, so the assertions below also check the order in which instances are
   * returned.
   */
  private static List<String> names(List<IDeviceInstance> instances) {
    List<String> names = new ArrayList<String>();
    for (IDeviceInstance instance : instances) {
      names.add(instance.getAttributeData("DeviceIdentification:Name"));
    }
    return names;
  }

  @Test
  public void readsTypesInstancesAndAttributes() {
    List<String> types = new ArrayList<String>();
    for (IDeviceType type : theSpecs.getAllDeviceTypes()) {
      types.add(type.getDeviceTypeName());
    }
    // Types come back in the order they are declared in the specs file.
    assertEquals(Arrays.asList("ProcessControlObject", "OnOff", "AnalogInput", "Controller"), types);
    IDeviceType analogInput = theSpecs.getDeviceType("AnalogInput");
    assertEquals(Arrays.asList("AI_1", "AI_2", "AI_3"), names(analogInput.getAllDeviceTypeInstances()));
    IDeviceInstance ai2 = theSpecs.findInstanceByName("AI_2");
    assertEquals(2, ai2.getInstanceNumber());
    assertEquals("10", ai2.getAttributeData("FEDeviceParameters:Range:Max"));
    assertEquals("PCO_1", ai2.getAttributeData("LogicDeviceDefinitions:Master"));
    // An unknown attribute gives "" and a path that stops on a family is no attribute.
    assertEquals("", ai2.getAttributeData("FEDeviceParameters:Range:Missing"));
    assertFalse(analogInput.doesSpecificationAttributeExist("FEDeviceParameters:Range"));
    // Device type lookup is case-sensitive, unlike the worksheet lookups below.
    assertNull(theSpecs.getDeviceType("analoginput"));
    assertEquals("1.0.0", theSpecs.getResourcesVersion());
  }

  @Test
  public void anInstanceEqualsItself() {
    Vector<IDeviceInstance> onOffs = theSpecs.getDeviceType("OnOff").getAllDeviceTypeInstances();
    // The same element is equal to itself and found at its own index, while two different OnOff
    // instances are unequal.
    assertEquals(onOffs.get(1), onOffs.get(1));
    assertEquals(1, onOffs.indexOf(onOffs.get(1)));
    assertFalse(onOffs.get(0).equals(onOffs.get(1)));
  }

  @Test
  public void findsTheInstancesOfAWhereClause() {
    // Combines quoted placeholders with =, startsWith, and, or, not and parentheses; of PCO_1's
    // dependents, PID_1 and PID_2 are dropped by the name test and the output test excludes
    // another, leaving PCO_2, OO_1, AI_1, AI_2.
    String where = "'#LogicDeviceDefinitions:Master#' = 'PCO_1' and not ('#DeviceIdentification:Name#' startsWith 'PID'"
        + " or '#FEDeviceOutputs:Process Output#' = 'DO_2')";
    assertEquals(Arrays.asList("PCO_2", "OO_1", "AI_1", "AI_2"), names(theSpecs.findMatchingInstances("*", where)));
    // The three-argument form filters by type and master before applying the clause.
    assertEquals(Arrays.asList("PID_1", "PID_2"),
                 names(theSpecs.findMatchingInstances("Controller", "PCO_1", "'#" + PID_CYCLE + "#' = '1'")));
  }

  @Test
  public void aSingleConditionLedByNotIsNegated() {
    // "not" before a lone condition negates it, so every OnOff except OO_1 matches.
    assertEquals(Arrays.asList("OO_2", "OO_3"),
                 names(theSpecs.findMatchingInstances("OnOff", "not '#DeviceIdentification:Name#' = 'OO_1'")));
  }

  @Test
  public void aMalformedWhereClauseIsReportedAndMatchesNothing() {
    // The count is taken first so that messages logged by other tests do not matter; each
    // malformed clause (unknown operator "is", unbalanced parenthesis) must add exactly one SEVERE
    // message.
    int severe = UABLogger.getMessageCount(Level.SEVERE);
    assertTrue(theSpecs.findMatchingInstances("*", "'#DeviceIdentification:Name#' is 'PCO_1'").isEmpty());
    assertTrue(theSpecs.findMatchingInstances("*", "('#DeviceIdentification:Name#' = 'PCO_1'").isEmpty());
    assertEquals(severe + 2, UABLogger.getMessageCount(Level.SEVERE));
  }

  @Test
  public void looksUpAndCountsValues() {
    // Dlookup evaluates the hash-delimited expression for each match, while DlookupString and
    // Dcount take a bare attribute path; a null clause counts every instance of the type, here 3.
    assertEquals(Arrays.asList("PID_1", "PID_2"), theSpecs.Dlookup("#DeviceIdentification:Name#", "Controller",
                                                                   "'#" + PID_CYCLE + "#' = '1'"));
    assertEquals("0.5", theSpecs.DlookupString(PID_CYCLE, "Controller", "'#DeviceIdentification:Name#' = 'PID_3'"));
    assertEquals(3, theSpecs.Dcount("DeviceIdentification:Name", "AnalogInput", null));
  }

  /**
   * The timeout makes the test fail instead of blocking the run if expanding a placeholder that
   * holds parentheses never ends.
   */
  @Test(timeout = 10000)
  public void loopsOverTheDependentsWithAFieldNameHoldingParentheses() {
    // The counter starts at 10 and steps by 2, giving 10 and 12; "$1" has no hashes and is copied
    // unchanged. The string variant ends each line with a newline.
    assertEquals(Arrays.asList("10 PID_1 1 $1", "12 PID_2 1 $1"),
                 theSpecs.DependentLoop("Controller", "PCO_1", 10, 2, "#counter# #DeviceIdentification:Name# #" + PID_CYCLE
                     + "# $1"));
    assertEquals("1 OO_3\n", theSpecs.DependentLoopString("OnOff", "PCO_2", 1, 1, "#counter# #DeviceIdentification:Name#"));
  }

  @Test
  public void createsSectionTexts() {
    // A null clause keeps every AnalogInput under PCO_1.
    Vector<IDeviceInstance> analogInputs = theSpecs.findMatchingInstances("AnalogInput", "PCO_1", null);
    // Counter starts at 1 with step 1, so AI_1 gets 1 and AI_2 gets 2.
    assertEquals("1 AI_1 m3/h\n2 AI_2 bar\n",
                 theSpecs.createSectionText(analogInputs, 1, 1, "#counter# #DeviceIdentification:Name# #FEDeviceOutputs:Unit#"));
    // $DQ$ is written out as a double quote; the final argument is returned as the whole result
    // when nothing matches, as for PCO_3 below.
    assertEquals("AI_3 \"m\"\n", theSpecs.GenericDepLoop("PCO_2", "AnalogInput", "LogicDeviceDefinitions:Master", 0, 1, 1,
                                                         "#DeviceIdentification:Name# $DQ$#FEDeviceOutputs:Unit#$DQ$", "none"));
    assertEquals("none", theSpecs.GenericDepLoop("PCO_3", "AnalogInput", "LogicDeviceDefinitions:Master", 0, 1, 1, "x", "none"));
  }

  @Test
  public void readsRichTextAndValidationListsAsExcelWritesThem() throws Exception {
    // The resource is laid out as Excel writes it, with HTML rich text inside cells, cell comments
    // read as tooltips and data validation read as enum values.
    XMLInstancesFacade specs = new XMLInstancesFacade("src/test/resources/ExcelSpecs.xml");
    IDeviceType onOff = specs.getDeviceType("OnOff");
    assertEquals("Valve inlet", onOff.getDeviceTypeInstance(0).getAttributeData("DeviceIdentification:Description"));
    assertNotNull(specs.findInstanceByName("OO_1"));
    List<ISpecificationAttribute> attributes = onOff.getSpecificationAttributes();
    assertEquals("Example: unique name", attributes.get(0).getTooltipText());
    // An attribute with no validation list gives null, not an empty list.
    assertNull(attributes.get(0).getEnumValues());
    assertEquals(Arrays.asList("Valve inlet", "Valve outlet"), attributes.get(1).getEnumValues());
    // A save keeps the rich text, the comment and the validation without adding indentation into the text.
    String saved = new File(theFolder.getRoot(), "Saved.xml").getPath();
    specs.saveInstancesAs(saved);
    // Checks the exact serialization, so any whitespace inserted between the bold tag and the rest
    // of the text would fail it.
    assertTrue(ConvertToString.getString(saved).contains("<ss:Data ss:Type=\"String\"><html:B>Na</html:B>me</ss:Data>"));
    attributes = new XMLInstancesFacade(saved).getDeviceType("OnOff").getSpecificationAttributes();
    assertEquals("Example: unique name", attributes.get(0).getTooltipText());
    assertEquals(Arrays.asList("Valve inlet", "Valve outlet"), attributes.get(1).getEnumValues());
  }

  @Test
  public void readsTheProjectDocumentation() {
    ISpecDocumentation documentation = theSpecs.getProjectDocumentation();
    assertEquals("Example plant", documentation.getProjectName());
    assertEquals("http://example.org/objects", documentation.getObjectDescriptionsLink());
    assertEquals(2, documentation.getSpecChanges().size());
    assertEquals("T-2", documentation.getSpecChanges().get(1).getHtmlLabel());
    assertEquals("1.1", documentation.getSpecsVersion());
  }

  @Test
  public void savesTheEditsAndReadsThemBack() throws Exception {
    // A separate facade keeps these edits out of the shared instance.
    XMLInstancesFacade specs = new XMLInstancesFacade(SPECS);
    // The surrounding spaces are gone after the reload, which expects "2".
    specs.findInstanceByName("PID_3").setAttributeData(PID_CYCLE, " 2 ");
    IDeviceInstance added = specs.getDeviceType("OnOff").newDeviceInstance();
    added.setAttributeData("DeviceIdentification:Name", "OO_4");
    added.setAttributeData("LogicDeviceDefinitions:Master", "PCO_2");
    specs.getProjectDocumentation().setProjectName("Renamed plant");
    ISpecChange change = specs.getProjectDocumentation().newSpecChange();
    change.setVersion("1.2");
    // Read back at index 2, after the file's two existing changes.
    change.setHtmlLink("T-3", "http://example.org/tickets/3");
    specs.newWorksheet("Notes");
    String saved = new File(theFolder.getRoot(), "Saved.xml").getPath();
    specs.saveInstancesAs(saved);

    String text = ConvertToString.getString(saved);
    // The saved file must keep the XML declaration and the Excel processing instruction on the
    // first two lines.
    assertTrue(text.startsWith("<?xml version=\"1.0\"?>\n<?mso-application progid=\"Excel.Sheet\"?>"));
    assertTrue(text.contains("<ss:Style ss:ID=\"sFamily\">"));
    XMLInstancesFacade reloaded = new XMLInstancesFacade(saved);
    assertEquals("2", reloaded.findInstanceByName("PID_3").getAttributeData(PID_CYCLE));
    assertEquals(Arrays.asList("OO_3", "OO_4"), names(reloaded.findMatchingInstances("OnOff", "PCO_2", null)));
    assertEquals("Renamed plant", reloaded.getProjectDocumentation().getProjectName());
    assertEquals("1.2", reloaded.getProjectDocumentation().getSpecsVersion());
    assertEquals("http://example.org/tickets/3", reloaded.getProjectDocumentation().getSpecChanges().get(2).getHtmlLink());
    // Worksheet lookup ignores case, so "Notes" is found as "notes".
    assertNotNull(reloaded.getWorksheet("notes"));
    assertEquals("Unique name of the device",
                 reloaded.getDeviceType("Controller").getSpecificationAttributes().get(0).getTooltipText());
  }

  @Test
  public void rejectsADuplicateWorksheetName() throws Exception {
    // "onoff" clashes with the existing OnOff sheet because the name check ignores case.
    assertEquals("The worksheet name already exists.",
        assertThrows(Exception.class, () -> theSpecs.newWorksheet("onoff")).getMessage());
  }

  @Test
  public void aMissingFileThrows() throws Exception {
    File missing = new File(theFolder.getRoot(), "Missing.xml");
    // The message carries the absolute path even though a relative path is passed in.
    assertEquals("The specs file specified doesn't exist: " + missing.getAbsolutePath(),
        assertThrows(GenerationException.class, () -> new XMLInstancesFacade(missing.getPath())).getMessage());
  }

  @Test
  public void makesANewSpecificationsFileFromAResourcesJar() throws Exception {
    // The jar lists only OnOff and Controller, and its template is Specs.xml with every
    // ss:IsDeviceType marker removed; the new file must contain just the listed types, in the
    // package's order.
    File jar = theFolder.newFile("resources.jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new JarEntry("ResourcesPackage.xml"));
    out.write("<ResourcesPackage><DeviceType name=\"OnOff\"/><DeviceType name=\"Controller\"/></ResourcesPackage>"
        .getBytes(StandardCharsets.UTF_8));
    out.putNextEntry(new JarEntry("Specs/Spec_Template.xml"));
    out.write(ConvertToString.getString(new File(SPECS)).replace(" ss:IsDeviceType=\"1\"", "")
        .getBytes(StandardCharsets.UTF_8));
    out.close();
    File specs = new File(theFolder.getRoot(), "NewSpecs.xml");
    // The constructor reads UnicosApplication.xml from the classpath and extracts the template into java.io.tmpdir.
    Thread thread = Thread.currentThread();
    ClassLoader classLoader = thread.getContextClassLoader();
    String tmpdir = System.getProperty("java.io.tmpdir");
    // Adds the example directory to the classpath so that UnicosApplication.xml can be found
    // there.
    thread.setContextClassLoader(new URLClassLoader(new URL[] {new File("example/").toURI().toURL()}, classLoader));
    // Sends the extracted template into the temporary folder so that JUnit deletes it.
    System.setProperty("java.io.tmpdir", theFolder.getRoot().getPath());
    XMLInstancesFacade newSpecs;
    try {
      newSpecs = new XMLInstancesFacade(new UabResource(jar.getPath()), specs.getPath());
    } finally {
      // Both settings are restored even if the constructor throws, so later tests see the normal
      // class loader and tmpdir.
      thread.setContextClassLoader(classLoader);
      System.setProperty("java.io.tmpdir", tmpdir);
    }
    List<String> types = new ArrayList<String>();
    for (IDeviceType type : newSpecs.getAllDeviceTypes()) {
      types.add(type.getDeviceTypeName());
    }
    assertEquals(Arrays.asList("OnOff", "Controller"), types);
    assertTrue(specs.isFile());
  }

  @Test
  public void tellsWhetherTheFileIsLocked() throws Exception {
    XMLInstancesFacade specs = new XMLInstancesFacade(SPECS);
    String copy = new File(theFolder.getRoot(), "Copy.xml").getPath();
    // After saving to the copy, the facade's lock check looks at the copy, which starts unlocked.
    specs.saveInstancesAs(copy);
    assertFalse(specs.isFileLocked());
    RandomAccessFile file = new RandomAccessFile(copy, "rw");
    try {
      // Takes an exclusive lock through a FileChannel on the copy in this same JVM; the facade
      // must report it as locked.
      FileLock lock = file.getChannel().lock();
      assertTrue(specs.isFileLocked());
      // The lock is released before the finally block closes the file.
      lock.release();
    } finally {
      file.close();
    }
  }
}

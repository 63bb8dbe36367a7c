/*
 * Drives the module's getData and setData from Java over a spreadsheet XML file. One interpreter
 * is built before all tests and shared, so the Python globals file, src, code, headers, rows and
 * messages persist between tests. Each test therefore binds them again through getData before it
 * reads them with eval. The helper source builds the single source that getData reads, and show
 * flattens a Python list into one comparable string.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.python.util.PythonInterpreter;

/**
 * Runs the module FlexSPEC_XML_MINIDOM as the FlexExtractor host does: imported by Jython from the
 * classpath, with the stand-ins of stubs/python on the path, over example/Specs.xml.
 */
public class FlexSPEC_XML_MINIDOMTest {

  private static PythonInterpreter theInterpreter;

  @BeforeClass
  public static void importModule() {
    theInterpreter = new PythonInterpreter();
    // source returns one sheet description named 'OnOff' with a single data entry. show applies
    // str to each value and joins them with ' | ', so an empty cell shows as two spaces between
    // bars, as in the assertions.
    theInterpreter.exec("import sys\nsys.path.append('stubs/python')\nimport FlexSPEC_XML_MINIDOM as flex\n"
        + "def source(autoselect, select, regexp):\n"
        + "  return {'name': 'OnOff', 'range': None, 'autoselect': autoselect,"
        + " 'data': [{'select': select, 'regexpselect': regexp}]}\n"
        + "def show(values):\n  return ' | '.join([str(v) for v in values])\n");
  }

  /**
   * toString of the returned object gives its Python string form, so the number 0 comes back as
   * "0" and lists come back in their printed form.
   */
  private static String eval(String expression) {
    return theInterpreter.eval(expression).toString();
  }

  private static void getData(String file, String autoselect, String select, String regexp) {
    theInterpreter.set("file", file);
    // The arguments are pasted in as Python source, so callers pass literals that are already
    // quoted, such as "'TRUE'", or None. The unpacking needs getData to return exactly four
    // values.
    theInterpreter.exec("src = source(" + autoselect + ", " + select + ", " + regexp + ")\n"
        + "code, headers, rows, messages = flex.getData(file, [src])");
  }

  @Test
  public void autoselectReadsTheHeadersAndEveryRowOfTheSheet() {
    getData("example/Specs.xml", "'TRUE'", "'DeviceIdentification.Name'", "None");
    assertEquals("0", eval("code"));
    assertEquals("DeviceIdentification.Name | DeviceIdentification.Description | FEDeviceManualRequests.Manual Order"
        + " | FEDeviceParameters.Fail-Safe Position | FEDeviceOutputs.Process Output | FEDeviceOutputs.Feedback On"
        + " | LogicDeviceDefinitions.Master", eval("show(headers[0])"));
    assertEquals("9", eval("len(rows[0])"));
    // Row 6 is the last header row, the name cell's comment comes before its value.
    assertEquals("sAttribute|||Unique name of the device&&&Name", eval("rows[0][5][0]"));
    // OO_2 jumps to column 7 with ss:Index; the selected name follows the seven columns.
    assertEquals("sData|||&&&OO_2 |  | sData|||&&&PCO_1 | sData|||&&&OO_2", eval("show(rows[0][7][0:1] + rows[0][7][5:])"));
  }

  @Test
  public void aRegexpSelectReadsOnlyTheColumnOfTheHeaderItMatches() {
    // With autoselect None and regexpselect 'true', select is a pattern matched against the
    // headers. The next assertion shows that getData replaces it in src with the full header name
    // it matched.
    getData("example/Specs.xml", "None", "'Desc.*ption$'", "'true'");
    assertEquals("DeviceIdentification.Description", eval("src['data'][0]['select']"));
    assertEquals("sData|||&&&Inlet valve", eval("show(rows[0][6])"));
  }

  @Test
  public void appendedRowsAreReadBack() throws Exception {
    // setData writes into the file it is given, so a temporary copy keeps example/Specs.xml the
    // same for the other tests.
    File copy = File.createTempFile("Specs", ".xml");
    copy.deleteOnExit();
    Files.copy(new File("example/Specs.xml").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    theInterpreter.set("file", copy.getPath());
    // (0, []) is status 0 with no messages. The two data entries after 'sheet:OnOff' come back as
    // rows 9 and 10, which is why the count grows from 9 to 11. The ';' separator splits the first
    // entry into two cells.
    assertEquals("(0, [])",
        eval("flex.setData(file, ';', ['x', 'sheet:OnOff', 's1|||note&&&OO_8;Pump', 'OO_9'], True)"));
    getData(copy.getPath(), "'TRUE'", "None", "None");
    assertEquals("11", eval("len(rows[0])"));
    assertEquals("s1|||note&&&OO_8 | |||&&&Pump | |||&&&OO_9", eval("show(rows[0][9][:2] + rows[0][10][:1])"));
  }

  @Test
  public void aMissingFileGivesMinusOneAndTheMessage() {
    getData("example/NoSuch.xml", "'TRUE'", "None", "None");
    // A missing file gives status -1 and empty header and row lists; only messages carries the
    // reason.
    assertEquals("-1 [] []", eval("'%s %s %s' % (code, headers, rows)"));
    assertEquals("The input file 'example/NoSuch.xml' does not exists.", eval("show(messages)"));
  }
}

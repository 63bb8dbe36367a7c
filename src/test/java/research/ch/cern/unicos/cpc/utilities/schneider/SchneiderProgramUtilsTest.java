/*
 * splitPrograms cuts the text into program elements and writes one file per program, named after
 * identProgram. The extension follows the language: ST gives .XST, FBD gives .XBD and an
 * SFCProgram gives .XSF. The LD program gets no file at all. The header and footer set beforehand
 * wrap only the ST file.
 */
package research.ch.cern.unicos.cpc.utilities.schneider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchneiderProgramUtilsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void splitProgramsWritesOneFilePerProgramWithALanguage() throws Exception {
    String content = "<root>\n"
        + "<program>\n<identProgram name=\"Valves\" type=\"section\"></identProgram>\n<STSource>V1();</STSource>\n</program>\n"
        + "<program>\n<identProgram name=\"Loops\" type=\"section\"></identProgram>\n<FBDSource></FBDSource>\n</program>\n"
        + "<program>\n<identProgram name=\"Unknown\" type=\"section\"></identProgram>\n<LDSource></LDSource>\n</program>\n"
        + "<SFCProgram>\n<identProgram name=\"Sequence\" type=\"section\"></identProgram>\n<chartSource></chartSource>\n</SFCProgram>\n"
        + "</root>";
    SchneiderProgramUtils utils = new SchneiderProgramUtils();
    utils.writeStHeader("<st>");
    utils.writeStFooter("</st>");
    // The Programs folder does not exist yet; the later list call finds it, so splitPrograms
    // creates it.
    String out = folder.getRoot().getPath() + File.separator + "Programs" + File.separator;

    utils.splitPrograms(content, out);

    String[] files = new File(out).list();
    // File.list gives no fixed order, so the names are sorted before they are compared.
    Arrays.sort(files);
    assertArrayEquals(new String[] {"Loops.XBD", "Sequence.XSF", "Valves.XST"}, files);
    assertEquals("<st><program>\n<identProgram name=\"Valves\" type=\"section\"></identProgram>\n<STSource>V1();</STSource>\n</program></st>",
        new String(Files.readAllBytes(new File(out, "Valves.XST").toPath()), "UTF-8").trim());
    // Unlike Valves.XST, the SFC file holds its element with no header or footer.
    assertEquals("<SFCProgram>\n<identProgram name=\"Sequence\" type=\"section\"></identProgram>\n<chartSource></chartSource>\n</SFCProgram>",
        new String(Files.readAllBytes(new File(out, "Sequence.XSF").toPath()), "UTF-8").trim());
  }
}

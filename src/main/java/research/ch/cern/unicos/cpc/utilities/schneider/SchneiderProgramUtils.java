package research.ch.cern.unicos.cpc.utilities.schneider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.WriteOutputFile;

/**
 * This class was created in order to facilitate the work with a generated Schneider Unity program and is able to:
 * <ul>
 * <li>Interpret the name of the Unity program and the PLC language used for programming.</li>
 * <li>It splits the Unity program into individual program files based on the PLC language used for programming:
 * <ul>
 * <li>FBD: Function Block Diagram</li>
 * <li>ST: Structured Text</li>
 * <li>SFC: Sequential Function Chart</li>
 * </ul>
 * </li>
 * </ul>
 *
 */
public class SchneiderProgramUtils {

  /**
   * The program name regex pattern.
   */
  private static final Pattern programNamePattern = Pattern
      .compile("(.*)(<identProgram)([\\s.]+)(name=\")([^\"]+)\"([^>])*(>)(.*)");

  /**
   * The Unity XML programs start tag.
   */
  private static final String programStart = "<program>";

  /**
   * The Unity XML programs end tag.
   */
  private static final String programEnd = "</program>";

  /**
   * The Unity XML sfc programs start tag.
   */
  private static final String sfcProgramStart = "<SFCProgram";

  /**
   * The Unity XML sfc programs end tag.
   */
  private static final String sfcProgramEnd = "</SFCProgram>";

  /**
   * The PLC programming software header for the ST programs.
   *
   * By default, an empty string.
   */
  private String stHeader = "";

  /**
   * The PLC programming software footer for the ST programs.
   *
   * By default, an empty string.
   */
  private String stFooter = "";

  /**
   * The PLC programming software header for the FBD programs.
   *
   * By default, an empty string.
   */
  private String fbdHeader = "";

  /**
   * The PLC programming software footer for the FBD programs.
   *
   * By default, an empty string.
   */
  private String fbdFooter = "";

  /**
   * The PLC programming software header for the SFC programs.
   *
   * By default, an empty string.
   */
  private String sfcHeader = "";

  /**
   * The PLC programming software footer for the SFC programs.
   *
   * By default, an empty string.
   */
  private String sfcFooter = "";

  /**
   * Gets the program name based on the program XML.
   *
   * @param program the program XML
   * @return the program name, or an empty string if none is found
   */
  public String getProgramName(final String program) {
    final Matcher matcher = programNamePattern.matcher(program);
    // With no match the name is empty, so the written file is named only from the folder and the
    // extension.
    String fileName = "";
    if (matcher.find()) {
      // Group 5 is the value of name="..." after <identProgram. There must be whitespace or dots
      // between the tag name and the attribute.
      fileName = matcher.group(5);
    }
    return fileName;
  }

  /**
   * Identifies the PLC language used based on the content of each program.
   *
   * @param program the program XML
   * @return the PLC language, or null if it cannot be detected
   */
  public SchneiderPlcLanguage getPlcLanguage(final String program) {
    // The markers are tested in this order, so a program containing more than one is classed by
    // the first one found.
    if (program.contains("<STSource")) {
      return SchneiderPlcLanguage.ST;
    } else if (program.contains("<FBDSource")) {
      return SchneiderPlcLanguage.FBD;
    } else if (program.contains("<chartSource")) {
      return SchneiderPlcLanguage.SFC;
    }
    return null;
  }

  /**
   * Splits the programs from the generated Schneider Unity project and writes them as individual files to the output
   * folder given as parameter.
   *
   * @param content the Unity project generated content to split
   * @param outputFolder the folder to create the individual program files
   */
  public void splitPrograms(final String content, final String outputFolder) {

    File folder = new File(outputFolder);
    UABLogger.getLogger("UABLogger").log(Level.INFO,
        "Writing individual files for each generated program in: " + folder.getAbsolutePath(),
        UserReportGenerator.type.PROGRAM);

    List<String> programs = new ArrayList<>();
    // The extracted text excludes both tags, which is why they are added back when the file is
    // built. commons-lang returns null, not an empty array, when nothing matches.
    String[] stAndFbdPrograms = StringUtils.substringsBetween(content, programStart, programEnd);
    // The start marker has no closing '>', so each SFC piece begins with the rest of the opening
    // tag. Prepending sfcProgramStart restores it.
    String[] sfcPrograms = StringUtils.substringsBetween(content, sfcProgramStart, sfcProgramEnd);

    if (stAndFbdPrograms != null) {
      programs.addAll(Arrays.asList(stAndFbdPrograms));
    }

    if (sfcPrograms != null) {
      programs.addAll(Arrays.asList(sfcPrograms));
    }

    for (String program : programs) {
      String fileName = getProgramName(program);

      SchneiderPlcLanguage lan = getPlcLanguage(program);
      if (lan == null) {
        // Programs without a recognised source marker are logged and not written.
        UABLogger.getLogger("UABLogger").log(Level.WARNING, "Unable to detect PLC language for program id: " + fileName);
        UABLogger.getLogger("UABLogger").log(Level.INFO, "The program will not be saved: " + fileName);
        continue;
      }

      StringBuilder fileContent = new StringBuilder();

      switch (lan) {
      case ST:
        // Headers and footers are empty unless set, so by default the file holds only the
        // re-tagged program.
        fileContent.append(stHeader).append(programStart).append(program).append(programEnd).append(stFooter);
        break;
      case FBD:
        fileContent.append(fbdHeader).append(programStart).append(program).append(programEnd).append(fbdFooter);
        break;
      case SFC:
        fileContent.append(sfcHeader).append(sfcProgramStart).append(program).append(sfcProgramEnd).append(sfcFooter);
        break;
      default:
        UABLogger.getLogger("UABLogger").log(Level.WARNING,
            "There header and footer of the PLC language: " + lan + " are missing!");
        fileContent.append(programStart).append(program).append(programEnd);
        break;
      }

      // The folder is joined without a separator, so it must end with one. For example, "out/" +
      // "MAIN" + ".XST" gives "out/MAIN.XST".
      WriteOutputFile.WriteXmlFile(outputFolder + fileName + lan.getFileExtension(), fileContent.toString());

    }

  }

  /**
   * Sets the header of the ST programs.
   *
   * @param header the new header
   */
  public void writeStHeader(String header) {
    this.stHeader = header;
  }

  /**
   * Sets the header of the FBD programs.
   *
   * @param header the new header
   */
  public void writeFbdHeader(String header) {
    this.fbdHeader = header;
  }

  /**
   * Sets the header of the SFC programs.
   *
   * @param header the new header
   */
  public void writeSfcHeader(String header) {
    this.sfcHeader = header;
  }

  /**
   * Sets the footer of the ST programs.
   *
   * @param footer the new footer
   */
  public void writeStFooter(String footer) {
    this.stFooter = footer;
  }

  /**
   * Sets the footer of the FBD programs.
   *
   * @param footer the new footer
   */
  public void writeFbdFooter(String footer) {
    this.fbdFooter = footer;
  }

  /**
   * Sets the footer of the SFC programs.
   *
   * @param footer the new footer
   */
  public void writeSfcFooter(String footer) {
    this.sfcFooter = footer;
  }

}

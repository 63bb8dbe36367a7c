package research.ch.cern.unicos.cpc.interfaces;

import research.ch.cern.unicos.plugins.interfaces.ICodeGenerationPlugin;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;

/**
 * A plugin that generates the PLC instances files. Its rule templates fill the output through the write methods.
 */
public interface IInstanceGenerationPlugin extends ICodeGenerationPlugin {

  /**
   * Returns the file being generated.
   * 
   * @return The target location.
   */
  String getTargetLocation();

  /**
   * Returns the PLC memory mapper that gives the addresses of the communicated pins.
   * 
   * @return The PLC memory mapper.
   */
  IPLCMemoryMapper getPLCMemoryMapper();

  /**
   * Writes a line in the variables section.
   * 
   * @param theText The line.
   */
  void writeVariable(String theText);

  /**
   * Writes the header of the variables section.
   * 
   * @param theText The line.
   */
  void writeVariableHeader(String theText);

  /**
   * Writes the footer of the variables section.
   * 
   * @param theText The line.
   */
  void writeVariableFooter(String theText);

  /**
   * Writes the header of the mapped variables file.
   * 
   * @param theText The line.
   */
  void writeMappedVariableHeader(String theText);

  /**
   * Writes the footer of the mapped variables file.
   * 
   * @param theText The line.
   */
  void writeMappedVariableFooter(String theText);

  /**
   * Writes a line in the header of the logic configuration.
   * 
   * @param theText The line.
   */
  void writeLogicConfHeader(String theText);

  /**
   * Writes a line in the footer of the logic configuration.
   * 
   * @param theText The line.
   */
  void writeLogicConfFooter(String theText);

  /**
   * Writes a line in the resources.
   * 
   * @param theText The line.
   */
  void writeResourceInfo(String theText);

  /**
   * Writes a line in the header of the task descriptions.
   * 
   * @param theText The line.
   */
  void writeTaskDescHeader(String theText);

  /**
   * Writes a line in the footer of the task descriptions.
   * 
   * @param theText The line.
   */
  void writeTaskDescFooter(String theText);

  /**
   * Writes a line in the task descriptions.
   * 
   * @param theText The line.
   */
  void writeTaskDescInfo(String theText);

  /**
   * Writes the header of the instances file.
   * 
   * @param theText The line.
   */
  void writeHeader(String theText);

  /**
   * Writes the footer of the instances file.
   * 
   * @param theText The line.
   */
  void writeFooter(String theText);

  /**
   * Writes a line in the instances section.
   * 
   * @param theText The line.
   */
  void writeInstanceInfo(String theText);

  /**
   * Writes a line in the IO commissioning file.
   * 
   * @param theText The line.
   */
  void writeCommissioningInfo(String theText);

  /**
   * Writes the header of the communication file.
   * 
   * @param theText The line.
   */
  void writeCommFileHeader(String theText);

  /**
   * Writes the footer of the communication file.
   * 
   * @param theText The line.
   */
  void writeCommFileFooter(String theText);

  /**
   * Writes a line in the program section of the communication file.
   * 
   * @param theText The line.
   */
  void writeCommFileProgram(String theText);

  /**
   * Writes the header of the variables section of the communication file.
   * 
   * @param theText The line.
   */
  void writeCommFileVariablesHeader(String theText);

  /**
   * Writes the footer of the variables section of the communication file.
   * 
   * @param theText The line.
   */
  void writeCommFileVariablesFooter(String theText);

  /**
   * Writes a line in the variables section of the communication file.
   * 
   * @param theText The line.
   */
  void writeCommFileVariables(String theText);

  /**
   * Sets the header of the ST program files.
   * 
   * @param header The header.
   */
  void writeStHeader(String header);

  /**
   * Sets the header of the FBD program files.
   * 
   * @param header The header.
   */
  void writeFbdHeader(String header);

  /**
   * Sets the header of the SFC program files.
   * 
   * @param header The header.
   */
  void writeSfcHeader(String header);

  /**
   * Sets the footer of the ST program files.
   * 
   * @param footer The footer.
   */
  void writeStFooter(String footer);

  /**
   * Sets the footer of the FBD program files.
   * 
   * @param footer The footer.
   */
  void writeFbdFooter(String footer);

  /**
   * Sets the footer of the SFC program files.
   * 
   * @param footer The footer.
   */
  void writeSfcFooter(String footer);
}

package research.ch.cern.unicos.cpc.plugins;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import research.ch.cern.unicos.cpc.interfaces.IInstanceGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.WriteOutputFile;

/**
 * Class containing the methods common to the plugins that generate the PLC instances files.
 */
public abstract class AInstanceGenerator extends AGenerationPlugin implements IInstanceGenerationPlugin {

  /**
   * The buffer of the IO commissioning file.
   */
  protected Vector<String> theVectorBuffer_IOCommissioning = new Vector<String>();

  /**
   * Marks in a buffer where the text of the current device type starts: adds a comment naming the type, once per type
   * and buffer. Only the lines that a device type's template writes get one: not those of the global templates, nor
   * the headers and footers, which are kept once for all the types.
   * 
   * @param theBuffer The buffer.
   */
  protected void insertComment(Vector<String> theBuffer) {
    if (theCurrentDeviceType == null || !isDeviceTypeLine()) {
      return;
    }
    String theComment = "<!-- " + theCurrentDeviceType.getDeviceTypeName() + " -->";
    if (!theBuffer.contains(theComment)) {
      theBuffer.add(theComment);
    }
  }

  /*
   * Tells whether the write method calling insertComment takes a line of a device type's own: GenerationProcessor runs
   * the type templates within processDeviceTypeInstanceTemplates and the global templates outside it, and the write
   * methods of the headers and footers end in Header or Footer.
   */
  private static boolean isDeviceTypeLine() {
    List<String> methods = StackWalker.getInstance()
        .walk(frames -> frames.map(StackWalker.StackFrame::getMethodName).collect(Collectors.toList()));
    return !methods.get(2).matches("write\\w*(Header|Footer)")
        && methods.contains("processDeviceTypeInstanceTemplates");
  }

  /**
   * Writes the IO commissioning buffer to the file "OutputParameters:OutputIOCommissioning" of the output folder when
   * "GlobalFilesToProcess:IOCommissioning" is true.
   */
  protected void generateIOCommissioningFile() {
    if (!Boolean.parseBoolean(getPluginParameter("GlobalFilesToProcess:IOCommissioning"))) {
      return;
    }
    String theOutputFolder = AbsolutePathBuilder.getTechnicalPathParameter(getId() + ":OutputParameters:OutputFolder");
    StringBuilder outputString = new StringBuilder();
    processBuffer(theVectorBuffer_IOCommissioning, outputString);
    WriteOutputFile.WriteXmlFile(theOutputFolder + getPluginParameter("OutputParameters:OutputIOCommissioning"), outputString.toString());
  }

  /**
   * Adds to the variables of the communication file the recipe buffers: a header and a buffer of words, of the sizes
   * the PLC parameters "RecipeParameters:HeaderBufferSize" and "RecipeParameters:BufferSize" give.
   * 
   * @throws GenerationException When a size is missing or not an integer.
   */
  protected void generateRecipeBuffers() throws GenerationException {
    int headerSize = getRecipeBufferSize("RecipeParameters:HeaderBufferSize");
    int bufferSize = getRecipeBufferSize("RecipeParameters:BufferSize");
    writeCommFileVariables("<variables name=\"RecipeHeader\" typeName=\"ARRAY[1.." + headerSize + "] OF WORD\"></variables>");
    writeCommFileVariables("<variables name=\"RecipeBuffer\" typeName=\"ARRAY[1.." + bufferSize + "] OF WORD\"></variables>");
  }

  /**
   * Reads the size of a recipe buffer.
   * 
   * @param key The PLC parameter.
   * @return The size in words.
   * @throws GenerationException When the size is missing or not an integer.
   */
  private int getRecipeBufferSize(String key) throws GenerationException {
    String value = getXMLConfig().getPLCParameter(key);
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new GenerationException("The recipe buffer size " + key + " is not an integer: " + value,
          "Please check the PLC parameter " + key + ".");
    }
  }

  /**
   * Keeps the previous output file, when there is one, as "&lt;file&gt;.bak" before it is rewritten.
   * 
   * @param theFilePath The output file.
   * @throws GenerationException When the backup cannot be written.
   */
  protected void createBackupFile(String theFilePath) throws GenerationException {
    File theFile = new File(theFilePath);
    if (!theFile.isFile()) {
      return;
    }
    try {
      Files.copy(theFile.toPath(), new File(theFilePath + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new GenerationException("The backup of " + theFile.getAbsolutePath() + " could not be written: " + e.getMessage(),
          "Please check that the output folder can be written.");
    }
  }

  /**
   * Returns the application name of the specifications.
   * 
   * @return The application name.
   * @throws GenerationException When the specifications are not loaded.
   */
  protected String getApplicationName() throws GenerationException {
    return getUnicosProject().getProjectDocumentation().getApplicationName();
  }
}

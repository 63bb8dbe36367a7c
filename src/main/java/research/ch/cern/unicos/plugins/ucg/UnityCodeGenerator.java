package research.ch.cern.unicos.plugins.ucg;

import java.io.File;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import research.ch.cern.unicos.cpc.interfaces.IInstanceGenerationPlugin;
import research.ch.cern.unicos.cpc.plugins.AInstanceGenerator;
import research.ch.cern.unicos.cpc.utilities.schneider.SchneiderPLCMemoryMapper;
import research.ch.cern.unicos.cpc.utilities.schneider.SchneiderProgramUtils;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.templateshandling.TemplatesProcessor;
import research.ch.cern.unicos.userreport.GenerationLogWriter;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;
import research.ch.cern.unicos.utilities.WriteOutputFile;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * The Unity Code Generation Plugin main class.<br>
 * The main responsibility of this class is the code generation.
 * <p>
 * The plugin generates 5 files using dedicated templates for the following files:
 * <ol>
 * <li>The Unity files containing the instances data. Mapping between the configuration variables names and their declared
 * variables names must be declared in the mapped variables files.</li>
 * <li>The file containing the mapped variables and their declarations.</li>
 * <li>Main communication file.</li>
 * <li>IO commissioning file.</li>
 * </ol>
 */
public class UnityCodeGenerator extends AInstanceGenerator implements IInstanceGenerationPlugin {

  /**
   * The main control equipment (master) type name.
   */
  private String theMasterType = null;

  /**
   * The plugin id.
   */
  public final static String pluginId = "UnityCodeGenerator";

  /**
   * The templates folder.
   */
  private String templatesFolder;

  /**
   * The sub-folder containing the device type related templates.
   */
  private String typeTemplatesSubfolder;

  /**
   * The sub-folder containing the global templates.
   */
  private String globalTemplatesSubfolder;

  /**
   * The output folder.
   */
  private String theOutputFolder;

  /**
   * The output file 1.
   */
  private String theOutputFilePath1;

  /**
   * The output file 2.
   */
  private String theOutputFilePath2;

  /**
   * The instances file currently being generated.
   */
  private String currentTargetFile;

  /**
   * The output mapped variables XML file.
   */
  private String theOutputMappedVariablesFilePath;

  /**
   * The output communication file.
   */
  private String theOutputCommFilePath;

  /**
   * The buffer for the XML header.
   */
  protected Vector<String> theVectorBufferBegin = new Vector<String>();

  /**
   * The buffer for the Instances and Conv tag of the XML file.
   */
  protected Vector<String> theVectorBufferInstancesAndConv = new Vector<String>();

  /**
   * The buffer for the header of the Variables tag of the XML file.
   */
  protected Vector<String> theVectorBufferVariablesHeader = new Vector<String>();

  /**
   * The buffer for the Variables tag of the Unity XML file.
   */
  protected Vector<String> theVectorBufferVariables = new Vector<String>();

  /**
   * The buffer for the footer of the Variables tag of the XML file.
   */
  protected Vector<String> theVectorBufferVariablesFooter = new Vector<String>();

  /**
   * The buffer for the header of the mapped variables XML file.
   */
  protected Vector<String> theVectorBufferMappedVariablesFileHeader = new Vector<String>();

  /**
   * The buffer for the footer of the mapped variables XML file.
   */
  protected Vector<String> theVectorBufferMappedVariablesFileFooter = new Vector<String>();

  /**
   * The buffer for the Variables tag of the mapped variables Unity XML file.
   */
  protected Vector<String> theVectorBufferMappedVariables = new Vector<String>();

  /**
   * The buffer for the footer of the XML file.
   */
  protected Vector<String> theVectorBufferEnd = new Vector<String>();

  /**
   * The buffer for the Logic Configuration Header.
   */
  protected Vector<String> theVectorBufferLogicConfHeader = new Vector<String>();

  /**
   * The buffer for the Logic Configuration Footer.
   */
  protected Vector<String> theVectorBufferLogicConfFooter = new Vector<String>();

  /**
   * The buffer for the Resources.
   */
  protected Vector<String> theVectorBufferResources = new Vector<String>();

  /**
   * The buffer for the Task Description Header.
   */
  protected Vector<String> theVectorBufferTaskDescHeader = new Vector<String>();

  /**
   * The buffer for the Task Description Footer.
   */
  protected Vector<String> theVectorBufferTaskDescFooter = new Vector<String>();

  /**
   * The buffer for the contents of the Tasks tag.
   */
  protected Vector<String> theVectorBufferTaskDesc = new Vector<String>();

  /**
   * The header of the communication file.
   */
  protected Vector<String> theVectorBufferCommFileHeader = new Vector<String>();

  /**
   * The footer of the communication file.
   */
  protected Vector<String> theVectorBufferCommFileFooter = new Vector<String>();

  /**
   * The communication file program.
   */
  protected Vector<String> theVectorBufferCommFileProgram = new Vector<String>();

  /**
   * The communication file variables header.
   */
  protected Vector<String> theVectorBufferCommFileVariablesHeader = new Vector<String>();

  /**
   * The communication file variable footer.
   */
  protected Vector<String> theVectorBufferCommFileVariablesFooter = new Vector<String>();

  /**
   * The communication file variables.
   */
  protected Vector<String> theVectorBufferCommFileVariables = new Vector<String>();

  /**
   * The PLC memory mapper.
   */
  private IPLCMemoryMapper thePLCMemoryMapper;

  /**
   * The program utils.
   */
  private SchneiderProgramUtils programUtils = new SchneiderProgramUtils();

  /**
   * Flags for tracking global tags related to the instances file and mapped variables file.
   */
  /** Flag for tracking the root XML header tag. */
  private boolean headerDumped = false;
  /** Flag for tracking whether the footer for the XML root tag was already dumped. */
  private boolean footerDumped = false;
  /** Flag for tracking whether the header of the variables tag was already dumped. */
  private boolean variablesHeaderDumped = false;
  /** Flag for tracking whether the footer of the variables tag was already dumped. */
  private boolean variablesFooterDumped = false;
  /** Flag for tracking the header of the mapped variables file. */
  private boolean mappedVariablesHeaderDumped = false;
  /** Flag for tracking the footer of the mapped variables file. */
  private boolean mappedVariablesFooterDumped = false;

  /**
   * Flags for tracking global tags related to communication
   */
  /** Flag for the header of the communication templates. */
  private boolean commFileHeaderDumped = false;
  /** Flag for the footer of the communication templates. */
  private boolean commFileFooterDumped = false;
  /** Flag for the header of the variables tag within the communication templates. */
  private boolean commFileVariablesHeaderDumped = false;
  /** Flag for the footer of the variables tag within the communication templates. */
  private boolean commFileVariablesFooterDumped = false;

  /**
   * The XML configuration mapper.
   */
  private XMLConfigMapper theXMLConfigMapper = null;

  /**
   * The UNICOS project.
   */
  private IInstancesFacade theUnicosProject = null;

  /**
   * The flag for the mapped variables file generation.
   */
  private boolean generateMappedVariables;

  /**
   * The flag for the communication file generation.
   */
  private boolean generateCommFile;

  /**
   * The flag for multiple Program files generation.
   */
  private boolean generateMultipleFiles;

  /**
   * The templates prefix to be used.
   */
  private String templatesPrefix;

  /**
   * The generation processor. It is a singleton instance.
   */
  private GenerationProcessor theGenerationProcessor = null;

  /**
   * Constructor.
   */
  public UnityCodeGenerator() {
    super();
    theGenerationProcessor = GenerationProcessor.getInstance();
  }

  /**
   * Get the plugin manager.
   * 
   * @return The manager of this plugin.
   */
  public static IPlugin getPluginManager() {

    // Created on the first call; later calls return the same instance.
    if (mySelf == null) {
      mySelf = new UnityCodeGenerator();
    }

    return mySelf;
  }

  /**
   * Initialize the plugin configuration.
   * 
   * @throw Exception if errors occur while connecting with the configuration.
   */
  @Override
  protected void reconnectConfiguration() throws Exception {
    // get the xml config mapper
    theXMLConfigMapper = super.getXMLConfig();

    // get the Unicos project
    theUnicosProject = super.getUnicosProject();

    // the master device type
    theMasterType = getPluginParameter("GeneralData:MasterType");

    // get the templates path
    this.templatesFolder = AbsolutePathBuilder.getTechnicalPathParameter(this.getId() + ":Templates:TemplatesFolder");

    // get the type templates subfolder
    this.typeTemplatesSubfolder = getPluginParameter("Templates:TypeRulesFolder");

    // get the global templates subfolder
    this.globalTemplatesSubfolder = getPluginParameter("Templates:GlobalRulesFolder");

    // check for null or empty
    if ((this.templatesFolder == null) || "".equals(this.templatesFolder) || (this.typeTemplatesSubfolder == null) || "".equals(this.typeTemplatesSubfolder)
        || (this.globalTemplatesSubfolder == null) || ("".equals(this.globalTemplatesSubfolder))) {
      // Thrown when any of the three template parameters is null or empty. The message lists all
      // three parameter keys.
      throw new GenerationException("The template folders for the code generation are not specified!", "Please verify that the following plug-in parameters are not empty: '"
          + getId() + ":Templates:TemplatesFolder', '" + getId() + ":Templates:TypeRulesFolder', '" + getId() + ":Templates:GlobalRulesFolder'");
    }

    // get the output folder
    this.theOutputFolder = AbsolutePathBuilder.getTechnicalPathParameter(this.getId() + ":OutputParameters:OutputFolder");
    // A missing output folder is created with its parents before any output path is built from it.
    // The output paths are built on the folder followed by a separator.
    File outputDir = new File(this.theOutputFolder);
    if(!outputDir.exists()) {
      outputDir.mkdirs();
    }
    if(!this.theOutputFolder.endsWith(File.separator)) {
      this.theOutputFolder += File.separator;
    }

    // get the generate mapped variables flag
    this.generateMappedVariables = Boolean.parseBoolean(getPluginParameter("GlobalFilesToProcess:MappedVariables"));

    // generate comm file flag
    this.generateCommFile = Boolean.parseBoolean(getPluginParameter("GlobalFilesToProcess:Communication"));

    // Boolean.parseBoolean returns false for null or for anything other than "true" in any case.
    // An absent flag parameter therefore turns that output off.
    this.generateMultipleFiles = Boolean.parseBoolean(super.getPluginParameter("GeneralData:GenerateMultipleFiles"));
    
    // Program file 1
    this.theOutputFilePath1 = this.theOutputFolder + getPluginParameter("OutputParameters:OutputFile1");
    
    // program file 2
    this.theOutputFilePath2 = this.theOutputFolder + getPluginParameter("OutputParameters:OutputFile2");

    // the mapped variables file name
    this.theOutputMappedVariablesFilePath = this.theOutputFolder + getPluginParameter("OutputParameters:OutputMappedVariablesFile");

    // the communication output file path
    this.theOutputCommFilePath = this.theOutputFolder + getPluginParameter("OutputParameters:OutputCommunicationFile");

    // get the templates prefix
    this.templatesPrefix = getPluginParameter("GeneralData:TemplatesPrefix");

  }

  /**
   * The main code generation method.
   * 
   * @throws Exception if a generation error occurs.
   */
  protected void generate() throws Exception {

    // check the generation specifications
    super.initialize(true);

    // clear the buffers in case of repeated generation
    this.clearBuffers();

    // connect the plugin configuration
    this.reconnectConfiguration();

    // get the device type - template assignments
    Map<String, Object> theTypeMap = getPluginParameterMap("UNICOSTypesToProcess");

    // initialize the plc memory mapper
    try {
      // the schneider specific implementation
      this.thePLCMemoryMapper = new SchneiderPLCMemoryMapper(this.theUnicosProject);

      // The generation log is written before any file is generated, from the resources version,
      // the type map and the new mapper.
      GenerationLogWriter.write(this.resourcesConfig.getResourcesVersion(), theTypeMap, this.thePLCMemoryMapper);

    } catch(Exception e) {
      // Any failure creating the mapper or writing the generation log becomes a
      // GenerationException, which stops the generation. Only the message of the cause is kept.
      throw new GenerationException("Exception in the initialization of the SchneiderPLCMemoryMapper: " + e.getMessage());
    }
    
    // 45 percent at this point plus the 35 percent shared by the two instance files reaches the 80
    // set after the mapped variables file.
    setGenerationPercentage(45);
    
    try {
      generateInstancesFiles(theTypeMap);
      
      // write global templates
      generateMappedVariablesFile();
      
      setGenerationPercentage(80);

      generateCommunicationFile();
      
      setGenerationPercentage(85);

      generateIOCommissioningFile();
      
      setGenerationPercentage(90);

      // Buffers are emptied after every file is written and before post-processing. The
      // post-process template therefore sees empty buffers and reset flags.
      clearBuffers();

      // post processing using the provided file on the path
      executePostProcessTemplate();
      
      setGenerationPercentage(95);

    } catch(SecurityException | IllegalArgumentException | NullPointerException e) {
      writeErrorInUABLog("An unexpected error occured:" + e.getMessage());
    } catch(InterruptedException e) {
      clearInterruptGeneration();
      return;
    } catch(GenerationException e) {
      // rethrown
      throw e;
    } catch(Exception e) {
      // Any other exception, including those from the Jython templates, is logged with its stack
      // trace rather than rethrown.
      writeErrorWithStackTrace("An error occured in the dialog with Jython scripts. See message below and take corrective actions.", e);
    }

    // Mapping status and results are written only when no error was recorded.
    if(!super.errorsFound()) {
      this.thePLCMemoryMapper.writeMappingStatus(Level.INFO);
      writeGenerationResults();
    }
  }

  /**
   * Write the generation results.
   * 
   * @throws Exception if errors occured.
   */
  private void writeGenerationResults() throws Exception {
    super.writeGenerationResultsHeader();

    // write the communication file status
    if(this.generateCommFile) {
      // Reported only when the Communication flag is set.
      writeInfoInUABLog("Communication file generated in: " + new File(this.theOutputCommFilePath).getAbsolutePath() + ".");
    }

    // write the instances file status
    writeInfoInUABLog("Instances files generated in: ");
    
    // Both instance file paths are logged, whether or not generateInstancesFile wrote each one.
    writeInfoInUABLog(new File(this.theOutputFilePath1).getAbsolutePath() + ".");

    writeInfoInUABLog(new File(this.theOutputFilePath2).getAbsolutePath() + ".");
    
    // write the mapped variables file status
    if(this.generateMappedVariables) {
      writeInfoInUABLog("Mapped variables file generated in: " + new File(this.theOutputMappedVariablesFilePath).getAbsolutePath() + ".");
    }

    // write the IO Commissioning file status
    if(Boolean.parseBoolean(getPluginParameter("GlobalFilesToProcess:IOCommissioning"))) {
      // The IO commissioning flag and file name are read from the plugin parameters at this point,
      // and the path is built on the output folder like the other outputs.
      writeInfoInUABLog("IO Commissioning file generated in: "
          + new File(this.theOutputFolder + getPluginParameter("OutputParameters:OutputIOCommissioning")).getAbsolutePath() + ".");
    }

    super.writeGenerationResultsInstanceNumber();
  }

  /**
   * Generates the file with the mapped variables.
   * 
   * @throws InterruptedException if the generation was interrupted.
   */
  private void generateMappedVariablesFile() throws InterruptedException {
    // Generated only when the MappedVariables flag is set and device types are selected. Otherwise
    // a warning is logged and no file is written.
    if(!this.generateMappedVariables) {
      return;
    }
    
    if (!super.areDeviceTypesSelected){
      writeWarningInUABLog("The mapped variables file will not be generated (no device types selected)");
      return;
    }
    
    // Reuses the Variables header and footer buffers of the instances file. Those, and
    // theVectorBufferMappedVariables, are not cleared between the two instance files, so this file
    // holds the variables written for both.
    StringBuilder outputString = new StringBuilder();
    // process the header
    processBuffer(theVectorBufferMappedVariablesFileHeader, outputString);

    // process the variables header
    processBuffer(theVectorBufferVariablesHeader, outputString);

    // process the mapped variables
    processBuffer(theVectorBufferMappedVariables, outputString);

    // process the variables footer
    processBuffer(theVectorBufferVariablesFooter, outputString);

    // process the footer
    processBuffer(theVectorBufferMappedVariablesFileFooter, outputString);

    // write the file
    WriteOutputFile.WriteXmlFile(theOutputMappedVariablesFilePath, outputString.toString());
  }

  private void generateInstancesFiles(Map<String,Object> theTypeMap) throws InterruptedException, GenerationException{
    // When no device type is selected, neither instances file is written or backed up.
    if (false == areDeviceTypesSelected(theTypeMap)){
      writeWarningInUABLog("The instances file will not be generated (no device types selected)");
      return;
    }
    
    Map<String,Object> theTypeMapFile1 = getPluginParameterMap("UNICOSTypesForFile1");
    for (String deviceTypeName : theTypeMapFile1.keySet()){
      // Every key of UNICOSTypesForFile1 must also be a key of theTypeMap. A missing key makes get
      // return null, and toString then throws NullPointerException, which generate logs without
      // rethrowing. This copies the generate/skip value of UNICOSTypesToProcess onto each file 1
      // type.
      String generate = theTypeMap.get(deviceTypeName).toString();
      theTypeMapFile1.put(deviceTypeName, generate);
    }
    
    // Counted before file 1 types are removed at the loop below, so the total covers both files.
    int totalTypes = theTypeMap.keySet().size();
    int file1Types = theTypeMapFile1.keySet().size();

    // The 35 percent for instance files is split by device-type count. The 1.0 forces
    // floating-point division. For example, 4 of 10 types give 35 * 0.4 = 14 for file 1 and 21 for
    // file 2; integer division would give 0 for file 1.
    double file1GenerationPercentage = 35 * (file1Types / (totalTypes * 1.0));
    double file2GenerationPercentage = 35 - file1GenerationPercentage;
    
    // File 1 must be generated before its device types are removed from theTypeMap. Otherwise file
    // 2 would repeat them or file 1 would lose them.
    generateInstancesFile(theTypeMapFile1, this.theOutputFilePath1, file1GenerationPercentage);
    
    for (String deviceTypeName : theTypeMapFile1.keySet()){
      theTypeMap.remove(deviceTypeName);
    }
    
    // Only the per-file buffers are cleared between the two instance files. The Begin, End,
    // Variables header and footer buffers keep what file 1 produced and are reused in file 2.
    // Their dumped flags are still set, so the templates cannot write them again. Clearing them
    // here would leave file 2 without a root header, footer or Variables wrapper.
    theVectorBufferLogicConfHeader.clear();
    theVectorBufferResources.clear();
    theVectorBufferTaskDescHeader.clear();
    theVectorBufferTaskDesc.clear();
    theVectorBufferTaskDescFooter.clear();
    theVectorBufferLogicConfFooter.clear();
    theVectorBufferInstancesAndConv.clear();
    theVectorBufferVariables.clear();
    
    generateInstancesFile(theTypeMap, this.theOutputFilePath2, file2GenerationPercentage);
  }
  
  private void generateInstancesFile(Map<String,Object> theTypeMap, String outputFile, double generationPercentage) throws InterruptedException, GenerationException{
    // File 2 is skipped silently when every selected type is assigned to file 1. No backup or
    // output is produced for it then.
    if (false == areDeviceTypesSelected(theTypeMap)){
      return;
    }
    
    // getTargetLocation returns this field, so it must name the file being built before the
    // templates run. It is left unchanged when the method returns early.
    currentTargetFile = outputFile;
    
    // create backup file
    createBackupFile(outputFile);
    
    // This file's share of the 35 percent, so progress reaches 80 after both instance files.
    theGenerationProcessor.setTotalGenerationPercentage(generationPercentage);
    // process the device type instances; this will insert templates
    theGenerationProcessor.processDeviceTypeInstanceTemplates(theTypeMap, this.templatesPrefix, this.templatesFolder + this.typeTemplatesSubfolder, this.theUnicosProject,
        this);

  // process versioning rules
    String versionTemplatePath = this.templatesFolder + this.globalTemplatesSubfolder + getPluginParameter("Templates:VersioningTemplate");
    // Runs after the device type templates and before the buffers are joined, so anything it
    // writes lands in the current instances file.
    TemplatesProcessor.getInstance().processUnicosTemplate(versionTemplatePath, "VersionNumbers", new Object[] {this.theUnicosProject, this.theXMLConfigMapper});

    // The order of the processBuffer calls below is the section order in the written file. Moving
    // one moves that section in the output.
    StringBuilder outputString = new StringBuilder();
    // process the Beginning
    processBuffer(theVectorBufferBegin, outputString);

    // process the header of the program file (LogicConfiguration)
    processBuffer(theVectorBufferLogicConfHeader, outputString);

    // process the resources
    processBuffer(theVectorBufferResources, outputString);

    // process the task descriptions header
    processBuffer(theVectorBufferTaskDescHeader, outputString);

    // process the tasks
    processBuffer(theVectorBufferTaskDesc, outputString);

    // process the task descriptions footer
    processBuffer(theVectorBufferTaskDescFooter, outputString);

    // process the footer of the program file (LogicConfiguration)
    processBuffer(theVectorBufferLogicConfFooter, outputString);

    // process the Instances and Conv
    processBuffer(theVectorBufferInstancesAndConv, outputString);

    // process the header of the Variables tag
    processBuffer(theVectorBufferVariablesHeader, outputString);

    // process the Variables
    processBuffer(theVectorBufferVariables, outputString);

    // process the footer of the Variables tag
    processBuffer(theVectorBufferVariablesFooter, outputString);

    // process the footer
    processBuffer(theVectorBufferEnd, outputString);

    // Kept as a string so the same content can be written and then split into per-program files.
    String fileContent = outputString.toString();
    
    // write the file
    WriteOutputFile.WriteXmlFile(outputFile, fileContent);
    
    if (this.generateMultipleFiles){
      // Split programs go to a "Programs_" folder named after the application, inside the output
      // folder.
      this.programUtils.splitPrograms(fileContent, this.theOutputFolder + "Programs_" + super.getApplicationName() + File.separator);
    }    
  }

  /**
   * Generates the communication file.
   */
  private void generateCommunicationFile() {
    // Nothing is written when the Communication flag is off.
    if(!this.generateCommFile) {
      return;
    }

    // calls the communication template to create the variables mapping
    String templatePath = this.templatesFolder + this.globalTemplatesSubfolder + this.templatesPrefix + "Communication_Template.py";

    // The communication template fills the comm file buffers through this object's write
    // callbacks.
    theGenerationProcessor.processUnicosTemplate(templatePath, "Communication", new Object[] {this.theXMLConfigMapper});

    try {
      // A recipe buffer failure is logged and the communication file is still written with
      // whatever the buffers hold.
      this.generateRecipeBuffers();
    } catch(GenerationException e) {
      this.writeErrorWithStackTrace("Exception processing the recipe buffers", e);
    }

    StringBuilder commFileString = new StringBuilder();
    // process the header
    processBuffer(theVectorBufferCommFileHeader, commFileString);

    // process the program
    processBuffer(theVectorBufferCommFileProgram, commFileString);

    // process the variables header
    processBuffer(theVectorBufferCommFileVariablesHeader, commFileString);

    // process the variables
    processBuffer(theVectorBufferCommFileVariables, commFileString);

    // process the variables footer
    processBuffer(theVectorBufferCommFileVariablesFooter, commFileString);

    // process the footer
    processBuffer(theVectorBufferCommFileFooter, commFileString);

    // write the file
    WriteOutputFile.WriteXmlFile(this.theOutputCommFilePath, commFileString.toString());
  }

  /**
   * Clears all the buffers and resets the tracking flags.
   */
  private void clearBuffers() {
    // Every buffer is emptied, including the IO commissioning buffer. The once-only flags are also
    // reset so headers and footers can be written again in the next generation.
    theVectorBufferBegin.clear();
    theVectorBufferInstancesAndConv.clear();
    theVectorBufferVariablesHeader.clear();
    theVectorBufferVariables.clear();
    theVectorBufferVariablesFooter.clear();
    theVectorBufferMappedVariablesFileHeader.clear();
    theVectorBufferMappedVariablesFileFooter.clear();
    theVectorBufferMappedVariables.clear();
    theVectorBufferEnd.clear();

    theVectorBufferLogicConfHeader.clear();
    theVectorBufferLogicConfFooter.clear();
    theVectorBufferResources.clear();
    theVectorBufferTaskDescHeader.clear();
    theVectorBufferTaskDescFooter.clear();
    theVectorBufferTaskDesc.clear();

    theVectorBufferCommFileHeader.clear();
    theVectorBufferCommFileFooter.clear();
    theVectorBufferCommFileProgram.clear();
    theVectorBufferCommFileVariables.clear();
    theVectorBufferCommFileVariablesHeader.clear();
    theVectorBufferCommFileVariablesFooter.clear();

    theVectorBuffer_IOCommissioning.clear();

    // Reset flags for tracking global tags.
    this.headerDumped = false;
    this.footerDumped = false;
    this.variablesHeaderDumped = false;
    this.variablesFooterDumped = false;
    this.mappedVariablesHeaderDumped = false;
    this.mappedVariablesFooterDumped = false;
    this.commFileFooterDumped = false;
    this.commFileHeaderDumped = false;
    this.commFileVariablesFooterDumped = false;
    this.commFileVariablesHeaderDumped = false;
  }

  /**
   * Get the plugin id.
   * 
   * @return The plugin id.
   */
  @Override
  public String getId() {
    return this.pluginId;
  }

  /**
   * Gets the target location. This location is specific to the output file system, in this case to the file system of the operating system.
   * 
   * @return The target location
   * 
   */
  @Override
  public String getTargetLocation() {
    // Null until the first instances file starts. Afterwards it holds the last file built.
    return this.currentTargetFile;
  }

  /**
   * Write one line of text in the variables vector. It also adds the text line in the mapped Variables vector.
   * 
   * @param theText The text line to add to the variables vector.
   * 
   */
  @Override
  public void writeVariable(String theText) {
    // Each variable line goes to both buffers, which keeps the mapped variables file in step with
    // the Variables tag. Only theVectorBufferVariables is cleared between the two instance files.
    insertComment(theVectorBufferVariables);
    theVectorBufferVariables.add(theText);
    theVectorBufferMappedVariables.add(theText);
  }

  /**
   * Write the header for the Variables tag. <br>
   * This header is written once per generation.
   * 
   * @param theText The text line to be added for the Variables header tag.
   * 
   */
  @Override
  public void writeVariableHeader(String theText) {
    // Only the first header line per generation is kept. Later calls are ignored until
    // clearBuffers resets the flag, including calls made while the second instance file is built.
    if(!this.variablesHeaderDumped) {
      theVectorBufferVariablesHeader.add(theText);
      insertComment(theVectorBufferVariablesHeader);
      this.variablesHeaderDumped = true;
    }
  }

  /**
   * Write the footer for the Variables tag. <br>
   * This footer is written once per generation.
   * 
   * @param theText The text line to be added for the Variables footer tag.
   * 
   */
  @Override
  public void writeVariableFooter(String theText) {
    // Only the first footer line per generation is kept. File 2 reuses it.
    if(!this.variablesFooterDumped) {
      theVectorBufferVariablesFooter.add(theText);
      insertComment(theVectorBufferVariablesFooter);
      this.variablesFooterDumped = true;
    }
  }

  /**
   * Write the header for the mapped variables file.<br>
   * This header is written once per generation.
   * 
   * @param theText The text line to be added for the mapped variables Header tag.
   * 
   */
  @Override
  public void writeMappedVariableHeader(String theText) {
    // Only the first mapped variables header line per generation is kept.
    if(!this.mappedVariablesHeaderDumped) {
      this.theVectorBufferMappedVariablesFileHeader.add(theText);
      insertComment(theVectorBufferMappedVariablesFileHeader);
      this.mappedVariablesHeaderDumped = true;
    }
  }

  /**
   * Write the footer for the mapped variables file.<br>
   * This footer is written once per generation.
   * 
   * @param theText The text line to be added for the mapped variables footer tag.
   * 
   */
  @Override
  public void writeMappedVariableFooter(String theText) {
    // Only the first mapped variables footer line per generation is kept.
    if(!this.mappedVariablesFooterDumped) {
      this.theVectorBufferMappedVariablesFileFooter.add(theText);
      insertComment(theVectorBufferMappedVariablesFileFooter);
      this.mappedVariablesFooterDumped = true;
    }
  }

  /**
   * Write one line of text in the logic configuration variables vector. This vector can be used for writing the header of the logic configuration section.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeLogicConfHeader(String theText) {
    insertComment(theVectorBufferLogicConfHeader);
    theVectorBufferLogicConfHeader.add(theText);
  }

  /**
   * Write one line of text in the logic configuration footer variables vector. This vector can be used for writing the footer of the logic configuration
   * section.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeLogicConfFooter(String theText) {
    insertComment(theVectorBufferLogicConfFooter);
    theVectorBufferLogicConfFooter.add(theText);
  }

  /**
   * Write one line of text in the resources vector. This vector can be used to write the Resources tag of the Logical Configuration section.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeResourceInfo(String theText) {
    insertComment(theVectorBufferResources);
    theVectorBufferResources.add(theText);
  }

  /**
   * Write one line of text in the task description header vector. This vector can be used to fill the header of the Tasks tag which is a part of the Logical
   * Configuration section.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeTaskDescHeader(String theText) {
    insertComment(theVectorBufferTaskDescHeader);
    theVectorBufferTaskDescHeader.add(theText);
  }

  /**
   * Write one line of text in the task description footer vector. This vector can be used to fill the footer of the Tasks tag which is a part of the Logical
   * Configuration section.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeTaskDescFooter(String theText) {
    insertComment(theVectorBufferTaskDescFooter);
    theVectorBufferTaskDescFooter.add(theText);
  }

  /**
   * Write one line of text in the task description vector. This vector can be used for filling in the contents of the Tasks tag which is a part of the Logical
   * Configuration section.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeTaskDescInfo(String theText) {
    insertComment(theVectorBufferTaskDesc);
    theVectorBufferTaskDesc.add(theText);
  }

  /**
   * Write one line of text in the header vector. This vector can be used for creating the instances XML file header.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeHeader(String theText) {
    // The first header line is kept. Any later call made while a device type matching
    // theMasterType (case-insensitive) is processed replaces it, so the master type's header wins
    // whatever order the types run in. Because of short-circuit evaluation, theCurrentDeviceType
    // is not consulted on the very first call.
    if(!this.headerDumped || true == theCurrentDeviceType.getDeviceTypeName().equalsIgnoreCase(this.theMasterType)) {
      theVectorBufferBegin.clear();
      theVectorBufferBegin.add(theText);
      insertComment(theVectorBufferBegin);
      this.headerDumped = true;
    }
  }

  /**
   * Write one line of text in the vector for the footer. This vector can be used for filling the XML file footer data.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeFooter(String theText) {
    // Same rule as writeHeader: first footer kept, and replaced by a call made while the master
    // type is processed.
    if(!this.footerDumped || true == theCurrentDeviceType.getDeviceTypeName().equalsIgnoreCase(this.theMasterType)) {
      theVectorBufferEnd.clear();
      insertComment(theVectorBufferEnd);
      theVectorBufferEnd.add(theText);
      this.footerDumped = true;
    }
  }

  /**
   * Write one line of text in the instances and conversions tag vector. This vector can be used for filling in the instances and conversions XML tag.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeInstanceInfo(String theText) {
    // Cleared between the two instance files, so each file gets only its own instances.
    insertComment(theVectorBufferInstancesAndConv);
    theVectorBufferInstancesAndConv.add(theText);
  }

  /**
   * Write one line of text in the vector for the commissioning file related information. This vector can be used to generate the instances and conversions XML
   * tag for the IO commissioning file.
   * 
   * @param theText The text line to be added in the internal buffer.
   */
  @Override
  public void writeCommissioningInfo(String theText) {
    insertComment(theVectorBuffer_IOCommissioning);
    // The IO commissioning buffer is cleared only by clearBuffers, so it collects lines from both
    // instance files.
    theVectorBuffer_IOCommissioning.add(theText);
  }

  /**
   * Write one line of text in the vector for the communication file header.
   * 
   * @param theText The text line to be added in the header of the communication file.
   * 
   */
  @Override
  public void writeCommFileHeader(String theText) {
    // Only the first communication header line per generation is kept.
    if(!this.commFileHeaderDumped) {
      theVectorBufferCommFileHeader.add(theText);
      insertComment(theVectorBufferCommFileHeader);
      this.commFileHeaderDumped = true;
    }
  }

  /**
   * Write one line of text in the vector for the communication file footer.
   * 
   * @param theText The text line to be added in the footer of the communication file.
   * 
   */
  @Override
  public void writeCommFileFooter(String theText) {
    // Only the first communication footer line per generation is kept.
    if(!this.commFileFooterDumped) {
      theVectorBufferCommFileFooter.add(theText);
      insertComment(theVectorBufferCommFileFooter);
      this.commFileFooterDumped = true;
    }
  }

  /**
   * Write one line in the program section of the communication file.
   * 
   * @param theText The text to be written in the program section of the communication file.
   * 
   */
  @Override
  public void writeCommFileProgram(String theText) {
    insertComment(theVectorBufferCommFileProgram);
    theVectorBufferCommFileProgram.add(theText);
  }

  /**
   * Write the header of the mapped variables section of the communication file.
   * 
   * @param theText The text to be written in the header of the mapped variables section of the communication file.
   * 
   */
  @Override
  public void writeCommFileVariablesHeader(String theText) {
    if(!this.commFileVariablesHeaderDumped) {
      insertComment(theVectorBufferCommFileVariablesHeader);
      theVectorBufferCommFileVariablesHeader.add(theText);
      this.commFileVariablesHeaderDumped = true;
    }
  }

  /**
   * Write the footer of the mapped variables section of the communication file.
   * 
   * @param theText The text to be written in the footer of the mapped variables section of the communication file.
   * 
   */
  @Override
  public void writeCommFileVariablesFooter(String theText) {
    if(!this.commFileVariablesFooterDumped) {
      insertComment(theVectorBufferCommFileVariablesFooter);
      theVectorBufferCommFileVariablesFooter.add(theText);
      this.commFileVariablesFooterDumped = true;
    }
  }

  /**
   * Write variable in the mapped variables section of the communication file.
   * 
   * @param theText The text to be written in the mapped variables section of the communication file.
   * 
   */
  @Override
  public void writeCommFileVariables(String theText) {
    insertComment(theVectorBufferCommFileVariables);
    theVectorBufferCommFileVariables.add(theText);
  }

  /**
   * The program section headers and footers go to programUtils, the same object whose
   * splitPrograms runs when generateMultipleFiles is set.
   */
  @Override
  public void writeStHeader(String header) {
    programUtils.writeStHeader(header);
  }

  @Override
  public void writeFbdHeader(String header) {
    programUtils.writeFbdHeader(header);
  }

  @Override
  public void writeSfcHeader(String header) {
    programUtils.writeSfcHeader(header);
  }

  @Override
  public void writeStFooter(String footer) {
    programUtils.writeStFooter(footer);

  }

  @Override
  public void writeFbdFooter(String footer) {
    programUtils.writeFbdFooter(footer);
  }

  @Override
  public void writeSfcFooter(String footer) {
    programUtils.writeSfcFooter(footer);

  }

  /**
   * Get the plc memory mapper.
   * 
   * @return The PLC memory mapper.
   */
  @Override
  public IPLCMemoryMapper getPLCMemoryMapper() {
    // Null until generate creates the mapper. It is replaced on each generation.
    return this.thePLCMemoryMapper;
  }

}

package research.ch.cern.unicos.plugins.clg;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;

import research.ch.cern.unicos.cpc.plugins.ALogicGenerator;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.ILogicPlugin;
import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.templateshandling.TemplatesProcessor;
import research.ch.cern.unicos.userreport.GenerationLogWriter;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.WriteOutputFile;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

public class CodesysLogicGenerator extends ALogicGenerator
        implements ILogicPlugin
{

    /**
     * The identifier to be used when extracting the parameters from the XMLConfig for this plugin. It must match
     * exactly the name of the plugin that appeared in the plugin manager.
     */
    public static final String pluginId = "CodesysLogicGenerator";
    /**
     * The object that contains the mapping to the configuration file (technical data).
     */
    private XMLConfigMapper theXMLConfigMapper = null;
    /**
     * The object that contains the UNICOS project: file name and devices that are parsed from the XML.
     */
    private IInstancesFacade theUnicosProject = null;
    /**
     * The generation processor to simplify the access to it.
     */
    private GenerationProcessor theGenerationProcessor;
    /**
     * The topology file path.
     */
    private String theOutputTopolFilePath;
    /**
     * The templates folder.
     */
    private String templatesFolder;
    /**
     * The path for the template that dumps the versioning information.
     */
    private String versioningTemplatePath;
    /**
     * The path for the template that dumps the additional PCO declarations.
     */
    private String thePCODeclarationScript;
    /**
     * The output file path.
     */
    private String outputFilePath;
    /**
     * The parsed device vector.
     */
    private ArrayList<Device> deviceVector;
    /**
     * Used to avoid header over-write.
     */
    private boolean topolFileHeaderDumped = false;
    /**
     * Used to avoid footer over-write.
     */
    private boolean topolFileFooterDumped = false;

    /* --- The variables used to construct the header --- */
    /**
     * Used for buffering text sent by the templates. This buffers contains the top header of the
     * logic. Ex. definition of the folder.
     */
    private Vector<String> theVectorBufferFileHeader;
    /**
     * Used for buffering text sent by the templates. This buffers contains the header of the
     * declaration section. The PCO declarations, others.
     */
    private Vector<String> theVectorBufferVariableHeader;
    /**
     * Used for buffering text sent by the templates. This buffers contains the variables part of the
     * declaration section. All the PCO variables are declared there.
     */
    private Vector<String> theVectorBufferVariables;
    /**
     * Used for buffering text sent by the templates. This buffers contains the footer of the
     * declaration section. Ex. end of the VAR section.
     */
    private Vector<String> theVectorBufferVariableFooter;
    /**
     * Used for buffering text sent by the templates. This buffers contains the main program for this
     * logic.
     */
    private Vector<String> theVectorBufferProgram;
    /**
     * Used for buffering text sent by the templates. This buffers contains the footer of the logic.
     */
    private Vector<String> theVectorBufferFileFooter;
    /**
     * Vector used for buffering the header of the topology file
     */
    protected Vector<String> theVectorBufferTopolFileHeader;
    /**
     * Vector used for buffering the footer of the topology file
     */
    protected Vector<String> theVectorBufferTopolFileFooter;
    /**
     * Vector used for buffering the program of the topology file
     */
    protected Vector<String> theVectorBufferTopolFileProgram;
    /**
     * The parameter that indicates if the topology file must be generated.
     */
    private boolean generateTopolFile;
    /**
     * The flag is used for filtering the content declared in PCOs into the respective vectors.
     */
    private boolean writeBuffers;

    /**
     * Create a new instance of this class.
     */
    public CodesysLogicGenerator() {
        this.theXMLConfigMapper = null;
        this.theUnicosProject = null;
        // The generation processor is a shared instance, so every plugin using it sees the same
        // processor.
        this.theGenerationProcessor = GenerationProcessor.getInstance();
        
        this.theVectorBufferFileHeader = new Vector<String>();
        this.theVectorBufferVariableHeader = new Vector<String>();
        this.theVectorBufferVariables = new Vector<String>();
        this.theVectorBufferVariableFooter = new Vector<String>();
        this.theVectorBufferProgram = new Vector<String>();
        this.theVectorBufferFileFooter = new Vector<String>();
        
        this.theVectorBufferTopolFileHeader = new Vector<String>();
        this.theVectorBufferTopolFileFooter = new Vector<String>();
        this.theVectorBufferTopolFileProgram = new Vector<String>();
        this.writeBuffers = true;
    }

    @Override
    public String getId() {
        return CodesysLogicGenerator.pluginId;
    }

    @Override
    public String getTargetLocation() {
        // Null until reconnectConfiguration has run; writeSectionsToFile checks for this case.
        return this.outputFilePath;
    }

    @Override
    public Vector<IDeviceType> getDeviceInstances() {
        // The project is set only by reconnectConfiguration, so calling this earlier dereferences
        // null.
        return this.theUnicosProject.getAllDeviceTypes();
    }

    /**
     * The method is used to reconnect the configuration to the XML file with template settings (technical data).
     */
    @Override
    protected void reconnectConfiguration() throws Exception {
        this.theXMLConfigMapper = super.getXMLConfig();
        this.theUnicosProject = super.getUnicosProject();
        
        this.templatesFolder = AbsolutePathBuilder.getTechnicalPathParameter(this.getId() + ":Templates:TemplatesFolder");
        // Either slash style counts as a trailing separator. Only a missing one gets the platform
        // separator appended, so a configured "tpl/" stays as it is.
        if (!templatesFolder.endsWith("\\") && !templatesFolder.endsWith("/")) {
            this.templatesFolder = this.templatesFolder + File.separator;
        }
        String commonTemplatesFolder = this.templatesFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":Templates:CommonTemplatesFolder");
        TemplatesProcessor.getInstance().addSystemPath(new File(commonTemplatesFolder));
        String FBDTemplatesFolder = this.templatesFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":Templates:FBDTemplatesFolder");
        TemplatesProcessor.getInstance().addSystemPath(new File(FBDTemplatesFolder));
        String STTemplatesFolder = this.templatesFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":Templates:STTemplatesFolder");
        TemplatesProcessor.getInstance().addSystemPath(new File(STTemplatesFolder));
        // The versioning template is resolved inside the common templates folder. The PCO
        // declaration script is resolved directly under the templates folder.
        this.versioningTemplatePath = commonTemplatesFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":Templates:VersioningTemplate");
        this.thePCODeclarationScript = this.templatesFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":Templates:PCODeclarationScript");

        String outputFolder = AbsolutePathBuilder.getTechnicalPathParameter(this.getId() + ":OutputParameters:OutputFolder");
        String outputFileName = this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":OutputParameters:OutputFile");
        String commonTemplatesStandardFolder = this.templatesFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":Templates:CommonTemplatesStandardFolder");
        TemplatesProcessor.getInstance().addSystemPath(new File(commonTemplatesStandardFolder));
        String stTemplatesStandardFolder = this.templatesFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":Templates:STTemplatesStandardFolder");
        TemplatesProcessor.getInstance().addSystemPath(new File(stTemplatesStandardFolder));

        // Both parameters are required; an empty one stops generation before any folder is
        // created.
        if (outputFolder.equals("") || outputFileName.equals("")) {
            throw new GenerationException("The output folder and output file parameters must not be empty");
        }
        else {
            File outputDir = new File(outputFolder);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            if (!outputFolder.endsWith(File.separator)) {
                outputFolder += File.separator;
            }

            // Boolean.parseBoolean gives true only for "true", ignoring case. Any other value,
            // including null, disables the topology file.
            this.generateTopolFile = Boolean.parseBoolean(this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":GeneralData:GenerateTopologyFile"));
            this.outputFilePath = outputFolder + outputFileName;
            this.theOutputTopolFilePath = outputFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":OutputParameters:OutputTopologyFile");
            // The tree is built only on the first call and then reused, so later reconnects keep
            // the same tree and PCO list.
            if (this.theDependencyTree == null) {
                this.theDependencyTree = this.buildDependencyTree(true);
            }
            this.deviceVector = this.theDependencyTree.getPCODependencies();
        }
    }

    /**
     * Method used for cleaning the buffers and the variables before processing the devices.
     */
    private void clearBuffers() {
        this.theVectorBufferFileHeader.clear();
        this.theVectorBufferVariableHeader.clear();
        this.theVectorBufferVariables.clear();
        this.theVectorBufferVariableFooter.clear();
        this.theVectorBufferProgram.clear();
        this.theVectorBufferFileFooter.clear();
        this.writeBuffers = true;
        
        this.topolFileFooterDumped = false;
        this.topolFileHeaderDumped = false;
        this.theVectorBufferTopolFileHeader.clear();
        this.theVectorBufferTopolFileFooter.clear();
        this.theVectorBufferTopolFileProgram.clear();
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.
     * @param theHeader The text that should be buffered.
     */
    public void writeFileHeader(String theHeader) {
        this.theVectorBufferFileHeader.add(theHeader);
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.
     * @param theHeader The text that should be buffered.
     */
    public void writeVariableHeader(String theHeader) {
        this.theVectorBufferVariableHeader.add(theHeader);
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.
     * @param theVariables The text that should be buffered.
     */
    public void writeVariables(String theVariables) {
        // Variables and program text are kept only while the current section has its generate flag
        // set. Header and footer writers ignore the flag, so they collect text from every section.
        if(this.writeBuffers){
            this.theVectorBufferVariables.add(theVariables);
        }
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.
     * @param theFooter The text that should be buffered.
     */
    public void writeVariableFooter(String theFooter) {
        this.theVectorBufferVariableFooter.add(theFooter);
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.
     * @param theProgram The text that should be buffered.
     */
    public void writeProgram(String theProgram) {
        // Same filter as writeVariables: program text from a section with its generate flag off is
        // dropped.
        if(this.writeBuffers){
            this.theVectorBufferProgram.add(theProgram);
        }
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.
     * @param theFooter The text that should be buffered.
     */
    public void writeFileFooter(String theFooter) {
        this.theVectorBufferFileFooter.add(theFooter);
    }

    /**
     * This method is used at the end of the generation for dumping all the vectors of strings to the file on the disk.
     * At this point the logic file will be written physically.
     * @return The number of lines that were written to the file.
     */
    protected int writeSectionsToFile() {
        // -1 marks "nothing written"; generate() reports results only for a count above zero. Once
        // the path is set, the total starts from the first buffer's count rather than from -1.
        int totalLinesDumped = -1;

        if (null == this.outputFilePath) {
            this.writeWarningInUABLog("null instead of output file name");
            return totalLinesDumped;
        }

        StringBuilder sbuilder = new StringBuilder();
        // The file is assembled as file header, variable header, variables, variable footer,
        // program, file footer. This order does not depend on the order in which templates filled
        // the buffers, so the declarations always come before the program body.
        totalLinesDumped = this.processBuffer(this.theVectorBufferFileHeader, sbuilder);
        totalLinesDumped += this.processBuffer(this.theVectorBufferVariableHeader, sbuilder);
        totalLinesDumped += this.processBuffer(this.theVectorBufferVariables, sbuilder);
        totalLinesDumped += this.processBuffer(this.theVectorBufferVariableFooter, sbuilder);
        totalLinesDumped += this.processBuffer(this.theVectorBufferProgram, sbuilder);
        totalLinesDumped += this.processBuffer(this.theVectorBufferFileFooter, sbuilder);
        
        WriteOutputFile.WriteFile(this.outputFilePath, sbuilder.toString());
        return totalLinesDumped;
    }

    /**
     * Generates the topology file when it is enabled in the configuration.
     */
    private void generateTopologyFile() {
        // When disabled, the topology template never runs and no topology file is written.
        if (!this.generateTopolFile) {
            return;
        }
        String theTopologyTemplate = null;
        boolean showErrorMessage = true;
        String plcEnvironment = this.theXMLConfigMapper.getPLCParameter("GeneralParameters:PLCEnvironment", showErrorMessage);
        // The template key includes the PLC environment parameter. An environment value of "X"
        // reads the technical parameter "CodesysLogicGenerator:TopologyTemplates:XTemplate".
        theTopologyTemplate = this.templatesFolder + this.theXMLConfigMapper.getTechnicalParameter(this.getId() + ":TopologyTemplates:" + plcEnvironment + "Template");
        this.theGenerationProcessor.processUnicosTemplate(theTopologyTemplate, "Topology", new Object[]{theXMLConfigMapper});
        
        StringBuilder topolFileString = new StringBuilder();
        this.processBuffer(this.theVectorBufferTopolFileHeader, topolFileString);
        this.processBuffer(this.theVectorBufferTopolFileProgram, topolFileString);
        this.processBuffer(this.theVectorBufferTopolFileFooter, topolFileString);
        
        WriteOutputFile.WriteXmlFile(this.theOutputTopolFilePath, topolFileString.toString());
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.<br> The text written by this method corresponds to the topology
     * file.
     * @param theText The text that should be buffered.
     */
    public void writeTopolFileHeader(String theText) {
        // Only the first header text after clearBuffers is kept; later calls are dropped. This
        // lets several templates emit the same header without repeating it in the topology file.
        if(!this.topolFileHeaderDumped) {
            this.theVectorBufferTopolFileHeader.add(theText);
            this.topolFileHeaderDumped = true;
        }
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.<br> The text written by this method corresponds to the topology
     * file.
     * @param theText The text that should be buffered.
     */
    public void writeTopolFileFooter(String theText) {
        // Only the first footer text after clearBuffers is kept, for the same reason as the
        // header.
        if (!this.topolFileFooterDumped) {
            this.theVectorBufferTopolFileFooter.add(theText);
            this.topolFileFooterDumped = true;
        }
    }

    /**
     * This method is used by the templates at generation time for writing text into the file. The text will be
     * buffered first, not directly dumped to the disk. In this way a buffer with portions of the file is built, which
     * in a later step will be written to the file.<br> The text written by this method corresponds to the topology
     * file.
     * @param theText The text that should be buffered.
     */
    public void writeTopolFileProgram(String theText) {
        // Program text is not limited, so each call adds one more entry to the topology body.
        this.theVectorBufferTopolFileProgram.add(theText);
    }

    /**
     * General generation method for this plugin.
     */
    @Override
    protected void generate() throws Exception {
        super.initialize(true);

        // Clearing before reconnecting also resets the one-shot topology header and footer flags,
        // so a new run can write them again.
        this.clearBuffers();
        this.reconnectConfiguration();
        
        // With no sections selected no logic file is written and the existing output is left as it
        // is. The progress still moves to 90 and the post-process template still runs, as on the
        // normal path.
        if (!this.theDependencyTree.areSectionsSelected()) {
            this.writeInUABLog(Level.WARNING, "The logic file will not be generated (no sections selected)", UserReportGenerator.type.PROGRAM);
            this.setGenerationPercentage(90.0);
            this.executePostProcessTemplate();
            return;
        }

        //Process the PCO declaration script:
        this.theGenerationProcessor.processPCODeclarationScript(this.deviceVector, this.thePCODeclarationScript, 0);
        
        //Write the logic versioning:
        TemplatesProcessor.getInstance().processUnicosTemplate(versioningTemplatePath, 
                                                               "VersionNumbers",
                                                               new Object[] { this.theUnicosProject,
                                                                              this.theXMLConfigMapper });
          
        //Write the generation log:
        GenerationLogWriter.write(this.resourcesConfig.getResourcesVersion(), this.deviceVector);
        
        //Generate the topology file if enabled:
        this.generateTopologyFile();

        // The PCO declarations, versioning, generation log and topology are produced before the
        // sections are processed. Section templates can therefore only add to buffers that already
        // hold that text.
        this.processDependencyTree(false);

        // The file is written only after every section has filled its buffers; nothing reaches
        // disk earlier.
        int totalLinesDumped = this.writeSectionsToFile();
        this.setGenerationPercentage(90.0);

        // Buffers are emptied right after writing, so the post-process template and any later run
        // start with no leftover text.
        this.clearBuffers();
        this.executePostProcessTemplate();

        // A count of -1 (no output path) or 0 skips the results report; the progress still ends at
        // 100.
        if (totalLinesDumped > 0) {
            this.setGenerationPercentage(95.0);
            this.writeGenerationResults(totalLinesDumped, this.outputFilePath);
        }

        this.setGenerationPercentage(100.0);
    }

    /**
     * Enables or disables the buffering of PCO content according to the section's generate flag.
     */
    @Override
    protected void processPcoSection(Device pco,
                                     Section section) {
        // The flag is set before the superclass processes the section, so everything the section's
        // templates write sees it. It keeps the last section's value until another section sets
        // it or the buffers are cleared for a new run.
        this.writeBuffers = section.getGenerateSection();
        super.processPcoSection(pco, section);
    }
}

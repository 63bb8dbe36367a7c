package research.ch.cern.unicos.cpc.plugins;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.ILogicPlugin;
import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.dependencytree.DependencyTree;
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.IDependencyTree;
import research.ch.cern.unicos.utilities.dependencytree.Section;

/**
 * Class containing the methods common to all logic generator plugins.
 */
public abstract class ALogicGenerator extends AGenerationPlugin implements ILogicPlugin {

  /**
   * The DependencyTree instance used for the application.
   */
  protected IDependencyTree theDependencyTree;

  /**
   * Flag set to true if all the template files must be processed.
   */
  private boolean processAllSections;

  /**
   * Default constructor.
   */
  protected ALogicGenerator() {
    super(true);
    processAllSections = false;
  }

  /**
   * Set the tree of dependencies.
   *
   * @param theTree the tree of dependencies
   */
  public void setDependencyTree(final IDependencyTree theTree) {
    theDependencyTree = theTree;
  }

  /**
   * Gets the tree of dependencies.
   *
   * @return the tree of dependencies
   */
  public IDependencyTree getDependencyTree() {
    return theDependencyTree;
  }

  /**
   * Builds the dependency tree object based on the list of devices available.
   *
   * @return instance of the DependencyTree class
   *
   * @throws GenerationException
   */
  protected IDependencyTree buildDependencyTree() throws GenerationException {
    return buildDependencyTree(false);
  }

  /**
   * Builds the dependency tree object based on the list of devices available.
   *
   * @return instance of the Dependency Tree class
   */
  protected IDependencyTree buildDependencyTree(final boolean generateBlSections) throws GenerationException {

    try {
      // The new tree is only returned, not stored. Callers must pass it to setDependencyTree
      // before processDependencyTree, which reads the field through getDependencyTree.
      return new DependencyTree(getId(), generateBlSections);
    } catch (final Exception e) {
      // Clearing the field on failure makes a later processDependencyTree call stop with "not
      // initialized" instead of running on an older tree.
      theDependencyTree = null;
      writeInUABLog(Level.SEVERE, e.getMessage(), UserReportGenerator.type.DATA);
      writeInUABLog(Level.CONFIG, "Please check the plugin parameters to include the required data.",
          UserReportGenerator.type.DATA);
      throw new GenerationException("The DependencyTree class initialization failed. The generation can't continue.");
    }
  }

  /**
   * Processes the dependency tree.
   * 
   * @param processAllSections flag used for configuring if all the sections available shall be processed. When set to
   *          true, all template files are processed.
   * @throws Exception
   */
  protected void processDependencyTree(final boolean processAllSections) throws Exception {
    // The flag is kept in the field and never reset, so later calls to the no-argument overload
    // keep the last value given here.
    this.processAllSections = processAllSections;
    processDependencyTree();
  }

  /**
   * Processes the dependency tree. Unless all sections are to be processed, it includes only the sections that are
   * configured to be generated.
   * 
   * @throws Exception
   */
  protected void processDependencyTree() throws Exception {

    final IDependencyTree dependencyTree = getDependencyTree();
    if (dependencyTree == null) {
      throw new GenerationException("The dependencyTree is not initialized.");
    }

    final List<Device> deviceVector = dependencyTree.getPCODependencies();

    // Spreads 55 progress points over size + 1 steps, so the loop adds just under 55 in total. For
    // example, 4 PCOs add 11 each, 44 in all. An empty list adds nothing.
    final double incrementPercentage = 55.0 / (deviceVector.size() + 1);
    for (final Device theCurrentPco : deviceVector) {
      setGenerationPercentage(getGenerationPercentage() + incrementPercentage);
      writeInfoInUABLog("Processing " + theCurrentPco.getDeviceName() + " and dependent devices");

      // Process all the sections for the PCO device
      final List<Section> thePcoSections = theCurrentPco.getSections();
      for (final Section theCurrentSection : thePcoSections) {
        // Checked before every section so that an interruption takes effect between two templates,
        // not only between PCOs.
        checkGenerationInterrupted();
        if (processAllSections || theCurrentSection.getGenerateSection()) {
          processPcoSection(theCurrentPco, theCurrentSection);
        }
      }

      // Process all the sections of the dependent PCO devices
      final List<Device> theDependentDevices = theCurrentPco.getDependentDevices();
      for (final Device theCurrentDevice : theDependentDevices) {

        final List<Section> theDependentSections = theCurrentDevice.getDependentSections();
        for (final Section theDependentSection : theDependentSections) {

          checkGenerationInterrupted();
          if (processAllSections || theDependentSection.getGenerateSection()) {
            processDependentSection(theCurrentPco, theCurrentDevice, theDependentSection);
          }
        }
      }
    }
  }

  /**
   * Processes the current section for the current device.
   *
   * @param pco the current device
   * @param section the current section
   *
   */
  protected void processPcoSection(final Device pco, final Section section) {
    // Repeats the caller's filter so that direct calls, and calls through processDependentSection,
    // also skip sections not marked for generation.
    if (!processAllSections && !section.getGenerateSection()) {
      return;
    }

    final String userLogicFile = section.getUserLogicFilePath();
    // A null or empty user logic path processes the template without a user logic file.
    if ((userLogicFile != null) && !"".equals(userLogicFile)) {
      GenerationProcessor.getInstance().processUnicosTemplate(section.getFilePath(), section.getSectionType(),
          new File(userLogicFile), new Object[] { pco, section });
    } else {
      GenerationProcessor.getInstance().processUnicosTemplate(section.getFilePath(), section.getSectionType(),
          new Object[] { pco, section });
    }
  }

  /**
   * Processes the dependent section for the current device.
   *
   * @param masterPco the master PCO
   * @param dependentDevice the device on which the current section is used
   * @param dependentSection the current section to process
   */
  protected void processDependentSection(final Device masterPco, final Device dependentDevice,
      final Section dependentSection) {
    // The master PCO is not used here. The dependent device is passed as the device, so subclasses
    // that need the master must override this method.
    processPcoSection(dependentDevice, dependentSection);
  }

  /**
   * Writes some information about the end of generation, in the UAB Log
   *
   * @param totalLines total number of lines
   * @param outputFilePath absolute path of the file that has been written
   * @throws GenerationException
   */
  protected void writeGenerationResults(final int totalLines, final String outputFilePath) throws GenerationException {

    final String logpath = AbsolutePathBuilder.getAbsolutePath("Log");
    writeInfoInUABLog("------------------------------------------------------------------------");
    writeInfoInUABLog("Generation performed by " + System.getProperty("user.name") + " is completed.");
    writeInfoInUABLog("The log file has been generated in: " + logpath);

    final File outputFile = new File(outputFilePath);
    // The line count is reported only when the path is an existing file. A folder, or a path that
    // does not exist, gets the folder message.
    if (outputFile.isFile()) {
      writeInfoInUABLog("Total lines: " + totalLines + ", Written to: " + outputFile.getAbsolutePath() + ".");
    } else {
      writeInfoInUABLog("The output files have been written to: " + outputFile.getAbsolutePath());
    }

  }

  /**
   * Logs the generation process ending status and releases the dependency tree.
   */
  @Override
  protected void logExitStatus() {
    super.logExitStatus();
    // Dropping the tree means the next generation has to build and set a new one.
    theDependencyTree = null;
  }

}

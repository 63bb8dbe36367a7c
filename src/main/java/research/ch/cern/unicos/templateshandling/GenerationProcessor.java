package research.ch.cern.unicos.templateshandling;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import org.python.core.PyJavaType;
import org.python.core.PyObject;

import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.APlugin;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.ICodeGenerationPlugin;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.dependencytree.Device;

/**
 * This class encapsulates the UNICOS template processor. It is capable to
 * execute and instantiate the code snippets required for the framework code
 * generation.
 */
public class GenerationProcessor
{

  /**
   * The singleton instance of the generation processor.
   */
  private static GenerationProcessor myself = null;

  /**
   * The unicos project facade.
   */
  private IInstancesFacade theUnicosProject;

  /**
   * The percentage to finish the code generation. This percentage is the one
   * reserved for the device type generation and it has to be taken into account
   * when the generation percentage is updated. Default: 35%
   */
  private double totalGenerationPercentage = 35.0;

  /**
   * Protecting the default constructor.
   */
  private GenerationProcessor()
  {
    // Nothing to do
  }

  /**
   * @return the percentage used for the device type generation.
   */
  public double getTotalGenerationPercentage()
  {
    return totalGenerationPercentage;
  }

  /**
   * @param totalGenerationPercentage
   *          the percentage to use for the device type generation.
   */
  public void setTotalGenerationPercentage(double totalGenerationPercentage)
  {
    // Out-of-range values are ignored without notice. The bounds 0 and 100 themselves are
    // accepted.
    if ((totalGenerationPercentage < 0)
        || (totalGenerationPercentage > 100))
    {
      // Invalid percentage value.
      return;
    }
    this.totalGenerationPercentage = totalGenerationPercentage;
  }

  /**
   * Method to fetch the DeviceType of the loadded unicos facade model.
   * 
   * @param typeName
   *          the name of the device type to fetch.
   * @return the device type to look for or null if no type exists with the name
   *         as parameter.
   */
  private IDeviceType getUnicosDeviceType(String typeName)
  {
    IDeviceType theDeviceType = null;
    // Both a missing project and a null type name lead to the same SEVERE message and a null
    // result.
    if ((theUnicosProject != null) && (typeName != null))
    {
      theDeviceType = theUnicosProject.getDeviceType(typeName);
    }
    else
    {
      UABLogger.getLogger("UABLogger").log(Level.SEVERE, 
                                           "The UnicosProject is not yet initialized.",
                                           UserReportGenerator.type.PROGRAM);
    }
    return theDeviceType;
  }

  // METHOD USED BY GENERATION PLUGINS:

  /**
   * Find the implementation of the code generation rules for each of the device
   * types given in the map and if they exist, then process them in order to
   * generate the different artifacts, files, etc. required for the full
   * framework generation process. The implementation of the code generation
   * rule must be named as prefix + typeName + "_Template.py" and it must be
   * found in the templates folder.
   * 
   * For example: Type BLB_AO, with prefix "" will produce the following rule
   * path: "templatesFolder/BLB_AO_Template.py"
   * 
   * @param theTypeMap
   *          a map with the names of the device types to process and whether
   *          they are selected for the generation.
   * @param templatePrefix
   *          the prefix for the device type code generation rules.
   * @param templatesFolder
   *          the folder where the templates code is stored.
   * @param theUnicosProject
   *          the unicos facade representing the loadded unicosproject and the
   *          instances contained in it, as well as types, etc.
   * @param thePlugin
   *          the plugin that is currently running.
   * @param extraParams
   *          extra parameters provided by the calling class that will be passed
   *          to the device type script.
   * @throws GenerationException
   *           an exception is thrown if there is any problem on the generation.
   */
  @SuppressWarnings("boxing")
  public void processDeviceTypeInstanceTemplates(Map<String, Object> theTypeMap,
                                                 String templatePrefix,
                                                 String templatesFolder,
                                                 IInstancesFacade theUnicosProject,
                                                 APlugin thePlugin,
                                                 Object... extraParams) throws GenerationException
  {
    UABLogger.getLogger("UABLogger").log(Level.INFO, 
                                         "Starting the GenerationProcessor.",
                                         UserReportGenerator.type.PROGRAM);
    // The facade is kept in the singleton, so getUnicosDeviceType works only after this call, and
    // each call replaces the previous project.
    this.theUnicosProject = theUnicosProject;
    // Both are reassigned for every processed type before they are read, so their initial values
    // never reach a log.
    boolean foundRule = true;
    String theCurrentRuleFullPath = null;
    // Processing the different rules:
    String theCurrentUnicosType = new String();
    // The prefix and type name are concatenated directly onto the folder, so it needs a trailing
    // separator. A null folder throws here.
    if (!templatesFolder.endsWith(File.separator))
    {
    // Ensuring that the templates folder ends with a file separator.
      templatesFolder = templatesFolder + File.separator;
    }
    // Getting the different Unicos of type to generate:
    Set<String> theKeyset = theTypeMap.keySet();
    // The array length also fixes the progress step below: with the default 35% and 4 types each
    // step is 35 / 4, so the loop adds the whole 35.
    String[] theTypesAvailable = theKeyset.toArray(new String[theKeyset.size()]);

    // setting the percentage increase for each device type generation process
    double percentageStep = totalGenerationPercentage / theTypesAvailable.length;

    // The plugin is cast to both AGenerationPlugin and ICodeGenerationPlugin in this method, so it
    // must implement both or a ClassCastException is thrown.
    if (!((AGenerationPlugin) thePlugin).areDeviceTypesSelected(theTypeMap))
    {
      // If the user has unselected all the device types, it is not required to
      // process them:
      UABLogger.getLogger("UABLogger").log(Level.INFO, 
                                           "There are no UNICOS types " +
                                           " selected for generation (user decision)."
                                           +
                                           " Skipping device type processing.",
                                           UserReportGenerator.type.DATA);
      // With nothing selected, the whole reserved share is added at once, as the loop adds it
      // step by step.
      double currentPercentage =
                               ((ICodeGenerationPlugin) thePlugin).getGenerationPercentage();
      ((ICodeGenerationPlugin) thePlugin).setGenerationPercentage(currentPercentage + totalGenerationPercentage);
      // all the percentage for device types is reached
      return;
    }
    // iterating the different Unicos types
    for (int i = 0; i < theTypesAvailable.length; i++)
    {
      // Terminating the generation if requested:
      ((AGenerationPlugin) thePlugin).checkGenerationInterrupted();

      // update the percentage of code generated
      double currentPercentage =
                               ((ICodeGenerationPlugin) thePlugin).getGenerationPercentage();
      ((ICodeGenerationPlugin) thePlugin).setGenerationPercentage(currentPercentage + percentageStep);

      // Getting the device type and processing it:
      // 1)Getting the unicos device types:
      theCurrentUnicosType = theTypesAvailable[i];
      IDeviceType deviceType = getUnicosDeviceType(theCurrentUnicosType);
      // Types unknown to the facade are skipped without a message from this loop, and the progress
      // step for them has already been added.
      if (deviceType != null)
      {
        // Selection is read through toString and compared case-insensitively with "false", so only
        // that value deselects a type. A Boolean, a String or any other value works, but a null
        // value throws.
        if (theTypeMap.get(theTypesAvailable[i]).toString().equalsIgnoreCase("false"))
        {
          UABLogger.getLogger("UABLogger").log(Level.INFO, 
                                               "The UNICOS type \""
                                               + theTypesAvailable[i] +
                                               "\" is not used for this generation (user decision).",
                                               UserReportGenerator.type.DATA);
          // We got a type that is not used in this deployment, continuing...
          continue;
        }
        // Before processing the script, let's check if we have instances,
        // otherwise, the script process won't be required:
        // At this stage the unicos device type object was created with all its
        // required device type instances

        Vector<IDeviceInstance> deviceInstances =
                                                deviceType.getAllDeviceTypeInstances();
        // Null and empty instance lists are both skipped before the template lookup, so a missing
        // template is never reported for a type without instances.
        if ((deviceInstances == null) || deviceInstances.size() == 0)
        {
          // There are no device instances:
          UABLogger.getLogger("UABLogger").log(Level.WARNING, 
                                               "The UNICOS type \""
                                               + theTypesAvailable[i] +
                                               "\" doesn't have instances and it will not be generated.",
                                               UserReportGenerator.type.DATA);
          continue;
        }

        // 2)the binding to the different generation rules:
        theCurrentRuleFullPath =
                               new File(templatesFolder
                                   + templatePrefix +
                                   theCurrentUnicosType +
                                   "_Template.py").getAbsolutePath();
        File templateFile = new File(theCurrentRuleFullPath);
        // Only existence is tested. foundRule is recomputed for each type, so an earlier result
        // never carries over.
        if (!templateFile.exists())
        {
          foundRule = false;
        }
        else
        {
          foundRule = true;
        }
        if (foundRule == false)
        {
          // The file doesn't exist, the code generation rule is not found!
          UABLogger.getLogger("UABLogger").log(Level.SEVERE, 
                                               "A problem occurred trying to bind the code generation rule for UNICOS type "
                                               +
                                               theCurrentUnicosType +
                                               ", skipping...",
                                               UserReportGenerator.type.DATA);
          UABLogger.getLogger("UABLogger").log(Level.INFO, 
                                               "Make sure the code generation rule "
                                               + "code for " +
                                               theTypesAvailable[i] +
                                               " exists: " +
                                               templateFile.getAbsolutePath(),
                                               UserReportGenerator.type.DATA);
        }

        else
        {
          // The current device type is set on the plugin before the script runs, so the template
          // can read it from there.
          UABLogger.getLogger("UABLogger").log(Level.INFO, 
                                               "Processing the jython script of the "
                                               + theCurrentUnicosType +
                                               " device type",
                                               UserReportGenerator.type.PROGRAM);
          // The template file exists, we can process it
          // Setting the device type as running in the plugin in order to be
          // displayed by the template as required:
          ((ICodeGenerationPlugin) thePlugin).setCurrentDeviceType(deviceType);
          // Adding the device type and any extra parameter as a list:
          List<Object> params = new ArrayList<Object>();
          // The device type is always the first script parameter and any extra parameters follow
          // in the order given.
          params.add(deviceType);
          // extraParams is null only when a caller passes an explicit null array. An empty call
          // gives an empty array.
          if (extraParams != null)
          {
            for (Object obj : extraParams)
            {
              params.add(obj);
            }
          }

          // The boolean result is not checked, so a template that fails to process does not stop
          // the remaining types.
          TemplatesProcessor.getInstance()
              .processUnicosTemplate(templateFile,
                                     theTypesAvailable[i],
                                     params.toArray());

        } // End if rule exists
      }
    }
  }

  /**
   * This method is to be called to process an Unicos template. An Unicos
   * template is an existing .py file stored on disk. The file artifact provides
   * the reference to the file to load.
   * 
   * @param filePath
   *          the template file path
   * @param className
   *          the name of the class that will be instantiated from the python
   *          script. It is used to create the instance.
   * @param params
   *          the parameters needed to initialize the class.
   * @return true if the template was successfully processed, false otherwise.
   */
  public boolean processUnicosTemplate(String filePath,
                                               String className,
                                               Object... params)
  {
    return TemplatesProcessor.getInstance()
        .processUnicosTemplate(filePath, className, params);
  }

  /**
   * This method is to be called to process an Unicos template. An Unicos
   * template is an existing .py file stored on disk. The file artifact provides
   * the reference to the file to load.
   * 
   * @param template
   *          the template file
   * @param className
   *          the name of the class that will be instantiated from the python
   *          script. It is used to create the instance.
   * @param params
   *          the parameters needed to initialize the class.
   * @return true if the template was successfully processed, false otherwise.
   */
  public boolean processUnicosTemplate(File template,
                                               String className,
                                               Object... params)
  {
    return TemplatesProcessor.getInstance()
        .processUnicosTemplate(template, className, params);
  }

  /**
   * This method is to be called to process an Unicos template providing the py
   * logic for a managers logic. An Unicos template is an existing .py file
   * stored on disk. The file artifact provides the reference to the file to
   * load.
   * 
   * @param filePath
   *          the template file path
   * @param className
   *          the name of the class that will be instantiated from the python
   *          script. It is used to create the instance.
   * @param userLogicFile
   *          the file where the plc logic for a device is defined.
   * @param params
   *          the parameters needed to initialize the class.
   * @return true if the template was successfully processed, false otherwise.
   */
  public boolean processUnicosTemplate(String filePath,
                                               String className,
                                               File userLogicFile,
                                               Object... params)
  {
    return TemplatesProcessor.getInstance()
        .processUnicosTemplate(filePath, className, userLogicFile, params);
  }

  /**
   * This method is to be called to process an Unicos template providing the py
   * logic for a managers logic. An Unicos template is an existing .py file
   * stored on disk. The file artifact provides the reference to the file to
   * load.
   * 
   * @param template
   *          the template file
   * @param className
   *          the name of the class that will be instantiated from the python
   *          script. It is used to create the instance.
   * @param userLogicFile
   *          the file where the plc logic for a device is defined.
   * @param params
   *          the parameters needed to initialize the class.
   * @return true if the template was successfully processed, false otherwise.
   */
  public boolean processUnicosTemplate(File template,
                                               String className,
                                               File userLogicFile,
                                               Object... params)
  {
    // The template is passed on as an absolute path to the String-based overload.
    return TemplatesProcessor.getInstance()
        .processUnicosTemplate(template.getAbsolutePath(),
                               className,
                               userLogicFile,
                               params);
  }

  /**
   * This method takes as parameters the current device vector, the path of the 
   * PCODeclarationScript and the first index in the fm file to use. And it 
   * processes the PCODeclarationScript in order to let the plugin generate the
   * PCO addresses file. 
   * 
   * @param deviceVector
   *          the vector with all the devices that will be processed to generate
   *          the PCO addresses.
   * @param theScriptFilePath
   *          the PCODeclarationScript.py path.
   * @param fmIdFirstIndex 
   *          the first index to be used in the PCO declaration file.
   * @throws GenerationException 
   *          when there is an exception getting the PCO declaration script.
   */
  @SuppressWarnings("boxing")
  public void processPCODeclarationScript(List<Device> deviceVector, 
                                          String theScriptFilePath, 
                                          int fmIdFirstIndex 
                                          ) throws GenerationException
  {
    // The script must define a class named PCODeclarationScript. A null instance means it could
    // not be created.
    PyObject instance = 
      TemplatesProcessor.getInstance().getTemplateInstance(theScriptFilePath, "PCODeclarationScript");

    if(instance==null)
    {
      throw new GenerationException("Exception getting the instance of the PCODeclarationScript template.", 
                                    "Please check the template code in: " +
                                    new File(theScriptFilePath).getAbsolutePath()
                                    );
    }
    
    // we call the plugin pre-processing method
    instance.invoke("initialize");
    // we call the pre-processing methods
    instance.invoke("check");
    // The hooks run in a fixed order: initialize, check and begin once, then process per device,
    // then end and shutdown once. Exceptions from the single calls are not caught here.
    instance.invoke("begin");
    
    for(int i=0; i < deviceVector.size(); i++)
    {
      try
      {
        // The PCO order is the device id shifted by the first index and passed as a string: id 3
        // with first index 100 gives "103". The sum is plain int arithmetic.
        String thePcoOrder = Integer.valueOf(deviceVector.get(i).getId()+fmIdFirstIndex).toString();
        instance.invoke("process", new PyObject[] {
            PyJavaType.wrapJavaObject(deviceVector.get(i)),
            PyJavaType.wrapJavaObject(thePcoOrder)});
      }
      catch(Exception e)
      {
        // A failure on any single device aborts the whole script, so "end" and "shutdown" are not
        // invoked for it.
        UABLogger.getLogger("UABLogger").showSevereErrorWithStackTrace(e, 
                                                                       "Exception processing the PCODeclarationScript: " +
                                                                       new File(theScriptFilePath).getAbsolutePath());
        throw new GenerationException("The generation can't continue.", 
                                      "Please check the template code in: " +
                                      new File(theScriptFilePath).getAbsolutePath()
                                      );
      }
    }
    // we call the plugin post-processing methods
    instance.invoke("end");
    instance.invoke("shutdown");
    
  }
  
  // Instance getter:

  /**
   * Method to return an instance of the GenerationProcessor.
   * 
   * @return the instance of the GenerationProcessor.
   */
  public static GenerationProcessor getInstance()
  {
    // The instance is created on the first call and reused after that. Nothing here synchronizes
    // the check.
    if (null == myself)
    {
      myself = new GenerationProcessor();
    }
    return myself;
  }

}

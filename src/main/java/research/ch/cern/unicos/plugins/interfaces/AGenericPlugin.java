package research.ch.cern.unicos.plugins.interfaces;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import research.ch.cern.unicos.templateshandling.GenerationProcessor;
import research.ch.cern.unicos.templateshandling.TemplatesProcessor;

/**
 * <p>
 * This abstract class is responsible to orchestrate the processing of the plugin templates. This will
 * result in the generation of the different output files. Therefore, the general steps of 
 * the code generation framework are:
 * <ol>
 * <li> Collect all the templates that are going to be needed for this plugin.
 * <li> Process all the templates collected in the previous step and generating the resulting files in
 * the proper directories (Depends on the way the GenerationProcessor writes the results).
 * </ol>
 * <p>
 * <b>This class makes the following assumptions:</b>
 * <ul>
 * <li> Two different template file names cannot refer to the same output file.
 * </ul> 
 * 
 */
public abstract class AGenericPlugin extends AGenerationPlugin {

  /**
   * Name of the plugin config file parameter indicating the templates group to be processed
   * by this plugin.
   */
  protected String generationTemplatesLocation = "GenerationRules";

  /**
   * Name of the plugin config file parameter related to the complete path where templates are located.
   */
  protected String templatesFolderLocation = "GeneralData:TemplatesFolder";
  
  /**
   * Name of the plugin config file parameter related to the prefix for all the output files.
   */
  protected String templatesPrefixLocation = "GeneralData:TemplatesPrefix";
  
  /**
   * The id is the runtime subclass's simple name. PluginConfigAttacher loads
   * classpath:<id>/config/config.xml, so the id must match that folder name.
   */
  @Override
  public String getId() {
    return this.getClass().getSimpleName();
  }

  /**
   * <p>
   * Through this method the generation process is launched.
   * @throws Exception Unable to initialise, process a template or write the results.
   */
  @Override
  protected void generate() throws Exception {
    // 1. Initialise the objects needed.
    this.initialize();
    // 2. Process the templates.
    this.processTemplates(this.getTemplates());
    // 3. Write the generation results to a file.
    this.writeOutputFiles();
    
  }
  
  /**
   * <p>
   * Protected method in charge of the initialisations of all the objects this class uses. The point
   * here is to initialise general elements to all the plugins extending the AGenericPlugin class, 
   * but the methods offer the possibility of overriding when particular initialisations are needed.
   * @throws Exception If the parent initialisation fails.
   */
  protected void initialize() throws Exception {
          
    // Subclasses that override initialize() should still call this method, so the parent
    // initialisation runs before templates are collected.
    super.initialize(false);
    
  }
  
  /**
   * <p>
   * Stores all the templates that are going to be processed by this plugin. It essentially takes
   * the templates specified in the plugin config. file and stores them in a map to be processed
   * by the template processing engine.
   * <p>
   * For each template the absolute path relative to the GeneralData:TemplatesFolder parameter is
   * added to the system paths of the template processor.
   * @return All the templates that are going to be processed by the plugin.
   */
  protected Map<String, Object> getTemplates() {

    Map<String, Object> templateValues = this.getPluginParameterMap(this.generationTemplatesLocation);
    
    // 1. Filter the map by removing any entry that may have an empty value.
    templateValues.values().removeAll(Arrays.asList("", null));
    
    // Empty and null values were removed above. So every path registered here, and every value
    // cast to String in processTemplates, is non-empty.
    for (Map.Entry<String, Object> templateValue : templateValues.entrySet()) {
      // 2. Add all resulting directories where templates are located (this is needed to use
      //    the extension functions __include__, and __import__.
      String templateNameLocation = this.getPluginConfigPath(this.templatesFolderLocation,
                                                             this.generationTemplatesLocation + ":" + templateValue.getKey()
                                                            );
      // Every remaining entry is registered here, including PostProcessTemplate, even though
      // processTemplates skips it in its loop.
      TemplatesProcessor.getInstance().addSystemPath(new File(templateNameLocation));
      
    }

    // processTemplates walks this map, so the map's iteration order is the order in which the
    // templates are generated.
    return templateValues;
    
  }
  
  /**
   * <p>
   * This is the method responsible for processing all the templates.
   * The technique for processing templates is based in a TemplateProcessor and iterating over all
   * templates specified. However, in order to process some special cases this generic code has to 
   * support particular scenarios. 
   * <p>
   * <b>Particular scenarios:</b>
   * <ol>
   * <li> The post process template named "PostProcessTemplate" has to be kept aside so the
   * common templates get processed first.
   * <li> In order to process the templates for all the types, theirs names have to be passed 
   * together with the configuration file name to the GenerationProcessor.
   * <li> In order to incorporate the last point, when dealing with a template of the type
   * "TypeTemplatesFolder" the above mentioned process shall be applied.
   * </ol>
   * <p>
   * <b>This method can be overridden in case a more specific behaviour is required.</b>  
   * @param templatePaths The template path list.
   * @throws GenerationException Unable to process the templates or to access the list of UNICOS types.
   */
  protected void processTemplates(Map<String, Object> templatePaths) throws GenerationException {
    
    // All the parameters in the generation templates are in the form parameterName=templatePath.
    for (Map.Entry<String, Object> templatePath : templatePaths.entrySet()) {
      
      String templateName = templatePath.getKey();
      // The cast requires every configured value to be a String; any other value type throws
      // ClassCastException here.
      String templateLocation = (String) templatePath.getValue();
      
      // The postprocess template is going to be executed at the end. To identify the template as post-process, the
      //    template name must be "PostProcessTemplate" (case insensitive).
      if (templateName.equalsIgnoreCase("PostProcessTemplate")) {
        
        // Do nothing at this point.
        
      } else {
        // 1. Check the characteristics of the template path to figure the type of processing.
        if (templateLocation.endsWith(".py")) {
          // - 1.1 The templates to be processed only once (not for each of the types).
          String templatePathLocation = this.getPluginConfigPath(this.templatesFolderLocation, this.generationTemplatesLocation + ":" + templatePath.getKey());
          // The ".py" test comes before the TypeTemplatesFolder test, so a TypeTemplatesFolder
          // entry ending in .py runs once as a single template. Entries matching neither test are
          // skipped.
          GenerationProcessor.getInstance().processUnicosTemplate(templatePathLocation, templatePath.getKey(), this.getXMLConfig());
          
        } else if (templatePath.getKey().equals("TypeTemplatesFolder")) {
          // - 1.2 The templates to be processed for each of the UNICOS types to process.
          Map<String, Object> pluginTypes = this.getPluginParameterMap("UNICOSTypesToProcess");
          // Runs the folder's templates once per entry of UNICOSTypesToProcess. This plugin is
          // passed in so the processor can call back into it.
          GenerationProcessor.getInstance().processDeviceTypeInstanceTemplates(pluginTypes, 
                                                                               this.getPluginParameter(templatesPrefixLocation), 
                                                                               this.getPluginConfigPath(this.templatesFolderLocation, this.generationTemplatesLocation + ":" + templatePath.getKey()),
                                                                               this.getUnicosProject(),
                                                                               this
                                                                              );    
        }
      }
    }

    // At this point all the common templates are generated. Therefore:
    // 2. The post-process template specific for this plugin are processed.
    this.executePostProcessTemplate();
  
  }

  /**
   * Runs only after every template, including the post-process one, has filled the file buffers.
   */
  protected void writeOutputFiles() {

    this.writeInfoInUABLog("Writing generated files.");
    // Nothing reaches disk before this flush. The result header and instance count below are
    // written after the files.
    this.fileBuffers.flushBuffers();
    
    this.writeGenerationResultsHeader();
    this.writeGenerationResultsInstanceNumber();

  }

  /**
   * Runs the "PostProcessTemplate" entry of the generation templates, when it is set.
   * @throws GenerationException When a stop was requested.
   */
  @Override
  protected void executePostProcessTemplate() throws GenerationException {
    this.executePostProcessTemplate(this.templatesFolderLocation, this.generationTemplatesLocation + ":PostProcessTemplate");
  }
}

package research.ch.cern.unicos.utilities;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.springframework.core.io.Resource;

import research.ch.cern.unicos.parametershandling.ConfigurationRoot;
import research.ch.cern.unicos.parametershandling.ITechnicalParameters;
import research.ch.cern.unicos.parametershandling.ObjectFactory;
import research.ch.cern.unicos.parametershandling.Parameter;
import research.ch.cern.unicos.parametershandling.ParameterList;
import research.ch.cern.unicos.parametershandling.SiemensPLC;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 * The application configuration, read through keys "A:B:C": each part but the last names a ParameterList (nested
 * in the one before), the last one names a parameter or a list. The application parameters are the lists under
 * ApplicationData; a PLC declaration is a list named after its PLC; the technical parameters are the plugin
 * configurations, one list per plugin id.
 */
public class XMLConfigMapper implements ITechnicalParameters {

  /* The JAXB context of the configuration classes. */
  private static JAXBContext theContext = null;

  /* The application parameter lists, then the PLC declarations. */
  private final List<Object> theApplicationParameters = new ArrayList<Object>();

  /* The PLC declarations, in document order. */
  private final List<ParameterList> thePLCDeclarations = new ArrayList<ParameterList>();

  /* One list per plugin id. */
  private final List<Object> theTechnicalParameters = new ArrayList<Object>();

  /**
   * Reads an application configuration (a ConfigurationRoot document).
   * 
   * @param config The application configuration file.
   * @return The configuration.
   * @throws Exception When the file cannot be read.
   */
  public static XMLConfigMapper getXMLConfig(Resource config) throws Exception {
    XMLConfigMapper mapper = new XMLConfigMapper();
    InputStream input = config.getInputStream();
    try {
      ConfigurationRoot root = (ConfigurationRoot) unmarshal(input);
      if (root.getApplicationData() != null) {
        mapper.theApplicationParameters.addAll(root.getApplicationData().getItems());
      }
      if (root.getPLCDeclarations() != null) {
        mapper.thePLCDeclarations.addAll(root.getPLCDeclarations().getDeclarations());
      }
      mapper.theApplicationParameters.addAll(mapper.thePLCDeclarations);
    } finally {
      input.close();
    }
    return mapper;
  }

  /* Reads a configuration document; an exception carries the parser's message: what is wrong and where. */
  private static synchronized Object unmarshal(InputStream input) throws JAXBException {
    if (theContext == null) {
      theContext = JAXBContext.newInstance(ObjectFactory.class);
    }
    try {
      return theContext.createUnmarshaller().unmarshal(input);
    } catch (JAXBException e) {
      throw e.getMessage() == null && e.getCause() != null ? new JAXBException(e.getCause().toString(), e) : e;
    }
  }

  /**
   * Attaches a plugin configuration (a ParameterList document) as the technical parameters of the plugin.
   * 
   * @param pluginId The plugin id: the first part of the plugin's technical keys.
   * @param pluginConfig The plugin configuration file.
   * @return false when the document is not a ParameterList.
   * @throws Exception When the document cannot be read.
   */
  public boolean addPluginConfig(String pluginId, InputStream pluginConfig) throws Exception {
    Object pluginParameters = unmarshal(pluginConfig);
    if (!(pluginParameters instanceof ParameterList)) {
      return false;
    }
    ((ParameterList) pluginParameters).setName(pluginId);
    theTechnicalParameters.add(pluginParameters);
    return true;
  }

  /**
   * Returns this configuration.
   * 
   * @return This configuration.
   */
  public XMLConfigMapper getXMLConfigMapper() {
    return this;
  }

  /**
   * Gets an application parameter. A key starting with a PLC name reads the parameters of that PLC.
   * 
   * @param key The key, e.g. "FieldsDefinition:Name".
   * @return The value, or "" when the key names no parameter.
   */
  public String getApplicationParameter(String key) {
    return getValue(find(theApplicationParameters, key));
  }

  /**
   * Gets the names of the entries of an application parameter list.
   * 
   * @param key The key of the list, e.g. "DeviceTypeDefinitions".
   * @return The names in document order; empty when the key names no list.
   */
  public List<String> getApplicationParameterStringList(String key) {
    List<String> names = new ArrayList<String>();
    for (Object item : getItems(find(theApplicationParameters, key))) {
      names.add(getName(item));
    }
    return names;
  }

  /**
   * Gets the entries of an application parameter list.
   * 
   * @param key The key of the list.
   * @return A new map of the entries in document order: name to value ("" for a nested list, so that callers can
   *         drop it like an empty value); empty when
   *         the key names no list.
   */
  public Map<String, Object> getApplicationParametersMap(String key) {
    return getMap(find(theApplicationParameters, key));
  }

  /**
   * Gets a technical parameter.
   * 
   * @param key The key, starting with the plugin id, e.g. "UnityCodeGenerator:Templates:TemplatesFolder".
   * @return The value, or "" when the key names no parameter.
   */
  public String getTechnicalParameter(String key) {
    return getValue(find(theTechnicalParameters, key));
  }

  /**
   * Gets the entries of a technical parameter list.
   * 
   * @param key The key of the list, starting with the plugin id.
   * @return A new map of the entries in document order: name to value ("" for a nested list, so that callers can
   *         drop it like an empty value); empty when
   *         the key names no list.
   */
  public Map<String, Object> getTechnicalParametersMap(String key) {
    return getMap(find(theTechnicalParameters, key));
  }

  /**
   * Gets a parameter of the PLC declaration and logs an error when it is missing.
   * 
   * @param key The key under the PLC, e.g. "SiemensSpecificParameters:PLCMemory:1stFB".
   * @return The value, or "" when the key names no parameter.
   */
  public String getPLCParameter(String key) {
    return getPLCParameter(key, true);
  }

  /**
   * Gets a parameter of the PLC declaration.
   * 
   * @param key The key under the PLC, e.g. "SiemensSpecificParameters:PLCMemory:1stFB".
   * @param showError Whether a missing parameter is logged as an error.
   * @return The value, or "" when the key names no parameter.
   */
  public String getPLCParameter(String key, boolean showError) {
    Object parameter = thePLCDeclarations.isEmpty() ? null : find(thePLCDeclarations.get(0).getItems(), key);
    if (!(parameter instanceof Parameter) && showError) {
      UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The PLC parameter " + key + " is not defined in the application configuration.",
                                           UserReportGenerator.type.DATA);
    }
    return getValue(parameter);
  }

  /**
   * Gets the maker of the PLC declaration.
   * 
   * @return "Siemens", "Schneider" or "Codesys"; "" when no PLC is declared.
   */
  public String getPlcManufacturer() {
    return thePLCDeclarations.isEmpty() ? "" : thePLCDeclarations.get(0).getClass().getSimpleName().replace("PLC", "");
  }

  /**
   * Gets the Siemens PLC declarations.
   * 
   * @return The declarations in document order; empty when there are none.
   */
  public List<SiemensPLC> getSiemensPLCDeclarations() {
    List<SiemensPLC> declarations = new ArrayList<SiemensPLC>();
    for (ParameterList declaration : thePLCDeclarations) {
      if (declaration instanceof SiemensPLC) {
        declarations.add((SiemensPLC) declaration);
      }
    }
    return declarations;
  }

  /* Walks the parts of the key down the nested lists; returns the item named by the last part, or null. */
  private static Object find(List<?> items, String key) {
    Object found = null;
    for (String name : key.split(":")) {
      found = null;
      for (Object item : items) {
        if (name.equals(getName(item))) {
          found = item;
          break;
        }
      }
      if (found == null) {
        return null;
      }
      items = getItems(found);
    }
    return found;
  }

  /* The Name of a parameter or a list. */
  private static String getName(Object item) {
    return item instanceof ParameterList ? ((ParameterList) item).getName() : ((Parameter) item).getName();
  }

  /* The entries of a list; empty for anything else. */
  private static List<Object> getItems(Object item) {
    return item instanceof ParameterList ? ((ParameterList) item).getItems() : new ArrayList<Object>();
  }

  /* The value of a parameter; "" for anything else. */
  private static String getValue(Object item) {
    String value = item instanceof Parameter ? ((Parameter) item).getValue() : null;
    return value == null ? "" : value;
  }

  /* The entries of a list as a new map: a parameter gives its value, a nested list "". */
  private static Map<String, Object> getMap(Object list) {
    Map<String, Object> map = new LinkedHashMap<String, Object>();
    for (Object item : getItems(list)) {
      map.put(getName(item), getValue(item));
    }
    return map;
  }
}

package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * The specifications of an application: its device types and their instances.
 */
public interface IInstancesFacade {

  /**
   * Returns the device type of the given name.
   * 
   * @param theDeviceTypeName The device type name (case sensitive).
   * @return The device type or null when the specifications have no such type.
   */
  IDeviceType getDeviceType(String theDeviceTypeName);

  /**
   * Returns all the device types, in the order of the worksheets.
   * 
   * @return The device types.
   */
  Vector<IDeviceType> getAllDeviceTypes();

  /**
   * Removes the instances of all the device types.
   */
  void clear();

  /**
   * Saves the specifications into their file.
   * 
   * @throws Exception When they cannot be saved.
   */
  void saveInstances() throws Exception;

  /**
   * Saves the specifications into another file, which becomes their file.
   * 
   * @param filePath The new file path.
   * @throws Exception When they cannot be saved.
   */
  void saveInstancesAs(String filePath) throws Exception;

  /**
   * Returns the path of the specifications file.
   * 
   * @return The path.
   */
  String getSpecsPath();

  /**
   * Tells whether the specifications file is locked or cannot be written.
   * 
   * @return True when locked.
   * @throws IOException When the file cannot be checked.
   */
  boolean isFileLocked() throws IOException;

  /**
   * Returns one text per instance of a type whose master is the given one: the text with "#counter#" replaced by
   * a counter and each "#Attribute#" by the instance's value.
   * 
   * @param deviceTypeName The device type.
   * @param master The master instance name.
   * @param start The first counter value.
   * @param step The counter step.
   * @param textRepeated The text.
   * @return The texts.
   */
  Vector<String> DependentLoop(String deviceTypeName, String master, int start, int step, String textRepeated);

  /**
   * As {@link #DependentLoop(String, String, int, int, String)}, for the instances that also meet a condition.
   * 
   * @param deviceTypeName The device type.
   * @param master The master instance name.
   * @param start The first counter value.
   * @param step The counter step.
   * @param textRepeated The text.
   * @param condition The condition, for example "'#Family:Attribute#' = 'value'", or null.
   * @return The texts.
   */
  Vector<String> DependentLoop(String deviceTypeName, String master, int start, int step, String textRepeated,
      String condition);

  /**
   * As {@link #DependentLoop(String, String, int, int, String)}, each text followed by a newline.
   * 
   * @param deviceTypeName The device type.
   * @param master The master instance name.
   * @param start The first counter value.
   * @param step The counter step.
   * @param textRepeated The text.
   * @return The texts.
   */
  String DependentLoopString(String deviceTypeName, String master, int start, int step, String textRepeated);

  /**
   * As {@link #DependentLoop(String, String, int, int, String, String)}, each text followed by a newline.
   * 
   * @param deviceTypeName The device type.
   * @param master The master instance name.
   * @param start The first counter value.
   * @param step The counter step.
   * @param textRepeated The text.
   * @param condition The condition, or null.
   * @return The texts.
   */
  String DependentLoopString(String deviceTypeName, String master, int start, int step, String textRepeated,
      String condition);

  /**
   * Returns the first instance of the given name among the given types.
   * 
   * @param deviceTypeNames The device types, separated by commas, or "*" for all.
   * @param instanceName The instance name.
   * @return The instance, or null.
   */
  IDeviceInstance findInstanceByName(String deviceTypeNames, String instanceName);

  /**
   * Returns the instance of the given name.
   * 
   * @param instanceName The instance name.
   * @return The instance, or null.
   */
  IDeviceInstance findInstanceByName(String instanceName);

  /**
   * Returns the instances of the given types that have the given master and meet the conditions.
   * 
   * @param deviceTypeNames The device types, separated by commas, or "*" for all.
   * @param masterObject The master instance name.
   * @param conditions The conditions, or null.
   * @return The instances.
   */
  Vector<IDeviceInstance> findMatchingInstances(String deviceTypeNames, String masterObject, String conditions);

  /**
   * As {@link #findMatchingInstances(String, String, String)}, also appending to positions the position of the
   * master in each instance's master list.
   * 
   * @param deviceTypeNames The device types, separated by commas, or "*" for all.
   * @param masterObject The master instance name.
   * @param conditions The conditions, or null.
   * @param positions The list the positions are appended to.
   * @return The instances.
   */
  Vector<IDeviceInstance> findMatchingInstances(String deviceTypeNames, String masterObject, String conditions,
      List<Integer> positions);

  /**
   * Returns the instances of the given types that meet the conditions.
   * 
   * @param deviceTypeNames The device types, separated by commas, or "*" for all.
   * @param conditions The conditions (for example "'#Family:Attribute#' = 'value' and not '#A#' contains 'x'"),
   *        or null for all.
   * @return The instances; none when the conditions are malformed.
   */
  Vector<IDeviceInstance> findMatchingInstances(String deviceTypeNames, String conditions);

  /**
   * Returns the given text once per instance, "#counter#" replaced by a counter and each "#Attribute#" by the
   * instance's value, each followed by a newline.
   * 
   * @param theTypeInstances The instances.
   * @param counterStart The first counter value.
   * @param counterStep The counter step.
   * @param textRepeated The text.
   * @return The text.
   */
  String createSectionText(Vector<IDeviceInstance> theTypeInstances, int counterStart, int counterStep,
      String textRepeated);

  /**
   * Returns a text for the instances: textIfNoLink when there are none, else textIfLink filled per instance.
   * 
   * @param theTypeInstances The instances.
   * @param optionDuplicate 0 repeats the text per instance, 1 keeps the first instance only.
   * @param counterStart The first counter value.
   * @param counterStep The counter step.
   * @param textIfLink The text for the instances.
   * @param textIfNoLink The text when there are no instances.
   * @return The text.
   */
  String createSectionText(Vector<IDeviceInstance> theTypeInstances, int optionDuplicate, int counterStart,
      int counterStep, String textIfLink, String textIfNoLink);

  /**
   * Counts the instances of a type that meet the conditions.
   * 
   * @param field The attribute.
   * @param type The device type.
   * @param criteria The conditions, or null.
   * @return The count.
   */
  int Dcount(String field, String type, String criteria);

  /**
   * Returns the value of an attribute for each instance of a type that meets the conditions.
   * 
   * @param field The attribute, plain or as "#Attribute#".
   * @param type The device type.
   * @param conditions The conditions, or null.
   * @return The values.
   */
  Vector<String> Dlookup(String field, String type, String conditions);

  /**
   * As {@link #Dlookup(String, String, String)}, the first value only.
   * 
   * @param field The attribute.
   * @param type The device type.
   * @param criteria The conditions, or null.
   * @return The first value, or "".
   */
  String DlookupString(String field, String type, String criteria);

  /**
   * Returns a text for the instances of a type whose linked field is the given instance name.
   * 
   * @param instanceName The instance name.
   * @param targetDevice The device type.
   * @param linkedField The attribute that names the instance.
   * @param optionDuplicate 0 repeats the text per instance, 1 keeps the first instance only.
   * @param first The first counter value.
   * @param fStep The counter step.
   * @param fTextWithLink The text for the linked instances.
   * @param fTextNoLink The text when there are none.
   * @return The text.
   */
  String GenericDepLoop(String instanceName, String targetDevice, String linkedField, int optionDuplicate,
      int first, int fStep, String fTextWithLink, String fTextNoLink);

  /**
   * Returns the name of the master device type.
   * 
   * @return The master device type name.
   */
  String getMasterDeviceTypeName();

  /**
   * Returns the attribute that names an instance's master.
   * 
   * @return The attribute path.
   */
  String getMasterField();

  /**
   * Returns the attribute that holds the instance name.
   * 
   * @return The attribute path.
   */
  String getInstanceNameField();

  /**
   * Returns the attribute that holds the instance description.
   * 
   * @return The attribute path.
   */
  String getInstanceDescriptionField();

  /**
   * Returns the names of all the device types, separated by commas, in worksheet order.
   * 
   * @return The names.
   */
  String getAllDeviceTypesString();

  /**
   * Returns the name of the resources package the specifications were made with.
   * 
   * @return The name, or null.
   */
  String getResourcesName();

  /**
   * Returns the version of the resources package the specifications were made with.
   * 
   * @return The version, or null.
   */
  String getResourcesVersion();

  /**
   * Returns an extra configuration (a sheet marked as not a device type).
   * 
   * @param configName The sheet name.
   * @return The extra configuration, or null.
   */
  IDeviceType getExtraConfiguration(String configName);

  /**
   * Returns the project documentation.
   * 
   * @return The project documentation, or null when the specifications have no ProjectDocumentation sheet.
   */
  ISpecDocumentation getProjectDocumentation();
}

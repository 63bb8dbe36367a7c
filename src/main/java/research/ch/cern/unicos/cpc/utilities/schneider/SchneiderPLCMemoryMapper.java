package research.ch.cern.unicos.cpc.utilities.schneider;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel.AttributeFamilyType;
import research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel.AttributeType;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.DeviceTypeFactory;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.IPLCAddressFormatter;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * Gives the communicated attributes of the device instances their %MW word addresses in a Schneider PLC.
 * <p>
 * From the first word (PLC parameter "SchneiderSpecificParameters:PLCMemory:1stMW") the device types follow one
 * another in the order of the specifications, and each instance gets one block of words: the communicated attributes
 * of its type definition in their order (the members of a STRUCT one by one), each of the size in words that the PLC
 * parameter "SchneiderSpecificParameters:TypeMemorySize:&lt;primitive type&gt;" gives.
 */
public class SchneiderPLCMemoryMapper implements IPLCMemoryMapper {

  /**
   * The application configuration.
   */
  protected XMLConfigMapper theXMLConfigMapper = null;

  /**
   * The specifications.
   */
  protected IInstancesFacade theUnicosProject;

  /**
   * The formatter the addresses are given through; null leaves them unchanged.
   */
  private IPLCAddressFormatter theAddressFormatter = null;

  /**
   * The word address of each pin alias "&lt;instance&gt;_&lt;attribute&gt;".
   */
  private Map<String, Integer> theAddresses = new LinkedHashMap<String, Integer>();

  /**
   * For each mapped device type: its first word, the words of one instance block and the number of instances.
   */
  private Map<String, int[]> theTypeRanges = new LinkedHashMap<String, int[]>();

  /**
   * The first word of the mapping.
   */
  private int theFirstAddress;

  /**
   * The first word after the blocks mapped so far.
   */
  private int theNextAddress;

  /**
   * Maps the communicated attributes of every instance of the specifications.
   * 
   * @param theProject The specifications.
   * @throws Exception When the first word or a type size is missing, or a type definition cannot be read.
   */
  public SchneiderPLCMemoryMapper(IInstancesFacade theProject) throws Exception {
    this.theXMLConfigMapper = CoreManager.getITechnicalParameters().getXMLConfigMapper();
    this.theUnicosProject = theProject;
    this.theFirstAddress = getIntegerPLCParameter("SchneiderSpecificParameters:PLCMemory:1stMW");
    this.theNextAddress = this.theFirstAddress;
    for (IDeviceType theDeviceType : theProject.getAllDeviceTypes()) {
      mapDeviceType(theDeviceType);
    }
  }

  /**
   * Gives each instance of a device type its block of words.
   * 
   * @param theDeviceType The device type.
   * @throws Exception When the type definition cannot be read or a type size is missing.
   */
  private void mapDeviceType(IDeviceType theDeviceType) throws Exception {
    String typeName = theDeviceType.getDeviceTypeName();
    // the offset of each communicated attribute in the block of an instance
    Map<String, Integer> theOffsets = new LinkedHashMap<String, Integer>();
    int blockSize = 0;
    for (AttributeFamilyType theFamily : DeviceTypeFactory.getInstance().getDeviceType(typeName).getAttributeFamily()) {
      for (AttributeType theAttribute : theFamily.getAttribute()) {
        if (!Boolean.TRUE.equals(theAttribute.getIsCommunicated())) {
          continue;
        }
        List<AttributeType> thePins = "STRUCT".equals(theAttribute.getPrimitiveType()) ? theAttribute.getAttribute()
            : Collections.singletonList(theAttribute);
        for (AttributeType thePin : thePins) {
          theOffsets.put(thePin.getAttributeName(), blockSize);
          blockSize += getIntegerPLCParameter("SchneiderSpecificParameters:TypeMemorySize:" + thePin.getPrimitiveType());
        }
      }
    }

    Vector<IDeviceInstance> theInstances = theDeviceType.getAllDeviceTypeInstances();
    if (blockSize == 0 || theInstances == null || theInstances.isEmpty()) {
      return;
    }
    this.theTypeRanges.put(typeName, new int[] {this.theNextAddress, blockSize, theInstances.size()});
    for (IDeviceInstance theInstance : theInstances) {
      String instanceName = theInstance.getAttributeData("DeviceIdentification:Name");
      for (Map.Entry<String, Integer> theOffset : theOffsets.entrySet()) {
        this.theAddresses.put(instanceName + "_" + theOffset.getKey(), this.theNextAddress + theOffset.getValue());
      }
      this.theNextAddress += blockSize;
    }
  }

  /**
   * Reads an integer PLC parameter.
   * 
   * @param key The parameter key under the PLC declaration.
   * @return The value.
   * @throws Exception When the parameter is missing or not an integer.
   */
  private int getIntegerPLCParameter(String key) throws Exception {
    String value = this.theXMLConfigMapper.getPLCParameter(key);
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new Exception("The PLC parameter " + key + " is not an integer: " + value);
    }
  }

  /**
   * Returns the %MW address of a communicated attribute of an instance.
   * 
   * @param alias The pin alias "&lt;instance&gt;_&lt;attribute&gt;".
   * @return The formatted address, or the formatted empty string when the pin is not mapped.
   */
  @Override
  public String computeAddress(String alias) {
    Integer address = this.theAddresses.get(alias);
    String theAddress = address == null ? "" : "%MW" + address;
    if (this.theAddressFormatter != null) {
      return this.theAddressFormatter.format(theAddress);
    }
    return theAddress;
  }

  /**
   * Sets the formatter the addresses are given through.
   * 
   * @param theAddressFormatter The formatter; null leaves the addresses unchanged.
   */
  @Override
  public void setAddressFormatter(IPLCAddressFormatter theAddressFormatter) {
    this.theAddressFormatter = theAddressFormatter;
  }

  /**
   * Logs the words used by each device type and in all.
   * 
   * @param level The level of the messages.
   */
  @Override
  public void writeMappingStatus(Level level) {
    UABLogger theLogger = UABLogger.getLogger("UABLogger");
    for (Map.Entry<String, int[]> theRange : this.theTypeRanges.entrySet()) {
      int[] range = theRange.getValue();
      theLogger.log(level, "PLC memory of " + theRange.getKey() + ": %MW" + range[0] + " to %MW" + (range[0] + range[1] * range[2] - 1)
          + " (" + range[2] + " instances of " + range[1] + " words).", UserReportGenerator.type.PROGRAM);
    }
    if (this.theNextAddress == this.theFirstAddress) {
      theLogger.log(level, "No communicated attribute is mapped in the PLC memory.", UserReportGenerator.type.PROGRAM);
    } else {
      theLogger.log(level, "PLC memory used by the communicated attributes: %MW" + this.theFirstAddress + " to %MW" + (this.theNextAddress - 1)
          + ".", UserReportGenerator.type.PROGRAM);
    }
  }
}

package research.ch.cern.unicos.cpc.utilities.siemens;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import org.apache.commons.jxpath.JXPathContext;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.parametershandling.SiemensPLC;
import research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel.AttributeFamilyType;
import research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel.AttributeType;
import research.ch.cern.unicos.plugins.s7cg.DeviceTypeResource;
import research.ch.cern.unicos.plugins.s7cg.S7SymbolResource;
import research.ch.cern.unicos.resources.ResourcesPackageConfig;
import research.ch.cern.unicos.resourcespackage.DeviceType;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.DeviceTypeFactory;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IDeviceTypeFactory;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.IPLCAddressFormatter;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;
import research.ch.cern.unicos.utilities.IUNICOSMetaModel;
import research.ch.cern.unicos.utilities.URLChecker;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.utilities.XMLInstancesFacade;

/**
 * All allocation state lives in mutable fields, and each protected step reads counters or lists
 * that the previous one left behind. The steps therefore depend on the order in which the
 * constructor and computeAddress call them.
 */
public class SiemensPLCMemoryMapper
  implements IPLCMemoryMapper
{
  protected XMLConfigMapper theXMLConfigMapper = null;
  /**
   * Loaded by createStaticResourcesConfig; stays null when no fixed user resources file is
   * configured or it fails to load.
   */
  protected XMLInstancesFacade theFixUserResources = null;
  protected IInstancesFacade theUnicosProject;
  private IDeviceTypeFactory deviceTypeFactory;
  /**
   * Symbols allocated so far, in allocation order. Instance DBs look up their FB's number here, so
   * an FB must be allocated before any DB that names it. computeAddress returns this same vector.
   */
  protected Vector<S7SymbolResource> theVectorCompute_Address = new Vector<S7SymbolResource>();
  /**
   * Per-device-type resource templates collected by getSiemensDeviceResources and expanded into
   * numbered symbols by createDeviceInstanceResources.
   */
  protected List<DeviceTypeResource> deviceTypeResourceList = null;
  /**
   * Rows of the user resources file, read by createUserResourcesVector and numbered by
   * createUserResources.
   */
  protected List<UserResource> userResourceList = null;
  /**
   * After construction this refers to the same vector as theVectorCompute_Address; the name-based
   * lookups getDBAddress and getResourceAddress(String) search it.
   */
  protected Vector<S7SymbolResource> symbolResourcesVector = new Vector<S7SymbolResource>();
  /**
   * Event register name to address string, filled only by computeEvRegAddress and read by
   * getAddress and getAllKeys; insertion order is kept.
   */
  private Map<String, String> theS7AddressesMap = new LinkedHashMap<String, String>();
  /**
   * Keys are the device type name followed by _RepresentationName, _Optimized or _LimitSize;
   * filled by getDeviceTargetInfo.
   */
  protected Map<String, String> targetDeviceInfo = new LinkedHashMap<String, String>();
  /**
   * One entry per device instance and communicated pin, built only when the full address pass is
   * switched on.
   */
  protected Vector<S7CommunicatedPinInfo> s7CommunicatedPinInfoVector = new Vector<S7CommunicatedPinInfo>();
  /**
   * Alias and full S7 address pairs produced by computeFullAddress and searched by
   * computeAddress(String).
   */
  protected Vector<S7FullAddress> s7FullAddressVector = new Vector<S7FullAddress>();
  private String pluginId;
  /**
   * Scratch value in computeFullAddress holding the structure size of the pin currently being
   * placed.
   */
  private int statusSizeObject = 0;

  /**
   * Highest number allocated by an upward pass for each block kind. Each later upward pass
   * overwrites these, so after computeAddress they describe the device instance resources.
   */
  protected int finalCountFB = 0;
  protected int finalCountFC = 0;
  protected int finalCountDB = 0;
  protected int finalCountUDT = 0;
  /**
   * Lowest number reached by the downward UNICOS extended pass, or -1 when that pass allocated no
   * block of the kind.
   */
  protected int finalReverseCountFB = 0;
  protected int finalReverseCountFC = 0;
  protected int finalReverseCountDB = 0;
  protected int finalReverseCountUDT = 0;

  /**
   * Read from the ComputeFullAddress technical parameter before any other step, because
   * createResourcesVector checks it to decide whether pin layouts are collected.
   */
  protected boolean computeFullAddress = false;

  /**
   * Next free number per block kind after createUserResources; createDeviceInstanceResources
   * starts from these.
   */
  protected Integer countUserResourcesFB = 0;
  protected Integer countUserResourcesFC = 0;
  protected Integer countUserResourcesDB = 0;
  protected Integer countUserResourcesUDT = 0;
  /**
   * Optional; when set, computeAddress(String) passes each result through it.
   */
  private IPLCAddressFormatter addressFormatter = null;

  Map<String, Integer> theTypeMemorySize = new LinkedHashMap<String, Integer>();

  /**
   * Runs the full mapping once. getDBAddress, which computeFullAddress uses, searches
   * symbolResourcesVector, so the assignment from computeAddress must happen before the full
   * address pass. Any exception from computeAddress or computeFullAddress, such as exhausted
   * memory or a missing DB, escapes the constructor.
   */
  public SiemensPLCMemoryMapper(IInstancesFacade theProject, String pluginId)
    throws Exception
  {
    this.theXMLConfigMapper = CoreManager.getITechnicalParameters().getXMLConfigMapper();
    this.theUnicosProject = theProject;
    this.deviceTypeFactory = DeviceTypeFactory.getInstance();
    this.pluginId = pluginId;

    // new Boolean(String) is true only for a case-insensitive "true"; any other value, null
    // included, leaves the full address pass off.
    this.computeFullAddress = new Boolean(this.theXMLConfigMapper.getTechnicalParameter(pluginId + ":GeneralData:ComputeFullAddress"));
    this.deviceTypeResourceList = new ArrayList<DeviceTypeResource>();
    this.userResourceList = new ArrayList<UserResource>();

    writeInUABLog("Before createResourcesVector");
    createResourcesVector();
    createUserResourcesVector();
    this.symbolResourcesVector = computeAddress();
    if (this.computeFullAddress) {
      this.s7FullAddressVector = computeFullAddress();
      writeInUABLog("computeFullAddress finished");
    }
  }

  /**
   * Runs three XPath queries for each device type listed under UNICOSTypesToProcess. Each query
   * selects a default value below the TargetDeviceInformation attribute whose Target is Siemens.
   * Only the keys of the parameter map are used; its values are ignored.
   */
  protected void getDeviceTargetInfo() throws Exception {
    Map<String, Object> theDeviceTypes = this.theXMLConfigMapper.getTechnicalParametersMap(this.pluginId + ":UNICOSTypesToProcess");

    Set<String> theKeys = theDeviceTypes.keySet();
    for (String deviceTypeName : theKeys) {
      IUNICOSMetaModel deviceType = this.deviceTypeFactory.getDeviceType(deviceTypeName);
      JXPathContext deviceContext = deviceType.getContext();

      String repNameXpath = "/attributeFamily[attributeFamilyName='TargetDeviceInformation']/attribute[attributeName='Target' and defaultValue='Siemens']/attribute[attributeName='RepresentationName']/defaultValue";

      String optimizedXpath = "/attributeFamily[attributeFamilyName='TargetDeviceInformation']/attribute[attributeName='Target' and defaultValue='Siemens']/attribute[attributeName='Optimized']/defaultValue";

      String limitSizeXpath = "/attributeFamily[attributeFamilyName='TargetDeviceInformation']/attribute[attributeName='Target' and defaultValue='Siemens']/attribute[attributeName='LimitSize']/defaultValue";

      String repName = (String)deviceContext.getValue(repNameXpath);
      String optimized = (String)deviceContext.getValue(optimizedXpath);
      String limitSize = (String)deviceContext.getValue(limitSizeXpath);

      // computeFullAddress reads the _RepresentationName entry to build DB names such as
      // DB_<representation>_ManRequest.
      this.targetDeviceInfo.put(deviceTypeName + "_RepresentationName", repName);
      this.targetDeviceInfo.put(deviceTypeName + "_Optimized", optimized);

      this.targetDeviceInfo.put(deviceTypeName + "_LimitSize", limitSize);
    }
  }

  /**
   * Turns each collected pin of the request, parameter and output families into an alias (instance
   * name, underscore, pin name) and an address of the form DB<n>.DB<W|D><byte>. Each instance of a
   * type owns a block of sizeStructure bytes in the family's DB, so a pin sits at its offset
   * inside the structure plus sizeStructure times the instance's zero-based index. The DB number
   * comes from getDBAddress, which throws if the named DB was not allocated.
   */
  private Vector<S7FullAddress> computeFullAddress() throws Exception
  {
    String representationName = "";
    String dbAddress = "";
    String dbName = "";
    String familyName = ""; String deviceTypeName = ""; String pinAddress = "";
    String instanceName = ""; String pinName = ""; String aliasName = ""; String fullAddress = "";
    String alias = "";
    // Byte size of the previous binary or analog output pin, used as the stride between positions.
    // Pins of one kind are therefore placed as if all had that size. At position 1 the stride is
    // multiplied by zero, so its starting value does not matter.
    int iStbin = 0; int iStAna = 0;

    boolean isEventAttribute = false;
    getDeviceTargetInfo();

    // Running byte offset inside the request structure, reset whenever a pin with position 1
    // starts a new family block of an instance.
    int offset = 0;
    for (S7CommunicatedPinInfo currentS7CommunicatedPinInfo : this.s7CommunicatedPinInfoVector) {
      deviceTypeName = currentS7CommunicatedPinInfo.getDeviceTypeName();

      familyName = currentS7CommunicatedPinInfo.getFamilyName();
      isEventAttribute = currentS7CommunicatedPinInfo.getIsEventAttribute();
      int position = currentS7CommunicatedPinInfo.getPosition();
      int primitiveTypePLC = currentS7CommunicatedPinInfo.getPrimitiveTypePLC();
      instanceName = currentS7CommunicatedPinInfo.getInstanceName();
      pinName = currentS7CommunicatedPinInfo.getPinName();
      alias = currentS7CommunicatedPinInfo.getInstanceName();

      int sizeStructure = currentS7CommunicatedPinInfo.getSizeStructure();

      IDeviceType currentTypeResource = this.theUnicosProject.getDeviceType(deviceTypeName);
      if (currentTypeResource == null) {
        continue;
      }
      Vector<IDeviceInstance> instancesVector = currentTypeResource.getAllDeviceTypeInstances();

      // 1-based position of the instance inside its device type
      int instancePosition = 1;
      // If the name is not found, the loop ends with the instance count plus one, which places the
      // pin one structure past the last instance.
      for (IDeviceInstance instance : instancesVector) {
        String nameInstance = instance.getAttributeData("DeviceIdentification:Name");
        if (nameInstance.equals(alias)) {
          break;
        }

        instancePosition++;
      }

      representationName = this.targetDeviceInfo.get(deviceTypeName + "_RepresentationName");

      // Manual requests and parameters both go to DB_<representation>_ManRequest. Example with
      // pins of 2, 2 and 4 bytes, sizeStructure 8 and the third instance: offsets 0, 2 and 4 plus
      // 8*2 give bytes 16, 18 and 20, so the addresses end in DBW16, DBW18 and DBD20F.
      if (("FEDeviceManualRequests".equals(familyName)) || ("FEDeviceParameters".equals(familyName)))
      {
        dbName = "DB_" + representationName + "_ManRequest";
        dbAddress = "DB" + getDBAddress(dbName).toString();

        this.statusSizeObject = sizeStructure;

        // Pins arrive in the order getSiemensCommunicatedPinInfo stored them, with all pins of one
        // instance together and positions restarting per family. Position 1 therefore marks the
        // start of a family block for an instance.
        if (position == 1) {
          offset = 0;
        }

        int pinAddressInt = offset + this.statusSizeObject * (instancePosition - 1);
        offset += primitiveTypePLC;

        String PrimitiveTypePLCabb = "";
        String FloatType = "";

        // Only sizes 2 and 4 get a width letter, and 4-byte request values also get the F suffix.
        // Any other size leaves both empty, giving just DB<byte>.
        if (primitiveTypePLC == 2) {
          PrimitiveTypePLCabb = "W";
          FloatType = "";
        }

        if (primitiveTypePLC == 4) {
          PrimitiveTypePLCabb = "D";
          FloatType = "F";
        }

        pinAddress = "DB" + PrimitiveTypePLCabb + pinAddressInt + FloatType;
        aliasName = instanceName + "_" + pinName;
        fullAddress = dbAddress + "." + pinAddress;

        setS7FullAddress(aliasName, fullAddress);
      }

      // Outputs are split by the event flag. Event pins go to the binary status DB and also get an
      // entry in the event DB; the other pins go to the analog status DB.
      if ("FEDeviceOutputs".equals(familyName)) {
        if (isEventAttribute) {
          dbName = "DB_bin_Status_" + representationName;
          dbAddress = "DB" + getDBAddress(dbName).toString();

          this.statusSizeObject = sizeStructure;
          // Example: 2-byte event pins, sizeStructure 4, second instance, position 2 after a
          // 2-byte pin: 1*2 + 4*1 = 6, giving DBW6.
          int PinAddressInt = (position - 1) * iStbin + this.statusSizeObject * (instancePosition - 1);
          iStbin = primitiveTypePLC;

          String PrimitiveTypePLCabb = "";

          if (primitiveTypePLC == 2) {
            PrimitiveTypePLCabb = "W";
          }

          if (primitiveTypePLC == 4) {
            PrimitiveTypePLCabb = "D";
          }

          pinAddress = "DB" + PrimitiveTypePLCabb + PinAddressInt;
          aliasName = instanceName + "_" + pinName;
          fullAddress = dbAddress + "." + pinAddress;

          setS7FullAddress(aliasName, fullAddress);

          // The event DB holds 4 bytes per event position, and its per-instance block is twice the
          // binary structure size, starting at byte 2. For the example above, 2 + 1*4 + 2*4*1 = 14
          // gives DBD14, stored under an alias with Ev before the pin name.
          dbName = "DB_Event_" + representationName;
          dbAddress = "DB" + getDBAddress(dbName).toString();
          int PinAddressIntEv = 2 + (position - 1) * 4 + 2 * this.statusSizeObject * (instancePosition - 1);
          pinAddress = "DBD" + PinAddressIntEv;
          aliasName = instanceName + "_Ev" + pinName;
          fullAddress = dbAddress + "." + pinAddress;

          setS7FullAddress(aliasName, fullAddress);
        } else {
          dbName = "DB_ana_Status_" + representationName;
          dbAddress = "DB" + getDBAddress(dbName).toString();

          this.statusSizeObject = sizeStructure;
          // Same layout as the binary status DB but with its own stride; 4-byte values also get
          // the F suffix.
          int pinAddressInt = (position - 1) * iStAna + this.statusSizeObject * (instancePosition - 1);
          iStAna = primitiveTypePLC;

          String PrimitiveTypePLCabb = ""; String FloatType = "";

          if (primitiveTypePLC == 2) {
            PrimitiveTypePLCabb = "W";
            FloatType = "";
          }

          if (primitiveTypePLC == 4) {
            PrimitiveTypePLCabb = "D";
            FloatType = "F";
          }

          pinAddress = "DB" + PrimitiveTypePLCabb + pinAddressInt + FloatType;
          aliasName = instanceName + "_" + pinName;
          fullAddress = dbAddress + "." + pinAddress;

          setS7FullAddress(aliasName, fullAddress);
        }
      }

    }

    // Returns the field itself, which setS7FullAddress has been appending to during the loop.
    return this.s7FullAddressVector;
  }

  public Vector<S7SymbolResource> getSymbolResourcesVector() {
    return this.symbolResourcesVector;
  }

  /**
   * Collects, for each device type in the project, its resource templates and, when full addresses
   * are on, its pin layout. A failure for one type is only printed and skips the rest of that
   * type's work, so the other types still contribute.
   */
  protected void createResourcesVector() {
    Vector<IDeviceType> typesVector = this.theUnicosProject.getAllDeviceTypes();
    for (IDeviceType currentType : typesVector) {
      try {
        String typeName = currentType.getDeviceTypeName();

        IUNICOSMetaModel theDeviceTypeDefinition = this.deviceTypeFactory.getDeviceType(typeName);
        List<AttributeFamilyType> theDeviceTypeAttributeFamiliesDefinition = theDeviceTypeDefinition.getAttributeFamily();

        getSiemensDeviceResources(typeName, theDeviceTypeAttributeFamiliesDefinition);

        if (this.computeFullAddress)
          getSiemensCommunicatedPinInfo(typeName, theDeviceTypeAttributeFamiliesDefinition);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    writeInUABLog("createResourcesVector finished");
  }

  /**
   * Builds a per-type list of communicated pins from the metamodel, then repeats it for each
   * instance, so s7CommunicatedPinInfoVector holds instance-major runs of pins in declaration
   * order. Positions are 1-based and counted separately per family, and for outputs separately for
   * event and non-event pins. Each member of a STRUCT attribute becomes its own pin and takes the
   * parent's event flag. Types absent from the project add nothing.
   */
  protected void getSiemensCommunicatedPinInfo(String typeName, List<AttributeFamilyType> theDeviceTypeAttributeFamiliesDefinition)
  {
    String instanceName = "";
    String currentAttributeFamilyTypeName = "";
    String currentAttributeName = "";
    Boolean isEventAttribute = false;
    String pinName = "";
    String familyName = "";
    String primitiveType = "";
    String pinSTRUCTName = "";

    IDeviceType deviceType = this.theUnicosProject.getDeviceType(typeName);
    if (deviceType == null) {
      return;
    }
    List<PinInformation> pinInformationList = new ArrayList<PinInformation>();

    for (AttributeFamilyType currentAttributeFamilyType : theDeviceTypeAttributeFamiliesDefinition) {
      currentAttributeFamilyTypeName = currentAttributeFamilyType.getAttributeFamilyName();

      List<AttributeType> theDeviceTypeAttributeList = currentAttributeFamilyType.getAttribute();
      // Counters restart for each family, so each family's first communicated pin gets position 1;
      // computeFullAddress resets its request offset on that value.
      int position = 0; int positionReq = 0; int positionBin = 0; int positionAna = 0; int sizeStructure = 0;
      for (AttributeType currentAttribute : theDeviceTypeAttributeList) {
        Boolean isCommunicated = false;

        currentAttributeName = currentAttribute.getAttributeName();

        isCommunicated = currentAttribute.getIsCommunicated();

        // A null flag counts as not communicated; such attributes take no position and no space.
        if ((isCommunicated == null) || (!isCommunicated)) {
          continue;
        }
        isEventAttribute = currentAttribute.getIsEventAttribute();

        if (isEventAttribute == null) {
          isEventAttribute = false;
        }

        pinName = currentAttributeName;
        familyName = currentAttributeFamilyTypeName;

        primitiveType = currentAttribute.getPrimitiveType();

        // A STRUCT is flattened: each member becomes its own pin with its own size and is named by
        // the member name alone.
        if ("STRUCT".equals(primitiveType))
        {
          List<AttributeType> theDeviceTypeAttributeListSTRUCT = currentAttribute.getAttribute();

          for (AttributeType currentAttributeSTRUCT : theDeviceTypeAttributeListSTRUCT) {
            pinSTRUCTName = currentAttributeSTRUCT.getAttributeName();

            // Nested STRUCT members are summed recursively by getAttributeMemorySize.
            int primitiveTypeSTRUCTPLC = getAttributeMemorySize(currentAttributeSTRUCT);

            if (("FEDeviceManualRequests".equals(currentAttributeFamilyTypeName)) || ("FEDeviceParameters".equals(currentAttributeFamilyTypeName)))
            {
              positionReq++; position = positionReq;
            }

            if ("FEDeviceOutputs".equals(currentAttributeFamilyTypeName)) {
              if ((isEventAttribute != null) && (isEventAttribute)) {
                positionBin++; position = positionBin;
              } else {
                positionAna++; position = positionAna;
              }

            }

            // Output pins carry the size of the event or non-event part of the outputs family.
            // Pins of other families carry the summed size of their own family's communicated
            // attributes.
            if (("FEDeviceOutputs".equals(familyName)))
            {
              if (isEventAttribute)
                sizeStructure = getStructureSize(false, theDeviceTypeAttributeFamiliesDefinition);
              else
                sizeStructure = getStructureSize(true, theDeviceTypeAttributeFamiliesDefinition);
            }
            else {
              sizeStructure = getRequestSizeStructure(familyName, theDeviceTypeAttributeFamiliesDefinition);
            }
            pinInformationList.add(new PinInformation(pinSTRUCTName, typeName, familyName, primitiveTypeSTRUCTPLC, position, isEventAttribute, sizeStructure));
          }
        }
        else
        {
          // Integer.parseInt throws NumberFormatException when the configured size is missing or
          // not numeric. createResourcesVector catches it, and no pin of this type is stored,
          // because instances are filled in only after this loop.
          int primitiveTypePLC = Integer.parseInt(getTypeMemorySize(primitiveType));

          if (("FEDeviceManualRequests".equals(currentAttributeFamilyTypeName)) || ("FEDeviceParameters".equals(currentAttributeFamilyTypeName)))
          {
            positionReq++; position = positionReq;
          }

          if (("FEDeviceOutputs".equals(currentAttributeFamilyTypeName))) {
            if ((isEventAttribute != null) && (isEventAttribute)) {
              positionBin++; position = positionBin;
            } else {
              positionAna++; position = positionAna;
            }

          }

          if (("FEDeviceOutputs".equals(familyName)))
          {
            if (isEventAttribute)
              sizeStructure = getStructureSize(false, theDeviceTypeAttributeFamiliesDefinition);
            else
              sizeStructure = getStructureSize(true, theDeviceTypeAttributeFamiliesDefinition);
          }
          else
            sizeStructure = getRequestSizeStructure(familyName, theDeviceTypeAttributeFamiliesDefinition);
          pinInformationList.add(new PinInformation(pinName, typeName, familyName, primitiveTypePLC, position, isEventAttribute, sizeStructure));
        }
      }
    }

    // The instance loop is the outer one and the pin loop the inner one, so each instance's pins
    // are contiguous, as computeFullAddress assumes.
    Vector<IDeviceInstance> instanceList = deviceType.getAllDeviceTypeInstances();

    for (IDeviceInstance instance : instanceList) {
      instanceName = instance.getAttributeData("DeviceIdentification:Name");
      for (PinInformation pinInfo : pinInformationList) {
        setCommunicatedPinInfo(instanceName, pinInfo.pinName, pinInfo.deviceTypeName, pinInfo.familyName, pinInfo.primitiveTypePLC, pinInfo.position, pinInfo.isEventAttribute, pinInfo.sizeStructure);
      }
    }
  }

  /**
   * Upward values reflect the last pass that wrote them, normally createDeviceInstanceResources;
   * isAddressFree uses them as the top of the low used range.
   */
  public int getLastFBAddress()
  {
    return this.finalCountFB;
  }

  public int getLastFCAddress()
  {
    return this.finalCountFC;
  }

  public int getLastDBAddress()
  {
    return this.finalCountDB;
  }

  public int getLastUDTAddress()
  {
    return this.finalCountUDT;
  }

  /**
   * Lowest number used by the downward UNICOS extended pass, or -1 when none was allocated;
   * isAddressFree checks the high range only when this is positive.
   */
  public int getFirstReverseFBAddress()
  {
    return this.finalReverseCountFB;
  }

  public int getFirstReverseFCAddress()
  {
    return this.finalReverseCountFC;
  }

  public int getFirstReverseDBAddress()
  {
    return this.finalReverseCountDB;
  }

  public int getFirstReverseUDTAddress()
  {
    return this.finalReverseCountUDT;
  }

  /**
   * Sums the sizes of the communicated attributes in the family named familyName. Returns 0 when
   * the family is absent or is FEDeviceOutputs, whose sizes getStructureSize computes instead.
   * Example: communicated attributes of 2, 2 and 4 bytes give 8.
   */
  private int getRequestSizeStructure(String familyName, List<AttributeFamilyType> theDeviceTypeAttributeFamiliesDefinition)
  {
    int sizeStructure = 0;

    String currentAttributeFamilyTypeName = "";

    for (AttributeFamilyType currentAttributeFamilyType : theDeviceTypeAttributeFamiliesDefinition) {
      currentAttributeFamilyTypeName = currentAttributeFamilyType.getAttributeFamilyName();

      if (!currentAttributeFamilyTypeName.equals(familyName)) {
        continue;
      }

      List<AttributeType> theDeviceTypeAttributeList = currentAttributeFamilyType.getAttribute();

      if ("FEDeviceOutputs".equals(currentAttributeFamilyTypeName)) {
        break;
      }

      for (AttributeType currentAttribute : theDeviceTypeAttributeList) {
        Boolean isCommVerification = false;

        isCommVerification = currentAttribute.getIsCommunicated();

        if ((isCommVerification == null) || (!isCommVerification)) {
          continue;
        }
        int primitiveTypePLC = getAttributeMemorySize(currentAttribute);

        sizeStructure += primitiveTypePLC;
      }

      // Only the first family with the matching name is used.
      break;
    }

    return sizeStructure;
  }

  /**
   * Sums the communicated FEDeviceOutputs attributes of one kind. isAnalog true takes those whose
   * event flag is null or false; false takes those flagged as events. Example: outputs of 2 bytes
   * (event), 4 bytes (non-event) and 2 bytes (event) give 4 for both kinds.
   */
  protected int getStructureSize(boolean isAnalog, List<AttributeFamilyType> theDeviceTypeAttributeFamiliesDefinition) {
    int structureSize = 0;
    String currentAttributeFamilyTypeName = "";
    for (AttributeFamilyType currentAttributeFamilyType : theDeviceTypeAttributeFamiliesDefinition) {
      currentAttributeFamilyTypeName = currentAttributeFamilyType.getAttributeFamilyName();
      if (!"FEDeviceOutputs".equals(currentAttributeFamilyTypeName)) {
        continue;
      }

      List<AttributeType> theDeviceTypeAttributeList = currentAttributeFamilyType.getAttribute();
      for (AttributeType currentAttribute : theDeviceTypeAttributeList) {
        Boolean isCommunicated = false;
        Boolean isEventAttribute = false;

        isCommunicated = currentAttribute.getIsCommunicated();

        isEventAttribute = currentAttribute.getIsEventAttribute();

        if ((isCommunicated == null) || (!isCommunicated))
        {
          continue;
        }
        int primitiveTypePLC = getAttributeMemorySize(currentAttribute);

        if ((isAnalog) && ((isEventAttribute == null) || (!isEventAttribute)))
          structureSize += primitiveTypePLC;
        else if ((!isAnalog) && (isEventAttribute != null) && (isEventAttribute)) {
          structureSize += primitiveTypePLC;
        }

      }

      // Stops at the first outputs family; returns 0 if there is none.
      break;
    }

    return structureSize;
  }

  /**
   * The size of an attribute's type; a STRUCT takes the sum of its members' sizes.
   */
  private int getAttributeMemorySize(AttributeType attribute)
  {
    // Non-STRUCT sizes come from the TypeMemorySize configuration, and parseInt throws if the
    // entry is not a number. An empty STRUCT has size 0.
    if (!"STRUCT".equals(attribute.getPrimitiveType()))
      return Integer.parseInt(getTypeMemorySize(attribute.getPrimitiveType()));
    int size = 0;
    for (AttributeType member : attribute.getAttribute())
      size += getAttributeMemorySize(member);
    return size;
  }

  /**
   * Looks up the PLC type configured as the equivalent of the given attribute primitive type and
   * returns the value as configured.
   */
  public String getPLCequivalencePrimitiveType(String attributePrimitiveType)
  {
    return this.theXMLConfigMapper.getApplicationParameter("SiemensSpecificParameters:PLCEquivalence:" + attributePrimitiveType);
  }

  /**
   * Returns the byte size as text; callers parse it with Integer.parseInt.
   */
  public String getTypeMemorySize(String attributePrimitiveType)
  {
    return this.theXMLConfigMapper.getPLCParameter("SiemensSpecificParameters:TypeMemorySize:" + attributePrimitiveType);
  }

  /**
   * Reads the user resources file configured for the first declared Siemens PLC into
   * userResourceList. The file is read only when the configured relative path is not empty, and
   * the path actually opened comes from AbsolutePathBuilder with the unprefixed parameter key.
   * Failures are logged as SEVERE and leave the list with whatever was read before the error.
   */
  protected void createUserResourcesVector()
  {
    List<SiemensPLC> siemensDeclarations = this.theXMLConfigMapper.getSiemensPLCDeclarations();

    // Only the first declaration is used; List.get(0) throws IndexOutOfBoundsException when none
    // is declared.
    String thePLCName = siemensDeclarations.get(0).getName();
    String theUserResourcesRelativePath = this.theXMLConfigMapper.getApplicationParameter(thePLCName + ":SiemensSpecificParameters:UserResources:UserResourcesFile");

    if (!"".equals(theUserResourcesRelativePath))
    {
      try
      {
        String theUserResourcesPath = AbsolutePathBuilder.getApplicationPathParameter("SiemensSpecificParameters:UserResources:UserResourcesFile");

        XMLInstancesFacade theUserResources = new XMLInstancesFacade(theUserResourcesPath);
        IDeviceType userResourceDefinition = theUserResources.getDeviceType("UserResources");

        Vector<IDeviceInstance> theUserResourcesVector = userResourceDefinition.getAllDeviceTypeInstances();
        for (IDeviceInstance userResource : theUserResourcesVector) {
          String name = userResource.getAttributeData("UserResources:Symbol");
          String nature = userResource.getAttributeData("UserResources:Nature");
          String associated = userResource.getAttributeData("UserResources:Associated");
          String description = userResource.getAttributeData("UserResources:Comments");
          UserResource theResource = new UserResource(name, nature, associated, description);
          this.userResourceList.add(theResource);
        }
      } catch (Exception e) {
        UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Exception in SiemensPLCMemoryMapper creating the resources vector: " + e.getMessage(), UserReportGenerator.type.PROGRAM);
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns null if the factory lookup or the family access throws; the exception is only printed.
   */
  public List<AttributeFamilyType> getAttributeFamilyDeviceTypeDefinition(String typeName)
  {
    IUNICOSMetaModel theDeviceTypeDefinition = null;
    List<AttributeFamilyType> theDeviceTypeAttributeFamiliesDefinition = null;
    try {
      theDeviceTypeDefinition = this.deviceTypeFactory.getDeviceType(typeName);

      theDeviceTypeAttributeFamiliesDefinition = theDeviceTypeDefinition.getAttributeFamily();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return theDeviceTypeAttributeFamiliesDefinition;
  }

  /**
   * Decides which configured resource templates a device type needs and stores them, with the
   * type's representation name, in deviceTypeResourceList. The Siemens target's Optimized default
   * value chooses between the optimized and non-optimized template lists. Binary status templates
   * are kept only when the type has a communicated event output, and analog status templates only
   * when it has a communicated non-event output; all other templates are always kept.
   */
  public void getSiemensDeviceResources(String currentDeviceType, List<AttributeFamilyType> theDeviceTypeAttributeFamiliesDefinition)
  {
    String representationName = ""; String optimizedType = "";
    boolean binaryStatus = false;
    boolean analogStatus = false;

    List<SiemensPLC> siemensDeclarations = this.theXMLConfigMapper.getSiemensPLCDeclarations();

    String thePLCName = siemensDeclarations.get(0).getName();

    List<String> theOptimizedResourceList = this.theXMLConfigMapper.getApplicationParameterStringList(thePLCName + ":SiemensSpecificParameters:OptimizedTypeResources");

    List<String> theNoOptimizedResourceList = this.theXMLConfigMapper.getApplicationParameterStringList(thePLCName + ":SiemensSpecificParameters:NoOptimizedTypeResources");

    for (AttributeFamilyType currentAttributeFamilyType : theDeviceTypeAttributeFamiliesDefinition) {
      String currentAttributeFamilyTypeName = currentAttributeFamilyType.getAttributeFamilyName();

      // Only communicated outputs set the flags. A null event flag counts as non-event and so
      // marks analog status.
      if ("FEDeviceOutputs".equals(currentAttributeFamilyTypeName))
      {
        List<AttributeType> theDeviceTypeAttributeListStatus = currentAttributeFamilyType.getAttribute();
        for (AttributeType currentStatusAttribute : theDeviceTypeAttributeListStatus) {
          Boolean isCommVerification = false;
          Boolean currentisEventAttribute = false;

          isCommVerification = currentStatusAttribute.getIsCommunicated();

          currentisEventAttribute = currentStatusAttribute.getIsEventAttribute();

          if ((isCommVerification == null) || (!isCommVerification))
          {
            continue;
          }
          if ((currentisEventAttribute != null) && (currentisEventAttribute))
            binaryStatus = true;
          else {
            analogStatus = true;
          }

        }

      }
      else if ("TargetDeviceInformation".equals(currentAttributeFamilyTypeName))
      {
        List<AttributeType> theDeviceTypeAttributeList = currentAttributeFamilyType.getAttribute();

        for (AttributeType currentAttribute : theDeviceTypeAttributeList) {
          String currentAttributeName = currentAttribute.getAttributeName();

          // Only a Target attribute whose default value is Siemens is read; if several match, the
          // last RepresentationName and Optimized values seen are kept.
          if ("Target".equals(currentAttributeName)) {
            String targetName = currentAttribute.getDefaultValue();

            if (!"Siemens".equals(targetName)) {
              continue;
            }
            List<AttributeType> siemensAtributeList = currentAttribute.getAttribute();

            for (AttributeType siemensAttribute : siemensAtributeList) {
              String siemensAttributeName = siemensAttribute.getAttributeName();

              if ("RepresentationName".equals(siemensAttributeName)) {
                representationName = siemensAttribute.getDefaultValue();
              }
              if ("Optimized".equals(siemensAttributeName))
                optimizedType = siemensAttribute.getDefaultValue();
            }
          }
        }
      }
    }
    String typeResourceName;
    String typeResourceNature;
    String typeResourceAssociated;
    String typeResourceDescription;
    // Only the exact string true selects the optimized list; null or any other value falls through
    // to the non-optimized list.
    if ("true".equals(optimizedType)) {
      for (String resourceName : theOptimizedResourceList) {
        Map<String, Object> map = this.theXMLConfigMapper.getApplicationParametersMap(thePLCName + ":SiemensSpecificParameters:OptimizedTypeResources:" + resourceName);

        if (("DB_bin_Status_Type".equals(resourceName)) || ("DB_bin_Status_Type_old".equals(resourceName))) {
          if (binaryStatus) {
            // String.replace swaps every occurrence of Type: with representation name Valve, a
            // configured name DB_bin_Status_Type becomes DB_bin_Status_Valve. If no representation
            // name was found, the text Type is simply removed.
            typeResourceName = map.get("Name").toString().replace("Type", representationName);
            typeResourceNature = map.get("Nature").toString();
            typeResourceAssociated = map.get("Associated").toString().replace("Type", representationName);

            typeResourceDescription = map.get("Description").toString();
            setDeviceTypeResource(currentDeviceType, typeResourceName, typeResourceNature, typeResourceAssociated, typeResourceDescription);
          }
        }
        else if (!("DB_ana_Status_Type".equals(resourceName)) && 
          (!("DB_ana_Status_Type_old".equals(resourceName))))
        {
          typeResourceName = map.get("Name").toString().replace("Type", representationName);
          typeResourceNature = map.get("Nature").toString();
          typeResourceAssociated = map.get("Associated").toString().replace("Type", representationName);

          typeResourceDescription = map.get("Description").toString();
          setDeviceTypeResource(currentDeviceType, typeResourceName, typeResourceNature, typeResourceAssociated, typeResourceDescription);
        }
        else if (analogStatus) {
          typeResourceName = map.get("Name").toString().replace("Type", representationName);
          typeResourceNature = map.get("Nature").toString();
          typeResourceAssociated = map.get("Associated").toString().replace("Type", representationName);

          typeResourceDescription = map.get("Description").toString();
          setDeviceTypeResource(currentDeviceType, typeResourceName, typeResourceNature, typeResourceAssociated, typeResourceDescription);
        }

      }

    }
    else
    {
      for (String resourceName : theNoOptimizedResourceList) {
        Map<String, Object> map = this.theXMLConfigMapper.getApplicationParametersMap(thePLCName + ":SiemensSpecificParameters:NoOptimizedTypeResources:" + resourceName);

        // The non-optimized list also recognises the names Type_bin_Status and Type_ana_Status and
        // treats them like the status DBs of the same kind.
        if (("DB_bin_Status_Type".equals(resourceName)) || ("DB_bin_Status_Type_old".equals(resourceName)) || ("Type_bin_Status".equals(resourceName)))
        {
          if (binaryStatus) {
            typeResourceName = map.get("Name").toString().replace("Type", representationName);
            typeResourceNature = map.get("Nature").toString();
            typeResourceAssociated = map.get("Associated").toString().replace("Type", representationName);

            typeResourceDescription = map.get("Description").toString();
            setDeviceTypeResource(currentDeviceType, typeResourceName, typeResourceNature, typeResourceAssociated, typeResourceDescription);
          }
        }
        else if (!("DB_ana_Status_Type".equals(resourceName)) && 
          (!("DB_ana_Status_Type_old".equals(resourceName))) && 
          (!("Type_ana_Status".equals(resourceName))))
        {
          typeResourceName = map.get("Name").toString().replace("Type", representationName);
          typeResourceNature = map.get("Nature").toString();
          typeResourceAssociated = map.get("Associated").toString().replace("Type", representationName);

          typeResourceDescription = map.get("Description").toString();
          setDeviceTypeResource(currentDeviceType, typeResourceName, typeResourceNature, typeResourceAssociated, typeResourceDescription);
        }
        else if (analogStatus) {
          typeResourceName = map.get("Name").toString().replace("Type", representationName);
          typeResourceNature = map.get("Nature").toString();
          typeResourceAssociated = map.get("Associated").toString().replace("Type", representationName);

          typeResourceDescription = map.get("Description").toString();
          setDeviceTypeResource(currentDeviceType, typeResourceName, typeResourceNature, typeResourceAssociated, typeResourceDescription);
        }

      }

    }
  }

  private void setDeviceTypeResource(String type, String name, String nature, String associated, String description)
  {
    this.deviceTypeResourceList.add(new DeviceTypeResource(type, name, nature, associated, description));
  }

  private void setCommunicatedPinInfo(String instanceName, String pinName, String deviceTypeName, String familyName, int primitiveType, int position, boolean isEventAttribute, int sizeStructure)
  {
    this.s7CommunicatedPinInfoVector.add(new S7CommunicatedPinInfo(instanceName, pinName, deviceTypeName, familyName, primitiveType, position, isEventAttribute, sizeStructure));
  }

  private void setS7FullAddress(String alias, String address)
  {
    this.s7FullAddressVector.add(new S7FullAddress(alias, address));
  }

  /**
   * Numbers the resources listed under the given parameter in list order. There is one counter per
   * block kind, starting at the first address and moving by counterIncrement, and global_DB and
   * instance_DB share the DB counter. A resource with an unknown nature gets no address but is
   * still appended.
   */
  protected void createBaselineResources(String thePlcName, String resourcesParameter, int firstFB, int firstFC, int firstDB, int firstUDT, int counterIncrement)
  {
    int countFB = 0; int countFC = 0; int countUDT = 0; int countDB = 0;

    List<String> theBaselineResources = this.theXMLConfigMapper.getApplicationParameterStringList(thePlcName + ":SiemensSpecificParameters:" + resourcesParameter);

    String natureCurrentBaselineResource = "";
    String nameCurrentBaselineResource = ""; String commentCurrentBaselineResource = ""; String fbAssociatedCurrentBaselineResource = "";

    for (String resourceName : theBaselineResources) {
      Map<String, Object> map = this.theXMLConfigMapper.getApplicationParametersMap(thePlcName + ":SiemensSpecificParameters:" + resourcesParameter + ":" + resourceName);

      S7SymbolResource currentSymbolResource = new S7SymbolResource();

      natureCurrentBaselineResource = map.get("Nature").toString();
      nameCurrentBaselineResource = map.get("Name").toString();
      commentCurrentBaselineResource = map.get("Description").toString();

      currentSymbolResource.setTypeResource(nameCurrentBaselineResource);
      currentSymbolResource.setNature(natureCurrentBaselineResource);
      currentSymbolResource.setComment(commentCurrentBaselineResource);

      if ("FB".equals(natureCurrentBaselineResource))
      {
        currentSymbolResource.setAddress(firstFB + countFB);

        countFB += counterIncrement;
      }
      else if ("FUNCTION".equals(natureCurrentBaselineResource))
      {
        currentSymbolResource.setAddress(firstFC + countFC);

        countFC += counterIncrement;
      }
      else if ("UDT".equals(natureCurrentBaselineResource))
      {
        currentSymbolResource.setAddress(firstUDT + countUDT);

        countUDT += counterIncrement;
      }
      else if ("global_DB".equals(natureCurrentBaselineResource))
      {
        currentSymbolResource.setAddress(firstDB + countDB);

        countDB += counterIncrement;
      }
      else if ("instance_DB".equals(natureCurrentBaselineResource))
      {
        currentSymbolResource.setAddress(firstDB + countDB);

        countDB += counterIncrement;

        // The associated FB must already be in theVectorCompute_Address; otherwise
        // getResourceAddress returns null and the DB gets no associated address.
        fbAssociatedCurrentBaselineResource = map.get("Associated").toString();
        currentSymbolResource.setAsociated_Address(getResourceAddress(this.theVectorCompute_Address, fbAssociatedCurrentBaselineResource));
      }

      this.theVectorCompute_Address.add(currentSymbolResource);
    }
    // Upward passes record the highest address used. For example, firstFB 100 and three FBs give
    // 100, 101 and 102, and finalCountFB 102; a kind with no entries gives 0.
    if (counterIncrement > 0)
    {
      this.finalCountFB = ((countFB > 0) ? firstFB + countFB - 1 : 0);
      this.finalCountFC = ((countFC > 0) ? firstFC + countFC - 1 : 0);
      this.finalCountDB = ((countDB > 0) ? firstDB + countDB - 1 : 0);
      this.finalCountUDT = ((countUDT > 0) ? firstUDT + countUDT - 1 : 0);
    }
    else
    {
      // Downward passes record the lowest address used. With a ceiling of 500 and two FBs, the FBs
      // get 500 and 499, countFB is -2, and 500 - 2 + 1 = 499; a kind with no entries gives -1. A
      // counterIncrement of 0 also lands here, with every count 0.
      this.finalReverseCountFB = ((countFB < 0) ? firstFB + countFB + 1 : -1);
      this.finalReverseCountFC = ((countFC < 0) ? firstFC + countFC + 1 : -1);
      this.finalReverseCountDB = ((countDB < 0) ? firstDB + countDB + 1 : -1);
      this.finalReverseCountUDT = ((countUDT < 0) ? firstUDT + countUDT + 1 : -1);
    }
  }

  /**
   * Numbers user resources in file order from the given starting points and keeps the counters in
   * fields, so device instance resources continue after them. An instance DB's associated FB is
   * searched first among the symbols already allocated, then in the PLCReservedMemory
   * configuration, then in the fixed user resources file. If all three searches fail, a SEVERE
   * message is logged and the DB gets no associated address.
   */
  protected void createUserResources(int firstFB, int firstFC, int firstDB, int firstUDT) {
    this.countUserResourcesFB = firstFB;
    this.countUserResourcesFC = firstFC;
    this.countUserResourcesDB = firstDB;
    this.countUserResourcesUDT = firstUDT;

    String natureCurrentUserResource = "";
    String nameCurrentUserResource = ""; String commentCurrentUserResource = ""; String fbAssociatedCurrentResource = "";

    for (UserResource userResource : this.userResourceList) {
      S7SymbolResource userCurrentSymbolResource = new S7SymbolResource();

      natureCurrentUserResource = userResource.getNature();
      nameCurrentUserResource = userResource.getName();
      commentCurrentUserResource = userResource.getDescription();

      userCurrentSymbolResource.setTypeResource(nameCurrentUserResource);
      userCurrentSymbolResource.setNature(natureCurrentUserResource);
      userCurrentSymbolResource.setComment(commentCurrentUserResource);

      if ("FB".equals(natureCurrentUserResource)) {
        userCurrentSymbolResource.setAddress(this.countUserResourcesFB);
        this.countUserResourcesFB++;
      }
      else if ("FUNCTION".equals(natureCurrentUserResource)) {
        userCurrentSymbolResource.setAddress(this.countUserResourcesFC);
        this.countUserResourcesFC++;
      }
      else if ("UDT".equals(natureCurrentUserResource)) {
        userCurrentSymbolResource.setAddress(this.countUserResourcesUDT);
        this.countUserResourcesUDT++;
      }
      else if ("global_DB".equals(natureCurrentUserResource)) {
        userCurrentSymbolResource.setAddress(this.countUserResourcesDB);
        this.countUserResourcesDB++;
      }
      else if ("instance_DB".equals(natureCurrentUserResource)) {
        userCurrentSymbolResource.setAddress(this.countUserResourcesDB);
        this.countUserResourcesDB++;

        fbAssociatedCurrentResource = userResource.getAsociated();
        boolean foundFB = false;

        Integer associatedAddressSymbolResource = getResourceAddress(this.theVectorCompute_Address, fbAssociatedCurrentResource);

        if (associatedAddressSymbolResource != null) {
          userCurrentSymbolResource.setAsociated_Address(associatedAddressSymbolResource);
          foundFB = true;
        }

        // Fall back to the reserved PLC memory declared in the configuration
        if (!foundFB) {
          boolean isSFB = false;

          // The reserved memory address is text with space-separated parts: the last part is
          // parsed as the block number, and a first part equal to SFB in any case sets the SFB
          // flag. Example: "SFB 4" gives 4 with the flag set; a last part that is not a number
          // throws NumberFormatException.
          String baselineBlockAddress = this.theXMLConfigMapper.getPLCParameter("PLCReservedMemory:" + fbAssociatedCurrentResource + ":Address", false);

          if ((baselineBlockAddress != null) && (!"".equals(baselineBlockAddress))) {
            foundFB = true;
            String[] splitAddress = baselineBlockAddress.split(" ");
            associatedAddressSymbolResource = Integer.parseInt(splitAddress[(splitAddress.length - 1)]);
            userCurrentSymbolResource.setAsociated_Address(associatedAddressSymbolResource);
            isSFB = "SFB".equalsIgnoreCase(splitAddress[0].trim());
            userCurrentSymbolResource.setSFB(isSFB);
          }

        }

        // Reached only when createStaticResourcesConfig loaded the fixed user resources file. The
        // first entry whose symbol matches exactly supplies the address, and its nature supplies
        // the SFB flag.
        if ((!foundFB) && (this.theFixUserResources != null))
        {
          writeInUABLog("Adding the static resources address defined by the user");
          IDeviceType userResourceDefinition = this.theFixUserResources.getDeviceType("UserResources");

          Vector<IDeviceInstance> theFixUserResourcesVector = userResourceDefinition.getAllDeviceTypeInstances();
          for (IDeviceInstance fixUserResource : theFixUserResourcesVector) {
            String name = fixUserResource.getAttributeData("UserResources:Symbol");
            if (!name.equals(fbAssociatedCurrentResource))
              continue;
            String nature = fixUserResource.getAttributeData("UserResources:Nature");
            String address = fixUserResource.getAttributeData("UserResources:Address");
            associatedAddressSymbolResource = Integer.parseInt(address);
            userCurrentSymbolResource.setAsociated_Address(associatedAddressSymbolResource);
            userCurrentSymbolResource.setSFB("SFB".equalsIgnoreCase(nature));
            foundFB = true;

            break;
          }

        }

        if (!foundFB) {
          UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The associated address for the symbol " + fbAssociatedCurrentResource + " is not found.", UserReportGenerator.type.DATA);
        }

      }

      this.theVectorCompute_Address.add(userCurrentSymbolResource);
    }
    // The counters point at the next free number, so subtracting 1 gives the last one used. With
    // no user resources and firstFB 100, the counter stays at 140 and this yields 139.
    this.finalCountFB = (this.countUserResourcesFB - 1);
    this.finalCountFC = (this.countUserResourcesFC - 1);
    this.finalCountDB = (this.countUserResourcesDB - 1);
    this.finalCountUDT = (this.countUserResourcesUDT - 1);
  }

  /**
   * Loads the fixed user resources file when its parameter is set. On any failure the stack trace
   * is printed and theFixUserResources stays null, which disables that fallback in
   * createUserResources. Must run before createUserResources.
   */
  protected void createStaticResourcesConfig() {
    String theFixUserResourcesPath = this.theXMLConfigMapper.getPLCParameter("SiemensSpecificParameters:UserResources:FixUserResourcesFile");

    if ((theFixUserResourcesPath != null) && (!"".equals(theFixUserResourcesPath)))
    {
      try
      {
        theFixUserResourcesPath = AbsolutePathBuilder.getAbsolutePath(theFixUserResourcesPath);
        this.theFixUserResources = new XMLInstancesFacade(theFixUserResourcesPath);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }
  }

  /**
   * Numbers the resources of each device type in the order given by the device order file,
   * continuing from the counters it receives. Types listed in the file but absent from the project
   * are skipped, and a type's templates are numbered in the order they were added to
   * deviceTypeResourceList. Without a device order file path, nothing is allocated and an
   * exception is thrown.
   */
  protected void createDeviceInstanceResources(int firstFB, int firstFC, int firstDB, int firstUDT)
    throws Exception
  {
    String natureCurrentResource = "";
    String nameCurrentResource = ""; String commentCurrentResource = ""; String fbAssociatedCurrentResource = "";

    Integer countTypeResourcesFB = firstFB;
    Integer countTypeResourcesFC = firstFC;
    Integer countTypeResourcesDB = firstDB;
    Integer countTypeResourcesUDT = firstUDT;
    Integer addressValue = 0;
    ResourcesPackageConfig deviceOrderConfig = null;

    String deviceOrderFilePath = this.theXMLConfigMapper.getPLCParameter("SiemensSpecificParameters:AddressConfig:DeviceOrderFilePath");

    if ((deviceOrderFilePath != null) && (!"".equals(deviceOrderFilePath)))
    {
      deviceOrderFilePath = AbsolutePathBuilder.getAbsolutePath(deviceOrderFilePath);
      deviceOrderConfig = ResourcesPackageConfig.getInstanceFromFile(deviceOrderFilePath);

      for (DeviceType deviceType : deviceOrderConfig.getDeviceTypesList()) {
        String typeName = deviceType.getName();
        IDeviceType currentType = this.theUnicosProject.getDeviceType(typeName);
        if (currentType == null) {
          continue;
        }

        // Templates of other types are skipped by a name match, so the template list is scanned
        // once per ordered type.
        for (DeviceTypeResource typeResource : this.deviceTypeResourceList) {
          String deviceTypeResource = typeResource.getType();
          if (!typeName.equals(deviceTypeResource))
            continue;
          S7SymbolResource currentSymbolResource = new S7SymbolResource();
          nameCurrentResource = typeResource.getName();
          commentCurrentResource = typeResource.getDescription();
          natureCurrentResource = typeResource.getNature();
          currentSymbolResource.setTypeResource(nameCurrentResource);
          currentSymbolResource.setNature(natureCurrentResource);
          currentSymbolResource.setComment(commentCurrentResource);

          if ("FB".equals(natureCurrentResource))
          {
            addressValue = countTypeResourcesFB;
            countTypeResourcesFB++;

            currentSymbolResource.setAddress(addressValue);
          }
          else if ("FUNCTION".equals(natureCurrentResource))
          {
            // This template is not numbered itself. It expands into one FC per instance, named
            // with the instance name and _DL, but only for types whose family is FieldObjectFamily
            // or ControlObjectFamily and whose specification has the configured dependent logic
            // field. The continue at the end leaves the template itself out of the vector.
            if ("Master_Equiment_Location_Name".equals(nameCurrentResource))
            {
              String deviceTypeDefinitionPath = this.theXMLConfigMapper.getApplicationParameter("DeviceTypeDefinitions:" + typeName);
              File theDeviceTypeDefinitionFile = null;
              try
              {
                // When URLChecker does not report the path as existing, the path is resolved as a
                // file path. If that file is missing, the template is skipped with a warning and
                // no FC is allocated.
                if (!URLChecker.exists(deviceTypeDefinitionPath)) {
                  deviceTypeDefinitionPath = AbsolutePathBuilder.getAbsolutePath(deviceTypeDefinitionPath);

                  theDeviceTypeDefinitionFile = new File(deviceTypeDefinitionPath);
                  if (!theDeviceTypeDefinitionFile.exists()) {
                    UABLogger.getLogger("UABLogger").log(Level.WARNING, "Input data: Device Type Definition file for the device type " + typeName + " is not found: " + deviceTypeDefinitionPath, UserReportGenerator.type.DATA);

                    continue;
                  }
                }

                IUNICOSMetaModel theDeviceTypeDefinition = this.deviceTypeFactory.getDeviceType(typeName);

                String family = theDeviceTypeDefinition.getInformation().getObjectTypeFamily();
                if ((family != null) && (("FieldObjectFamily".equalsIgnoreCase(family)) || ("ControlObjectFamily".equalsIgnoreCase(family))))
                {
                  String logicSections = this.theXMLConfigMapper.getApplicationParameter("FieldsDefinition:CustomLogicSections");

                  String dependentLogicField = this.theXMLConfigMapper.getApplicationParameter("FieldsDefinition:DependentLogicSubField");

                  if (theDeviceTypeDefinition.doesSpecificationAttributeExist(logicSections + ":" + dependentLogicField))
                  {
                    Vector<IDeviceInstance> instancesVector = currentType.getAllDeviceTypeInstances();

                    for (IDeviceInstance instance : instancesVector) {
                      String nameInstance = instance.getAttributeData("DeviceIdentification:Name");

                      S7SymbolResource currentSymbolResource_Master_Name = new S7SymbolResource();

                      currentSymbolResource_Master_Name.setTypeResource(nameInstance + "_DL");
                      currentSymbolResource_Master_Name.setNature(natureCurrentResource);
                      addressValue = countTypeResourcesFC;
                      countTypeResourcesFC++;

                      currentSymbolResource_Master_Name.setAddress(addressValue);
                      currentSymbolResource_Master_Name.setComment(commentCurrentResource);

                      this.theVectorCompute_Address.add(currentSymbolResource_Master_Name); }
                  }
                }
              }
              catch (Exception e) {
                // Errors while reading the definition are logged as data errors, and the continue
                // below still skips the template.
                UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Exception trying to access the device type definition classpath resource for the device: " + typeName, UserReportGenerator.type.DATA);

                e.printStackTrace();
              }
              continue;
            }
            else {
              addressValue = countTypeResourcesFC;
              countTypeResourcesFC++;

              currentSymbolResource.setAddress(addressValue);
            }
          } else {
            if ("UDT".equals(natureCurrentResource)) {
              addressValue = countTypeResourcesUDT;
              countTypeResourcesUDT++;

              currentSymbolResource.setAddress(addressValue);
            }
            else if ("global_DB".equals(natureCurrentResource))
            {
              addressValue = countTypeResourcesDB;
              countTypeResourcesDB++;

              currentSymbolResource.setAddress(addressValue);
            }
            else if ("instance_DB".equals(natureCurrentResource))
            {
              // Expands into one instance DB per device instance, named after the instance and
              // associated with the template's FB. Each DB takes the next DB number; for example,
              // with the counter at 200, three instances get 200, 201 and 202. The template itself
              // is not added.
              if ("DB_Equiment_Location_Name".equals(nameCurrentResource)) {
                Vector<IDeviceInstance> instancesVector = currentType.getAllDeviceTypeInstances();

                for (IDeviceInstance Instance : instancesVector) {
                  String nameInstance = Instance.getAttributeData("DeviceIdentification:Name");

                  S7SymbolResource currentSymbolResource_DB_Name = new S7SymbolResource();

                  currentSymbolResource_DB_Name.setTypeResource(nameInstance);
                  currentSymbolResource_DB_Name.setNature(natureCurrentResource);
                  addressValue = countTypeResourcesDB;
                  countTypeResourcesDB++;

                  currentSymbolResource_DB_Name.setAddress(addressValue);
                  currentSymbolResource_DB_Name.setComment(commentCurrentResource);

                  fbAssociatedCurrentResource = typeResource.getAsociated();
                  // The FB is looked up in the same vector, so the result is null unless the FB
                  // was allocated earlier.
                  currentSymbolResource_DB_Name.setAsociated_Address(getResourceAddress(this.theVectorCompute_Address, fbAssociatedCurrentResource));

                  this.theVectorCompute_Address.add(currentSymbolResource_DB_Name);
                }
                continue;
              }
              else
              {
                addressValue = countTypeResourcesDB;
                countTypeResourcesDB++;

                currentSymbolResource.setAddress(addressValue);

                fbAssociatedCurrentResource = typeResource.getAsociated();
                currentSymbolResource.setAsociated_Address(getResourceAddress(this.theVectorCompute_Address, fbAssociatedCurrentResource));
              }

            }

          }

          this.theVectorCompute_Address.add(currentSymbolResource);
        }

        // Process control objects also get one FC per logic section and instance, skipping the DL
        // section. Sections are the outer loop: with sections A and B, instances P1 and P2 and the
        // FC counter at 300, the FCs are P1_A=300, P2_A=301, P1_B=302 and P2_B=303.
        if ("ProcessControlObject".equals(typeName)) {
          Set<String> sections = this.theXMLConfigMapper.getTechnicalParametersMap("S7LogicGenerator:PCOSections").keySet();
          Iterator<String> keysIt = sections.iterator();
          Vector<IDeviceInstance> instancesVector = currentType.getAllDeviceTypeInstances();
          while (keysIt.hasNext()) {
            String sectionName = keysIt.next();
            if ("DL".equals(sectionName)) {
              continue;
            }
            for (IDeviceInstance pcoInstance : instancesVector) {
              S7SymbolResource sectionSymbolResource = new S7SymbolResource();

              nameCurrentResource = pcoInstance.getAttributeData("DeviceIdentification:Name") + "_" + sectionName;
              natureCurrentResource = "FUNCTION";
              sectionSymbolResource.setTypeResource(nameCurrentResource);
              sectionSymbolResource.setNature(natureCurrentResource);
              addressValue = countTypeResourcesFC;
              countTypeResourcesFC++;

              sectionSymbolResource.setAddress(addressValue);
              sectionSymbolResource.setComment("Logic section");
              this.theVectorCompute_Address.add(sectionSymbolResource);
            }
          }
        }
      }

      // These last used numbers overwrite those of the earlier upward passes.
      this.finalCountFB = (countTypeResourcesFB - 1);
      this.finalCountFC = (countTypeResourcesFC - 1);
      this.finalCountDB = (countTypeResourcesDB - 1);
      this.finalCountUDT = (countTypeResourcesUDT - 1);

      return;
    }

    throw new Exception("The address calculation cannot be completed");
  }

  /**
   * Returns the number of the symbol that findResource finds, or null when there is none.
   */
  protected Integer getResourceAddress(Vector<S7SymbolResource> resourcesVector, String resourceName) {
    S7SymbolResource resource = findResource(resourcesVector, resourceName);

    if (resource == null) {
      return null;
    }

    return resource.getAddress();
  }

  /**
   * Matches the symbol name exactly and case-sensitively, returning the first hit; a null vector
   * or a null or empty name returns null without searching.
   */
  protected S7SymbolResource findResource(Vector<S7SymbolResource> resourcesVector, String resourceName) {
    if ((resourcesVector == null) || (resourceName == null) || ("".equals(resourceName))) {
      return null;
    }

    for (S7SymbolResource resource : resourcesVector) {
      if (resource.getTypeResource().equals(resourceName)) {
        return resource;
      }
    }

    return null;
  }

  /**
   * Allocation entry point, run by the constructor. Reads the first FB, FC, DB and UDT numbers and
   * the extended-resources ceiling of the first declared PLC, where parseInt throws if any is
   * missing. Then runs the passes in this order and checks for overlap.
   */
  protected Vector<S7SymbolResource> computeAddress()
    throws Exception
  {
    List<SiemensPLC> siemensDeclarations = this.theXMLConfigMapper.getSiemensPLCDeclarations();

    String thePLCName = siemensDeclarations.get(0).getName();

    int firstFB = Integer.parseInt(this.theXMLConfigMapper.getApplicationParameter(thePLCName + ":SiemensSpecificParameters:PLCMemory:1stFB"));

    int firstFC = Integer.parseInt(this.theXMLConfigMapper.getApplicationParameter(thePLCName + ":SiemensSpecificParameters:PLCMemory:1stFC"));

    int firstDB = Integer.parseInt(this.theXMLConfigMapper.getApplicationParameter(thePLCName + ":SiemensSpecificParameters:PLCMemory:1stDB"));

    int firstUDT = Integer.parseInt(this.theXMLConfigMapper.getApplicationParameter(thePLCName + ":SiemensSpecificParameters:PLCMemory:1stUDT"));

    int lastUNICOSExtended = Integer.parseInt(this.theXMLConfigMapper.getApplicationParameter(thePLCName + ":SiemensSpecificParameters:PLCMemory:LastUNICOSExtended"));

    // Must come before createUserResources, which falls back to the file this loads.
    createStaticResourcesConfig();
    // Example: with 1stFB 100 the baseline FBs take 100, 101 and so on upward.
    createBaselineResources(thePLCName, "BaselineResources", firstFB, firstFC, firstDB, firstUDT, 1);

    // The UNICOS extended resources are allocated downwards from the last configured address
    createBaselineResources(thePLCName, "UNICOSExtended", lastUNICOSExtended, lastUNICOSExtended, lastUNICOSExtended, lastUNICOSExtended, -1);

    // User resources start 40 blocks after the first baseline block
    createUserResources(firstFB + 40, firstFC + 40, firstDB + 40, firstUDT + 40);
    // The countUserResources fields now hold the next free numbers after the user resources, so
    // device instance resources follow them directly.
    createDeviceInstanceResources(this.countUserResourcesFB, this.countUserResourcesFC, this.countUserResourcesDB, this.countUserResourcesUDT);

    // Compares the final upward counts, which by now come from the device instance pass, with the
    // lowest numbers of the downward extended pass.
    checkMemoryOverlap();
    writeInUABLog("computeAddress is done");

    return this.theVectorCompute_Address;
  }

  /**
   * Checks each block kind in turn; the first kind found overlapping throws, and later kinds are
   * not checked.
   */
  protected void checkMemoryOverlap()
    throws Exception
  {
    checkMemoryOverlap("FB", this.finalCountFB, this.finalReverseCountFB);
    checkMemoryOverlap("FC", this.finalCountFC, this.finalReverseCountFC);
    checkMemoryOverlap("DB", this.finalCountDB, this.finalReverseCountDB);
    checkMemoryOverlap("UDT", this.finalCountUDT, this.finalReverseCountUDT);
  }

  /**
   * Fails when the upward range reaches the lowest downward number. Example: an upward last of 480
   * and a downward first of 470 throw, while 460 and 470 pass. A downward value of -1, meaning no
   * extended resources, skips the check.
   */
  protected void checkMemoryOverlap(String resourceType, int finalCountUpwards, int finalCountDownwards)
    throws Exception
  {
    if ((finalCountDownwards > 0) && (finalCountUpwards >= finalCountDownwards))
    {
      throw new Exception("There is not enough PLC memory to store the " + resourceType + " resources.");
    }
  }

  /**
   * Case-insensitive search of the allocated symbols; returns the first match's number as text, or
   * null.
   */
  public String getResourceAddress(String name)
  {
    for (S7SymbolResource resource : this.symbolResourcesVector) {
      if (resource.getTypeResource().equalsIgnoreCase(name)) {
        return resource.getAddress().toString();
      }
    }

    return null;
  }

  /**
   * Logs at FINE as a program message.
   */
  public void writeInUABLog(String message)
  {
    writeInUABLog(Level.FINE, message, UserReportGenerator.type.PROGRAM);
  }

  /**
   * Null or empty messages are dropped.
   */
  private void writeInUABLog(Level theLevel, String message, UserReportGenerator.type theType)
  {
    if ((message == null) || ("".equals(message))) {
      return;
    }

    UABLogger.getLogger("UABLogger").log(theLevel, message, theType);
  }

  public void writeMappingStatus(Level level)
  {
  }

  /**
   * Exact, case-sensitive search of the allocated symbols. Throws when the name is absent, so
   * computeFullAddress and computeEvRegAddress stop at the first missing DB. A resource whose
   * address is -1 is reported the same way.
   */
  public Integer getDBAddress(String NameResource)
    throws Exception
  {
    Integer addressSymbolResourceReceived = -1;
    String nameSymbolResource = "";
    for (S7SymbolResource currentSymbolResource : this.symbolResourcesVector) {
      nameSymbolResource = currentSymbolResource.getTypeResource();

      if (nameSymbolResource.equals(NameResource)) {
        addressSymbolResourceReceived = currentSymbolResource.getAddress();
        break;
      }

    }

    if (addressSymbolResourceReceived == -1) {
      throw new Exception("The address calculation algorithm have not calculated any address for: " + NameResource + ".");
    }

    return addressSymbolResourceReceived;
  }

  /**
   * Returns only addresses cached by computeEvRegAddress; any other name, or a register not yet
   * computed, throws.
   */
  public String getAddress(String ELN_InstanceInfoName) throws Exception
  {
    String result = this.theS7AddressesMap.get(ELN_InstanceInfoName);
    if (null == result) {
      throw new Exception("The address calculation algorithm have not calculated any address for: " + ELN_InstanceInfoName + ".");
    }

    return result;
  }

  /**
   * Scans all full addresses and keeps the last match, so a duplicate alias resolves to its latest
   * entry. An unknown alias, or full addresses switched off, yields the empty string, which still
   * goes through the formatter.
   */
  @Override
  public String computeAddress(String aliasPin)
  {
    String fulladdress = "";

    for (S7FullAddress currentS7FullAddress : this.s7FullAddressVector) {
      String currentAlias_name = currentS7FullAddress.getAliasName();

      if (aliasPin.equals(currentAlias_name)) {
        fulladdress = currentS7FullAddress.getAddress();
      }
    }

    return formatAddress(fulladdress);
  }

  /**
   * Without a formatter the address is returned unchanged.
   */
  private String formatAddress(String address) {
    if (this.addressFormatter != null) {
      return this.addressFormatter.format(address);
    }
    return address;
  }

  /**
   * Computes the address of a device's event register in DB_Event_<representation> and caches it
   * under the given name. The name is split at its last underscore into instance name and pin.
   * EvStsReg01 starts at byte 2, EvStsReg02 starts 4 bytes per instance later, and each instance
   * moves 4 bytes. Example: 5 instances, the third instance, EvStsReg02: 5*4+2 = 22, plus 4*2 =
   * 30, giving DB<n>.DBD30.
   */
  public String computeEvRegAddress(String DeviceTypeName, String theEvRegName) throws Exception
  {
    String finalAddress = "";
    String resourceName = "";
    String RepresentationName = "";
    String currentUnicosType = DeviceTypeName;

    String currentPinValue = "";
    String pinAddress = "";

    // For a name without an underscore, lastIndexOf returns -1 and substring(0, -1) throws
    // StringIndexOutOfBoundsException.
    int indexAlias = theEvRegName.lastIndexOf("_");
    String pin = theEvRegName.substring(indexAlias + 1);
    String alias = theEvRegName.substring(0, indexAlias);

    IDeviceType currentTypeResource = this.theUnicosProject.getDeviceType(DeviceTypeName);
    Vector<IDeviceInstance> instancesVector = currentTypeResource.getAllDeviceTypeInstances();

    int instanceNb = instancesVector.size();

    // 1-based index; an unknown instance gives one more than the instance count.
    int j = 1;
    for (IDeviceInstance instance : instancesVector) {
      String nameInstance = instance.getAttributeData("DeviceIdentification:Name");
      if (nameInstance.equals(alias)) {
        break;
      }

      j++;
    }

    List<AttributeFamilyType> theDeviceTypeAttributeFamiliesDefinition = null;

    theDeviceTypeAttributeFamiliesDefinition = getAttributeFamilyDeviceTypeDefinition(currentUnicosType);

    for (AttributeFamilyType currentAttributeFamilyType : theDeviceTypeAttributeFamiliesDefinition) {
      String currentAttributeFamilyTypeName = currentAttributeFamilyType.getAttributeFamilyName();

      if ("TargetDeviceInformation".equals(currentAttributeFamilyTypeName))
      {
        List<AttributeType> theDeviceTypeAttributeList = currentAttributeFamilyType.getAttribute();

        for (AttributeType currentAttribute : theDeviceTypeAttributeList) {
          String currentAttributeName = currentAttribute.getAttributeName();

          if ("Target".equals(currentAttributeName)) {
            String targetName = currentAttribute.getDefaultValue();

            if (!"Siemens".equals(targetName)) {
              continue;
            }
            List<AttributeType> siemensAtributeList = currentAttribute.getAttribute();
            for (AttributeType siemensAttribute : siemensAtributeList) {
              String siemensAttributeName = siemensAttribute.getAttributeName();

              if ("RepresentationName".equals(siemensAttributeName)) {
                RepresentationName = siemensAttribute.getDefaultValue();
              }
            }
          }
        }
      }
    }

    // Any other pin leaves the value empty, and Integer.parseInt below throws
    // NumberFormatException.
    if ("EvStsReg01".equals(pin)) {
      currentPinValue = "2";
    }

    if ("EvStsReg02".equals(pin)) {
      currentPinValue = String.valueOf(instanceNb * 4 + 2);
    }

    resourceName = "DB_Event_" + RepresentationName;
    pinAddress = String.valueOf(Integer.parseInt(currentPinValue) + 4 * (j - 1));

    int dbAddress = getDBAddress(resourceName);
    finalAddress = "DB" + dbAddress + ".DBD" + pinAddress;
    // Cached so that getAddress and getAllKeys can return it later.
    this.theS7AddressesMap.put(theEvRegName, finalAddress);
    return finalAddress;
  }

  /**
   * Live key view of the cached event registers, in the order they were computed.
   */
  public Set<String> getAllKeys()
  {
    return this.theS7AddressesMap.keySet();
  }

  /**
   * Reports whether a user-chosen block number lies outside both used ranges. The low range runs
   * from the configured first address to the last upward allocation; the high range, checked only
   * when extended resources exist, runs from the lowest downward allocation to the
   * LastUNICOSExtended ceiling. FC and FUNCTION are treated alike, and type names ignore case.
   * Example for FB with first 100, last 180, reverse 495 and ceiling 500: 150 and 497 are taken,
   * and 300 is free.
   */
  public boolean isAddressFree(String resourceType, String fName, int address) throws Exception
  {
    int r1min = -1;
    int r1max = -1;
    int r2min = -1;
    // Read through getPLCParameter; parseInt throws if the value is missing or not numeric.
    int r2max = Integer.parseInt(this.theXMLConfigMapper.getPLCParameter("SiemensSpecificParameters:PLCMemory:LastUNICOSExtended"));

    if ("FB".equalsIgnoreCase(resourceType))
    {
      r1min = Integer.parseInt(this.theXMLConfigMapper.getPLCParameter("SiemensSpecificParameters:PLCMemory:1stFB"));
      r1max = getLastFBAddress();
      r2min = getFirstReverseFBAddress();
    }
    else if (("FC".equalsIgnoreCase(resourceType)) || ("FUNCTION".equalsIgnoreCase(resourceType)))
    {
      r1min = Integer.parseInt(this.theXMLConfigMapper.getPLCParameter("SiemensSpecificParameters:PLCMemory:1stFC"));
      r1max = getLastFCAddress();
      r2min = getFirstReverseFCAddress();
    }
    else if ("DB".equalsIgnoreCase(resourceType))
    {
      r1min = Integer.parseInt(this.theXMLConfigMapper.getPLCParameter("SiemensSpecificParameters:PLCMemory:1stDB"));
      r1max = getLastDBAddress();
      r2min = getFirstReverseDBAddress();
    }
    else if ("UDT".equalsIgnoreCase(resourceType))
    {
      r1min = Integer.parseInt(this.theXMLConfigMapper.getPLCParameter("SiemensSpecificParameters:PLCMemory:1stUDT"));
      r1max = getLastUDTAddress();
      r2min = getFirstReverseUDTAddress();
    }
    else {
      throw new Exception("The resource type '" + resourceType + "' is unknown");
    }

    // A taken number is logged as SEVERE with the ranges to avoid before false is returned.
    if (((address >= r1min) && (address <= r1max)) || ((r2min > 0) && (address >= r2min) && (address <= r2max))) {
      String message = "The defined address for the current " + resourceType + " (" + fName + ") already exists. " + "The address must be defined outside the ranges: [" + r1min + ", " + r1max + "]";

      if (r2min > 0) {
        message = message + ", [" + r2min + ", " + r2max + "]";
      }

      writeInUABLog(Level.SEVERE, message, UserReportGenerator.type.DATA);
      return false;
    }
    return true;
  }

  /**
   * Alias and address pair stored by computeFullAddress.
   */
  private class S7FullAddress
  {
    private String aliasName = null;
    private String address = null;

    public S7FullAddress(String theAlias_Name, String theAddress) {
      this.aliasName = theAlias_Name;

      this.address = theAddress;
    }

    public String getAliasName()
    {
      return this.aliasName;
    }

    public String getAddress()
    {
      return this.address;
    }
  }

  /**
   * One communicated pin of one device instance. It holds the pin's byte size, its 1-based
   * position within its family or output kind, and the byte size of the per-instance structure it
   * lives in.
   */
  protected class S7CommunicatedPinInfo
  {
    private String instanceName = null;
    private String pinName = null;
    private String deviceTypeName = null;
    private String familyName = null;
    private int primitiveTypePLC = 0;
    private int position = 0;
    private boolean isEventAttribute = false;
    private int sizeStructure;

    public S7CommunicatedPinInfo(String theInstanceName, String thePinName, String theDeviceTypeName, String theFamilyName, int thePrimitiveTypePLC, int thePosition, boolean theIsEventAttribute, int theSizeStructure)
    {
      this.instanceName = theInstanceName;
      this.pinName = thePinName;

      this.deviceTypeName = theDeviceTypeName;

      this.familyName = theFamilyName;

      this.primitiveTypePLC = thePrimitiveTypePLC;

      this.position = thePosition;

      this.isEventAttribute = theIsEventAttribute;

      this.sizeStructure = theSizeStructure;
    }

    public String getInstanceName() {
      return this.instanceName;
    }
    public String getPinName() {
      return this.pinName;
    }
    public String getDeviceTypeName() {
      return this.deviceTypeName;
    }
    public String getFamilyName() {
      return this.familyName;
    }
    public int getPrimitiveTypePLC() {
      return this.primitiveTypePLC;
    }
    public int getPosition() {
      return this.position;
    }
    public boolean getIsEventAttribute() {
      return this.isEventAttribute;
    }
    public int getSizeStructure() {
      return this.sizeStructure;
    }
  }

  /**
   * One row of the user resources file: symbol, nature, associated FB symbol and comment.
   */
  protected class UserResource
  {
    private String name = null;
    private String nature = null;
    private String asociated = null;
    private String description = null;

    public UserResource(String theName, String theNature, String theAsociated, String theDescription) {
      this.name = theName;
      this.nature = theNature;
      this.asociated = theAsociated;
      this.description = theDescription;
    }

    public String getName()
    {
      return this.name;
    }
    public String getNature() {
      return this.nature;
    }
    public String getAsociated() {
      return this.asociated;
    }
    public String getDescription() {
      return this.description;
    }
  }

  /**
   * Per-type pin template built by getSiemensCommunicatedPinInfo before it is copied for each
   * instance.
   */
  private class PinInformation
  {
    public String pinName;
    public String deviceTypeName;
    public String familyName;
    public int primitiveTypePLC;
    public int position;
    public Boolean isEventAttribute;
    public int sizeStructure;

    public PinInformation(String pinName, String deviceTypeName, String familyName, int primitiveTypePLC, int position, boolean isEventAttribute, int sizeStructure)
    {
      this.pinName = pinName;
      this.deviceTypeName = deviceTypeName;
      this.familyName = familyName;
      this.primitiveTypePLC = primitiveTypePLC;
      this.position = position;
      // Boxed here and unboxed again when copied into S7CommunicatedPinInfo.
      this.isEventAttribute = new Boolean(isEventAttribute);
      this.sizeStructure = sizeStructure;
    }
  }

  /**
   * Affects only later calls of computeAddress(String); passing null restores the unformatted
   * output.
   */
  public void setAddressFormatter(IPLCAddressFormatter formatter)
  {
    this.addressFormatter = formatter;
  }
}

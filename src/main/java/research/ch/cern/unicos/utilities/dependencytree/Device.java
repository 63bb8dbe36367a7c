package research.ch.cern.unicos.utilities.dependencytree;

import java.util.List;

import research.ch.cern.unicos.utilities.IDeviceInstance;

/**
 * A device of the dependency tree: a process control object with its sections and the devices it masters, or a
 * mastered device with its dependent sections.
 */
public class Device {

  private final int theId;

  private final String theDeviceName;

  private final IDeviceInstance theDeviceInstance;

  private final List<Section> theSections;

  private final List<Section> theDependentSections;

  private final List<Device> theDependentDevices;

  /**
   * Creates a device.
   * 
   * @param id The 1-based order of the device in its list.
   * @param deviceName The device name.
   * @param deviceInstance The device in the specifications.
   * @param sections The sections of a process control object.
   * @param dependentSections The sections of a mastered device.
   * @param dependentDevices The devices a process control object masters.
   */
  public Device(int id, String deviceName, IDeviceInstance deviceInstance, List<Section> sections,
      List<Section> dependentSections, List<Device> dependentDevices) {
    theId = id;
    theDeviceName = deviceName;
    theDeviceInstance = deviceInstance;
    theSections = sections;
    theDependentSections = dependentSections;
    theDependentDevices = dependentDevices;
  }

  /**
   * Returns the 1-based order of the device in its list: for a process control object, the PCO order.
   * 
   * @return The order.
   */
  public int getId() {
    return theId;
  }

  /**
   * Returns the device name.
   * 
   * @return The name.
   */
  public String getDeviceName() {
    return theDeviceName;
  }

  /**
   * Returns the device in the specifications, whose attributes the templates read.
   * 
   * @return The device instance.
   */
  public IDeviceInstance getDeviceInstance() {
    return theDeviceInstance;
  }

  /**
   * Returns the sections of a process control object, in processing order.
   * 
   * @return The sections, empty for a mastered device.
   */
  public List<Section> getSections() {
    return theSections;
  }

  /**
   * Returns the sections of a mastered device, in processing order.
   * 
   * @return The sections, empty for a process control object.
   */
  public List<Section> getDependentSections() {
    return theDependentSections;
  }

  /**
   * Returns the devices a process control object masters, in the order of the specifications.
   * 
   * @return The mastered devices, empty for a mastered device.
   */
  public List<Device> getDependentDevices() {
    return theDependentDevices;
  }
}

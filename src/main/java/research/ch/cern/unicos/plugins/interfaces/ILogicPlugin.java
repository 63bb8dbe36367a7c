package research.ch.cern.unicos.plugins.interfaces;

import java.util.Vector;

import research.ch.cern.unicos.utilities.IDeviceType;

/**
 * A plugin that generates the logic of the process control objects and of the devices they master.
 */
public interface ILogicPlugin extends ICodeGenerationPlugin {

  /**
   * Returns where the generated logic is written.
   * 
   * @return The output file path.
   */
  String getTargetLocation();

  /**
   * Returns the device types of the specifications.
   * 
   * @return The device types.
   */
  Vector<IDeviceType> getDeviceInstances();
}

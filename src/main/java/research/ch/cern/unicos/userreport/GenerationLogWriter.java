package research.ch.cern.unicos.userreport;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IPLCMemoryMapper;
import research.ch.cern.unicos.utilities.WriteOutputFile;
import research.ch.cern.unicos.utilities.dependencytree.Device;
import research.ch.cern.unicos.utilities.dependencytree.Section;

/**
 * Writes the generation log: what a generation was asked to produce. The file is GenerationLog.txt in the
 * application's Log folder; each generation replaces it.
 */
public class GenerationLogWriter {

  /** The name of the generation log file. */
  public static final String LOG_FILE_NAME = "GenerationLog.txt";

  /**
   * Writes the generation log of a logic generation: the process control objects, their sections and the
   * devices they master.
   * 
   * @param resourcesVersion The version of the resources package.
   * @param thePCOs The process control objects.
   */
  public static void write(String resourcesVersion, List<Device> thePCOs) {
    StringBuilder log = header(resourcesVersion);
    for (Device pco : thePCOs) {
      log.append("PCO ").append(pco.getId()).append(": ").append(pco.getDeviceName()).append(sections(pco.getSections()))
          .append("\n");
      for (Device device : pco.getDependentDevices()) {
        log.append("  ").append(device.getDeviceName()).append(sections(device.getDependentSections())).append("\n");
      }
    }
    writeLog(log);
  }

  /**
   * Writes the generation log of an instance generation: the device types and whether each is generated.
   * 
   * @param resourcesVersion The version of the resources package.
   * @param theTypeMap The device type names and their selection ("false" deselects a type).
   * @param theMapper The PLC memory mapper of the generation (not written in the log).
   */
  public static void write(String resourcesVersion, Map<String, Object> theTypeMap, IPLCMemoryMapper theMapper) {
    StringBuilder log = header(resourcesVersion);
    for (Map.Entry<String, Object> deviceType : theTypeMap.entrySet()) {
      log.append("Device type ").append(deviceType.getKey()).append(": ").append(deviceType.getValue()).append("\n");
    }
    writeLog(log);
  }

  private static StringBuilder header(String resourcesVersion) {
    StringBuilder log = new StringBuilder();
    log.append("Generation of ").append(new Date()).append(" by ").append(System.getProperty("user.name")).append("\n");
    log.append("Resources version: ").append(resourcesVersion).append("\n");
    return log;
  }

  private static String sections(List<Section> sections) {
    StringBuilder text = new StringBuilder();
    for (Section section : sections) {
      text.append(" ").append(section.getSectionType()).append("=").append(section.getGenerateSection());
    }
    return text.toString();
  }

  private static void writeLog(StringBuilder log) {
    WriteOutputFile.WriteFile(new File(AbsolutePathBuilder.getAbsolutePath("Log"), LOG_FILE_NAME).getPath(),
        log.toString());
  }
}

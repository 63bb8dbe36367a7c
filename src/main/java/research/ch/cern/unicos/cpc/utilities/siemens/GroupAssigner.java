package research.ch.cern.unicos.cpc.utilities.siemens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.IInstancesFacade;

/**
 * PID Controllers are assigned to a group depending on the sampling time. This class assigns the group number of each
 * PID, depending on the PID cycle time (TSamp). Facts:
 *
 * <ul>
 * <li>A warning is logged when there are more than 10 different sampling times.</li>
 * <li>The maximum number of PID components in a group depends on the number of PIDs in the project.</li>
 * <li>The PIDs are sorted, then each PID is compared with the previous one.</li>
 * </ul>
 *
 */

public class GroupAssigner {

  // Aim to make PIDs of the same group
  private List<PIDGroup> theList = new ArrayList<>();

  public GroupAssigner(final IInstancesFacade theUnicosProject) {
    float pidNb = 0;
    final float maxNbGroup = 10;
    Vector<IDeviceInstance> theControllerList = null;
    String TsampString;
    String Name;
    float Tsamp;
    List<Float> TSampList;
    int diffTSamp = 1;

    // Calculate the number of PIDs inside the project
    final IDeviceType ControllerDeviceType = theUnicosProject.getDeviceType("Controller");
    if (ControllerDeviceType != null) {
      theControllerList = ControllerDeviceType.getAllDeviceTypeInstances();
      pidNb = (theControllerList.size());
    }

    // Rounded number of PIDs per group, plus one
    final int maxNbComp = (int) Math.floor(pidNb / maxNbGroup + 0.5f) + 1;
    // Linear PID list with their sampling time
    if (theControllerList != null) {
      for (final IDeviceInstance pid : theControllerList) {

        TSampList = new ArrayList<>();
        TsampString = pid.getAttributeData("FEDeviceParameters:Controller Parameters:PID Cycle (s)");
        // Returning here, or at the missing-name branch, leaves no PID with a group: the list is
        // emptied, so getGroup throws for all of them and getGroupMaxNb and getTsamp give 0.
        if ((null != TsampString) && !"".equals(TsampString)) {

          try {
            Tsamp = Float.parseFloat(TsampString.trim());
            TSampList.add(Tsamp);
            Name = pid.getAttributeData("DeviceIdentification:Name");
            if ((null != Name) && !"".equals(Name)) {
              theList.add(new PIDGroup(Name, Tsamp));
            } else {
              UABLogger.getLogger("UABLogger").log(Level.SEVERE, "PID group is not assigned.");
              theList.clear();
              return;
            }
          } catch (final Exception e) {
            UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The Time Stamp selected is not a float",
                UserReportGenerator.type.PROGRAM);
          }

        } else {
          UABLogger.getLogger("UABLogger").log(Level.SEVERE, "PID group is not assigned.");
          theList.clear();
          return;
        }
      }
    }
    if (theList.size() == 0) {
      return;
    }
    // Order the Linear PID List
    Collections.sort(theList);

    int group = 1;
    int currentComponent = 0;
    theList.get(0).setGroup(group); // First PID initialization

    for (int j = 1; j < theList.size(); j++) {
      final PIDGroup pid = theList.get(j);
      final PIDGroup pidPrevious = theList.get(j - 1);

      currentComponent++;
      if (j == 1) {
        // The first PID counts as component 1, so the second one is component 2. With a limit of 2
        // and five equal times, the groups are 1, 1, 2, 2, 3.
        currentComponent++;
      } // The second PID is already the second component of the first group.
      if (!pid.getSamplingTime().equals(pidPrevious.getSamplingTime()) || currentComponent > maxNbComp) {
        // Counts the distinct sampling times, from the first PID's; a split caused by the size
        // limit is not one.
        if (!pid.getSamplingTime().equals(pidPrevious.getSamplingTime())) {
          diffTSamp++;
        }
        group++;
        currentComponent = 1;
      }
      pid.setGroup(group);
    }
    if (diffTSamp > maxNbGroup) {
      UABLogger.getLogger("UABLogger").log(Level.WARNING, "Maximum number of different sampling times exceded. "
          + "Different sampling times permitted = 10. Current Number of different sampling times =" + diffTSamp);
    }

  }

  public int getGroup(final String name) throws Exception {

    Integer group = null;
    for (final PIDGroup pid : theList) {
      final String currentName = pid.getName();
      // There is no break, so for duplicate names the last entry's group is returned.
      if (name.equals(currentName)) {
        group = pid.getGroup();
      }
    }

    if (null == group) {
      throw new Exception("There is not a calculated group for the PID: " + name + ".");
    }

    return group;
  }

  public int getGroupMaxNb() {

    final int size = theList.size();
    if (size == 0) {
      return 0;
    }
    // Groups only increase along the sorted list, so the last entry holds the highest group.
    return (theList.get(size - 1).getGroup());

  }

  public int getGroupComponentsNb(final IInstancesFacade theUnicosProject) {
    float pidNb = 0;
    final float maxNbGroup = 10;

    // Calculate the number of PIDs inside the project
    final IDeviceType ControllerDeviceType = theUnicosProject.getDeviceType("Controller");
    if (ControllerDeviceType != null) {
      final Vector<IDeviceInstance> theControllerList = ControllerDeviceType.getAllDeviceTypeInstances();
      pidNb = (theControllerList.size());
    }

    // Rounded number of PIDs per group, plus one
    final int maxNbComp = (int) Math.floor(pidNb / maxNbGroup + 0.5f) + 1;

    // Recomputes the constructor's limit from the project passed in. It matches only if that
    // project has the same number of controllers.
    return (maxNbComp);

  }

  public float getTsamp(final int group) {

    float Tsamp = 0;
    for (final PIDGroup pid : theList) {
      final int currentGroup = pid.getGroup();
      if (currentGroup == group) {
        // Returns the time of the last PID in the group, or 0 for a group that has no PIDs.
        Tsamp = pid.getSamplingTime();
      }
    }
    return Tsamp;

  }
}

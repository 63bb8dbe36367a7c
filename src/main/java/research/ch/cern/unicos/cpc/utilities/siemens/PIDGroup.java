package research.ch.cern.unicos.cpc.utilities.siemens;

/**
 * A PID controller with its sampling time and the group GroupAssigner gives it. PIDs are ordered by sampling time.
 */
public class PIDGroup implements Comparable<PIDGroup> {

  private final String theName;

  private final Float theSamplingTime;

  private Integer theGroup = null;

  /**
   * Creates a PID without a group.
   * 
   * @param name The PID instance name.
   * @param tSamp The sampling time in seconds.
   */
  public PIDGroup(String name, float tSamp) {
    theName = name;
    theSamplingTime = tSamp;
  }

  /**
   * Returns the PID instance name.
   * 
   * @return The name.
   */
  public String getName() {
    return theName;
  }

  /**
   * Returns the sampling time.
   * 
   * @return The sampling time in seconds.
   */
  public Float getSamplingTime() {
    return theSamplingTime;
  }

  /**
   * Sets the group number.
   * 
   * @param group The group number.
   */
  public void setGroup(int group) {
    theGroup = group;
  }

  /**
   * Returns the group number.
   * 
   * @return The group number, or null until one is set.
   */
  public Integer getGroup() {
    return theGroup;
  }

  /**
   * Orders by sampling time, the shortest first.
   * 
   * @param other The other PID.
   * @return A negative number, zero or a positive number as this sampling time is shorter, equal or longer.
   */
  @Override
  public int compareTo(PIDGroup other) {
    return theSamplingTime.compareTo(other.theSamplingTime);
  }
}

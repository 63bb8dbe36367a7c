package research.ch.cern.unicos.plugins.s7cg;

/**
 * Represents a Device Type Resource.
 */
public class DeviceTypeResource
{
  /**
   * Same fields as BaselineResource plus a type; none can change after construction because no
   * setters exist.
   */
  private String type        = null;
  private String name        = null;
  private String nature      = null;
  private String asociated   = null;
  private String description = null;
  /**
   * Public Constructor with parameters :
   * theType - type
   * theName - name
   * theNature - nature
   * theAsociated - asociated
   * theDescription - description
   */
  public DeviceTypeResource(String theType, String theName, String theNature, String theAsociated, String theDescription)
  {
    // Arguments are stored unchanged and unchecked, so null values pass straight through to the
    // getters.
    this.type = theType;
    this.name = theName;
    this.nature = theNature;
    this.asociated = theAsociated;
    this.description = theDescription;
  }
  /** Returns the Type of a Device Type Resource. */
  public String getType()
  {
    return this.type;
  }
  /** Returns the name of a Device Type Resource. */
  public String getName()
  {
    return this.name;
  }
  /** Returns the nature of a Device Type Resource. */
  public String getNature()
  {
    return this.nature;
  }
  /** Returns the asociated of a Device Type Resource. */
  public String getAsociated()
  {
    return this.asociated;
  }
  /** Returns the description of a Device Type Resource. */
  public String getDescription()
  {
    return this.description;
  }
}

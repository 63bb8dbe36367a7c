package research.ch.cern.unicos.plugins.s7cg;

/**
 * Represents a Baseline Resource.
 */
public class BaselineResource
{
  /**
   * No setters exist, so these values stay fixed after construction.
   */
  private String name        = null;
  private String nature      = null;
  private String asociated   = null;
  private String description = null;
  /**
   * Public Constructor with parameters :
   * theName - name
   * theNature - nature
   * theAsociated - asociated
   * theDescription - description
   */
  public BaselineResource(String theName, String theNature, String theAsociated, String theDescription)
  {
    // Arguments are stored as given with no null or empty check, so any getter may return null.
    this.name = theName;
    this.nature = theNature;
    this.asociated = theAsociated;
    this.description = theDescription;
  }
  
  /** Returns the name of a Baseline Resource */
  public String getName()
  {
    return this.name;
  }
  /** Returns the nature of a Baseline Resource */
  public String getNature()
  {
    return this.nature;
  }
  /** Returns the asociated of a Baseline Resource */
  public String getAsociated()
  {
    return this.asociated;
  }
  /** Returns the description of a Baseline Resource */
  public String getDescription()
  {
    return this.description;
  }
}

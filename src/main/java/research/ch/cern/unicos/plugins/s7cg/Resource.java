package research.ch.cern.unicos.plugins.s7cg;

/**
 * Represents a Resource.
 */
public class Resource
{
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
  public Resource(String theName, String theNature, String theAsociated, String theDescription)
  {
    // Arguments are stored as given with no validation, and no setter can change them later.
    this.name = theName;
    this.nature = theNature;
    this.asociated = theAsociated;
    this.description = theDescription;
  }
}

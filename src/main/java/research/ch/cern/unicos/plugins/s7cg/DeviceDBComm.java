package research.ch.cern.unicos.plugins.s7cg;

/**
 * Represents a Device_DB_COMM entry.
 */
public class DeviceDBComm
{
  private String type = null;
  private String  name   = null;
  private String cat = null;
  /**
   * Kept as an Integer so a null size is accepted at construction; only getSizeObject needs a
   * value.
   */
  private Integer  sizeObject      = null;
  private String  comment = null;
  /**
   * Public Constructor with parameters : 
   * theType - type
   * theName - name
   * theCat - cat
   * theSizeObject - size_object
   * theComment - comment
   */
  public DeviceDBComm(String theType, String theName, String theCat, Integer theSizeObject, String theComment)
  {
    this.type        = theType;
    this.name        = theName;
    this.cat         = theCat;
    this.sizeObject  = theSizeObject;
    this.comment     = theComment;
  }
  /** Return the Type of a Device_DB_COMM */
  public String getType()
  {
    return this.type;
  }
  /** Return the Name of a Device_DB_COMM */
  public String getName()
  {
    return this.name;
  }
  /** Return the Cat of a Device_DB_COMM */
  public String getCat()
  {
    return this.cat;
  }
  /** Return the Size Object of a Device_DB_COMM */
  public int getSizeObject()
  {
    // The stored Integer is unboxed to int here, so a null size passed to the constructor makes
    // this call throw NullPointerException.
    return this.sizeObject;
  }
  /** Return the Comment of a Device_DB_COMM */
  public String getComment()
  {
    return this.comment;
  }
}

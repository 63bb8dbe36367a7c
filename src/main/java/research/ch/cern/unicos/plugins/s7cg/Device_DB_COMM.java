package research.ch.cern.unicos.plugins.s7cg;

/**
 * Represents the Device_DB_COMM.
*/
public class Device_DB_COMM
{
  private String Type = null;
  private String  cat   = null;
  private Integer  size_object      = null;
  private String  comment = null;
  /**
   * Public Constructor with parameters : 
   * theType - type
   * theCat - cat
   * theSize_object - size_object
   * theComment - comment
   */
  public Device_DB_COMM(String theType, String theCat, Integer theSize_object, String theComment)
  {
    // Values are stored unchanged; a null size is accepted because the field is an Integer.
    this.Type        = theType;
    this.cat         = theCat;
    this.size_object  = theSize_object;
    this.comment     = theComment;
  }
}

package research.ch.cern.unicos.plugins.s7cg;

/**
 * Represents a resource of the S7 symbol table: its type, nature,
 * address and asociated address.
 */
public class S7SymbolResource
{
  /**
   * Every field starts null and stays null until its setter is called, so any getter may return
   * null.
   */
  private String typeResource = null;
  private String nature = null;
  private Integer address = null;
  private Integer asociatedAddress = null;
  private String comment = null;
  private boolean sfb = false;
  
  /** Set Type  Resource */
  public void setTypeResource(String typeResource)
  {
    this.typeResource = typeResource;
  }
  /** Get Type  Resource */
  public String getTypeResource()
  {
    return typeResource;
  }
  /** Set Nature */
  public void setNature(String nature)
  {
    this.nature = nature;
  }
  /** Get Nature */
  public String getNature()
  {
    return nature;
  }
  /** Set Address */
  public void setAddress(Integer address)
  {
    this.address = address;
  }
  /** Get Address */
  public Integer getAddress()
  {
    // Returns the boxed Integer; unboxing a null result to int throws NullPointerException.
    return address;
  }
  /** Set Asociated Address */
  public void setAsociated_Address(Integer asociatedAddress)
  {
    this.asociatedAddress = asociatedAddress;
  }
  /** Get Asociated Address */
  public Integer getAsociated_Address()
  {
    return asociatedAddress;
  }
  /** Set Comment */
  public void setComment(String comment)
  {
    this.comment = comment;
  }
  /** Set whether the asociated block is a system function block (SFB) */
  public void setSFB(boolean sfb)
  {
    this.sfb = sfb;
  }
}

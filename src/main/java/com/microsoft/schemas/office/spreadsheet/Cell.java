package com.microsoft.schemas.office.spreadsheet;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A cell of a row (ss:Cell): its data, its comment, and for an attribute header the project's attributes that
 * describe the attribute. Other child elements (ss:NamedCell, ...) are kept as they are.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"theData", "theComment", "theOther"})
public class Cell {

  /* The data. */
  @XmlElement(name = "Data")
  private Data theData;

  /* The comment. */
  @XmlElement(name = "Comment")
  private Comment theComment;

  /* The elements the program does not read, in document order. */
  @XmlAnyElement(ExcelDomHandler.class)
  private List<Object> theOther = new ArrayList<Object>();

  /* The style. */
  @XmlAttribute(name = "StyleID")
  private String theStyleID;

  /* The hyperlink. */
  @XmlAttribute(name = "HRef")
  private String theHRef;

  /* The 1-based column, when cells before it are skipped. */
  @XmlAttribute(name = "Index")
  private BigInteger theIndex;

  /* The number of columns merged to the right of the cell. */
  @XmlAttribute(name = "MergeAcross")
  private BigInteger theMergeAcross;

  /* Project attribute: the attribute must be filled in. */
  @XmlAttribute(name = "IsRequired")
  private Boolean theIsRequired;

  /* Project attribute: the attribute's values are case sensitive. */
  @XmlAttribute(name = "IsCaseSensitive")
  private Boolean theIsCaseSensitive;

  /* Project attribute: the primitive type of the attribute. */
  @XmlAttribute(name = "PrimitiveType")
  private String thePrimitiveType;

  /* Project attribute: the default value of the attribute. */
  @XmlAttribute(name = "DefaultValue")
  private String theDefaultValue;

  /* The attributes the program does not read. */
  @XmlAnyAttribute
  private Map<QName, String> theOtherAttributes = new HashMap<QName, String>();

  /**
   * Returns the style of the cell.
   * 
   * @return The style id, or null.
   */
  public String getStyleID() {
    return theStyleID;
  }

  /**
   * Sets the style of the cell.
   * 
   * @param value The style id.
   */
  public void setStyleID(String value) {
    theStyleID = value;
  }

  /**
   * Returns the data of the cell.
   * 
   * @return The data, or null for an empty cell.
   */
  public Data getData() {
    return theData;
  }

  /**
   * Sets the data of the cell.
   * 
   * @param value The data.
   */
  public void setData(Data value) {
    theData = value;
  }

  /**
   * Returns the hyperlink of the cell.
   * 
   * @return The link, or null.
   */
  public String getHRef() {
    return theHRef;
  }

  /**
   * Sets the hyperlink of the cell.
   * 
   * @param value The link.
   */
  public void setHRef(String value) {
    theHRef = value;
  }

  /**
   * Returns the 1-based column given in the file.
   * 
   * @return The column, or null when the cell follows the previous one.
   */
  public BigInteger getIndex() {
    return theIndex;
  }

  /**
   * Returns the number of columns merged to the right of the cell.
   * 
   * @return The number, or null when the cell is not merged.
   */
  public BigInteger getMergeAcross() {
    return theMergeAcross;
  }

  /**
   * Returns the comment of the cell.
   * 
   * @return The comment, or null.
   */
  public Comment getComment() {
    return theComment;
  }

  /**
   * Tells whether the attribute of this header cell must be filled in.
   * 
   * @return The flag, or null when absent.
   */
  public Boolean getIsRequired() {
    return theIsRequired;
  }

  /**
   * Tells whether the values of the attribute of this header cell are case sensitive.
   * 
   * @return The flag, or null when absent.
   */
  public Boolean getIsCaseSensitive() {
    return theIsCaseSensitive;
  }

  /**
   * Returns the primitive type of the attribute of this header cell.
   * 
   * @return The type, or null when absent.
   */
  public String getPrimitiveType() {
    return thePrimitiveType;
  }

  /**
   * Returns the default value of the attribute of this header cell.
   * 
   * @return The value, or null when absent.
   */
  public String getDefaultValue() {
    return theDefaultValue;
  }
}

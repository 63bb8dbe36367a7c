package com.microsoft.schemas.office.spreadsheet;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.namespace.QName;

/**
 * A row of a table (ss:Row) and its cells.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Row {

  /* The cells. */
  @XmlElement(name = "Cell")
  private List<Cell> theCells = new ArrayList<Cell>();

  /* Whether Excel fits the height to the content: 1 or 0. */
  @XmlAttribute(name = "AutoFitHeight")
  private BigInteger theAutoFitHeight;

  /* The height in points. */
  @XmlAttribute(name = "Height")
  private Double theHeight;

  /* The 1-based row number, when rows before it are skipped. */
  @XmlAttribute(name = "Index")
  private BigInteger theIndex;

  /* The style of the row. */
  @XmlAttribute(name = "StyleID")
  private String theStyleID;

  /* The attributes the program does not read. */
  @XmlAnyAttribute
  private Map<QName, String> theOtherAttributes = new HashMap<QName, String>();

  /**
   * Returns the cells, in document order; the list is live.
   * 
   * @return The cells.
   */
  public List<Cell> getCell() {
    return theCells;
  }

  /**
   * Returns whether Excel fits the height to the content.
   * 
   * @return 1, 0, or null when absent.
   */
  public BigInteger getAutoFitHeight() {
    return theAutoFitHeight;
  }

  /**
   * Sets whether Excel fits the height to the content.
   * 
   * @param value 1, 0, or null to leave it out.
   */
  public void setAutoFitHeight(BigInteger value) {
    theAutoFitHeight = value;
  }

  /**
   * Returns the height in points.
   * 
   * @return The height, or null when absent.
   */
  public Double getHeight() {
    return theHeight;
  }

  /**
   * Sets the height in points.
   * 
   * @param value The height, or null to leave it out.
   */
  public void setHeight(Double value) {
    theHeight = value;
  }

  /**
   * Returns the 1-based row number given in the file.
   * 
   * @return The row number, or null when absent.
   */
  public BigInteger getIndex() {
    return theIndex;
  }

  /**
   * Sets the 1-based row number.
   * 
   * @param value The row number, or null to leave it out.
   */
  public void setIndex(BigInteger value) {
    theIndex = value;
  }

  /**
   * Returns the style of the row.
   * 
   * @return The style id, or null.
   */
  public String getStyleID() {
    return theStyleID;
  }

  /**
   * Sets the style of the row.
   * 
   * @param value The style id, or null to leave it out.
   */
  public void setStyleID(String value) {
    theStyleID = value;
  }
}

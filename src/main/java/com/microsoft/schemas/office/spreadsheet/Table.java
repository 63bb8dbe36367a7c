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
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The table of a worksheet (ss:Table): its rows, and for a device type the 1-based rows where the attribute
 * headers start and end. The column definitions before the rows are kept as they are.
 */
@XmlRootElement(name = "Table")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"theOther", "theRows"})
public class Table {

  /* The elements the program does not read (ss:Column, ...), in document order. */
  @XmlAnyElement(ExcelDomHandler.class)
  private List<Object> theOther = new ArrayList<Object>();

  /* The rows. */
  @XmlElement(name = "Row")
  private List<Row> theRows = new ArrayList<Row>();

  /* The number of rows Excel expects. */
  @XmlAttribute(name = "ExpandedRowCount")
  private BigInteger theExpandedRowCount;

  /* Project attribute: the 1-based first header row. */
  @XmlAttribute(name = "HeaderStart")
  private Short theHeaderStart;

  /* Project attribute: the 1-based last header row. */
  @XmlAttribute(name = "HeaderEnd")
  private Short theHeaderEnd;

  /* The attributes the program does not read. */
  @XmlAnyAttribute
  private Map<QName, String> theOtherAttributes = new HashMap<QName, String>();

  /**
   * Returns the rows, in document order; the list is live.
   * 
   * @return The rows.
   */
  public List<Row> getRow() {
    return theRows;
  }

  /**
   * Sets the number of rows Excel expects.
   * 
   * @param value The number of rows, or null to leave it out.
   */
  public void setExpandedRowCount(BigInteger value) {
    theExpandedRowCount = value;
  }

  /**
   * Returns the 1-based first header row.
   * 
   * @return The row, or null when the attribute is absent.
   */
  public Short getHeaderStart() {
    return theHeaderStart;
  }

  /**
   * Returns the 1-based last header row.
   * 
   * @return The row, or null when the attribute is absent.
   */
  public Short getHeaderEnd() {
    return theHeaderEnd;
  }
}

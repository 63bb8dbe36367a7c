package com.microsoft.schemas.office.spreadsheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.namespace.QName;

import com.microsoft.schemas.office.excel.DataValidation;

/**
 * A worksheet (ss:Worksheet). Its child elements are kept in document order: the table, the data validations,
 * and the elements the program does not read (worksheet options, ...).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Worksheet {

  /* The child elements, in document order. */
  @XmlElementRefs({@XmlElementRef(type = Table.class), @XmlElementRef(type = DataValidation.class)})
  @XmlAnyElement(ExcelDomHandler.class)
  private List<Object> theContent = new ArrayList<Object>();

  /* The worksheet name. */
  @XmlAttribute(name = "Name")
  private String theName;

  /* Whether the worksheet is protected: 1 or 0. */
  @XmlAttribute(name = "Protected")
  private Short theProtected;

  /* Project attribute: true for a device type, false for an extra configuration, absent for other sheets. */
  @XmlAttribute(name = "IsDeviceType")
  private Boolean theIsDeviceType;

  /* The attributes the program does not read. */
  @XmlAnyAttribute
  private Map<QName, String> theOtherAttributes = new HashMap<QName, String>();

  /**
   * Returns the worksheet name.
   * 
   * @return The name.
   */
  public String getName() {
    return theName;
  }

  /**
   * Sets the worksheet name.
   * 
   * @param name The name.
   */
  public void setName(String name) {
    theName = name;
  }

  /**
   * Sets whether the worksheet is protected.
   * 
   * @param value 1 when protected, 0 when not.
   */
  public void setProtected(Short value) {
    theProtected = value;
  }

  /**
   * Tells whether the worksheet is a device type.
   * 
   * @return True for a device type, false for an extra configuration, null when the attribute is absent.
   */
  public Boolean getIsDeviceType() {
    return theIsDeviceType;
  }

  /**
   * Returns the table of the worksheet.
   * 
   * @return The table, or null when the worksheet has none.
   */
  public Table getTable() {
    for (Object child : theContent) {
      if (child instanceof Table) {
        return (Table) child;
      }
    }
    return null;
  }

  /**
   * Returns the data validations of the worksheet, in document order.
   * 
   * @return A new list of the data validations.
   */
  public List<DataValidation> getDataValidation() {
    List<DataValidation> validations = new ArrayList<DataValidation>();
    for (Object child : theContent) {
      if (child instanceof DataValidation) {
        validations.add((DataValidation) child);
      }
    }
    return validations;
  }
}

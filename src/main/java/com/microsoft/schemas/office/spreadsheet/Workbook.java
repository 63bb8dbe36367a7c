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
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The workbook (ss:Workbook): its worksheets, and the name and version of the resources package it was made
 * with. The elements before the worksheets (document properties, styles, ...) are kept as they are.
 */
@XmlRootElement(name = "Workbook")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"theOther", "theWorksheets"})
public class Workbook {

  /* The elements the program does not read, in document order. */
  @XmlAnyElement(ExcelDomHandler.class)
  private List<Object> theOther = new ArrayList<Object>();

  /* The worksheets. */
  @XmlElement(name = "Worksheet")
  private List<Worksheet> theWorksheets = new ArrayList<Worksheet>();

  /* The resources package name (project attribute). */
  @XmlAttribute(name = "ResourcesPackageName")
  private String theResourcesPackageName;

  /* The resources package version (project attribute). */
  @XmlAttribute(name = "ResourcesPackageVersion")
  private String theResourcesPackageVersion;

  /* The attributes the program does not read. */
  @XmlAnyAttribute
  private Map<QName, String> theOtherAttributes = new HashMap<QName, String>();

  /**
   * Returns the worksheets, in document order; the list is live.
   * 
   * @return The worksheets.
   */
  public List<Worksheet> getWorksheet() {
    return theWorksheets;
  }

  /**
   * Returns the name of the resources package the workbook was made with.
   * 
   * @return The name, or null.
   */
  public String getResourcesPackageName() {
    return theResourcesPackageName;
  }

  /**
   * Returns the version of the resources package the workbook was made with.
   * 
   * @return The version, or null.
   */
  public String getResourcesPackageVersion() {
    return theResourcesPackageVersion;
  }
}

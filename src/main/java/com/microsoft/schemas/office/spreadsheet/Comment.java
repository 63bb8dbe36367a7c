package com.microsoft.schemas.office.spreadsheet;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.namespace.QName;

/**
 * The comment of a cell (ss:Comment).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Comment {

  /* The text of the comment. */
  @XmlElement(name = "Data")
  private Data theData;

  /* The attributes the program does not read (ss:Author, ...). */
  @XmlAnyAttribute
  private Map<QName, String> theOtherAttributes = new HashMap<QName, String>();

  /**
   * Returns the text of the comment.
   * 
   * @return The data, or null.
   */
  public Data getData() {
    return theData;
  }
}

package com.microsoft.schemas.office.spreadsheet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The data of a cell or of a comment (ss:Data): its type and its content, the text as Strings and the
 * formatting elements (html:B, html:Font, ...) as JAXBElements whose value gives their text. The content and the
 * attributes the program does not read are those of a formatting element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Data extends FormattedText {

  /* The data type: String, Number, DateTime, Boolean or Error. */
  @XmlAttribute(name = "Type")
  private String theType;

  /**
   * Sets the data type.
   * 
   * @param value The type, for example "String".
   */
  public void setType(String value) {
    theType = value;
  }
}

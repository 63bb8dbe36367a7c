package com.microsoft.schemas.office.spreadsheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.namespace.QName;

/**
 * The data of a cell or of a comment (ss:Data): its type and its content, the text as Strings and the
 * formatting elements (html:B, html:Font, ...) as JAXBElements whose value gives their text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Data {

  /* The text and the formatting elements, in document order. */
  @XmlMixed
  @XmlElementRefs({@XmlElementRef(name = "B", namespace = ObjectFactory.HTML, type = JAXBElement.class),
      @XmlElementRef(name = "I", namespace = ObjectFactory.HTML, type = JAXBElement.class),
      @XmlElementRef(name = "U", namespace = ObjectFactory.HTML, type = JAXBElement.class),
      @XmlElementRef(name = "S", namespace = ObjectFactory.HTML, type = JAXBElement.class),
      @XmlElementRef(name = "Sub", namespace = ObjectFactory.HTML, type = JAXBElement.class),
      @XmlElementRef(name = "Sup", namespace = ObjectFactory.HTML, type = JAXBElement.class),
      @XmlElementRef(name = "Font", namespace = ObjectFactory.HTML, type = JAXBElement.class)})
  @XmlAnyElement(ExcelDomHandler.class)
  private List<Object> theContent = new ArrayList<Object>();

  /* The data type: String, Number, DateTime, Boolean or Error. */
  @XmlAttribute(name = "Type")
  private String theType;

  /* The attributes the program does not read. */
  @XmlAnyAttribute
  private Map<QName, String> theOtherAttributes = new HashMap<QName, String>();

  /* Called by JAXB before the element is written. */
  private void beforeMarshal(Marshaller marshaller) {
    FormattedText.separateElements(theContent);
  }

  /**
   * Returns the content, in document order; the list is live.
   * 
   * @return The content.
   */
  public List<Object> getContent() {
    return theContent;
  }

  /**
   * Sets the data type.
   * 
   * @param value The type, for example "String".
   */
  public void setType(String value) {
    theType = value;
  }
}

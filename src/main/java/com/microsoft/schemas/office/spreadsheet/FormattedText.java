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
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.namespace.QName;

/**
 * A formatting element of the text of a cell or a comment (html:B, html:I, html:U, html:S, html:Sub, html:Sup,
 * html:Font), as Excel writes rich text: its attributes and its content, text and nested formatting elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FormattedText {

  /* The text and the nested formatting elements, in document order. */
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

  /* The formatting attributes (html:Color, html:Size, ...), or the attributes of a Data the program does not read. */
  @XmlAnyAttribute
  private Map<QName, String> theAttributes = new HashMap<QName, String>();

  /* Called by JAXB before the element is written. */
  private void beforeMarshal(Marshaller marshaller) {
    separateElements(theContent);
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
   * Puts an empty text before each element of mixed content that no text precedes, and after a last element, so
   * that a formatted save adds no indentation into the text.
   * 
   * @param content The mixed content.
   */
  private static void separateElements(List<Object> content) {
    for (int i = 0; i < content.size(); i++) {
      if (!(content.get(i) instanceof String) && (i == 0 || !(content.get(i - 1) instanceof String))) {
        content.add(i, "");
      }
    }
    if (!content.isEmpty() && !(content.get(content.size() - 1) instanceof String)) {
      content.add("");
    }
  }

  /**
   * Returns the text without its formatting.
   * 
   * @return The text.
   */
  @Override
  public String toString() {
    StringBuilder text = new StringBuilder();
    for (Object part : theContent) {
      text.append(part instanceof JAXBElement ? ((JAXBElement<?>) part).getValue() : part);
    }
    return text.toString();
  }
}

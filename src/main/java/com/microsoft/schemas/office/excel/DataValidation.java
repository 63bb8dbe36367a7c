package com.microsoft.schemas.office.excel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.w3c.dom.Element;

import com.microsoft.schemas.office.spreadsheet.ExcelDomHandler;

/**
 * A data validation of a worksheet (x:DataValidation). Its child elements are kept in their order; the program
 * reads the range it applies to and the value (the cells that hold the allowed values).
 */
@XmlRootElement(name = "DataValidation")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataValidation {

  /* The child elements (x:Range, x:Type, x:Value, ...), in document order. */
  @XmlAnyElement(ExcelDomHandler.class)
  private List<Element> theContent = new ArrayList<Element>();

  /**
   * Returns the R1C1 range the validation applies to, for example "R7C5:R100C5".
   * 
   * @return The range, or null when there is none.
   */
  public String getRange() {
    return getChildText("Range");
  }

  /**
   * Returns the R1C1 reference of the allowed values, for example "R3C4:R3C6".
   * 
   * @return The value, or null when there is none.
   */
  public String getValue() {
    return getChildText("Value");
  }

  /* The text of the first child element of the given local name, or null. */
  private String getChildText(String name) {
    for (Element element : theContent) {
      if (name.equals(element.getLocalName())) {
        return element.getTextContent();
      }
    }
    return null;
  }
}

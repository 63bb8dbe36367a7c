package com.microsoft.schemas.office.spreadsheet;

import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.annotation.W3CDomHandler;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Keeps the elements the binding does not read as DOM elements, giving the spreadsheet namespaces their usual
 * prefixes (ss, o, x, html) and dropping the namespace declarations. Otherwise an element written with a default
 * namespace, as Excel writes them (for example {@code <Style ss:ID="s21">} under {@code <Styles>}), would be
 * saved with its attributes out of their namespace.
 */
public class ExcelDomHandler extends W3CDomHandler {

  /* The prefix of each spreadsheet namespace. */
  private static final Map<String, String> thePrefixes = new HashMap<String, String>();

  static {
    thePrefixes.put("urn:schemas-microsoft-com:office:spreadsheet", "ss");
    thePrefixes.put("urn:schemas-microsoft-com:office:office", "o");
    thePrefixes.put("urn:schemas-microsoft-com:office:excel", "x");
    thePrefixes.put("http://www.w3.org/TR/REC-html40", "html");
  }

  @Override
  public Element getElement(DOMResult result) {
    Element element = super.getElement(result);
    setPrefixes(element);
    return element;
  }

  /* Gives the element, its attributes and its descendants the usual prefixes. */
  private static void setPrefixes(Element element) {
    String prefix = thePrefixes.get(element.getNamespaceURI());
    if (prefix != null) {
      element.setPrefix(prefix);
    }
    NamedNodeMap attributes = element.getAttributes();
    for (int i = attributes.getLength() - 1; i >= 0; i--) {
      Attr attribute = (Attr) attributes.item(i);
      if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attribute.getNamespaceURI())) {
        element.removeAttributeNode(attribute);
      } else if (thePrefixes.containsKey(attribute.getNamespaceURI())) {
        attribute.setPrefix(thePrefixes.get(attribute.getNamespaceURI()));
      }
    }
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        setPrefixes((Element) child);
      }
    }
  }
}

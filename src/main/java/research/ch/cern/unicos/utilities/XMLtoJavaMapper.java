package research.ch.cern.unicos.utilities;

import java.io.Reader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;

/**
 * Reads XML documents into their JAXB binding classes.
 */
public class XMLtoJavaMapper {

  /**
   * Reads an XML document with the binding classes of the given packages.
   * 
   * @param reader The document.
   * @param contextPath The packages of the binding classes, separated by ':'.
   * @return The root element's object.
   * @throws JAXBException When the document cannot be read.
   */
  public static Object getXMLRootElementFromReader(Reader reader, String contextPath) throws JAXBException {
    return JAXBIntrospector.getValue(JAXBContext.newInstance(contextPath).createUnmarshaller().unmarshal(reader));
  }
}

/*
 * Checks that each FESA configuration package can build a JAXB context from its package name and
 * can marshal an object from that package's ObjectFactory and unmarshal it back to the same class.
 * The array lists one object for each of the five packages, so every package is exercised in one
 * loop.
 */
package research.ch.cern.unicos.plugins.fesa;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * Builds the JAXB context of each FESA configuration package from its name and round-trips one object
 * made by the package's ObjectFactory.
 */
public class FesaRegistriesTest {

  @Test
  public void eachPackageContextRoundTripsAnObjectOfItsFactory() throws Exception {
    Object[] objects = {
        new research.ch.cern.unicos.plugins.fesa.channel.ObjectFactory().createInstantiationUnit(),
        new research.ch.cern.unicos.plugins.fesa.constants.ObjectFactory().createChannelsConstants(),
        new research.ch.cern.unicos.plugins.fesa.crate.ObjectFactory().createFesaMtgSelection(),
        new research.ch.cern.unicos.plugins.fesa.inputconfig.ObjectFactory().createFesaConfiguration(),
        new research.ch.cern.unicos.plugins.fesa.module.ObjectFactory().createInstantiationUnit() };
    for (Object object : objects) {
      // A context built from a package name needs the package's ObjectFactory or a jaxb.index to
      // find the classes; a package lacking both fails here.
      JAXBContext context = JAXBContext.newInstance(object.getClass().getPackage().getName());
      StringWriter xml = new StringWriter();
      context.createMarshaller().marshal(object, xml);
      Object back = context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
      // Only the class is compared, not the field values. The written XML is the failure message,
      // so a mismatch shows what was produced.
      assertEquals(xml.toString(), object.getClass(), back.getClass());
    }
  }
}

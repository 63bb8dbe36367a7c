package research.ch.cern.unicos.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import research.ch.cern.unicos.core.ExampleApplication;

/**
 * The device type definitions of the example, named by DeviceTypeDefinitions:&lt;type&gt; in
 * example/UnicosApplication.xml.
 */
public class DeviceTypeFactoryTest {

  @BeforeClass
  public static void setUp() throws Exception {
    ExampleApplication.loadInPlace("example/UnicosApplication.xml");
  }

  /**
   * A definition gives its families, its information and the values of its JXPath context; it is read once.
   */
  @Test
  public void readsADefinition() throws Exception {
    IUNICOSMetaModel analogInput = DeviceTypeFactory.getInstance().getDeviceType("AnalogInput");
    assertEquals("FieldObjectFamily", analogInput.getInformation().getObjectTypeFamily());
    assertEquals("DeviceIdentification", analogInput.getAttributeFamily().get(0).getAttributeFamilyName());
    assertEquals("AI", analogInput.getContext().getValue("/attributeFamily[attributeFamilyName='TargetDeviceInformation']"
        + "/attribute[attributeName='Target' and defaultValue='Siemens']/attribute[attributeName='RepresentationName']/defaultValue"));
    assertTrue(analogInput.doesSpecificationAttributeExist("FEDeviceParameters:Range:Min"));
    assertFalse(analogInput.doesSpecificationAttributeExist("FEDeviceParameters:Range:Mean"));
    assertFalse(analogInput.doesSpecificationAttributeExist("FEDeviceParameters"));
    assertSame(analogInput, DeviceTypeFactory.getInstance().getDeviceType("AnalogInput"));
  }

  /**
   * A type without a declared definition is refused with its parameter name.
   */
  @Test
  public void refusesAnUndeclaredType() {
    assertEquals("The device type definition of DigitalInput is not declared (DeviceTypeDefinitions:DigitalInput).",
        assertThrows(Exception.class, () -> DeviceTypeFactory.getInstance().getDeviceType("DigitalInput"))
            .getMessage());
  }

  /**
   * A URL to an existing file resolves; a plain path or a missing file does not.
   */
  @Test
  public void checksURLs() throws Exception {
    assertTrue(URLChecker.exists(new File("example/devicetypes/OnOff.xml").toURI().toString()));
    assertFalse(URLChecker.exists("example/devicetypes/OnOff.xml"));
    assertFalse(URLChecker.exists(new File("example/devicetypes/Missing.xml").toURI().toString()));
  }
}

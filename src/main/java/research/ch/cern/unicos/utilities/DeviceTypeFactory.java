package research.ch.cern.unicos.utilities;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel.ObjectFactory;

/**
 * Reads the device type definitions named by the application parameters "DeviceTypeDefinitions:&lt;type&gt;" and keeps
 * them.
 */
public class DeviceTypeFactory implements IDeviceTypeFactory {

  /* The shared instance. */
  private static DeviceTypeFactory mySelf = null;

  /* The definitions read so far, by location. */
  private Map<String, IUNICOSMetaModel> theDefinitions = new HashMap<String, IUNICOSMetaModel>();

  /**
   * Returns the shared instance.
   * 
   * @return The factory.
   */
  public static synchronized DeviceTypeFactory getInstance() {
    if (mySelf == null) {
      mySelf = new DeviceTypeFactory();
    }
    return mySelf;
  }

  /**
   * Returns the definition of a device type. The parameter "DeviceTypeDefinitions:&lt;type&gt;" of the current
   * configuration is a URL, a file path (relative to the application folder) or a classpath resource.
   * 
   * @param deviceTypeName The device type name.
   * @return The definition.
   * @throws Exception When the definition is not declared, not found or not readable.
   */
  @Override
  public synchronized IUNICOSMetaModel getDeviceType(String deviceTypeName) throws Exception {
    String location = CoreManager.getITechnicalParameters().getXMLConfigMapper()
        .getApplicationParameter("DeviceTypeDefinitions:" + deviceTypeName);
    if ("".equals(location)) {
      throw new Exception("The device type definition of " + deviceTypeName + " is not declared (DeviceTypeDefinitions:"
          + deviceTypeName + ").");
    }
    URL url;
    File file = new File(AbsolutePathBuilder.getAbsolutePath(location));
    if (URLChecker.exists(location)) {
      url = new URL(location);
    } else if (file.exists()) {
      url = file.toURI().toURL();
    } else {
      url = DeviceTypeFactory.class.getClassLoader().getResource(location);
      if (url == null) {
        throw new Exception("The device type definition of " + deviceTypeName + " is not found: " + location);
      }
    }
    IUNICOSMetaModel definition = theDefinitions.get(url.toString());
    if (definition == null) {
      definition = (IUNICOSMetaModel) JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller().unmarshal(url);
      theDefinitions.put(url.toString(), definition);
    }
    return definition;
  }
}

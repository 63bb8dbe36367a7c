package research.ch.cern.unicos.resources;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import research.ch.cern.unicos.resourcespackage.DeviceType;
import research.ch.cern.unicos.updates.registry.UabResource;

/**
 * The description of a resources package: its version and its device types in order.
 * <p>
 * It is a small XML file, read with JAXB:
 * 
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;ResourcesPackage name="ExampleResources" version="1.0.0"&gt;
 *   &lt;DeviceType name="ProcessControlObject"/&gt;
 *   &lt;DeviceType name="OnOff"/&gt;
 *   &lt;DeviceType name="AnalogInput"/&gt;
 *   &lt;DeviceType name="Controller"/&gt;
 * &lt;/ResourcesPackage&gt;
 * </pre>
 * 
 * No namespace is used. The {@code DeviceType} elements give the device order: the order in which the device
 * types are processed (for example the order in which PLC resources are allocated). Each name is the name of a
 * worksheet of the specifications. A resources jar holds this file as "ResourcesPackage.xml" at its root.
 */
@XmlRootElement(name = "ResourcesPackage")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourcesPackageConfig {

  /** The name of the file in a resources jar. */
  public static final String RESOURCES_PACKAGE_FILE = "ResourcesPackage.xml";

  /* The resources package version. */
  @XmlAttribute(name = "version")
  private String theVersion;

  /* The device types, in the order of the file. */
  @XmlElement(name = "DeviceType")
  private List<DeviceType> theDeviceTypes = new ArrayList<DeviceType>();

  /**
   * Reads a resources package file.
   * 
   * @param filePath The path of the file.
   * @return The resources package configuration.
   * @throws Exception When the file cannot be read or is not a resources package file.
   */
  public static ResourcesPackageConfig getInstanceFromFile(String filePath) throws Exception {
    InputStream is = new FileInputStream(filePath);
    try {
      return read(is);
    } finally {
      is.close();
    }
  }

  /**
   * Reads the file "ResourcesPackage.xml" of a resources jar.
   * 
   * @param resource The resources package.
   * @return The resources package configuration.
   * @throws Exception When the jar has no such file or it cannot be read.
   */
  public static ResourcesPackageConfig getInstance(UabResource resource) throws Exception {
    JarFile jar = new JarFile(resource.getResourceFile());
    try {
      JarEntry entry = jar.getJarEntry(RESOURCES_PACKAGE_FILE);
      if (entry == null) {
        throw new Exception("The resources package " + resource.getResourceFile() + " has no " + RESOURCES_PACKAGE_FILE);
      }
      InputStream is = jar.getInputStream(entry);
      try {
        return read(is);
      } finally {
        is.close();
      }
    } finally {
      jar.close();
    }
  }

  /* Unmarshals a resources package file. */
  private static ResourcesPackageConfig read(InputStream is) throws Exception {
    return (ResourcesPackageConfig) JAXBContext.newInstance(ResourcesPackageConfig.class).createUnmarshaller()
        .unmarshal(is);
  }

  /**
   * Returns the resources package version.
   * 
   * @return The version, or null when the file gives none.
   */
  public String getResourcesVersion() {
    return theVersion;
  }

  /**
   * Returns the device types in the order of the file.
   * 
   * @return The device types, never null.
   */
  public List<DeviceType> getDeviceTypesList() {
    return theDeviceTypes;
  }
}

package research.ch.cern.unicos.resources;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.resourcespackage.DeviceType;
import research.ch.cern.unicos.updates.registry.UabResource;

/**
 * Reads a resources package file, alone and from a resources jar.
 */
public class ResourcesPackageConfigTest {

  private static final String PACKAGE = "<ResourcesPackage name=\"ExampleResources\" version=\"1.0.0\">"
      + "<DeviceType name=\"OnOff\"/><DeviceType name=\"ProcessControlObject\"/></ResourcesPackage>";

  @Rule
  public TemporaryFolder theFolder = new TemporaryFolder();

  private static void check(ResourcesPackageConfig config) {
    assertEquals("1.0.0", config.getResourcesVersion());
    List<String> names = new ArrayList<String>();
    for (DeviceType type : config.getDeviceTypesList()) {
      names.add(type.getName());
    }
    assertEquals(Arrays.asList("OnOff", "ProcessControlObject"), names);
  }

  @Test
  public void readsTheNameVersionAndDeviceOrder() throws Exception {
    File file = theFolder.newFile("ResourcesPackage.xml");
    FileOutputStream out = new FileOutputStream(file);
    out.write(PACKAGE.getBytes("UTF-8"));
    out.close();
    check(ResourcesPackageConfig.getInstanceFromFile(file.getPath()));
  }

  @Test
  public void readsTheFileOfAResourcesJar() throws Exception {
    File jar = theFolder.newFile("resources.jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new JarEntry("ResourcesPackage.xml"));
    out.write(PACKAGE.getBytes("UTF-8"));
    out.close();
    check(ResourcesPackageConfig.getInstance(new UabResource(jar.getPath())));
  }
}

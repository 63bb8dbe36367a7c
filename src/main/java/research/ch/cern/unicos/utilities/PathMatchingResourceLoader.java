package research.ch.cern.unicos.utilities;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Loads a resource from a location such as "classpath:X/config/config.xml", "file:..." or a plain classpath path.
 */
public class PathMatchingResourceLoader {

  /**
   * Loads a resource.
   * 
   * @param location The location.
   * @return The resource, or null when it does not exist.
   */
  public static Resource loadResource(String location) {
    Resource resource = new PathMatchingResourcePatternResolver().getResource(location);
    return resource.exists() ? resource : null;
  }
}

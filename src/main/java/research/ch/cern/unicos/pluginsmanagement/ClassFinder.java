package research.ch.cern.unicos.pluginsmanagement;

import java.util.Set;
import java.util.Vector;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;

/**
 * <p>
 * This class is responsible to find all the classes extending a given superclass inside a given package.
 * 
 * To find all the classes extending a given superclass, the Spring classpath scanning is used.
 */
public class ClassFinder {

  /**
   * Package name where all the UNICOS plugins are created.
   */
  protected String packageName = "research.ch.cern.unicos.plugins";

  /**
   * Reference to the super class used to find all the subclasses.
   * 
   * The default assigned value is the AGenerationPlugin class, this is a means to get all the generation plugins.
   */
  protected Class<?> superClass = AGenerationPlugin.class;

  /**
   * <p>
   * Initialise object.
   */
  public ClassFinder() {

  }
  
  /**
   * <p>
   * Set the package name where the superclass and the subclasses live.
   * @param packageName Package name of the superclass/subclasses.
   */
  public void setPackageName(String packageName) {
    
    this.packageName = packageName;
    
  }
  
  /**
   * <p>
   * This method is responsible to specify the super/parent class used as a basis to find all further extensions.
   * @param superClass Superclass object that has to be superclass of all the plugins.
   */
  public void setSuperClass(Class<?> superClass) {
    
    this.superClass = superClass;
    
  }
  
  /**
   * This method is responsible to find all the classes extending the class specified by the setSuperClass(...) method.
   * 
   * In order to have a working implementation of this method, the following steps have to be complete:
   * - 1. The package name needs to be set, see the setPackageName(...) method.
   * - 2. The superclass needs to be specified, see the setSuperClass(...) method.
   * 
   * @return Vector containing all the classes dynamically found.
   */
  public Vector<Class<?>> findSubclasses() {

    Vector<Class<?>> plugins = new Vector<Class<?>>();

    // Create a scanner keeping the default filters (that is the 'true' argument)
    ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(true);

    // 1. Creates a type-safe assignable filter
    provider.addIncludeFilter(new AssignableTypeFilter(this.superClass));

    // 2. Scan the configured package
    Set<BeanDefinition> components = provider.findCandidateComponents(this.packageName);

    // 3. Load the class for each of the class definitions.
    for (BeanDefinition component : components) {
      try {
        // The class is loaded and initialised through this class's loader. A class that cannot be
        // found is left out without any log entry.
        plugins.add(Class.forName(component.getBeanClassName()));
      } catch (ClassNotFoundException e) {
        // Do nothing.
      }

    }

    return plugins;
  }
  
  /**
   * <p>
   * This is a utility method used to find childs of a super class indicating the package and the superclass.
   * @param packageName Package name of the superclass/subclasses.
   * @param superClass Superclass of the classes to find.
   * 
   * @return The list of subclasses found.
   */
  public Vector<Class<?>> findSubclasses(String packageName, Class<?> superClass) {
    
    // These values replace the fields for good, so a later no-argument findSubclasses() call on
    // the same instance reuses them.
    this.packageName = packageName;
    this.superClass = superClass;
    
    return this.findSubclasses();
    
  }
  
}

package research.ch.cern.unicos.pluginsmanagement;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Finds the concrete subclasses of a class in a package.
 */
public class ClassFinderTest {

  /** The superclass to look for. */
  public abstract static class APluginKind {
  }

  /** An abstract subclass: left out. */
  public abstract static class AGenericKind extends APluginKind {
  }

  /** A concrete subclass of the abstract one: found. */
  public static class ConcreteKind extends AGenericKind {
  }

  @Test
  public void findsOnlyConcreteSubclasses() {
    assertEquals(Arrays.asList(ConcreteKind.class),
                 new ClassFinder().findSubclasses("research.ch.cern.unicos.pluginsmanagement", APluginKind.class));
  }
}

package research.ch.cern.unicos.updates.registry;

/**
 * A resources package: the jar file that holds the specifications template "Specs/Spec_Template.xml" and the
 * package description "ResourcesPackage.xml".
 */
public class UabResource {

  /* The path of the resources jar file. */
  private final String theResourceFile;

  /**
   * Creates the resources package of the given jar file.
   * 
   * @param resourceFile The path of the resources jar file.
   */
  public UabResource(String resourceFile) {
    theResourceFile = resourceFile;
  }

  /**
   * Returns the path of the resources jar file.
   * 
   * @return The jar file path.
   */
  public String getResourceFile() {
    return theResourceFile;
  }
}

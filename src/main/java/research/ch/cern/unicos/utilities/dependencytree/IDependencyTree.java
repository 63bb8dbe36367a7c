package research.ch.cern.unicos.utilities.dependencytree;

import java.util.ArrayList;

/**
 * The process control objects of the specifications, each with its sections and the devices it masters.
 */
public interface IDependencyTree {

  /**
   * Returns the process control objects in the order of the specifications.
   * 
   * @return The process control objects.
   */
  ArrayList<Device> getPCODependencies();

  /**
   * Tells whether a section of a process control object or of a device it masters is selected for the
   * generation.
   * 
   * @return False when no section is selected.
   */
  boolean areSectionsSelected();
}

package research.ch.cern.unicos.utilities;

import java.util.List;

/**
 * The project documentation of the specifications (the ProjectDocumentation sheet): the project information and
 * the list of changes.
 */
public interface ISpecDocumentation {

  /**
   * Returns the project name.
   * 
   * @return The project name.
   */
  String getProjectName();

  /**
   * Returns the application name.
   * 
   * @return The application name.
   */
  String getApplicationName();

  /**
   * Returns the project description.
   * 
   * @return The project description.
   */
  String getProjectDescription();

  /**
   * Returns the project owner.
   * 
   * @return The project owner.
   */
  String getProjectOwner();

  /**
   * Returns the link to the specifications FAQ.
   * 
   * @return The link.
   */
  String getFaqLink();

  /**
   * Returns the link to the object descriptions.
   * 
   * @return The link.
   */
  String getObjectDescriptionsLink();

  /**
   * Returns the specifications version: the version of the last change.
   * 
   * @return The version, or "" when there is no change.
   */
  String getSpecsVersion();

  /**
   * Sets the project name.
   * 
   * @param name The project name.
   */
  void setProjectName(String name);

  /**
   * Sets the application name.
   * 
   * @param name The application name.
   */
  void setApplicationName(String name);

  /**
   * Sets the project description.
   * 
   * @param desc The project description.
   */
  void setProjectDescription(String desc);

  /**
   * Sets the project owner.
   * 
   * @param owner The project owner.
   */
  void setProjectOwner(String owner);

  /**
   * Returns the changes, oldest first; the list is live.
   * 
   * @return The changes.
   */
  List<ISpecChange> getSpecChanges();

  /**
   * Appends a change.
   * 
   * @param change The change.
   */
  void addSpecChange(ISpecChange change);

  /**
   * Appends an empty change and returns it, for the caller to fill.
   * 
   * @return The new change.
   */
  ISpecChange newSpecChange();
}

package research.ch.cern.unicos.plugins.interfaces;

/**
 * An error that stops a generation.
 */
public class GenerationException extends Exception {

  private static final long serialVersionUID = 1L;

  /* The hint telling the user how to correct the error. */
  private final String theHint;

  /**
   * Creates the exception.
   * 
   * @param message The error.
   */
  public GenerationException(String message) {
    this(message, null);
  }

  /**
   * Creates the exception with a hint.
   * 
   * @param message The error.
   * @param hint How the user can correct it.
   */
  public GenerationException(String message, String hint) {
    super(message);
    theHint = hint;
  }

  /**
   * Returns the hint telling the user how to correct the error.
   * 
   * @return The hint or null.
   */
  public String getHint() {
    return theHint;
  }
}

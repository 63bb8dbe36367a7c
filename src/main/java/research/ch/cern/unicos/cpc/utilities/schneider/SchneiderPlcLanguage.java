/*
 * Maps each Schneider PLC language to its display name and its file extension, with a
 * case-insensitive lookup from a name.
 */
package research.ch.cern.unicos.cpc.utilities.schneider;

/**
 * Enums implemented:
 * <ul>
 * <li>ST - Structured Text</li>
 * <li>FBD - Function Block Diagram</li>
 * <li>SFC - Sequential Function Chart</li>
 * </ul>
 *
 */
public enum SchneiderPlcLanguage {
  ST(0), FBD(1), SFC(2);

  private String languageName;

  /**
   * Only the codes 0, 1 and 2 are passed by the constants, so each constant gets a non-null name.
   */
  SchneiderPlcLanguage(final int value) {
    switch (value) {
    case 0:
      languageName = "ST";
      break;
    case 1:
      languageName = "FBD";
      break;
    case 2:
      languageName = "SFC";
      break;
    default:
      languageName = null;
      break;
    }
  }

  @Override
  public String toString() {
    return languageName;
  }

  /**
   * Upper-casing first means "fbd" returns FBD; unknown names return null, and a null argument
   * throws.
   */
  public static SchneiderPlcLanguage getInstance(final String language) {
    switch (language.toUpperCase()) {
    case "ST":
      return ST;
    case "FBD":
      return FBD;
    case "SFC":
      return SFC;
    default:
      return null;
    }
  }

  /**
   * Switches on the stored name, so SFC gives ".XSF".
   */
  public String getFileExtension() {
    switch (languageName) {
    case "ST":
      return ".XST";
    case "FBD":
      return ".XBD";
    case "SFC":
      return ".XSF";
    default:
      return null;
    }

  }
}

package research.ch.cern.unicos.userreport;

import java.awt.GraphicsEnvironment;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * The handler of the UABLogger: every message goes to the console and, when the JVM has a display, to the log
 * window UserReportFrame.
 */
public class UserReportGenerator extends Handler {

  /** The kind of a message: about the user data or about the program. */
  public enum type {
    DATA, PROGRAM
  }

  private static UserReportGenerator myself = null;

  /* The log window, created with the first message when there is a display. */
  private UserReportFrame theFrame = null;

  /**
   * Returns the one UserReportGenerator.
   * 
   * @return The handler.
   */
  public static synchronized UserReportGenerator getInstance() {
    if (myself == null) {
      myself = new UserReportGenerator();
    }
    return myself;
  }

  /**
   * Returns the log window, creating it the first time; null when the JVM has no display.
   * 
   * @return The log window or null.
   */
  public synchronized UserReportFrame getFrame() {
    if (theFrame == null && !GraphicsEnvironment.isHeadless()) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            theFrame = new UserReportFrame();
          }
        });
      } catch (Exception e) {
        System.err.println("The log window could not be opened: " + e);
      }
    }
    return theFrame;
  }

  @Override
  public void publish(final LogRecord record) {
    final String text = record.getLevel().getName() + ": " + record.getMessage();
    System.out.println(text);
    final UserReportFrame frame = getFrame();
    if (frame != null) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            frame.insertString(record.getLevel(), text + System.getProperty("line.separator"));
          } catch (BadLocationException e) {
            System.err.println(e.getMessage());
          }
        }
      });
    }
  }

  @Override
  public void flush() {
    System.out.flush();
  }

  @Override
  public void close() {
    flush();
  }
}

package research.ch.cern.unicos.userreport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logger every part of the generation framework reports through. Each message is counted per level and
 * handed on to the UserReportGenerator, which shows it on the console and in the log window.
 */
public class UABLogger extends Logger {

  /* The number of messages logged at each level. */
  private static final Map<Level, Integer> theMessageCount = new HashMap<Level, Integer>();

  /* The loggers created, held here because the LogManager holds them only weakly. */
  private static final Map<String, UABLogger> theLoggers = new HashMap<String, UABLogger>();

  /**
   * Creates a logger of the given name whose messages go to the UserReportGenerator.
   * 
   * @param name The logger name.
   */
  protected UABLogger(String name) {
    super(name, null);
    setUseParentHandlers(false);
    setLevel(Level.ALL);
    addHandler(UserReportGenerator.getInstance());
  }

  /**
   * Returns the one UABLogger of the given name, creating it the first time.
   * 
   * @param name The logger name.
   * @return The logger.
   */
  public static synchronized UABLogger getLogger(String name) {
    UABLogger logger = theLoggers.get(name);
    if (logger == null) {
      logger = new UABLogger(name);
      theLoggers.put(name, logger);
    }
    return logger;
  }

  /**
   * Logs a message of the given level and kind.
   * 
   * @param level The message level.
   * @param msg The message.
   * @param msgType Whether the message is about the user data or the program.
   */
  public void log(Level level, String msg, UserReportGenerator.type msgType) {
    log(level, msg);
  }

  @Override
  public void log(Level level, String msg) {
    if (isLoggable(level)) {
      synchronized (theMessageCount) {
        Integer count = theMessageCount.get(level);
        theMessageCount.put(level, count == null ? 1 : count + 1);
      }
    }
    super.log(level, msg);
  }

  /**
   * Logs a severe message followed, on the next line, by the stack trace of the exception: one message.
   * 
   * @param e The exception.
   * @param msg The message.
   */
  public void showSevereErrorWithStackTrace(Exception e, String msg) {
    StringWriter trace = new StringWriter();
    e.printStackTrace(new PrintWriter(trace));
    log(Level.SEVERE, msg + System.getProperty("line.separator") + trace, UserReportGenerator.type.PROGRAM);
  }

  /**
   * Returns how many messages were logged at the given level.
   * 
   * @param level The level.
   * @return The number of messages.
   */
  public static int getMessageCount(Level level) {
    synchronized (theMessageCount) {
      Integer count = theMessageCount.get(level);
      return count == null ? 0 : count;
    }
  }
}

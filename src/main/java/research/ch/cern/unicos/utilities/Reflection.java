package research.ch.cern.unicos.utilities;

/**
 * Calls methods by name.
 */
public class Reflection {

  /**
   * Calls a public method without arguments on an object.
   * 
   * @param target The object.
   * @param method The method name.
   * @return What the method returns.
   * @throws Exception When the object has no such method or the call fails.
   */
  public static Object methodInvoker(Object target, String method) throws Exception {
    return target.getClass().getMethod(method).invoke(target);
  }
}

package research.ch.cern.unicos.plugins.interfaces;

/**
 * The base of every plugin.
 */
public abstract class APlugin implements IPlugin {
}

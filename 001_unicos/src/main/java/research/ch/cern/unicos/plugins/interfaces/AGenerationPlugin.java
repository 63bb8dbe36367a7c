package research.ch.cern.unicos.plugins.interfaces;

/**
 * The base of the generation plugins.
 */
public abstract class AGenerationPlugin extends APlugin implements ICodeGenerationPlugin {
}

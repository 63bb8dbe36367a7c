package research.ch.cern.unicos.plugins.interfaces;

/**
 * A plugin that generates code.
 */
public interface ICodeGenerationPlugin extends IPlugin {
}

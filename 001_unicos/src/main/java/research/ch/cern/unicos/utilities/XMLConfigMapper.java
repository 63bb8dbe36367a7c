package research.ch.cern.unicos.utilities;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

import research.ch.cern.unicos.parametershandling.ITechnicalParameters;

/**
 * The application configuration, read through keys "A:B:C".
 * (Signatures only: the configuration issue writes the bodies.)
 */
public class XMLConfigMapper implements ITechnicalParameters {

  public static XMLConfigMapper getXMLConfig(Resource config) throws Exception {
    throw new UnsupportedOperationException();
  }

  public boolean addPluginConfig(String pluginId, InputStream pluginConfig) throws Exception {
    throw new UnsupportedOperationException();
  }

  public XMLConfigMapper getXMLConfigMapper() {
    return this;
  }

  public String getApplicationParameter(String key) {
    throw new UnsupportedOperationException();
  }

  public List<String> getApplicationParameterStringList(String key) {
    throw new UnsupportedOperationException();
  }

  public Map<String, Object> getApplicationParametersMap(String key) {
    throw new UnsupportedOperationException();
  }

  public String getTechnicalParameter(String key) {
    throw new UnsupportedOperationException();
  }

  public Map<String, Object> getTechnicalParametersMap(String key) {
    throw new UnsupportedOperationException();
  }

  public String getPLCParameter(String key) {
    throw new UnsupportedOperationException();
  }

  public String getPLCParameter(String key, boolean showError) {
    throw new UnsupportedOperationException();
  }

  public String getPlcManufacturer() {
    throw new UnsupportedOperationException();
  }
}

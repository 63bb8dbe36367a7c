/*
 * Checks the word addresses of the Schneider example's instances. Each instance of a type takes
 * the next block of words, and a formatter set on the mapper wraps every later result.
 */
package research.ch.cern.unicos.cpc.utilities.schneider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.core.ExampleApplication;
import research.ch.cern.unicos.utilities.IPLCAddressFormatter;

public class SchneiderPLCMemoryMapperTest {

  @Test
  public void givesEachInstanceOfATypeItsBlockOfWords() throws Exception {
    ExampleApplication.loadInPlace("example/SchneiderApplication.xml");
    SchneiderPLCMemoryMapper mapper = new SchneiderPLCMemoryMapper(CoreManager.getUnicosProject());

    // AnalogInput follows the 2 PCOs (5 words) and the 3 OnOffs (3 words) from %MW1000; its block is
    // ManReg01 (WORD), MPosR (REAL), StsReg01 (WORD), PosSt (REAL): 6 words.
    assertEquals("%MW1019", mapper.computeAddress("AI_1_ManReg01"));
    // The block starts at 1019; ManReg01 takes 1 word and MPosR takes 2, so StsReg01 is at 1022.
    assertEquals("%MW1022", mapper.computeAddress("AI_1_StsReg01"));
    // AI_2 starts 6 words later, at 1025. PosSt is at 1025 + 1 + 2 + 1 = 1029.
    assertEquals("%MW1025", mapper.computeAddress("AI_2_ManReg01"));
    assertEquals("%MW1029", mapper.computeAddress("AI_2_PosSt"));
    // A pin outside the block gives "" rather than an address.
    assertEquals("", mapper.computeAddress("AI_2_Unit"));

    mapper.setAddressFormatter(new IPLCAddressFormatter() {
      public String format(String address) {
        return "<" + address + ">";
      }
    });
    assertEquals("<%MW1026>", mapper.computeAddress("AI_2_MPosR"));
  }
}

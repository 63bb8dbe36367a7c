/*
 * Checks that one Siemens memory mapper, built once from the example, renders the same mapped
 * names differently depending on the formatter installed on it. Each test sets its formatter
 * before calling computeAddress, because the mapper is shared by all tests and keeps whichever
 * formatter was set last.
 */
package research.ch.cern.unicos.plugins.cpc.touchpanel.formatters;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import research.ch.cern.unicos.cpc.utilities.siemens.SiemensPLCMemoryMapper;
import research.ch.cern.unicos.cpc.utilities.siemens.SiemensPLCMemoryMapperTest;

/**
 * The addresses of the example's Siemens mapping through each touch panel formatter: AI_2_MPosR is DB154.DBD8F,
 * AI_2_ManReg01 DB154.DBW6.
 */
public class SiemensAddressFormattersTest {

  private static SiemensPLCMemoryMapper theMapper;

  @BeforeClass
  public static void setUp() throws Exception {
    theMapper = SiemensPLCMemoryMapperTest.buildExampleMapper();
  }

  @Test
  public void tiaPortal() throws Exception {
    theMapper.setAddressFormatter(new TiaPortalSiemensAddressFormatter());
    assertEquals("%DB154.DBD8", theMapper.computeAddress("AI_2_MPosR"));
    assertEquals("%DB154.DBW6", theMapper.computeAddress("AI_2_ManReg01"));
  }

  @Test
  public void winCCFlexible() throws Exception {
    theMapper.setAddressFormatter(new WinCCFlexibleSiemensAddressFormatter());
    assertEquals("DB 154 DBD 8", theMapper.computeAddress("AI_2_MPosR"));
    assertEquals("DB 154 DBW 6", theMapper.computeAddress("AI_2_ManReg01"));
  }

  @Test
  public void magelis() throws Exception {
    theMapper.setAddressFormatter(new MagelisSiemensAddressFormatter());
    // The real value at offset 8 keeps its offset under Magelis but is written as a word, DBW8,
    // instead of DBD8.
    assertEquals("DB154.DBW8", theMapper.computeAddress("AI_2_MPosR"));
    // A name the mapping does not contain gives an empty string rather than an exception.
    assertEquals("", theMapper.computeAddress("AI_9_MPosR"));
  }
}

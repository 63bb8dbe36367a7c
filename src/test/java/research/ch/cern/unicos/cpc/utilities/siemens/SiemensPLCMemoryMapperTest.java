package research.ch.cern.unicos.cpc.utilities.siemens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.core.ExampleApplication;
import research.ch.cern.unicos.plugins.s7cg.S7SymbolResource;

/**
 * The Siemens memory mapping of the example: example/UnicosApplication.xml and example/Specs.xml, with the technical
 * parameters of a Siemens generator (S7LogicGenerator/config/config.xml of the test resources).
 */
public class SiemensPLCMemoryMapperTest {

  private static SiemensPLCMemoryMapper theMapper;

  @Rule
  public ExampleApplication example = new ExampleApplication();

  /**
   * Builds the mapper of the example.
   * 
   * @return The mapper.
   * @throws Exception When the example cannot be mapped.
   */
  public static SiemensPLCMemoryMapper buildExampleMapper() throws Exception {
    ExampleApplication.loadInPlace("example/UnicosApplication.xml", "S7LogicGenerator");
    return new SiemensPLCMemoryMapper(CoreManager.getUnicosProject(), "S7LogicGenerator");
  }

  @BeforeClass
  public static void setUp() throws Exception {
    theMapper = buildExampleMapper();
  }

  /* The addresses of one nature, in allocation order. */
  private static List<Integer> addresses(String... natures) {
    List<Integer> result = new ArrayList<Integer>();
    for (S7SymbolResource resource : theMapper.getSymbolResourcesVector()) {
      for (String nature : natures) {
        if (nature.equals(resource.getNature())) {
          result.add(resource.getAddress());
        }
      }
    }
    return result;
  }

  /* The numbers from first to last. */
  private static List<Integer> range(int first, int last) {
    List<Integer> result = new ArrayList<Integer>();
    for (int i = first; i <= last; i++) {
      result.add(i);
    }
    return result;
  }

  /**
   * Baseline blocks from 100, the extended DB down from 999, the user blocks from 140 (the instance DB of TSEND
   * gets the reserved SFB 4), then the device blocks in the order of the device order file. The pins of AI_1 and AI_2: manual requests ManReg01 (WORD) and MPosR (REAL)
   * make a 6 byte structure, so AI_2's start at 6; one binary status word and one analog REAL per instance; the
   * event words start at 2, two binary structures per instance.
   */
  @Test
  public void mapsTheExample() throws Exception {
    for (S7SymbolResource resource : theMapper.getSymbolResourcesVector()) {
      System.out.println(resource.getTypeResource() + "\t" + resource.getNature() + "\t" + resource.getAddress());
    }
    for (String pin : new String[] { "AI_1_MPosR", "AI_2_MPosR" }) {
      System.out.println(pin + "\t" + theMapper.computeAddress(pin));
    }
    GroupAssigner groups = new GroupAssigner(CoreManager.getUnicosProject());
    for (String pid : new String[] { "PID_1", "PID_2", "PID_3" }) {
      System.out.println(pid + "\tgroup " + groups.getGroup(pid));
    }

    List<Integer> fbs = range(140, 144);
    fbs.add(0, 100);
    assertEquals(fbs, addresses("FB"));
    assertEquals(range(140, 143), addresses("FUNCTION"));
    List<Integer> dbs = range(140, 167);
    dbs.add(0, 100);
    dbs.add(1, 999);
    assertEquals(dbs, addresses("global_DB", "instance_DB"));
    assertEquals("154", theMapper.getResourceAddress("db_ai_manrequest"));
    assertEquals("159", theMapper.getResourceAddress("AI_2"));
    assertEquals(Integer.valueOf(143), theMapper.findResource(theMapper.getSymbolResourcesVector(), "AI_2").getAsociated_Address());
    assertEquals(Integer.valueOf(140), theMapper.findResource(theMapper.getSymbolResourcesVector(), "DB_USER").getAsociated_Address());
    assertEquals(Integer.valueOf(4), theMapper.findResource(theMapper.getSymbolResourcesVector(), "DB_SEND").getAsociated_Address());
    assertEquals("143", theMapper.getResourceAddress("PCO_2_CL"));

    assertEquals("DB154.DBW0", theMapper.computeAddress("AI_1_ManReg01"));
    assertEquals("DB154.DBD2F", theMapper.computeAddress("AI_1_MPosR"));
    assertEquals("DB154.DBW6", theMapper.computeAddress("AI_2_ManReg01"));
    assertEquals("DB154.DBD8F", theMapper.computeAddress("AI_2_MPosR"));
    assertEquals("DB155.DBW2", theMapper.computeAddress("AI_2_StsReg01"));
    assertEquals("DB156.DBD6", theMapper.computeAddress("AI_2_EvStsReg01"));
    assertEquals("DB157.DBD4F", theMapper.computeAddress("AI_2_PosSt"));
    assertEquals("DB149.DBW10", theMapper.computeAddress("OO_3_StsReg02"));
    assertEquals("", theMapper.computeAddress("AI_9_MPosR"));
  }

  /**
   * A communicated STRUCT: each member takes the size of its own type, and the structure of an instance the sizes of
   * all members. ManReg01 (WORD) and a STRUCT MPos of two REALs make a 10 byte structure, so AI_2's start at 10.
   */
  @Test
  public void mapsTheMembersOfAStructByTheirOwnTypes() throws Exception {
    example.edit("devicetypes/AnalogInput.xml",
        "<AttributeName>MPosR</AttributeName><PrimitiveType>REAL</PrimitiveType><IsCommunicated>true</IsCommunicated>",
        "<AttributeName>MPos</AttributeName><PrimitiveType>STRUCT</PrimitiveType><IsCommunicated>true</IsCommunicated>"
            + "<Attribute><AttributeName>MPosR</AttributeName><PrimitiveType>REAL</PrimitiveType></Attribute>"
            + "<Attribute><AttributeName>MPosL</AttributeName><PrimitiveType>REAL</PrimitiveType></Attribute>");
    ExampleApplication.loadInPlace(example.file("UnicosApplication.xml").getPath(), "S7LogicGenerator");
    SiemensPLCMemoryMapper mapper = new SiemensPLCMemoryMapper(CoreManager.getUnicosProject(), "S7LogicGenerator");

    assertEquals("DB154.DBD2F", mapper.computeAddress("AI_1_MPosR"));
    assertEquals("DB154.DBD6F", mapper.computeAddress("AI_1_MPosL"));
    assertEquals("DB154.DBW10", mapper.computeAddress("AI_2_ManReg01"));
    assertEquals("DB154.DBD16F", mapper.computeAddress("AI_2_MPosL"));
  }

  /**
   * The event registers: EvStsReg01 words from 2, EvStsReg02 words after one word per instance; only computed ones
   * are kept for getAddress.
   */
  @Test
  public void computesEventRegisters() throws Exception {
    assertEquals("DB156.DBD6", theMapper.computeEvRegAddress("AnalogInput", "AI_2_EvStsReg01"));
    assertEquals("DB156.DBD18", theMapper.computeEvRegAddress("AnalogInput", "AI_2_EvStsReg02"));
    assertEquals("DB156.DBD18", theMapper.getAddress("AI_2_EvStsReg02"));
    assertEquals("The address calculation algorithm have not calculated any address for: AI_3_EvStsReg01.",
        assertThrows(Exception.class, () -> theMapper.getAddress("AI_3_EvStsReg01")).getMessage());
  }

  /**
   * A used DB number (device range or extended range) is not free, an unused one is; an unknown kind throws.
   */
  @Test
  public void tellsFreeAddresses() throws Exception {
    assertFalse(theMapper.isAddressFree("DB", "DB_NEW", 150));
    assertFalse(theMapper.isAddressFree("DB", "DB_NEW", 999));
    assertTrue(theMapper.isAddressFree("DB", "DB_NEW", 500));
    assertTrue(theMapper.isAddressFree("FC", "FC_NEW", 144));
    assertEquals("The resource type 'OB' is unknown",
        assertThrows(Exception.class, () -> theMapper.isAddressFree("OB", "OB1", 1)).getMessage());
  }

  /**
   * Blocks counted upwards must stay below the first block counted downwards.
   */
  @Test
  public void checksTheOverlap() throws Exception {
    theMapper.checkMemoryOverlap("DB", 998, 999);
    theMapper.checkMemoryOverlap("FB", 998, -1);
    assertEquals("There is not enough PLC memory to store the DB resources.",
        assertThrows(Exception.class, () -> theMapper.checkMemoryOverlap("DB", 999, 999)).getMessage());
  }
}

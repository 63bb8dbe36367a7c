package research.ch.cern.unicos.cpc.utilities.siemens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import research.ch.cern.unicos.utilities.XMLInstancesFacade;

/**
 * PID groups by sampling time.
 */
public class GroupAssignerTest {

  /**
   * Five controllers allow two per group: C3 (0.5 s) alone, C1 and C2 (1 s) together, C4 (1 s) in a new group
   * because the group is full, C5 (2 s) alone.
   */
  @Test
  public void groupsBySamplingTime() throws Exception {
    GroupAssigner assigner = new GroupAssigner(
        new XMLInstancesFacade(getClass().getResource("/siemens/Controllers.xml").getPath()));
    assertEquals(1, assigner.getGroup("C3"));
    assertEquals(2, assigner.getGroup("C1"));
    assertEquals(2, assigner.getGroup("C2"));
    assertEquals(3, assigner.getGroup("C4"));
    assertEquals(4, assigner.getGroup("C5"));
    assertEquals(4, assigner.getGroupMaxNb());
    assertEquals(1f, assigner.getTsamp(3), 0f);
    try {
      assigner.getGroup("PID_9");
      fail();
    } catch (Exception e) {
      assertEquals("There is not a calculated group for the PID: PID_9.", e.getMessage());
    }
  }
}

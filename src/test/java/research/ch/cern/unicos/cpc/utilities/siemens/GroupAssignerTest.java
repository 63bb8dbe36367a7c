package research.ch.cern.unicos.cpc.utilities.siemens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.BeforeClass;
import org.junit.Test;

import research.ch.cern.unicos.core.ExampleApplication;
import research.ch.cern.unicos.utilities.XMLInstancesFacade;

/**
 * PID groups by sampling time.
 */
public class GroupAssignerTest {

  @BeforeClass
  public static void setUp() throws Exception {
    ExampleApplication.loadInPlace("example/UnicosApplication.xml");
  }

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
    assertEquals("There is not a calculated group for the PID: PID_9.",
        assertThrows(Exception.class, () -> assigner.getGroup("PID_9")).getMessage());
  }

  /**
   * A PID without sampling time stops the assignment: no PID has a group, and the highest group and its sampling
   * time are 0 as with no PID.
   */
  @Test
  public void missingSamplingTimeLeavesNoGroup() throws Exception {
    GroupAssigner assigner = new GroupAssigner(
        new XMLInstancesFacade(getClass().getResource("/siemens/ControllersWithoutCycle.xml").getPath()));
    assertEquals("There is not a calculated group for the PID: C1.",
        assertThrows(Exception.class, () -> assigner.getGroup("C1")).getMessage());
    assertEquals(0, assigner.getGroupMaxNb());
    assertEquals(0f, assigner.getTsamp(1), 0f);
  }
}

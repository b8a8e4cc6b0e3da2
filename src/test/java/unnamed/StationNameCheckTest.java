package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StationNameCheckTest {

    @Test
    void entryIsHiddenOnlyWhenTheStationHasAName() {
        StationNameCheck named = new StationNameCheck("L1", 4, "North");
        assertTrue(named.isHidden());
        assertEquals(LineCheckState.LINECHECK_STATION_NAME, named.getCategory());
        assertEquals("L1", named.getKey());
        assertEquals(4, named.getNumber());
        assertFalse(new StationNameCheck("L1", 5, null).isHidden());
    }
}

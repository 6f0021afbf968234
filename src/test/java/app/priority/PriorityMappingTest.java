package app.priority;

import static org.junit.Assert.assertEquals;

import com.google.android.datatransport.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriorityMappingTest {
    @Test
    public void mapsBothWaysAndRejectsUnknownValue() {
        assertEquals(1, PriorityMapping.toValue(Priority.VERY_LOW));
        assertEquals(Priority.HIGHEST, PriorityMapping.toPriority(2));
        try {
            PriorityMapping.toPriority(7);
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException expected) {
        }
    }
}

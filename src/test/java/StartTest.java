/*
 * Running cb with no arguments in a fresh folder must print the usage text.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void noArgumentPrintsUsage() throws Exception {
        String out = CbProcess.cb(CbProcess.work());
        assertTrue(out.contains("cb, usage:"), out);
    }
}

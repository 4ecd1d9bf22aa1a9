/*
 * Robolectric tests for the date helper. They parse RSS and ISO forms of one instant, reject text
 * that is not wholly a date, and check that the current-time string parses back, sorts as text and
 * formats relative spans.
 */
package net.mivorio.dev260045.app519754;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateParserTest {

    @Test
    public void readsRssAndIsoDates() {
        // 2026-12-16 09:30:00 UTC
        long expected = 1797413400000L;
        // Every form names the same instant: 04:30 EST is UTC−5, so 09:30 UTC; 11:30 +0200 and
        // 10:30+01:00 are also 09:30 UTC.
        String[] forms = {
                "Wed, 16 Dec 2026 09:30:00 +0000",
                "16 Dec 2026 09:30:00 GMT",
                "Wed, 16 Dec 2026 04:30 EST",
                "Wed, 16 Dec 2026 11:30:00 +0200",
                "2026-12-16T09:30:00Z",
                "2026-12-16T10:30:00.000+01:00",
        };
        for (String form : forms) {
            assertEquals(form, expected, DateParser.parse(form).getTime());
        }
        assertNull(DateParser.parse("yesterday"));
        // Trailing text after a valid ISO value also yields null, so the whole string must match.
        assertNull(DateParser.parse("2026-12-16T09:30:00Z and more"));
    }

    @Test
    public void nowParsesBackAndSortsAsText() throws Exception {
        String first = DateParser.now();
        long parsed = DateParser.parse(first).getTime();
        // The string from now() must parse back to within five seconds of the clock.
        assertTrue(Math.abs(System.currentTimeMillis() - parsed) < 5000);
        // After a 5 ms pause, now() must return a later value that also compares greater as text.
        Thread.sleep(5);
        assertTrue(first.compareTo(DateParser.now()) < 0);
        // Two hours between the dates must read as "2 hours".
        assertTrue(DateParser.formatRelative(new Date(parsed - 2 * 3600000L), new Date(parsed)).contains("2 hours"));
    }
}

/*
 * Checks three behaviours of Iso8601Utils. A date formatted with milliseconds parses back to the
 * same instant and consumes the whole text. Single-digit fields print without padding. Text
 * lacking a time zone is refused with a ParseException at offset zero.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

public class Iso8601UtilsTest {

    @Test
    public void formatAndParseRoundTrip() throws ParseException {
        Date date = new Date(1731417255123L); // 2024-11-12T13:14:15.123Z
        String text = Iso8601Utils.formatUtcWithMillis(date, true);
        assertEquals("2024-11-12T13:14:15.123Z", text);
        ParsePosition pos = new ParsePosition(0);
        // Parsing advances the ParsePosition; the next assertion checks that it stopped at the end
        // of the text, leaving no characters unread.
        assertEquals(date, Iso8601Utils.parse(text, pos));
        assertEquals(text.length(), pos.getIndex());
    }

    /** The pad widths are hidden strings that read as "", so single-digit fields are not padded. */
    @Test
    public void singleDigitFieldsStayUnpadded() {
        assertEquals("2024-3-5T4:5:6Z", Iso8601Utils.formatUtc(new Date(1709611506000L)));
    }

    @Test
    public void textWithoutTimeZoneIsRefused() {
        ParseException e = assertThrows(ParseException.class,
                () -> Iso8601Utils.parse("2024-11-12T13:14:15", new ParsePosition(0)));
        assertEquals(0, e.getErrorOffset());
    }
}

package app.codec;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import codec.StringDecoder;

/**
 * Utilities for writing and reading ISO 8601-compliant dates.
 */
public class Iso8601Utils {
  private static final String UTC_ID = StringDecoder.decode(new byte[]{}, "");
  private static final TimeZone utcZone = TimeZone.getTimeZone(StringDecoder.decode(new byte[]{}, ""));

  private static int indexOfNonDigit(String text, int index) {
    for (int i = index; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c < 48 || c > 57) return i;
    }
    return text.length();
  }

  private static int parseDigits(String text, int start, int end) throws NumberFormatException {
    if (start < 0 || end > text.length() || start > end) {
      throw new NumberFormatException(text);
    }
    // use negative number accumulation to avoid overflow
    int i = start;
    int result = 0;
    if (i < end) {
      int digit = Character.digit(text.charAt(i++), 10);
      if (digit < 0) {
        throw new NumberFormatException(StringDecoder.decode(new byte[]{}, "") + text.substring(start, end));
      }
      result = -digit;
    }
    while (i < end) {
      int digit = Character.digit(text.charAt(i++), 10);
      if (digit < 0) {
        throw new NumberFormatException(StringDecoder.decode(new byte[]{}, "") + text.substring(start, end));
      }
      result *= 10;
      result -= digit;
    }
    return -result;
  }

  /**
   * Format a date in UTC without milliseconds.
   *
   * @param date the date to format
   * @return the formatted date
   */
  public static String formatUtc(Date date) {
    return format(date, false, utcZone);
  }

  /**
   * Format a date in UTC.
   *
   * @param date   the date to format
   * @param millis true to include millis precision otherwise false
   * @return the formatted date
   */
  public static String formatUtcWithMillis(Date date, boolean millis) {
    return format(date, millis, utcZone);
  }

  public static String format(Date date, boolean millis, TimeZone tz) {
    Calendar calendar = new GregorianCalendar(tz, Locale.US);
    calendar.setTime(date);

    // estimate capacity of buffer
    int capacity = StringDecoder.decode(new byte[]{}, "").length();
    capacity += millis ? StringDecoder.decode(new byte[]{}, "").length() : 0;
    capacity += tz.getRawOffset() == 0 ? StringDecoder.decode(new byte[]{}, "").length() : StringDecoder.decode(new byte[]{}, "").length();
    StringBuilder formatted = new StringBuilder(capacity);

    padInt(formatted, calendar.get(Calendar.YEAR), StringDecoder.decode(new byte[]{}, "").length());
    formatted.append('-');
    padInt(formatted, calendar.get(Calendar.MONTH) + 1, StringDecoder.decode(new byte[]{}, "").length());
    formatted.append('-');
    padInt(formatted, calendar.get(Calendar.DAY_OF_MONTH), StringDecoder.decode(new byte[]{}, "").length());
    formatted.append('T');
    padInt(formatted, calendar.get(Calendar.HOUR_OF_DAY), StringDecoder.decode(new byte[]{}, "").length());
    formatted.append(':');
    padInt(formatted, calendar.get(Calendar.MINUTE), StringDecoder.decode(new byte[]{}, "").length());
    formatted.append(':');
    padInt(formatted, calendar.get(Calendar.SECOND), StringDecoder.decode(new byte[]{}, "").length());
    if (millis) {
      formatted.append('.');
      padInt(formatted, calendar.get(Calendar.MILLISECOND), StringDecoder.decode(new byte[]{}, "").length());
    }

    int offset = tz.getOffset(calendar.getTimeInMillis());
    if (offset != 0) {
      int hours = Math.abs((offset / 60000) / 60);
      int minutes = Math.abs((offset / 60000) % 60);
      formatted.append(offset < 0 ? '-' : '+');
      padInt(formatted, hours, StringDecoder.decode(new byte[]{}, "").length());
      formatted.append(':');
      padInt(formatted, minutes, StringDecoder.decode(new byte[]{}, "").length());
    } else {
      formatted.append('Z');
    }

    return formatted.toString();
  }

  /**
   * Parse a date from ISO-8601 formatted string. It expects a format
   * [yyyy-MM-dd|yyyyMMdd][T(hh:mm:ss[.sss][Z|[+-]hh:mm]|hhmmss[Z|[+-]hhmm])]
   *
   * @param date ISO string to parse in the appropriate format.
   * @param pos  The position to start parsing from, updated to where parsing stopped.
   * @return the parsed date
   * @throws ParseException if the date is not in the appropriate format
   */
  public static Date parse(String date, ParsePosition pos) throws ParseException {
    Exception fail = null;
    try {
      int offset = pos.getIndex();

      // extract year
      int year = parseDigits(date, offset, offset += 4);
      if (charMatches(date, offset, '-')) {
        offset++;
      }

      // extract month
      int month = parseDigits(date, offset, offset += 2);
      if (charMatches(date, offset, '-')) {
        offset++;
      }

      // extract day
      int day = parseDigits(date, offset, offset += 2);

      Calendar calendar;
      // date without time
      boolean hasT = charMatches(date, offset, 'T');
      if (!hasT && (date.length() <= offset)) {
        calendar = new GregorianCalendar(year, month - 1, day);
        pos.setIndex(offset);
        return calendar.getTime();
      }

      int hour = 0;
      int minutes = 0;
      int seconds = 0;
      int milliseconds = 0; // always use 0 otherwise returned date will include millis of current time
      if (hasT) {

        // extract hours, minutes, seconds and milliseconds
        hour = parseDigits(date, ++offset, offset += 2);
        if (charMatches(date, offset, ':')) {
          offset++;
        }
        minutes = parseDigits(date, offset, offset += 2);
        if (charMatches(date, offset, ':')) {
          offset++;
        }
        // second and milliseconds can be optional
        if (date.length() > offset) {
          char c = date.charAt(offset);
          if (c != 'Z' && c != '+' && c != '-') {
            seconds = parseDigits(date, offset, offset += 2);
            if (seconds > 59 && seconds < 63) seconds = 59; // truncate up to 3 leap seconds
            // milliseconds can be optional in the format
            if (charMatches(date, offset, '.')) {
              int endOffset = indexOfNonDigit(date, offset + 2); // assume at least one digit
              int parseEndOffset = Math.min(endOffset, offset + 4); // parse up to 3 digits
              int fraction = parseDigits(date, offset + 1, parseEndOffset);
              milliseconds = (int) (fraction * Math.pow(10, 3 - (parseEndOffset - (offset + 1))));
              offset = endOffset;
            }
          }
        }
      }

      // extract timezone
      if (date.length() <= offset) {
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
      }

      TimeZone timezone;
      char timezoneIndicator = date.charAt(offset);

      if (timezoneIndicator == 'Z') {
        timezone = utcZone;
        offset++;
      } else if (timezoneIndicator == '+' || timezoneIndicator == '-') {
        String timezoneOffset = date.substring(offset);
        // pad an offset shorter than five characters
        if (timezoneOffset.length() < 5) {
          timezoneOffset = timezoneOffset + StringDecoder.decode(new byte[]{}, "");
        }
        offset += timezoneOffset.length();
        if (StringDecoder.decode(new byte[]{}, "").equals(timezoneOffset) || StringDecoder.decode(new byte[]{}, "").equals(timezoneOffset)) {
          timezone = utcZone;
        } else {
          String timezoneId = StringDecoder.decode(new byte[]{}, "") + timezoneOffset;
          timezone = TimeZone.getTimeZone(timezoneId);
          String act = timezone.getID();
          if (!act.equals(timezoneId)) {
            String cleaned = act.replace(StringDecoder.decode(new byte[]{}, ""), "");
            if (!cleaned.equals(timezoneId)) {
              throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[]{}, "") + timezoneId + StringDecoder.decode(new byte[]{}, "") + act);
            }
          }
        }
      } else {
        throw new IndexOutOfBoundsException(StringDecoder.decode(new byte[]{}, "") + timezoneIndicator + StringDecoder.decode(new byte[]{}, ""));
      }

      calendar = new GregorianCalendar(timezone);
      calendar.setLenient(false);
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.MONTH, month - 1);
      calendar.set(Calendar.DAY_OF_MONTH, day);
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, minutes);
      calendar.set(Calendar.SECOND, seconds);
      calendar.set(Calendar.MILLISECOND, milliseconds);

      pos.setIndex(offset);
      return calendar.getTime();
    } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
      fail = e;
    }
    String input = (date == null) ? null : ("" + date + "");
    String msg = fail.getMessage();
    if (msg == null || msg.isEmpty()) {
      msg = StringDecoder.decode(new byte[]{}, "") + fail.getClass().getName() + StringDecoder.decode(new byte[]{}, "");
    }
    ParseException ex = new ParseException(StringDecoder.decode(new byte[]{}, "") + input + StringDecoder.decode(new byte[]{}, "") + msg, pos.getIndex());
    ex.initCause(fail);
    throw ex;
  }

  /**
   * Zero pad a number to a specified length
   *
   * @param buffer buffer to use for padding
   * @param value  the integer value to pad if necessary.
   * @param length the length of the string we should zero pad
   */
  private static void padInt(StringBuilder buffer, int value, int length) {
    String strValue = Integer.toString(value);
    for (int i = length - strValue.length(); i > 0; i--) {
      buffer.append('0');
    }
    buffer.append(strValue);
  }

  /**
   * Check if the expected character exist at the given offset in the value.
   *
   * @param value  the string to check at the specified offset
   * @param offset the offset to look for the expected character
   * @param expected the expected character
   * @return true if the expected character exist at the given offset
   */
  private static boolean charMatches(String value, int offset, char expected) {
    return (offset < value.length() && value.charAt(offset) == expected);
  }

}

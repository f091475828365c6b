/*
 * A date and time with its zone offset, read from yyyy-MM-dd, yyyy-MM-dd HH:mm[:ss[.fff]] or
 * ISO-8601 text with T and an optional zone (Z, +01:00 or +0100).
 */
package BririTra;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

public class SqlDateValue {

  private static final DateTimeFormatter TEXT = new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE)
      .optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
      .appendPattern("[XXX][XX]").toFormatter();

  private final ZonedDateTime value;

  private SqlDateValue(ZonedDateTime value) {
    this.value = value;
  }

  /** Reads JCR DATE text; text without a zone is UTC. */
  public static SqlDateValue parse(String text) {
    return parse(text, false, true);
  }

  /**
   * With requireTime, a date without a time of day is refused; text without a zone is UTC when
   * utc is set, else in the local zone.
   */
  public static SqlDateValue parse(String text, boolean requireTime, boolean utc) {
    String iso = text.trim();
    iso = iso.length() > 10 && iso.charAt(10) == ' ' ? iso.substring(0, 10) + 'T' + iso.substring(11) : iso;
    TemporalAccessor parsed = TEXT.parse(iso);
    LocalTime time = parsed.query(TemporalQueries.localTime());
    if (time == null && requireTime) {
      throw new DateTimeParseException("Text '" + text + "' has no time of day", text, iso.length());
    }
    ZoneOffset offset = parsed.query(TemporalQueries.offset());
    ZoneId zone = offset != null ? offset : utc ? ZoneOffset.UTC : ZoneId.systemDefault();
    return new SqlDateValue(LocalDate.from(parsed).atTime(time != null ? time : LocalTime.MIDNIGHT).atZone(zone));
  }

  /** The value in a java.time pattern, such as yyyy-MM-dd'T'HH:mm:ss.SSSXXX. */
  public String format(String pattern) {
    return DateTimeFormatter.ofPattern(pattern).format(value);
  }

  public java.sql.Timestamp toTimestamp() {
    return java.sql.Timestamp.from(value.toInstant());
  }
}

package com.veltetro.libs.sqlite.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>Interface for date parsing objects.</p>
 */
public interface DateParser {

    // Accessors
    //-----------------------------------------------------------------------
    /**
     * <p>Gets the pattern used by this parser.</p>
     *
     * @return the pattern, {@link java.text.SimpleDateFormat} compatible
     */
    public String getPattern();

    /**
     * <p>Gets the time zone used by this parser.</p>
     *
     * <p>The default {@link java.util.TimeZone} used to create a date was determined at a point
     * in time. If unspecified the current default time zone is used.</p>
     *
     * @return the time zone
     */
    public TimeZone getTimeZone();

    /**
     * <p>Gets the locale used by this parser.</p>
     *
     * @return the locale
     */
    public Locale getLocale();

    // Parsing
    //-----------------------------------------------------------------------
    /**
     * <p>Parses text from the beginning of the given string to produce a date.
     * The method may not use the entire text of the given string.
     * See {@link #parse(String, ParsePosition)} for more information on date parsing.</p>
     *
     * @param source A <code>String</code> whose beginning should be parsed.
     * @return A <code>Date</code> parsed from the string.
     * @throws ParseException if the beginning of the specified string cannot be parsed.
     */
    Date parse(String source) throws ParseException;

    /**
     * <p>Parses text from the beginning of the given string to produce a date.
     * The method may not use the entire text of the given string.</p>
     *
     * @param source A <code>String</code>, part of which should be parsed.
     * @param pos    A <code>ParsePosition</code> object with index and error index information.
     * @return A <code>Date</code> parsed from the string. In case of error, returns null.
     */
    Date parse(String source, ParsePosition pos);
    
    /**
     * Parses a date/time string from its beginning.
     *
     * @param source A <code>String</code> whose beginning should be parsed.
     * @return A <code>Date</code> parsed from the string.
     * @throws ParseException if the beginning of the specified string cannot be parsed.
     */
    Object parseObject(String source) throws ParseException;
    
    /**
     * Parses a date/time string according to the given parse position.
     *
     * @param source A <code>String</code> whose beginning should be parsed.
     * @param pos    A <code>ParsePosition</code> object with index and error index information
     *               as described in the parse method.
     * @return A <code>Date</code> parsed from the string. In case of error, returns null.
     */
    Object parseObject(String source, ParsePosition pos);
}

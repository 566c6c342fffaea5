package com.veltetro.libs.sqlite.date;

import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>Interface for date printing objects.</p>
 */
public interface DatePrinter {

    // Accessors
    //-----------------------------------------------------------------------
    /**
     * <p>Gets the pattern used by this printer.</p>
     *
     * @return the pattern, {@link java.text.SimpleDateFormat} compatible
     */
    public String getPattern();

    /**
     * <p>Gets the time zone used by this printer.</p>
     *
     * <p>The default {@link java.util.TimeZone} used to create a date was determined at a point
     * in time. If unspecified the current default time zone is used.</p>
     *
     * @return the time zone
     */
    public TimeZone getTimeZone();

    /**
     * <p>Gets the locale used by this printer.</p>
     *
     * @return the locale
     */
    public Locale getLocale();

    // Printing
    //-----------------------------------------------------------------------
    /**
     * <p>Formats a millisecond {@code long} value.</p>
     *
     * @param millis  the millisecond value to format
     * @return the formatted string
     */
    String format(long millis);

    /**
     * <p>Formats a date/time into a specific pattern.</p>
     *
     * @param millis  the date to format expressed in milliseconds
     * @param buf  the buffer to format into
     * @return the specified string buffer
     */
    StringBuffer format(long millis, StringBuffer buf);

    /**
     * <p>Formats a {@link java.util.Date} object.</p>
     *
     * @param date  the date to format
     * @return the formatted string
     */
    String format(Date date);

    /**
     * <p>Formats a {@link java.util.Date} object.</p>
     *
     * @param date  the date to format
     * @param buf  the buffer to format into
     * @return the specified string buffer
     */
    StringBuffer format(Date date, StringBuffer buf);

    /**
     * <p>Formats a date/time into a specific pattern using the time zone and
     * locale specified in the {@link Calendar} object.</p>
     *
     * @param calendar  the calendar to format
     * @return the formatted string
     */
    String format(Calendar calendar);

    /**
     * <p>Formats a date/time into a specific pattern using the time zone and
     * locale specified in the {@link Calendar} object.</p>
     *
     * @param calendar  the calendar to format
     * @param buf  the buffer to format into
     * @return the specified string buffer
     */
    StringBuffer format(Calendar calendar, StringBuffer buf);
    
    /**
     * Formats the given object using this printer.
     *
     * @param obj
     *            the object to format
     * @param toAppendTo
     *            the buffer to append to
     * @param pos
     *            the field position
     * @return the buffer passed in
     */
    StringBuffer format(Object obj, StringBuffer toAppendTo, 
            FieldPosition pos);
}

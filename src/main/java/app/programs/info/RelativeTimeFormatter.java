/*
 * Turns Date values into display text measured against the current time, using format strings and
 * labels from ProgramInfoHolder and a LOCALE fixed at class load. formatRelativeTime and
 * formatTimeOrDate handle past dates, stepping from the narrowest match (minutes, today,
 * yesterday) to broader date patterns. formatSmartRelative words future dates in hours, minutes or
 * days, and the case helpers recase these outputs. Most methods read the clock through
 * calendarProvider, but daysFromNow, isInFuture and formatDayLabel use the system clock.
 */
package app.programs.info;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Custom Relative Time Formatter implementation
 */
public class RelativeTimeFormatter {

    /**
     * Resolved once at class initialization, so a later change to the holder's language does not
     * reach any formatter here.
     */
    public static final Locale LOCALE = resolveLocale();

    /**
     * Each call returns a new Calendar at the current instant; callers take separate instances
     * because add() mutates its calendar.
     */
    private static CalendarProvider calendarProvider = Calendar::getInstance;

    /** Supplies calendars set to the current time
     */
    protected interface CalendarProvider {
      Calendar newCalendar();
    }

    private static Locale resolveLocale() {
        // Locale.forLanguageTag exists only from API 21 and keeps a region such as "pt-BR"; older
        // devices get a Locale built from the bare language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Locale.forLanguageTag(ProgramInfoHolder.getInstance().getLanguageTag());
        } else {
            return new Locale(ProgramInfoHolder.getInstance().getLanguage());
        }
    }

    /** Formats a past time as minutes ago, today or yesterday with the hour, a weekday, or a date
     * @return formatted string from the executed expression
     */
    public static String formatRelativeTime(Context context, Date date) {
        if (date == null) return null;

        Calendar now = calendarProvider.newCalendar();
        Calendar whenDate = calendarProvider.newCalendar();
        // Both calendars come from the provider, so the day and year checks below read fields in
        // the same time zone.
        whenDate.setTime(date);

        long whenTimeInMillis = date.getTime();
        long nowTimeInMillis = now.getTimeInMillis();

        // Whole minutes, truncated toward zero: 59.9 minutes ago gives 59 and takes the next
        // branch, while 60 falls through to the day checks.
        int minutes = (int)((nowTimeInMillis - whenTimeInMillis) / 1000.0 / 60.0);

        if (minutes < 60) {
            String formatMinute = ProgramInfoHolder.getInstance().getMinutesAgoFormat();
            // The count is passed as a String, so the holder's format must use %s; a %d would
            // throw IllegalFormatConversionException.
            return String.format(formatMinute, String.valueOf(minutes));
        }

        if (isSameDay(now, whenDate)) {
            SimpleDateFormat intervalFormat = new SimpleDateFormat("HH:mm", LOCALE);
            return String.format(ProgramInfoHolder.getInstance().getTodayAtFormat(), intervalFormat.format(date));
        }

        Calendar yesterday = calendarProvider.newCalendar();
        // Subtracting a calendar day rolls the month and year, e.g. March 1 becomes the last day
        // of February.
        yesterday.add(Calendar.DATE, -1);
        if (isSameDay(yesterday, whenDate)) {
            SimpleDateFormat intervalFormat = new SimpleDateFormat("HH:mm", LOCALE);
            return String.format(ProgramInfoHolder.getInstance().getYesterdayAtFormat(), intervalFormat.format(date));
        }

        Calendar lastWeek = calendarProvider.newCalendar();
        lastWeek.add(Calendar.DATE, -7);
        // lastWeek keeps the current time of day: on Wednesday at 10:00, last Wednesday at 11:00
        // gets the weekday form, but 09:00 falls through.
        if (lastWeek.before(whenDate)) {
            SimpleDateFormat intervalFormat = new SimpleDateFormat("E HH:mm", LOCALE);
            intervalFormat.setTimeZone(TimeZone.getDefault());
            String s = intervalFormat.format(date);
            // Uppercases only the first character, for locales that write weekday names in lower
            // case.
            return s.substring(0, 1).toUpperCase() + s.substring(1);
        }

        if (isSameYear(now, whenDate)) {
            SimpleDateFormat intervalFormat = new SimpleDateFormat("E d MMM", LOCALE);
            intervalFormat.setTimeZone(TimeZone.getDefault());
            String s = intervalFormat.format(date);
            return s.substring(0, 1).toUpperCase() + s.substring(1);
        }

        // Any earlier year shows only the abbreviated month and the year.
        SimpleDateFormat intervalFormat = new SimpleDateFormat("MMM y", LOCALE);
        intervalFormat.setTimeZone(TimeZone.getDefault());
        String s = intervalFormat.format(date);
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Floors whole days from the system clock to target: 23 hours ahead gives 0, one hour ago
     * gives -1; a null target throws NullPointerException.
     */
    public static int daysFromNow(Date target) {
        long now = System.currentTimeMillis();
        long difference = target.getTime() - now;
        return (int) Math.floor(difference / 1000.0 / 60.0 / 60.0 / 24.0);
    }

    /**
     * Strictly later than the system clock's now; a null date or the current instant gives false.
     */
    public static boolean isInFuture(Date target) {
        if (target == null) return false;

        Calendar now = Calendar.getInstance();
        Calendar whenDate = Calendar.getInstance();
        whenDate.setTime(target);
        return whenDate.after(now);
    }

    /**
     * Capitalizes the output of formatSmartRelative, which words future dates; the result carries
     * no spans.
     */
    public static Spannable formatSpannable(Date the_date, Context context) {
        if (the_date == null) {
            return new SpannableString("");
        }
        final RelativeTimeFormatter formatter = new RelativeTimeFormatter();
        String s = RelativeTimeFormatter.formatSmartRelative(context.getApplicationContext(), the_date);

        s = s.substring(0, 1).toUpperCase() + s.substring(1);

        return new SpannableString(s);
    }

    /**
     * Formats the time with a "today" or "yesterday" label, or else the date
     * @return formatted string of the passed date
     */
    public static String formatTimeOrDate(final Context context, final Date when) {
        // Unlike formatRelativeTime, there is no minutes-ago or weekday step, so any time on
        // today's date, earlier or later, uses the today format.
        if (when == null) return null;

        Calendar now = calendarProvider.newCalendar();
        Calendar whenDate = calendarProvider.newCalendar();
        whenDate.setTime(when);
        String message;

        // If it's today
        if(isSameDay(now,whenDate))
        {
            SimpleDateFormat intervalFormat = new SimpleDateFormat("HH:mm", LOCALE);
            String formatDaily = ProgramInfoHolder.getInstance().getTodayAtFormat();
            message = String.format(formatDaily, intervalFormat.format(when));
            return message;
        }

        Calendar yesterday = calendarProvider.newCalendar();
        yesterday.add(Calendar.DATE, -1);
        // If it's yesterday
        if(isSameDay(yesterday,whenDate))
        {
            SimpleDateFormat intervalFormat = new SimpleDateFormat("HH:mm", LOCALE);
            String formatDaily = ProgramInfoHolder.getInstance().getYesterdayAtFormat();
            message = String.format(formatDaily, intervalFormat.format(when));
            return message;
        }

        // Same year: day, full month name and time; other years show day, full month and year.
        if (isSameYear(now, whenDate)) {
            SimpleDateFormat intervalFormat = new SimpleDateFormat("d MMMM HH:mm", LOCALE);
            intervalFormat.setTimeZone(TimeZone.getDefault());
            message = intervalFormat.format(when);
            return message;
        }

        SimpleDateFormat intervalFormat = new SimpleDateFormat("d MMMM y", LOCALE);
        intervalFormat.setTimeZone(TimeZone.getDefault());
        message = intervalFormat.format(when);
        return message;
    }

    /**
     * Formats like formatTimeOrDate, with the first letter upper- or lower-cased
     * @return formatted string of the passed date
     */
    public static String formatTimeCased(final Context context, final Date when, boolean capitalizeFirst) {

        // A null date stays null; recasing with LOCALE applies locale rules such as the Turkish
        // dotted and dotless i.
        String s = RelativeTimeFormatter.formatTimeOrDate(context, when);
        if (s == null) return null;
        return capitalizeFirst
                ? s.substring(0, 1).toUpperCase(LOCALE) + s.substring(1)
                : s.substring(0, 1).toLowerCase(LOCALE) + s.substring(1);
    }

    /**
     * Formats a date with some options
     * @param capitalizeFirst indicates if the first letter has to be capitalized
     * @param fullyCapitalized indicates if the whole string has to be capitalized
     * @return formatted string of the passed date
     */
    public static String formatWithCase(
        final Context context, final Date when,
        boolean capitalizeFirst, boolean fullyCapitalized)
    {
        String s = RelativeTimeFormatter.formatRelativeTime(context, when);
        if (s == null) return null;

        // capitalizeFirst wins when both flags are set; with neither set, the text is returned
        // unchanged.
        if (capitalizeFirst) {
            return s.substring(0, 1).toUpperCase(LOCALE) + s.substring(1);
        } else if (fullyCapitalized) {
            return s.toUpperCase(LOCALE);
        }

        return s;
    }

    /**
     * Expects a non-null date. Example: 90 minutes ahead gives minutes 90, hours 1.5 and dayOffset
     * 0, so hoursVal is 1 and the one-hour text is returned.
     */
    public static String formatSmartRelative(Context context, Date when) {
        long now = calendarProvider.newCalendar().getTimeInMillis();
        long difference = when.getTime() - now;
        double minutes = difference / 1000.0 / 60.0;
        double hours = minutes / 60.0;
        int dayOffset = dayOffset(when);

        String message;
        // Because dayOffset floors, even 30 seconds in the past gives -1 and takes the absolute
        // stamp, as does anything 30 or more days ahead.
        if (dayOffset < 0 || dayOffset >= 30) {
            SimpleDateFormat intervalFormat = new SimpleDateFormat("d MMM HH:mm", LOCALE);
            intervalFormat.setTimeZone(TimeZone.getDefault());
            message = intervalFormat.format(when);
        } else if (dayOffset < 1) {
            // Two or more whole hours use the hours format; below one hour, whole minutes are
            // shown, and one minute or less reads as soon.
            int hoursVal = (int) Math.floor(hours);
            if (hoursVal > 1) {
                String formatHours = ProgramInfoHolder.getInstance().getInHoursFormat();
                // Integer counts are passed here and to the minutes and days formats, so those
                // strings must use %d.
                message = String.format(formatHours, hoursVal);
            }
            else if (hoursVal == 1) {
                message = ProgramInfoHolder.getInstance().getInOneHourText();
            }
            else {
                int minutesVal = (int) Math.floor(minutes);
                if (minutesVal > 1) {
                    String formatMinutes = ProgramInfoHolder.getInstance().getInMinutesFormat();
                    message = String.format(formatMinutes, minutesVal);
                }
                else {
                    message = ProgramInfoHolder.getInstance().getSoonText();
                }
            }
        } else if (dayOffset == 1) {
            // An offset of 1 covers 24 to under 48 hours ahead; 2 through 29 use the days format.
            message = ProgramInfoHolder.getInstance().getInOneDayText();
        } else {
            String formatDaily = ProgramInfoHolder.getInstance().getInDaysFormat();
            message = String.format(formatDaily, dayOffset);
        }
        return message;
    }

    /**
     * Minutes are not folded into hours: 3,725,000 ms gives "62:05", and 5,000 ms gives "00:05".
     */
    public static String formatDuration(long milliseconds) {

        return String.format(LOCALE, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    /**
     * Same floor as daysFromNow, but with now from calendarProvider, so any past instant yields a
     * negative offset.
     */
    private static int dayOffset(Date when) {
        long now = calendarProvider.newCalendar().getTimeInMillis();
        long difference = when.getTime() - now;
        return (int) Math.floor(difference / 1000.0 / 60.0 / 60.0 / 24.0);
    }

    private static boolean isSameYear(Calendar calendar_now, Calendar calendar_second) {
        int current = calendar_now.get(Calendar.YEAR);
        int other = calendar_second.get(Calendar.YEAR);
        return current == other;
    }

    /**
     * Format date to HH:mm
     * @param when date to format
     * @return time string
     */
    public static String formatHourMinute(Date when) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", LOCALE);
        return dateFormat.format(when);
    }

    /**
     * True when year, month and day of month all match, each read in its own calendar's zone; the
     * time of day is ignored.
     */
    public static boolean isSameDay(Calendar calendar_now, Calendar calendar_second) {
        int current_day = calendar_now.get(Calendar.DAY_OF_MONTH);
        int current_month = calendar_now.get(Calendar.MONTH);
        int current_year = calendar_now.get(Calendar.YEAR);
        int second_year = calendar_second.get(Calendar.YEAR);
        int second_day = calendar_second.get(Calendar.DAY_OF_MONTH);
        int second_month = calendar_second.get(Calendar.MONTH);
        return current_year == second_year
            && current_month == second_month
            && current_day == second_day;
    }

    /**
     * Strict comparison of the two instants; equal dates or a null argument give false.
     */
    public static boolean isAfter(Date date, Date when) {
        if (date == null || when == null) return false;

        Calendar whenCalendar = Calendar.getInstance();
        whenCalendar.setTime(when);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);

        return dateCalendar.after(whenCalendar);
    }

    /**
     * Checks run in order: today and not after device_date gives the today label, and today but
     * after it gives the later-today label. A 24-hour shift that lands on today gives yesterday or
     * tomorrow. Otherwise whole days between date and device_date pick a weekday name below 7 and
     * "MMM d" from 7 on; for example, 6 days 23 hours gives the weekday.
     */
    public static CharSequence formatDayLabel(final Context context, final Date date, final Date device_date) {
        if (date == null || device_date == null) return null;

        if (DateUtils.isToday(date.getTime()) && !isAfter(date, device_date)) {
            return ProgramInfoHolder.getInstance().getTodayLabel();
        }
        if (DateUtils.isToday(date.getTime())) {
            return ProgramInfoHolder.getInstance().getLaterTodayLabel();
        }
        if (DateUtils.isToday(date.getTime() + 1000 * 60 * 60 * 24)) {
            return ProgramInfoHolder.getInstance().getYesterdayLabel();
        }
        if (DateUtils.isToday(date.getTime() - 1000 * 60 * 60 * 24)) {
            return ProgramInfoHolder.getInstance().getTomorrowLabel();
        }
        long diffInMs = Math.abs(date.getTime() - device_date.getTime());
        if (TimeUnit.DAYS.convert(diffInMs, TimeUnit.MILLISECONDS) < 7) {
            return new SimpleDateFormat("EEEE", LOCALE).format(date);
        } else {
            return new SimpleDateFormat("MMM d", LOCALE).format(date);
        }
    }
}

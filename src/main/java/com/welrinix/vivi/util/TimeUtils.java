/*
 * Converts between epoch timestamps, "yyyy-MM-dd HH:mm" strings and the parts of those strings,
 * builds relative "active" labels in Chinese and English, and compares or measures spans between
 * such strings. Most parsing methods build a new SimpleDateFormat on each call in the default
 * locale. On a ParseException they print the stack trace and return a fallback: an empty string, 0
 * or false. getNowString writes the current time in the same pattern that isBeforeNow parses back,
 * so the two must keep matching patterns.
 */
package com.welrinix.vivi.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Assigned only by formatTimestamp, which replaces it on every call; no other method reads it.
     */
    private SimpleDateFormat formatter = null;

    // Return the description of relative 'active time' from a timestamp in seconds
    public static String getRelativeTimeZh(long timestamp) {
        // The input is in seconds, so current millis are divided by 1000 first; a future timestamp
        // gives a negative difference and falls through to the last branch.
        long timeDiff = System.currentTimeMillis()/1000 - timestamp;

        // Units are checked from largest to smallest with strict greater-than, using a 365-day
        // year and 30-day month, and results truncate: 90000 s gives 90000/86400 = 1 day, while
        // exactly 86400 s falls to the hour branch and gives 24 hours.
        if (timeDiff > 31536000L) {
            return timeDiff / 31536000L + "年前活跃";
        } else if (timeDiff > 30 * 24 * 60 * 60) {
            return timeDiff / (30 * 24 * 60 * 60) + "月前活跃";
        } else if (timeDiff > 24 * 60 * 60) {
            return timeDiff / (24 * 60 * 60) + "天前活跃";
        } else if (timeDiff > 60 * 60) {
            return timeDiff / (60 * 60) + "小时前活跃";
        } else if (timeDiff > 60) {
            return timeDiff / 60 + "分钟前活跃";
        } else {
            // Any difference of 60 seconds or less, including negative ones, is reported as one
            // minute.
            return "1分钟前活跃";
        }
    }



    /**
     * Same thresholds and truncation as getRelativeTimeZh with English labels; units are not
     * singularised, so one day reads "1 days".
     */
    public static String getRelativeTimeEn(long timestamp) {
        long timeDiff = System.currentTimeMillis()/1000 - timestamp;

        if (timeDiff > 31536000L) {
            return "active " +  timeDiff / 31536000L + " years ago";
        } else if (timeDiff > 30 * 24 * 60 * 60) {
            return "active " +  timeDiff / (30 * 24 * 60 * 60) + " months ago";
        } else if (timeDiff > 24 * 60 * 60) {
            return "active " +  timeDiff / (24 * 60 * 60) + " days ago";
        } else if (timeDiff > 60 * 60) {
            return "active " +  timeDiff / (60 * 60) + " hours ago";
        } else if (timeDiff > 60) {
            return "active " +  timeDiff / 60 + " minutes ago";
        } else {
            return "active " + " 1" + " minutes ago";
        }
    }



    /// Return the current time as a string in the format "yyyy-MM-dd HH:mm"
    public String getNowString() {
        // Time with no argument uses the default time zone, and setToNow fills its fields from the
        // phone clock.
        Time t = new Time();
        t.setToNow();

        // Time.month is zero-based, hence the +1: month field 2 becomes "03", and hour 9 becomes
        // "09". Minutes are the finest unit, so seconds are dropped.
        return padTwoDigits(t.year) + "-" + padTwoDigits(t.month + 1) + "-" +
                padTwoDigits(t.monthDay) + " " + padTwoDigits(t.hour) + ":" + padTwoDigits(t.minute);
    }

    /// Return the number of days in the numMonth number-th month of the numYear-th year
    public int getDaysInMonth(int numYear, int numMonth) {
        // numMonth is one-based (2 is February); every value other than 2, 4, 6, 9 and 11,
        // including out-of-range ones, returns 31.
        if (isLeapYear(numYear) && numMonth == 2) {
            return 29;
        } else if (!isLeapYear(numYear) && numMonth == 2) {
            return 28;
        } else if (numMonth == 4 || numMonth == 6 || numMonth == 9 || numMonth == 11) {
            return 30;
        } else {
            return 31;
        }
    }

    /// Return a Boolean indicating whether numYear is a leap year
    public boolean isLeapYear(int numYear) {
        // Divisible by 4 and not by 100, or divisible by 400: 100 gives false, 400 gives true and
        // 8 gives true.
        if (numYear % 400 == 0 || ((numYear % 4 == 0) && (numYear % 100 != 0))) {
            return true;
        } else {
            return false;
        }
    }

    /// Prepend a zero in front of single digit numbers, if any
    public String padTwoDigits(int number) {
        // Values of 10 or more come back as plain decimal text; 7 becomes "07".
        if (number < 10) {
            return "0" + number;
        } else {
            return number + "";
        }
    }

    /**
     * Returns the whole years from a "yyyy-MM-dd" date to today, counted like an age; an
     * unparseable string leaves the result at 0.
     */
    public static int getYearsSince(String dateString) {
        int years = 0;
        Date dateToCompareWith = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            dateToCompareWith = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateToCompareWith != null) {
            Date now = new Date();
            // Both dates are rendered as zero-padded two-digit month and day strings, so comparing
            // them as strings gives the same order as comparing the numbers.
            SimpleDateFormat y = new SimpleDateFormat("yyyy");
            SimpleDateFormat m = new SimpleDateFormat("MM");
            SimpleDateFormat d = new SimpleDateFormat("dd");

            String yearDate = y.format(dateToCompareWith);
            String yearNow = y.format(now);

            String monthDate = m.format(dateToCompareWith);
            String monthNow = m.format(now);

            String dayDate = d.format(dateToCompareWith);
            String dayNow = d.format(now);

            // Starts from the plain year difference and subtracts one if this year's anniversary
            // is still ahead: for a stored month "08", day "20" and today's month "08", day "15",
            // the months are equal and "15" < "20", so one year is taken off.
            years = (Integer.parseInt(yearNow) - Integer.parseInt(yearDate));

            //If month or day not passed, decrement by 1.
            if (monthNow.compareTo(monthDate) < 0) {
                 years--;
            } else if (monthNow.equals(monthDate) && dayNow.compareTo(dayDate) < 0) {
                years--;
            }

            //If year is negative number, just return 0
            if (years < 0) {
                years = 0;
            }
        }

        return years;
    }

    /**
     * Returns the span between two "yyyy-MM-dd HH:mm" strings as "<hours>小时<minutes>分", with hours
     * not folded into days; a parse failure returns "".
     */
    public String formatDuration(String startDateTimeString, String endDateTimeString) {
        String result = "";
        long mnsec;
        long sec;
        long min;
        long hour;
        long day;

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date begin = dataFormat.parse(startDateTimeString);
            Date end = dataFormat.parse(endDateTimeString);
            long diff = end.getTime() - begin.getTime();
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            mnsec = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - sec * 1000);

            // Uses total hours from diff: 26 h 30 min is 95,400,000 ms, so strHour is 26 and
            // strMin is 1590 − 26·60 = 30. Integer division truncates toward zero, so a negative
            // span of 90 minutes gives "-1小时-30分".
            String strHour = "" + (diff / (60 * 60 * 1000));
            String strMin = "" + (diff / (60 * 1000) - diff / (60 * 60 * 1000) * 60);
            result = strHour + "小时" + strMin + "分";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    // The categories of the returning date-time string is described here:
    // 1: Year; 2: Month; 3: Day; 4: Hour; 5: Minute;
    public String getDateTimePart(String dateTimeString, int requiredPart) {
        String year = dateTimeString.substring(0, dateTimeString.indexOf("-"));
        String month = dateTimeString.substring(dateTimeString.indexOf("-") + 1, dateTimeString.lastIndexOf("-"));
        String date = dateTimeString.substring(dateTimeString.lastIndexOf("-") + 1, dateTimeString.indexOf(" "));
        String hour = dateTimeString.substring(dateTimeString.indexOf(" ") + 1, dateTimeString.lastIndexOf(":"));
        String minute = dateTimeString.substring(dateTimeString.lastIndexOf(":") + 1, dateTimeString.length());

        switch (requiredPart) {
            case 1: return year;
            case 2: return month;
            case 3: return date;
            case 4: return hour;
            case 5: return minute;
            default: return null;
        }
    }

    public int toInt(String number) {
        // Throws NumberFormatException for text that is not a plain integer.
        return Integer.parseInt(number);
    }

    // Returns a boolean indicating whether the date-time string passed as argument is not earlier than the phone-clock time right now
    public boolean isBeforeNow(String dateTimeString) {
        boolean isBeforeNow = false;

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            // Now is rebuilt from getNowString, so the comparison is at minute precision. The
            // result is true when the given time equals or follows the current minute, and false
            // when it is earlier or either string fails to parse.
            Date dateFieldQuery = dataFormat.parse(dateTimeString);
            Date dateNow = dataFormat.parse(getNowString());
            long diff = dateNow.getTime() - dateFieldQuery.getTime();

            if (diff <= 0) {
                isBeforeNow = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isBeforeNow;
    }

    // Return the formatted time in the format "yyyy-MM-dd HH:mm"
    public String formatTimestamp(long timestamp) {
        // Expects milliseconds, unlike the seconds taken by the getRelativeTime methods, and
        // formats in the default time zone.
        Date date = new Date(timestamp);
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(date);
    }

    // Return unix time with millisecond accuracy
    public long parseToMillis(String dateTimeString) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Stays 0 when parsing fails.
        long result = 0;
        try {
            Date date = dataFormat.parse(dateTimeString);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true when the later date is the same day or after. DateFormat.parse(String) stops
     * after the pattern, so a trailing " HH:mm" is ignored and the time of day does not affect the
     * result.
     */
    public boolean isDateNotBefore(String earlierDateTimeString, String laterDateTimeString) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean result = false;

        try {
            Date begin = dataFormat.parse(earlierDateTimeString);
            Date end = dataFormat.parse(laterDateTimeString);
            long diff = end.getTime() - begin.getTime();

            if (diff >= 0) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same as isDateNotBefore but at minute precision, so equal times return true.
     */
    public boolean isDateTimeNotBefore(String earlierDateTimeString, String laterDateTimeString) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean result = false;

        try {
            Date begin = dataFormat.parse(earlierDateTimeString);
            Date end = dataFormat.parse(laterDateTimeString);
            long diff = end.getTime() - begin.getTime();

            if (diff >= 0) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public String trimLastSegment(String segmentedString) {
        // Drops the last space and everything after it, so "yyyy-MM-dd HH:mm" becomes
        // "yyyy-MM-dd"; a string with no space makes lastIndexOf return -1 and substring throws.
        return segmentedString.substring(0, segmentedString.lastIndexOf(" ")) ;
    }

    // Return a string representation of the input in the format "hh小时mm分"
    private String formatDecimalHours(String decimalHourString) {
        // Splits at the last '.', rebuilds the fraction as "0.xxx" and multiplies it by 60,
        // truncating: "2.5" gives hours "2" and 0.5·60 = 30.0, then "30", so the result is
        // "2小时30分". The input needs a '.'.
        String hourString = decimalHourString.substring(0, decimalHourString.lastIndexOf("."));
        String decMinString = "0." + decimalHourString.substring(decimalHourString.lastIndexOf(".") + 1, decimalHourString.length());

        Float minStringAsFloat = Float.parseFloat(decMinString) * 60;
        String minString = Float.toString(minStringAsFloat);

        String resultMinString = minString.substring(0, minString.lastIndexOf("."));

        return hourString + "小时" + resultMinString + "分";
    }

    public String getDurationHours(String startDateTimeString, String endDateTimeString) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = "";

        try {
            Date begin = dataFormat.parse(startDateTimeString);
            Date end = dataFormat.parse(endDateTimeString);
            long diffInMiliseconds = end.getTime() - begin.getTime();

            // The milliseconds become a float through a string round trip and are divided by the
            // milliseconds in an hour: 5,400,000 ms gives 1.5, returned as "1.5".
            float diffInHoursF = Float.parseFloat(Long.toString(diffInMiliseconds)) / (1000.0f * 60.0f * 60.0f);
            result = Float.toString(diffInHoursF);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}

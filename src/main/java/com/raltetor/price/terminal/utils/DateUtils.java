/*
 * Parses date text in a few fixed forms and reformats it with a given pattern, returning the input
 * unchanged when parsing fails.
 */
package com.raltetor.price.terminal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 把日期文本（如 2027-01-31T00:00:00、2027-01-31 00:00:00、2027-01-31）转成pattern格式
     */
    public static String TimeStrFormat(String pattern, String timeText) {
        Date date = parseDate(timeText);
        if (date == null) {
            // Unparseable input, including null, is returned as it is.
            return timeText;
        }
        return dateToStrFormat(pattern, date);
    }

    public static String dateToStrFormat(String pattern, Date date) {
        // A new formatter is made on each call, so nothing is shared between threads; it uses the
        // default locale.
        return new SimpleDateFormat(pattern).format(date);
    }

    // 解析日期或日期时间文本，无法解析时返回null
    private static Date parseDate(String timeText) {
        if (timeText == null) {
            return null;
        }
        // Replacing 'T' lets the ISO form "2027-01-31T00:00:00" match the space-separated pattern.
        // Trailing text after a match, such as fractional seconds, is ignored by parse.
        String text = timeText.trim().replace('T', ' ');
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            try {
                // A date-only text like "2027-01-31" fails the first pattern and parses here as
                // midnight.
                return new SimpleDateFormat("yyyy-MM-dd").parse(text);
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}

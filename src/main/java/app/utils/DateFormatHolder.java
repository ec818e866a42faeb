/*
 * Wraps a replaceable SimpleDateFormat reference in a holder object.
 */
package app.utils;

import java.text.SimpleDateFormat;

public class DateFormatHolder {
    public SimpleDateFormat format;

    public DateFormatHolder(SimpleDateFormat format) {
        this.format = format;
    }
}

/*
 * Records System.nanoTime readings under integer positions and reports the time elapsed between
 * two of them. It can report in nanoseconds, milliseconds, seconds or a readable day-to-second
 * breakdown. Each coarser method builds on compareTimeNano, so both marks must be set before
 * comparing.
 */
package com.calneno.common.util;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class TimeMarkerNano {
    /**
     * Setting a position again overwrites its earlier reading.
     */
    private HashMap<Integer, Long> _nanotime = new HashMap<Integer, Long>();

    public void setTimeMark(int position) {
        _nanotime.put(position,System.nanoTime());
    }

    public long compareTimeSec(int position1, int position2) {
        long result = -1;

        long time = compareTimeNano(position1, position2);

        // Any negative difference, whether from a missing mark or from position2 being marked
        // before position1, gives -1. Conversion truncates, so 1,999,999,999 ns yields 1 second.
        if (time >= 0) {
            result = TimeUnit.SECONDS.convert(time, TimeUnit.NANOSECONDS);
        }

        return result;
    }

    public long compareTimeMilli(int position1, int position2) {
        long result = -1;

        long time = compareTimeNano(position1, position2);

        if (time >= 0) {
            result = TimeUnit.MILLISECONDS.convert(time, TimeUnit.NANOSECONDS);
        }

        return result;
    }

    public long compareTimeNano(int position1, int position2) {
        long result = -1;
        // Returns position2's reading minus position1's, or -1 if either position was never
        // marked.
        if (_nanotime.containsKey(position1) && _nanotime.containsKey(position2)) {
            long timecheck1 = _nanotime.get(position1);
            long timecheck2 = _nanotime.get(position2);
            result = timecheck2 - timecheck1;
        }

        return result;
    }

    public String compareTimeFormattedString(int position1, int position2) {
        String result = null;
        // Missing marks give -1 here, which falls through every branch and prints "-1
        // milliseconds(s)".
        long totalMilli = compareTimeMilli(position1, position2);

        int totalSec = 0, sec = 0;
        int totalMin = 0, min = 0;
        int totalHour = 0, hour = 0;
        int totalDay = 0, day = 0;

        boolean hasSec = false, hasMin = false, hasHour = false, hasDay = false;

        //  calculate seconds
        if (totalMilli >= 1000) {
            totalSec = (int) (totalMilli / 1000);
            sec = totalSec;
            hasSec = true;
        }

        //  calculate minute
        if (totalSec >= 60) {
            totalMin = totalSec / 60;

            sec = totalSec % 60;
            min = totalMin;
            hasSec = true;
            hasMin = true;
        }

        //  calculate hour
        if (totalMin >= 60) {
            // For 3,725,000 ms, totalSec 3725 becomes 62 minutes and 5 seconds, and 62 minutes
            // becomes 1 hour and 2 minutes, printing "1 hour(s), 2 minutes(s), 5 second(s)".
            totalHour = totalMin / 60;

            min = totalMin % 60;
            hasMin = true;
            hasHour = true;
        }

        //  calculate day
        if (totalHour >= 24) {
            totalDay = totalHour / 24;

            hour = totalHour % 24;
            hasDay = true;
        }

        if (hasDay) {
            result = totalDay + " day(s), " + hour + " hour(s), " + min + " minutes(s), " + sec + " second(s)";
        } else if (hasHour) {
            result = totalHour + " hour(s), " + min + " minutes(s), " + sec + " second(s)";
        } else if (hasMin) {
            result = totalMin + " minutes(s), " + sec + " second(s)";
        } else if (hasSec) {
            result = totalSec + " second(s)";
        } else {
            result = totalMilli + " milliseconds(s)";
        }

        return result;
    }

}

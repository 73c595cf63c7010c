/*
 * Keeps one repeating check-in reminder in the device's calendar provider and finds it again by
 * the UID it was written with. isAddedEvent looks that UID up among events not marked deleted.
 * addEventCheckIn writes the event into the calendar that calendarId picks, then attaches an alert
 * reminder to the new event's id. removeEvent deletes the events that carry the UID. Each call
 * goes through the application's ContentResolver, so no page context is needed.
 */
package com.bravatro.woaicaige.manager.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.android.base.application.BaseApp;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The daily check-in reminder as an event of the device's calendar, known by its id (the event's
 * UID). Callers hold the calendar permission.
 */
public class HCalendar {

    /**
     * The UID the check-in event is written with; pass it to isAddedEvent and removeEvent to reach
     * the same event.
     */
    public static final String ID_CHECK_IN = "woaicaige-check-in";

    /**
     * Used as the account name, the owner and the internal name of the local calendar that
     * calendarId creates when no writable calendar exists.
     */
    private static final String ACCOUNT = "woaicaige";

    private static ContentResolver resolver() {
        return BaseApp.instance().getContentResolver();
    }

    public static boolean isAddedEvent(String id) {
        // Rows the provider only flags as deleted are left out by the DELETED=0 condition, so a
        // removed reminder reads as not added.
        try (Cursor cursor = resolver().query(Events.CONTENT_URI, new String[]{Events._ID},
                Events.UID_2445 + "=? AND " + Events.DELETED + "=0", new String[]{id}, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /**
     * Every day at 9:00 from tomorrow, with an alert.
     */
    public static void addEventCheckIn() {
        Calendar start = Calendar.getInstance();
        // A day is added before the time is set, so the event always starts tomorrow. For example,
        // a call at 21:30 on the 5th or at 08:00 on the 5th both give 09:00:00.000 on the 6th.
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, calendarId());
        event.put(Events.TITLE, "我爱猜歌签到提醒");
        event.put(Events.DESCRIPTION, "今天还没签到哦，快来我爱猜歌签到领金币");
        event.put(Events.DTSTART, start.getTimeInMillis());
        // A recurring event gives its length as an RFC 5545 duration, here ten minutes, in place
        // of DTEND.
        event.put(Events.DURATION, "PT10M");
        event.put(Events.RRULE, "FREQ=DAILY");
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(Events.HAS_ALARM, 1);
        event.put(Events.UID_2445, ID_CHECK_IN);
        // The new event's id is the last path segment of the returned URI, and the reminder below
        // is tied to that id.
        Uri uri = resolver().insert(Events.CONTENT_URI, event);
        ContentValues reminder = new ContentValues();
        reminder.put(Reminders.EVENT_ID, ContentUris.parseId(uri));
        // MINUTES 0 makes the alert fire at the event's start, 9:00.
        reminder.put(Reminders.MINUTES, 0);
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        resolver().insert(Reminders.CONTENT_URI, reminder);
    }

    public static void removeEvent(String id) {
        // Deletes every row with this UID, whether or not it is already flagged deleted; if none
        // match, nothing is removed.
        resolver().delete(Events.CONTENT_URI, Events.UID_2445 + "=?", new String[]{id});
    }

    /**
     * The first calendar events can be written to, or a local one made for the app.
     */
    private static long calendarId() {
        // Any calendar at contributor access or above accepts new events. The first row the
        // provider returns is taken, so which calendar is used depends on the provider's order.
        try (Cursor cursor = resolver().query(Calendars.CONTENT_URI, new String[]{Calendars._ID},
                Calendars.CALENDAR_ACCESS_LEVEL + ">=?", new String[]{String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues calendar = new ContentValues();
        calendar.put(Calendars.ACCOUNT_NAME, ACCOUNT);
        // A local account type lets the calendar exist without any sync account behind it.
        calendar.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(Calendars.OWNER_ACCOUNT, ACCOUNT);
        calendar.put(Calendars.NAME, ACCOUNT);
        calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "我爱猜歌");
        calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        calendar.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        calendar.put(Calendars.VISIBLE, 1);
        calendar.put(Calendars.SYNC_EVENTS, 1);
        // Creating a calendar needs the caller-is-sync-adapter flag plus the account name and type
        // on the URI; the provider refuses the insert otherwise.
        Uri uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        // The calendar is created with owner access, so the query above finds it on later calls
        // instead of making another one.
        return ContentUris.parseId(resolver().insert(uri, calendar));
    }
}

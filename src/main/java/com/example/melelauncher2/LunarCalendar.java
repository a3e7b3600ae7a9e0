package com.example.melelauncher2;

import android.content.Context;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar dates and solar terms for Gregorian dates from 1900-01-31 to the end of 2049.
 * Each lunar year is one table entry: bits 15 to 4 mark the big (30-day) months 1 to 12, the low
 * four bits name the leap month (0 for none) and bit 16 marks a big leap month. A solar term falls
 * where the sun's apparent longitude reaches 285° + 15° a term (0 = minor cold), found from the
 * mean tropical year and each term's offset in minutes from the 1900 minor cold, then corrected;
 * its day is taken in Beijing time.
 */
class LunarCalendar {
	private static final int[] LUNAR_YEARS = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
		0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
		0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
		0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0
	};

	private static final int[] TERM_MINUTES = {
		0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551, 218072, 240693,
		263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795, 462224, 483532, 504758
	};

	private static final double TROPICAL_YEAR_MS = 31556925974.7;
	private static final long DAY_MS = 86400000L;
	private static final long BEIJING_OFFSET_MS = 8 * 3600000L;

	final Context context;

	LunarCalendar(Context context) {
		this.context = context;
	}

	private static Calendar utc(long millis) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	private static long utcMillis(int year, int month, int day, int hour, int minute) {
		Calendar calendar = utc(0);
		calendar.set(year, month - 1, day, hour, minute, 0);
		return calendar.getTimeInMillis();
	}

	private static int monthDays(int info, int month) {
		return (info & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int yearDays(int info) {
		int days = 0;
		for (int month = 1; month <= 12; month++) days += monthDays(info, month);
		if ((info & 0xf) != 0) days += (info & 0x10000) != 0 ? 30 : 29;
		return days;
	}

	/** The lunar month and day of a Gregorian date (month 1 to 12), e.g. "冬月廿九". */
	String getLunarDate(int year, int month, int day) {
		int offset = (int) ((utcMillis(year, month, day, 0, 0) - utcMillis(1900, 1, 31, 0, 0)) / DAY_MS);
		int index = 0;
		while (offset >= yearDays(LUNAR_YEARS[index])) offset -= yearDays(LUNAR_YEARS[index++]);

		int info = LUNAR_YEARS[index];
		int leap = info & 0xf;
		for (int lunarMonth = 1; ; lunarMonth++) {
			int days = monthDays(info, lunarMonth);
			if (offset < days) return name(lunarMonth, offset, false);
			offset -= days;

			if (lunarMonth == leap) {
				days = (info & 0x10000) != 0 ? 30 : 29;
				if (offset < days) return name(lunarMonth, offset, true);
				offset -= days;
			}
		}
	}

	private String name(int lunarMonth, int dayIndex, boolean leapMonth) {
		return (leapMonth ? context.getString(R.string.lunar_leap) : "")
				+ context.getResources().getStringArray(R.array.lunar_months)[lunarMonth - 1]
				+ context.getResources().getStringArray(R.array.lunar_days)[dayIndex];
	}

	/** The sun's apparent longitude in degrees at a moment (Meeus, Astronomical Algorithms, ch. 25). */
	private static double sunLongitude(long millis) {
		double t = (millis / (double) DAY_MS + 2440587.5 - 2451545.0) / 36525;
		double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		return l0 + c - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
	}

	/** The solar term that falls on a Gregorian date (month 1 to 12), or "" on other days. */
	String getSolarTerm(int year, int month, int day) {
		for (int term = (month - 1) * 2; term < month * 2; term++) {
			long millis = (long) (TROPICAL_YEAR_MS * (year - 1900)) + TERM_MINUTES[term] * 60000L
					+ utcMillis(1900, 1, 6, 2, 5);
			for (int i = 0; i < 4; i++) {
				double degrees = ((285 + 15 * term - sunLongitude(millis)) % 360 + 540) % 360 - 180;
				millis += (long) (degrees / 0.9856 * DAY_MS);
			}
			if (utc(millis + BEIJING_OFFSET_MS).get(Calendar.DAY_OF_MONTH) == day)
				return context.getResources().getStringArray(R.array.solar_terms)[term];
		}
		return "";
	}
}

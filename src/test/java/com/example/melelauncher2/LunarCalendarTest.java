/*
 * Checks LunarCalendar against fixed dates: getLunarDate names the lunar month and day, with 闰
 * before a leap month, and getSolarTerm gives a term's name on its day and an empty string on
 * other days.
 */
package com.example.melelauncher2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
	private final LunarCalendar calendar = new LunarCalendar(RuntimeEnvironment.getApplication());

	@Test
	public void lunarDatesAcrossLeapMonthsAndYearEnds() {
		assertEquals("正月初一", calendar.getLunarDate(1900, 1, 31));
		// These two days straddle the end of month two and the start of its leap month.
		assertEquals("二月三十", calendar.getLunarDate(2023, 3, 21));
		assertEquals("闰二月初一", calendar.getLunarDate(2023, 3, 22));
		assertEquals("三月初一", calendar.getLunarDate(2023, 4, 20));
		// One day apart, across the lunar new year.
		assertEquals("腊月廿九", calendar.getLunarDate(2026, 2, 16));
		assertEquals("正月初一", calendar.getLunarDate(2026, 2, 17));
		assertEquals("冬月初十", calendar.getLunarDate(2026, 12, 18));
		assertEquals("腊月三十", calendar.getLunarDate(2020, 1, 24));
	}

	@Test
	public void solarTermsFallOnTheirDaysOnly() {
		assertEquals("冬至", calendar.getSolarTerm(2024, 12, 21));
		// The day before a term gives "", so a term lands on a single day.
		assertEquals("", calendar.getSolarTerm(2024, 12, 20));
		assertEquals("立春", calendar.getSolarTerm(2026, 2, 4));
		assertEquals("雨水", calendar.getSolarTerm(2026, 2, 18));
		assertEquals("小寒", calendar.getSolarTerm(2026, 1, 5));
		assertEquals("", calendar.getSolarTerm(2026, 12, 31));
		// Terms within hours of Beijing midnight.
		assertEquals("处暑", calendar.getSolarTerm(2024, 8, 22));
		assertEquals("", calendar.getSolarTerm(2024, 8, 23));
		assertEquals("芒种", calendar.getSolarTerm(2026, 6, 5));
		assertEquals("芒种", calendar.getSolarTerm(2030, 6, 5));
		assertEquals("小寒", calendar.getSolarTerm(2040, 1, 6));
		assertEquals("立秋", calendar.getSolarTerm(2043, 8, 7));
	}
}

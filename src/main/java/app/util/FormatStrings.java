/*
 * Holds printf-style format strings for String.format with one int or long argument, most of them
 * aliases of a few patterns, plus a UTC mm:ss formatter and helpers that give day stamps as epoch
 * milliseconds of local midnight. Aliases share the value of the pattern they are set from, so
 * changing that pattern changes every alias in its group.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Format strings for one integral argument, shared by the whole game, and the day stamps the player
 * data is kept by.
 */
public final class FormatStrings {
	/**
	 * The private constructor keeps the class from being instantiated, since all of its members
	 * are static.
	 */
	private FormatStrings() {
	}

	/** Amounts, money and prizes, with grouping. */
	public static final String amountFormat = "%,d";
	/**
	 * Each alias is a constant expression, so the compiler copies the string into every class that
	 * reads it. After amountFormat changes, those classes must be recompiled to pick up the new
	 * value.
	 */
	public static final String countFormat = amountFormat;
	public static final String numberFormat = amountFormat;
	public static final String prizeFormat = amountFormat;
	public static final String AMOUNT_FORMAT = amountFormat;
	public static final String NUMBER_FORMAT = amountFormat;
	public static final String NUMBER = amountFormat;
	/**
	 * With a default locale that groups with commas, String.format(MONEY, 1234567) gives
	 * 1,234,567; the separator follows the default locale.
	 */
	public static final String moneyFormat = amountFormat;
	public static final String MONEY = amountFormat;
	public static final String FORMAT_AMOUNT = amountFormat;
	public static final String format_A = amountFormat;
	public static final String format_B = amountFormat;
	public static final String FORMAT_MONEY = amountFormat;
	public static final String format = amountFormat;
	public static final String quantityFormat = amountFormat;
	public static final String formatB = amountFormat;
	public static final String valueStringFormat = amountFormat;
	public static final String AMOUNT = amountFormat;
	public static final String amount = amountFormat;
	public static final String valueFormat = amountFormat;
	public static final String cardValueFormat = amountFormat;
	public static final String labelFormat = amountFormat;
	public static final String PRIZE = amountFormat;
	public static final String FORMAT_PRIZE = amountFormat;
	public static final String FORMAT_TITLE = amountFormat;
	public static final String MONEY_FORMAT = amountFormat;
	public static final String PRIZE_FORMAT = amountFormat;
	public static final String CHIP_FORMAT = amountFormat;
	public static final String COIN_VALUE = amountFormat;
	public static final String valueLabel = amountFormat;
	public static final String amountLabel = amountFormat;
	public static final String bonusFormat = amountFormat;
	public static final String cappedFormat = amountFormat;
	public static final String cellValueFormat = amountFormat;
	public static final String gemFormat = amountFormat;
	public static final String prizeNumber = amountFormat;
	public static final String VALUE_FORMAT = amountFormat;

	/**
	 * This pattern adds no grouping, so 1234567 formats as 1234567.
	 */
	public static final String COUNT_FORMAT = "%d";
	public static final String countLabel = COUNT_FORMAT;
	public static final String COUNT = COUNT_FORMAT;
	public static final String intFormat = COUNT_FORMAT;
	public static final String formatA = COUNT_FORMAT;
	public static final String INTEGER = COUNT_FORMAT;
	public static final String FORMAT_COUNT = COUNT_FORMAT;
	public static final String symbolFormat = COUNT_FORMAT;
	public static final String MULTIPLIER_FORMAT = COUNT_FORMAT;
	public static final String PLAIN = COUNT_FORMAT;
	public static final String FORMAT_ROLL = COUNT_FORMAT;
	public static final String PLAIN_FORMAT = COUNT_FORMAT;
	public static final String formatPlain = COUNT_FORMAT;
	public static final String multiplierFormat = COUNT_FORMAT;
	public static final String number = COUNT_FORMAT;
	public static final String boosterFormat = COUNT_FORMAT;
	public static final String cardNumberFormat = COUNT_FORMAT;
	public static final String cellLabel = COUNT_FORMAT;
	public static final String countStringFormat = COUNT_FORMAT;
	public static final String digitFormat = COUNT_FORMAT;
	public static final String formatPrimary = COUNT_FORMAT;
	public static final String indexLabel = COUNT_FORMAT;
	public static final String cardCountFormat = COUNT_FORMAT;
	public static final String formatSecondary = COUNT_FORMAT;
	public static final String formatTimes = COUNT_FORMAT;
	public static final String multiplierLabel = COUNT_FORMAT;

	/** Serial and draw codes, zero padded. */
	public static final String serialFormat = "%05d";
	/**
	 * The 5 is a minimum width, not a limit: 42 becomes 00042, while 1234567 stays 1234567.
	 */
	public static final String codeFormat = serialFormat;
	public static final String CODE_FORMAT = serialFormat;
	public static final String ticketFormat = serialFormat;
	public static final String totalFormat = serialFormat;
	public static final String SERIAL_FORMAT = serialFormat;
	public static final String FORMAT_CODE = serialFormat;
	public static final String rollFormat = serialFormat;
	public static final String CODE = serialFormat;
	public static final String suffixFormat = serialFormat;
	public static final String SERIAL = serialFormat;
	public static final String payoutFormat = serialFormat;
	public static final String totalLabel = serialFormat;
	public static final String couponFormat = serialFormat;
	public static final String format_D = serialFormat;
	public static final String FORMAT_SERIAL = serialFormat;
	public static final String formatCode = serialFormat;
	public static final String formatSerial = serialFormat;
	public static final String idStringFormat = serialFormat;
	public static final String RANGE_FORMAT = serialFormat;
	public static final String ROLL_FORMAT = serialFormat;
	public static final String ROLL_RANGE_FORMAT = serialFormat;
	public static final String rollFormatPadded = serialFormat;
	public static final String rollLabel = serialFormat;
	public static final String secretCodeFormat = serialFormat;
	public static final String serial = serialFormat;
	public static final String serialPattern = serialFormat;
	public static final String ticketNumberFormat = serialFormat;

	/**
	 * The caller scales the value first, because no division happens here: millionsFormat with 3
	 * gives 3M, and thousandsFormat with 250 gives 250K.
	 */
	public static final String millionsFormat = "%dM";
	public static final String thousandsFormat = "%dK";
	public static final String format_C = thousandsFormat;
	/**
	 * plainFormat groups digits like amountFormat, unlike PLAIN and PLAIN_FORMAT, which are the
	 * ungrouped %d.
	 */
	public static final String plainFormat = amountFormat;
	/**
	 * The doubled percent sign prints one literal %, so 25 gives 25%.
	 */
	public static final String percent = "%d%%";
	/** A serial code appended straight after a number. */
	public static final String formatC = "-" + serialFormat;
	/** Minutes and seconds of a countdown. */
	public static final DateFormat timeFormat = new SimpleDateFormat("mm:ss");
	static {
		// The formatter shows a duration held as milliseconds from the epoch. In UTC no local
		// offset is added, so 95000 shows 01:35. Minutes wrap past an hour, so 3,700,000 ms shows
		// 01:40. SimpleDateFormat keeps state between calls, so calls on this shared instance must
		// not overlap across threads.
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/** Epoch milliseconds of today's local midnight. */
	public static long getTodayDate() {
		// Calendar.getInstance uses the default time zone, so the stamp marks local midnight, and
		// devices in different zones give different stamps for the same instant.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static long today() {
		return getTodayDate();
	}

	/** A day before today, so that a first login counts as a new day. */
	public static long getDefaultTimestamp() {
		// This subtracts 86,400,000 ms, which is 24 hours, so the result is below what
		// getTodayDate returns on the same day.
		return getTodayDate() - 86400000L;
	}
}

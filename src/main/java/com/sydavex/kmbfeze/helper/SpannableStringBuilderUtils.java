package com.sydavex.kmbfeze.helper;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts with their numbers picked out in the app's red.
 */
public final class SpannableStringBuilderUtils {

    private static final int RED = 0xFFE53935;
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private SpannableStringBuilderUtils() {
    }

    /** Mine tab counters: the count red and bold. */
    public static SpannableStringBuilder getMineRedBoldStyle(String text) {
        return highlight(text, DIGITS, true);
    }

    /** Bid count line: the count red. */
    public static SpannableStringBuilder getBidTimes(String text, String count) {
        return highlight(text, Pattern.compile(Pattern.quote(count)), false);
    }

    /** Watch count line: the count red. */
    public static SpannableStringBuilder getWatchesCount(String text, String count) {
        return highlight(text, Pattern.compile(Pattern.quote(count)), false);
    }

    /** Bid countdown such as "1时2分3秒": the numbers red and bold. */
    public static SpannableStringBuilder getBidTimer(String text) {
        return highlight(text, DIGITS, true);
    }

    private static SpannableStringBuilder highlight(String text, Pattern pattern, boolean bold) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = pattern.matcher(builder);
        while (matcher.find()) {
            if (matcher.end() == matcher.start()) continue;
            builder.setSpan(new ForegroundColorSpan(RED), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}

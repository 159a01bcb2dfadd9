/*
 * Converts case under Turkish locale rules, and turns character ranges of a string resource into
 * bold, coloured, clickable spans. Both makeClickable methods load the string, attach spans built
 * by getClickableSpan, set the text and then install LinkMovementMethod so that touches reach the
 * spans. Each span reports its position through OnClickedSpanListener.
 */
package com.seltavel.chatty.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Locale;

public class StringUtil {
    public static String toUppercase(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        // The Turkish locale maps "i" to the dotted capital "İ" instead of "I". Null or empty
        // input returns "".
        return input.toUpperCase(new Locale("tr"));
    }

    public static String toLowercase(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        // Under the Turkish locale, "I" becomes the dotless "ı".
        return input.toLowerCase(new Locale("tr"));
    }

    /**
     * The single span always reports index 0. Start and end are character offsets into the
     * resolved string, and an out-of-range pair makes setSpan throw. A null context leaves the
     * TextView untouched.
     */
    public static void makeClickable(Context context, TextView textView, int stringRes, int textColor, boolean underline, int start, int end, OnClickedSpanListener listener) {
        if (context != null) {
            final SpannableString spannableString = new SpannableString(context.getString(stringRes));
            ClickableSpan clickableSpan = getClickableSpan(context, 0, textColor, underline, listener);

            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static void makeMultipleClickable(Context context, TextView textView, int stringRes, int textColor, boolean underline, int[] starts, int[] ends, OnClickedSpanListener listener) {
        if (context != null) {
            final SpannableString spannableString = new SpannableString(context.getString(stringRes));
            // Spans are added only when both arrays have the same length; otherwise the plain text
            // is still set. Example: starts {0,10} and ends {4,15} give span 0–4 with index 0 and
            // span 10–15 with index 1.
            if(starts.length == ends.length) {
                for (int i = 0; i < starts.length; i++) {
                    ClickableSpan clickableSpan = getClickableSpan(context, i, textColor, underline, listener);
                    spannableString.setSpan(clickableSpan, starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @NonNull
    private static ClickableSpan getClickableSpan(Context context, int index, int textColor, boolean underline, OnClickedSpanListener listener) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Passes the clicked view's id together with the index captured at creation, so
                // one listener can tell the spans apart.
                listener.onClick(view.getId(), index);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // textColor is a colour resource id. The two-argument getColor exists only from
                // API 23, so older devices use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(context.getResources().getColor(textColor, null));
                } else {
                    ds.setColor(context.getResources().getColor(textColor));
                }
                ds.setUnderlineText(underline);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
    }

    public interface OnClickedSpanListener {
        void onClick(int id, int index);
    }
}

/*
 * Stateless static helpers for screen metrics, coin, rating and ranking formatting, case folding,
 * checking Play Services availability, a styled tutorial TapTarget, and deciding whether a chat
 * counts as seen by the signed-in user.
 */
package com.seltavel.chatty.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;

import com.seltavel.chatty.R;
import com.seltavel.chatty.data.model.Chat;
import com.getkeepsafe.taptargetview.TapTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class Util {

    /**
     * Keeps at most one fraction digit and drops trailing zeros: 4.0 gives "4" and 3.46 gives
     * "3.5". It uses the default locale's symbols, so the separator may be a comma, which
     * formatRating later replaces.
     */
    private static DecimalFormat ratingFormat = new DecimalFormat("#.#");

    private Util() {

    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi divided by the 160 dpi baseline. For example, at 480 dpi, 16 dp
        // gives 16 × 3 = 48 px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

        return px;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    public static String formatCoinAmount(long amount) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();

        // A US number format with a dot as the grouping separator, so 1234567 becomes "1.234.567".
        // Coin amounts are whole numbers, so no decimal point appears alongside it.
        symbols.setGroupingSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        return decimalFormat.format(amount);
    }

    public static String toEnglishLowercase(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        // Folds the Turkish "İ" and "ı" to a plain "i" before lowercasing with US rules, so
        // "İSTANBUL" becomes "istanbul" and "ISTANBUL" gives the same result.
        return input.replace("İ", "i")
                .replace("ı", "i")
                .toLowerCase(Locale.US);
    }

    public static String capitalizeWords(String input) {
        StringBuilder builder = new StringBuilder();
        // Starting from a space makes the first character count as following whitespace. Every
        // character after whitespace is uppercased and the rest are kept unchanged, so "hello
        // world" becomes "Hello  World".
        char prev = ' ';
        for (int i = 0; i < input.length(); i++) {
            if (Character.isWhitespace(prev))
                builder.append(Character.toUpperCase(input.charAt(i)));
            else
                builder.append(input.charAt(i));
            prev = input.charAt(i);
        }
        return builder.toString();
    }

    public static boolean checkPlayServices(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS yields false.
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    public static String formatRating(Double rating) {
        if (rating == null) {
            return "-";
        }

        // Forces a dot separator whatever the locale, so "3,5" becomes "3.5".
        return ratingFormat.format(rating).replace(",", ".");
    }

    public static String formatRanking(Integer ranking) {
        // Both null and 0 give "-".
        if (ranking == null || ranking == 0) {
            return "-";
        }

        int digit = ranking % 10;
        // 11th, 12th and 13th take "th" despite their last digit
        int lastTwoDigits = ranking % 100;
        if (lastTwoDigits >= 11 && lastTwoDigits <= 13) {
            digit = 0;
        }
        String suffix = "th";

        // Example traces: 22 gives digit 2 and "22nd"; 112 has last two digits 12, so digit
        // becomes 0 and the result is "112th"; 101 gives "101st". A negative ranking yields a
        // negative remainder and falls through to "th".
        switch (digit) {
            case 1:
                suffix = "st";
                break;
            case 2:
                suffix = "nd";
                break;
            case 3:
                suffix = "rd";
                break;
        }

        return ranking + suffix;
    }

    public static TapTarget getTapTarget(Context context, View view, String title, String description) {
        // The colour arguments are resource ids. The two Niramit fonts are loaded through the
        // given context.
        return TapTarget.forView(view, title, description)
                .outerCircleColor(R.color.search_tutorial_color)
                .outerCircleAlpha(0.96f)
                .targetCircleColor(R.color.outgoing_message_background_color)
                .titleTextSize(32)
                .titleTextColor(R.color.white)
                .descriptionTextSize(22)
                .descriptionTextColor(R.color.white)
                .textColor(R.color.white)
                .dimColor(R.color.black)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(false)
                .transparentTarget(true)
                .titleTypeface(ResourcesCompat.getFont(context, R.font.niramit_bold))
                .descriptionTypeface(ResourcesCompat.getFont(context, R.font.niramit_light))
                .targetRadius(60);
    }

    public static boolean isChatSeen(Chat chat) {
        String userId = FirebaseAuth.getInstance().getUid();
        // Returns true when no user is signed in, when the chat's seen flag is set, or when the
        // current user sent the last message. An unseen chat with no last message gives false.
        return userId == null || chat.getSeen() || (chat.getLastMessage() != null &&
                userId.equals(chat.getLastMessage().getFrom()));
    }
}

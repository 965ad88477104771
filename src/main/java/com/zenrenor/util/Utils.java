package com.zenrenor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrenor.helper.SharedHelper;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Common methods used across the app
 */
public class Utils {

    /**
     * Whether every location permission that a Bluetooth LE scan needs is granted.
     */
    public static boolean isLocationAllowed(Context context) {
        for (String permission : Permissions.LOCATION()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; the answer arrives in the activity's onRequestPermissionsResult
     * under requestCode.
     */
    public static void requestLocationPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Clears the saved calculated values and the averaging state (point count, sample lists,
     * counted time and its text), so the Display shows its placeholders and the next average
     * starts from no samples.
     */
    public static void clearKeyForCalculatedValues() {
        SharedHelper.clearKeyData(SharedHelper.SAVE_VELOCITY_CLACULATED_VALUE);
        SharedHelper.clearKeyData(SharedHelper.SAVE_VOL_FLOW_CLACULATED_VALUE);
        SharedHelper.clearKeyData(SharedHelper.SAVE_DRY_BULB_CLACULATED_VALUE);
        SharedHelper.clearKeyData(SharedHelper.SAVE_RH_CLACULATED_VALUE);
        SharedHelper.clearKeyData(SharedHelper.SAVE_WET_BULB_CLACULATED_VALUE);
        SharedHelper.clearKeyData(SharedHelper.SAVE_DEW_POINT_CLACULATED_VALUE);
        SharedHelper.clearKeyData(SharedHelper.AVERAGE_POINT_VALUE);
        SharedHelper.clearKeyData(SharedHelper.AVERAGE_POINTS_LIST);
        SharedHelper.clearKeyData(SharedHelper.AVERAGE_TIME_LIST);
        SharedHelper.clearKeyData(SharedHelper.AVERAGE_SAVE_TIME);
        SharedHelper.clearKeyData(SharedHelper.AVERAGE_SAVE_TIME_TEXT);
    }

    /**
     * The counter text of time averaging, so 3723000 ms gives "01:02:03".
     */
    public static String timeInFormat(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Adds to the field's filters one that lets through at most digitsBefore digits before the
     * decimal point and digitsAfter after it. An edit that would break the rule is refused.
     */
    public static void inputFilterForEditText(EditText editText, int digitsBefore, int digitsAfter) {
        final Pattern pattern = Pattern.compile("[0-9]{0," + digitsBefore + "}(\\.[0-9]{0," + digitsAfter + "})?");
        InputFilter[] filters = editText.getFilters();
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // null keeps the edit; the replaced text itself undoes it
                return pattern.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
            }
        };
        editText.setFilters(filters);
    }
}

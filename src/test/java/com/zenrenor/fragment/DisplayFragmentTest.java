/*
 * Checks what the Display tab shows for a connected tool. The tests cover the six live values and
 * their unit icons as units and duct geometry change, the warning icons and their messages, and
 * averaging by tapped points or by running time. Each test launches the app and connects a tool
 * with AppDriver, then sends readings and moves the main looper's clock. Averaged results are read
 * from the views, and the counted time from SharedHelper.AVERAGE_SAVE_TIME.
 */
package com.zenrenor.fragment;

import static com.zenrenor.AppDriver.advance;
import static com.zenrenor.AppDriver.connect;
import static com.zenrenor.AppDriver.imageOf;
import static com.zenrenor.AppDriver.launch;
import static com.zenrenor.AppDriver.open;
import static com.zenrenor.AppDriver.reading;
import static com.zenrenor.AppDriver.screen;
import static com.zenrenor.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenrenor.R;
import com.zenrenor.activities.HomeActivity;
import com.zenrenor.helper.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DisplayFragmentTest {

    /**
     * Tab changes can put a new fragment in the container, so each check fetches the current
     * Display instead of keeping an old one.
     */
    private static DisplayFragment display(HomeActivity activity) {
        return (DisplayFragment) screen(activity);
    }

    /**
     * Values come in a fixed order: velocity, volume flow, dry bulb, RH, wet bulb, dew point.
     */
    private static void assertActual(DisplayFragment display, String... values) {
        assertEquals(values[0], display.tvVelocityActualValue.getText().toString());
        assertEquals(values[1], display.tvVolFlowActualValue.getText().toString());
        assertEquals(values[2], display.tvDryBulbActualValue.getText().toString());
        assertEquals(values[3], display.tvRhActualValue.getText().toString());
        assertEquals(values[4], display.tvWetBulbActualValue.getText().toString());
        assertEquals(values[5], display.tvDewPointActualValue.getText().toString());
    }

    @Test
    public void liveValuesFollowUnitsAndGeometry() {
        HomeActivity activity = launch();
        // 100 ft/min, 77.0 F, 50.0 % through the default 8 in circle
        connect(activity, 9, 10000, 770, 500);
        // An 8 in circle is about 0.349 sq ft, so 100 ft/min gives 34.9 cfm. 77.0 F is 25 C, and
        // its 18.0 C wet bulb and about 13.85 C dew point show as 64.4 F and 56.9 F.
        assertActual(display(activity), "100.00", "34.9", "77.0", "50.0", "64.4", "56.9");
        assertEquals(R.mipmap.ic_fahrenheit_black, imageOf(display(activity).ivDryBulbActualValueUnit));

        // Picks m/s, L/s and Celsius on the Units tab, then a 12 by 6 in rectangle with an amount
        // of 2 on the Settings tab.
        ScaleFragment scale = open(activity, activity.ivScale);
        scale.ivMs.performClick();
        scale.ivLs.performClick();
        scale.ivC.performClick();
        SettingFragment setting = open(activity, activity.ivSetting);
        setting.ivReactangle.performClick();
        setting.etRectangleHeight.setText("6");
        setting.etRectangleWidth.setText("12");
        setting.etEnterAmount.setText("2");
        open(activity, activity.ivHome);

        // Back on Display, a new reading shows the same measurement in the chosen units.
        reading(9, 0, 10000, 770, 500);
        DisplayFragment display = display(activity);
        // 100 ft/min through 12 x 6 in is 50 cfm, times 2 is 47.2 L/s
        assertActual(display, "0.51", "47.2", "25.0", "50.0", "18.0", "13.9");
        assertEquals(R.mipmap.ic_m_s_black, imageOf(display.ivVelocityActualValueUnit));
        assertEquals(R.mipmap.ic_l_s_black, imageOf(display.ivVolFlowActualValueUnit));
        assertEquals(R.mipmap.ic_celcius_black, imageOf(display.ivDewPointActualValueUnit));
        // With a tool connected, the select-tool hint beside velocity is gone.
        assertEquals(View.GONE, display.ivVelocitySelectTool.getVisibility());
    }

    @Test
    public void warningIconsShowAndOpenTheirMessages() {
        HomeActivity activity = launch();
        connect(activity, 9, 10000, 770, 500);
        DisplayFragment display = display(activity);
        // With a normal reading, the warning icon is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, display.ivVelocityWarning.getVisibility());

        // Warning codes in velocity and RH, with a normal 77.0 F temperature, show only those two
        // icons.
        reading(9, 0, 0x7FFFFFFDL, 770, 0x7FFB);
        assertEquals(View.VISIBLE, display.ivVelocityWarning.getVisibility());
        assertEquals(View.INVISIBLE, display.ivDryBulbWarning.getVisibility());
        assertEquals(View.VISIBLE, display.ivRhWarning.getVisibility());

        // Each icon opens a dialog with the message stored for its field.
        display.ivVelocityWarning.performClick();
        assertEquals(text(R.string.error_air_flow_damage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        display.ivRhWarning.performClick();
        assertEquals(text(R.string.error_air_rh_measurement), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pointsAverageTheTappedReadingsUntilReset() {
        HomeActivity activity = launch();
        ((SettingFragment) open(activity, activity.ivSetting)).ivPoints.performClick();
        open(activity, activity.ivHome);
        connect(activity, 9, 10000, 770, 500);
        DisplayFragment display = display(activity);
        // Before any tap, the average shows its placeholder.
        assertEquals(text(R.string.dot_two_decimal), display.tvVelocityCalculatedValue.getText().toString());

        // A tap counts one point, and the next reading becomes that point's sample.
        display.ivAverageCalculation.performClick();
        assertEquals("1", display.tvTimesOrPoint.getText().toString());
        reading(9, 0, 10000, 770, 500);
        assertEquals("100.0", display.tvVelocityCalculatedValue.getText().toString());

        display.ivAverageCalculation.performClick();
        assertEquals("2", display.tvTimesOrPoint.getText().toString());
        reading(9, 0, 20000, 860, 500);
        // Two points at 100 and 200 ft/min average to 150.0, and 77.0 F and 86.0 F average to
        // 81.5.
        assertEquals("150.0", display.tvVelocityCalculatedValue.getText().toString());
        assertEquals("81.5", display.tvDryBulbCalculatedValue.getText().toString());

        // a reading without a tap is not a point
        reading(9, 0, 90000, 770, 500);
        assertEquals("150.0", display.tvVelocityCalculatedValue.getText().toString());

        // Reset hides the counter and clears the samples, so a following reading gives no average.
        display.tvReset.performClick();
        assertEquals(View.GONE, display.tvTimesOrPoint.getVisibility());
        reading(9, 0, 10000, 770, 500);
        assertEquals(text(R.string.dot_two_decimal), display.tvVelocityCalculatedValue.getText().toString());
    }

    @Test
    public void timeAveragingCountsRunningTimeAndTimeAway() {
        HomeActivity activity = launch();
        connect(activity, 9, 10000, 770, 500);
        DisplayFragment display = display(activity);

        // Without the points setting, the same button starts time averaging and turns into the
        // pause icon.
        display.ivAverageCalculation.performClick();
        assertEquals(R.mipmap.ic_pause_avarage, imageOf(display.ivAverageCalculation));
        // After 2.5 s the counter reads three seconds in hh:mm:ss form.
        advance(2500);
        assertEquals("00:00:03", display.tvTimesOrPoint.getText().toString());
        // a pause and a start within a second leave one ticking timer
        display.ivAverageCalculation.performClick();
        display.ivAverageCalculation.performClick();
        advance(3000);
        // Three more seconds add exactly three; a second running timer would make the count go
        // higher.
        assertEquals("00:00:06", display.tvTimesOrPoint.getText().toString());
        reading(9, 0, 10000, 770, 500);
        reading(9, 0, 20000, 770, 500);
        // While averaging runs, each reading is a sample, so 100 and 200 ft/min average to 150.0.
        assertEquals("150.0", display.tvVelocityCalculatedValue.getText().toString());

        // away on the Units tab for 5 s while it runs
        long counted = SharedHelper.getLong(SharedHelper.AVERAGE_SAVE_TIME);
        open(activity, activity.ivScale);
        advance(5000);
        open(activity, activity.ivHome);
        display = display(activity);
        // Time spent on another tab while running is added to the counted time when Display
        // returns, and averaging keeps running.
        assertTrue(SharedHelper.getLong(SharedHelper.AVERAGE_SAVE_TIME) >= counted + 5000);
        assertEquals(R.mipmap.ic_pause_avarage, imageOf(display.ivAverageCalculation));

        // paused, it neither counts nor averages
        display.ivAverageCalculation.performClick();
        assertEquals(R.mipmap.ic_play_avarage, imageOf(display.ivAverageCalculation));
        advance(1000);
        counted = SharedHelper.getLong(SharedHelper.AVERAGE_SAVE_TIME);
        String shown = display.tvTimesOrPoint.getText().toString();
        // The 900 ft/min reading arrives while paused and is left out, so the average stays at
        // 150.0.
        reading(9, 0, 90000, 770, 500);
        advance(5000);
        assertEquals(counted, (long) SharedHelper.getLong(SharedHelper.AVERAGE_SAVE_TIME));
        assertEquals(shown, display.tvTimesOrPoint.getText().toString());
        assertEquals("150.0", display.tvVelocityCalculatedValue.getText().toString());
        // nor counts the time away
        open(activity, activity.ivScale);
        advance(5000);
        display = open(activity, activity.ivHome);
        // Returning from another tab while paused adds nothing and keeps the play icon.
        assertEquals(counted, (long) SharedHelper.getLong(SharedHelper.AVERAGE_SAVE_TIME));
        assertEquals(R.mipmap.ic_play_avarage, imageOf(display.ivAverageCalculation));

        display.tvReset.performClick();
        assertEquals(View.GONE, display.tvTimesOrPoint.getVisibility());
        // Reset also sets the counted time back to zero.
        assertEquals(0L, (long) SharedHelper.getLong(SharedHelper.AVERAGE_SAVE_TIME));
        reading(9, 0, 10000, 770, 500);
        assertEquals(text(R.string.dot_two_decimal), display.tvVelocityCalculatedValue.getText().toString());
    }
}

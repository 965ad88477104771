/*
 * Exercises the settings tab in three tests. Choosing circle or rectangle enables only that
 * shape's size fields, and values typed there survive a visit to another tab. The size and
 * correction-factor fields refuse keystrokes beyond their digit limits. Choosing a different
 * averaging mode clears the saved averaging time and resets the home display. Each test starts
 * from launch(), moves between tabs with open and reads stored values back through SharedHelper.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrenor.R;
import com.zenrenor.activities.HomeActivity;
import com.zenrenor.helper.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void geometryGreysTheOtherFieldsAndIsKept() {
        HomeActivity activity = launch();
        SettingFragment setting = open(activity, activity.ivSetting);
        assertEquals(text(R.string.settings), activity.tvTitle.getText().toString());
        // A fresh launch selects the circle, so only the diameter field is enabled and its hint is
        // in inches.
        assertEquals(R.mipmap.ic_circle_yellow, imageOf(setting.ivCircle));
        assertTrue(setting.etCircleDiameter.isEnabled());
        assertFalse(setting.etRectangleHeight.isEnabled() || setting.etRectangleWidth.isEnabled());
        assertEquals(text(R.string.eneter_diameter_in), setting.etCircleDiameter.getHint().toString());

        setting.ivReactangle.performClick();
        assertEquals(R.mipmap.ic_rectangle_yellow, imageOf(setting.ivReactangle));
        assertEquals(R.mipmap.ic_circle_gray, imageOf(setting.ivCircle));
        assertFalse(setting.etCircleDiameter.isEnabled());
        assertTrue(setting.etRectangleHeight.isEnabled() && setting.etRectangleWidth.isEnabled());
        // The diameter field is disabled at this point but still accepts text set from code, and
        // the later checks expect this text back.
        setting.etCircleDiameter.setText("10.5");
        setting.etRectangleHeight.setText("6");
        setting.etEnterAmount.setText("1.25");
        assertEquals(View.VISIBLE, setting.unitReactHeight.getVisibility());

        open(activity, activity.ivHome);
        setting = open(activity, activity.ivSetting);
        assertEquals(R.mipmap.ic_rectangle_yellow, imageOf(setting.ivReactangle));
        assertFalse(setting.etCircleDiameter.isEnabled());
        assertEquals("10.5", setting.etCircleDiameter.getText().toString());
        assertEquals("6", setting.etRectangleHeight.getText().toString());
        // The width was never typed, so it comes back empty and shows its inch hint instead.
        assertEquals("", setting.etRectangleWidth.getText().toString());
        assertEquals(text(R.string.set_width_in), setting.etRectangleWidth.getHint().toString());
        assertEquals("1.25", setting.etEnterAmount.getText().toString());
    }

    @Test
    public void sizesAndCorrectionFactorKeepTheirDigitLimits() {
        HomeActivity activity = launch();
        SettingFragment setting = open(activity, activity.ivSetting);
        setting.etCircleDiameter.setText("123.4");
        // Appending a second decimal is refused, so the text stays "123.4". A digit put in front
        // is refused as well.
        setting.etCircleDiameter.getText().append("5");
        assertEquals("123.4", setting.etCircleDiameter.getText().toString());
        setting.etCircleDiameter.getText().insert(0, "9");
        assertEquals("123.4", setting.etCircleDiameter.getText().toString());

        setting.etEnterAmount.setText("1.2");
        // The correction factor accepts a second decimal, giving "1.25", but refuses a third.
        setting.etEnterAmount.getText().append("5");
        assertEquals("1.25", setting.etEnterAmount.getText().toString());
        setting.etEnterAmount.getText().append("5");
        assertEquals("1.25", setting.etEnterAmount.getText().toString());
    }

    @Test
    public void switchingTheAveragingModeResetsTheDisplay() {
        HomeActivity activity = launch();
        open(activity, activity.ivSetting);
        open(activity, activity.ivHome);
        connect(activity, 9, 10000, 770, 500);
        DisplayFragment display = (DisplayFragment) screen(activity);
        // The averaging control is clicked once, then after 1500 ms of time and one more reading
        // it is clicked again; the velocity value then reads "100.0", the value the points switch
        // must clear.
        display.ivAverageCalculation.performClick();
        advance(1500);
        reading(9, 0, 10000, 770, 500);
        display.ivAverageCalculation.performClick();
        assertEquals("100.0", display.tvVelocityCalculatedValue.getText().toString());

        // the mode already chosen does not reset
        SettingFragment setting = open(activity, activity.ivSetting);
        setting.ivClockTime.performClick();
        assertTrue(SharedHelper.getLong(SharedHelper.AVERAGE_SAVE_TIME) > 0);

        setting.ivPoints.performClick();
        assertEquals(R.mipmap.ic_points_selected, imageOf(setting.ivPoints));
        // Switching to points writes 0 to AVERAGE_SAVE_TIME. After that, the home display shows
        // the dot_two_decimal text and hides the times-or-points label.
        assertEquals(0L, (long) SharedHelper.getLong(SharedHelper.AVERAGE_SAVE_TIME));
        display = open(activity, activity.ivHome);
        assertEquals(text(R.string.dot_two_decimal), display.tvVelocityCalculatedValue.getText().toString());
        assertEquals(View.GONE, display.tvTimesOrPoint.getVisibility());
    }
}

/*
 * Drives the units tab through the AppDriver helpers and checks its icons and what it writes to
 * SharedHelper. The first test picks units, leaves the tab and comes back to find them restored.
 * The second enters inch sizes on the settings tab and then switches between inches and
 * centimetres, where each stored size is scaled by 2.54 and kept to one decimal.
 */
package com.zenrenor.fragment;

import static com.zenrenor.AppDriver.imageOf;
import static com.zenrenor.AppDriver.launch;
import static com.zenrenor.AppDriver.open;
import static com.zenrenor.AppDriver.text;
import static org.junit.Assert.assertEquals;

import com.zenrenor.R;
import com.zenrenor.activities.HomeActivity;
import com.zenrenor.helper.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleFragmentTest {

    @Test
    public void chosenUnitsAreKept() {
        HomeActivity activity = launch();
        ScaleFragment scale = open(activity, activity.ivScale);
        assertEquals(text(R.string.units), activity.tvTitle.getText().toString());
        // A black icon marks the chosen unit and a gray one an unchosen unit, so feet per minute,
        // CFM and Fahrenheit are chosen on a fresh launch.
        assertEquals(R.mipmap.ic_ft_min_black, imageOf(scale.ivFtmin));
        assertEquals(R.mipmap.ic_cfm_black, imageOf(scale.ivCfm));
        assertEquals(R.mipmap.ic_fahrenheit_black, imageOf(scale.ivF));

        scale.ivKmh.performClick();
        scale.ivMh.performClick();
        scale.ivC.performClick();
        // Choosing km/h greys feet per minute, so only one velocity unit is chosen at a time.
        assertEquals(R.mipmap.ic_ft_min_gray, imageOf(scale.ivFtmin));

        open(activity, activity.ivHome);
        // The tab is opened again, so the icons below come from the stored choices rather than
        // from the views that were clicked.
        scale = open(activity, activity.ivScale);
        assertEquals(R.mipmap.ic_km_h_black, imageOf(scale.ivKmh));
        assertEquals(R.mipmap.ic_mph_gray, imageOf(scale.ivMph));
        assertEquals(R.mipmap.ic_m3_h_black, imageOf(scale.ivMh));
        assertEquals(R.mipmap.ic_celcius_black, imageOf(scale.ivC));
        assertEquals(R.mipmap.ic_fahrenheit_gray, imageOf(scale.ivF));
        assertEquals("kmh", SharedHelper.getString(SharedHelper.UNIT_VELOCITY));
    }

    @Test
    public void switchingInchesAndCentimetresConvertsTheSizes() {
        HomeActivity activity = launch();
        SettingFragment setting = open(activity, activity.ivSetting);
        setting.etCircleDiameter.setText("4");
        setting.ivReactangle.performClick();
        setting.etRectangleHeight.setText("6");
        setting.etRectangleWidth.setText("12");

        ScaleFragment scale = open(activity, activity.ivScale);
        scale.ivCm.performClick();
        assertEquals(R.mipmap.ic_cm_black, imageOf(scale.ivCm));
        // Each inch value is multiplied by 2.54 and kept to one decimal: 4 gives 10.16 and is
        // stored as "10.2", 6 gives 15.24 ("15.2"), and 12 gives 30.48 ("30.5").
        assertEquals("10.2", SharedHelper.getString(SharedHelper.CIRCLE_DIAMETER));
        assertEquals("15.2", SharedHelper.getString(SharedHelper.RECTANGLE_HEIGHT));
        assertEquals("30.5", SharedHelper.getString(SharedHelper.RECTANGLE_WIDTH));

        setting = open(activity, activity.ivSetting);
        assertEquals("15.2", setting.etRectangleHeight.getText().toString());
        assertEquals(text(R.string.cm_text), setting.unitReactHeight.getText().toString());

        scale = open(activity, activity.ivScale);
        scale.ivIn.performClick();
        // The way back divides the rounded centimetre values by 2.54: 10.2 gives 4.016, 15.2 gives
        // 5.984 and 30.5 gives 12.008, which round to 4.0, 6.0 and 12.0.
        assertEquals("4.0", SharedHelper.getString(SharedHelper.CIRCLE_DIAMETER));
        assertEquals("6.0", SharedHelper.getString(SharedHelper.RECTANGLE_HEIGHT));
        assertEquals("12.0", SharedHelper.getString(SharedHelper.RECTANGLE_WIDTH));

        // sizes of 1000 and more are stored without grouping, so they convert back
        ((SettingFragment) open(activity, activity.ivSetting)).etCircleDiameter.setText("400");
        scale = open(activity, activity.ivScale);
        scale.ivCm.performClick();
        assertEquals("1016.0", SharedHelper.getString(SharedHelper.CIRCLE_DIAMETER));
        scale.ivIn.performClick();
        // 400 × 2.54 is exactly 1016, and 1016 / 2.54 is exactly 400, so this round trip loses
        // nothing to rounding.
        assertEquals("400.0", SharedHelper.getString(SharedHelper.CIRCLE_DIAMETER));
    }
}

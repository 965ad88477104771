/*
 * Drives HomeActivity end to end through AppDriver, which launches it under Robolectric, feeds
 * scan results and moves the main looper's clock. The tests then check views, toasts, dialogs and
 * the tool list that the app keeps as JSON under SharedHelper.TOOL_LIST. Each test starts from its
 * own launch, which sets the Bluetooth and location state before the activity is created. Later
 * scan calls depend on the scan callback that this launch registered. Most checks read stored
 * state or shadow counters rather than fields, so they keep holding while the visible behavior
 * holds.
 */
package com.zenrenor.activities;

import static com.zenrenor.AppDriver.adapter;
import static com.zenrenor.AppDriver.advance;
import static com.zenrenor.AppDriver.connect;
import static com.zenrenor.AppDriver.destroy;
import static com.zenrenor.AppDriver.imageOf;
import static com.zenrenor.AppDriver.launch;
import static com.zenrenor.AppDriver.open;
import static com.zenrenor.AppDriver.openToolDialog;
import static com.zenrenor.AppDriver.reading;
import static com.zenrenor.AppDriver.record;
import static com.zenrenor.AppDriver.scan;
import static com.zenrenor.AppDriver.screen;
import static com.zenrenor.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrenor.R;
import com.zenrenor.fragment.DisplayFragment;
import com.zenrenor.fragment.SupportFragment;
import com.zenrenor.helper.SharedHelper;
import com.zenrenor.model.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reads the tool list as the app stored it. Gson returns null for an absent or empty string,
     * so before any decoded reading this gives an empty list instead of failing.
     */
    private static List<Tool> storedTools() {
        List<Tool> tools = new Gson().fromJson(SharedHelper.getString(SharedHelper.TOOL_LIST), new TypeToken<ArrayList<Tool>>() {
        }.getType());
        return tools == null ? new ArrayList<Tool>() : tools;
    }

    /**
     * Counts the messages waiting on the paused main looper, delayed ones included, so a test can
     * see whether a packet posted another delayed check.
     */
    private static int pendingTasks() {
        return ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
    }

    /**
     * Counts the scans that are running on the shadow LE scanner. A stopped scan drops out, so
     * this can fall to zero once the activity is destroyed.
     */
    private static int scansStarted() {
        return shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().size();
    }

    @Test
    public void startOpensTheDisplayTab() {
        // The default launch has Bluetooth on and location granted, so the scan starts without any
        // prompt.
        HomeActivity activity = launch();

        assertEquals(text(R.string.app_name), activity.tvTitle.getText().toString());
        assertEquals(R.mipmap.ic_home_selected, imageOf(activity.ivHome));
        assertEquals(R.mipmap.ic_setting_unselected, imageOf(activity.ivSetting));
        assertEquals(View.VISIBLE, activity.ivToolOption.getVisibility());
        // No reading has arrived yet, so the battery indicator stays hidden.
        assertEquals(View.GONE, activity.ivBatteryIndicator.getVisibility());
        DisplayFragment display = (DisplayFragment) screen(activity);
        // With no tool selected, the live velocity field shows the select-tool prompt and the
        // calculated field shows its placeholder.
        assertEquals(text(R.string.select_tool), display.tvVelocityActualValue.getText().toString());
        assertEquals(text(R.string.dot_two_decimal), display.tvVelocityCalculatedValue.getText().toString());
        assertEquals(1, scansStarted());
    }

    /** An adapter that, as a device's does, is still turning on when enable() returns. */
    @Implements(BluetoothAdapter.class)
    public static class TurningOnAdapter extends ShadowBluetoothAdapter {
        /**
         * Leaves the adapter turning on instead of on, so the test can show that the activity
         * scans only after the STATE_ON broadcast, not right after enable().
         */
        @Implementation
        @Override
        protected boolean enable() {
            setState(BluetoothAdapter.STATE_TURNING_ON);
            return true;
        }
    }

    @Test
    @Config(shadows = TurningOnAdapter.class)
    public void bluetoothOffAsksToEnableIt() {
        // With Bluetooth off at launch, the activity shows its enable prompt at once.
        HomeActivity activity = launch(false, true);
        shadowOf(adapter()).setBleScanAlwaysAvailable(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.bluetooth_permission), shadowOf(dialog).getMessage().toString());

        // Yes calls enable(). The shadow above holds the state at turning on, and the app still
        // shows its Bluetooth enabled toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        assertEquals(BluetoothAdapter.STATE_TURNING_ON, adapter().getState());
        assertTrue(ShadowToast.showedToast(text(R.string.blutooth_enabled)));
        // the scan starts once the adapter is on
        shadowOf(adapter()).setState(BluetoothAdapter.STATE_ON);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        advance(0);
        assertEquals(1, scansStarted());

        // the tool option needs Bluetooth: off again, it asks again, and No only dismisses
        shadowOf(adapter()).setEnabled(false);
        // Tapping the tool option while Bluetooth is off shows a fresh prompt instead of the tool
        // dialog.
        activity.ivToolOption.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing the two references shows that this is a new dialog, not the first one still
        // held.
        assertTrue(again != dialog && again.isShowing());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertFalse(again.isShowing());
        assertFalse(adapter().isEnabled());
    }

    @Test
    public void locationIsRequestedAndItsAnswerHandled() {
        HomeActivity activity = launch(true, false);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked);
        assertEquals(0, shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().size());
        // If both permissions are denied, the denial toast appears and still no scan callback is
        // registered.
        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().size());

        // The permissions are granted in the shadow application too, so any permission check made
        // while handling the result agrees with the granted result array.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted now you can use it", ShadowToast.getTextOfLatestToast());
        assertEquals(1, scansStarted());
    }

    @Test
    public void everyFifthResultIsDecodedIntoATool() {
        HomeActivity activity = launch();
        // Marking 123456 as the selected tool lets the Display show its live velocity once that
        // tool is decoded.
        SharedHelper.putString(SharedHelper.SELECTED_TOOL, "123456");
        // Battery 0x02, velocity 1234 in 1/100 ft/min, temperature 770 in 1/10 F and RH 600 in
        // 1/10 % should decode to 12.34 ft/min, 77.0 F and 60.0 %.
        byte[] packet = record(123456, "ZENREN", 0x02, 1234, 770, 600);

        // Four results store nothing, because only the fifth result of a run is decoded.
        scan("DTHA-2", packet, 4);
        assertTrue(storedTools().isEmpty());
        scan("DTHA-2", packet, 1);

        Tool tool = storedTools().get(0);
        assertEquals("123456", tool.getSerialNumber());
        // "A" is the type byte that record writes after the name.
        assertEquals("A", tool.getDeviceType());
        assertEquals(12.34, tool.getAirVelocity(), 1e-9);
        assertEquals(77.0, tool.getTemp(), 1e-9);
        assertEquals(60.0, tool.getRh(), 1e-9);
        // A battery byte of 0x02 shows the indicator, and the next reading with 0x00 hides it
        // again.
        assertEquals(View.VISIBLE, activity.ivBatteryIndicator.getVisibility());
        assertEquals("12.34", ((DisplayFragment) screen(activity)).tvVelocityActualValue.getText().toString());

        reading(123456, 0x00, 1234, 770, 600);
        assertEquals(View.GONE, activity.ivBatteryIndicator.getVisibility());

        // the temperature is signed: -20.0 F
        reading(123456, 0x00, 1234, -200, 600);
        // record writes -200 as its low 16 bits. Read unsigned, those bits are 65336, which is
        // 6533.6 F, so this holds only if the decoder treats the field as signed.
        assertEquals(-20.0, storedTools().get(0).getTemp(), 1e-9);
    }

    @Test
    public void onlyTheMakersToolsAreDecoded() {
        launch();
        // The first run has the right device name but another maker string in the record; the
        // second has the right string but another device name. Neither may reach the stored list.
        scan("DTHA-2", record(1, "OTHERS", 0, 100, 700, 500), 5);
        scan("Headset", record(2, "ZENREN", 0, 100, 700, 500), 5);
        assertTrue(storedTools().isEmpty());
    }

    @Test
    public void toolsAreKeptNewestPerSerial() {
        launch();
        // Serial 20 is read, then 10, then 20 again at 900, which is 9.00 ft/min. The repeat
        // replaces the older entry for 20 and moves it behind 10, instead of adding a third tool.
        reading(20, 0, 100, 700, 500);
        reading(10, 0, 100, 700, 500);
        reading(20, 0, 900, 700, 500);

        List<Tool> tools = storedTools();
        assertEquals(2, tools.size());
        assertEquals("10", tools.get(0).getSerialNumber());
        assertEquals("20", tools.get(1).getSerialNumber());
        assertEquals(9.0, tools.get(1).getAirVelocity(), 1e-9);
    }

    @Test
    public void warningCodesAreDecoded() {
        launch();
        // Velocity, temperature and RH each carry a warning code in place of a measurement. Each
        // field's code leads to its own message, stored under that field's warning key.
        reading(5, 0, 0x7FFFFFFCL, 0x7FE0, 0x7FF4);

        Tool tool = storedTools().get(0);
        assertTrue(tool.isAirVelocityWarning() && tool.isDryBulbOrTempWarning() && tool.isRhWarning());
        assertEquals(text(R.string.error_air_flow_high), SharedHelper.getString(SharedHelper.WARNING_AIR_VELOCITY));
        assertEquals(text(R.string.error_air_temp_sensor_broken), SharedHelper.getString(SharedHelper.WARNING_TEMP));
        assertEquals(text(R.string.error_air_rh_calibration_failure), SharedHelper.getString(SharedHelper.WARNING_RH));

        // Other codes in the same fields replace the earlier messages.
        reading(5, 0, 0x7FFFFFFDL, 0x7FFD, 0x7FFB);
        assertEquals(text(R.string.error_air_flow_damage), SharedHelper.getString(SharedHelper.WARNING_AIR_VELOCITY));
        assertEquals(text(R.string.error_air_temp_low), SharedHelper.getString(SharedHelper.WARNING_TEMP));
        assertEquals(text(R.string.error_air_rh_measurement), SharedHelper.getString(SharedHelper.WARNING_RH));

        // A normal reading clears all three warning flags on the stored tool.
        reading(5, 0, 100, 700, 500);
        tool = storedTools().get(0);
        assertFalse(tool.isAirVelocityWarning() || tool.isDryBulbOrTempWarning() || tool.isRhWarning());
    }

    @Test
    public void theToolDialogListsSortedToolsAndSelects() {
        HomeActivity activity = launch();
        Dialog dialog = openToolDialog(activity);
        TextView noTool = dialog.findViewById(R.id.dialog_select_tool_tv_no_tool);
        ListView list = dialog.findViewById(R.id.dialog_select_tool_lv_select_tool);
        // With no tools stored, the dialog shows its empty text.
        assertEquals(View.VISIBLE, noTool.getVisibility());
        // With nothing selected, OK only closes the dialog.
        dialog.findViewById(R.id.dialog_select_tool_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // closed, it no longer restarts the stale scan
        int closedScans = scansStarted();
        // 9000 ms passes the 8 s limit, yet the count stays the same, so the restart belongs to
        // the open dialog alone.
        advance(9000);
        assertEquals(closedScans, scansStarted());

        reading(30, 0, 100, 700, 500);
        reading(4, 0, 100, 700, 500);
        // Tool 30 is marked selected and a calculated value is saved, so the test can see both
        // change when another tool is picked.
        SharedHelper.putString(SharedHelper.SELECTED_TOOL, "30");
        SharedHelper.putString(SharedHelper.SAVE_VELOCITY_CLACULATED_VALUE, "12.0");
        dialog = openToolDialog(activity);
        noTool = dialog.findViewById(R.id.dialog_select_tool_tv_no_tool);
        list = dialog.findViewById(R.id.dialog_select_tool_lv_select_tool);
        assertEquals(View.GONE, noTool.getVisibility());
        assertEquals("30", ((TextView) list.getChildAt(0).findViewById(R.id.row_tool_tv_tool_serial_name)).getText().toString());
        assertEquals("4", ((TextView) list.getChildAt(1).findViewById(R.id.row_tool_tv_tool_serial_name)).getText().toString());
        // Only the selected row, tool 30, has a background drawable.
        assertTrue(list.getChildAt(0).getBackground() != null);
        assertTrue(list.getChildAt(1).getBackground() == null);

        // Tapping tool 4 selects it and clears the saved calculated values to empty strings. It
        // also moves the background to tool 4's row.
        list.getChildAt(1).performClick();
        advance(0);
        assertEquals("4", SharedHelper.getString(SharedHelper.SELECTED_TOOL));
        assertEquals("", SharedHelper.getString(SharedHelper.SAVE_VELOCITY_CLACULATED_VALUE));
        assertTrue(list.getChildAt(1).getBackground() != null);
        assertTrue(list.getChildAt(0).getBackground() == null);

        // a scan older than 8 s is started again while the dialog is open
        int scans = scansStarted();
        advance(9000);
        assertTrue(scansStarted() > scans);
    }

    @Test
    public void aSilentSelectedToolIsDisconnectedOnce() {
        HomeActivity activity = launch();
        // connect selects tool 77 through the dialog. The velocity 10000 reads as 100.00 ft/min.
        connect(activity, 77, 10000, 770, 500);
        DisplayFragment display = (DisplayFragment) screen(activity);
        assertEquals("100.00", display.tvVelocityActualValue.getText().toString());
        // one timeout check runs, however many packets arrive
        int pending = pendingTasks();
        // Two more packets leave the main queue's size unchanged, so packets add no second timeout
        // check.
        reading(77, 0, 10000, 770, 500);
        reading(77, 0, 10000, 770, 500);
        assertEquals(pending, pendingTasks());

        // 8 s after the last packet the tool is still listed, and by 12 s it is dropped, so the
        // timeout falls between the two.
        advance(8000);
        assertEquals(1, storedTools().size());
        advance(4000);
        assertTrue(storedTools().isEmpty());
        assertTrue(ShadowToast.showedToast("Tool 77 is disconnected"));
        // Disconnecting also returns the live velocity to its placeholder.
        assertEquals(text(R.string.dot_two_decimal), display.tvVelocityActualValue.getText().toString());

        // Another 10 s without packets shows no further toast, so the tool is disconnected only
        // once.
        int toasts = ShadowToast.shownToastCount();
        advance(10000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void backLeavesFullscreenThenTheTabThenAsksToExit() {
        HomeActivity activity = launch();
        ((SupportFragment) open(activity, activity.ivSupport)).ivPlay.performClick();
        advance(0);
        SupportFragment.videoPlayer.setFullscreen(true);
        assertTrue(SupportFragment.fullScreen);

        // The first back only leaves fullscreen and keeps the Support tab.
        activity.onBackPressed();
        assertFalse(SupportFragment.fullScreen);
        assertTrue(screen(activity) instanceof SupportFragment);

        // The second back returns to Display and restores the app title.
        activity.onBackPressed();
        advance(0);
        assertTrue(screen(activity) instanceof DisplayFragment);
        assertEquals(text(R.string.app_name), activity.tvTitle.getText().toString());

        // Only on Display does back ask to exit, and Yes finishes the activity.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.close_app_dialog_message), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        assertTrue(activity.isFinishing());
        // Destroying the activity must stop the scan it started at launch.
        destroy();
        assertEquals(0, scansStarted());
    }
}

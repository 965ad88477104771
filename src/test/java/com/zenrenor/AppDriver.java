package com.zenrenor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenrenor.activities.HomeActivity;
import com.zenrenor.model.Tool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Does the host's part for the tests: Bluetooth and permission state, the launcher intent, scan
 * results from the radio and the main looper's time.
 */
public final class AppDriver {

    private static PausedExecutorService background;
    private static ActivityController<HomeActivity> controller;

    public static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Starts HomeActivity as the launcher does, with Bluetooth and location as given. */
    public static HomeActivity launch(boolean bluetoothOn, boolean locationGranted) {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(adapter()).setEnabled(bluetoothOn);
        if (locationGranted) {
            shadowOf((Application) RuntimeEnvironment.getApplication())
                    .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName());
        controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        idle();
        return controller.get();
    }

    /** Ends the activity as the host does once it finishes. */
    public static void destroy() {
        controller.pause().stop().destroy();
        idle();
    }

    public static HomeActivity launch() {
        return launch(true, true);
    }

    /** Runs what is due on the main looper and in the background tasks. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            background.runAll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    public static ScanCallback scanCallback() {
        return shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    /**
     * A scan record as the tool sends it: serial in bytes 5-8, the name in 9-14, the type in 15,
     * battery in 16, air velocity (1/100 ft/min) in 17-20, temperature (1/10 F) in 25-26 and RH
     * (1/10 %) in 27-28.
     */
    public static byte[] record(long serial, String name, int battery, long velocity, int temp, int rh) {
        byte[] bytes = new byte[31];
        put(bytes, 5, 4, serial);
        for (int i = 0; i < 6; i++) {
            bytes[9 + i] = (byte) name.charAt(i);
        }
        bytes[15] = 'A';
        bytes[16] = (byte) battery;
        put(bytes, 17, 4, velocity);
        put(bytes, 25, 2, temp);
        put(bytes, 27, 2, rh);
        return bytes;
    }

    private static void put(byte[] bytes, int at, int length, long value) {
        for (int i = length - 1; i >= 0; i--, value >>= 8) {
            bytes[at + i] = (byte) value;
        }
    }

    /** Hands the scan callback as many results from the named device as given. */
    public static void scan(String deviceName, byte[] record, int results) {
        BluetoothDevice device = adapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(deviceName);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0);
        for (int i = 0; i < results; i++) {
            scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        idle();
    }

    /** One decoded reading: five results, of which the fifth is decoded. */
    public static void reading(long serial, int battery, long velocity, int temp, int rh) {
        scan("DTHA-2", record(serial, "ZENREN", battery, velocity, temp, rh), 5);
    }

    /** Opens the tool dialog from the toolbar, as the user does, once its list has loaded. */
    public static Dialog openToolDialog(HomeActivity activity) {
        activity.ivToolOption.performClick();
        advance(1000);
        return ShadowDialog.getLatestDialog();
    }

    /** Selects the tool through the dialog, closes it, and lets the tool send a reading. */
    public static void connect(HomeActivity activity, long serial, long velocity, int temp, int rh) {
        reading(serial, 0, velocity, temp, rh);
        Dialog dialog = openToolDialog(activity);
        ListView list = dialog.findViewById(R.id.dialog_select_tool_lv_select_tool);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.valueOf(serial).equals(((Tool) list.getAdapter().getItem(i)).getSerialNumber())) {
                list.getChildAt(i).performClick();
            }
        }
        dialog.findViewById(R.id.dialog_select_tool_btn_ok).performClick();
        reading(serial, 0, velocity, temp, rh);
    }

    /** Taps a tab of the bottom bar, as the user does, and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(HomeActivity activity, View tab) {
        tab.performClick();
        advance(0);
        return (T) screen(activity);
    }

    public static Fragment screen(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_home_fl_container);
    }

    public static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}

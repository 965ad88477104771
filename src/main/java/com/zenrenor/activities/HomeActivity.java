/*
 * Hosts a four-tab screen and, in the same activity, scans Bluetooth LE advertisements from
 * measuring tools and turns accepted packets into Tool readings. Startup runs a Bluetooth check,
 * then the location permission, then initBle and scanLeDevice; the enable dialog, its state
 * receiver and the permission callback each resume that chain where it stopped. Scan results pass
 * through decryptBlePacket, which keeps one Tool per serial number in arrayListTool, saves the
 * list as JSON under "tool_list" and forwards readings of the tool stored as "selected_tool" to
 * DisplayFragment's listener. A repeating check started by handler drops tools that have been
 * silent for over eight seconds. SharedHelper keys such as isDeviceDisconnected,
 * is_tool_connect_toast_display and is_not_on_display carry state between these paths, onResume
 * and the back button.
 */
package com.zenrenor.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenrenor.R;
import com.zenrenor.fragment.DisplayFragment;
import com.zenrenor.fragment.ScaleFragment;
import com.zenrenor.fragment.SettingFragment;
import com.zenrenor.fragment.SupportFragment;
import com.zenrenor.helper.DialogHelper;
import com.zenrenor.helper.SharedHelper;
import com.zenrenor.interfaces.InitBleListener;
import com.zenrenor.model.Tool;
import com.zenrenor.util.Permissions;
import com.zenrenor.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, InitBleListener {


    private final String TAG = "HomeActivity";
    private final Logger log = Logger.getLogger(HomeActivity.class.getName());
    /**
     * Request code for the location permission; onRequestPermissionsResult starts the scan only
     * for this code.
     */
    private final int PERMISSION_CODE = 100,
            PERMISSION_EXTERNAL_CODE = 101;
    public LinearLayout llHome, llSetting, llScale, llSupport;
    public ImageView ivHome, ivToolOption, ivSetting, ivScale, ivSupport, ivBatteryIndicator;
    public TextView tvTitle;
    public FrameLayout flCantainer;

    // ble properties=============================
    private int resultCounter = 0;
    /**
     * Error flags of the latest decoded packet; decryptBlePacket sets the first three on each
     * packet, and all five are copied into each new Tool.
     */
    private boolean mAirVelocityWarning = false,
            mDryBulbOrTempWarning = false,
            mRhWarning = false,
            mWetBulbWarning = false,
            mDewPointWarning = false;
    /**
     * Hex strings of the latest accepted scan record, as built by bytesToHex.
     */
    private ArrayList<String> listData;
    private Handler mHandler;
    /**
     * Tool from the newest decoded packet of any device; saveTolArryList forwards it when it
     * reports a disconnect, so it need not be the selected tool.
     */
    private Tool mTool;
    /**
     * Holds at most one entry per serial number; decryptBlePacket and the timeout runnable both
     * edit it, and it is saved whole after each change.
     */
    private ArrayList<Tool> arrayListTool;
    private Gson gson;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mLEScanner;
    private ScanSettings settings;
    private List<ScanFilter> filters;
    private Context mContext = this;
    /**
     * Set by the first handler call and cleared nowhere in this class, so one timeout runnable is
     * posted per activity instance.
     */
    private boolean isToolTimeoutCheckRunning = false;

    /**
     * Formats bytes 0 to 30 of the record, each as a space plus two lowercase hex digits; a byte
     * of -1 gives " ff". The record must hold at least 31 bytes, which the scan callback checks,
     * and callers trim the leading space.
     */
    public static ArrayList<String> bytesToHex(byte[] bytes) {
        ArrayList<String> list = new ArrayList<>();
        for (int j = 0; j <= 30; j++) {
            list.add(String.format(" %02x", bytes[j]));
        }
        return list;
    }

    /**
     * Maps one hex digit of either case to 0..15, so 'c' and 'C' both give 12; any other character
     * throws.
     */
    private static int hexToInt(char ch) {
        if ('a' <= ch && ch <= 'f') {
            return ch - 'a' + 10;
        }

        if ('A' <= ch && ch <= 'F') {
            return ch - 'A' + 10;
        }

        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        }

        throw new IllegalArgumentException(String.valueOf(ch));
    }

    /**
     * Convert Hex String to Binary String of the length equal to n bits,
     * front-padded with zeros.
     *
     * @param hexString String to be converted to binary.
     * @param n         number of desired bits to be converted.
     * @return Binary number as a string.
     */
    private static String hexStringToNBitBinary(String hexString, int n) {
        // Each digit shifts four more bits into l, so the input may hold at most 16 digits before
        // bits fall off the top.
        int length = hexString.length();
        long l = 0;
        for (int i = 0; i < length; i++) {
            //0x10 - byte has 16 possible combos
            l = (l << 4) | Character.digit(hexString.charAt(i), 0x10);
        }
        String binary = Long.toBinaryString(l);

        //front-pad the String
        int destLen = binary.length();
        if (destLen == n) {
            return binary;
        }
        if (destLen >= n) {
            throw new IllegalArgumentException("Hex String is not a N bit number!");
        }
        // Left-pads with zeros: "05" with n = 8 gives binary "101", three characters, so five
        // zeros are added for "00000101". An input of "00" gives "0" and then "00000000".
        int zerosToAdd = n - destLen;
        char[] pad = new char[n];
        for (int i = 0; i < zerosToAdd; i++) {
            pad[i] = '0';
        }
        binary.getChars(0, destLen, pad, zerosToAdd);
        return new String(pad);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        llHome = findViewById(R.id.activity_home_ll_home);
        ivHome = findViewById(R.id.activity_home_iv_home);
        ivBatteryIndicator = findViewById(R.id.activity_home_iv_toolbar_battery_indicator);

        llSetting = findViewById(R.id.activity_home_ll_setting);
        ivSetting = findViewById(R.id.activity_home_iv_setting);

        llScale = findViewById(R.id.activity_home_ll_scale);
        ivScale = findViewById(R.id.activity_home_iv_scale);

        llSupport = findViewById(R.id.activity_home_ll_support);
        ivSupport = findViewById(R.id.activity_home_iv_support);

        ivToolOption = findViewById(R.id.activity_home_iv_toolbar_option);
        tvTitle = findViewById(R.id.activity_home_tv_toolbar_title);

        flCantainer = findViewById(R.id.activity_home_fl_container);

        // initParameters must come first: initViews can start the scan, and decoding packets needs
        // arrayListTool and mHandler.
        initParameters();
        initViews();
    }

    /**
     * init or instances here
     */
    private void initParameters() {
        arrayListTool = new ArrayList<>();
        gson = new Gson();
        mHandler = new Handler();
    }

    /**
     * initialize views here
     */
    private void initViews() {

        llHome.setOnClickListener(this);
        ivHome.setOnClickListener(this);

        llSetting.setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        llScale.setOnClickListener(this);
        ivScale.setOnClickListener(this);

        llSupport.setOnClickListener(this);
        ivSupport.setOnClickListener(this);

        ivToolOption.setOnClickListener(this);
        // Starts as disconnected so that onResume hides the battery icon and the first packet of
        // the selected tool counts as a new connection.
        SharedHelper.putBoolean("isDeviceDisconnected", true);
        // load display fragment initially
        loadFragment(new DisplayFragment(), 0);

        final BluetoothManager bluetoothManager =
                (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // With Bluetooth on, the scan starts now or once location is granted; with it off, the
        // enable dialog takes over.
        if (mBluetoothAdapter.isEnabled()) {
            if (!Utils.isLocationAllowed(mContext)) {
                Utils.requestLocationPermission(HomeActivity.this, Permissions.LOCATION(), PERMISSION_CODE);
            } else {
                initBle();
            }
        } else {
            setBluetoothPermision();
        }

    }

    private void setBluetoothPermision() {
        // ask user to enable bluetooth
        DialogHelper.showDialogWithCustomButtons(mContext, getResources().getString(R.string.yes), getResources().getString(R.string.no), getResources().getString(R.string.blutooth_permission), getResources().getString(R.string.bluetooth_permission),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // positive button
                        // enable() only starts turning the adapter on, and its scanner is there
                        // once it is on: the receiver starts the scan then.
                        registerReceiver(mBluetoothOnReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                        mBluetoothAdapter.enable();
                        Toast.makeText(mContext, getResources().getString(R.string.blutooth_enabled), Toast.LENGTH_SHORT).show();
                        // Location is asked for while the adapter turns on; initBle before the
                        // adapter is on finds no scanner and starts nothing, so the receiver or
                        // the permission result, whichever finds both ready, starts the scan.
                        if (!Utils.isLocationAllowed(mContext)) {
                            Utils.requestLocationPermission(HomeActivity.this, Permissions.LOCATION(), PERMISSION_CODE);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // negative button
                        dialogInterface.dismiss();
                    }
                }
        );
    }

    /**
     * Starts the scan when the adapter that the enable dialog turned on reports it is on. Without
     * location yet, the scan starts when it is granted.
     */
    private final BroadcastReceiver mBluetoothOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only STATE_ON is acted on; intermediate states such as turning on are ignored and
            // the receiver stays registered for the next broadcast.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                // Unregisters on the first STATE_ON, so each registration from the dialog starts
                // at most one scan.
                unregisterReceiver(this);
                if (Utils.isLocationAllowed(mContext)) {
                    initBle();
                }
            }
        }
    };

    protected ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Each result is handed to a new Handler for the thread running this callback, so the
            // decoding below runs as a separate posted step.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Counts results from all devices together and decodes only every fifth:
                    // callbacks one to four are dropped, and the fifth is decoded and resets the
                    // count to 0.
                    resultCounter++;
                    if (resultCounter >= 5) {
                        resultCounter = 0;
                        byte[] scanBytes = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                        // Unnamed devices and records of 30 bytes or fewer are skipped because
                        // bytesToHex reads indexes 0 to 30.
                        if (result.getDevice().getName() != null && scanBytes != null && scanBytes.length > 30) {
                            listData = bytesToHex(scanBytes);
                            // The scan time is stored for any named device with a long enough
                            // record, before the name filter below.
                            SharedHelper.putString("last_blutooth_scan", "" + System.currentTimeMillis());
                            if (result.getDevice().getName().contains("DTHA")) {
                                decryptBlePacket(listData);
                            }
                        }

                    }
                }
            });

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.i(TAG, "onScanFailed:  " + errorCode);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {

        }
    };

    private void decryptBlePacket(ArrayList<String> listData) {
        // Record bytes 9 to 14 are six ASCII characters, one per two-digit hex string.
        String deviceName = hexToAscii(listData.get(9).trim()) + hexToAscii(listData.get(10).trim()) + hexToAscii(listData.get(11).trim()) + hexToAscii(listData.get(12).trim()) + hexToAscii(listData.get(13).trim()) + hexToAscii(listData.get(14).trim());

        Log.d(TAG, "decryptBlePacket: deviceName: " + deviceName);
        // This check runs on the six name bytes inside the packet, which carry the maker's name as
        // far as they hold it, "ZENREN". The caller only checked the advertised name for "DTHA".
        if (!deviceName.contains("ZENREN")) {
            return;
        }
        Log.d(TAG, "decryptBlePacket: deviceName 1: " + deviceName);

        String serialNumber;
        String a = listData.get(5).trim();
        String b = listData.get(6).trim();
        String c = listData.get(7).trim();
        String d = listData.get(8).trim();
        // Bytes 5 to 8 form a big-endian 32-bit serial, shown in decimal: "00","01","e2","40"
        // joins to "0001e240", which gives "123456".
        String serialNo = a + b + c + d;
        Log.d(TAG, "decryptBlePacket: serialNumber: " + serialNo);
        serialNumber = "" + hexToLong(serialNo);
        Log.d(TAG, "decryptBlePacket: serialNumber: " + serialNumber);
        // Byte 15 is one ASCII character for the device type.
        String deviceType = hexToAscii(listData.get(15).trim());
        Log.d(TAG, "decryptBlePacket: deviceType: " + deviceType);
        // The battery byte is kept as its raw hex string; only its bit of value 2 is used here.
        String batteryLevel = listData.get(16).trim();
        Log.d(TAG, "decryptBlePacket: battery: " + batteryLevel);
        // Turns the battery byte into eight bits; charAt(6) is the bit of value 2, so "06"
        // ("00000110") shows the icon and "04" ("00000100") hides it.
        String batteryBit = hexStringToNBitBinary(listData.get(16).trim(), 8);
        Log.d(TAG, "decryptBlePacket: batteryBit: " + batteryBit);

        if (SharedHelper.getString("selected_tool").equalsIgnoreCase(serialNumber)) {
            // The icon follows only the selected tool's packets.
            ivBatteryIndicator.setVisibility(batteryBit.charAt(6) == '1' ? View.VISIBLE : View.GONE);
        }

        String airVelocity;
        String a1 = listData.get(17).trim();
        String b1 = listData.get(18).trim();
        String c1 = listData.get(19).trim();
        String d1 = listData.get(20).trim();
        // Bytes 17 to 20 hold the air velocity in hundredths, big-endian.
        String strAirVelocity = a1 + b1 + c1 + d1;
        Log.d(TAG, "decryptBlePacket in strAirVelocity: " + strAirVelocity);

        // Comparisons ignore case because bytesToHex writes lowercase digits. A flag cleared on a
        // normal packet leaves the last stored warning text in SharedHelper unchanged.
        if ("7FFFFFFD".equalsIgnoreCase(strAirVelocity)) {
            mAirVelocityWarning = true;
            SharedHelper.putString("warning_air_velocity", getResources().getString(R.string.error_air_flow_damage));
        } else if ("7FFFFFFC".equalsIgnoreCase(strAirVelocity)) {
            mAirVelocityWarning = true;
            SharedHelper.putString("warning_air_velocity", getResources().getString(R.string.error_air_flow_high));
        } else {
            mAirVelocityWarning = false;
        }
        // The value is derived even from a warning code: "000001f4" is 500 and gives 5.0, while
        // "7ffffffd" gives 21474836.45.
        airVelocity = "" + hexToDouble(strAirVelocity) / 100;
        Log.d(TAG, "decryptBlePacket in double: airVelocity: " + airVelocity);

        String temp;
        String a2 = listData.get(25).trim();
        String b2 = listData.get(26).trim();
        // Bytes 25 and 26 hold the temperature in tenths of a degree, signed.
        String strTemp = a2 + b2;
        // Two bytes are read as a signed 16-bit value and divided by 10, so "00FA" gives 25.0 and
        // "FF38" gives -20.0.
        temp = "" + (short) hexToLong(strTemp) / 10.0;
        Log.d(TAG, "decryptBlePacket: temp in double: " + temp);

        // Warning codes are still turned into a number above; "7ffd" is 32765, so temp becomes
        // 3276.5.
        if ("7FFD".equalsIgnoreCase(strTemp)) {
            mDryBulbOrTempWarning = true;
            SharedHelper.putString("warning_temp", getResources().getString(R.string.error_air_temp_low));
        } else if ("7FFC".equalsIgnoreCase(strTemp)) {
            mDryBulbOrTempWarning = true;
            SharedHelper.putString("warning_temp", getResources().getString(R.string.error_air_temp_high));

        } else if ("7FE0".equalsIgnoreCase(strTemp)) {
            mDryBulbOrTempWarning = true;
            SharedHelper.putString("warning_temp", getResources().getString(R.string.error_air_temp_sensor_broken));
        } else {
            mDryBulbOrTempWarning = false;

        }

        String a3 = listData.get(27).trim();
        String b3 = listData.get(28).trim();
        // Bytes 27 and 28 hold relative humidity in tenths, read unsigned: "01c2" is 450 and gives
        // 45.0.
        String strRh = a3 + b3;
        String rh = "" + hexToDouble(strRh) / 10;
        Log.d(TAG, "decryptBlePacket: rh in double: " + rh);
        if ("7FFB".equalsIgnoreCase(strRh)) {
            mRhWarning = true;
            SharedHelper.putString("warning_rh", getResources().getString(R.string.error_air_rh_measurement));

        } else if ("7FF4".equalsIgnoreCase(strRh)) {
            mRhWarning = true;
            SharedHelper.putString("warning_rh", getResources().getString(R.string.error_air_rh_calibration_failure));
        } else {
            mRhWarning = false;
        }
        // Arrival time of this packet, passed to the Tool; the timeout check compares each tool's
        // getPktEntryTime with the current time.
        Long tStart = System.currentTimeMillis();
        // Starts the timeout check on the first decoded packet; later calls return at once.
        handler(arrayListTool);
        // Removes the previous reading of this serial, so the new Tool, appended at the end, is
        // the only entry for it.
        for (int i = 0; i < arrayListTool.size(); i++) {
            if (arrayListTool.get(i).getSerialNumber().equals(serialNumber)) {
                arrayListTool.remove(i);
            }
        }
        mTool = new Tool(deviceName, serialNumber, deviceType, batteryLevel, Double.parseDouble(airVelocity), Double.parseDouble(temp), Double.parseDouble(rh), tStart, mAirVelocityWarning, mDryBulbOrTempWarning, mRhWarning, mWetBulbWarning, mDewPointWarning);
        arrayListTool.add(mTool);
        // Saving comes before the connect flags below, so a disconnect recorded by the timeout
        // check is still reported here first.
        saveTolArryList(arrayListTool);
        // The first packet of the selected tool after start or after a disconnect sets the toast
        // flag and clears isDeviceDisconnected; saveTolArryList later checks both when it decides
        // to report a disconnect.
        if (SharedHelper.getString("selected_tool").equals(serialNumber)) {
            if (!SharedHelper.getBoolean("is_tool_connect_toast_display")) {
                SharedHelper.putBoolean("is_tool_connect_toast_display", true);
                SharedHelper.putBoolean("isDeviceDisconnected", false);
                mTool.setAlreadyDeviceConneted(false);
            }
            // Each packet of the selected tool is forwarded with the whole list through
            // DisplayFragment's static listener.
            DisplayFragment.toolSelectionValuesListener().toolValues(mTool, arrayListTool);
        }
    }

    /**
     * Replaces the stored "tool_list" JSON with the current list on every call, from both decoding
     * and the timeout check.
     */
    private void saveTolArryList(ArrayList<Tool> arrayListTool) {
        gson = new Gson();
        String json = gson.toJson(arrayListTool);
        SharedHelper.putString("tool_list", json);

        // Reports a disconnect once: both flags must be set, and clearing the toast flag stops
        // repeats until the selected tool is seen again in decryptBlePacket.
        if (SharedHelper.getBoolean("isDeviceDisconnected")) {
            if (SharedHelper.getBoolean("is_tool_connect_toast_display")) {
                Toast.makeText(mContext, "Tool " + SharedHelper.getString("selected_tool") + " is disconnected", Toast.LENGTH_SHORT).show();
                SharedHelper.putBoolean("is_tool_connect_toast_display", false);
                // mTool is the newest decoded Tool of any device, not necessarily the selected
                // one.
                DisplayFragment.toolSelectionValuesListener().toolValues(mTool, arrayListTool);
            }
        }
    }

    /**
     * Check that if a tool is not sending any response canceling its info from the list
     * and showing its is disconnected
     */
    private void handler(ArrayList<Tool> arrayListTool) {

        if (mHandler == null) {
            mHandler = new Handler();
        }
        // One check runs at a time: later calls leave the running one in place.
        if (isToolTimeoutCheckRunning) {
            return;
        }
        isToolTimeoutCheckRunning = true;
        // The first pass runs two seconds after the first call, then the runnable reposts itself
        // every two seconds until onDestroy clears mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrayListTool.size(); i++) {
                    // Silence is measured at each pass: a tool last seen 8.5 s before a pass is
                    // dropped, one seen 7.9 s before stays until the next pass two seconds later.
                    if ((System.currentTimeMillis() - arrayListTool.get(i).getPktEntryTime()) > 8000) {
                        // The flag ends up telling whether the last tool dropped was the selected
                        // one; dropping any other tool sets it to false.
                        if (arrayListTool.get(i).getSerialNumber().trim().equalsIgnoreCase(SharedHelper.getString("selected_tool").trim())) {
                            SharedHelper.putBoolean("isDeviceDisconnected", true);
                        } else {
                            SharedHelper.putBoolean("isDeviceDisconnected", false);
                        }
                        // i steps back so that the tool moved into this index is checked too.
                        arrayListTool.remove(i--);
                        saveTolArryList(arrayListTool);
                    }
                }
                // Reposts the same runnable, so the period stays two seconds however many tools
                // were dropped.
                mHandler.postDelayed(this, 2000);
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon is shown again only when decryptBlePacket handles a packet of the selected
        // tool.
        if (SharedHelper.getBoolean("isDeviceDisconnected")) {
            ivBatteryIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Parses unsigned hex such as "0001e240" into 123456; malformed input is logged and gives 0.
     */
    public long hexToLong(final String hexString) {
        // using Java builtin functions to convert hex string to integer
        long result = 0;

        try {
            result = Long.parseLong(hexString, 16);
        } catch (NumberFormatException e) {
            Log.d(TAG, "hexToLong" + e);
        }

        return result;
    }

    /**
     * Same as hexToLong but returned as a double, with 0 on a parse failure.
     */
    public double hexToDouble(final String hexString) {
        // using Java builtin functions to convert hex string to integer
        double result = 0;

        try {
            // Parsing is unsigned, so "ffff" gives 65535.0 and not -1; only the temperature
            // applies a sign, through its cast to short.
            result = Long.parseLong(hexString, 16);
        } catch (NumberFormatException e) {

            Log.d(TAG, "hexToDouble" + e);
        }

        return result;
    }

    /**
     * Turns each pair of hex digits into one character: "41" gives 4 << 4 | 1 = 65, which is 'A'.
     * An odd length fails at charAt(i + 1) and a non-hex digit fails in hexToInt.
     */
    String hexToAscii(String hexStr) {
        int n = hexStr.length();
        StringBuilder sb = new StringBuilder(n / 2);
        for (int i = 0; i < n; i += 2) {
            char a = hexStr.charAt(i);
            char b = hexStr.charAt(i + 1);
            sb.append((char) ((hexToInt(a) << 4) | hexToInt(b)));
        }
        return sb.toString();
    }

    /**
     * to replace fragments with their identity on behalf of passed value,
     * in activity fragment container for every fragment
     *
     * @param fragment    reference of fragment
     * @param fragmentNum numeric value of every fragment identity
     */
    private void loadFragment(Fragment fragment, int fragmentNum) {
        // load fragment
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_home_fl_container, fragment);
            // Every tab switch adds a back-stack entry; onBackPressed never calls the superclass,
            // so back presses do not pop them.
            transaction.addToBackStack("menu_itm_" + fragmentNum);
            transaction.commit();
            // The title and icons are updated right away, without waiting for the commit.
            setSelectionMark(fragmentNum);
        }
    }

    /**
     * to update bottom navigation items disign and title, on behalf of passed value
     *
     * @param fragmentNum numeric value of every fragment identity, which is on screen
     */
    private void setSelectionMark(int fragmentNum) {
        // Only 0 to 3 have a branch; any other number leaves the title and icons as they are.
        switch (fragmentNum) {
            case 0:
                tvTitle.setText(getString(R.string.app_name));
                ivToolOption.setVisibility(View.VISIBLE);

                ivHome.setImageResource(R.mipmap.ic_home_selected);
                ivSetting.setImageResource(R.mipmap.ic_setting_unselected);
                ivScale.setImageResource(R.mipmap.ic_scale_unselected);
                ivSupport.setImageResource(R.mipmap.ic_support_unselected);
                // is_not_on_display is false only on the display tab; onBackPressed reads it to
                // choose between going home and asking to exit.
                SharedHelper.putBoolean("is_not_on_display", false);
                break;
            case 1:
                tvTitle.setText(getString(R.string.settings));
                ivToolOption.setVisibility(View.INVISIBLE);

                ivHome.setImageResource(R.mipmap.ic_home_unselected);
                ivSetting.setImageResource(R.mipmap.ic_setting_selected);
                ivScale.setImageResource(R.mipmap.ic_scale_unselected);
                ivSupport.setImageResource(R.mipmap.ic_support_unselected);

                SharedHelper.putBoolean("is_not_on_display", true);
                break;

            case 2:
                tvTitle.setText(getString(R.string.units));
                ivToolOption.setVisibility(View.INVISIBLE);

                ivHome.setImageResource(R.mipmap.ic_home_unselected);
                ivSetting.setImageResource(R.mipmap.ic_setting_unselected);
                ivScale.setImageResource(R.mipmap.ic_scale_selected);
                ivSupport.setImageResource(R.mipmap.ic_support_unselected);

                SharedHelper.putBoolean("is_not_on_display", true);
                break;
            case 3:
                tvTitle.setText(getString(R.string.support));
                ivToolOption.setVisibility(View.INVISIBLE);

                ivHome.setImageResource(R.mipmap.ic_home_unselected);
                ivSetting.setImageResource(R.mipmap.ic_setting_unselected);
                ivScale.setImageResource(R.mipmap.ic_scale_unselected);
                ivSupport.setImageResource(R.mipmap.ic_support_selected);

                SharedHelper.putBoolean("is_not_on_display", true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A click on a view without a branch keeps fragment null and loads nothing.
        Fragment fragment = null;
        int fgNum = -1;
        switch (view.getId()) {
            case R.id.activity_home_ll_home:
            case R.id.activity_home_iv_home:
                fragment = new DisplayFragment();
                fgNum = 0;
                break;
            case R.id.activity_home_ll_setting:
            case R.id.activity_home_iv_setting:
                fragment = new SettingFragment();
                fgNum = 1;
                break;
            case R.id.activity_home_ll_scale:
            case R.id.activity_home_iv_scale:
                fragment = new ScaleFragment();
                fgNum = 2;
                break;
            case R.id.activity_home_ll_support:
            case R.id.activity_home_iv_support:
                fragment = new SupportFragment();
                fgNum = 3;
                break;
            case R.id.activity_home_iv_toolbar_option:
                if (mBluetoothAdapter.isEnabled()) {
                    // This activity is passed as the InitBleListener, whose initiateBle runs
                    // initBle again.
                    DialogHelper.dialogToolSelection(mContext, HomeActivity.this);
                } else {
                    setBluetoothPermision();
                }
                break;
        }
        if (fragment != null) {
            loadFragment(fragment, fgNum);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Starts the timeout check if no packet has started it yet.
        handler(arrayListTool);
    }

    @Override
    protected void onDestroy() {
        // Stops the scan and removes every pending post on mHandler, which also ends the repeating
        // timeout runnable.
        super.onDestroy();
        scanLeDevice(false);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Initialising ble util's to scan ble devices
     */
    protected void initBle() {

        if (mBluetoothAdapter == null) {
            // Initializes a Bluetooth adapter through BluetoothManager.
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // The scanner is null while the adapter is off; scanLeDevice then tries again and
        // otherwise starts nothing.
        mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // The filter list is left empty, so all advertising devices are reported and filtering
        // happens in the callback by name.
        filters = new ArrayList<ScanFilter>(1);

        scanLeDevice(true);
    }

    protected void scanLeDevice(final boolean enable) {
        // Any exception from starting or stopping the scan, such as a missing permission, is
        // logged and the call returns without rethrowing.
        try {
            if (enable) {
                if (mLEScanner == null) mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                if (mLEScanner != null) {
                    mLEScanner.startScan(filters, settings, mScanCallback);
                }
            } else {
                if (mLEScanner != null) {
                    mLEScanner.stopScan(mScanCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Scanning exception :", e);
        }
    }

    /**
     * call back of requesting permissions, which are requested in activity.
     * PERMISSION_CODE -> location permission; on grant the ble scan is started
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == PERMISSION_CODE) {

            // the first result tells whether the permission was granted
            if (grantResults.length > 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted now you can use it",
                        Toast.LENGTH_SHORT)
                        .show();
                initBle();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen support video leaves full screen first; errors from the player are ignored
        // and nothing else happens on that press.
        if (SupportFragment.fullScreen) {
            try {
                SupportFragment.videoPlayer.setFullscreen(false);
            } catch (Exception e) {

            }
        } else {
            if (SharedHelper.getBoolean("is_not_on_display")) {
                // Clicking home loads a new DisplayFragment and marks tab 0, so the next back
                // press on that screen asks to exit.
                ivHome.performClick();
            } else {
                showExitDialog();
            }
        }
    }


    /**
     * to display dialog of exit app, when user want to exit app from launcher screen
     */
    public void showExitDialog() {
        // Yes ends the activity with finish; no only closes the dialog.
        DialogHelper.showDialogWithCustomButtons(mContext, mContext.getString(R.string.yes), mContext.getString(R.string.no), "", mContext.getString(R.string.close_app_dialog_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // negative button
                        dialogInterface.dismiss();
                    }
                }
        );
    }

    @Override
    public void initiateBle() {
        // Runs the same setup as startup, including restarting the scan with the same callback.
        initBle();
    }
}

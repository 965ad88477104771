package com.zenrenor.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrenor.DTHA2Application;

/**
 * Class contains all the constants related to shared values
 */

public class SharedHelper {
    /**
     * Name of the single private preferences file that every key below is stored in. Changing it
     * leaves all earlier values unreachable.
     */
    public static final String NAME = "com.zenrenor";
    /**
     * The string values, not the constant names, are what gets persisted. Changing a value loses
     * data saved under the old one.
     */
    public static final String WARNING_RH = "warning_rh";
    public static final String WARNING_TEMP = "warning_temp";
    public static final String CORRECTION_FACTOR = "correction_factor";
    public static final String AVERAGE_SAVE_TIME = "average_save_time";
    public static final String AVERAGE_POINT_VALUE = "average_point_value";
    public static final String IS_NOT_ON_DISPLAY = "is_not_on_display";
    public static final String IS_AVERAGE_PAUSE = "is_average_pause";
    public static final String IS_ELAPSE_TIME_CALCULATE = "is_elapse_time_calculate";
    public static final String AVERAGE_OVER = "average_over";
    public static final String IS_AVERAGE_POINT_CATCH = "is_average_point_catch";
    public static final String AVERAGE_SAVE_TIME_TEXT = "average_save_time_text";
    public static final String AVERAGE_POINTS_LIST = "average_points_list";
    public static final String AVERAGE_SAVE_LAST_TIME = "average_save_last_time";
    public static final String AVERAGE_TIME_LIST = "average_time_list";
    public static final String IS_AVERAGE_TIME_PAUSE_DISPLAY = "is_average_time_pause_display";
    public static final String WARNING_AIR_VELOCITY = "warning_air_velocity";
    public static final String AVERAGE_CALCULATION_ON = "average_calculation_on";
    public static final String SAVE_DEW_POINT_CLACULATED_VALUE = "saveDewPointCalculatedValue";
    public static final String SAVE_VOL_FLOW_CLACULATED_VALUE = "saveVolFlowCalculatedValue";
    public static final String SAVE_RH_CLACULATED_VALUE = "saveRhCalculatedValue";
    public static final String SAVE_DRY_BULB_CLACULATED_VALUE = "saveDryBulbCalculatedValue";
    public static final String SAVE_WET_BULB_CLACULATED_VALUE = "saveWetBulbCalculatedValue";
    public static final String SAVE_VELOCITY_CLACULATED_VALUE = "saveVelocityCalculatedValue";
    public static final String SAVE_DEW_POINT_ACTUAL_VALUE = "saveDewPointActualValue";
    public static final String SAVE_VOL_FLOW_ACTUAL_VALUE = "saveVolFlowActualValue";
    public static final String SAVE_RH_ACTUAL_VALUE = "saveRhActualValue";
    public static final String SAVE_DRY_BULB_ACTUAL_VALUE = "saveDryBulbActualValue";
    public static final String SAVE_WET_BULB_ACTUAL_VALUE = "saveWetBulbActualValue";
    public static final String SAVE_VELOCITY_ACTUAL_VALUE = "saveVelocityActualValue";
    /**
     * Holds the tool list as a Gson JSON array of Tool. The selection dialog parses it once a
     * second.
     */
    public static final String TOOL_LIST = "tool_list";
    /**
     * Stored as a string of System.currentTimeMillis() milliseconds and read with getString and
     * parseLong. Writing it with putLong would make getString throw ClassCastException.
     */
    public static final String LAST_BLUTOOTH_SCAN = "last_blutooth_scan";
    public static final String IS_SELECTED_TOOL_AVAILABLE = "isSelectedToolAvailable";
    public static final String IS_TOAST_TOOL_CONNECT_DISPLAY = "is_tool_connect_toast_display";
    public static final String IS_TOAST_TOOL_DISCONNECT_DISPLAY = "is_tool_disconnect_toast_display";
    public static final String SELECTED_TOOL = "selected_tool";
    public static final String OPENING_GEOMETRY = "opening_geometry";
    public static final String UNIT_VELOCITY = "unit_velocity";
    public static final String UNIT_TEMPERATURE = "unit_temprature1";
    public static final String UNIT_DIMENSIONS = "unit_dimension";
    public static final String UNIT_FLOW = "unit_flow";
    public static final String IS_DEVICE_DISCONNECTED = "isDeviceDisconnected";
    public static final String CIRCLE_DIAMETER = "circle_diameter";
    public static final String RECTANGLE_HEIGHT = "react_height";
    public static final String RECTANGLE_WIDTH = "react_Width";
    public static final String WETBULB_ACTUAL_VALUE = "wet_bulb_actual_value";

    /**
     * Auxiliary method to get preferences
     *
     * @return SharedPreferences
     */
    public static SharedPreferences getPreferences() {
        // Looked up on each call. The platform keeps one instance per file name, so repeated calls
        // share the same data.
        return DTHA2Application.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Method to put string value to shared preference
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // commit() blocks the calling thread until the disk write finishes, unlike the apply()
        // used by the other setters. In-process readers see the new value at once either way.
        editor.commit();
    }

    /**
     * Method to retrive string value from shared preference
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        // A missing key reads as "", so callers test it with TextUtils.isEmpty rather than against
        // null.
        return getPreferences().getString(key, "");
    }

    /**
     * Method to retrive boolean value from shared preference
     *
     * @param key
     * @return
     */
    public static Boolean getBoolean(String key) {
        // A missing key reads as false.
        return getPreferences().getBoolean(key, false);
    }

    /**
     * Method to put boolean value in shared preference
     *
     * @param key
     * @param value
     */
    public static void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        // apply() updates memory at once and writes to disk in the background, so a process crash
        // right after may lose the value.
        editor.apply();
    }


    /**
     * Method to get long associated in shared preference using key
     *
     * @param key key for which long value needs to fetched
     * @return long value corresponding to key ,0 in case of key absence
     */
    public static Long getLong(String key) {
        // A missing key reads as 0. A key stored as a string, such as LAST_BLUTOOTH_SCAN, throws
        // ClassCastException here.
        return getPreferences().getLong(key, 0L);
    }

    /**
     * Method to put long value in shared preference
     *
     * @param key
     * @param value
     */
    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Method to clear data corresponding to key in share preference
     * @param key key to clear data
     */
    public static void clearKeyData(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        // After removal the getters return their defaults: "", false or 0.
        editor.apply();
    }

}

package com.zenrenor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenrenor.R;
import com.zenrenor.helper.DialogHelper;
import com.zenrenor.helper.SharedHelper;
import com.zenrenor.interfaces.ResetListener;
import com.zenrenor.interfaces.ToolSelectionValuesListener;
import com.zenrenor.model.Tool;
import com.zenrenor.util.CalculationUtil;
import com.zenrenor.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Receives readings through ToolSelectionValuesListener and reset requests through ResetListener,
 * and handles its own clicks. onClick switches on the view id, so one listener serves the average
 * button, the reset text and the five warning icons.
 */
public class DisplayFragment extends Fragment implements ToolSelectionValuesListener, ResetListener, View.OnClickListener {
    /**
     * Both static fields point to the instance whose initViews ran last and are read through the
     * static getters at the end of the class; they are null until a view has been created.
     */
    private static ToolSelectionValuesListener mToolSelectionValuesListener;
    private static ResetListener mResetListener;
    public TextView tvVelocityActualValue, tvVolFlowActualValue, tvVelocityCalculatedValue, tvVolFlowCalculatedValue,
            tvDryBulbActualValue, tvDryBulbCalculatedValue,
            tvRhActualValue, tvRhCalculatedValue,
            tvDewPointActualValue, tvDewPointCalculatedValue,
            tvWetBulbActualValue, tvWetBulbCalculatedValue, tvReset, tvTimesOrPoint;
    public ImageView ivVelocitySelectTool, ivDryBulbSelectTool, ivRhSelectTool, ivWetBulbSelectTool, ivDewPointSelectTool,
            ivVelocityWarning, ivDryBulbWarning, ivRhWarning, ivWetBulbWarning, ivDewPointWarning, ivAverageCalculation,
            ivVelocityActualValueUnit, ivVolFlowActualValueUnit, ivWetBulbActualValueUnit, ivRhActualValueUnit, ivDryBulbActualValueUnit, ivDewPointActualValueUnit;
    private final String TAG = DisplayFragment.class.getSimpleName();
    private final Logger log = Logger.getLogger(DisplayFragment.class.getName());
    /**
     * dfTwoDecimal is used only for the live velocity, and dfOneDecimal for every other value; for
     * example 123.456 becomes "123.46" with the first and "123.5" with the second.
     */
    private DecimalFormat dfTwoDecimal = new DecimalFormat("0.00");
    private DecimalFormat dfOneDecimal = new DecimalFormat("0.0");
    /**
     * Mirrors the point count that averagePointCalculation stores under average_point_value; reset
     * sets it back to 0, but later code reads the stored count, not this field.
     */
    private int points = 0;
    /**
     * Scratch values: calcuation fills the three Celsius temperatures, and
     * calculateVolFlowActualValue overwrites correctionFactor and area (square inches) on every
     * call, including each call made while averaging a list.
     */
    private double wetBulbInCelcius, dewPointInCelcius, dryBulbInCelcius, correctionFactor, area;
    private Gson gson;
    /**
     * averageArrayList and averageTimeArrayList are replaced on each background run by the lists
     * parsed from average_points_list and average_time_list; mArrayListTool holds the list last
     * passed to calcuation.
     */
    private ArrayList<Tool> averageArrayList;
    private ArrayList<Tool> mArrayListTool;
    private ArrayList<Tool> averageTimeArrayList;
    /**
     * True while the time counter is not counting. The runnable checks it to decide whether to
     * store the new time and post itself again, calcuation requires it false to run time
     * averaging, and onDestroyView saves its negation as is_elapse_time_calculate.
     */
    private boolean isHandlerStop = true;


    public DisplayFragment() {
        // Required Default Constructor
    }


    /**
     * Views are bound before initParameters and initViews because initViews immediately reads
     * their texts and sets their listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the view for this fragment
        View view = inflater.inflate(R.layout.fragment_display, container, false);

        //find view by id
        tvVelocityActualValue = view.findViewById(R.id.fragment_display_tv_velocity_actual_value);
        ivVelocityActualValueUnit = view.findViewById(R.id.fragment_display_iv_velocity_actual_value_unit);
        tvVelocityCalculatedValue = view.findViewById(R.id.fragment_display_tv_velocity_calculated_value);

        tvVolFlowActualValue = view.findViewById(R.id.fragment_display_tv_vol_flow_actual_value);
        ivVolFlowActualValueUnit = view.findViewById(R.id.fragment_display_iv_vol_flow_actual_value_unit);
        tvVolFlowCalculatedValue = view.findViewById(R.id.fragment_display_tv_vol_flow_calculated_value);

        ivVelocityWarning = view.findViewById(R.id.fragment_display_iv_velocity_warning);
        ivVelocitySelectTool = view.findViewById(R.id.fragment_display_iv_velocity_select_tool);

        tvDryBulbActualValue = view.findViewById(R.id.fragment_display_tv_dry_bulb_actual_value);
        ivDryBulbActualValueUnit = view.findViewById(R.id.fragment_display_iv_dry_bulb_actual_value_unit);
        tvDryBulbCalculatedValue = view.findViewById(R.id.fragment_display_tv_dry_bulb_calculated_value);
        ivDryBulbWarning = view.findViewById(R.id.fragment_display_iv_dry_bulb_warning);
        ivDryBulbSelectTool = view.findViewById(R.id.fragment_display_iv_dry_bulb_select_tool);

        tvRhActualValue = view.findViewById(R.id.fragment_display_tv_rh_actual_value);
        ivRhActualValueUnit = view.findViewById(R.id.fragment_display_iv_rh_actual_value_unit);
        tvRhCalculatedValue = view.findViewById(R.id.fragment_display_tv_rh_calculated_value);
        ivRhWarning = view.findViewById(R.id.fragment_display_iv_rh_warning);
        ivRhSelectTool = view.findViewById(R.id.fragment_display_iv_rh_select_tool);

        tvWetBulbActualValue = view.findViewById(R.id.fragment_display_tv_wet_bulb_actual_value);
        ivWetBulbActualValueUnit = view.findViewById(R.id.fragment_display_iv_wet_bulb_actual_value_unit);
        tvWetBulbCalculatedValue = view.findViewById(R.id.fragment_display_tv_wet_bulb_calculated_value);
        ivWetBulbWarning = view.findViewById(R.id.fragment_display_iv_wet_bulb_warning);
        ivWetBulbSelectTool = view.findViewById(R.id.fragment_display_iv_wet_bulb_select_tool);

        tvDewPointActualValue = view.findViewById(R.id.fragment_display_tv_dew_point_actual_value);
        ivDewPointActualValueUnit = view.findViewById(R.id.fragment_display_iv_dew_point_actual_value_unit);
        tvDewPointCalculatedValue = view.findViewById(R.id.fragment_display_tv_dew_point_calculated_value);
        ivDewPointWarning = view.findViewById(R.id.fragment_display_iv_dew_point_warning);
        ivDewPointSelectTool = view.findViewById(R.id.fragment_display_iv_dew_point_select_tool);

        ivAverageCalculation = view.findViewById(R.id.fragment_display_iv_calcualte_average);
        tvReset = view.findViewById(R.id.fragment_display_tv_reset);
        tvTimesOrPoint = view.findViewById(R.id.fragment_display_tv_times_or_points);

        //calling methods
        initParameters();
        // Must follow initParameters: the calls under initViews use mHandler for the timer and
        // gson for parsing a stored average list.
        initViews();

        return view;
    }


    /**
     * Creates fresh working lists on each view creation; the lists kept in SharedHelper remain the
     * source for averaging.
     */
    private void initParameters() {
        averageArrayList = new ArrayList<>();
        mArrayListTool = new ArrayList<>();
        averageTimeArrayList = new ArrayList<>();
        // The Handler is created once per fragment instance and survives view recreation; created
        // here on the main thread, it posts the timer ticks to that thread's looper.
        if (mHandler == null)
            mHandler = new Handler();
        gson = new Gson();
    }

    /**
     * Registers this instance as the static listeners and hooks up clicks before restoring the
     * saved state.
     */
    private void initViews() {
        mToolSelectionValuesListener = this;
        mResetListener = this;
        ivAverageCalculation.setOnClickListener(this);
        ivVelocityWarning.setOnClickListener(this);
        ivDryBulbWarning.setOnClickListener(this);
        ivRhWarning.setOnClickListener(this);
        ivWetBulbWarning.setOnClickListener(this);
        ivDewPointWarning.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        // A missing saved velocity text means no snapshot has been taken yet, so the current view
        // texts are stored first and setCalculatedValueAfterPause has saved texts to restore.
        if (TextUtils.isEmpty(SharedHelper.getString("saveVelocityActualValue")))
            saveLastValue();
        // Restores the saved texts, then applies the averaging mode, then renders once with a
        // blank Tool and an empty list, so warnings, unit icons and placeholders are set before
        // any reading arrives.
        setCalculatedValueAfterPause();
        setAverage();
        calcuation(new Tool(), new ArrayList<Tool>());
    }

    /**
     * This method is used to set average value according to setting.
     */
    private void setAverage() {
        // Points mode shows the points icon and calls resetTheTime, which stops and hides the
        // timer only if it was paused, then shows the stored count and refreshes the saved texts.
        // Time mode hides the point counter and lets setTimeStatus restore the timer to its
        // earlier running or paused state.
        if (SharedHelper.getString("average_over").equals("average_points")) {
            ivAverageCalculation.setImageResource(R.mipmap.ic_points_rec);
            resetTheTime();
            setPointsStaus();
            saveLastValue();
            setCalculatedValueAfterPause();
        } else {
            ivAverageCalculation.setImageResource(R.mipmap.ic_play_avarage);
            resetThePoints();
            setTimeStatus();
        }
    }

    /**
     * This method is used to keep count of time for average.
     */
    private void setTimeStatus() {
        // A stored count greater than 0 means a timed average was in progress.
        long calculate = SharedHelper.getLong("average_save_time");
        if (calculate > 0) {
            // averageTimeCalculation toggles on is_average_time_pause_display, so the flag is
            // flipped first to make the toggle land back in the earlier state. A running timer
            // leaves the flag false; the flip makes it true and the call starts it again. A paused
            // timer leaves it true; the flip makes it false and the call pauses it again.
            SharedHelper.putBoolean("is_average_time_pause_display", !SharedHelper.getBoolean("is_average_time_pause_display"));
            if(SharedHelper.getBoolean("is_elapse_time_calculate")) {
                SharedHelper.putBoolean("is_elapse_time_calculate", false);
                // onDestroyView stored the wall-clock time and set is_elapse_time_calculate if the
                // timer was running, so the time the view was gone is added to the count. For
                // example, 60000 ms saved plus 5000 ms away gives 65000. A paused count stays as
                // it was. The flag is cleared first so the gap is added only once.
                long timeDifference = System.currentTimeMillis() - SharedHelper.getLong("average_save_last_time");
                long lessTime = SharedHelper.getLong("average_save_time") + timeDifference;
                SharedHelper.putLong("average_save_time", lessTime);
           }
        } else {
            // With no count the flag is set false, so averageTimeCalculation takes its pause
            // branch: play icon shown, counter and reset hidden.
            SharedHelper.putBoolean("is_average_time_pause_display", false);
        }
        averageTimeCalculation();
    }


    /**
     * This method is used to keep count of points for average.
     */
    private void setPointsStaus() {
        // An empty stored count means no point averaging has begun, so the counter and reset stay
        // hidden; otherwise the count is shown with reset beside it.
        if (TextUtils.isEmpty(SharedHelper.getString("average_point_value"))) {
            tvTimesOrPoint.setText(SharedHelper.getString("average_point_value"));
            ivAverageCalculation.setImageResource(R.mipmap.ic_points_rec);
            tvReset.setVisibility(View.GONE);
            tvTimesOrPoint.setVisibility(View.GONE);
        } else {
            tvTimesOrPoint.setText(SharedHelper.getString("average_point_value"));
            ivAverageCalculation.setImageResource(R.mipmap.ic_points_rec);
            tvReset.setVisibility(View.VISIBLE);
            tvTimesOrPoint.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // While the device is disconnected the average button only shows a toast. Otherwise
            // points mode adds one capture request per tap and time mode toggles the timer between
            // running and paused.
            case R.id.fragment_display_iv_calcualte_average:
                if (mArrayListTool == null)
                    mArrayListTool = new ArrayList<>();
                if (SharedHelper.getBoolean("isDeviceDisconnected"))
                    Toast.makeText(getActivity(), getResources().getString(R.string.select_a_tool), Toast.LENGTH_SHORT).show();
                else {
                    if (SharedHelper.getString("average_over").equals("average_points"))
                        averagePointCalculation();
                    else
                        averageTimeCalculation();
                }
                break;

            // Dew point, RH and wet bulb warnings all show the text stored under warning_rh; dry
            // bulb uses warning_temp and velocity uses warning_air_velocity.
            case R.id.fragment_display_iv_dew_point_warning:
                DialogHelper.showOkDialog(getActivity(), getString(R.string.warning), SharedHelper.getString("warning_rh"), null);
                break;

            case R.id.fragment_display_iv_dry_bulb_warning:
                DialogHelper.showOkDialog(getActivity(), getString(R.string.warning), SharedHelper.getString("warning_temp"), null);
                break;

            case R.id.fragment_display_iv_rh_warning:
                DialogHelper.showOkDialog(getActivity(), getString(R.string.warning), SharedHelper.getString("warning_rh"), null);
                break;

            case R.id.fragment_display_iv_velocity_warning:
                DialogHelper.showOkDialog(getActivity(), getString(R.string.warning), SharedHelper.getString("warning_air_velocity"), null);
                break;

            case R.id.fragment_display_iv_wet_bulb_warning:
                DialogHelper.showOkDialog(getActivity(), getString(R.string.warning), SharedHelper.getString("warning_rh"), null);
                break;

            // Reset clears the stored calculated values through Utils and zeroes the local point
            // count, then applies the per-mode reset. reset() also lands here through
            // performClick, which calls the listener even while tvReset is hidden.
            case R.id.fragment_display_tv_reset:
                Utils.clearKeyForCalculatedValues();
                points = 0;
                if (SharedHelper.getString("average_over").equals("average_points")) {
                    resetThePoints();

                } else {
                    resetTheTime();
                }
                break;
        }

    }

    /**
     * A running timer is left running with isHandlerStop false. A paused one has its pause key
     * cleared, its ticks stopped and the counter and reset hidden, with the play icon shown.
     */
    private void resetTheTime() {
        if (!SharedHelper.getBoolean("is_average_pause")){
            isHandlerStop = false;
        }else {
            SharedHelper.clearKeyData("is_average_pause");
            isHandlerStop = true;
            tvReset.setVisibility(View.GONE);
            tvTimesOrPoint.setVisibility(View.GONE);
            tvTimesOrPoint.setText("");
            ivAverageCalculation.setImageResource(R.mipmap.ic_play_avarage);
        }

    }

    /**
     * Only hides and blanks the counter and reset; this method leaves the stored count and points
     * list untouched.
     */
    private void resetThePoints() {
        tvReset.setVisibility(View.GONE);
        tvTimesOrPoint.setVisibility(View.GONE);
        tvTimesOrPoint.setText("");
    }

    /**
     * Reads the stored count (empty counts as 0), adds one, shows and stores it, and raises
     * is_average_point_catch so the next point task appends the next reading. For example a stored
     * "3" becomes "4", and the list is then trimmed to keep at most four readings.
     */
    private void averagePointCalculation() {
        int countPoints;
        if (TextUtils.isEmpty(SharedHelper.getString("average_point_value")))
            countPoints = 0;
        else
            countPoints = Integer.parseInt(SharedHelper.getString("average_point_value"));

        countPoints = countPoints + 1;
        tvReset.setVisibility(View.VISIBLE);
        tvTimesOrPoint.setVisibility(View.VISIBLE);
        tvTimesOrPoint.setText(countPoints + "");

        points = countPoints;
        SharedHelper.putString("average_point_value", points + "");
        SharedHelper.putBoolean("is_average_point_catch", true);
    }

    /**
     * Toggles on is_average_time_pause_display: true starts the timer and clears both pause flags,
     * while false pauses it and sets them. Both branches snapshot and restore the displayed texts.
     */
    private void averageTimeCalculation() {
        if(SharedHelper.getBoolean("is_average_time_pause_display")) {
            SharedHelper.putBoolean("is_average_time_pause_display", false);
            SharedHelper.putBoolean("is_average_pause", false);
            ivAverageCalculation.setImageResource(R.mipmap.ic_pause_avarage);
            tvReset.setVisibility(View.VISIBLE);
            tvTimesOrPoint.setVisibility(View.VISIBLE);
            isHandlerStop = false;
            // A tick still pending from before a quick pause would run beside the new one.
            mHandler.removeCallbacks(runnable);
            // Each tick recomputes from the stored time rather than from a running local count, so
            // a new runnable continues where the last one stopped. For example a stored 59000
            // shows the formatted text for 60000 ms, stores 60000 and ticks again one second
            // later. Once isHandlerStop is true, a tick still shows its text but neither stores
            // nor reposts.
            runnable = new Runnable() {
                long sec = 0;
                @Override
                public void run() {
                    sec = SharedHelper.getLong("average_save_time") + 1000;
                    String txt = Utils.timeInFormat(sec);
                    tvTimesOrPoint.setText(txt);
                    if (!isHandlerStop) {
                        SharedHelper.putLong("average_save_time", sec);
                        mHandler.postDelayed(this, 1000);
                    }
                }
            };
            // The first tick runs after 1 ms, so the stored time passes 0 almost at once and
            // calcuation, which requires a count above 0, can begin time averaging.
            mHandler.postDelayed(runnable, 1);
            saveLastValue();
            setCalculatedValueAfterPause();
        }else {
            SharedHelper.putBoolean("is_average_time_pause_display", true);
            SharedHelper.putBoolean("is_average_pause", true);
            ivAverageCalculation.setImageResource(R.mipmap.ic_play_avarage);
            // Paused with a count shows the text that onDestroyView stored under
            // average_save_time_text; with no count the counter and reset are hidden.
            if((SharedHelper.getLong("average_save_time")>0)) {
                tvReset.setVisibility(View.VISIBLE);
                tvTimesOrPoint.setVisibility(View.VISIBLE);
                tvTimesOrPoint.setText(SharedHelper.getString("average_save_time_text"));
            }
            else {
                tvReset.setVisibility(View.GONE);
                tvTimesOrPoint.setVisibility(View.GONE);
            }
            saveLastValue();
            setCalculatedValueAfterPause();
            // Ends the tick chain: a tick already queued runs once more but neither stores the
            // time nor posts again.
            isHandlerStop = true;
        }
    }

    /**
     * Copies the twelve displayed texts into SharedHelper; setCalculatedValueAfterPause reads the
     * same keys back. Also called from onStop, so the display survives the view being rebuilt.
     */
    private void saveLastValue() {
        SharedHelper.putString("saveVelocityActualValue", tvVelocityActualValue.getText().toString());
        SharedHelper.putString("saveVolFlowActualValue", tvVolFlowActualValue.getText().toString());
        SharedHelper.putString("saveDryBulbActualValue", tvDryBulbActualValue.getText().toString());
        SharedHelper.putString("saveRhActualValue", tvRhActualValue.getText().toString());
        SharedHelper.putString("saveWetBulbActualValue", tvWetBulbActualValue.getText().toString());
        SharedHelper.putString("saveDewPointActualValue", tvDewPointActualValue.getText().toString());

        SharedHelper.putString("saveVelocityCalculatedValue", tvVelocityCalculatedValue.getText().toString());
        SharedHelper.putString("saveVolFlowCalculatedValue", tvVolFlowCalculatedValue.getText().toString());
        SharedHelper.putString("saveDryBulbCalculatedValue", tvDryBulbCalculatedValue.getText().toString());
        SharedHelper.putString("saveRhCalculatedValue", tvRhCalculatedValue.getText().toString());
        SharedHelper.putString("saveWetBulbCalculatedValue", tvWetBulbCalculatedValue.getText().toString());
        SharedHelper.putString("saveDewPointCalculatedValue", tvDewPointCalculatedValue.getText().toString());
    }

    /**
     * Restores the twelve saved texts. An actual text equal to the select_tool string, ignoring
     * case, marks a reading with no tool: its select-tool icon shows and its text turns yellow,
     * and velocity also drops from 26 to 20 dip.
     */
    private void setCalculatedValueAfterPause() {
        String velocityActual = SharedHelper.getString("saveVelocityActualValue");
        String vol_flowActual = SharedHelper.getString("saveVolFlowActualValue");
        String dryBulbActual = SharedHelper.getString("saveDryBulbActualValue");
        String rhActual = SharedHelper.getString("saveRhActualValue");
        String wetBulbActual = SharedHelper.getString("saveWetBulbActualValue");
        String dewPointActual = SharedHelper.getString("saveDewPointActualValue");

        String velocityCalculated = SharedHelper.getString("saveVelocityCalculatedValue");
        String vol_flowCalculated = SharedHelper.getString("saveVolFlowCalculatedValue");
        String dryBulbCalculated = SharedHelper.getString("saveDryBulbCalculatedValue");
        String rhCalculated = SharedHelper.getString("saveRhCalculatedValue");
        String wetBulbCalculated = SharedHelper.getString("saveWetBulbCalculatedValue");
        String dewPointCalculated = SharedHelper.getString("saveDewPointCalculatedValue");

        ivVelocitySelectTool.setVisibility(velocityActual.equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.VISIBLE : View.GONE);
        if (velocityActual.equalsIgnoreCase(getResources().getString(R.string.select_tool))) {
            tvVelocityActualValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            tvVelocityActualValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        }

        if (velocityActual.equalsIgnoreCase(getResources().getString(R.string.select_tool))) {
            tvVelocityActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        } else {
            tvVelocityActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        ivDryBulbSelectTool.setVisibility(dryBulbActual.equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.VISIBLE : View.GONE);
        if (dryBulbActual.equalsIgnoreCase(getResources().getString(R.string.select_tool))) {
            tvDryBulbActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        } else {
            tvDryBulbActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        ivRhSelectTool.setVisibility(rhActual.equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.VISIBLE : View.GONE);
        if (rhActual.equalsIgnoreCase(getResources().getString(R.string.select_tool))) {
            tvRhActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        } else {
            tvRhActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        ivWetBulbSelectTool.setVisibility(wetBulbActual.equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.VISIBLE : View.GONE);
        if (wetBulbActual.equalsIgnoreCase(getResources().getString(R.string.select_tool))) {
            tvWetBulbActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        } else {
            tvWetBulbActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        ivDewPointSelectTool.setVisibility(dewPointActual.equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.VISIBLE : View.GONE);
        if (dewPointActual.equalsIgnoreCase(getResources().getString(R.string.select_tool))) {
            tvDewPointActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        } else {
            tvDewPointActualValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        // With a tool selected but the device disconnected, every actual value shows a placeholder
        // instead of the saved text; the icons and colours above were already chosen from the
        // saved text.
        tvVelocityActualValue.setText(!TextUtils.isEmpty(SharedHelper.getString("selected_tool")) && (SharedHelper.getBoolean("isDeviceDisconnected"))
                ? getResources().getString(R.string.dot_two_decimal) : velocityActual);
        tvVolFlowActualValue.setText(!TextUtils.isEmpty(SharedHelper.getString("selected_tool")) && (SharedHelper.getBoolean("isDeviceDisconnected"))
                ? getResources().getString(R.string.dot_one_decimal) : vol_flowActual);
        tvDryBulbActualValue.setText(!TextUtils.isEmpty(SharedHelper.getString("selected_tool")) && (SharedHelper.getBoolean("isDeviceDisconnected"))
                ? getResources().getString(R.string.dot_one_decimal) : dryBulbActual);
        tvRhActualValue.setText(!TextUtils.isEmpty(SharedHelper.getString("selected_tool")) && (SharedHelper.getBoolean("isDeviceDisconnected"))
                ? getResources().getString(R.string.dot_one_decimal) : rhActual);
        tvWetBulbActualValue.setText(!TextUtils.isEmpty(SharedHelper.getString("selected_tool")) && (SharedHelper.getBoolean("isDeviceDisconnected"))
                ? getResources().getString(R.string.dot_one_decimal) : wetBulbActual);
        tvDewPointActualValue.setText(!TextUtils.isEmpty(SharedHelper.getString("selected_tool")) && (SharedHelper.getBoolean("isDeviceDisconnected"))
                ? getResources().getString(R.string.dot_one_decimal) : dewPointActual);

        // An empty saved calculated text falls back to a placeholder; velocity uses the
        // two-decimal one.
        tvVelocityCalculatedValue.setText(TextUtils.isEmpty(velocityCalculated) ? getResources().getString(R.string.dot_two_decimal) : velocityCalculated);
        tvVolFlowCalculatedValue.setText(TextUtils.isEmpty(vol_flowCalculated) ? getResources().getString(R.string.dot_one_decimal) : vol_flowCalculated);
        tvDryBulbCalculatedValue.setText(TextUtils.isEmpty(dryBulbCalculated) ? getResources().getString(R.string.dot_one_decimal) : dryBulbCalculated);
        tvRhCalculatedValue.setText(TextUtils.isEmpty(rhCalculated) ? getResources().getString(R.string.dot_one_decimal) : rhCalculated);
        tvWetBulbCalculatedValue.setText(TextUtils.isEmpty(wetBulbCalculated) ? getResources().getString(R.string.dot_one_decimal) : wetBulbCalculated);
        tvDewPointCalculatedValue.setText(TextUtils.isEmpty(dewPointCalculated) ? getResources().getString(R.string.dot_one_decimal) : dewPointCalculated);
        String averageList;
        // The stored list for the current mode, if any, replaces the calculated texts with
        // averages recomputed in the current units.
        if (SharedHelper.getString("average_over").equals("average_points")) {
            averageList = SharedHelper.getString("average_points_list");
        } else {
            averageList = SharedHelper.getString("average_time_list");
        }
        if (!TextUtils.isEmpty(averageList))
            setAverageValuesWithRespectToUnit(averageList);
    }

    /**
     * Parses the stored readings, averages each quantity and converts it with the current unit
     * settings into a fresh Tool that only carries the unit codes for setUnitUI. Stored readings
     * hold velocity in ft/min and temperatures in °F, so changing a unit setting changes how the
     * same averages display. RH is shown as averaged, without conversion.
     */
    private void setAverageValuesWithRespectToUnit(String gsonString) {
        Type type = new TypeToken<ArrayList<Tool>>() {}.getType();
        ArrayList<Tool> arrayList = gson.fromJson(gsonString, type);
        Tool tool = new Tool();
        double airVelocity = calculateAirVelocityAverageInList(arrayList);
        double velocity = airVelocityUnitValueConversion(airVelocity, tool);

        double volFlow = calculateVolFlowAverageInList(arrayList);
        volFlow = volFlowUnitValueConversion(volFlow, tool);

        double temp = calculateDryBulbAverageInList(arrayList);
        double dryBulb = fToCUnitValueConversion(temp, tool);

        double rh = calculateRhAverageInList(arrayList);

        double wetBulb = calculateWetBulbAverageInList(arrayList);
        wetBulb = fToCUnitValueConversion(wetBulb, tool);

        double dewPoint = calculateDewPointAverageInList(arrayList);
        dewPoint = fToCUnitValueConversion(dewPoint, tool);

        setUnitUI(tool);

        tvVelocityCalculatedValue.setText(dfOneDecimal.format(velocity));
        tvVolFlowCalculatedValue.setText(dfOneDecimal.format(volFlow));

        tvDryBulbCalculatedValue.setText(dfOneDecimal.format(dryBulb));

        tvRhCalculatedValue.setText(dfOneDecimal.format(rh));

        tvWetBulbCalculatedValue.setText(dfOneDecimal.format(wetBulb));

        tvDewPointCalculatedValue.setText(dfOneDecimal.format(dewPoint));

    }

    /**
     * Main path for every reading: records the list, sets warnings, forces the paused time state
     * when disconnected, derives and converts values, dispatches averaging, and finally writes the
     * live values or restores the snapshot.
     */
    private void calcuation(Tool toolSelected, ArrayList<Tool> arrayListTool) {
        mArrayListTool = arrayListTool;
        warningVisibility(toolSelected);
        // In time mode, setAverage then runs setTimeStatus, whose flip of this true flag always
        // ends in averageTimeCalculation's pause branch, so a disconnect pauses the timer.
        if (SharedHelper.getBoolean("isDeviceDisconnected")) {
            SharedHelper.putBoolean("is_average_time_pause_display", true);
            setAverage();
        }

        //START:- Calculation for Vol Flow Acutal Value
        Log.d(TAG, "calcuation: start...");

        // The raw volume flow in cfm is stored on the tool before conversion, so averaged lists
        // hold a single unit.
        double volFlow = calculateVolFlowActualValue(toolSelected.getAirVelocity()); //volFlow = airVelocity * area / 144 * correctionFactor
        toolSelected.setVolFlow(volFlow);

        //calulation for dry bulb, vel, vol flow for unit conversion
        double velocity = toolSelected.getAirVelocity();
        // The conversions return display values and also record the chosen unit code on the tool,
        // which setUnitUI then reads; the tool's own velocity and temperature stay in ft/min and
        // °F.
        velocity = airVelocityUnitValueConversion(velocity, toolSelected);

        volFlow = volFlowUnitValueConversion(volFlow, toolSelected);
        double dryBulb = toolSelected.getTemp();
        dryBulb = fToCUnitValueConversion(dryBulb, toolSelected);

        double rh = toolSelected.getRh();

        setUnitUI(toolSelected);

        double dewPoint = 0, wetBulb = 0;

        // A dry bulb of exactly 0 skips the derivation, leaving wet bulb and dew point at 0 on
        // screen. Otherwise °F becomes °C (77 °F gives (77 − 32) / 1.8 = 25 °C), and
        // CalculationUtil gets RH as a fraction, so 50 becomes 0.5.
        if (toolSelected.getTemp() != 0) {
            dryBulbInCelcius = (toolSelected.getTemp() - 32) / 1.8;
            wetBulbInCelcius = new CalculationUtil(getActivity()).wetBulb(dryBulbInCelcius, toolSelected.getRh() / 100);
            dewPointInCelcius = new CalculationUtil(getActivity()).dewPoint(dryBulbInCelcius, toolSelected.getRh() / 100);

            // Whichever unit is shown, the tool stores wet bulb and dew point in °F, converting
            // back from °C when the display is Celsius, so averaging and fToCUnitValueConversion
            // always start from °F.
            if (SharedHelper.getString("unit_temprature1").equals("c")) {
                wetBulb = wetBulbInCelcius;
                dewPoint = dewPointInCelcius;
                Log.d(TAG, "Bulb:  wetBulbActualValue: else " + wetBulb);
                toolSelected.setWetBulbActualValue(wetBulb * 1.8 + 32);
                toolSelected.setDewPointActualValue(dewPointInCelcius * 1.8 + 32);
            } else {
                wetBulb = wetBulbInCelcius * 1.8 + 32;
                dewPoint = dewPointInCelcius * 1.8 + 32;
                Log.d(TAG, "Bulb:  wetBulbActualValue: if " + wetBulb);
                toolSelected.setWetBulbActualValue(wetBulb);
                toolSelected.setDewPointActualValue(dewPoint);
            }
        }
        // A non-empty point count routes the reading to the point task, but only while connected.
        // Otherwise the timer task runs when a time has been counted and the counter is running;
        // with neither, and no pause, the calculated values revert to placeholders.
        if (!TextUtils.isEmpty(SharedHelper.getString("average_point_value"))) {
            if (!SharedHelper.getBoolean("isDeviceDisconnected")) {
                new AsyncTaskCalculationAverageForPoint().execute(toolSelected);
            }
        } else {
            if (SharedHelper.getLong("average_save_time") > 0 && !isHandlerStop) {
                new AsyncTaskCalculationAverageForTimer().execute(toolSelected);
            } else {
                if (!SharedHelper.getBoolean("is_average_pause")) {
                    tvVelocityCalculatedValue.setText(getResources().getString(R.string.dot_two_decimal));
                    tvVolFlowCalculatedValue.setText(getResources().getString(R.string.dot_one_decimal));
                    tvDryBulbCalculatedValue.setText(getResources().getString(R.string.dot_one_decimal));
                    tvRhCalculatedValue.setText(getResources().getString(R.string.dot_one_decimal));
                    tvWetBulbCalculatedValue.setText(getResources().getString(R.string.dot_one_decimal));
                    tvDewPointCalculatedValue.setText(getResources().getString(R.string.dot_one_decimal));
                }
            }
        }

        // A disconnected device restores the saved snapshot instead of showing live values;
        // toolAvailable is skipped when the fragment is detached because it reads resources.
        if (SharedHelper.getBoolean("isDeviceDisconnected"))
            emptyTool();
        else {
            if (getActivity() != null)
                toolAvailable(velocity, dryBulb, rh, volFlow, wetBulb, dewPoint);
        }
    }

    /**
     * Returns volume flow in cfm: velocity in ft/min times the opening area in square inches,
     * divided by 144 to get square feet, times the stored correction factor (1 when none is
     * stored). Centimetre dimensions are turned into inches first. Any geometry other than
     * "reactangle" is treated as a circle.
     */
    private double calculateVolFlowActualValue(double airVelocity) {
        correctionFactor = TextUtils.isEmpty(SharedHelper.getString("correction_factor")) ? 1 : Double.parseDouble(SharedHelper.getString("correction_factor"));
        Log.d(TAG, "calcuation: UNIT_DIMENSIONS: SharedHelper correctionFactor:- " + SharedHelper.getString("correction_factor"));

        double volFlow;
        if (SharedHelper.getString("opening_geometry").equals("reactangle")) {
            double width, height;

            // The defaults are the same size in either unit, 12 × 6 in or 30.48 × 15.24 cm; stored
            // dimensions replace them.
            if (SharedHelper.getString("unit_dimension").equals("cm"))
                width = 30.48;
            else
                width = 12;

            if (SharedHelper.getString("unit_dimension").equals("cm"))
                height = 15.24;
            else
                height = 6;

            if (!TextUtils.isEmpty(SharedHelper.getString("react_Width")))
                width = (Double.parseDouble(SharedHelper.getString("react_Width")));

            if (!TextUtils.isEmpty(SharedHelper.getString("react_height")))
                height = (Double.parseDouble(SharedHelper.getString("react_height")));

            if (SharedHelper.getString("unit_dimension").equals("cm")) {
                width = width * 0.393701; //convert cm into "
                height = height * 0.393701; //convert cm into "
            }
            // For example 12 × 6 in gives 72 sq in, and 500 ft/min × 72 / 144 = 250 cfm with a
            // factor of 1.
            area = height * width;
            volFlow = (airVelocity * area) / 144;
            volFlow = volFlow * correctionFactor;
        } else {
            double diameter;
            // The default diameter is 8 in, or 20.32 cm; a stored diameter replaces it.
            if (SharedHelper.getString("unit_dimension").equals("cm"))
                diameter = 20.32;
            else
                diameter = 8;

            if (!TextUtils.isEmpty(SharedHelper.getString("circle_diameter")))
                diameter = (Double.parseDouble(SharedHelper.getString("circle_diameter")));

            if (SharedHelper.getString("unit_dimension").equals("cm"))
                diameter = diameter * 0.393701;

            double radius = diameter / 2;
            // For example an 8 in diameter gives radius 4 and area 16π ≈ 50.27 sq in, so 500
            // ft/min gives about 174.5 cfm.
            area = radius * radius * Math.PI;

            volFlow = (airVelocity * area) / 144;
            volFlow = volFlow * correctionFactor;
        }
        return volFlow;
    }

    private void warningVisibility(Tool toolSelected) {

        // INVISIBLE keeps each icon's space, so the layout does not shift as warnings come and go.
        ivVelocityWarning.setVisibility(toolSelected.isAirVelocityWarning() ? View.VISIBLE : View.INVISIBLE);
        ivDryBulbWarning.setVisibility(toolSelected.isDryBulbOrTempWarning() ? View.VISIBLE : View.INVISIBLE);
        ivRhWarning.setVisibility(toolSelected.isRhWarning() ? View.VISIBLE : View.INVISIBLE);
        ivWetBulbWarning.setVisibility(toolSelected.isWetBulbWarning() ? View.VISIBLE : View.INVISIBLE);
        ivDewPointWarning.setVisibility(toolSelected.isDewPointWarning() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Snapshots the displayed texts so the next view can restore them.
        saveLastValue();
    }

    /**
     * mHandler serves every start of the timer, while runnable holds the current tick chain and is
     * replaced on each start.
     */
    private Handler mHandler;
    private Runnable runnable;
    private long sec = 0;


    /**
     * Stops the ticks and records the counter text and the time, so setTimeStatus can add the time
     * spent away while the timer runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending tick, so no runnable touches the destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        SharedHelper.putBoolean("is_elapse_time_calculate", !isHandlerStop);
        SharedHelper.putString("average_save_time_text", tvTimesOrPoint.getText().toString());
        SharedHelper.putLong("average_save_last_time", System.currentTimeMillis());
    }



    /**
     * Point averaging off the main thread: loads the stored points list, appends the reading only
     * when a capture was requested, trims to the count, averages and converts, stores the list and
     * returns an averaged Tool for onPostExecute to display.
     */
    private class AsyncTaskCalculationAverageForPoint extends AsyncTask<Tool, String, Tool> {
        double velocity, dryBulbOrTemp, rH, volFlow, wetBulbActualValue, dewPointActualValue;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Tool doInBackground(Tool... tools) {
            Tool tool = tools[0];
            if(gson == null)
                gson = new Gson();
            // The list is re-read from storage on each run, so the stored JSON, not the field,
            // carries points from one reading to the next.
            String gsonString = SharedHelper.getString("average_points_list");
            Type type = new TypeToken<ArrayList<Tool>>() {
            }.getType();

            averageArrayList = gson.fromJson(gsonString, type);

            if (averageArrayList == null)
                averageArrayList = new ArrayList<>();

            // The flag is cleared as the reading is added, so one tap captures exactly one
            // reading; without a request the list is only re-averaged.
            if (SharedHelper.getBoolean("is_average_point_catch")) {
                SharedHelper.putBoolean("is_average_point_catch", false);
                averageArrayList.add(tool);
            }
            // Removes one oldest entry when the list exceeds the count; for example a count of 3
            // with 4 entries drops the first, leaving 3. A non-numeric count is caught and logged,
            // leaving the list untrimmed.
            try {
                if (averageArrayList.size() > Double.parseDouble(SharedHelper.getString("average_point_value")))
                    averageArrayList.remove(0);
            } catch (NumberFormatException e) {
                Log.d(TAG, "Exception: " + e);
            }

            double temp = calculateDryBulbAverageInList(averageArrayList);
            velocity = calculateAirVelocityAverageInList(averageArrayList);
            velocity = airVelocityUnitValueConversion(velocity, tool);

            volFlow = calculateVolFlowAverageInList(averageArrayList);
            volFlow = volFlowUnitValueConversion(volFlow, tool);

            dryBulbOrTemp = fToCUnitValueConversion(temp, tool);

            rH = calculateRhAverageInList(averageArrayList);

            wetBulbActualValue = calculateWetBulbAverageInList(averageArrayList);

            dewPointActualValue = calculateDewPointAverageInList(averageArrayList);

            wetBulbActualValue = fToCUnitValueConversion(wetBulbActualValue, tool);

            dewPointActualValue = fToCUnitValueConversion(dewPointActualValue, tool);
            Tool toolAverage = new Tool();
            // Carries the disconnected flag and the unit codes so onPostExecute can choose between
            // the snapshot and the averages, and can set the unit icons.
            toolAverage.setToolDisconnectedOrEmpty(tool.isToolDisconnectedOrEmpty());
            toolAverage.setAirVelocity(velocity);
            toolAverage.setVolFlow(volFlow);
            toolAverage.setTemp(dryBulbOrTemp);
            toolAverage.setRh(rH);
            toolAverage.setWetBulbActualValue(wetBulbActualValue);
            toolAverage.setDewPointActualValue(dewPointActualValue);

            toolAverage.setSaveAirVelocityActualValueInUnit(tool.getSaveAirVelocityActualValueInUnit());
            toolAverage.setSaveVolFlowActualValueInUnit(tool.getSaveVolFlowActualValueInUnit());
            toolAverage.setSaveDryWetDewBulbActualValueInUnit(tool.getSaveDryWetDewBulbActualValueInUnit());

            gson = new Gson();
            // Stored with the appended reading, so the next run and setCalculatedValueAfterPause
            // see the same list.
            SharedHelper.putString("average_points_list", gson.toJson(averageArrayList));
            return toolAverage;
        }

        @Override
        protected void onPostExecute(Tool tool) {
            // Runs on the main thread, so the view updates happen here rather than in
            // doInBackground.
            setUnitUI(tool);
            if (tool.isToolDisconnectedOrEmpty())
                emptyTool();
            else {
                tvVelocityCalculatedValue.setText(dfOneDecimal.format(tool.getAirVelocity()));
                tvVolFlowCalculatedValue.setText(dfOneDecimal.format(tool.getVolFlow()));
                tvDryBulbCalculatedValue.setText(dfOneDecimal.format(tool.getTemp()));
                tvRhCalculatedValue.setText(dfOneDecimal.format(tool.getRh()));
                tvWetBulbCalculatedValue.setText(dfOneDecimal.format(tool.getWetBulbActualValue()));
                tvDewPointCalculatedValue.setText(dfOneDecimal.format(tool.getDewPointActualValue()));
            }

        }

    }


    /**
     * Time averaging off the main thread: every reading with a serial number joins the stored time
     * list, so the result averages all readings received while the timer ran.
     */
    private class AsyncTaskCalculationAverageForTimer extends AsyncTask<Tool, String, Tool> {
        double velocity, dryBulbOrTemp, rH, wetBulbActualValue, dewPointActualValue, volFlow;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Tool doInBackground(Tool... tools) {
            Tool tool = tools[0];
            if(gson == null)
                gson = new Gson();
            String gsonString = SharedHelper.getString("average_time_list");
            Type type = new TypeToken<ArrayList<Tool>>() {
            }.getType();

            averageTimeArrayList = gson.fromJson(gsonString, type);

            if (averageTimeArrayList == null)
                averageTimeArrayList = new ArrayList<>();

            // Only readings join the list: the blank tool of a new view's first render has no serial.
            if (tool.getSerialNumber() != null)
                averageTimeArrayList.add(tool);

            velocity = calculateAirVelocityAverageInList(averageTimeArrayList);
            velocity = airVelocityUnitValueConversion(velocity, tool);

            volFlow = calculateVolFlowAverageInList(averageTimeArrayList);
            volFlow = volFlowUnitValueConversion(volFlow, tool);

            double temp = calculateDryBulbAverageInList(averageTimeArrayList);
            dryBulbOrTemp = fToCUnitValueConversion(temp, tool);

            rH = calculateRhAverageInList(averageTimeArrayList);

            wetBulbActualValue = calculateWetBulbAverageInList(averageTimeArrayList);
            wetBulbActualValue = fToCUnitValueConversion(wetBulbActualValue, tool);
            dewPointActualValue = calculateDewPointAverageInList(averageTimeArrayList);
            dewPointActualValue = fToCUnitValueConversion(dewPointActualValue, tool);

            // Stored before the result is built, so setCalculatedValueAfterPause can recompute the
            // same averages after the view returns.
            SharedHelper.putString("average_time_list", gson.toJson(averageTimeArrayList));

            Tool toolAverage = new Tool();
            toolAverage.setToolDisconnectedOrEmpty(tool.isToolDisconnectedOrEmpty());
            toolAverage.setAirVelocity(velocity);
            toolAverage.setVolFlow(volFlow);
            toolAverage.setTemp(dryBulbOrTemp);
            toolAverage.setRh(rH);
            toolAverage.setWetBulbActualValue(wetBulbActualValue);
            toolAverage.setDewPointActualValue(dewPointActualValue);

            toolAverage.setSaveAirVelocityActualValueInUnit(tool.getSaveAirVelocityActualValueInUnit());
            toolAverage.setSaveVolFlowActualValueInUnit(tool.getSaveVolFlowActualValueInUnit());
            toolAverage.setSaveDryWetDewBulbActualValueInUnit(tool.getSaveDryWetDewBulbActualValueInUnit());


            return toolAverage;
        }

        @Override
        protected void onPostExecute(Tool tool) {

            setUnitUI(tool);
            // A disconnected or empty reading restores the saved snapshot instead of showing
            // averages.
            if (tool.isToolDisconnectedOrEmpty()) {
                emptyTool();
            } else {
                tvVelocityCalculatedValue.setText(dfOneDecimal.format(tool.getAirVelocity()));
                tvVolFlowCalculatedValue.setText(dfOneDecimal.format(tool.getVolFlow()));
                tvDryBulbCalculatedValue.setText(dfOneDecimal.format(tool.getTemp()));
                tvRhCalculatedValue.setText(dfOneDecimal.format(tool.getRh()));
                tvWetBulbCalculatedValue.setText(dfOneDecimal.format(tool.getWetBulbActualValue()));
                tvDewPointCalculatedValue.setText(dfOneDecimal.format(tool.getDewPointActualValue()));
            }

        }

    }

    /**
     * An empty list returns 0, avoiding a division by zero; for example velocities of 400 and 600
     * average to 500.
     */
    private double calculateAirVelocityAverageInList(ArrayList<Tool> arrayList) {
        double avgAirVelocity = 0;
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                double velocity = arrayList.get(i).getAirVelocity();
                avgAirVelocity = avgAirVelocity + velocity;
            }
            avgAirVelocity = avgAirVelocity / arrayList.size();
        }
        return avgAirVelocity;
    }

    /**
     * Recomputes each entry's volume flow from its velocity with the current geometry and
     * correction factor, ignoring any flow stored on the entry. Since the formula is linear, the
     * result equals the flow of the average velocity; for example 400 and 600 ft/min through 72 sq
     * in give 200 and 300 cfm, averaging 250.
     */
    private double calculateVolFlowAverageInList(ArrayList<Tool> arrayList) {
        double avgVolFlow = 0;
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                double velocity = arrayList.get(i).getAirVelocity();

                double volFlow = calculateVolFlowActualValue(velocity); //volFlow = velocity * area / 144 * correctionFactor

                avgVolFlow = avgVolFlow + volFlow;
            }
            avgVolFlow = avgVolFlow / arrayList.size();
        }
        return avgVolFlow;
    }

    /**
     * Averages dry bulb in °F, as stored; returns 0 for an empty list.
     */
    private double calculateDryBulbAverageInList(ArrayList<Tool> arrayList) {
        double avgTemp = 0;
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                avgTemp = avgTemp + arrayList.get(i).getTemp();
            }
            avgTemp = avgTemp / arrayList.size();
        }
        return avgTemp;
    }

    /**
     * Averages RH in percent; returns 0 for an empty list.
     */
    private double calculateRhAverageInList(ArrayList<Tool> arrayList) {
        double avgRH = 0;
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                avgRH = avgRH + arrayList.get(i).getRh();
            }
            avgRH = avgRH / arrayList.size();
        }
        return avgRH;
    }

    /**
     * Averages the stored wet bulb, which calcuation keeps in °F.
     */
    private double calculateWetBulbAverageInList(ArrayList<Tool> arrayList) {
        double avgWetBulb = 0;
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                avgWetBulb = avgWetBulb + arrayList.get(i).getWetBulbActualValue();
            }
            avgWetBulb = avgWetBulb / arrayList.size();
        }
        return avgWetBulb;
    }

    /**
     * Averages the stored dew point, which calcuation keeps in °F.
     */
    private double calculateDewPointAverageInList(ArrayList<Tool> arrayList) {
        double avgDewPoint = 0;
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                avgDewPoint = avgDewPoint + arrayList.get(i).getDewPointActualValue();

            }
            avgDewPoint = avgDewPoint / arrayList.size();
        }

        return avgDewPoint;
    }


    /**
     * Converts any °F temperature, not only dry bulb, when the unit is "c" (77 becomes 25) and
     * records "c" on the tool; "f" records "f" and returns the value unchanged. Any other setting
     * returns it unchanged and records no unit.
     */
    private double fToCUnitValueConversion(double dryBulb, Tool tool) {
        if (SharedHelper.getString("unit_temprature1").equals("c")) {
            dryBulb = (dryBulb - 32) / 1.8;
            tool.setSaveDryWetDewBulbActualValueInUnit("c");

        } else if (SharedHelper.getString("unit_temprature1").equals("f")) {
            tool.setSaveDryWetDewBulbActualValueInUnit("f");
        }
        return dryBulb;
    }

    /**
     * Sets the three temperature icons from the code left by fToCUnitValueConversion; a code other
     * than "c" or "f" leaves them as they were.
     */
    private void tempUnit(Tool tool) {
        String unitTemp = tool.getSaveDryWetDewBulbActualValueInUnit();
        if (unitTemp.equals("c")) {
            ivDryBulbActualValueUnit.setImageResource(R.mipmap.ic_celcius_black);
            ivWetBulbActualValueUnit.setImageResource(R.mipmap.ic_celcius_black);
            ivDewPointActualValueUnit.setImageResource(R.mipmap.ic_celcius_black);
        } else if (unitTemp.equals("f")) {
            ivDryBulbActualValueUnit.setImageResource(R.mipmap.ic_fahrenheit_black);
            ivWetBulbActualValueUnit.setImageResource(R.mipmap.ic_fahrenheit_black);
            ivDewPointActualValueUnit.setImageResource(R.mipmap.ic_fahrenheit_black);
        }
    }

    /**
     * Converts cfm: "mh" multiplies by 1.699011 (250 cfm is about 424.8 m³/h), "ls" multiplies by
     * 0.471947 (about 118.0 l/s), and "cfm" leaves it. Any other setting returns it unchanged and
     * records no unit.
     */
    private double volFlowUnitValueConversion(double volFlow, Tool tool) {
        if (SharedHelper.getString("unit_flow").equals("mh")) {
            volFlow = volFlow * (1.699011);
            tool.setSaveVolFlowActualValueInUnit("mh");
        } else if (SharedHelper.getString("unit_flow").equals("ls")) {
            volFlow = volFlow* (0.471947);
            tool.setSaveVolFlowActualValueInUnit("ls");
        } else if (SharedHelper.getString("unit_flow").equals("cfm")) {
            tool.setSaveVolFlowActualValueInUnit("cfm");
        }
        return volFlow;
    }

    /**
     * Sets the flow icon from the recorded code; an unknown code leaves the icon unchanged.
     */
    private void volFlowUnit(Tool tool) {
        String unitVolFlow = tool.getSaveVolFlowActualValueInUnit();
        if (unitVolFlow.equals("mh")) {
            ivVolFlowActualValueUnit.setImageResource(R.mipmap.ic_m3_h_black);
        } else if (unitVolFlow.equals("ls")) {
            ivVolFlowActualValueUnit.setImageResource(R.mipmap.ic_l_s_black);
        } else if (unitVolFlow.equals("cfm")) {
            ivVolFlowActualValueUnit.setImageResource(R.mipmap.ic_cfm_black);
        }
    }

    /**
     * Converts ft/min: 500 becomes about 5.68 mph, 2.54 m/s or 9.14 km/h. Unlike the other
     * conversions, any other setting falls back to ft/min and still records a unit code.
     */
    private double airVelocityUnitValueConversion(double velocity, Tool tool) {
        if (SharedHelper.getString("unit_velocity").equals("mph")) {
            velocity = velocity * 0.011364;
            tool.setSaveAirVelocityActualValueInUnit("mph");
        } else if (SharedHelper.getString("unit_velocity").equals("ms")) {
            velocity = velocity * 0.00508;
            tool.setSaveAirVelocityActualValueInUnit("ms");
        } else if (SharedHelper.getString("unit_velocity").equals("kmh")) {
            velocity = velocity * 0.018288;
            tool.setSaveAirVelocityActualValueInUnit("kmh");
        } else {
            tool.setSaveAirVelocityActualValueInUnit("ftmin");
        }
        return velocity;
    }

    /**
     * Any code other than the three listed shows the ft/min icon, matching the fallback in
     * airVelocityUnitValueConversion.
     */
    private void airVelocityUnit(Tool tool) {
        String unitVelocity = tool.getSaveAirVelocityActualValueInUnit();
        if (unitVelocity.equals("mph")) {
            ivVelocityActualValueUnit.setImageResource(R.mipmap.ic_mph_black);
        } else if (unitVelocity.equals("ms")) {
            ivVelocityActualValueUnit.setImageResource(R.mipmap.ic_m_s_black);
        } else if (unitVelocity.equals("kmh")) {
            ivVelocityActualValueUnit.setImageResource(R.mipmap.ic_km_h_black);
        } else {
            ivVelocityActualValueUnit.setImageResource(R.mipmap.ic_ft_min_black);
        }
    }

    /**
     * Writes the live values, already converted by calcuation, with two decimals for velocity and
     * one for the rest, hides the select-tool icons and sets black text.
     */
    private void toolAvailable(double velocity, double dryBulb, double rh, double volFlow, double wetBulb, double dewPoint) {
        ivVelocitySelectTool.setVisibility(View.GONE);
        tvVelocityActualValue.setText(dfTwoDecimal.format(velocity));
        tvVelocityActualValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        tvVelocityActualValue.setTextColor(getResources().getColor(R.color.black));

        tvVolFlowActualValue.setText(dfOneDecimal.format(volFlow));

        ivDryBulbSelectTool.setVisibility(View.GONE);
        tvDryBulbActualValue.setText(dfOneDecimal.format(dryBulb));
        tvDryBulbActualValue.setTextColor(getResources().getColor(R.color.black));

        ivRhSelectTool.setVisibility(View.GONE);
        tvRhActualValue.setText(dfOneDecimal.format(rh));
        tvRhActualValue.setTextColor(getResources().getColor(R.color.black));


        ivWetBulbSelectTool.setVisibility(View.GONE);
        tvWetBulbActualValue.setText(dfOneDecimal.format(wetBulb));
        tvWetBulbActualValue.setTextColor(getResources().getColor(R.color.black));

        ivDewPointSelectTool.setVisibility(View.GONE);
        tvDewPointActualValue.setText(dfOneDecimal.format(dewPoint));
        tvDewPointActualValue.setTextColor(getResources().getColor(R.color.black));

        // Each unit icon hides only while its text equals the select_tool string; the vol flow
        // icon follows the velocity text rather than its own.
        ivVelocityActualValueUnit.setVisibility(tvVelocityActualValue.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.GONE : View.VISIBLE);
        ivVolFlowActualValueUnit.setVisibility(tvVelocityActualValue.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.GONE : View.VISIBLE);
        ivDryBulbActualValueUnit.setVisibility(tvDryBulbActualValue.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.GONE : View.VISIBLE);
        ivRhActualValueUnit.setVisibility(tvRhActualValue.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.GONE : View.VISIBLE);
        ivWetBulbActualValueUnit.setVisibility(tvWetBulbActualValue.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.GONE : View.VISIBLE);
        ivDewPointActualValueUnit.setVisibility(tvDewPointActualValue.getText().toString().equalsIgnoreCase(getResources().getString(R.string.select_tool)) ? View.GONE : View.VISIBLE);
    }


    /**
     * Without a live tool the display falls back to the saved snapshot and to any stored average
     * list.
     */
    private void emptyTool() {
        setCalculatedValueAfterPause();
    }


    /**
     * Entry point for each new reading; all processing runs through calcuation.
     */
    @Override
    public void toolValues(Tool toolSelected, ArrayList<Tool> arrayListTool) {
        calcuation(toolSelected, arrayListTool);
    }

    /**
     * Routes through the reset click handler so both paths share one reset.
     */
    @Override
    public void reset() {
        tvReset.performClick();
    }

    /**
     * Needs a tool whose unit codes were set by the conversion methods first, as calcuation and
     * both tasks do.
     */
    private void setUnitUI(Tool tool) {
        airVelocityUnit(tool);
        volFlowUnit(tool);
        tempUnit(tool);
    }

    /**
     * Returns the instance registered by the last initViews, or null before any.
     */
    public static ResetListener resetListener() {
        return mResetListener;
    }

    /**
     * Returns the instance registered by the last initViews, or null before any.
     */
    public static ToolSelectionValuesListener toolSelectionValuesListener() {
        return mToolSelectionValuesListener;
    }
}

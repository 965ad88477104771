/*
 * Holds the settings screen, where the user picks a circular or rectangular opening, enters its
 * dimensions and a correction factor, and chooses averaging over time or over points. Every choice
 * and value is kept through SharedHelper string keys. onCreateView binds the widgets, wires the
 * click and text listeners, then replays the saved selections by simulating clicks. onResume loads
 * the saved field text and onPause writes it back, so each visit starts from the last saved
 * values. The stored "unit_dimension" decides whether labels and hints show centimetre or inch
 * text.
 */
package com.zenrenor.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenrenor.R;
import com.zenrenor.helper.SharedHelper;
import com.zenrenor.util.Utils;

import java.util.logging.Logger;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private final String TAG = SettingFragment.class.getSimpleName();
    private final Logger log = Logger.getLogger(SettingFragment.class.getName());


    /**
     * Widget references are assigned in onCreateView and stay null until then, so no other method
     * here may run before it.
     */
    public ImageView ivCircle, ivReactangle, ivClockTime, ivPoints;

    public EditText etCircleDiameter, etRectangleHeight, etRectangleWidth, etEnterAmount;

    public TextView tvTime, tvPoints, unitDiameterCircle, unitReactHeight, unitReactWidth;


    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        // Every lookup has to come before initViews, because getLastValues and the listeners it
        // sets up use these fields.
        etCircleDiameter = rootView.findViewById(R.id.fragment_setting_et_circle_diameter);
        etRectangleHeight = rootView.findViewById(R.id.fragment_setting_et_rectangle_height);
        etRectangleWidth = rootView.findViewById(R.id.fragment_setting_et_rectangle_width);
        etEnterAmount = rootView.findViewById(R.id.fragment_setting_et_enter_amount);

        tvTime = rootView.findViewById(R.id.fragment_setting_tv_time);
        tvPoints = rootView.findViewById(R.id.fragment_setting_tv_points);
        unitDiameterCircle = rootView.findViewById(R.id.fragment_setting_et_circle_unit_diameter);
        unitReactHeight = rootView.findViewById(R.id.fragment_setting_et_rectangle_unit_height);
        unitReactWidth = rootView.findViewById(R.id.fragment_setting_et_rectangle_unit_width);

        ivCircle = rootView.findViewById(R.id.fragment_setting_iv_circle);
        ivReactangle = rootView.findViewById(R.id.fragment_setting_iv_rectangle);
        ivClockTime = rootView.findViewById(R.id.fragment_setting_iv_time);
        ivPoints = rootView.findViewById(R.id.fragment_setting_iv_points);

        initParameters();
        initViews();


        return rootView;
    }

    private void initViews() {

        // The listeners are registered before getLastValues because performClick only reaches
        // onClick through a registered listener; in the other order the saved selections would not
        // be restored.
        ivCircle.setOnClickListener(this);
        ivReactangle.setOnClickListener(this);
        ivClockTime.setOnClickListener(this);
        ivPoints.setOnClickListener(this);

        // This runs before the text watchers are attached, so the hints and unit labels it sets
        // are applied directly rather than through the watchers.
        getLastValues();

        // Toggles between a hint and a unit label: a non-empty field clears the hint and shows the
        // unit label, and an empty one restores the unit-specific hint and hides the label.
        etCircleDiameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    etCircleDiameter.setHint("");
                    unitDiameterCircle.setVisibility(View.VISIBLE);
                } else {

                    // The unit is read again on each change, so a unit stored after this screen
                    // was created is still used when the field is cleared.
                    String dimension = SharedHelper.getString("unit_dimension");

                    String eneterDiameter;
                    // Only an exact "cm" selects centimetre text; any other stored value gets the
                    // inch hint. For example, with "cm" stored, clearing the field brings back
                    // eneter_diameter_cm.
                    if (dimension.equals("cm")) {
                        eneterDiameter = SettingFragment.this.getResources()
                                .getString(R.string.eneter_diameter_cm);
                    } else {
                        eneterDiameter = SettingFragment.this.getResources()
                                .getString(R.string.eneter_diameter_in);
                    }

                    etCircleDiameter.setHint(eneterDiameter);

                    unitDiameterCircle.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same hint/unit toggle as the diameter field, using the height hint strings and
        // unitReactHeight.
        etRectangleHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    etRectangleHeight.setHint("");
                    unitReactHeight.setVisibility(View.VISIBLE);
                } else {

                    String dimension = SharedHelper.getString("unit_dimension");

                    String setHeight;
                    if (dimension.equals("cm")) {
                        setHeight = SettingFragment.this.getResources()
                                .getString(R.string.set_height_cm);
                    } else {
                        setHeight = SettingFragment.this.getResources()
                                .getString(R.string.set_height_in);
                    }

                    etRectangleHeight.setHint(setHeight);
                    unitReactHeight.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same hint/unit toggle again, using the width hint strings and unitReactWidth.
        etRectangleWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    etRectangleWidth.setHint("");
                    unitReactWidth.setVisibility(View.VISIBLE);
                } else {

                    String dimension = SharedHelper.getString("unit_dimension");

                    String setWidth;
                    if (dimension.equals("cm")) {
                        setWidth = SettingFragment.this.getResources()
                                .getString(R.string.set_width_cm);
                    } else {
                        setWidth = SettingFragment.this.getResources()
                                .getString(R.string.set_width_in);
                    }

                    etRectangleWidth.setHint(setWidth);
                    unitReactWidth.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Restores the saved choices by clicking the matching icon, so onClick applies the same
     * colours, images and enabled states as a real tap and writes the same value back.
     */
    private void getLastValues() {

        // "reactangle" is the exact spelling onClick stores; any other value falls back to circle.
        if (SharedHelper.getString("opening_geometry").equals("reactangle")) {
            ivReactangle.performClick();
        } else {
            ivCircle.performClick();
        }

        // Any value other than "average_points" selects time. If nothing has been saved as
        // "average_time" yet, this simulated click sees a different stored value and calls the
        // DisplayFragment reset.
        if (SharedHelper.getString("average_over").equals("average_points")) {
            ivPoints.performClick();
        } else {
            ivClockTime.performClick();
        }

        String dimension = SharedHelper.getString("unit_dimension");

        // Sets all three unit labels and all three hints together, so they always show the same
        // unit.
        if (dimension.equals("cm")) {


            unitDiameterCircle.setText(SettingFragment.this.getResources()
                    .getString(R.string.cm_text));
            unitReactHeight.setText(SettingFragment.this.getResources()
                    .getString(R.string.cm_text));
            unitReactWidth.setText(SettingFragment.this.getResources()
                    .getString(R.string.cm_text));

            etCircleDiameter.setHint(SettingFragment.this.getResources()
                    .getString(R.string.eneter_diameter_cm));

            etRectangleHeight.setHint(SettingFragment.this.getResources()
                    .getString(R.string.set_height_cm));

            etRectangleWidth.setHint(SettingFragment.this.getResources()
                    .getString(R.string.set_width_cm));


        } else {

            unitDiameterCircle.setText(SettingFragment.this.getResources()
                    .getString(R.string.inch_text));
            unitReactHeight.setText(SettingFragment.this.getResources()
                    .getString(R.string.inch_text));
            unitReactWidth.setText(SettingFragment.this.getResources()
                    .getString(R.string.inch_text));


            etCircleDiameter.setHint(SettingFragment.this.getResources()
                    .getString(R.string.eneter_diameter_in));

            etRectangleHeight.setHint(SettingFragment.this.getResources()
                    .getString(R.string.set_height_in));

            etRectangleWidth.setHint(SettingFragment.this.getResources()
                    .getString(R.string.set_width_in));


        }

    }

    /**
     * The geometry icons decide which dimension fields are editable, and the averaging icons
     * decide which mode is highlighted. Each branch stores its choice before updating the views.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Circle: enables the diameter field in black and disables both rectangle fields and
            // their unit labels in grey.
            case R.id.fragment_setting_iv_circle:
                SharedHelper.putString("opening_geometry", "circle");

                ivCircle.setImageResource(R.mipmap.ic_circle_yellow);

                etCircleDiameter.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                etCircleDiameter.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                unitDiameterCircle.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                etCircleDiameter.setEnabled(true);

                ivReactangle.setImageResource(R.mipmap.ic_rectangle_gray);

                etRectangleHeight.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                etRectangleWidth.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                etRectangleHeight.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                etRectangleWidth.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                unitReactHeight.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                unitReactWidth.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                etRectangleHeight.setEnabled(false);
                etRectangleWidth.setEnabled(false);

                break;
            case R.id.fragment_setting_iv_rectangle:
                // This spelling has to stay identical to the check in getLastValues, or the
                // rectangle choice would come back as circle.
                SharedHelper.putString("opening_geometry", "reactangle");

                ivCircle.setImageResource(R.mipmap.ic_circle_gray);

                etCircleDiameter.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                etCircleDiameter.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                unitDiameterCircle.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                etCircleDiameter.setEnabled(false);

                ivReactangle.setImageResource(R.mipmap.ic_rectangle_yellow);

                etRectangleHeight.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                etRectangleWidth.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                etRectangleHeight.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                etRectangleWidth.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                unitReactHeight.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                unitReactWidth.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                etRectangleHeight.setEnabled(true);
                etRectangleWidth.setEnabled(true);
                break;
            case R.id.fragment_setting_iv_time:

                // reset display data when switching to time averaging
                if (!SharedHelper.getString("average_over").equals("average_time")) {
                    // The reset runs only when the mode actually changes, so selecting the already
                    // active mode, including the replay in getLastValues, keeps the display data.
                    DisplayFragment.resetListener().reset();
                }

                // The preference is written after the comparison; written first, the comparison
                // would always match and the reset would never run.
                SharedHelper.putString("average_over", "average_time");

                tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                tvPoints.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                ivClockTime.setImageResource(R.mipmap.ic_clock_selected);
                ivPoints.setImageResource(R.mipmap.ic_points_unselected);

                break;
            case R.id.fragment_setting_iv_points:

                // reset display data when switching to points averaging
                if (!SharedHelper.getString("average_over").equals("average_points")) {
                    // Same rule as the time branch: reset only when switching away from time
                    // averaging.
                    DisplayFragment.resetListener().reset();
                }

                SharedHelper.putString("average_over", "average_points");

                tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                tvPoints.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                ivClockTime.setImageResource(R.mipmap.ic_clock_unselected);
                ivPoints.setImageResource(R.mipmap.ic_points_selected);
                break;


        }
    }

    private void initParameters() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so values saved in onPause come back after the fragment returns to
        // the foreground.
        setValue();
    }

    // load saved values from shared preferences into the fields
    private void setValue() {

        // These keys must match the ones written in saveValue.
        String circle_diameter = SharedHelper.getString("circle_diameter");
        String react_height = SharedHelper.getString("react_height");
        String react_Width = SharedHelper.getString("react_Width");
        String correction_factor = SharedHelper.getString("correction_factor");

        int MAX_LENGTH = 6;
        // The length filter is installed before setText because EditText applies its input filters
        // to setText too, so a saved value longer than six characters is cut to six.
        setEditTextMaxLength(MAX_LENGTH);

        // Setting text fires the watchers added in initViews, so a non-empty saved value hides its
        // hint and shows its unit label.
        etCircleDiameter.setText(circle_diameter);
        etRectangleHeight.setText(react_height);
        etRectangleWidth.setText(react_Width);
        etEnterAmount.setText(correction_factor);


        Utils.inputFilterForEditText(etCircleDiameter, 3, 1);
        Utils.inputFilterForEditText(etRectangleHeight, 3, 1);
        Utils.inputFilterForEditText(etRectangleWidth, 3, 1);
        Utils.inputFilterForEditText(etEnterAmount, 3, 2);

    }

    public void setEditTextMaxLength(int length) {
        // One filter array is shared by all four fields, and setFilters replaces whatever filters
        // a field had before.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        etCircleDiameter.setFilters(FilterArray);
        etRectangleHeight.setFilters(FilterArray);
        etRectangleWidth.setFilters(FilterArray);
        etEnterAmount.setFilters(FilterArray);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps the preferences in step with what is on screen when the user
        // leaves this fragment.
        saveValue();
    }

    // store field values to shared preferences
    private void saveValue() {

        // An empty field is stored as an empty string, and setValue later restores it as an empty
        // field.
        SharedHelper.putString("circle_diameter", etCircleDiameter.getText().toString());
        SharedHelper.putString("react_height", etRectangleHeight.getText().toString());
        SharedHelper.putString("react_Width", etRectangleWidth.getText().toString());
        SharedHelper.putString("correction_factor", etEnterAmount.getText().toString());

    }

}

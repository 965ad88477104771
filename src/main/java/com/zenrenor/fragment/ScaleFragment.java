/*
 * Lets the user pick units for speed, flow, temperature and dimensions; each choice is saved under
 * its own SharedHelper key and shown by making the chosen icon black and its siblings gray.
 * onCreateView finds the icons, and initViews registers this fragment as their click listener and
 * then replays the saved choices through performClick, so each saved unit runs the same onClick
 * branch as a real tap. Picking cm or in also converts the stored circle diameter and rectangle
 * width and height between the two units. That conversion reads the previous unit from
 * "unit_dimension" before the key is overwritten.
 */
package com.zenrenor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenrenor.R;
import com.zenrenor.helper.SharedHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * a fragment to choose the measurement units
 *
 * path: /res/layout/fragment_scale.xml
 */

public class ScaleFragment extends Fragment implements View.OnClickListener {
    private final String TAG = ScaleFragment.class.getSimpleName();
    private final Logger log = Logger.getLogger(ScaleFragment.class.getName());

    public ImageView ivFtmin, ivMph, ivMs, ivKmh, ivCfm, ivMh, ivLs, ivF, ivC, ivIn, ivCm;

    //round rectangle
    private double rectangeWidth, rectangeHeight;

    //circle
    private double circleDiameter;
    /**
     * Shared by all dimension conversions; each conversion sets its digits and rounding again
     * before formatting. It writes a '.' and no grouping in every locale, as Double.parseDouble
     * reads the stored sizes back.
     */
    NumberFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));


    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public ScaleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scale, container, false);

        ivFtmin = view.findViewById(R.id.fragment_scale_iv_ftmin);
        ivMph = view.findViewById(R.id.fragment_scale_iv_mph);
        ivMs = view.findViewById(R.id.fragment_scale_iv_ms);
        ivKmh = view.findViewById(R.id.fragment_scale_iv_kmh);
        ivCfm = view.findViewById(R.id.fragment_scale_iv_cfm);
        ivMh = view.findViewById(R.id.fragment_scale_iv_mh);
        ivLs = view.findViewById(R.id.fragment_scale_iv_ls);
        ivF = view.findViewById(R.id.fragment_scale_iv_f);
        ivC = view.findViewById(R.id.fragment_scale_iv_c);
        ivIn = view.findViewById(R.id.fragment_scale_iv_in);
        ivCm = view.findViewById(R.id.fragment_scale_iv_cm);

        initParameters();
        // Runs after every icon is found, because initViews attaches listeners to all eleven icons
        // and simulates clicks on them.
        initViews();

        return view;
    }

    private void initParameters() {

    }

    /**
     * set the click listeners and select the saved units
     */
    private void initViews() {
        // Listeners must be set before setUnitSelection, since performClick only reaches a
        // registered OnClickListener.
        ivFtmin.setOnClickListener(this);
        ivMph.setOnClickListener(this);
        ivMs.setOnClickListener(this);
        ivKmh.setOnClickListener(this);
        ivCfm.setOnClickListener(this);
        ivMh.setOnClickListener(this);
        ivLs.setOnClickListener(this);
        ivF.setOnClickListener(this);
        ivC.setOnClickListener(this);
        ivIn.setOnClickListener(this);
        ivCm.setOnClickListener(this);

        setUnitSelection();

    }

    /**
     * simulates a click on each saved unit
     * so that its respective case runs
     */
    private void setUnitSelection() {
        //speed
        String speed = SharedHelper.getString("unit_velocity");

        // Saved codes are matched by prefix. Any other value, including an empty one, falls
        // through to ft/min, and that click writes "ftmin" back, so an unset preference becomes a
        // stored default.
        if (speed.startsWith("mph")) {
            ivMph.performClick();
        } else if (speed.startsWith("ms")) {
            ivMs.performClick();
        } else if (speed.startsWith("kmh")) {
            ivKmh.performClick();
        } else {
            ivFtmin.performClick();
        }

        //flow
        String flow = SharedHelper.getString("unit_flow");

        // Same prefix rule for flow: anything other than "mh" or "ls" selects and stores "cfm".
        if (flow.startsWith("mh")) {
            ivMh.performClick();
        } else if (flow.startsWith("ls")) {
            ivLs.performClick();
        } else {
            ivCfm.performClick();
        }

        //temp
        String temp = SharedHelper.getString("unit_temprature1");

        // Anything not starting with "c" selects Fahrenheit and stores "f".
        if (temp.startsWith("c")) {
            ivC.performClick();
        } else {
            ivF.performClick();
        }
        //dimension
        String dimen = SharedHelper.getString("unit_dimension");
        // Replaying cm or in also runs the conversion branch. When the saved unit already equals
        // the target, the stored sizes are not scaled and are only reformatted to one decimal.
        if (dimen.startsWith("cm")) {
            ivCm.performClick();
        } else {
            ivIn.performClick();
        }

    }

    @Override
    public void onClick(View view) {
        // Each unit case stores its code, which setUnitSelection later matches by prefix, and then
        // redraws only the icons of its own group.
        switch (view.getId()) {

            case R.id.fragment_scale_iv_ftmin://ft/min

                SharedHelper.putString("unit_velocity", "ftmin");
                ivFtmin.setImageResource(R.mipmap.ic_ft_min_black);
                ivMph.setImageResource(R.mipmap.ic_mph_gray);
                ivMs.setImageResource(R.mipmap.ic_m_s_gray);
                ivKmh.setImageResource(R.mipmap.ic_km_h_gray);
                break;

            case R.id.fragment_scale_iv_mph://mph

                SharedHelper.putString("unit_velocity", "mph");
                ivFtmin.setImageResource(R.mipmap.ic_ft_min_gray);
                ivMph.setImageResource(R.mipmap.ic_mph_black);
                ivMs.setImageResource(R.mipmap.ic_m_s_gray);
                ivKmh.setImageResource(R.mipmap.ic_km_h_gray);
                break;

            case R.id.fragment_scale_iv_ms://m/s

                SharedHelper.putString("unit_velocity", "ms");
                ivFtmin.setImageResource(R.mipmap.ic_ft_min_gray);
                ivMph.setImageResource(R.mipmap.ic_mph_gray);
                ivMs.setImageResource(R.mipmap.ic_m_s_black);
                ivKmh.setImageResource(R.mipmap.ic_km_h_gray);
                break;

            case R.id.fragment_scale_iv_kmh: // km/h

                SharedHelper.putString("unit_velocity", "kmh");
                ivFtmin.setImageResource(R.mipmap.ic_ft_min_gray);
                ivMph.setImageResource(R.mipmap.ic_mph_gray);
                ivMs.setImageResource(R.mipmap.ic_m_s_gray);
                ivKmh.setImageResource(R.mipmap.ic_km_h_black);
                break;

            case R.id.fragment_scale_iv_cfm: // CFM

                SharedHelper.putString("unit_flow", "cfm");

                ivCfm.setImageResource(R.mipmap.ic_cfm_black);
                ivMh.setImageResource(R.mipmap.ic_m3_h_gray);
                ivLs.setImageResource(R.mipmap.ic_l_s_gray);

                break;
            case R.id.fragment_scale_iv_mh: // m3/h

                SharedHelper.putString("unit_flow", "mh");

                ivCfm.setImageResource(R.mipmap.ic_cfm_gray);
                ivMh.setImageResource(R.mipmap.ic_m3_h_black);
                ivLs.setImageResource(R.mipmap.ic_l_s_gray);
                break;
            case R.id.fragment_scale_iv_ls: // L/s

                SharedHelper.putString("unit_flow", "ls");

                ivCfm.setImageResource(R.mipmap.ic_cfm_gray);
                ivMh.setImageResource(R.mipmap.ic_m3_h_gray);
                ivLs.setImageResource(R.mipmap.ic_l_s_black);

                break;
            case R.id.fragment_scale_iv_f: // Fahrenheit

                SharedHelper.putString("unit_temprature1", "f");
                ivF.setImageResource(R.mipmap.ic_fahrenheit_black);
                ivC.setImageResource(R.mipmap.ic_celcius_gray);
                break;

            case R.id.fragment_scale_iv_c: // celcius

                SharedHelper.putString("unit_temprature1", "c");
                ivF.setImageResource(R.mipmap.ic_fahrenheit_gray);
                ivC.setImageResource(R.mipmap.ic_celcius_black);
                break;

            case R.id.fragment_scale_iv_cm: // cm

                //circle
                if (!TextUtils.isEmpty(SharedHelper.getString("circle_diameter"))) {
                    // Only an exact "cm" is taken as centimetres; any other previous unit is
                    // treated as inches and multiplied by 2.54. For example, 10 becomes 25.4.
                    if (SharedHelper.getString("unit_dimension").equals("cm")) {
                        circleDiameter = Double.parseDouble(SharedHelper.getString("circle_diameter"));
                    } else {
                        circleDiameter = Double.parseDouble(SharedHelper.getString("circle_diameter")) * 2.54;
                    }

                    if (df == null) {
                        df = DecimalFormat.getInstance();
                    }

                    // Setting the maximum to 1 after the minimum of 2 lowers the minimum to 1, so
                    // the text always has exactly one fraction digit, rounded half-up. For
                    // example, 3.15 in × 2.54 = 8.001 becomes "8.0".
                    df.setMinimumFractionDigits(2);
                    df.setMaximumFractionDigits(1);
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    SharedHelper.putString("circle_diameter", df.format(circleDiameter));
                }


                // Rectangle width follows the same rule as the diameter: it is scaled only when
                // the previous unit was not exactly "cm".
                if (!TextUtils.isEmpty(SharedHelper.getString("react_Width"))) {
                    if (SharedHelper.getString("unit_dimension").equals("cm")) {
                        rectangeWidth = Double.parseDouble(SharedHelper.getString("react_Width"));
                    } else {
                        rectangeWidth = Double.parseDouble(SharedHelper.getString("react_Width")) * 2.54;

                    }
                    if (df == null) {
                        df = DecimalFormat.getInstance();
                    }

                    df.setMinimumFractionDigits(2);
                    df.setMaximumFractionDigits(1);
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    SharedHelper.putString("react_Width", df.format(rectangeWidth));
                }
                // Rectangle height follows the same rule as the width.
                if (!TextUtils.isEmpty(SharedHelper.getString("react_height"))) {
                    if (SharedHelper.getString("unit_dimension").equals("cm")) {
                        rectangeHeight = Double.parseDouble(SharedHelper.getString("react_height"));
                    } else {
                        rectangeHeight = Double.parseDouble(SharedHelper.getString("react_height")) * 2.54;
                    }

                    if (df == null) {
                        df = DecimalFormat.getInstance();
                    }

                    df.setMinimumFractionDigits(2);
                    df.setMaximumFractionDigits(1);
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    SharedHelper.putString("react_height", df.format(rectangeHeight));
                }
                // Written only after all three sizes are converted, because each conversion
                // decides whether to scale by reading this key. Storing "cm" earlier would make an
                // inch value be kept unscaled.
                SharedHelper.putString("unit_dimension", "cm");


                ivIn.setImageResource(R.mipmap.ic_in_gray);
                ivCm.setImageResource(R.mipmap.ic_cm_black);
                break;

            case R.id.fragment_scale_iv_in:// in

                //circle
                if (!TextUtils.isEmpty(SharedHelper.getString("circle_diameter"))) {
                    if (SharedHelper.getString("unit_dimension").equals("cm")) {
                        // 0.393701 is inches per centimetre. For example, 50 cm gives 19.68505,
                        // stored as "19.7"; switching back gives 19.7 × 2.54 = 50.038, stored as
                        // "50.0", so repeated switching can shift values by rounding.
                        circleDiameter = Double.parseDouble(SharedHelper.getString("circle_diameter")) * 0.393701;
                    } else {
                        // Any previous unit other than exactly "cm" is taken as already in inches,
                        // so the value is only reformatted.
                        circleDiameter = Double.parseDouble(SharedHelper.getString("circle_diameter"));
                    }

                    if (df == null) {
                        df = DecimalFormat.getInstance();
                    }

                    df.setMinimumFractionDigits(2);
                    df.setMaximumFractionDigits(1);
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    SharedHelper.putString("circle_diameter", df.format(circleDiameter));
                }

                // Width is converted to inches by the same rule as the diameter.
                if (!TextUtils.isEmpty(SharedHelper.getString("react_Width"))) {
                    if (SharedHelper.getString("unit_dimension").equals("cm")) {
                        rectangeWidth = Double.parseDouble(SharedHelper.getString("react_Width")) * 0.393701;
                    } else {
                        rectangeWidth = Double.parseDouble(SharedHelper.getString("react_Width"));

                    }
                    if (df == null) {
                        df = DecimalFormat.getInstance();
                    }

                    df.setMinimumFractionDigits(2);
                    df.setMaximumFractionDigits(1);
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    SharedHelper.putString("react_Width", df.format(rectangeWidth));
                }
                // Height is converted to inches by the same rule as the width.
                if (!TextUtils.isEmpty(SharedHelper.getString("react_height"))) {
                    if (SharedHelper.getString("unit_dimension").equals("cm")) {
                        rectangeHeight = Double.parseDouble(SharedHelper.getString("react_height")) * 0.393701;
                    } else {
                        rectangeHeight = Double.parseDouble(SharedHelper.getString("react_height"));
                    }

                    if (df == null) {
                        df = DecimalFormat.getInstance();
                    }

                    df.setMinimumFractionDigits(2);
                    df.setMaximumFractionDigits(1);
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    SharedHelper.putString("react_height", df.format(rectangeHeight));
                }
                // As in the cm case, this must come after the three conversions so they see the
                // old unit.
                SharedHelper.putString("unit_dimension", "in");


                ivIn.setImageResource(R.mipmap.ic_in_black);
                ivCm.setImageResource(R.mipmap.ic_cm_grey);
                break;

            // Clicks from any view not listed above change nothing.
            default:
                break;
        }
    }
}

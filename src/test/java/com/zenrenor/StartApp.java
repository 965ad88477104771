package com.zenrenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrenor.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric, as the launcher does and prints what the screen shows.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("==== screen ====");
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("==== dialog ====");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /** Prints the shown texts of each layout on a line of its own. */
    private static void print(View view) {
        if (!(view instanceof ViewGroup) || view.getVisibility() != View.VISIBLE) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE && ((TextView) child).getText().length() > 0) {
                line.append(line.length() > 0 ? "  |  " : "").append(((TextView) child).getText());
            }
        }
        if (line.length() > 0) {
            System.out.println(line);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            print(group.getChildAt(i));
        }
    }
}

package com.zenrenor.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrenor.R;
import com.zenrenor.adapter.ToolAdapter;
import com.zenrenor.interfaces.InitBleListener;
import com.zenrenor.model.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Logger;

/**
 * @class DialogHelper: This class contains methods to check different types
 *        alert dialogs
 */
public class DialogHelper {

	private static final Logger log = Logger.getLogger(DialogHelper.class.getName());

	private static final String TAG = "DialogHelper";

	/**
	 * This method show alert dialog with custom texts
	 *
	 *
	 * @param context                  - The context where it is used
	 * @param positiveBtnText          - Positive button text
	 * @param negativeBtnText          - Negative button text
	 * @param title                    - Title text
	 * @param message                  - Message
	 * @param positiveClickListener    - The action to performed if positive
	 *                                 button is clicked
	 * @param negativeClickListener    - The action to performed if negative
	 *                                 button is clicked
	 */
	public static void showDialogWithCustomButtons(Context context, String positiveBtnText, String negativeBtnText, String title, String message, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
		// Builds and shows in one call. No dialog reference is returned, so the dialog can only
		// close through its buttons. A null listener still shows its button, which then only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveBtnText, positiveClickListener);
		builder.setNegativeButton(negativeBtnText, negativeClickListener);
		builder.show();
	}

	/**
	 * Method to show ok dialog
	 * @param title title to be shown in alert dialog
	 * @param message message to be shown in alert dialog
	 * @param okClickListener on okButtonClickListener
	 */
	public static void showOkDialog(Context context, String title, String message, DialogInterface.OnClickListener okClickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Uses the platform's OK string, so the label follows the device language.
		builder.setPositiveButton(android.R.string.ok, okClickListener);
		builder.show();
	}

	/**
	 * Method to show dialog for tool selection
	 */
	public static void dialogToolSelection(final Context context ,final InitBleListener initBleListener)
	{
		// The context must be an Activity, because it is cast below to size the window; any other
		// Context throws ClassCastException.
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_select_tool);
		// Back key and outside taps do nothing, so the OK button is the only way to close this
		// dialog.
		dialog.setCancelable(false);
		ListView toolListView = dialog.findViewById(R.id.dialog_select_tool_lv_select_tool);

		Button btnOk = dialog.findViewById(R.id.dialog_select_tool_btn_ok);
		TextView tvNoTool = dialog.findViewById(R.id.dialog_select_tool_tv_no_tool);

		final ToolAdapter toolAdapter = new ToolAdapter(context);
		toolListView.setAdapter(toolAdapter);

		// refresh the tool list every second and restart the bluetooth scan when it is stale
		final Gson gson = new Gson();
		// Bound to the calling thread's Looper, so this must be called on a thread that has one.
		// The refresh then runs on that thread and may touch the views directly.
		final Handler handler = new Handler();
		// The first refresh runs one second after the call, then once a second through the repost
		// at the end of run(), until OK closes the dialog.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				String strToolList = SharedHelper.getString(SharedHelper.TOOL_LIST);
				Type listOfObject = new TypeToken<ArrayList<Tool>>() {
				}.getType();
				// Gson returns null for the empty string that getString gives when no list is
				// stored, so a missing list is treated as empty.
				ArrayList<Tool> toolList = gson.fromJson(strToolList, listOfObject);
				if (toolList == null) {
					toolList = new ArrayList<>();
				}
				if (toolList != null) {
					// Sorted by serial number ignoring case, so rows keep the same order between
					// refreshes. A stored tool with a null serial number throws a
					// NullPointerException here.
					Collections.sort(toolList, new Comparator<Tool>() {
						@Override
						public int compare(Tool lhs, Tool rhs) {
							return (lhs.getSerialNumber().compareToIgnoreCase(rhs.getSerialNumber()));
						}
					});

					// A missing timestamp counts as 0, which is always stale and forces a scan. A
					// non-numeric stored value makes parseLong throw.
					long lastScannedTimestamp = Long.parseLong(TextUtils.isEmpty(SharedHelper.getString(SharedHelper.LAST_BLUTOOTH_SCAN)) ? "0" : SharedHelper.getString(SharedHelper.LAST_BLUTOOTH_SCAN));
					// Example: last scan at 10,000 ms and now 18,500 ms gives 8,500 > 8,000, so
					// scanning restarts. Until the timestamp is updated, this fires on every tick.
					if ((System.currentTimeMillis() - lastScannedTimestamp) > 8000)
					{
						initBleListener.initiateBle();
					}

					toolAdapter.setTools(toolList);

					// Swaps the empty-list text and the list so that only one is visible.
					if (toolList.size() < 1) {
						tvNoTool.setVisibility(View.VISIBLE);
						toolListView.setVisibility(View.GONE);
					} else {
						tvNoTool.setVisibility(View.GONE);
						toolListView.setVisibility(View.VISIBLE);
					}
				}
				handler.postDelayed(this, 1000);
			}
		}, 1000);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The refresh and its scan restarts end with the dialog.
				handler.removeCallbacksAndMessages(null);
				// cancel() also fires any OnCancelListener, unlike dismiss().
				dialog.cancel();
			}
		});

		//for setting dialog width and height -
		DisplayMetrics metrics = new DisplayMetrics();
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copies the current attributes first so only width and height change. Example: a
		// 1080×1920 screen gives an 864×1536 dialog.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = (int) (width*0.80f);
		lp.height = (int) (height*0.80f);
		dialog.getWindow().setAttributes(lp);

		// set the background transparent..
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
	}

}

/*
 * Shows each Tool as a row with its serial number and highlights the row whose serial matches the
 * "selected_tool" value in SharedHelper. getView builds or recycles a row, sets its text and
 * background, and installs a click listener. The click stores the tapped tool as the new selection
 * and calls notifyDataSetChanged, so every visible row is redrawn and the highlight moves.
 */
package com.zenrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenor.R;
import com.zenrenor.helper.SharedHelper;
import com.zenrenor.model.Tool;
import com.zenrenor.util.Utils;

import java.util.ArrayList;

/**
 * an adapter to list all available tools
 */
public class ToolAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<Tool> mTools = new ArrayList<>();

    public ToolAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference rather than copying it, and then refreshes the list so the
     * rows match the new contents.
     */
    public void setTools(ArrayList<Tool> mTools) {
        this.mTools = mTools;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTools.size();
    }

    @Override
    public Tool getItem(int i) {
        return mTools.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Tool tool = getItem(position);

        //holder pattern
        final ViewHolder holder;

        // A recycled row already carries the holder that was attached with setTag when the row was
        // first inflated, so no lookups are repeated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_tool, parent, false);
            holder = new ViewHolder();

            holder.llSelectTool = view.findViewById(R.id.row_tool_ll_select_tool);
            holder.tvSerialName = view.findViewById(R.id.row_tool_tv_tool_serial_name);
            holder.ivTool = view.findViewById(R.id.row_tool_iv_tool);

            view.setTag(holder);
        }

        holder.tvSerialName.setText(tool.getSerialNumber());

        // The row gets the selection background only when its serial matches the stored one,
        // ignoring case; otherwise resource 0 removes any background left on a recycled row.
        if (SharedHelper.getString("selected_tool").equalsIgnoreCase(tool.getSerialNumber())) {
            holder.llSelectTool.setBackgroundResource(R.drawable.bg_dialog_select_tool);
        } else {
            holder.llSelectTool.setBackgroundResource(0);
        }

        //listen for clicks
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a tool other than the current one triggers work: derived values are cleared
                // before the new serial is stored, then the rows are redrawn.
                if (!SharedHelper.getString("selected_tool").equals(tool.getSerialNumber())) {
                    Utils.clearKeyForCalculatedValues();
                    SharedHelper.putString("selected_tool", tool.getSerialNumber());
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }


    /**
     * view holder pattern class
     */
    public static class ViewHolder {

        private ImageView ivTool;
        private TextView tvSerialName;
        private LinearLayout llSelectTool;
    }
}

package com.zenrenor.interfaces;

import com.zenrenor.model.Tool;

import java.util.ArrayList;

/**
 * Interface to deliver the selected tool values.
 *
 */
public interface ToolSelectionValuesListener {

    /**
     * Delivers a tool together with the full list it belongs to.
     */
    void toolValues(Tool toolDetails, ArrayList<Tool> toolList);

}

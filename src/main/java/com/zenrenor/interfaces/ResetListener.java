package com.zenrenor.interfaces;

/**
 * Reset call back
 *
 */

public interface ResetListener {


    //reset for all action
    void reset();
}

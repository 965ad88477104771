package com.zenrenor.interfaces;

/**
 * Callback to initiate bluetooth scanning
 */

public interface InitBleListener {

    /**
     * Called on every one-second dialog refresh while the last scan is over 8 s old.
     */
    void initiateBle();
}

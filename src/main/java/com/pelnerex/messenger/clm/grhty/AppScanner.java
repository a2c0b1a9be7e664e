/*
 * Declares the callback that a scan uses to hand back the found ChatAppBean list.
 */
package com.pelnerex.messenger.clm.grhty;

import com.pelnerex.messenger.clm.utilsuper.ChatAppBean;

import java.util.LinkedList;

public interface AppScanner {
    interface ScanListener {
        void onScanResult(LinkedList<ChatAppBean> results);
    }
}

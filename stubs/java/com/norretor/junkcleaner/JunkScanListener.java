/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner): what a JunkScanner
 * reports, on the main thread. The groups come in JunkGroupItem.JunkType order, all four always.
 */
package com.norretor.junkcleaner;

import com.norretor.junkcleaner.model.JunkGroupItem;

import java.util.List;

public abstract class JunkScanListener {

    public void onStartScanning() {
    }

    public void onSuccessOverallScan(List<JunkGroupItem> junkGroupItems) {
    }

    public abstract void onFinishScan(List<JunkGroupItem> junkGroupItems);
}

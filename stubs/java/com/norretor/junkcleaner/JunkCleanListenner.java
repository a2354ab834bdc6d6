/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner): what a JunkCleaner
 * reports, on the main thread. onStartClean returning false leaves everything in place.
 */
package com.norretor.junkcleaner;

public interface JunkCleanListenner {

    boolean onStartClean();

    void onCompleteClean();
}

/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner): one piece of junk, an
 * app's cache (cachePaths, the app's cache folders) or one file (abosolutePath).
 */
package com.norretor.junkcleaner.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class JunkChildItem {
    public String packageName;
    public String title;
    public long size;
    public String abosolutePath;
    public ArrayList<String> cachePaths = new ArrayList<>();
    public Drawable icon;
}

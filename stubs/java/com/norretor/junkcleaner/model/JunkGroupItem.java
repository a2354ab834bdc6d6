/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner): the junk of one kind.
 * The kinds keep this order (the app maps them onto its problem types by position).
 */
package com.norretor.junkcleaner.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroupItem {

    public enum JunkType {
        CACHE, APK, LOG, TEMP
    }

    public JunkType type;
    public List<JunkChildItem> childItems = new ArrayList<>();

    public JunkGroupItem(JunkType type) {
        this.type = type;
    }

    public long getSize() {
        long size = 0;
        for (JunkChildItem child : childItems) {
            size += child.size;
        }
        return size;
    }
}

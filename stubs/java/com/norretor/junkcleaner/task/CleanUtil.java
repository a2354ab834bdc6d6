/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner): turns a finished scan
 * into what a JunkCleaner is given.
 */
package com.norretor.junkcleaner.task;

import com.norretor.junkcleaner.JunkScanner;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;

import java.util.ArrayList;

public class CleanUtil {

    /**
     * Fills processList with the apps whose caches were found and pathList with every path
     * found (the cache folders and the junk files).
     */
    public static void prepareForJunkCleaner(JunkScanner scanner, ArrayList<String> processList, ArrayList<String> pathList) {
        for (JunkGroupItem group : scanner.getJunkGroups()) {
            for (JunkChildItem child : group.childItems) {
                if (group.type == JunkGroupItem.JunkType.CACHE) {
                    if (!processList.contains(child.packageName)) {
                        processList.add(child.packageName);
                    }
                    pathList.addAll(child.cachePaths);
                } else {
                    pathList.add(child.abosolutePath);
                }
            }
        }
    }
}

// Stand-in for Fast Android Networking's request priority.
package com.androidnetworking.common;

/**
 * Library also has LOW, MEDIUM and IMMEDIATE.
 */
public enum Priority {
    HIGH
}

// Stand-in for the AdMatrix ad SDK's ad network (channel) type. No channel ever serves an ad here,
// so failures report no channel (null).
package com.admatrix;

public final class Channel {
    private Channel() {
    }
}

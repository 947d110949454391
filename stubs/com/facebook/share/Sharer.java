// Stand-in for the Facebook SDK's sharer (com.facebook.share), which can't be had here: its result type.
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here; the SDK's result carries a post id.
     */
    class Result {
    }
}

// Stand-in for the Facebook SDK's authorization error (com.facebook, shrunken name f), which can't be had here.
package com.facebook;

public class f extends FacebookException {
    public f(String message) {
        super(message);
    }
}

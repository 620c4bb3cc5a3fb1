// Stand-in for mobile-ffmpeg's Config, written for this app: only the members the app calls.
package com.arthenica.mobileffmpeg;

public final class Config {

    public static final String TAG = "mobile-ffmpeg";

    public static final int RETURN_CODE_SUCCESS = 0;

    /** What the ffmpeg program exits with when it is interrupted. */
    public static final int RETURN_CODE_CANCEL = 255;

    private Config() {
    }
}

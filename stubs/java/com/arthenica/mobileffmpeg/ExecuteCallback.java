// Stand-in for mobile-ffmpeg's ExecuteCallback, written for this app: only the members the app calls.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

    /** Called on the main thread when the execution has ended. */
    void apply(long executionId, int returnCode);
}

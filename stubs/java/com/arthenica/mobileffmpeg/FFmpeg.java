// Stand-in for mobile-ffmpeg's FFmpeg, written for this app: only the members the app calls.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the system's ffmpeg program (found on PATH) on a background thread and reports its exit
 * code to the callback on the main thread.
 */
public final class FFmpeg {

    private static final AtomicLong NEXT_EXECUTION_ID = new AtomicLong(1);

    private FFmpeg() {
    }

    /** Starts ffmpeg with the given arguments and returns the execution id at once. */
    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = NEXT_EXECUTION_ID.getAndIncrement();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = runFFmpeg(arguments);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(executionId, returnCode);
                    }
                });
            }
        }, "ffmpeg-" + executionId);
        worker.setDaemon(true);
        worker.start();
        return executionId;
    }

    private static int runFFmpeg(String[] arguments) {
        // Unlike mobile-ffmpeg, which runs its bundled ffmpeg library inside the app's own
        // process, this stub starts a separate ffmpeg program found on PATH and always puts
        // -nostdin, -hide_banner and -loglevel error before the caller's arguments.
        List<String> command = new ArrayList<>(
                Arrays.asList("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            Log.e(Config.TAG, "Cannot start ffmpeg", e);
            return 1;
        }
        try {
            // Read the output to the end so the process can never block on a full pipe.
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = output.readLine()) != null) {
                Log.w(Config.TAG, line);
            }
            return process.waitFor();
        } catch (IOException e) {
            Log.e(Config.TAG, "Lost ffmpeg's output", e);
            process.destroy();
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            return Config.RETURN_CODE_CANCEL;
        }
    }
}

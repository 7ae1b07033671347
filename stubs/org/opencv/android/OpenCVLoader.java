// Stand-in for OpenCV's Android loader, which can't be had here: the served OpenCV lacks these
// members and its native code cannot load. Nothing needs loading in pure Java, so initAsync
// reports SUCCESS at once.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static final String OPENCV_VERSION_3_1_0 = "3.1.0";

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        return true;
    }
}

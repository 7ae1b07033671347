// Stand-in for OpenCV's base loader callback (see OpenCVLoader): the load always succeeds here, so
// it has nothing to do for any other status.
package org.opencv.android;

import android.content.Context;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    public BaseLoaderCallback(Context context) {
    }

    @Override
    public void onManagerConnected(int status) {
    }
}

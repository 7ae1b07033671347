// Stand-in for OpenCV's base loader callback (see OpenCVLoader): a load that failed ends the
// activity that asked for it.
package org.opencv.android;

import android.app.Activity;
import android.content.Context;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private final Context context;

    public BaseLoaderCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS && context instanceof Activity) ((Activity) context).finish();
    }
}

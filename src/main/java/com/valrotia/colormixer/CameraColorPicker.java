/*
 * Shows a full-screen live camera view with an overlay and returns the colour the user picks to
 * the calling activity. Each resume starts loading OpenCV. On success the callback builds a layout
 * with the camera preview and the overlay on top, and makes this activity the preview's frame
 * listener. Each frame's centre pixel is pushed to the overlay. When the overlay reports a pick,
 * the values go back as "R", "G" and "B" extras with RESULT_OK and the activity finishes.
 */
package com.valrotia.colormixer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valrotia.camera.CameraPreviewListener;
import com.valrotia.camera.CameraPreviewView;
import com.valrotia.camera.OverlayView;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

public class CameraColorPicker extends AppCompatActivity implements CameraPreviewListener {
	// Camera preview
	CameraPreviewView preview_view;
	OverlayView overlay_view;

	// Load open cv library
	public void onResume() {
		super.onResume();
		// Views are only built once this load reports success. Since it runs on every resume, each
		// successful load sets a new content view.
		OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_1_0, this, mLoaderCallback);
	}

	// OpenCV loader callback
	private BaseLoaderCallback  mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(int status) {
			switch (status) {
				case LoaderCallbackInterface.SUCCESS: {
					// Set content
					RelativeLayout content_view = new RelativeLayout(CameraColorPicker.this);
					setContentView(content_view);
					// Create overlay
					overlay_view = new OverlayView(CameraColorPicker.this);
					// Show & Create camera
					preview_view = new CameraPreviewView(CameraColorPicker.this, 640, 480, CameraColorPicker.this);
					// The preview is added first, so the overlay added after it is drawn on top.
					content_view.addView(preview_view, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					// Add overlay
					content_view.addView(overlay_view, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

					overlay_view.setOnColorPickedListener(new OverlayView.OnColorPickedListener() {
						@Override
						public void onColorPicked(int red, int green, int blue) {
							Intent i = new Intent();
							i.putExtra("R", red);
							i.putExtra("G", green);
							i.putExtra("B", blue);
							CameraColorPicker.this.setResult(Activity.RESULT_OK, i);
							CameraColorPicker.this.finish();
						}
					});

				} break;
				// Any other status is left to the base callback's own handling.
				default: { super.onManagerConnected(status); } break;
			}
		}
	};

	// Create
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requests
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Finish create
		super.onCreate(savedInstanceState);
	} // End onCreate

	// Pause
	@Override
	protected void onPause() {
		// Stop camera
		if(preview_view!=null) preview_view.stop();
		super.onPause();
	} // End onPause

	// Destroy
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(preview_view!=null) preview_view.stop();
		finish();
	} // End onDestroy

	public void onPreviewFrame(Mat mat) {
		if(mat!=null) {
			if(!mat.empty()) {
				// Get mid point
				int w = mat.cols();
				int h = mat.rows();

				// Get color mid
				double[] color = mat.get(h/2, w/2);

				// Show box
				if(color!=null) {
					if(color.length>=3) {
						// Channels are read in reverse, index 2 as red and index 0 as blue, and
						// the doubles are truncated to int.
						overlay_view.setRGB((int) color[2], (int) color[1], (int) color[0]);
					}
				}
			}
		}
	}

} // End class

/*
 * Lists common colours, with each row showing a swatch, its R, G, B values and its hex code. Three
 * parallel Integer arrays hold the channels for the hex strings and go with them to
 * CustomCommoncolorsAdapter, which fills the list view. The status bar is made translucent and
 * tinted with colorPrimary only on API 19 exactly.
 */
package com.valrotia.colormixer;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class CommonColors extends AppCompatActivity {
	ListView commoncolors_listViewOutput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoncolors);

		commoncolors_listViewOutput = findViewById(R.id.commoncolors_listViewOutput);

		// Make status bar translucent and tinted on 4.4 (KitKat)
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.colorPrimary);
		}


		// HexColors
		String HEXValues[] = {"#000000", "#ffffff", "#ff0000", "#ffc0cb", "#008080", "#0000ff", "#40e0d0", "#ffd700", "#FF7373", "#CCCCCC", "#EEEEEE", "#C0C0C0", "#468499", "#D3FFCE", "#333333", "#00FFFF", "#B0E0E6", "#FFFF00", "#FFA500", "#00FF00", "#660066", "#003366"};
		// Entries match HEXValues by index, so "#008080" at index 4 pairs with R 0, G 128, B 128.
		// The adapter's row count comes from HEXValues, so each channel array must be at least as
		// long.
		Integer bValues[] = {0, 255, 0, 203, 128, 255, 208, 0, 115, 204, 238, 192, 153, 206, 51, 255, 230, 0, 0, 0, 102, 102};
		Integer rValues[] = {0, 255, 255, 255, 0, 0, 64, 255, 255, 204, 238, 192, 70, 211, 51, 0, 176, 255, 255, 0, 102, 0};
		Integer gValues[] = {0, 255, 0, 192, 128, 0, 224, 215, 115, 204, 238, 192, 132, 255, 51, 255, 224, 255, 165, 255, 0, 51};


		// Set adapter value!
		CustomCommoncolorsAdapter adapter = new CustomCommoncolorsAdapter(CommonColors.this, HEXValues, rValues, gValues, bValues);
		commoncolors_listViewOutput.setAdapter(adapter);


	} // End onCreate


	// Check status bar color
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Only the translucent-status bit is set or cleared and the other window flags are kept;
		// setAttributes applies the change.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}


} // End class

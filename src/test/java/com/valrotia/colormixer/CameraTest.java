/*
 * Checks the camera colour picker from end to end. Menu entry 3 asks for the CAMERA permission and
 * starts CameraColorPicker once it is granted. In the second test, a hand-built NV21 frame fed
 * through the preview callback gives a picked colour that travels back into FreeMixing's circle
 * editor. That test reaches the private camera field of CameraPreviewView by reflection so it can
 * drive Robolectric's shadow camera. It then follows the result through finishing the picker,
 * releasing the camera on pause, and the editor's readouts.
 */
package com.valrotia.colormixer;

import static com.valrotia.colormixer.FreeMixingTest.circleColor;
import static com.valrotia.colormixer.FreeMixingTest.openFreeMixing;
import static com.valrotia.colormixer.FreeMixingTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.valrotia.camera.CameraPreviewView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void colorCameraAsksForThePermissionThenOpens() {
        Menu menu = MenuTest.startMenu();
        MenuTest.tapEntry(menu, 3);
        // Without the permission, the first tap must ask for it. Robolectric records the request
        // and the system permission activity it starts.
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Returning the granted result starts the picker. The second tap, with the permission now
        // held, starts it straight away without asking again.
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraColorPicker.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        MenuTest.tapEntry(menu, 3);
        assertEquals(CameraColorPicker.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedCentreColourReachesTheCircleEditor() throws Exception {
        FreeMixing freeMixing = openFreeMixing();
        freeMixing.findViewById(R.id.freemixing_blueBtn).performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.pickColorCameraBtn).performClick();
        // This intent is reused both to build the picker and to deliver its result back to
        // FreeMixing.
        Intent request = shadowOf(freeMixing).getNextStartedActivityForResult().intent;

        ActivityController<CameraColorPicker> controller = Robolectric.buildActivity(CameraColorPicker.class, request).setup();
        // The first child of android.R.id.content is the activity's own layout; the test treats
        // child 0 as the preview and child 1 as the view whose click picks the colour.
        ViewGroup content = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        CameraPreviewView preview = (CameraPreviewView) content.getChildAt(0);
        // Reflection is needed because the field is private, and the shadow can only be reached
        // through that Camera instance.
        Field cameraField = CameraPreviewView.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(preview);

        // A dark 640x480 NV21 frame whose centre 2x2 block is Y 150, U 100, V 200: RGB 251, 108, 100.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Every other pixel gets Y 16, so nothing outside the centre block comes out bright.
        Arrays.fill(frame, 0, 640 * 480, (byte) 16);
        // Chroma 128 becomes 0 once nv21ToBgr subtracts 128, which leaves those pixels grey.
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        // Rows 240 and 241 at columns 320 and 321 form the 2x2 block that holds the centre pixel
        // (320, 240).
        for (int row = 240; row < 242; row++) {
            frame[row * 640 + 320] = (byte) 150;
            frame[row * 640 + 321] = (byte) 150;
        }
        // Rows 240 and 241 share chroma row 240 / 2 = 120, and (col & ~1) is 320 for both columns.
        // V is stored first at offset 320 and U next at 321. Traced through nv21ToBgr with v = 72
        // and u = -28: R = 150 + 1.402*72 = 250.9 → 251, G = 150 + 9.63 - 51.41 = 108.2 → 108, and
        // B = 150 - 49.62 = 100.4 → 100.
        frame[640 * 480 + 120 * 640 + 320] = (byte) 200;
        frame[640 * 480 + 120 * 640 + 321] = (byte) 100;
        // Delivers the bytes as the camera's preview callback would. This only lines up if the
        // shadow reports a 640x480 preview size.
        shadowOf(camera).invokePreviewCallback(frame);

        content.getChildAt(1).performClick();
        // Picking finishes the activity with RESULT_OK and the channels carried in the R, G and B
        // extras.
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals(251, result.getIntExtra("R", -1));
        assertEquals(108, result.getIntExtra("G", -1));
        assertEquals(100, result.getIntExtra("B", -1));
        // Pausing the picker must release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());

        shadowOf(freeMixing).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("251", text(editor.findViewById(R.id.seekRValOut)));
        // 251, 108 and 100 are fb, 6c and 64 in hex, shown in lower case.
        assertEquals("#fb6c64", text(editor.findViewById(R.id.selectorHex)));
        editor.findViewById(R.id.saveCircleColorBtn).performClick();
        assertEquals(Color.rgb(251, 108, 100), circleColor(freeMixing.findViewById(R.id.freemixing_blueBtn)));

        // A cancelled result with no intent makes FreeMixing show the failure toast.
        shadowOf(freeMixing).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Color pick failed!", ShadowToast.getTextOfLatestToast());
    }
}

package com.example.expensemanager.tracker.common;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.expensemanager.tracker.util.ShowToast;

/**
 * Base activity that asks for permissions and calls onPermissionsGranted with the request code
 * once all of them are held.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    int stringId;

    /**
     * Calls onPermissionsGranted at once when every permission is already held; otherwise asks for
     * them, and onRequestPermissionsResult answers. stringId is the text shown on a refusal.
     */
    public void requestAppPermissions(String[] requestedPermissions, int stringId, int requestCode) {
        this.stringId = stringId;
        boolean granted = true;
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            ShowToast.showToast(getString(stringId), this);
        }
    }

    public abstract void onPermissionsGranted(int requestCode);
}

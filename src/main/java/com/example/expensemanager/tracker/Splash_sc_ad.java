/*
 * Runs the launch screen: it shows a banner ad and a native ad, asks for storage, internet and
 * network-state permissions, writes default categories and payment modes the first time, and
 * starts the backup-based database update task. The skip button and the back key both call
 * callHome, which opens Main either through the interstitial helper or directly. callHome also
 * sets the shared static flag advertise_constants.is_activity_changed, and onResume reads that
 * flag to finish this screen once and clear it. Each ad is created only after its static counter
 * in All_Banner_Data is bumped, so every ad gets a fresh count.
 */
package com.example.expensemanager.tracker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.expensemanager.tracker.common.RuntimePermissionsActivity;
import com.example.expensemanager.tracker.database.DBUtilOld;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.Category;
import com.example.expensemanager.tracker.model.PaymentMode;
import com.example.expensemanager.tracker.util.Update_DataBase_With_Backup_Thread;
import com.myads.app_advertise.AddUtils_1.All_Banner_Data;
import com.myads.app_advertise.AddUtils_1.Banner_11;
import com.myads.app_advertise.AddUtils_1.ConnectionDetector;
import com.myads.app_advertise.AddUtils_1.Intertial_44;
import com.myads.app_advertise.AddUtils_1.Native_11;
import com.myads.app_advertise.AddUtils_1.advertise_constants;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "MissingPermission"})
public class Splash_sc_ad extends RuntimePermissionsActivity {

    private static final String TAG = "SplashActivity";
    SharedUtil sharedUtil;
    DBUtilOld dbUtil;
    ArrayList<Category> categories;
    ArrayList<PaymentMode> paymentModes;
    LinearLayout.LayoutParams ll;
    // Request code for the internet and network-state request in getPermisson; the storage request
    // in requestPermissions uses code 0 instead.
    private static final int REQUEST_PERMISSIONS = 20;

    // Storage permissions checked at startup; requestPermissions asks only for those not yet
    // granted.
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };
    RelativeLayout rl_b_ad;

    private void getPermisson() {
        super.requestAppPermissions(new
                        String[]{Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE}, R.string.runtime_permissions_txt
                , REQUEST_PERMISSIONS);
    }

    private boolean isDeviceBuildVersionMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // Empty and does not call super, so the results of both permission requests are ignored here.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }
    ConnectionDetector cd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_sc_ad);
        sharedUtil = new SharedUtil(this);
        dbUtil = DBUtilOld.getInstance(this);
        categories = new ArrayList<>();
        // Runs before the seeding block, so the storage prompt may already be showing while the
        // defaults are written.
        requestPermissions();
        paymentModes = new ArrayList<>();
        cd = new ConnectionDetector(this);
        Addbind();
        btn_skip = findViewById(R.id.start);

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHome();

            }
        });

        rl_b_ad = (RelativeLayout) findViewById(R.id.rl_b_ad);

        RelativeLayout Rl_native = (RelativeLayout) findViewById(R.id.native_add);
        ImageView image_native = (ImageView) findViewById(R.id.img_banner);
        // The counter is raised before the constructor reads it, so the first native ad on a fresh
        // process gets count 1.
        All_Banner_Data.ads_count_native++;
        Native_11 Native_Ad = new Native_11(0, this, image_native, Rl_native, All_Banner_Data.ads_count_native, true);
        // A builder with no detections added gives an empty policy, which replaces any VM policy
        // set earlier and turns its checks off.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Seed the default categories and payment modes on first launch
        if (!sharedUtil.getDefaultCategory()) {
            // The flag is only written after the last insert below, so if the process stops
            // partway, the whole block runs again on the next launch.
            dbUtil.addCategory(new Category(1, "1", "Salary"));
            dbUtil.addCategory(new Category(1, "1", "Business"));
            dbUtil.addCategory(new Category(1, "1", "Loan"));

            dbUtil.addCategory(new Category(1, "2", "Clothing"));
            dbUtil.addCategory(new Category(1, "2", "Drinks"));
            dbUtil.addCategory(new Category(1, "2", "Education"));
            dbUtil.addCategory(new Category(1, "2", "Food"));
            dbUtil.addCategory(new Category(1, "2", "Fuel"));
            dbUtil.addCategory(new Category(1, "2", "Fun"));
            dbUtil.addCategory(new Category(1, "2", "Movie"));
            dbUtil.addCategory(new Category(1, "2", "Shopping"));
            dbUtil.addCategory(new Category(1, "2", "Hospital"));
            dbUtil.addCategory(new Category(1, "2", "Medical"));
            dbUtil.addCategory(new Category(1, "2", "Hotel"));
            dbUtil.addCategory(new Category(1, "2", "Merchandise"));
            dbUtil.addCategory(new Category(1, "2", "Other"));
            dbUtil.addCategory(new Category(1, "2", "Personal"));
            dbUtil.addCategory(new Category(1, "2", "Pets"));
            dbUtil.addCategory(new Category(1, "2", "Restaurant"));
            dbUtil.addCategory(new Category(1, "2", "Tips"));
            dbUtil.addCategory(new Category(1, "2", "Transport"));

            dbUtil.addPaymentMode(new PaymentMode(1, "Cash"));
            dbUtil.addPaymentMode(new PaymentMode(1, "Debit Card"));
            dbUtil.addPaymentMode(new PaymentMode(1, "Credit Card"));
            dbUtil.addPaymentMode(new PaymentMode(1, "Net Banking"));

            // Marks seeding done so later launches skip every insert above.
            sharedUtil.addDefaultCategory(true);
        }

        // Runtime permission requests only exist from API 23, so older devices skip this call.
        if (isDeviceBuildVersionMarshmallow()) {
            getPermisson();
        }
        // Created after the seeding block, so the default rows are already written before the task
        // starts.
        Update_DataBase_With_Backup_Thread update_database = new Update_DataBase_With_Backup_Thread(this);
        update_database.execute();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Asks again each time the screen comes back from the background, since the user may have
        // denied the request earlier.
        if (isDeviceBuildVersionMarshmallow()) {
            getPermisson();
        }
    }

    TextView btn_skip;

    // Example: with read granted and write missing, only write is requested; with both granted, no
    // dialog is shown.
    private void requestPermissions() {
        List<String> neededPermissions = getMissingPermissions(STORAGE_PERMISSIONS);
        if (!neededPermissions.isEmpty()) {
            if (needPermissionsRationale(neededPermissions)) {
                // The toast only adds a message; the request below goes ahead either way.
                Toast.makeText(this, "This application needs your permission", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this,
                    neededPermissions.toArray(new String[neededPermissions.size()]), 0);
        }
    }

    // Returns true as soon as any one permission would show a rationale, and false for an empty
    // list.
    private boolean needPermissionsRationale(List<String> permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getMissingPermissions(String[] permissions) {
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    // Below API 23 this returns true without checking, since such devices grant permissions at
    // install time.
    public static boolean hasSelfPermission(Context context, String permission) {
        return !isMNC() || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMNC() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // Increments the interstitial counter on every call. When online, AdShowQue is handed
    // Main.class and this activity, and it handles the move to Main. When offline, Main is started
    // directly, and only if the system can resolve it.
    public void callHome() {
        All_Banner_Data.ads_count_Inter++;
        if (cd.isConnectingToInternet()) {
            Intertial_44.AdShowQue(0, Splash_sc_ad.this, Splash_sc_ad.this, Main.class, "", All_Banner_Data.ads_count_Inter);
        } else {
            final Intent intentHomeActivity = new Intent(this, Main.class);
            if (intentHomeActivity.resolveActivity(getPackageManager()) != null) {
                startActivity(intentHomeActivity);
            }
        }
        // Set in both branches. onResume reads it, so this screen closes the next time it resumes
        // rather than staying under Main.
        advertise_constants.is_activity_changed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after finish so it is used once and is not carried into the next
        // activity that checks it.
        if (advertise_constants.is_activity_changed) {
            finish();
            advertise_constants.is_activity_changed = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen, and callHome then still opens Main, so
        // back behaves like skip.
        super.onBackPressed();
        callHome();
    }

    // These billing callbacks have empty bodies, so billing events cause nothing on this screen.
    public void onBillingInitialized() {

    }

    public void onPurchaseHistoryRestored() {

    }

    public void onBillingError(int errorCode, Throwable error) {

    }

    static final String ITEM_SKU = "com.daily.expensemanagerand.tracker";

    // Loads the banner into the same rl_b_ad layout that onCreate later stores in the field, again
    // bumping the counter before the constructor reads it.
    private void Addbind() {
        RelativeLayout Rl_banner = (RelativeLayout) findViewById(R.id.rl_b_ad);
        All_Banner_Data.ads_count_BANNER++;
        new Banner_11(0, this, Rl_banner, All_Banner_Data.ads_count_BANNER);
    }
}

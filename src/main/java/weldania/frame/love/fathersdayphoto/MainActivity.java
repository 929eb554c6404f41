/*
 * Home screen with two entries. One opens ShowFinalImageActivity once storage write is held, or at
 * once below Android M; the other opens ImageEditingActivity. onCreate asks for camera and write
 * permissions under request code 4 and shares the static SplashActivity.adHelper with the other
 * screens, creating and loading it when absent. Permission answers come back through
 * onRequestPermissionsResult: code 4 may prompt again through a dialog, and code 5 gates the
 * gallery. Back does not leave directly; it opens an exit dialog that can also finish
 * SplashActivity.instance.
 */
package weldania.frame.love.fathersdayphoto;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Context currentActivity;
    public int maxCount=20;
    LinearLayout creationButton, startButton;
    private ArrayList<String> imageNames;
    private ArrayList<String> imagePaths;
    private ArrayList<String> imageList;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before any view setup. The request is asynchronous, and its answer arrives later in
        // onRequestPermissionsResult under code 4.
        checkPermissions();
        LinearLayout layout = findViewById(R.id.ad_view);
        // With an existing helper, this screen loads an interstitial and shows a banner in
        // ad_view. A freshly created helper only has loadAds called on it, and no banner is placed
        // here.
        if (SplashActivity.adHelper!= null) {
            SplashActivity.adHelper.loadInterstitial();
            SplashActivity.adHelper.showBanner(this, layout);
        } else {
            SplashActivity.adHelper = new AdHelper(this);
            SplashActivity.adHelper.loadAds();
        }

        currentActivity = this;
        creationButton = findViewById(R.id.llCreation);
        creationButton.setOnClickListener(this);
        startButton = findViewById(R.id.llStart);
        startButton.setOnClickListener(this);
        imageNames = new ArrayList<>();
        imagePaths = new ArrayList<>();
        imageList = new ArrayList<>();
        // Only warns when offline; nothing here retries.
        checkNetwork();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llCreation:
                // Below Android M, permissions are granted at install time, so the gallery opens
                // without a runtime check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openFinalImages();
                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openFinalImages();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The answer arrives under code 5, which opens the gallery on a grant.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                    }
                }
                break;
            case R.id.llStart:
                startActivity(new Intent(MainActivity.this, ImageEditingActivity.class));
                break;
        }
    }

    /**
     * Collects only the permissions not yet held, write first and camera second, and asks for them
     * together under code 4. Returns true when both are already held and false when a request was
     * started; the calls shown here ignore the value.
     */
    private boolean checkPermissions() {
        int cameraPermission;
        int writePermission;
        List<String> listPermissionsNeeded = new ArrayList<>();
        cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(MainActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 4: {

                // Both entries start as granted, so a permission left out of the request because
                // it was already held counts as granted. Example: if only CAMERA was asked for and
                // denied, the map holds CAMERA denied and WRITE granted, and the else branch runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check for both permissions
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Both permissions granted, nothing to do
                    } else {
                        // The rationale dialog is offered while the system still allows one for
                        // either permission. Otherwise the user has chosen not to be asked again,
                        // and only the settings hint is left.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA)
                                || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog("SMS and Location Services Permission required for this app", new PermissionDialogListener());
                        } else {
                            Toast.makeText(MainActivity.this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
            break;

            case 5:
                // Only the first result is read. A grant opens the gallery. If write is denied and
                // read is not held, read is requested once under the same code 5; a denied read is
                // not asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFinalImages();
                } else if (grantResults.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                }
                break;
        }
    }
    /**
     * One listener serves both buttons; PermissionDialogListener acts only on the positive one.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }

    class PermissionDialogListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    // Asks again for whatever is still missing, and the answer leads back into
                    // case 4.
                    checkPermissions();
            }
        }
    }



    public void openFinalImages() {
        startActivity(new Intent(MainActivity.this, ShowFinalImageActivity.class));
    }

    private void checkNetwork() {

        if (!isNetworkAvailable()) {
            Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        // Reuses the activity_back layout as the dialog content. That layout must contain
        // ads_layout, btnexitapp and btncancelexit, or the lookups below return null.
        dialog.setContentView(R.layout.activity_back);
        dialog.setCancelable(true);
        LinearLayout layout = dialog.findViewById(R.id.ads_layout);
        // A missing helper is created and loaded here, and no native ad is placed in this dialog
        // in that case.
        if (SplashActivity.adHelper!= null) {
            SplashActivity.adHelper.showNativeAd(this, layout, 250);
        } else {
            SplashActivity.adHelper = new AdHelper(this);
            SplashActivity.adHelper.loadAds();
        }
        Button exitYess = dialog.findViewById(R.id.btnexitapp);
        exitYess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashActivity.instance is finished first when it is set, so that activity
                // closes too, not only this one.
                if (SplashActivity.instance != null) {
                    SplashActivity.instance.finish();
                }
                finish();
                dialog.dismiss();
            }
        });
        Button cancel = dialog.findViewById(R.id.btncancelexit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}

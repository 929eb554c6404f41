/*
 * Shows the bitmap held in ImageEditingActivity.editedBitmap and offers share buttons. Each share
 * writes that bitmap into the media store and sends the resulting content URI in an ACTION_SEND
 * intent. The intent goes either to one named package after an install check or through a system
 * chooser. onCreate also shows ads through the shared SplashActivity.adHelper and, when online,
 * fetches a JSON document whose "wiseinfo" array fills three parallel lists. The Volley queue made
 * in fetchData is stopped in onDestroy.
 */
package weldania.frame.love.fathersdayphoto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

public class ShareActivity extends AppCompatActivity {
    Context currentActivity;
    ImageView instagramButton, shareButton, facebookButton, whatsAppButton, hikeButton;
    ImageView imageDisplay;
    private ArrayList<String> imageUrls;
    private ArrayList<String> names;
    private ArrayList<String> paths;
    private RequestQueue requestQueue;

    /**
     * A null active network gives false; otherwise the result is true while the network is
     * connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout layout = findViewById(R.id.ad_view);
        if (SplashActivity.adHelper != null) {
            // With an existing helper, an interstitial is shown on entry and a banner is placed in
            // ad_view. A newly created helper only has loadAds called on it here.
            SplashActivity.adHelper.showInterstitial();
            SplashActivity.adHelper.showBanner(this, layout);
        } else {
            SplashActivity.adHelper = new AdHelper(this);
            SplashActivity.adHelper.loadAds();
        }

        currentActivity = this;
        imageDisplay = findViewById(R.id.imgDisplay);
        // Leaves the view empty when no edited bitmap is held.
        showEditedImage();
        instagramButton = findViewById(R.id.btnInstagrame1);
        whatsAppButton = findViewById(R.id.btnWhatsApp);
        shareButton = findViewById(R.id.btnShare);
        hikeButton = findViewById(R.id.btnHike);
        facebookButton = findViewById(R.id.btnFacebook);
        imageUrls = new ArrayList<>();
        names = new ArrayList<>();
        paths = new ArrayList<>();
        fetchData();
        instagramButton.setOnClickListener(new InstagramClickListener());
        shareButton.setOnClickListener(new ShareClickListener());
        facebookButton.setOnClickListener(new FacebookClickListener());
        hikeButton.setOnClickListener(new HikeClickListener());
        whatsAppButton.setOnClickListener(new WhatsAppClickListener());
        // Replaces the ShareClickListener set above on the same button; both end in shareImage.
        shareButton.setOnClickListener(new ShareImageClickListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null when fetchData found no network.
        if (requestQueue != null) requestQueue.stop();
    }

    class WhatsAppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The install check comes first because startActivity with an explicit package that
            // has no matching activity throws ActivityNotFoundException.
            if (isPackageInstalled("com.whatsapp")) {
                // Each press inserts a fresh copy of the bitmap into the media store, so repeated
                // shares add repeated entries.
                Uri uri = saveBitmapToUri(getApplication(), ImageEditingActivity.editedBitmap);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/jpg");
                shareIntent.setPackage("com.whatsapp");
                startActivity(shareIntent);
            } else {
                Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    class HikeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Same flow as WhatsAppClickListener, aimed at a different package.
            if (isPackageInstalled("com.hike")) {
                Uri uri = saveBitmapToUri(getApplication(), ImageEditingActivity.editedBitmap);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/jpg");
                shareIntent.setPackage("com.hike");
                startActivity(shareIntent);
            } else {
                Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    class FacebookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            shareOnFacebook();
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            shareImage();
        }
    }

    class InstagramClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            shareOnInstagram();
        }
    }

    private void showEditedImage() {
        if (ImageEditingActivity.editedBitmap != null) {
            imageDisplay.setImageBitmap(ImageEditingActivity.editedBitmap);
        }
    }


    /**
     * Unlike the two listeners above, this path wraps the explicit-package intent in a chooser
     * titled "send".
     */
    private void shareOnFacebook() {
        if (isPackageInstalled("com.facebook.katana")) {
            Intent facebookIntent = new Intent();
            Uri uri = saveBitmapToUri(getApplication(), ImageEditingActivity.editedBitmap);
            facebookIntent.setAction(Intent.ACTION_SEND);   //Action to perform
            facebookIntent.setType("text");                //Mime type
            facebookIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");    //Text to share
            facebookIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");   //Title of the content
            facebookIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");   //Subject (optional)
            facebookIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // This later type replaces "text" set above, so the intent goes out as a JPEG share
            // that carries both the text extras and the stream.
            facebookIntent.setType("image/jpeg");
            // Lets the receiving app read the media-store URI without holding a storage permission
            // of its own.
            facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Once a package is set, the chooser lists only that app's matching activities.
            facebookIntent.setPackage("com.facebook.katana");   //For opening only facebook app
            startActivity(Intent.createChooser(facebookIntent, "send"));   //To open sharing window

        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same intent as shareOnFacebook, aimed at a different package.
     */
    private void shareOnInstagram() {
        if (isPackageInstalled("com.instagram.android")) {
            Intent instagramIntent = new Intent();
            Uri uri = saveBitmapToUri(getApplication(), ImageEditingActivity.editedBitmap);
            instagramIntent.setAction(Intent.ACTION_SEND);   //Action to perform
            instagramIntent.setType("text");                //Mime type
            instagramIntent.putExtra(Intent.EXTRA_TEXT, "www.google.com");    //Text to share
            instagramIntent.putExtra(Intent.EXTRA_TITLE, "www.google.com");   //Title of the content
            instagramIntent.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");   //Subject (optional)
            instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Replaces the "text" type set above.
            instagramIntent.setType("image/jpeg");
            instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);    //Lets the receiver read the shared URI
            instagramIntent.setPackage("com.instagram.android");   //For opening only Instagram app
            startActivity(Intent.createChooser(instagramIntent, "send"));   //To open sharing window
        } else {
            Toast.makeText(ShareActivity.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false. GET_ACTIVITIES only changes what the returned info holds, and that info is
     * discarded.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * image must not be null. insertImage compresses the bitmap itself, adds it to the media store
     * with the title "Title", and returns its content URI as a string. On failure it returns null,
     * and so does this method: the share then goes out without an image.
     */
    public Uri saveBitmapToUri(Context context, Bitmap image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "Title", null);
        // A null path yields a null URI here rather than being passed to Uri.parse.
        return path == null ? null : Uri.parse(path);
    }

    private void shareImage() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        Uri uri = saveBitmapToUri(getApplication(), ImageEditingActivity.editedBitmap);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share image using"));

    }
    class ShareImageClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            shareImage();
        }
    }

    private void fetchData() {
        if (isNetworkAvailable()) {
            String url = "http://appserver.example/wisetoddler/wisetoddlerinfo.php?is_active=1";
            // Building the request
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url, null,
                    new ShareInfoListener(), // Implemented inside this class
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(ShareActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    });
            // Adding request to the queue
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            // Volley hands the parsed JSON to ShareInfoListener, or any failure to the inline
            // error listener, on the main thread.
            requestQueue.add(jsObjRequest);

        } else {
            Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
        }
    }

    class ShareInfoListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            // Runs on the main thread, so the Toast and the list updates in parseResponse need no
            // extra handoff.
            if (jsonObject != null) {
                parseResponse(jsonObject);
            } else {
                Toast.makeText(ShareActivity.this, "No response", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each element of "wiseinfo" adds one entry to names, imageUrls and paths, in that order. A
     * JSONException stops parsing and keeps the whole entries already added.
     */
    private void parseResponse(JSONObject response) {
        Log.e("Response", ">" + response);

        try {
            JSONArray feedArray = response.getJSONArray("wiseinfo");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);
                String name = feedObj.getString("name"), image = feedObj.getString("image"), path = feedObj.getString("path");
                names.add(name);
                imageUrls.add(image);
                paths.add(path);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

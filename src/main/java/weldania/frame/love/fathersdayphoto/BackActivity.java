/*
 * Shows the activity_back layout and, when a network is present, fetches one JSON document with
 * Volley. The document's "maxedout" array is parsed into three parallel lists of names, image URLs
 * and paths. onCreate creates the lists before fetchData, so the response listener finds them
 * ready. The Volley queue is created inside fetchData and stopped in onDestroy. A back press takes
 * the default path when the intent carries "fromNotification"; otherwise it takes two presses
 * within two seconds, and ExitResetTask clears the shared backPressedOnce flag after the delay.
 */
package weldania.frame.love.fathersdayphoto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

public class BackActivity extends AppCompatActivity {
    private ArrayList<String> imageUrls;
    private ArrayList<String> names;
    private ArrayList<String> paths;
    private RequestQueue requestQueue;
    /**
     * Set by the first back press and cleared by ExitResetTask; a second press while it is still
     * true finishes the activity.
     */
    boolean backPressedOnce=false;
    /**
     * A missing active network makes getActiveNetworkInfo return null, which gives false;
     * otherwise the result is true while the network is connected or connecting.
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
        setContentView(R.layout.activity_back);
        getIntent().hasExtra("fromNotification");
        imageUrls = new ArrayList<>();
        names = new ArrayList<>();
        paths = new ArrayList<>();
        // Runs after the three lists exist, because parseResponse appends to them from the
        // response callback.
        fetchData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null when fetchData found no network, because it is only created on the
        // online path.
        if (requestQueue != null) requestQueue.stop();
    }
    class ResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            // Volley calls this on the main thread, so the Toast and the list updates need no
            // extra thread handoff.
            if (jsonObject != null) {
                parseResponse(jsonObject);
            } else {
                Toast.makeText(BackActivity.this, "No response", Toast.LENGTH_LONG).show();
            }
        }
    }

    class RequestErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley failure, whether no connection, a timeout or a server error, shows this
            // same message.
            Toast.makeText(BackActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchData() {
        if (isNetworkAvailable()) {
            String url = "http://appserver.example/maxedout/maxedout.php?is_active=1";
            // Building the request
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    url, null,
                    new BackActivity.ResponseListener(), // Implemented inside this class
                    new BackActivity.RequestErrorListener());
            // Adding request to the queue
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            // Volley hands the parsed JSON to ResponseListener, or any failure to
            // RequestErrorListener, back on the main thread.
            requestQueue.add(jsObjRequest);

        } else {
            Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each element of "maxedout" adds one entry to names, imageUrls and paths, in that order. A
     * JSONException ends the loop early and keeps the whole entries already added.
     */
    private void parseResponse(JSONObject response) {
        Log.e("Response", ">" + response);

        try {
            JSONArray feedArray = response.getJSONArray("maxedout");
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

    @Override
    public void onBackPressed() {
        // An activity started with the "fromNotification" extra skips the confirm step and takes
        // the default back action.
        if(getIntent().hasExtra("fromNotification")){
            super.onBackPressed();
        }
        else {
            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // Example: a press at time t sets the flag and schedules the reset for t + 2000
                // ms. A second press before then finishes the activity; a press after it shows the
                // toast again. The Handler is bound to the main thread's looper, so the reset runs
                // on the same thread that reads the flag.
                new Handler().postDelayed(new ExitResetTask(), 2000);
            }
        }
    }

    class ExitResetTask implements Runnable {
        @Override
        public void run() {
            backPressedOnce = false;
        }
    }
}

package weldania.frame.love.fathersdayphoto;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It creates the ad helper that all screens share, loads its ads and opens
 * MainActivity. It stays open below Main, whose exit dialog finishes it through instance.
 */
public class SplashActivity extends AppCompatActivity {
    public static AdHelper adHelper;
    public static SplashActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        adHelper = new AdHelper(this);
        adHelper.loadAds();
        startActivity(new Intent(this, MainActivity.class));
    }
}

package lk.bhasha.helakuru.lite.dashboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dashboard.LanguageSelectionListener;
import app.preferences.IpAddressCallback;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.common.network.HelakuruClient;
import lk.bhasha.helakuru.lite.common.network.ServiceGenerator;

/**
 * The launcher: looks up the country of the device's IP address to pick Sinhala or English, then
 * opens the setup wizard the first time and the dashboard after that.
 */
public class SplashActivity extends AppCompatActivity {
    public static int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // This only starts the lookup. The reply or failure reaches IpAddressCallback later, on
        // the main thread.
        ServiceGenerator.createService(this, HelakuruClient.class, true).getIpAddress()
                .enqueue(new IpAddressCallback(this, new LanguageSelectionListener(this)));
    }
}

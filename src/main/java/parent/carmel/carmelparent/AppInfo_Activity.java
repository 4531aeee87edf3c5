package parent.carmel.carmelparent;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static screen with the app's name and the version installed, read from the package manager.
 */
public class AppInfo_Activity extends AppCompatActivity {
    private LinearLayout home;
    private LinearLayout backpress;
    TextView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appinfo);

        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        web = (TextView) findViewById(R.id.webView);

        View.OnClickListener toHome = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(AppInfo_Activity.this, Navigation_Drawar.class);
                startActivity(in);
                finish();
            }
        };
        backpress.setOnClickListener(toHome);
        home.setOnClickListener(toHome);

        String version;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName + " (build " + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        web.setText("App: " + getString(R.string.app_name) + "\n\n" +
                "Version: " + version + "\n\n" +
                "Package: " + getPackageName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, Navigation_Drawar.class));
        finish();
    }
}

/*
 * Splash screen that forces light mode and offers a bottom sheet with terms and privacy links. It
 * then finishes, shows a no-connection dialog, or saves two preference values and opens
 * HomeActivity after a short delay. The "EXIT" extra decides first, then isNetworkAvailable.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SplaceActivity extends AppCompatActivity {

    BottomSheetDialog dialog_pivacy_tearm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splace);


        // Turns night mode off for the whole app, not just this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        TextView tv_conditon = findViewById(R.id.tv_conditon);

        tv_conditon.setText("By continuing, you agree to App's Conditions of Use and Privacy Policy");

        tv_conditon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog_privacy_tearm();

            }
        });

        // A true "EXIT" extra finishes at once, skipping the network check and navigation.
        boolean EXIT = getIntent().getBooleanExtra("EXIT", false);
        if (EXIT) {
            finish();
        } else {
            // Without a connection the app stays here, and the dialog's Ok button finishes the
            // activity.
            if (!isNetworkAvailable()) {


                AlertDialog.Builder builder = new AlertDialog.Builder(SplaceActivity.this);

                // Set the alert dialog title
                builder.setTitle("No Internet Connection");

                // Set the alert dialog image
                builder.setIcon(R.drawable.round_signal_cellular_connected_no_internet_4_bar_black_24dp);

                // Display a message on alert dialog
                builder.setMessage("Please check your connection and try again.");

                // Set a negative button on alert dialog
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();


                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();


            } else {

                SharedPreferences sh = getSharedPreferences("add_audio", MODE_PRIVATE);
                SharedPreferences.Editor edit = sh.edit();

                // An empty default marks a missing key, so "0" is written on first run while an
                // existing non-empty value is kept.
                String IsReviewdone = sh.getString("IsReviewDone", "");
                if (IsReviewdone.equals("")) {
                    edit.putString("IsReviewDone", "0");

                }

                // 100 marks a missing key: on first launch the read returns 100 and 0 is written,
                // and later reads return the stored count. A stored value of exactly 100 is also
                // reset to 0.
                int addTotal = sh.getInt("AddTotal", 100);
                if (addTotal == 100) {

                    edit.putInt("AddTotal", 0);
                }

                // One apply saves both edits asynchronously.
                edit.apply();

                // Shows the splash for 600 ms on the main thread before moving on.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left the splash within the delay.
                        if (isFinishing()) {
                            return;
                        }

                        Intent intent = new Intent(SplaceActivity.this, HomeActivity.class);
                        startActivity(intent);
                        // Finishing takes the splash off the back stack, so Back from HomeActivity
                        // does not return here.
                        finish();

                    }
                }, 600);
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected; any exception, such as
     * a missing service, yields false.
     */
    boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Network is present and connected
            isAvailable = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
        }
        return isAvailable;
    }

    /**
     * Builds a new sheet on every call and stores it in dialog_pivacy_tearm, which the row
     * listeners dismiss. Each link row dismisses first, then opens its URL from string resources
     * in a browser through ACTION_VIEW.
     */
    public void openDialog_privacy_tearm() {

        // No parent is given because the sheet attaches the view in setContentView.
        View view = getLayoutInflater().inflate(
                R.layout.layout_bottom_privacy_tearm, null
        );


        dialog_pivacy_tearm = new BottomSheetDialog(this);

        LinearLayout l_close = view.findViewById(R.id.l_close);
        l_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_pivacy_tearm.dismiss();
            }
        });
        LinearLayout l_tearms = view.findViewById(R.id.l_tearms);
        l_tearms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_pivacy_tearm.dismiss();
                String proUrl = getString(R.string.term);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(proUrl));
                startActivity(browserIntent);

            }
        });
        LinearLayout l_privcy = view.findViewById(R.id.l_privcy);
        l_privcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_pivacy_tearm.dismiss();
                String proUrl = getString(R.string.privacy);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(proUrl));
                startActivity(browserIntent);

            }
        });

        dialog_pivacy_tearm.setContentView(view);
        dialog_pivacy_tearm.show();
    }


}

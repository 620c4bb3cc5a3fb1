/*
 * Settings screen with five actions: close, rate, share, and opening the terms and privacy links
 * held in string resources. The rating flow matches the home screen's. The bar's listener stores
 * the rating in val_star, and four stars or more close the dialog and open the store page. OK at
 * three or fewer opens a feedback box that passes the text to an email app. Nothing here reads or
 * writes the stored review values, so the dialog can be opened any number of times.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class MySettingActivity extends AppCompatActivity {
    private TextView tv_dialog_rateus;
    private View view_rateus_dialog;
    private RatingBar r_bar_rateus;
    float val_star=1f;
    private AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_close)
    void btn_iv_close_click() {
        finish();
    }
    @OnClick(R.id.l_rate)
    void btn_l_rate_click() {
        open_rateusdialog();
    }
    @OnClick(R.id.l_shareApplicaton)
    void btn_l_shareApplicaton_click() {
        // The share text links to this app's own store page, built from the package name, and is
        // offered to any app that accepts plain text.
        String appName = getPackageName();
        String shareBody = "https://play.google.com/store/apps/details?id=" + appName;
        shareBody = "Hey, I found an awesome app to add audio to video - Add Audio. check it now\n\n" + shareBody;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Add Audio");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, ""));
    }

    @OnClick(R.id.l_tc)
    void btn_l_tc_click() {
        // The resource text is parsed as a URI and opened by whichever app handles ACTION_VIEW for
        // it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.term))));
    }

    @OnClick(R.id.l_privacy)
    void btn_l_privacy_click() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy))));
    }


    private void open_rateusdialog() {
        // Each dialog starts from the default rating, not from the one given last time.
        val_star = 1f;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        view_rateus_dialog = inflater.inflate(R.layout.layout_rateus_dialog, null);

        tv_dialog_rateus = view_rateus_dialog.findViewById(R.id.tv_dialog_rateus);
        tv_dialog_rateus.setText("How was your experience with us?");
        tv_dialog_rateus.setPadding(18, 0, 18, 0);
        r_bar_rateus = view_rateus_dialog.findViewById(R.id.r_bar_rateus);
        r_bar_rateus.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                val_star = rating;
                // Four stars or more act immediately: the dialog closes and the store page opens,
                // with no preference written. For example, choosing 5 skips OK entirely, while
                // choosing 2 and then OK opens the feedback box.
                if (val_star>=4){
                    alertDialog.cancel();

                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        // No store app: the store's web page opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }

            }
        });

        // NOT NOW only closes the dialog; no counter or flag is touched here.
        alertDialogBuilder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {


            }
        });

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                if (val_star<=3) {
                    // ask for feedback
                    dilog_emailsend();
                }
            }
        });

        alertDialogBuilder.setView(view_rateus_dialog);
        // The field is assigned before show, so the rating listener can cancel this same dialog.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void dilog_emailsend() {
        final EditText tv_msg = new EditText(this);
        tv_msg.setPadding(15, 11, 15, 11);
        tv_msg.setLines(5);
        tv_msg.setMaxLines(8);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Feedback");
        tv_msg.setHint("What would like to tell us?");

        builder.setView(tv_msg);
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Submit sends whatever was typed, even empty text, to the email chooser; nothing
                // is stored.
                send_email(tv_msg.getText().toString());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void send_email(String message) {
        // create email
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // set the type to 'email'
        emailIntent.setType("message/rfc822");
        String[] to = {getString(R.string.email)};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        // the mail subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "feedback from app");
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(emailIntent, "Choose email client"));

    }
}

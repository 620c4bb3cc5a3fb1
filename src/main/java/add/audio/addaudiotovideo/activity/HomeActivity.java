/*
 * Builds the home screen: an auto-cycling two-item slider, four buttons that open video selection
 * in two modes, settings, or the saved-output list, and a rating prompt. The prompt depends on two
 * values in the "add_audio" preferences file. onCreate shows the rating dialog only while
 * "IsReviewDone" is "0" and "AddTotal" is at least 2. Inside the dialog, the shared val_star field
 * carries the star rating from the bar's listener to the OK button. Four stars or more mark the
 * review done and open the store page, while OK at three or fewer opens a feedback box whose
 * Submit also marks the review done and hands the text to an email app.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.other.SliderAdapter_Home;
import add.audio.addaudiotovideo.other.SliderItem_Home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    SliderView sliderView;
    private TextView tv_dialog_rateus;
    private View view_rateus_dialog;
    private RatingBar r_bar_rateus;
    /**
     * Last rating chosen in the dialog; it starts at 1, so pressing OK without touching the bar
     * counts as a low rating and leads to the feedback box.
     */
    float val_star=1f;
    /**
     * Kept so the rating listener can close the dialog; open_rateusdialog assigns it before show,
     * so it is set by the time the user can touch the bar.
     */
    private AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must follow setContentView, because it looks up the four clickable ids in the
        // inflated layout and attaches the @OnClick handlers below.
        ButterKnife.bind(this);
        sliderView = findViewById(R.id.imageSlider);

         // The adapter lives in a field declared further down; each item added to it here is what
         // the slider shows.
         adapter = new SliderAdapter_Home(this);

        List<SliderItem_Home> mSliderItems = new ArrayList<>();

        SliderItem_Home sliderItem = new SliderItem_Home();
        sliderItem.setDescription("Slider Item 1");
        sliderItem.setImageUrl("");
        mSliderItems.add(sliderItem);
        adapter.addItem(sliderItem);

        sliderItem = new SliderItem_Home();
        sliderItem.setDescription("Slider Item 2");
        sliderItem.setImageUrl("");
        mSliderItems.add(sliderItem);
        adapter.addItem(sliderItem);

        sliderView.setSliderAdapter(adapter);

        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(8); //set scroll delay in seconds
        // Auto-cycling is enabled and then started explicitly, stepping once per the 8-second
        // delay set above.
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        SharedPreferences sharedPreferences = getSharedPreferences("add_audio", MODE_PRIVATE);
        // The review flag is stored as the string "0" or "1", not a boolean; a missing key reads
        // as "0", so a fresh install counts as not reviewed.
        String Is_isReviewDone=sharedPreferences.getString("IsReviewDone", "0");
        int AddTotal = sharedPreferences.getInt("AddTotal", 0);

        // Both conditions must hold: for example, AddTotal 2 with the flag "0" shows the dialog,
        // while AddTotal 1, or any count once the flag is "1", does not. This class only reads
        // AddTotal and writes it back to 0.
        if (Is_isReviewDone.equals("0")&&AddTotal>=2){
            open_rateusdialog();
        }
    }

    private SliderAdapter_Home adapter;

    /**
     * Both editing buttons open the same picker screen and differ only in the "Type" extra,
     * "AddAudioTovideo" here and "videoToAudio" below, which the picker receives in its extras.
     */
    @OnClick(R.id.iv_add_audio)
    void btn_iv_add_audio_click() {
        Bundle bundle = new Bundle();
        bundle.putString("Type", "AddAudioTovideo");
        Intent intent = new Intent(HomeActivity.this, SelectVideoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.iv_video_to_audio)
    void btn_iv_video_to_audio_click() {
        Bundle bundle = new Bundle();
        bundle.putString("Type", "videoToAudio");
        Intent intent = new Intent(HomeActivity.this, SelectVideoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.iv_setting)
    void btn_iv_setting_click() {
        Intent intent = new Intent(HomeActivity.this, MySettingActivity.class);
        startActivity(intent);
    }

    /**
     * The saved-output screen opens only after read-storage permission is granted; Dexter runs the
     * system request and reports through the listener.
     */
    @OnClick(R.id.iv_my_video)
    void btn_iv_my_video_click() {

         Dexter.withContext(HomeActivity.this)
                 .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                 .withListener(new PermissionListener() {
                     @Override
                     public void onPermissionGranted(PermissionGrantedResponse response) {
                         Intent intent = new Intent(HomeActivity.this, MyOutputFolderactivity.class);
                         startActivity(intent);

                     }

                     @Override
                     public void onPermissionDenied(PermissionDeniedResponse response) {
                         // An ordinary denial does nothing, so the user can tap again to be asked.
                         // Only a permanent denial, where the system no longer shows the prompt,
                         // gets a toast pointing to settings.
                         if (response.isPermanentlyDenied()) {
                             Toast.makeText(HomeActivity.this, "Please allow the Permission from Setting", Toast.LENGTH_SHORT).show();

                         }
                     }

                     @Override
                     public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                         // The request goes on without showing any explanation first.
                         token.continuePermissionRequest();
                     }
                 }).check();

    }

    /**
     * Builds and shows the rating dialog from a custom layout; the rating listener, the two
     * buttons and the alertDialog field all share val_star.
     */
    private void open_rateusdialog() {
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
                // A rating of 4 or more acts at once, without waiting for OK. The review is marked
                // done so onCreate never prompts again, the dialog closes, and the store page
                // opens. A rating above 3 but below 4, such as 3.5 on a half-step bar, neither
                // closes the dialog nor leads to feedback on OK.
                if (val_star>=4){

                    SharedPreferences sharedPreferences = getSharedPreferences("add_audio", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("IsReviewDone", "1");
                    editor.apply();
                    alertDialog.cancel();
                    final String appPackageName =getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        // No store app: the store's web page opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }

            }
        });

        alertDialogBuilder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences sharedPreferences = getSharedPreferences("add_audio", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Declining resets the counter without marking the review done, so the prompt
                // returns once AddTotal again reaches 2.
                editor.putInt("AddTotal", 0);
                editor.apply();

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
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a multi-line text box for feedback. Only Submit marks the review done, so Cancel
     * leaves the prompt able to appear on a later launch.
     */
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
                SharedPreferences sharedPreferences = getSharedPreferences("add_audio", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("IsReviewDone", "1");
                editor.apply();
                // The flag is saved before the email app opens, so the review counts as done even
                // if the user then discards the email.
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

    /**
     * Hands the message to an email app through a chooser, addressed to the email string resource;
     * only apps that accept message/rfc822 are offered.
     */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Connects a VideoToAudioActivity to its layout and routes taps on it back to the activity. The
 * constructor looks up each required view by resource id, stores text, image and layout views in
 * the activity's fields, and attaches click listeners that call the activity's handler methods.
 * Views that exist only as click targets are kept in this object's own fields so unbind can detach
 * their listeners later. The activity's content view must already be set when the binding is
 * created, because a missing view makes the lookup throw. unbind may run only once; it clears the
 * activity's fields and removes every listener attached here.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoToAudioActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled and whose handlers are called; unbind sets it to null,
     * which marks the bindings as cleared.
     */
    private VideoToAudioActivity target;

    /**
     * One held reference per click target, eleven in all, kept so unbind can remove their
     * listeners even though the activity's own fields are nulled first.
     */
    private View imgPlayView;
    private View ivBackView;
    private View ivDownloadView;
    private View lAdvanceSettingView;
    private View lBottomMp3View;
    private View lBottomAacView;
    private View lBottomWavView;
    private View lBottomM4aView;
    private View lBottomMp4View;
    private View lBottomWmaView;
    private View lBottomAsfView;

    public VideoToAudioActivity_ViewBinding(VideoToAudioActivity target) {
        // Uses the window's decor view as the lookup root, so ids are searched across the whole
        // window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can capture it and call its handlers directly,
     * without going through this.target.
     */
    public VideoToAudioActivity_ViewBinding(final VideoToAudioActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent, and the quoted
        // description names the field in that error; a view of another type fails the cast.
        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        target.txtVideoTrimSeconds = Utils.findRequiredViewAsType(source, R.id.txtVideoTrimSeconds, "field 'txtVideoTrimSeconds'", TextView.class);
        // imgPlay is both an activity field and a click target, so it is looked up once untyped
        // and cast separately; the description names both uses so a missing-view error points at
        // each.
        view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'btn_imgPlay_click'");
        target.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
        // Keeps the untyped reference because unbind nulls target.imgPlay before removing this
        // listener.
        imgPlayView = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main
        // thread runs, so a fast double tap calls btn_imgPlay_click once; the enabled flag is
        // shared by all such listeners, so a near-simultaneous tap on another bound view is
        // dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_imgPlay_click();
            }
        });
        // Each of the seven format rows (mp3, aac, wav, m4a, mp4, wma, asf) binds four views: a
        // child LinearLayout, an icon and two text lines, 28 fields in all.
        target.l_bottom_mp3_child = Utils.findRequiredViewAsType(source, R.id.l_bottom_mp3_child, "field 'l_bottom_mp3_child'", LinearLayout.class);
        target.iv_bottom_mp3 = Utils.findRequiredViewAsType(source, R.id.iv_bottom_mp3, "field 'iv_bottom_mp3'", ImageView.class);
        target.tv_bottom_mp3_1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_mp3_1, "field 'tv_bottom_mp3_1'", TextView.class);
        target.tv_bottom_mp3_2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_mp3_2, "field 'tv_bottom_mp3_2'", TextView.class);
        target.l_bottom_aac_child = Utils.findRequiredViewAsType(source, R.id.l_bottom_aac_child, "field 'l_bottom_aac_child'", LinearLayout.class);
        target.iv_bottom_aac = Utils.findRequiredViewAsType(source, R.id.iv_bottom_aac, "field 'iv_bottom_aac'", ImageView.class);
        target.tv_bottom_aac_1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_aac_1, "field 'tv_bottom_aac_1'", TextView.class);
        target.tv_bottom_aac_2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_aac_2, "field 'tv_bottom_aac_2'", TextView.class);
        target.l_bottom_wav_child = Utils.findRequiredViewAsType(source, R.id.l_bottom_wav_child, "field 'l_bottom_wav_child'", LinearLayout.class);
        target.iv_bottom_wav = Utils.findRequiredViewAsType(source, R.id.iv_bottom_wav, "field 'iv_bottom_wav'", ImageView.class);
        target.tv_bottom_wav_1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_wav_1, "field 'tv_bottom_wav_1'", TextView.class);
        target.tv_bottom_wav_2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_wav_2, "field 'tv_bottom_wav_2'", TextView.class);
        target.l_bottom_m4a_child = Utils.findRequiredViewAsType(source, R.id.l_bottom_m4a_child, "field 'l_bottom_m4a_child'", LinearLayout.class);
        target.iv_bottom_m4a = Utils.findRequiredViewAsType(source, R.id.iv_bottom_m4a, "field 'iv_bottom_m4a'", ImageView.class);
        target.tv_bottom_m4a_1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_m4a_1, "field 'tv_bottom_m4a_1'", TextView.class);
        target.tv_bottom_m4a_2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_m4a_2, "field 'tv_bottom_m4a_2'", TextView.class);
        target.l_bottom_mp4_child = Utils.findRequiredViewAsType(source, R.id.l_bottom_mp4_child, "field 'l_bottom_mp4_child'", LinearLayout.class);
        target.iv_bottom_mp4 = Utils.findRequiredViewAsType(source, R.id.iv_bottom_mp4, "field 'iv_bottom_mp4'", ImageView.class);
        target.tv_bottom_mp4_1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_mp4_1, "field 'tv_bottom_mp4_1'", TextView.class);
        target.tv_bottom_mp4_2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_mp4_2, "field 'tv_bottom_mp4_2'", TextView.class);
        target.l_bottom_wma_child = Utils.findRequiredViewAsType(source, R.id.l_bottom_wma_child, "field 'l_bottom_wma_child'", LinearLayout.class);
        target.iv_bottom_wma = Utils.findRequiredViewAsType(source, R.id.iv_bottom_wma, "field 'iv_bottom_wma'", ImageView.class);
        target.tv_bottom_wma_1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_wma_1, "field 'tv_bottom_wma_1'", TextView.class);
        target.tv_bottom_wma_2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_wma_2, "field 'tv_bottom_wma_2'", TextView.class);
        target.l_bottom_asf_child = Utils.findRequiredViewAsType(source, R.id.l_bottom_asf_child, "field 'l_bottom_asf_child'", LinearLayout.class);
        target.iv_bottom_asf = Utils.findRequiredViewAsType(source, R.id.iv_bottom_asf, "field 'iv_bottom_asf'", ImageView.class);
        target.tv_bottom_asf_1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_asf_1, "field 'tv_bottom_asf_1'", TextView.class);
        target.tv_bottom_asf_2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_asf_2, "field 'tv_bottom_asf_2'", TextView.class);
        // iv_back is bound only for its click, so the activity gets no field for it; the reference
        // held here is the only way to detach the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'btn_iv_back_click'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_iv_back_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_download, "method 'btn_iv_download_click'");
        ivDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_iv_download_click();
            }
        });
        // The advanced-settings container is another click-only target, handled the same way as
        // iv_back and iv_download.
        view = Utils.findRequiredView(source, R.id.l_advance_Setting, "method 'btn_l_advance_Setting_click'");
        lAdvanceSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_l_advance_Setting_click();
            }
        });
        // The l_bottom_* row containers are the click targets, separate from the *_child layouts
        // bound above, so a tap anywhere on a row reaches that format's handler.
        view = Utils.findRequiredView(source, R.id.l_bottom_mp3, "method 'btn_l_bottom_mp3_click'");
        lBottomMp3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_l_bottom_mp3_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.l_bottom_aac, "method 'btn_l_bottom_aac_click'");
        lBottomAacView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_l_bottom_aac_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.l_bottom_wav, "method 'btn_l_bottom_wav_click'");
        lBottomWavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_l_bottom_wav_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.l_bottom_m4a, "method 'btn_l_bottom_m4a_click'");
        lBottomM4aView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_l_bottom_m4a_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.l_bottom_mp4, "method 'btn_l_bottom_mp4_click'");
        lBottomMp4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_l_bottom_mp4_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.l_bottom_wma, "method 'btn_l_bottom_wma_click'");
        lBottomWmaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_l_bottom_wma_click();
            }
        });
        // Last lookup; if any view is missing, the exception is thrown partway, after earlier
        // fields have been set on the activity and earlier listeners attached.
        view = Utils.findRequiredView(source, R.id.l_bottom_asf, "method 'btn_l_bottom_asf_click'");
        lBottomAsfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_l_bottom_asf_click();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local and nulls the field before clearing, so a second unbind call
        // throws IllegalStateException instead of clearing twice.
        VideoToAudioActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's 31 view references; any activity code that reads these fields after
        // unbind sees null.
        target.tv_msg = null;
        target.txtVideoTrimSeconds = null;
        target.imgPlay = null;
        target.l_bottom_mp3_child = null;
        target.iv_bottom_mp3 = null;
        target.tv_bottom_mp3_1 = null;
        target.tv_bottom_mp3_2 = null;
        target.l_bottom_aac_child = null;
        target.iv_bottom_aac = null;
        target.tv_bottom_aac_1 = null;
        target.tv_bottom_aac_2 = null;
        target.l_bottom_wav_child = null;
        target.iv_bottom_wav = null;
        target.tv_bottom_wav_1 = null;
        target.tv_bottom_wav_2 = null;
        target.l_bottom_m4a_child = null;
        target.iv_bottom_m4a = null;
        target.tv_bottom_m4a_1 = null;
        target.tv_bottom_m4a_2 = null;
        target.l_bottom_mp4_child = null;
        target.iv_bottom_mp4 = null;
        target.tv_bottom_mp4_1 = null;
        target.tv_bottom_mp4_2 = null;
        target.l_bottom_wma_child = null;
        target.iv_bottom_wma = null;
        target.tv_bottom_wma_1 = null;
        target.tv_bottom_wma_2 = null;
        target.l_bottom_asf_child = null;
        target.iv_bottom_asf = null;
        target.tv_bottom_asf_1 = null;
        target.tv_bottom_asf_2 = null;

        // Detaches listeners through the held references, since the activity fields are already
        // null and the click-only views never had one; each reference is then nulled so this
        // binding no longer holds the views.
        imgPlayView.setOnClickListener(null);
        imgPlayView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivDownloadView.setOnClickListener(null);
        ivDownloadView = null;
        lAdvanceSettingView.setOnClickListener(null);
        lAdvanceSettingView = null;
        lBottomMp3View.setOnClickListener(null);
        lBottomMp3View = null;
        lBottomAacView.setOnClickListener(null);
        lBottomAacView = null;
        lBottomWavView.setOnClickListener(null);
        lBottomWavView = null;
        lBottomM4aView.setOnClickListener(null);
        lBottomM4aView = null;
        lBottomMp4View.setOnClickListener(null);
        lBottomMp4View = null;
        lBottomWmaView.setOnClickListener(null);
        lBottomWmaView = null;
        lBottomAsfView.setOnClickListener(null);
        lBottomAsfView = null;
    }
}

package com.ng8.mobile.ui.guide;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;

/**
 * 视频播放: plays the video at "link" (a guide, or the novice task's video). "readonly" hides the
 * controls so the video cannot be skipped; "show_dialog" asks with "title" and "content" before
 * leaving early. Playing to the end answers RESULT_OK.
 */
public class UIPlayer extends Activity {

    private boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        VideoView videoView = (VideoView) findViewById(R.id.vv_player);
        // readonly leaves out the MediaController, so there is no seek bar and no pause.
        if (!getIntent().getBooleanExtra("readonly", false)) {
            videoView.setMediaController(new MediaController(this));
        }
        videoView.setOnCompletionListener(mp -> {
            // Set before finish so a back press during finishing skips the confirm dialog.
            completed = true;
            setResult(RESULT_OK);
            finish();
        });
        String link = getIntent().getStringExtra("link");
        // With no link nothing plays, and back behaves as show_dialog says.
        if (!TextUtils.isEmpty(link)) {
            videoView.setVideoURI(Uri.parse(link));
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving this way, or through the dialog's confirm, keeps the Activity's default result
        // of RESULT_CANCELED.
        if (completed || !getIntent().getBooleanExtra("show_dialog", false)) {
            super.onBackPressed();
            return;
        }
        new HintDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("title"))
                .setContent(getIntent().getStringExtra("content"))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .create().show();
    }
}

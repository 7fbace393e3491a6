/*
 * Shows a CustomizeInfo's title and description and lets the user accept or leave. show() puts
 * both strings in the intent under EXTRA_TITLE and EXTRA_DESCRIPTION, and onCreate reads them back
 * with the same keys, so both sides must use these constants.
 */
package us.zoom.internal.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CustomizeInfo;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/**
 * The disclaimer that the meeting's owner set, shown to a user joining it: accepting stays in the
 * meeting, declining leaves it.
 */
public class PrivacyDisclaimerActivity extends ZMActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESCRIPTION = "description";

    public static void show(Context context, CustomizeInfo info) {
        Intent intent = new Intent(context, PrivacyDisclaimerActivity.class);
        // Android needs this flag to start an activity from a context that is not an Activity, so
        // show() works from any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, info.getTitle());
        intent.putExtra(EXTRA_DESCRIPTION, info.getDescription());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_privacy_disclaimer);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.txtMessage)).setText(getIntent().getStringExtra(EXTRA_DESCRIPTION));
        findViewById(R.id.btnAccept).setOnClickListener(v -> finish());
        findViewById(R.id.btnLeave).setOnClickListener(v -> {
            // Accept only closes the screen; this path also asks the meeting service to leave the
            // meeting before closing.
            ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
            finish();
        });
    }
}

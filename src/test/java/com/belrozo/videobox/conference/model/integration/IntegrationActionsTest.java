package com.belrozo.videobox.conference.model.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.fragment.ErrorDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class IntegrationActionsTest {
    private String launchAndShow(IntegrationLaunchInfo info, Application app) {
        info.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(info.getAction(), intent.getAction());
        IntegrationActivity activity = Robolectric.buildActivity(IntegrationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.class.getName());
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theNoAnswerAndTimeoutActionsShowTheirErrorOnTheIntegrationScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ZoomSDK.getInstance().initialize(app, "meet.example.com");
        assertEquals("Bob did not answer.", launchAndShow(new IntegrationLaunchInfo(Intent.FLAG_ACTIVITY_NEW_TASK,
                UpgradeActionCodes.NO_ANSWER, new NoAnswerAction("Bob")), app));
        assertEquals("Cy did not answer in time, so the call was declined.", launchAndShow(new IntegrationLaunchInfo(
                Intent.FLAG_ACTIVITY_NEW_TASK, UpgradeActionCodes.CALL_TIMEOUT, new TimeoutDeclineAction("Cy")), app));
    }
}

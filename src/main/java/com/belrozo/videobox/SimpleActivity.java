package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * A plain screen that holds one fragment, named by its class, with its arguments.
 */
public class SimpleActivity extends ZMActivity {
    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String EXTRA_ARGUMENTS = "arguments";

    /**
     * Opens the fragment's screen for a result. The screens the SDK opens also pass their window
     * mode, transition, title and session group, which this plain screen shows all alike.
     */
    public static void show(Activity activity, int mode, String fragmentClass, Bundle arguments, int requestCode,
                            int transition, boolean noTitle, int group) {
        Intent intent = new Intent(activity, SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass);
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }
}

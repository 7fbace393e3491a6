package com.belrozo.videobox.conference.ui.dialog;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * A panel over the meeting screen that tells the user its webinar role is changing to panelist,
 * with a spinning progress, until the change is over.
 */
public class ConfPanelDialogBase extends ZMDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_conf_panel_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        Drawable progress = view == null ? null : ((ImageView) view.findViewById(R.id.imgProgress)).getDrawable();
        if (progress instanceof Animatable) {
            ((Animatable) progress).start();
        }
    }
}

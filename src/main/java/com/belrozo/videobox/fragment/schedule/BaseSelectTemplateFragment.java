package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.TemplateItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Picks the template of a meeting: none, or one of the templates that the signed-in user's
 * account keeps for the user (ARG_USER_ID). Sign-in is a stand-in that answers "not signed in",
 * so only "None" is offered. The current template comes under the key of the answer.
 */
public abstract class BaseSelectTemplateFragment extends ZmBaseSchedulePickerFragment {
    private final List<TemplateItem> mTemplates = new ArrayList<>();
    @Nullable
    private TemplateItem mSelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mSelected = args == null ? null : args.<TemplateItem>getParcelable(MeetingShortcutHelper.RESULT_TEMPLATE);
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile != null && args != null) {
            mTemplates.addAll(profile.getMeetingTemplates(args.getString(MeetingShortcutHelper.ARG_USER_ID)));
        }
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_template);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.zm_schedule_none));
        for (TemplateItem template : mTemplates) {
            names.add(template.getName());
        }
        return names;
    }

    @Override
    protected boolean isChosen(int position) {
        return position == 0 ? mSelected == null
                : mSelected != null && mSelected.getId().equals(mTemplates.get(position - 1).getId());
    }

    @Override
    protected void onChoiceClicked(int position) {
        onTemplateSelected(position == 0 ? null : mTemplates.get(position - 1));
    }

    protected abstract void onTemplateSelected(@Nullable TemplateItem selectItem);
}

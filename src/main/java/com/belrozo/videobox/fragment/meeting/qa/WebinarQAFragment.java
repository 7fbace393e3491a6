/*
 * Lists the text of every webinar question that the SDK's Q&A controller reports, one row each.
 * The list is rebuilt from the controller on every resume.
 */
package com.belrozo.videobox.fragment.meeting.qa;

import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.IQAItemInfo;
import us.zoom.sdk.ZoomSDK;

/**
 * The webinar's Q&A panel of the host and panelists: the questions asked.
 */
public class WebinarQAFragment extends ListFragment {
    @Override
    public void onResume() {
        super.onResume();
        List<String> questions = new ArrayList<>();
        List<IQAItemInfo> items = ZoomSDK.getInstance().getInMeetingService().getInMeetingQAController().getAllQuestionList();
        // The controller may return null. In that case an empty list is iterated and the panel
        // shows no rows.
        for (IQAItemInfo item : items != null ? items : new ArrayList<IQAItemInfo>()) {
            questions.add(item.getText());
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, questions));
    }
}

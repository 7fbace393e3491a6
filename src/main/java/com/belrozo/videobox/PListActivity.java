/*
 * Shows the meeting's participants one line per user, rebuilt from the SDK's InMeetingService on
 * every resume, so the names are current whenever the screen comes back.
 */
package com.belrozo.videobox;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/**
 * The built-in participants screen: the meeting's users by name, the host and co-hosts marked.
 */
public class PListActivity extends ZMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to provide R.id.listView, which onResume fills.
        setContentView(R.layout.zm_list);
        setTitle(R.string.zm_title_participants);
    }

    @Override
    protected void onResume() {
        super.onResume();
        InMeetingService service = ZoomSDK.getInstance().getInMeetingService();
        List<String> names = new ArrayList<>();
        List<Long> userIds = service.getInMeetingUserList();
        // A null user list is treated as empty and gives an empty list view; a user id whose info
        // is null is skipped.
        for (long userId : userIds != null ? userIds : new ArrayList<Long>()) {
            InMeetingUserInfo info = service.getUserInfoById(userId);
            if (info == null) {
                continue;
            }
            InMeetingUserInfo.InMeetingUserRole role = info.getInMeetingUserRole();
            // Host and co-host names are formatted through their label strings; any other role
            // shows the bare user name.
            names.add(role == InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST ? getString(R.string.zm_lbl_role_host, info.getUserName())
                    : role == InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST ? getString(R.string.zm_lbl_role_cohost, info.getUserName())
                    : info.getUserName());
        }
        ListView listView = findViewById(R.id.listView);
        // A new adapter replaces the old one on each resume.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}

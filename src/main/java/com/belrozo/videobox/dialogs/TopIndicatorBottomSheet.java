/*
 * Shows a bottom sheet whose text line describes the current poll or quiz. The text is chosen from
 * the polling type and state in ConfStateHelper once the view is created. show adds the sheet only
 * when shouldShow allows it for TAG.
 */
package com.belrozo.videobox.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.premeeting.ConfStateHelper;

import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.videomeetings.R;

public class TopIndicatorBottomSheet extends ZMBaseBottomSheetFragment {
  private static final String TAG = "ZmTopIndicatorBottomSheet";

  public static void show(@Nullable FragmentManager fragmentManager) {
    if (ZMBaseBottomSheetFragment.shouldShow(fragmentManager, TAG,
        null)) {
      TopIndicatorBottomSheet bottomSheet = new TopIndicatorBottomSheet();
      bottomSheet.showNow(fragmentManager, TAG);
    }
  }

  @Override
  protected View onGetContentView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container) {
    return inflater.inflate(R.layout.zm_top_indicator_sheet, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindPollText(view);
  }

  private void bindPollText(@NonNull View rootView) {
    TextView pollText = rootView.findViewById(R.id.pollText);
    int pollingType = ConfStateHelper.getPollingType();
    // Default text, which is kept whenever the polling type is 0.
    int pollTextResId = R.string.zm_polling_btn_view_poll_progress_159402;
    // Any nonzero type picks its text by type and state. Type 3 with state 3 gives the quiz
    // share-result text, type 3 with any other state gives the quiz text, and any other type with
    // state 3 gives the poll share-result text. Any other type with another state keeps the
    // default.
    if (pollingType != 0) {
      boolean isQuiz = pollingType == 3;
      boolean isShared = ConfStateHelper.getPollingState() == 3;
      if (isQuiz) {
        pollTextResId = isShared
            ? R.string.zm_msg_bottom_quiz_share_result_233656
            : R.string.zm_msg_bootom_sheet_quiz_233656;
      } else if (isShared) {
        pollTextResId = R.string.zm_msg_bottom_poll_share_result_233656;
      }
    }
    pollText.setText(pollTextResId);
  }
}

/*
 * Shows the live transcript of one SIP call and lets the user search it; the call is identified by
 * the ID passed to start(). LiveTranscriptManager callbacks push new transcript lists into the
 * view, except while search results are shown, and update the prompt text. Call termination, loss
 * of transcript availability, certain transcription results and E2EE start events close the
 * screen. Each change to the search text runs performSearch: it records the lowercased filter
 * under searchLock, scans the items on a single-thread executor, and publishes (item index, match
 * number) pairs to searchMatches only if the filter is still current. The search bar's selection
 * callbacks then index into searchMatches to highlight and reveal a match.
 */
package com.belrozo.videobox.view.sip.livetranscript;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.asr.AsrEngineUtils;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.E2EEStartResult;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.LiveTranscriptManager;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.util.DialogSizeUtils;
import com.belrozo.videobox.util.IntentLauncher;
import com.belrozo.videobox.view.ZMSearchBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMKeyboardDetector;
import us.zoom.videomeetings.R;

public class PBXLiveTranscriptActivity extends ZMActivity
        implements View.OnClickListener, ZMKeyboardDetector.KeyboardListener {

    private static final String TAG = "PBXLiveTranscriptActivity";

    private static final String ARG_CALL_ID = "arg_call_id";

    /**
     * Number of newest transcript items that performSearch replaces with fresh copies before each
     * search.
     */
    private static final int SEARCH_BATCH_SIZE = 5;

    private TextView doneView;

    private PBXLiveTranscriptSearchBar searchBar;

    private PBXLiveTranscriptRecyclerView transcriptView;

    private TextView resumeAutoScrollView;

    private TextView promptView;

    private View hideKeyboardView;

    private TextView asrEngineView;

    // 通话ID
    @Nullable
    private String callId;

    /**
     * Engine label for the "powered by" line; set from the manager in initViews and refreshed by a
     * successful result with action 1.
     */
    @Nullable
    private String asrEngineName;

    // 用于在线程中获取到不同时刻的过滤同来进行搜索.
    @Nullable
    private String searchFilter;

    /**
     * Guards searchFilter and searchMatches as they are shared between the UI thread and the
     * search executor thread.
     */
    private final Object searchLock = new Object();

    // 所有符合条件的搜索
    private final List<Pair<Integer, Integer>> searchMatches = new ArrayList<>();

    /**
     * Created in initViews and shut down and nulled in onDestroy; performSearch recreates it if it
     * is null.
     */
    @Nullable
    private ExecutorService searchExecutor;

    /**
     * Posted to the transcript view after a finished search. It switches the list into
     * showing-results mode, which also makes onTranscriptsUpdated ignore incoming lists, and shows
     * the match count.
     */
    private final Runnable updateSearchResultsTask = new Runnable() {
        @Override
        public void run() {
            transcriptView.setShowingSearchResult(true);
            searchBar.updateResultCount(searchMatches.size());
        }
    };

    private final LiveTranscriptManager.LiveTranscriptListener callEventListener = new LiveTranscriptManager.LiveTranscriptListener() {

        @Override
        public void onTranscriptsUpdated(String eventCallId, List<TranscriptItem> transcripts) {
            // Only events for this screen's call are handled.
            if (!ZmStringUtils.isSameStringForNotAllowNull(eventCallId, callId)) {
                return;
            }
            if (transcriptView.isShowingSearchResult()) {
                // 如果存在过滤条件，忽略收到的新的消息
                return;
            }
            showTranscripts(transcripts);
        }

        @Override
        public void OnLiveTranscriptionResult(String eventCallId, PhoneProtos.CmmSIPCallLiveTranscriptionResultProto proto) {
            if (!ZmStringUtils.isSameStringForNotAllowNull(eventCallId, callId)) {
                return;
            }
            // With error code 0, action 1 switches the prompt to the ready text and refreshes the
            // engine name, and action 2 closes the screen. With any other error code, only action
            // 1 reacts, by showing the failed prompt and a retry dialog.
            if (proto.getErrorCode() == 0) {
                if (proto.getAction() == 1) {
                    promptView.setText(R.string.zm_pbx_transcript_ready_prompt_288876);
                    asrEngineName = AsrEngineUtils.EngineType.getName(proto.getAsrEngineType());
                } else if (proto.getAction() == 2) {
                    finish();
                }
            } else {
                if (proto.getAction() == 1) {
                    promptView.setText(R.string.zm_pbx_transcript_failed_prompt_288876);
                    showRetryDialog();
                }
            }
        }

        @Override
        public void OnCallTerminate(String eventCallId, int errorCode) {
            if (!ZmStringUtils.isSameStringForNotAllowNull(eventCallId, callId)) {
                return;
            }
            finish();
        }

        @Override
        public void onTranscriptEnabledChanged(boolean available) {
            // Not filtered by call ID: losing transcript availability closes the screen whatever
            // call it is for.
            if (!available) {
                finish();
            }
        }
    };

    private final SIPCallEventListenerUI.SIPCallEventListener sipCallListener = new SIPCallEventListenerUI.SimpleSIPCallEventListener() {
        @Override
        public void OnE2EECallStartedResult(String callID, E2EEStartResult response) {
            if (TextUtils.equals(callID, callId)) {
                // Only a result code of 0 for this call closes the screen; a failure or a null
                // response leaves it open.
                if (response != null && response.getResultCode() == 0) {
                    finish();
                }
            }
        }

        @Override
        public void NotifyAutoE2EEStart(String callID) {
            if (TextUtils.equals(callID, callId)) {
                finish();
            }
        }
    };

    /**
     * Does nothing for a null activity; the call ID travels in the ARG_CALL_ID extra, which
     * onCreate reads back.
     */
    public static void start(@Nullable ZMActivity activity, String callId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PBXLiveTranscriptActivity.class);
        intent.putExtra(ARG_CALL_ID, callId);
        IntentLauncher.startActivity(activity, intent);
    }
    @Override
    public void onClick(View v) {
        if (v == resumeAutoScrollView) {
            transcriptView.resumeAutoScroll();
        } else if (v == doneView) {
            finish();
        } else if (v == hideKeyboardView) {
            hideKeyboard();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_sip_live_transcription);
        Intent intent = getIntent();
        if (intent != null) {
            callId = intent.getStringExtra(ARG_CALL_ID);
        }
        // An activity opened without a call ID asks to close itself.
        if (ZmStringUtils.isEmptyOrNull(callId)) {
            ZMLog.e(TAG, "call id cannot be empty.");
            finish();
        }

        // Tablets follow the sensor, and phones are locked to portrait.
        if (ZmDeviceUtils.isTabletNew(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Unregisters both listeners and shuts the executor down; shutdown lets an already
        // submitted search finish but accepts no new one.
        LiveTranscriptManager.getInstance().removeListener(callEventListener);
        CmmSIPCallManager.getInstance().removeListener(sipCallListener);
        if (searchExecutor != null) {
            searchExecutor.shutdown();
            searchExecutor = null;
        }
    }

    @Override
    public void onKeyboardClosed() {
        hideKeyboardView.setVisibility(View.GONE);
        searchBar.getEditText().clearFocus();
    }

    @Override
    public void onKeyboardOpen() {
        // The visibility change is posted to the view's message queue rather than applied inside
        // the keyboard callback.
        hideKeyboardView.post(new Runnable() {
           @Override
           public void run() {
              hideKeyboardView.setVisibility(View.VISIBLE);
           }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The UI registration made here is undone in onStop.
        CmmSIPCallManager.getInstance().registerUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CmmSIPCallManager.getInstance().unregisterUI();
    }

    private void setupScrollListener() {
        transcriptView.setScrollStateListener(new PBXLiveTranscriptRecyclerView.ScrollStateListener() {
            @Override
            public void onBottomStateChanged(boolean atBottom) {
                // 列表未停留在底部，并且处于非搜索过滤模式下：显示 “继续自动滚动” 按钮
                boolean show = !atBottom && !transcriptView.isShowingSearchResult();
                resumeAutoScrollView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setupClickListeners() {
        resumeAutoScrollView.setOnClickListener(this);
        doneView.setOnClickListener(this);
        hideKeyboardView.setOnClickListener(this);
    }

    private void setupSearchBar() {
        searchBar.setOnSearchBarListener(new ZMSearchBar.OnSearchBarListener() {
            @Override
            public void onClearSearch() {
                // Clearing calls performSearch with null, which leaves results mode and clears the
                // count.
                performSearch(null);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                // Every text change enters search mode and restarts the search with the whole
                // current text. A scan still running for the old text stops or discards its
                // results once it sees the new filter.
                transcriptView.setInSearchMode(true);
                performSearch(searchBar.getText());
            }

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 用户点击键盘中的搜索按钮
                    transcriptView.setInSearchMode(true);
                    performSearch(searchBar.getText());
                }
                return false;
            }
        });
        searchBar.setSearchOperateListener(new PBXLiveTranscriptSearchBar.SearchOperateListener() {
            @Override
            public void onSearchSelected(int position, boolean reveal) {
                // The search bar reports 1-based positions, so position 1 selects
                // searchMatches[0]; out-of-range positions, including 0, clear the selection.
                int index = position - 1;
                if (index >= 0 && index < searchMatches.size()) {
                    Pair<Integer, Integer> selected = searchMatches.get(index);
                    transcriptView.setSearchSelected(selected);
                    if (reveal) {
                        // selected.first is the item's index in the view's data, so the revealed
                        // text is the whole item that holds the match.
                        TranscriptItem item = transcriptView.getData().get(selected.first);
                        String searchText = null;
                        if (item instanceof SearchableTranscriptItem) {
                            searchText = ((SearchableTranscriptItem) item).getText();
                        }
                        searchBar.showSelectedText(searchText);
                    }
                } else {
                    transcriptView.setSearchSelected(null);
                }
            }

            @Override
            public void onCancel() {
                // Leaves search entirely. It clears the matches, exits both search modes and
                // reloads the manager's current transcripts, which were ignored while results were
                // shown.
                hideKeyboard();
                searchBar.getEditText().clearFocus();
                searchMatches.clear();
                transcriptView.setShowingSearchResult(false);
                transcriptView.setInSearchMode(false);
                showTranscripts(LiveTranscriptManager.getInstance().getTranscripts(callId));
            }
        });
        searchBar.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchBar.onSearchFocused();
                    transcriptView.setInSearchMode(true);
                }
            }
        });
    }

    private void registerCallListeners() {
        // Without a call ID no listeners are registered, so the screen receives no updates.
        if (callId != null) {
            LiveTranscriptManager.getInstance().addListener(callId, callEventListener);
            CmmSIPCallManager.getInstance().addListener(sipCallListener);
        }
    }

    /**
     * 显示转录失败后的对话框，询问是否重试.
     */
    private void showRetryDialog() {
        DialogSizeUtils.showDialog(this,
                getString(R.string.zm_pbx_transcript_failed_dialog_title_288876),
                getString(R.string.zm_pbx_transcript_failed_dialog_msg_288876),
                R.string.zm_pbx_transcript_failed_dialog_try_again_288876,
                R.string.zm_pbx_transcript_failed_dialog_cancel_288876,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               // Asks the manager to retry for this call; the outcome arrives later through
               // OnLiveTranscriptionResult.
               LiveTranscriptManager.getInstance().retryTranscription(callId);
            }
        });
    }

    private void updatePromptText() {
        if (LiveTranscriptManager.getInstance().isTranscriptReady(callId)) {
            promptView.setText(R.string.zm_pbx_transcript_ready_prompt_288876);
        } else {
            promptView.setText(R.string.zm_pbx_transcript_preparing_prompt_288876);
        }
    }
    /**
     * The order matters: views are looked up before updatePromptText and showTranscripts use them,
     * and the current transcripts are shown before listeners register for later changes. The
     * executor is created last, and focus is cleared so the search bar does not start focused.
     */
    private void initViews() {
        ZMKeyboardDetector keyboardDetector = findViewById(R.id.keyboard_detector);
        keyboardDetector.setKeyboardListener(this);

        doneView = findViewById(R.id.tv_done);
        searchBar = findViewById(R.id.transcription_search_bar);
        transcriptView = findViewById(R.id.rv_transcription);
        resumeAutoScrollView = findViewById(R.id.tv_resume_auto_scroll);
        promptView = findViewById(R.id.tv_transcript_prompt);
        hideKeyboardView = findViewById(R.id.hide_keyboard);
        asrEngineView = findViewById(R.id.tv_asr_engine);
        asrEngineName = AsrEngineUtils.EngineType.getName(LiveTranscriptManager.getInstance().getAsrEngineType(callId));

        updatePromptText();
        showTranscripts(LiveTranscriptManager.getInstance().getTranscripts(callId));
        registerCallListeners();
        setupScrollListener();
        setupClickListeners();
        setupSearchBar();
        searchExecutor = Executors.newSingleThreadExecutor();
        searchBar.getEditText().clearFocus();
    }

    /**
     * 将转录消息进行展示.
     * <p>
     * 如果列表为空，则展示{@link #promptView}，否则转录消息的列表
     */
    private void showTranscripts(List<TranscriptItem> transcripts) {
        // An empty or null list shows only the prompt. The engine line appears only alongside
        // transcripts and only with a non-empty engine name.
        if (ZmCollectionsUtils.isListEmpty(transcripts)) {
            promptView.setVisibility(View.VISIBLE);
            transcriptView.setVisibility(View.GONE);
            asrEngineView.setVisibility(View.GONE);
        } else {
            promptView.setVisibility(View.GONE);
            transcriptView.setVisibility(View.VISIBLE);
            transcriptView.setTranscripts(transcripts);

            if (!ZmStringUtils.isEmptyOrNull(asrEngineName)) {
                asrEngineView.setVisibility(View.VISIBLE);
                asrEngineView.setText(getString(R.string.zm_powered_by_321270, asrEngineName));
            } else {
                asrEngineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: typing "Hello" stores "hello" as searchFilter, clears the old matches and queues a
     * scan. Typing another letter replaces the filter, so the earlier scan stops at its next
     * per-item check or drops its results at the final check.
     */
    private void performSearch(@Nullable String filter) {
        final String f;
        if (!ZmStringUtils.isEmptyOrNull(filter)) {
            f = filter.toLowerCase();
        } else {
            f = null;
        }

        // The filter and the match list change together under the lock, so the worker's final
        // check sees a consistent pair.
        synchronized (searchLock) {
            searchFilter = f;
            searchMatches.clear();
        }

        // Removes a result update still pending from an earlier search, so it cannot post a stale
        // count.
        transcriptView.removeCallbacks(updateSearchResultsTask);
        // An empty filter leaves results mode, which lets live transcript updates through again.
        if (ZmStringUtils.isEmptyOrNull(f)) {
            transcriptView.setShowingSearchResult(false);
            searchBar.clearResultCount();
            return;
        }
        final List<TranscriptItem> items = transcriptView.getData();
        // With 12 items the loop below replaces indexes 7 through 11; with 3 items it replaces all
        // three.
        final int size = items.size();
        // 将最新的几条转录消息替换为新的副本.
        for (int i = size - Math.min(size, SEARCH_BATCH_SIZE); i < size; i++) {
            TranscriptItem item = items.get(i);
            if (item instanceof SearchableTranscriptItem) {
                SearchableTranscriptItem searchable = (SearchableTranscriptItem) item;
                SearchableTranscriptItem toReplace =
                        new SearchableTranscriptItem(
                                searchable.getId(),
                                searchable.getText(),
                                searchable.getSpeaker(),
                                searchable.getTime());
                // The copy is written into the view's own data list, which the worker thread then
                // reads.
                items.set(i, toReplace);
            }
        }
        if (searchExecutor == null) {
            searchExecutor = Executors.newSingleThreadExecutor();
        }
        searchExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread over the same list object the view holds.
                int itemSize = items.size();
                int filterLen = f.length();
                List<Pair<Integer, Integer>> matches = new ArrayList<>();
                for (int i = 0; i < itemSize; i++) {
                    // A newer filter makes this scan stop at once without publishing anything.
                    if (!ZmStringUtils.isSameStringForNotAllowNull(f, searchFilter)) {
                        return;
                    }
                    TranscriptItem item = items.get(i);
                    if (!(item instanceof SearchableTranscriptItem)) {
                        return;
                    }
                    SearchableTranscriptItem searchable = (SearchableTranscriptItem) item;
                    String text = searchable.getText();
                    if (!ZmStringUtils.isEmptyOrNull(text)) {
                        String textLowered = text.toLowerCase();
                        // Each item keeps the filter length and its own list of match start
                        // positions, filled in place by findMatches.
                        searchable.setFilterLength(filterLen);
                        List<Integer> matchPositions = searchable.getMatchPositions();
                        findMatches(textLowered, f, matchPositions);
                        for (int j = 0; j < matchPositions.size(); j++) {
                            // One pair is recorded per match: an item at index 4 with two matches
                            // adds (4,0) and (4,1).
                            matches.add(Pair.create(i, j));
                        }
                    }
                }
                // Checked, kept and posted under the same lock that performSearch writes the filter
                // and clears the matches under.
                synchronized (searchLock) {
                    // If the filter changed during the scan, these matches are discarded.
                    if (ZmStringUtils.isSameStringForNotAllowNull(f, searchFilter)) {
                        searchMatches.addAll(matches);
                        transcriptView.post(updateSearchResultsTask);
                    } else {
                        ZMLog.i(TAG, "filter changed, abort search result.");
                    }
                }
            }
        });
    }

    /**
     * 查找text是否包含filter，并且记录起始位置.
     */
    private void findMatches(@Nullable String text, @Nullable String filter,
            @NonNull List<Integer> matchedPositions) {
        // Cleared first, so a text that no longer matches keeps no stale positions.
        matchedPositions.clear();
        if (ZmStringUtils.isEmptyOrNull(text) || ZmStringUtils.isEmptyOrNull(filter)) {
            return;
        }
        int filterLength = filter.length();
        // Matches do not overlap, because each search resumes after the end of the previous match.
        // Example: text "aaaa" with filter "aa" gives positions 0 and 2.
        int index = text.indexOf(filter);
        while (index != -1) {
           matchedPositions.add(index);
           index = text.indexOf(filter, index + filterLength);
        }
    }
    private void hideKeyboard() {
        // Closes the soft keyboard; called from the hide button, on search cancel and in
        // onDestroy.
        ZmKeyboardUtils.closeSoftKeyboardInActivity(this);
    }
}

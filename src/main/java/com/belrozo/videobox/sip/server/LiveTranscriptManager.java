/*
 * Keeps a concurrent map from each listener to the one call id it follows. The engine-side event
 * methods pick the listeners whose id equals the event's call and call them directly, while
 * onTranscriptEnabledChanged goes to every listener whatever its call. Transcript reads go
 * straight to CmmSIPCallManager, and getTranscripts turns its lines into SearchableTranscriptItem
 * objects in a new list on each call.
 */
package com.belrozo.videobox.sip.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.view.sip.livetranscript.SearchableTranscriptItem;
import com.belrozo.videobox.view.sip.livetranscript.TranscriptItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live transcripts of PBX calls: the phone engine's transcript events go to the listeners
 * added for the call they are about (a change of the account's transcript setting to all), and
 * a screen reads a call's transcript, whether it is ready and its speech engine.
 */
public class LiveTranscriptManager {
    public interface LiveTranscriptListener {
        void onTranscriptsUpdated(String callId, List<TranscriptItem> transcripts);

        void OnLiveTranscriptionResult(String callId, PhoneProtos.CmmSIPCallLiveTranscriptionResultProto proto);

        void OnCallTerminate(String callId, int errorCode);

        void onTranscriptEnabledChanged(boolean available);
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final LiveTranscriptManager instance = new LiveTranscriptManager();

    /** Each listener with the call it listens to. */
    private final Map<LiveTranscriptListener, String> listeners = new ConcurrentHashMap<>();

    public static LiveTranscriptManager getInstance() {
        return instance;
    }

    /**
     * Keyed by listener, so adding the same listener for a second call replaces the first and each
     * listener follows one call at a time; ConcurrentHashMap rejects null keys and values, so a
     * null call id or listener throws here.
     */
    public void addListener(@NonNull String callId, @NonNull LiveTranscriptListener listener) {
        listeners.put(listener, callId);
    }

    public void removeListener(@NonNull LiveTranscriptListener listener) {
        listeners.remove(listener);
    }

    @NonNull
    public List<TranscriptItem> getTranscripts(@Nullable String callId) {
        List<TranscriptItem> items = new ArrayList<>();
        for (CmmSIPCallManager.TranscriptLine line : CmmSIPCallManager.getInstance().getTranscripts(callId)) {
            items.add(new SearchableTranscriptItem(line.id, line.text, line.speaker, line.time));
        }
        return items;
    }

    public boolean isTranscriptReady(@Nullable String callId) {
        return CmmSIPCallManager.getInstance().isTranscriptReady(callId);
    }

    public int getAsrEngineType(@Nullable String callId) {
        return CmmSIPCallManager.getInstance().getAsrEngineType(callId);
    }

    public void retryTranscription(@Nullable String callId) {
        CmmSIPCallManager.getInstance().retryTranscription(callId);
    }

    // The phone engine's events.

    public void onTranscriptsUpdated(String callId) {
        List<LiveTranscriptListener> callListeners = listenersOf(callId);
        // Transcripts are fetched only when some listener follows this call, and only once for all
        // of them, so every listener gets the same list object.
        if (!callListeners.isEmpty()) {
            List<TranscriptItem> transcripts = getTranscripts(callId);
            for (LiveTranscriptListener listener : callListeners) {
                listener.onTranscriptsUpdated(callId, transcripts);
            }
        }
    }

    public void OnLiveTranscriptionResult(String callId, PhoneProtos.CmmSIPCallLiveTranscriptionResultProto proto) {
        for (LiveTranscriptListener listener : listenersOf(callId)) {
            listener.OnLiveTranscriptionResult(callId, proto);
        }
    }

    public void OnCallTerminate(String callId, int errorCode) {
        for (LiveTranscriptListener listener : listenersOf(callId)) {
            listener.OnCallTerminate(callId, errorCode);
        }
    }

    public void onTranscriptEnabledChanged(boolean available) {
        // Walks a copy of the keys, so a listener that removes itself during its callback does not
        // change what this loop visits.
        for (LiveTranscriptListener listener : new ArrayList<>(listeners.keySet())) {
            listener.onTranscriptEnabledChanged(available);
        }
    }

    /**
     * Collects matches into a separate list before any listener runs, for the same reason. The
     * event's id is compared against stored ids, which are never null, so a null call id matches
     * nothing; with A following "c1" and B following "c2", the id "c1" yields just A.
     */
    private List<LiveTranscriptListener> listenersOf(String callId) {
        List<LiveTranscriptListener> result = new ArrayList<>();
        for (Map.Entry<LiveTranscriptListener, String> entry : listeners.entrySet()) {
            if (entry.getValue().equals(callId)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }
}

package com.belrozo.videobox.sip.server;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.E2EEStartResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PBX phone engine and its server: the calls going on, each with its live
 * transcript (the lines the server has sent, whether transcription has started or is being
 * started, its speech engine). What the server does is given to it through the methods under
 * "The server's side", which change that state and raise the engine's events: the transcript
 * events through LiveTranscriptManager, the call events through SIPCallEventListenerUI.
 */
public class CmmSIPCallManager {
    /** One line of a call's transcript. */
    public static class TranscriptLine {
        public final String id;
        public final String speaker;
        public final String text;
        public final long time;

        TranscriptLine(String id, String speaker, String text, long time) {
            this.id = id;
            this.speaker = speaker;
            this.text = text;
            this.time = time;
        }
    }

    private static class Call {
        final List<TranscriptLine> lines = new ArrayList<>();
        boolean transcriptReady;
        boolean transcriptionStarting = true;
        int asrEngineType;
    }

    private static final CmmSIPCallManager instance = new CmmSIPCallManager();

    private final Map<String, Call> calls = new HashMap<>();

    public static CmmSIPCallManager getInstance() {
        return instance;
    }

    public void addListener(SIPCallEventListenerUI.SIPCallEventListener listener) {
        SIPCallEventListenerUI.getInstance().addListener(listener);
    }

    public void removeListener(SIPCallEventListenerUI.SIPCallEventListener listener) {
        SIPCallEventListenerUI.getInstance().removeListener(listener);
    }

    /** The engine sends its events whether or not a screen is shown: a screen has nothing to register. */
    public void registerUI() {
    }

    public void unregisterUI() {
    }

    public List<TranscriptLine> getTranscripts(@Nullable String callId) {
        Call call = calls.get(callId);
        return call == null ? Collections.<TranscriptLine>emptyList() : new ArrayList<>(call.lines);
    }

    public boolean isTranscriptReady(@Nullable String callId) {
        Call call = calls.get(callId);
        return call != null && call.transcriptReady;
    }

    public int getAsrEngineType(@Nullable String callId) {
        Call call = calls.get(callId);
        return call == null ? 0 : call.asrEngineType;
    }

    /** Asks the server again to transcribe the call; its answer comes through transcriptionResult. */
    public void retryTranscription(@Nullable String callId) {
        Call call = calls.get(callId);
        if (call != null) {
            call.transcriptionStarting = true;
        }
    }

    // The server's side.

    /** A call starts, with its live transcript turned on: the server starts transcribing it. */
    public void startCall(String callId) {
        calls.put(callId, new Call());
    }

    public boolean isTranscriptionStarting(String callId) {
        Call call = calls.get(callId);
        return call != null && call.transcriptionStarting;
    }

    /** The server's answer to starting (action 1) or stopping (action 2) the call's transcription. */
    public void transcriptionResult(String callId, int action, int errorCode, int asrEngineType) {
        Call call = calls.get(callId);
        if (call == null) {
            return;
        }
        if (action == 1) {
            call.transcriptionStarting = false;
            call.transcriptReady = errorCode == 0;
        } else if (action == 2 && errorCode == 0) {
            call.transcriptReady = false;
        }
        if (errorCode == 0) {
            call.asrEngineType = asrEngineType;
        }
        LiveTranscriptManager.getInstance().OnLiveTranscriptionResult(callId,
                new PhoneProtos.CmmSIPCallLiveTranscriptionResultProto(errorCode, action, asrEngineType));
    }

    /** The server transcribed what a speaker said on the call. */
    public void addTranscript(String callId, String speaker, String text) {
        Call call = calls.get(callId);
        if (call == null) {
            return;
        }
        call.lines.add(new TranscriptLine(callId + "-" + call.lines.size(), speaker, text, System.currentTimeMillis()));
        LiveTranscriptManager.getInstance().onTranscriptsUpdated(callId);
    }

    public void endCall(String callId, int errorCode) {
        if (calls.remove(callId) != null) {
            LiveTranscriptManager.getInstance().OnCallTerminate(callId, errorCode);
        }
    }

    /** The account's live transcripts are turned on or off. */
    public void setTranscriptEnabled(boolean enabled) {
        LiveTranscriptManager.getInstance().onTranscriptEnabledChanged(enabled);
    }

    /** End-to-end encryption starts on the call, asked by a user (result code 0 on success) or by the server (auto). */
    public void startE2EE(String callId, boolean auto, int resultCode) {
        if (!calls.containsKey(callId)) {
            return;
        }
        if (auto) {
            SIPCallEventListenerUI.getInstance().NotifyAutoE2EEStart(callId);
        } else {
            SIPCallEventListenerUI.getInstance().OnE2EECallStartedResult(callId, new E2EEStartResult(resultCode));
        }
    }
}

/*
 * Lets a caller create, rename and remove breakout rooms, assign or remove users, and read or
 * write breakout options. Each call is forwarded, together with a native handle, to the
 * BOController singleton. Every public method first checks the handle; once release() zeroes it,
 * calls return false, null or SDKERR_SERVICE_FAILED instead of reaching the controller. Options
 * travel as BOConfigData, whose integer stopWaitingSeconds is translated to and from the
 * BOStopCountdown enum. setEvent registers one controller listener that relays breakout-creation
 * success to the current IBOCreatorEvent, and release() removes that listener from the controller.
 */
package us.zoom.internal.meeting;

import java.util.List;

import us.zoom.internal.BOController;
import us.zoom.internal.jni.bean.BOConfigData;
import us.zoom.sdk.BOOption;
import us.zoom.sdk.BOStopCountdown;
import us.zoom.sdk.IBOCreator;
import us.zoom.sdk.IBOCreatorEvent;
import us.zoom.sdk.MobileRTCSDKError;

public class BOCreatorImpl implements IBOCreator {
    /**
     * Native object this creator acts on; zero means released, and every public method tests it
     * before touching the controller.
     */
    private long nativeHandle;
    /**
     * Controller listener created by the first non-null setEvent; later non-null calls only swap
     * the event, so the same listener stays registered.
     */
    private BOController.IBOControllerListener listener;
    /**
     * Target of relayed callbacks, read through BOCreatorImpl.this at callback time, so replacing
     * it redirects the existing listener without re-registering.
     */
    private IBOCreatorEvent event;

    protected BOCreatorImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public boolean assignUserToBO(String boMeetingID, String userId) {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().assignUserToBO(boMeetingID, userId, nativeHandle);
    }

    @Override
    public String createBO(String boName) {
        // A released creator yields null rather than a room ID.
        if (nativeHandle == 0) {
            return null;
        }
        return BOController.getInstance().createBO(boName, nativeHandle);
    }

    @Override
    public MobileRTCSDKError createGroupBO(List<String> assignRequest) {
        if (nativeHandle == 0) {
            // This method has no boolean or ID to return, so a released creator reports
            // SDKERR_SERVICE_FAILED instead.
            return MobileRTCSDKError.SDKERR_SERVICE_FAILED;
        }
        return BOController.getInstance().createGroupBO(assignRequest, nativeHandle);
    }

    @Override
    public BOOption getBOOption() {
        if (nativeHandle == 0) {
            return null;
        }
        BOConfigData data = BOController.getInstance().getBOOption(nativeHandle);
        // A null config from the controller yields null rather than an option filled with
        // defaults.
        if (data == null) {
            return null;
        }
        BOOption option = new BOOption();
        // Only 10, 15, 30, 60 and 120 map to a countdown; any other value, for example 0 or 45,
        // becomes NOT_COUNTDOWN, so the 0 written by setBOOption reads back as NOT_COUNTDOWN.
        switch (data.stopWaitingSeconds) {
            case 10:
                option.countdown = BOStopCountdown.COUNTDOWN_SECONDS_10;
                break;
            case 15:
                option.countdown = BOStopCountdown.COUNTDOWN_SECONDS_15;
                break;
            case 30:
                option.countdown = BOStopCountdown.COUNTDOWN_SECONDS_30;
                break;
            case 60:
                option.countdown = BOStopCountdown.COUNTDOWN_SECONDS_60;
                break;
            case 120:
                option.countdown = BOStopCountdown.COUNTDOWN_SECONDS_120;
                break;
            default:
                option.countdown = BOStopCountdown.NOT_COUNTDOWN;
                break;
        }
        option.isParticipantCanChooseBO = data.isParticipantCanChooseBO;
        option.isParticipantCanReturnToMainSessionAtAnyTime = data.isParticipantCanReturnToMainSessionAtAnyTime;
        option.isAutoMoveAllAssignedParticipantsEnabled = data.isAutoMoveAllAssignedParticipantsEnabled;
        option.isBOTimerEnabled = data.isBOTimerEnabled;
        option.isTimerAutoStopBOEnabled = data.isTimerAutoStopBOEnabled;
        option.timerDuration = data.timerDuration;
        return option;
    }

    @Override
    public boolean removeBO(String boMeetingID) {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().removeBO(boMeetingID, nativeHandle);
    }

    @Override
    public boolean removeUserFromBO(String boMeetingID, String userID) {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().removeUserFromBO(boMeetingID, userID, nativeHandle);
    }

    @Override
    public boolean setBOOption(BOOption boOption) {
        if (nativeHandle == 0 || boOption == null) {
            return false;
        }
        // Inverse of the mapping in getBOOption: COUNTDOWN_SECONDS_30 becomes 30 and NOT_COUNTDOWN
        // becomes 0, so writing an option and reading it back gives the same enum.
        int seconds = 0;
        switch (boOption.countdown) {
            case NOT_COUNTDOWN:
                seconds = 0;
                break;
            case COUNTDOWN_SECONDS_10:
                seconds = 10;
                break;
            case COUNTDOWN_SECONDS_15:
                seconds = 15;
                break;
            case COUNTDOWN_SECONDS_30:
                seconds = 30;
                break;
            case COUNTDOWN_SECONDS_60:
                seconds = 60;
                break;
            case COUNTDOWN_SECONDS_120:
                seconds = 120;
                break;
            // A countdown outside the listed constants rejects the whole option without calling
            // the controller.
            default:
                return false;
        }
        // Every option field is copied into a fresh BOConfigData, so the controller receives the
        // complete set on each call.
        BOConfigData data = new BOConfigData();
        data.stopWaitingSeconds = seconds;
        data.isParticipantCanChooseBO = boOption.isParticipantCanChooseBO;
        data.isParticipantCanReturnToMainSessionAtAnyTime = boOption.isParticipantCanReturnToMainSessionAtAnyTime;
        data.isAutoMoveAllAssignedParticipantsEnabled = boOption.isAutoMoveAllAssignedParticipantsEnabled;
        data.isBOTimerEnabled = boOption.isBOTimerEnabled;
        data.isTimerAutoStopBOEnabled = boOption.isTimerAutoStopBOEnabled;
        data.timerDuration = boOption.timerDuration;
        return BOController.getInstance().setBOOption(data, nativeHandle);
    }

    @Override
    public void setEvent(IBOCreatorEvent event) {
        // Stored first; the listener reads this field on each callback, so a new event takes
        // effect without a new registration.
        this.event = event;
        if (event == null) {
            // Clearing the event unregisters and drops the listener, so the next non-null setEvent
            // creates and registers a fresh one.
            BOController.getInstance().removeListener(listener);
            listener = null;
            return;
        }
        if (listener == null) {
            // Only onBOCreateSuccess is overridden here, and it is the only controller callback
            // this class relays.
            listener = new BOController.SimpleBOControllerListener() {
                @Override
                public void onBOCreateSuccess(String boId) {
                    // Guards against the event having been cleared after the listener was
                    // registered.
                    if (BOCreatorImpl.this.event != null) {
                        BOCreatorImpl.this.event.onBOCreateSuccess(boId);
                    }
                }
            };
            BOController.getInstance().addListener(listener);
        }
    }

    @Override
    public boolean updateBOName(String boMeetingID, String boName) {
        if (nativeHandle == 0) {
            return false;
        }
        return BOController.getInstance().updateBOName(boMeetingID, boName, nativeHandle);
    }

    /**
     * Zeroes the handle, so every later public call returns its empty value, and removes the
     * listener from the controller.
     */
    protected void release() {
        this.nativeHandle = 0;
        BOController.getInstance().removeListener(listener);
    }
}

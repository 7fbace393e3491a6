/*
 * Drives the present-to-room flow behind the direct-share API. Start, stop and the follow-up
 * meeting-number or pairing-code attempts each become a PTApp.presentToRoom call with a numeric
 * mode, and the boolean it returns becomes SDKERR_SUCCESS or SDKERR_OTHER_ERROR. Progress comes
 * back asynchronously through the PTUI status listener registered in the constructor. That
 * listener translates raw codes into DirectShareStatus and hands the app the shared
 * directShareHandler so it can answer. The only shared state is eventListener: startDirectShare
 * needs it set, and conference status 1 clears it on the SDK main handler.
 */
package us.zoom.internal.meeting;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.sdk.SdkMainHandler;

import java.util.Locale;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.sdk.AccountService;
import us.zoom.sdk.DirectShareStatus;
import us.zoom.sdk.IDirectShareServiceHelper;
import us.zoom.sdk.IDirectShareServiceHelperEvent;
import us.zoom.sdk.IDirectShareViaMeetingIDOrPairingCodeHandler;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.ZoomSDK;

public class DirectShareServiceHelperImpl implements IDirectShareServiceHelper {
    /**
     * Receives status updates. While null, no updates are delivered and startDirectShare returns
     * SDKERR_WRONG_USEAGE. It is set by setEvent and reset by clearEvent.
     */
    private IDirectShareServiceHelperEvent eventListener;

    /**
     * One handler instance is passed with every status update. The listener calls back through it
     * to supply a meeting number or pairing code, or to cancel.
     */
    private IDirectShareViaMeetingIDOrPairingCodeHandler directShareHandler = new IDirectShareViaMeetingIDOrPairingCodeHandler() {

        @Override
        public MobileRTCSDKError cancel() {
            // mode 10: leave present-to-room
            if(PTApp.getInstance().presentToRoom(10,"",0,false)){
                return  MobileRTCSDKError.SDKERR_SUCCESS;
            }
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }

        @Override
        public MobileRTCSDKError tryWithMeetingNumber(long meetingID) {
            // Mode 6 carries the meeting number in the numeric argument with an empty string. No
            // range check is done here, so any long, including 0 or a negative value, reaches
            // presentToRoom.
            if(PTApp.getInstance().presentToRoom(6,"",meetingID,false)){
                return  MobileRTCSDKError.SDKERR_SUCCESS;
            }
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }

        @Override
        public MobileRTCSDKError tryWithPairingCode(String pairingCode) {
            // TextUtils.isEmpty rejects both null and empty codes before any native call is made.
            if(TextUtils.isEmpty(pairingCode)){
                return  MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
            }
            // The root locale keeps the result independent of the device language, so "ab12cd"
            // becomes "AB12CD". Mode 5 then sends it in the string argument with 0 as the number.
            String tempPairingCode = pairingCode.toUpperCase(Locale.ROOT);
            if(PTApp.getInstance().presentToRoom(5,tempPairingCode,0,false)){
                return  MobileRTCSDKError.SDKERR_SUCCESS;
            }
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
    };

    /**
     * Package-private. Both listeners are registered here and nothing in this class removes them,
     * so each instance stays subscribed after construction.
     */
    DirectShareServiceHelperImpl(){
        PTUI.getInstance().addPresentToRoomStatusListener(presentToRoomStatusListener);
        SDKConfUIEventHandler.getInstance().addListener(confUIListener);
    }

    @Override
    public boolean canStartDirectShare() {

        // Direct share counts as unavailable if either service is missing. The services are only
        // checked, not used further.
        AccountService accountService = ZoomSDK.getInstance().getAccountService();
        PreMeetingService preMeetingService = ZoomSDK.getInstance().getPreMeetingService();
        if (accountService == null || preMeetingService == null) {
            return false;
        }

        //únicamente cuando se está logueado se puede compartir
        boolean isLoggedIn = PTApp.getInstance().isWebSignedOn();
        if(!isLoggedIn){
            return false;
        }

        boolean isInMeeting = MeetingStateHelper.isInMeeting(false);
        //si está en reunión nunca puede compartir
        if(isInMeeting){
            return false;
        }

        //si ya está compartiendo no debe mostrar nada, hasta que pare el compartir
        boolean isDirectSharing = isDirectShareInProgress();
        if(isDirectSharing){
            return false;
        }

        return true;
    }

    @Override
    public boolean isDirectShareInProgress() {
        // Any status other than these two counts as in progress, including error codes. For
        // example, a status of 25 still blocks a new start until 0 or 50 is reported.
        int presentToRoomStatus= PTApp.getInstance().getPresentToRoomStatus();
        // 50: ended, 0: no present-to-room session
        return presentToRoomStatus != 50
                && presentToRoomStatus!=0;
    }

    @Override
    public void setEvent(IDirectShareServiceHelperEvent event) {
        eventListener = event;
    }

    @Override
    public MobileRTCSDKError startDirectShare() {

        // The checks run in this order, so a caller with no listener gets SDKERR_WRONG_USEAGE even
        // when sharing is also impossible.
        if(eventListener == null){
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // This is also returned while a share is already in progress, because canStartDirectShare
        // checks for that too.
        if(! canStartDirectShare()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        if(isDirectShareInProgress()){
            return MobileRTCSDKError.SDKERR_TOO_FREQUENT_CALL;
        }

        // Mode 2 begins the flow. The return value covers only this call; later progress arrives
        // through presentToRoomStatusListener.
        if(PTApp.getInstance().presentToRoom(2,"",0,false)){
            return  MobileRTCSDKError.SDKERR_SUCCESS;
        }
        return MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError stopDirectShare() {

        if(!isDirectShareInProgress()){
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Sends the same mode 10 request as directShareHandler.cancel. Unlike cancel, it first
        // requires a session to be in progress.
        if(PTApp.getInstance().presentToRoom(10,"",0,false)){
            return  MobileRTCSDKError.SDKERR_SUCCESS;
        }
        return MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    private void clearEvent(){
        eventListener = null;
    }

    /**
     * Package-private field registered with PTUI in the constructor. It runs on every status
     * change but does nothing while eventListener is null.
     */
    PTUI.IPresentToRoomStatusListener presentToRoomStatusListener = new PTUI.IPresentToRoomStatusListener() {
        @Override
        public void presentToRoomStatusUpdate(int status) {
            if(eventListener!=null) {
                // maps the raw present-to-room status code to the public status
                DirectShareStatus directShareStatus = DirectShareStatus.DirectShare_Unknown;
                // Several raw codes collapse into one public status: 16 and 21 both report
                // In_Direct_Share_Mode, and 0 reports Connecting. Any unlisted code, such as 3,
                // becomes DirectShare_Other_Error, so the initial DirectShare_Unknown is never the
                // value delivered.
                switch (status) {

                    case 2:
                    case 5:
                        directShareStatus = DirectShareStatus.DirectShare_Need_MeetingID_Or_PairingCode;
                        break;

                    case 35:
                        directShareStatus = DirectShareStatus.DirectShare_Need_Input_New_ParingCode;
                        break;
                    case 23:
                    case 24:
                        directShareStatus = DirectShareStatus.DirectShare_NetWork_Error;
                        break;

                    case 25:
                    case 26:
                        directShareStatus = DirectShareStatus.DirectShare_WrongMeetingID_Or_SharingKey;
                        break;

                    case 50:
                        directShareStatus = DirectShareStatus.DirectShare_Ended;

                        break;

                    case 0:
                    case 1:
                    case 10:
                    case 15:
                    case 20:
                        directShareStatus = DirectShareStatus.DirectShare_Connecting;

                        break;
                    case 16:
                        directShareStatus = DirectShareStatus.DirectShare_In_Direct_Share_Mode;
                        break;
                    case 14:
                        directShareStatus = DirectShareStatus.DirectShare_Prepared;
                        break;
                    case 21:
                        directShareStatus = DirectShareStatus.DirectShare_In_Direct_Share_Mode;
                        break;

                    default:
                        directShareStatus = DirectShareStatus.DirectShare_Other_Error;
                        break;
                }
                // The handler goes out with every status, not only with those that ask for input.
                eventListener.onDirectShareStatusUpdate(directShareStatus, directShareHandler);
            }
        }
    };

    private SDKConfUIEventHandler.ISDKConfUIListener confUIListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long result) {

            // Only conference status 1 clears the listener, and every status returns true.
            // Clearing is posted rather than done inline, so an update delivered before the posted
            // task runs still reaches the old listener. After it runs, setEvent must be called
            // again before startDirectShare gets past its listener check.
            if(status == 1){
                SdkMainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        clearEvent();
                    }
                });

            }
            return true;
        }


    };

}

/*
 * Implements the in-meeting service: it answers state queries, forwards commands to singleton
 * native helpers, and turns conference, Q&A and custom events into calls on registered
 * InMeetingServiceListener objects. Most queries and commands first check MeetingStateHelper
 * (isInMeeting or isConfReady(false)) and return a fixed fallback such as SDKERR_WRONG_USEAGE,
 * false, 0 or null when the check fails. The constructor registers three listener objects with the
 * event handler singletons. Most of their callbacks post a Runnable to SdkMainHandler's handler,
 * which filters the event and then passes it to each entry of the listener list. Sub-controllers
 * are created lazily and cached in fields. The last conference status, the last recording status
 * and the per-meeting links cleared by resetMeetingState are shared across events.
 */
package us.zoom.internal.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrozo.videobox.AppModeConfig;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.PListActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.conference.model.helper.ZmMeetingHelper;
import com.belrozo.videobox.fragment.ChatFragment;
import com.belrozo.videobox.fragment.meeting.qa.WebinarQAFragment;
import com.belrozo.videobox.fragment.meeting.qa.WebinarQAListFragment;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.premeeting.ConfStateHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.sdk.SdkConfStateManager;
import com.belrozo.videobox.sdk.SdkMainHandler;
import com.belrozo.videobox.sdk.SdkUIDelegateManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.event.SDKQAUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.PrivacyDisclaimerActivity;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAudioHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKCloseCaptionHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMeetingHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKParticipantHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKShareHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKUIControllerHelper;
import us.zoom.sdk.EnumComponentType;
import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.IEmojiReactionController;
import us.zoom.sdk.InMeetingAANController;
import us.zoom.sdk.InMeetingAnnotationController;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingBOController;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingCloudRecordController;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingInterpretationController;
import us.zoom.sdk.InMeetingLiveStreamController;
import us.zoom.sdk.InMeetingLiveTranscriptionController;
import us.zoom.sdk.InMeetingQAController;
import us.zoom.sdk.InMeetingRemoteController;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.InMeetingShareController;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.InMeetingVideoController;
import us.zoom.sdk.InMeetingVirtualBackgroundController;
import us.zoom.sdk.InMeetingWaitingRoomController;
import us.zoom.sdk.InMeetingWebinarController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDKChatMessageType;
import us.zoom.videomeetings.R;

public class InMeetingServiceImpl implements InMeetingService {
   private final String className = InMeetingService.class.getSimpleName();
   /**
    * Registered listeners. Every notify method takes the getAll() array and casts each entry to
    * InMeetingServiceListener, so only that type may be added, and addListener enforces this
    * through its parameter type.
    */
   private ListenerList listeners = new ListenerList();
   /**
    * One instance is handed to listeners in the password, display-name, email and
    * close-other-meeting prompts so they can answer back; the same object serves every prompt.
    */
   private InMeetingEventHandler eventHandler = new MeetingEventHandlerImpl();
   /**
    * Last recording status sent to listeners. -1 means none yet, so the first real status after
    * construction or after resetMeetingState always passes the change check in
    * notifyRecordingStatus.
    */
   private int recordingStatus = -1;
   /**
    * Holds the last nonzero status seen by onConfStatusChanged; dispatchConfEvent reads it to hold
    * back onMeetingLeaveComplete while it equals 23.
    */
   private int confStatus = 0;
   /**
    * Receives conference UI events from SDKConfUIEventHandler. Most callbacks post a Runnable to
    * SdkMainHandler's handler and return true at once, so filtering and listener calls happen
    * later on that handler, not on the caller's thread.
    */
   private SDKConfUIEventHandler.ISDKConfUIListener confUIListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
      public boolean onConfStatusChanged(int status) {
         // Runs on the caller's thread with no posting. Status 0 is ignored, so confStatus keeps
         // the last nonzero value.
         if (status != 0) {
            InMeetingServiceImpl.this.confStatus = status;
         }

         return true;
      }

      public boolean onConfStatusChanged2(int status, long arg) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // Status 1 resets per-meeting state before the general dispatch below. Listeners
               // that handle the leave-complete callback therefore see recordingStatus back at -1
               // and the breakout controller already cleared.
               switch(status) {
               case 1:
                  InMeetingServiceImpl.this.resetMeetingState();
                  break;
               case 114:
                  // For status 114, arg is passed on as a result code; a nonzero code makes each
                  // listener get onInvalidReclaimHostkey, and zero sends nothing.
                  InMeetingServiceImpl.this.notifyReclaimHostKeyInvalid(arg);
               }

               // Every status, including 1 and 114, then goes through dispatchConfEvent, so those
               // two statuses get both their special handling and the general one.
               InMeetingServiceImpl.this.dispatchConfEvent(status, arg);
            }
         });
         return true;
      }

      public boolean onUserJoinEvent(final List<Long> userIds) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // removeBoUsers edits userIds in place before the emptiness check, so a batch made
               // only of breakout-room users produces no join callback.
               InMeetingServiceImpl.this.removeBoUsers(userIds);
               if (!userIds.isEmpty()) {
                  // Joins are dropped when the local user is not in the meeting, after the
                  // breakout filter has already changed the list.
                  if (!MeetingStateHelper.isInMeeting()) {
                     return;
                  }

                  InMeetingServiceImpl.this.notifyUserJoinOrLeave(0, userIds);
               }
            }
         });
         return true;
      }

      public boolean onUserLeftEvent(final List<Long> userIds) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // Same order as for joins: breakout users are stripped first, then an empty or
               // out-of-meeting batch is dropped; survivors are reported as a leave with type 1.
               InMeetingServiceImpl.this.removeBoUsers(userIds);
               if (!userIds.isEmpty()) {
                  if (!MeetingStateHelper.isInMeeting()) {
                     return;
                  }

                  InMeetingServiceImpl.this.notifyUserJoinOrLeave(1, userIds);
               }
            }
         });
         return true;
      }

      public boolean onUserEvent(final int eventType, final long userId, long arg, int flag) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               if (MeetingStateHelper.isInMeeting()) {
                  // Only in-meeting events are passed on; notifyMeetingUserUpdated in turn ignores
                  // every action except 2.
                  InMeetingServiceImpl.this.notifyMeetingUserUpdated(eventType, userId);
               }
            }
         });
         return true;
      }

      public boolean onUserStatusChanged(final int status, final long userId, int action) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // Gated on isConfReady(false) rather than isInMeeting, the same gate the
               // hand-raising commands use, so it is checked when the Runnable runs, not when the
               // event arrives.
               if (MeetingStateHelper.isConfReady(false)) {
                  InMeetingServiceImpl.this.dispatchUserEvent(status, userId);
               }
            }
         });
         return true;
      }

      public void OnBatchUserStatusChangedNotification(final int action, final long userId, final int value) {
         // The waiting-room and view-only filters run on the caller's thread before posting, so a
         // dropped event never reaches the handler. A view-only user hears only about its own
         // status; when the status object is missing the event is kept.
         if (!MeetingStateHelper.isInWaitingRoom()) {
            if (MeetingStateHelper.isViewOnlyUser()) {
               SDKCmmConfStatus sDKCmmConfStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
               if (sDKCmmConfStatus != null && !sDKCmmConfStatus.isMyself(userId)) {
                  return;
               }
            }

            // The audio status itself is worked out inside notifyUserAudioStatus from the user
            // object as it is when the Runnable runs, not when the event arrived.
            SdkMainHandler.getHandler().post(new Runnable() {
               public void run() {
                  InMeetingServiceImpl.this.notifyUserAudioStatus(action, userId, value);
               }
            });
         }
      }

      public void onDeviceStatusChanged(final int deviceType, final int errStatus) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // Device type and error code are passed unchanged; the choice of microphone error
               // happens in notifyMicrophoneError.
               InMeetingServiceImpl.this.notifyMicrophoneError(deviceType, errStatus);
            }
         });
      }

      public boolean onChatMessageReceived(final String msgID, final long senderID, final String senderName, final long receiverID, final String receiverName, final String content, final long timeStamp) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // Messages that arrive while the conference is not connected, or before the local
               // user object exists, are discarded without any callback.
               if (InMeetingServiceImpl.this.isMeetingConnected()) {
                  CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
                  if (myself != null) {
                     // messages to waiting room users are only delivered in silent mode or when allowed
                     if (receiverID != 4L || MeetingStateHelper.isInWaitingRoom() || MeetingStateHelper.canReceiveWaitingRoomChat()) {
                        // In a webinar, a user who is neither host nor cohost sees only some
                        // messages. Example: a panelist with id 900 gets messages addressed to 0,
                        // to 1 and to 900, and any it sent itself, but not one sent from 500 to
                        // 700.
                        if (MeetingStateHelper.isWebinarMeeting()) {
                           InMeetingUserInfo localUserInfo = InMeetingServiceImpl.this.getMyUserInfo();
                           // Without the local user's info the webinar visibility cannot be
                           // decided, so the message is dropped.
                           if (localUserInfo == null) {
                              return;
                           }

                           InMeetingUserInfo.InMeetingUserRole localUserRole = localUserInfo.getInMeetingUserRole();
                           // Host and cohost see every webinar message that passed the
                           // waiting-room check above.
                           boolean isVisible = localUserRole == InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST || localUserRole == InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST;
                           if (!isVisible) {
                              if (receiverID == 0L
                                      || receiverID == 1L && localUserRole == InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST
                                      || receiverID == localUserInfo.getUserId() || senderID == localUserInfo.getUserId()) {
                                 isVisible = true;
                              }
                           }

                           if (!isVisible) {
                              return;
                           }
                        }

                        // The message object, its type and any masking of the sender are built in
                        // notifyChatMessage.
                        InMeetingServiceImpl.this.notifyChatMessage(msgID, senderID, senderName, receiverID, receiverName, content, timeStamp);
                     }
                  }
               }
            }
         });
         return true;
      }

      public void onJoinConfConfirmMeetingInfo(final boolean isSuccess, final boolean needPassword, final boolean needDisplayName) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // Which prompt, if any, goes out is decided in notifyPasswordOrNameRequired;
               // nothing is sent when isSuccess is false.
               InMeetingServiceImpl.this.notifyPasswordOrNameRequired(isSuccess, needPassword, needDisplayName);
            }
         });
      }

      public void onJoinConfConfirmMeetingStatus(final boolean isFinish, final boolean needDisplayName) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // In the built-in UI mode a finished status closes the activity started with
               // request code 1019 and records that on the activity flag, before listeners are
               // told.
               if (AppModeConfig.isSDKZoomUIMode() && isFinish) {
                  ConfActivity confActivity = SdkConfStateManager.getInstance().getActivity();
                  if (confActivity != null) {
                     confActivity.finishActivity(1019);
                     confActivity.isCustomJBHActivityFinished = true;
                  }
               }

               // Listeners are called only for a finished status that does not need a display
               // name.
               InMeetingServiceImpl.this.notifyDisplayNameRequired(isFinish, needDisplayName);
            }
         });
      }

      public void onJoinConfConfirmPasswordValidateResult(final boolean success, final boolean needDisplayName) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // The validation result is turned into a prompt in notifyPasswordPrompt.
               InMeetingServiceImpl.this.notifyPasswordPrompt(success, needDisplayName);
            }
         });
      }

      public void onClosedCaptionMessageReceived(String rawMessage, String cleanContent, long timestamp) {
         // The speaker id is parsed from the raw message on the calling thread; only the clean
         // text and that id are posted.
         ZoomMeetingSDKCloseCaptionHelper captionHelper = ZoomMeetingSDKCloseCaptionHelper.getInstance();
         final long userId = captionHelper.getCaptionSpeakerId(rawMessage);
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               InMeetingServiceImpl.this.notifyClosedCaption(cleanContent, userId);
            }
         });
      }

      public void onWebinarNeedRegister(final boolean needRegister) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // true sends the webinar registration URL read from the meeting item; false asks
               // for user name and email, passing eventHandler for the reply.
               InMeetingServiceImpl.this.notifyWebinarRegistration(needRegister);
            }
         });
      }

      public void onConfSilentModeChangedNotification(final boolean isEnterSilentMode, final List<Long> userIds, final boolean isInMeeting) {
         // Runs on the caller's thread without posting. Users entering silent mode are reported as
         // leaving and users returning as joining; a null or empty list sends nothing.
         if (isEnterSilentMode) {
            InMeetingServiceImpl.this.notifyUserJoinOrLeave(1, userIds);
         } else {
            InMeetingServiceImpl.this.notifyUserJoinOrLeave(0, userIds);
         }

         // The mode change itself is reported only when the callback says the user is in the
         // meeting; the join or leave above is sent either way.
         if (isInMeeting) {
            IListener[] all = InMeetingServiceImpl.this.listeners.getAll();
            if (all != null) {
               int count = all.length;

               for(int i = 0; i < count; ++i) {
                  IListener callback = all[i];
                  InMeetingServiceListener listener = (InMeetingServiceListener)callback;
                  listener.onSilentModeChanged(isEnterSilentMode);
               }
            }
         }

      }

      public void onAudioSourceTypeChanged(int audioSourceType) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               // The source type is passed through unchanged to onMyAudioSourceTypeChanged.
               InMeetingServiceImpl.this.notifyAudioSourceChanged(audioSourceType);
            }
         });
      }
   };
   /**
    * Webinar attendee hand events from SDKQAUIEventHandler. They are posted to the main handler
    * and sent to every listener with no in-meeting check.
    */
   private SDKQAUIEventHandler.ISDKQAUIListener qaUIListener = new SDKQAUIEventHandler.SimpleSDKQAUIListener() {
      public void onWebinarAttendeeRaisedHand(final long userId) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               InMeetingServiceImpl.this.notifyLowOrRaiseHand(userId, true);
            }
         });
      }

      public void onWebinarAttendeeLowerHand(final long userId) {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               InMeetingServiceImpl.this.notifyLowOrRaiseHand(userId, false);
            }
         });
      }
   };
   /**
    * Each sub-controller field stays null until its getter first runs; after that the same
    * instance is returned for this service's lifetime. The getters do no locking.
    */
   private InMeetingAudioController audioController;
   private InMeetingVideoController videoController;
   private InMeetingChatController chatController;
   private InMeetingShareController shareController;
   private InMeetingAnnotationController annotationController;
   private InMeetingQAController qaController;
   private InMeetingWaitingRoomController waitingRoomController;
   private InMeetingLiveStreamController liveStreamController;
   private InMeetingRemoteController remoteController;
   private InMeetingCloudRecordController cloudRecordController;
   private InMeetingBOController boController;
   private InMeetingWebinarController webinarController;
   private InMeetingInterpretationController interpretationController;
   private IEmojiReactionController emojiReactionController;
   private InMeetingAANController aanController;
   /**
    * These two fields hold concrete types, and their getters return them through the interfaces.
    */
   private VirtualBackgroundControllerImpl virtualBackgroundController;
   private LiveTranscriptionControllerImpl liveTranscriptionController;
   /**
    * Handles custom events from SDKCustomEventHandler: the join disclaimer and recording status
    * changes.
    */
   private SDKCustomEventHandler.ISDKCustomEventHandlerListener customEventListener = new SDKCustomEventHandler.SimpleSDKCustomEventHandlerListener() {
      public void onJoinMeetingDisclaimer() {
         SdkMainHandler.getHandler().post(new Runnable() {
            public void run() {
               CmmConfContext confContext = ConfContextHolder.getInstance().getConfContext();
               if (confContext != null) {
                  CustomizeInfo customizeInfo = confContext.getJoinMeetingDisclaimer();
                  // The disclaimer is shown only in custom UI mode and only when the context holds
                  // a non-empty disclaimer. Its type is set to 2 before it is shown.
                  if (customizeInfo != null && !customizeInfo.isEmpty() && AppModeConfig.isSDKCustomizeUIMode()) {
                     customizeInfo.setType(2);
                     // Launched from the application's global context rather than from an
                     // activity.
                     PrivacyDisclaimerActivity.show(VideoBoxApplication.getGlobalContext(), customizeInfo);
                  }
               }
            }
         });
      }

      public void onConfCmd_RecordStatus_Notification(boolean isLocal, int recordStatus) {
         // Runs on the caller's thread without posting, unlike most other events;
         // notifyRecordingStatus drops repeated statuses.
         InMeetingServiceImpl.this.notifyRecordingStatus(recordStatus, isLocal);
      }
   };

   /**
    * The three handler objects are built in field initializers, which run before this body, so
    * they are non-null when registered here. Each new instance registers its own set.
    */
   public InMeetingServiceImpl() {
      SDKConfUIEventHandler.getInstance().addListener(this.confUIListener);
      SDKQAUIEventHandler.getInstance().addListener(this.qaUIListener);
      SDKCustomEventHandler.getInstance().addListener(this.customEventListener);
   }

   /**
    * The participant commands below share one pattern: they reject with SDKERR_WRONG_USEAGE
    * outside a meeting, and otherwise call the participant helper singleton and convert its int
    * result with SDKErrorConverter.toSDKError.
    */
   public MobileRTCSDKError allowParticipantsToRename(boolean isAllowed) {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         return SDKErrorConverter.toSDKError(ZoomMeetingSDKParticipantHelper.getInstance().allowParticipantsToRename(isAllowed));
      }
   }

   public MobileRTCSDKError allowParticipantsToUnmuteSelf(boolean isAllowed) {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         return SDKErrorConverter.toSDKError(ZoomMeetingSDKParticipantHelper.getInstance().allowParticipantsToUnmuteSelf(isAllowed));
      }
   }

   public MobileRTCSDKError changeName(String newName, long userId) {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         // The helper takes the user id first and the name second, the reverse of this method's
         // parameter order.
         int err = ZoomMeetingSDKParticipantHelper.getInstance().changeName(userId, newName, false);
         return SDKErrorConverter.toSDKError(err);
      }
   }

   public MobileRTCSDKError makeHost(long userId) {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().makeHost(userId);
         return SDKErrorConverter.toSDKError(err);
      }
   }

   public MobileRTCSDKError assignCohost(long userId) {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().assignCohost(userId);
         return SDKErrorConverter.toSDKError(err);
      }
   }

   public MobileRTCSDKError revokeCohost(long userId) {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().revokeCohost(userId);
         return SDKErrorConverter.toSDKError(err);
      }
   }

   public MobileRTCSDKError lowerAllHands() {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().lowerAllHands();
         return SDKErrorConverter.toSDKError(err);
      }
   }

   /**
    * The hand commands use isConfReady(false) instead of isInMeeting, so they follow a different
    * readiness gate from the host commands above.
    */
   public MobileRTCSDKError lowerHand(long userId) {
      if (!MeetingStateHelper.isConfReady(false)) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().lowerHand(userId);
         return SDKErrorConverter.toSDKError(err);
      }
   }

   public MobileRTCSDKError raiseMyHand() {
      if (!MeetingStateHelper.isConfReady(false)) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().raiseMyHand();
         return SDKErrorConverter.toSDKError(err);
      }
   }

   public boolean canReclaimHost() {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         // One-element array used as an out-parameter. It starts false, so the answer stays false
         // if the helper never writes it.
         boolean[] canReclaimHost = new boolean[1];
         ZoomMeetingSDKParticipantHelper.getInstance().canReclaimHost(canReclaimHost);
         return canReclaimHost[0];
      }
   }

   public MobileRTCSDKError reclaimHost() {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().reclaimHost();
         return SDKErrorConverter.toSDKError(err);
      }
   }

   public boolean claimHostWithHostKey(String strHostKey) {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else if (TextUtils.isEmpty(strHostKey)) {
         return false;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().claimHostWithHostKey(strHostKey);
         return SDKErrorConverter.isSuccess(err);
      }
   }

   public boolean canbeCohost(long userId) {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().canBeCohost(userId);
         // Only a raw code of 0 counts as allowed; unlike claimHostWithHostKey, the code is not
         // passed through SDKErrorConverter here.
         return err == 0;
      }
   }

   public boolean isParticipantsRenameAllowed() {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         // Out-parameter array again: false unless the helper writes true into it.
         boolean[] allowRename = new boolean[1];
         ZoomMeetingSDKParticipantHelper.getInstance().isParticipantsRenameAllowed(allowRename);
         return allowRename[0];
      }
   }

   public boolean isParticipantsUnmuteSelfAllowed() {
      // Gate is isConfReady(false), not isInMeeting; outside that state the answer is false
      // without asking the helper.
      return !MeetingStateHelper.isConfReady(false) ? false : ZoomMeetingSDKParticipantHelper.getInstance().isParticipantsUnmuteSelfAllowed();
   }

   public boolean isInternalMeeting() {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         ZoomMeetingSDKBridgeHelper bridgeHelper = ZoomMeetingSDKBridgeHelper.getInstance();
         return bridgeHelper.isInternalMeeting();
      }
   }

   public boolean isExternalMeeting() {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         ZoomMeetingSDKBridgeHelper bridgeHelper = ZoomMeetingSDKBridgeHelper.getInstance();
         return bridgeHelper.isExternalMeeting();
      }
   }

   public boolean isMeetingHost() {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
         // The host check uses the local user's node id. No local user object means not host.
         return myself == null ? false : ZoomMeetingSDKParticipantHelper.getInstance().isHostUser(myself.getNodeId());
      }
   }

   public boolean isHostUser(long userid) {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         return ZoomMeetingSDKParticipantHelper.getInstance().isHostUser(userid);
      }
   }

   public boolean isInWaitingRoom() {
      // No in-meeting gate: this reads the silent-mode flag of whatever conference context exists,
      // and gives false when there is none.
      CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
      return context != null && context.inSilentMode();
   }

   public boolean isFailoverMeeting() {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
         // Only launch reasons 5 and 6 count. A missing context gives false.
         return context == null ? false : context.getLaunchReason() == 5 || context.getLaunchReason() == 6;
      }
   }

   public boolean isMyself(long userId) {
      if (!MeetingStateHelper.isConfReady(false)) {
         return false;
      } else {
         SDKCmmConfStatus mConfStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
         // No status object means false, even for the local user's own id.
         return mConfStatus == null ? false : mConfStatus.isMyself(userId);
      }
   }

   public boolean isMeetingConnected() {
      // Reads the connection flag kept by SDKConfUIEventHandler, with no readiness check;
      // onChatMessageReceived uses it to drop messages.
      return SDKConfUIEventHandler.getInstance().isConfConnected();
   }

   public boolean isMeetingLocked() {
      if (!MeetingStateHelper.isInMeeting()) {
         return false;
      } else {
         SDKCmmConfStatus mConfStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
         return mConfStatus == null ? false : mConfStatus.isConfLocked();
      }
   }

   public List<Long> getInMeetingUserList() {
      // Returns null when the conference is not ready. For a view-only user it returns only the
      // local id, or an empty list when that id is 0 or less. Otherwise it returns the handler's
      // user list with breakout-room users removed.
      if (!MeetingStateHelper.isConfReady(false)) {
         return null;
      } else {
         ArrayList<Long> selfList = new ArrayList<>();
         if (MeetingStateHelper.isViewOnlyUser()) {
            long userId = this.getMyUserID();
            if (userId > 0L) {
               selfList.add(userId);
            }

            return selfList;
         } else {
            List<Long> userList = SDKConfUIEventHandler.getInstance().getUserList();
            // removeBoUsers changes this list in place, and that same list object is what the
            // caller receives.
            this.removeBoUsers(userList);
            return userList;
         }
      }
   }

   public int getInMeetingUserCount() {
      if (!MeetingStateHelper.isInMeeting()) {
         return 0;
      } else {
         // The count goes through getInMeetingUserList, so the view-only and breakout filters
         // apply. That call adds its own isConfReady check on top of isInMeeting, and a null list
         // counts as 0.
         List<Long> userList = this.getInMeetingUserList();
         return userList != null ? userList.size() : 0;
      }
   }

   public boolean isWebinarMeeting() {
      return MeetingStateHelper.isWebinarMeeting();
   }

   public MobileRTCSDKError lockMeeting(boolean lock) {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         // true locks and false unlocks; both native codes are converted the same way.
         int err = lock ? ZoomMeetingSDKMeetingHelper.getInstance().lockMeeting() : ZoomMeetingSDKMeetingHelper.getInstance().unlockMeeting();
         return SDKErrorConverter.toSDKError(err);
      }
   }

   public int querySessionNetworkStatus(EnumComponentType type, boolean sending) {
      // Returns -1 when the conference is not ready. An unmapped component type passes index -1 to
      // the helper, and the sending flag picks the sending or receiving query.
      if (!MeetingStateHelper.isConfReady(false)) {
         return -1;
      } else if (sending) {
         return ZoomMeetingSDKMeetingHelper.getInstance().querySendingNetworkStatus(this.componentTypeIndex(type));
      } else {
         return ZoomMeetingSDKMeetingHelper.getInstance().queryReceivingNetworkStatus(this.componentTypeIndex(type));
      }
   }

   public InMeetingAudioController getInMeetingAudioController() {
      // Lazy getter: the first call creates AudioControllerImpl and later calls return the cached
      // one. The other controller getters follow the same pattern.
      if (this.audioController == null) {
         this.audioController = new AudioControllerImpl();
      }

      return this.audioController;
   }

   public InMeetingVideoController getInMeetingVideoController() {
      if (this.videoController == null) {
         this.videoController = new VideoControllerImpl();
      }

      return this.videoController;
   }

   public InMeetingChatController getInMeetingChatController() {
      if (this.chatController == null) {
         this.chatController = new MeetingChatControllerImpl();
      }

      return this.chatController;
   }

   public InMeetingShareController getInMeetingShareController() {
      if (this.shareController == null) {
         this.shareController = new ShareController();
      }

      return this.shareController;
   }

   public InMeetingAnnotationController getInMeetingAnnotationController() {
      if (this.annotationController == null) {
         this.annotationController = new AnnotationController();
      }

      return this.annotationController;
   }

   public InMeetingQAController getInMeetingQAController() {
      if (this.qaController == null) {
         this.qaController = new QAControllerImpl();
      }

      return this.qaController;
   }

   public InMeetingWaitingRoomController getInMeetingWaitingRoomController() {
      if (this.waitingRoomController == null) {
         this.waitingRoomController = new WaitingRoomController();
      }

      return this.waitingRoomController;
   }

   public MobileRTCSDKError setPlayChimeOnOff(boolean isOn) {
      // No meeting-state gate: the chime setting goes straight to the audio helper, so it can be
      // changed outside a meeting.
      ZoomMeetingSDKAudioHelper audioHelper = ZoomMeetingSDKAudioHelper.getInstance();
      int err = audioHelper.setPlayChimeOnOff(isOn);
      return SDKErrorConverter.toSDKError(err);
   }

   public boolean isPlayChimeOn() {
      return ZoomMeetingSDKAudioHelper.getInstance().isPlayChimeOn();
   }

   public InMeetingLiveStreamController getInMeetingLiveStreamController() {
      if (this.liveStreamController == null) {
         this.liveStreamController = new LiveStreamControllerImpl();
      }

      return this.liveStreamController;
   }

   public InMeetingRemoteController getInMeetingRemoteController() {
      if (this.remoteController == null) {
         this.remoteController = new RemoteControlManager();
      }

      return this.remoteController;
   }

   public InMeetingCloudRecordController getInMeetingCloudRecordController() {
      if (this.cloudRecordController == null) {
         this.cloudRecordController = new CloudRecordControllerImpl();
      }

      return this.cloudRecordController;
   }

   public InMeetingVirtualBackgroundController getInMeetingVirtualBackgroundController() {
      if (this.virtualBackgroundController == null) {
         this.virtualBackgroundController = new VirtualBackgroundControllerImpl();
      }

      return this.virtualBackgroundController;
   }

   public InMeetingLiveTranscriptionController getInMeetingLiveTranscriptionController() {
      if (this.liveTranscriptionController == null) {
         this.liveTranscriptionController = new LiveTranscriptionControllerImpl();
      }

      return this.liveTranscriptionController;
   }

   /**
    * resetMeetingState casts this field to InMeetingBOControllerImpl, so it must always hold that type.
    */
   public InMeetingBOController getInMeetingBOController() {
      if (this.boController == null) {
         this.boController = new InMeetingBOControllerImpl();
      }

      return this.boController;
   }

   public InMeetingWebinarController getInMeetingWebinarController() {
      if (this.webinarController == null) {
         this.webinarController = new WebinarController();
      }

      return this.webinarController;
   }

   public InMeetingAANController getInMeetingAANController() {
      if (this.aanController == null) {
         this.aanController = new AanController();
      }

      return this.aanController;
   }

   public InMeetingInterpretationController getInMeetingInterpretationController() {
      if (this.interpretationController == null) {
         this.interpretationController = new MeetingInterpretationController();
      }

      return this.interpretationController;
   }

   public IEmojiReactionController getEmojiReactionController() {
      if (this.emojiReactionController == null) {
         this.emojiReactionController = new EmojiReactionController();
      }

      return this.emojiReactionController;
   }

   public void showZoomParticipantsUI(Activity activity, int requestCode) {
      // Opens the participant list only when the conference is ready and the local user is not
      // view-only. A null activity is ignored.
      if (MeetingStateHelper.isConfReady(false) && !MeetingStateHelper.isViewOnlyUser()) {
         if (activity != null) {
            Intent intent = new Intent(activity, PListActivity.class);
            // With this flag an existing participants screen
            // is brought forward instead of a new one being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivityForResult(intent, requestCode);
            // The slide animation is applied right after the start call so it affects this launch.
            activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
         }
      }
   }

   public void showZoomQAUI(Activity activity, int requestCode) {
      if (MeetingStateHelper.isConfReady(false)) {
         if (activity != null) {
            // Q&A opens only in a webinar; elsewhere the call does nothing. Panel mode picks
            // WebinarQAFragment, otherwise WebinarQAListFragment, both with an empty Bundle.
            if (this.isWebinarMeeting()) {
               Bundle bundle = new Bundle();
               if (ZoomMeetingSDKMeetingHelper.getInstance().isQAPanelMode()) {
                  SimpleActivity.show(activity, 3, WebinarQAFragment.class.getName(), bundle, requestCode, 0, false, 2);
               } else {
                  SimpleActivity.show(activity, 3, WebinarQAListFragment.class.getName(), bundle, requestCode, 0, false, 2);
               }

            }
         }
      }
   }

   public void showZoomChatUI(Activity activity, int requestCode) {
      if (MeetingStateHelper.isConfReady(false)) {
         if (activity != null) {
            // Chat opens with a null bundle. Readiness and a non-null activity are the only
            // checks, so unlike the participant list it has no view-only restriction.
            SimpleActivity.show(activity, 3, ChatFragment.class.getName(), null, requestCode, -1, false, 2);
         }
      }
   }

   public long getMyUserID() {
      // Returns 0 when the conference is not ready or no id can be found. Without a local user
      // object, a webinar looks up the node id through the local Q&A user id.
      if (!MeetingStateHelper.isConfReady(false)) {
         return 0L;
      } else {
         CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
         if (myself != null) {
            return myself.getNodeId();
         } else {
            if (this.isWebinarMeeting()) {
               String myQAUserId = ZoomMeetingSDKParticipantHelper.getInstance().getMyQAUserId();
               return ZoomMeetingSDKParticipantHelper.getInstance().getNodeIdByQAUserId(myQAUserId);
            } else {
               return 0L;
            }
         }
      }
   }

   public long getParticipantId() {
      // Gives the local user's attendee id, or 0 when not ready or when there is no local user
      // object. Unlike getMyUserID there is no webinar fallback.
      if (!MeetingStateHelper.isConfReady(false)) {
         return 0L;
      } else {
         CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
         if (myself != null) {
            return myself.getAttendeeID();
         } else {
            return 0L;
         }
      }
   }

   public InMeetingUserInfo getMyUserInfo() {
      // Without a local user object, a webinar builds the info from the local Q&A buddy;
      // otherwise, or with no buddy, the result is null.
      if (!MeetingStateHelper.isConfReady(false)) {
         return null;
      } else {
         CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
         if (myself != null) {
            return MeetingStateHelper.userInfoFromUser(myself);
         } else {
            if (this.isWebinarMeeting()) {
               String myQAUserId = ZoomMeetingSDKParticipantHelper.getInstance().getMyQAUserId();
               ZoomQABuddy buddy = ZoomMeetingSDKParticipantHelper.getInstance().getQABuddyByQAUserId(myQAUserId);
               if (buddy != null) {
                  return MeetingStateHelper.userInfoFromBuddy(buddy);
               }
            }

            return null;
         }
      }
   }

   public InMeetingUserInfo getUserInfoById(long userId) {
      if (!MeetingStateHelper.isInMeeting()) {
         return null;
      } else if (MeetingStateHelper.isViewOnlyUser()) {
         return null;
      } else {
         CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);
         if (user != null) {
            return MeetingStateHelper.userInfoFromUser(user);
         } else {
            // An id with no user object can still resolve in a webinar through the Q&A buddy for
            // that node id.
            if (this.isWebinarMeeting()) {
               ZoomQABuddy buddy = ZoomMeetingSDKParticipantHelper.getInstance().getQABuddyByNodeId(userId);
               if (buddy != null) {
                  return MeetingStateHelper.userInfoFromBuddy(buddy);
               }
            }

            return null;
         }
      }
   }

   public String getCurrentMeetingID() {
      if (!MeetingStateHelper.isConfReady(false)) {
         return null;
      } else {
         CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
         // Not ready gives null but a missing context gives an empty string, so callers must
         // handle both.
         return context != null ? context.getMeetingId() : "";
      }
   }

   public long getCurrentMeetingNumber() {
      if (!MeetingStateHelper.isConfReady(false)) {
         return 0L;
      } else {
         CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
         // 0 is returned both when not ready and when the context is missing.
         return context != null ? context.getConfNumber() : 0L;
      }
   }

   public String getMeetingPassword() {
      // The gate here is isInMeeting, unlike the topic and URL getters, which use
      // isConfReady(false).
      if (!MeetingStateHelper.isInMeeting()) {
         return null;
      } else {
         CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
         return context == null ? null : context.getRawMeetingPassword();
      }
   }

   public String getCurrentMeetingTopic() {
      if (!MeetingStateHelper.isConfReady(false)) {
         return null;
      } else {
         CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
         if (context == null) {
            return null;
         } else {
            MeetingInfoProtos.MeetingInfoProto meetingItem = context.getMeetingItem();
            // Null at any missing level: not ready, no context or no meeting item.
            return meetingItem == null ? null : meetingItem.getTopic();
         }
      }
   }

   public String getCurrentMeetingUrl() {
      if (!MeetingStateHelper.isConfReady(false)) {
         return null;
      } else {
         CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
         if (context == null) {
            return null;
         } else {
            MeetingInfoProtos.MeetingInfoProto meetingItem = context.getMeetingItem();
            if (meetingItem == null) {
               return null;
            } else {
               return meetingItem.getJoinMeetingUrl();
            }
         }
      }
   }

   public String getCurrentMeetingInviteEmailSubject() {
      // The invite subject and content getters use the isInMeeting gate and return null at any
      // missing level.
      if (!MeetingStateHelper.isInMeeting()) {
         return null;
      } else {
         CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
         if (context == null) {
            return null;
         } else {
            MeetingInfoProtos.MeetingInfoProto meetingItem = context.getMeetingItem();
            if (meetingItem == null) {
               return null;
            } else {
               return meetingItem.getInviteEmailSubject();
            }
         }
      }
   }

   public String getCurrentMeetingInviteEmailContent() {
      if (!MeetingStateHelper.isInMeeting()) {
         return null;
      } else {
         CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
         if (context == null) {
            return null;
         } else {
            MeetingInfoProtos.MeetingInfoProto meetingItem = context.getMeetingItem();
            if (meetingItem == null) {
               return null;
            } else {
               return meetingItem.getInviteEmailContent();
            }
         }
      }
   }

   public long activeShareUserID() {
      if (!MeetingStateHelper.isInMeeting()) {
         return 0L;
      } else {
         ZoomMeetingSDKShareHelper shareHelper = ZoomMeetingSDKShareHelper.getInstance();
         // 0 outside a meeting; otherwise the share helper's value is returned unchanged.
         return shareHelper.getActiveShareUserId();
      }
   }

   public void leaveCurrentMeeting(boolean end) {
      // Leaving has no meeting-state gate. The leave reason is set to the string "1" before
      // leaveMeeting is called.
      SDKCmmConfStatus mConfStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
      ZoomMeetingSDKMeetingHelper meetingHelper = ZoomMeetingSDKMeetingHelper.getInstance();
      String leaveReason = String.valueOf(1);
      meetingHelper.setLeaveReason(leaveReason, true, false);
      // Ending needs all three: the caller asked to end, a status object exists, and it reports
      // canEndMeeting. Otherwise the user only leaves. Example: end true but canEndMeeting false
      // gives leaveMeeting(true).
      boolean endMeeting = mConfStatus != null && mConfStatus.canEndMeeting() && end;
      meetingHelper = ZoomMeetingSDKMeetingHelper.getInstance();
      meetingHelper.leaveMeeting(!endMeeting);
   }

   public void addListener(InMeetingServiceListener listener) {
      // Listeners are stored in the ListenerList; there is no check of meeting state or for
      // duplicates.
      this.listeners.add(listener);
   }

   public void removeListener(InMeetingServiceListener listener) {
      this.listeners.remove(listener);
   }

   public MobileRTCSDKError removeUser(long userId) {
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         int err = ZoomMeetingSDKParticipantHelper.getInstance().removeUser(userId);
         return SDKErrorConverter.toSDKError(err);
      }
   }

   /**
    * Sends one per-user event to every listener, choosing the callback by type. Returns true when
    * the event is filtered out by the waiting-room or view-only rules, or after dispatch. Returns
    * false for an unknown user, for node -1 on any type except 63, or for a silent-mode user on a
    * video event.
    */
   private boolean dispatchUserEvent(int type, long nodeID) {
      if (MeetingStateHelper.isInWaitingRoom()) {
         return true;
      } else {
         if (MeetingStateHelper.isViewOnlyUser()) {
            SDKCmmConfStatus sDKCmmConfStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
            if (sDKCmmConfStatus != null && !sDKCmmConfStatus.isMyself(nodeID)) {
               return true;
            }
         }

         // The lookup uses the incoming id, but listeners get the node id read from the user
         // object.
         CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(nodeID);
         if (user == null) {
            return false;
         } else {
            long node = user.getNodeId();
            // Node -1 is let through only for type 63. That type has no branch below, so such
            // events end with true and no callback.
            if (node == -1L && type != 63) {
               return false;
            } else {
               IListener[] listeners = this.listeners.getAll();
               CmmUser myself = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
               // The local node id, or 0 with no local user, is used only to rewrite type 25
               // events.
               long myNodeID = myself == null ? 0L : myself.getNodeId();
               if (listeners != null) {
                  int count = listeners.length;

                  for(int i = 0; i < count; ++i) {
                     IListener listener = listeners[i];
                     InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
                     // Type 1 reports a host change, and types 5 and 25 report video status. Other
                     // listed types have their own callbacks, and unlisted types reach no
                     // listener.
                     if (type != 1) {
                        if (type != 5 && type != 25) {
                           if (type == 11) {
                              listenerI.onMeetingActiveVideo(node);
                           } else if (type == 17) {
                              listenerI.onUserNetworkQualityChanged(node);
                           } else if (type == 19) {
                              ZoomMeetingSDKMeetingHelper meetingHelper = ZoomMeetingSDKMeetingHelper.getInstance();
                              // Type 19 asks for both the active video user (true) and the active
                              // speaker (false), turns each into a node id with -1 for unknown,
                              // and reports only ids above 0. The query is repeated for each
                              // listener.
                              long activeVideoUserId = this.getNodeIdOrDefault(meetingHelper.getActiveVideoUserId(true));
                              meetingHelper = ZoomMeetingSDKMeetingHelper.getInstance();
                              long activeSpeakerUserId = this.getNodeIdOrDefault(meetingHelper.getActiveVideoUserId(false));
                              if (activeVideoUserId > 0L) {
                                 listenerI.onActiveVideoUserChanged(activeVideoUserId);
                              }

                              if (activeSpeakerUserId > 0L) {
                                 listenerI.onActiveSpeakerVideoUserChanged(activeSpeakerUserId);
                              }
                           } else {
                              if (type == 23) {
                                 listenerI.onUserAudioTypeChanged(node);
                                 // Type 23 goes on to the next listener; the effect is the same as
                                 // falling out of the branch chain.
                                 continue;
                              }

                              if (type == 26) {
                                 listenerI.onHostAskStartVideo(node);
                              } else if (type == 41) {
                                 // 41 raises the hand, while 42 and 43 both lower it, through the
                                 // same callback.
                                 listenerI.onLowOrRaiseHandStatusChanged(node, true);
                              } else if (type != 42 && type != 43) {
                                 if (type == 46) {
                                    listenerI.onUserNameChanged(node, user.getScreenName());
                                 } else if (type == 50) {
                                    listenerI.onMeetingCoHostChanged(node);
                                 } else if (type == 57) {
                                    listenerI.onHostAskUnMute(node);
                                 } else if (type == 58) {
                                    // Type 58 sends the host's video order list from the video
                                    // controller, creating that controller if it does not exist
                                    // yet.
                                    listenerI.onHostVideoOrderUpdated(this.getInMeetingVideoController().getSetVideoOrderHelper().getVideoOrderList());
                                 }
                              } else {
                                 listenerI.onLowOrRaiseHandStatusChanged(node, false);
                              }
                           }
                        } else {
                           // A user in silent mode ends the whole method with false, so listeners
                           // not yet reached are not told about that video change.
                           if (user.inSilentMode()) {
                              return false;
                           }

                           InMeetingServiceListener.VideoStatus vst = InMeetingServiceListener.VideoStatus.Video_OFF;
                           // Video counts as ON only when the user's video status says it is
                           // sending; otherwise it is OFF.
                           if (user.getVideoStatusObj().getIsSending()) {
                              vst = InMeetingServiceListener.VideoStatus.Video_ON;
                           }

                           // video stopped by host is reported for the local user
                           if (type == 25) {
                              vst = InMeetingServiceListener.VideoStatus.Video_Mute_ByHost;
                              // For type 25 the reported node becomes the local id, or 0 with no
                              // local user. When auto-mute is on, the local video is muted again
                              // for each listener in the loop.
                              node = myNodeID;
                              if (AnnotationStateHelper.isAutoMuteVideoByHost()) {
                                 this.getInMeetingVideoController().muteMyVideo(true);
                              }
                           }

                           listenerI.onUserVideoStatusChanged(node, vst);
                        }
                     } else {
                        listenerI.onMeetingHostChanged(node);
                     }
                  }
               }

               return true;
            }
         }
      }
   }

   private boolean notifyMeetingUserUpdated(int action, long nodeID) {
      // Only action 2 reaches listeners; every other action returns false at once.
      if (action != 2) {
         return false;
      } else {
         // users in breakout rooms are hidden from the main session
         if (BOUtil.getBOControlStatus() == 2 && !BOUtil.isInBOMeeting()) {
            CmmUser boUser = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(nodeID);
            if (boUser != null && boUser.isInBOMeeting()) {
               return false;
            }
         }

         CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(nodeID);
         // Nothing is sent when the local user is in the waiting room or the updated user is in
         // silent mode. An unknown user (null) still gets through. Either way the method returns
         // true.
         if (!MeetingStateHelper.isInWaitingRoom() && (user == null || !user.inSilentMode())) {
            if (MeetingStateHelper.isViewOnlyUser()) {
               SDKCmmConfStatus sDKCmmConfStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
               if (sDKCmmConfStatus != null && !sDKCmmConfStatus.isMyself(nodeID)) {
                  return true;
               }
            }

            IListener[] listeners = this.listeners.getAll();
            if (listeners != null) {
               int count = listeners.length;

               for(int i = 0; i < count; ++i) {
                  IListener listener = listeners[i];
                  InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
                  listenerI.onMeetingUserUpdated(nodeID);
               }
            }
         }

         return true;
      }
   }

   private void resetMeetingState() {
      // Clears the per-meeting links: the UI delegate, the annotation listener, breakout
      // controller data, the interpretation and emoji event sinks, and the recording status.
      // Controllers never created are skipped, and the controller objects themselves stay cached
      // for the next meeting.
      SdkUIDelegateManager.getInstance().setZoomUIDelegate(null);
      AnnotationStateHelper.setListener(null);
      if (this.boController != null) {
         InMeetingBOControllerImpl boControllerImpl = (InMeetingBOControllerImpl)this.boController;
         boControllerImpl.clear();
      }

      if (this.interpretationController != null) {
         this.interpretationController.setEvent(null);
      }

      if (this.emojiReactionController != null) {
         this.emojiReactionController.setEvent(null);
      }

      this.recordingStatus = -1;
   }

   private void notifyReclaimHostKeyInvalid(long result) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // Every listener gets onInvalidReclaimHostkey when the result is nonzero; a zero
            // result sends nothing.
            if (result != 0L) {
               listenerI.onInvalidReclaimHostkey();
            }
         }
      }

   }

   private boolean notifyChatMessage(String msgID, long senderID, String senderName, long receiverID, String receiverName, String content, long timeStamp) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // A fresh message is built for each listener, so listeners never share an instance.
            // The type comes from receiverID: 0 all, 1 all panelists, 2 individual panelist, 4
            // waiting room, and anything else individual.
            InMeetingChatMessage chatMessage = new InMeetingChatMessage();
            if (receiverID == 0L) {
               chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_All);
            } else if (receiverID == 1L) {
               chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_All_Panelist);
            } else if (receiverID == 2L) {
               chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_Individual_Panelist);
            } else if (receiverID == 4L) {
               chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_WaitingRoomUsers);
            } else {
               chatMessage.setChatMessageType(ZoomSDKChatMessageType.ZoomSDKChatMessageType_To_Individual);
            }

            // For waiting-room messages the sender is masked as an empty message id, sender id -1
            // and the name "Host", whatever the real sender was.
            if (receiverID == 4L) {
               chatMessage.setMsgId("");
               chatMessage.setSenderUserId(-1L);
               chatMessage.setSenderDisplayName("Host");
               chatMessage.setContent(content);
               chatMessage.setTime(timeStamp);
               chatMessage.setReceiverUserId(receiverID);
               chatMessage.setReceiverDisplayName(receiverName);
               chatMessage.setChatToWaitingroom(true);
            } else {
               chatMessage.setMsgId(msgID);
               chatMessage.setSenderUserId(senderID);
               chatMessage.setSenderDisplayName(senderName);
               chatMessage.setReceiverUserId(receiverID);
               chatMessage.setReceiverDisplayName(receiverName);
               chatMessage.setContent(content);
               chatMessage.setTime(timeStamp);
               // These flags follow receiverID. In this branch the waiting-room flag is always
               // false, because 4 was handled above.
               chatMessage.setChatToAll(receiverID == 0L);
               chatMessage.setChatToAllPanelist(receiverID == 1L);
               chatMessage.setChatToWaitingroom(receiverID == 4L);
            }

            listenerI.onChatMessageReceived(chatMessage);
         }
      }

      return true;
   }

   private void notifyMicrophoneError(int deviceType, int errStatus) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // Device type 1 with error 10 gives FeedbackDetected and error 2 gives MicUnavailable;
            // every other pair reaches no listener.
            if (deviceType == 1) {
               if (errStatus == 10) {
                  listenerI.onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_FeedbackDetected);
               } else if (errStatus == 2) {
                  listenerI.onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_MicUnavailable);
               }
            }
         }
      }

   }

   private void notifyClosedCaption(String text, long userId) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // Caption text and speaker id go to every listener with no state check.
            listenerI.onClosedCaptionReceived(text, userId);
         }
      }

   }

   private boolean notifyUserJoinOrLeave(int type, List<Long> userlist) {
      // A null or empty list returns true without any callback. Type 0 sends onMeetingUserJoin,
      // type 1 onMeetingUserLeave, and other types nothing.
      if (userlist != null && !userlist.isEmpty()) {
         IListener[] listeners = this.listeners.getAll();
         if (MeetingStateHelper.isViewOnlyUser()) {
            // For a view-only local user, the caller's list is emptied and refilled with the local
            // id alone, so the caller sees its list changed. Example: [12, 34] becomes [own id],
            // or [0] when the conference is not ready.
            userlist.clear();
            userlist.add(this.getMyUserID());
         }

         if (listeners != null) {
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
               IListener listener = listeners[i];
               InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
               switch(type) {
               case 0:
                  listenerI.onMeetingUserJoin(userlist);
                  break;
               case 1:
                  listenerI.onMeetingUserLeave(userlist);
               }
            }
         }

         return true;
      } else {
         return true;
      }
   }

   private boolean dispatchConfEvent(int type, long arg) {
      IListener[] listeners = this.listeners.getAll();
      // Runs before the per-listener loop, so for types 79 and 80 each listener first gets the
      // upgrade callback and then the reminder below.
      this.notifyFreeMeetingEvent(type, arg);
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            if (type != 1) {
               if (type != 2) {
                  if (type != 22) {
                     if (type != 29) {
                        if (type != 43) {
                           if (type != 74) {
                              if (type != 145) {
                                 // For 79 and 80, arg 1 sets the cancel flag, 79 marks a gift, and
                                 // the upgrade flag comes from the context. Nothing is sent
                                 // outside a meeting.
                                 if (type == 79 || type == 80) {
                                    boolean currentUserCancelFree = arg == 1L;
                                    boolean hasUpgrade = false;
                                    boolean hasGift = false;
                                    if (MeetingStateHelper.isInMeeting()) {
                                       hasGift = type == 79;
                                       CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
                                       hasUpgrade = context == null ? false : context.canUpgradeThisFreeMeeting();
                                       listenerI.onFreeMeetingReminder(currentUserCancelFree, hasUpgrade, hasGift);
                                    }
                                 }
                              } else {
                                 // Type 145 reports follow-host-video-order, turned on when arg is
                                 // 1.
                                 listenerI.onFollowHostVideoOrderChanged(arg == 1L);
                              }
                           } else {
                              // Type 74 hands eventHandler to listeners so they can answer.
                              listenerI.onMeetingNeedCloseOtherMeeting(this.eventHandler);
                           }
                        } else {
                           // Type 43 reports silent mode, on when arg is 1.
                           listenerI.onSilentModeChanged(arg == 1L);
                        }
                     } else {
                        // Type 29 rereads the attendee chat privilege from the status object
                        // instead of using arg. Webinars and other meetings get different
                        // callbacks, and nothing is sent without a status object.
                        SDKCmmConfStatus status = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
                        if (status != null) {
                           int chatPrivilege = status.getAttendeeChatPriviledge();
                           int privilege = this.chatPrivilegeFromStatus(chatPrivilege);
                           if (this.isWebinarMeeting()) {
                              listenerI.onSinkAllowAttendeeChatNotification(privilege);
                           } else {
                              listenerI.onSinkAttendeeChatPriviledgeChanged(privilege);
                           }
                        }
                     }
                  } else {
                     // Type 22 reports spotlight, on when arg is 1.
                     listenerI.onSpotlightVideoChanged(arg == 1L);
                  }
               } else {
                  // Type 2 is a failure, and arg is the exit reason.
                  this.notifyMeetingFailure(arg, listenerI);
               }
            } else if (this.confStatus != 23) {
               listenerI.onMeetingLeaveComplete(arg);
            }
         }
      }

      return true;
   }

   private void notifyLowOrRaiseHand(long userId, boolean isRaiseHand) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // The user id and hand state go unchanged to every listener.
            listenerI.onLowOrRaiseHandStatusChanged(userId, isRaiseHand);
         }
      }

   }

   private void notifyWebinarRegistration(boolean isRegistration) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            if (isRegistration) {
               // The URL may be null when no context or meeting item exists.
               listenerI.onWebinarNeedRegister(this.getWebinarRegisterUrl());
            } else {
               listenerI.onJoinWebinarNeedUserNameAndEmail(this.eventHandler);
            }
         }
      }

   }

   private void notifyPasswordOrNameRequired(boolean isSuccess, boolean needPassword, boolean needDisplayName) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // Only isSuccess true sends anything, and the second argument is the negation of
            // needDisplayName. Needing a password gives (true, !needDisplayName), and needing
            // neither gives (false, true). No password with a display name needed sends nothing.
            if (isSuccess) {
               if (needPassword) {
                  if (needDisplayName) {
                     listenerI.onMeetingNeedPasswordOrDisplayName(true, false, this.eventHandler);
                  } else {
                     listenerI.onMeetingNeedPasswordOrDisplayName(true, true, this.eventHandler);
                  }
               } else if (!needDisplayName) {
                  listenerI.onMeetingNeedPasswordOrDisplayName(false, true, this.eventHandler);
               }
            }
         }
      }

   }

   private void notifyDisplayNameRequired(boolean isSuccess, boolean needDisplayName) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // Sends (false, true) only for a finished status that does not need a display name.
            if (isSuccess && !needDisplayName) {
               listenerI.onMeetingNeedPasswordOrDisplayName(false, true, this.eventHandler);
            }
         }
      }

   }

   private void notifyPasswordPrompt(boolean success, boolean needDisplayName) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // Only a failed validation prompts again, with (true, false); success sends nothing.
            if (!success) {
               listenerI.onMeetingNeedPasswordOrDisplayName(true, false, this.eventHandler);
            }
         }
      }

   }

   private void notifyMeetingFailure(long exitReason, InMeetingServiceListener listener) {
      // Turns an exit reason into onMeetingFail(code, reason), and 7001 maps straight to code 62.
      // Otherwise mapLeaveReason gives a status, with 61 forced to 55. Status 1 sends nothing, and
      // any other status goes through mapMeetingStatusCode. Example: reason 61 gives status 55 and
      // then code 22.
      if (exitReason == 7001L) {
         listener.onMeetingFail(62, (int)exitReason);
      } else {
         int status = ZmMeetingHelper.mapLeaveReason((int)exitReason);
         if ((int)exitReason == 61) {
            status = 55;
         }

         if (status != 1) {
            int mStatusCode = this.mapMeetingStatusCode(status);
            listener.onMeetingFail(mStatusCode, (int)exitReason);
         }

      }
   }

   private void notifyRecordingStatus(int recordingStatus, boolean isLocalRecord) {
      // Repeats of the stored status are dropped. Codes 0, 1, 3 and 4 map to Start, Stop, Pause
      // and Connecting, and any other code reaches listeners as null. Local and non-local reports
      // share this one stored value. Example: 0, 0 sends one Start, while 0, 1, 0 sends three
      // callbacks.
      if (this.recordingStatus != recordingStatus) {
         InMeetingServiceListener.RecordingStatus status = null;
         if (recordingStatus == 0) {
            status = InMeetingServiceListener.RecordingStatus.Recording_Start;
         } else if (recordingStatus == 1) {
            status = InMeetingServiceListener.RecordingStatus.Recording_Stop;
         } else if (recordingStatus == 3) {
            status = InMeetingServiceListener.RecordingStatus.Recording_Pause;
         } else if (recordingStatus == 4) {
            status = InMeetingServiceListener.RecordingStatus.Recording_Connecting;
         }

         IListener[] listeners = this.listeners.getAll();
         if (listeners != null) {
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
               IListener listener = listeners[i];
               InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
               if (isLocalRecord) {
                  listenerI.onLocalRecordingStatus(status);
               } else {
                  listenerI.onRecordingStatus(status);
               }
            }
         }
      }

      // Stored even when unchanged, so the field always equals the last status given.
      this.recordingStatus = recordingStatus;
   }

   private void notifyFreeMeetingEvent(int type, long arg) {
      IListener[] listeners = this.listeners.getAll();
      int count = listeners.length;

      for(int i = 0; i < count; ++i) {
         IListener listener = listeners[i];
         InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
         FreeMeetingNeedUpgradeType upgradeType;
         // For each listener: 79 starts the gift trial and 82 reports the upgrade to pro. 80 asks
         // for an upgrade by gift URL when a context exists, and 81 asks for one by admin with an
         // empty URL. 84 picks stop or start. Any other type, 83 included, returns from the method
         // on the first listener.
         switch(type) {
         case 79:
            listenerI.onFreeMeetingUpgradeToGiftFreeTrialStart();
            break;
         case 80:
            upgradeType = FreeMeetingNeedUpgradeType.BY_GIFTURL;
            CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
            if (context != null) {
               String upgradeUrl = context.getUpgradeUrl();
               listenerI.onFreeMeetingNeedToUpgrade(upgradeType, upgradeUrl);
            }
            break;
         case 81:
            upgradeType = FreeMeetingNeedUpgradeType.BY_ADMIN;
            listenerI.onFreeMeetingNeedToUpgrade(upgradeType, "");
            break;
         case 82:
            listenerI.onFreeMeetingUpgradeToProMeeting();
            break;
         case 83:
         default:
            return;
         case 84:
            // A nonzero gift trial state sends Stop and zero sends Start; the state is queried
            // again for each listener.
            boolean hasGift = ZoomMeetingSDKMeetingHelper.getInstance().getGiftFreeTrialState() != 0L;
            if (hasGift) {
               listenerI.onFreeMeetingUpgradeToGiftFreeTrialStop();
            } else {
               listenerI.onFreeMeetingUpgradeToGiftFreeTrialStart();
            }
         }
      }

   }

   private int componentTypeIndex(EnumComponentType type) {
      // Maps Def, Chat, FT, AUDIO, VIDEO and AS to the indexes 0 through 5 that the network-status
      // queries take; any other value gives -1.
      switch(type) {
      case EnumComponentType_Def:
         return 0;
      case EnumComponentType_Chat:
         return 1;
      case EnumComponentType_FT:
         return 2;
      case EnumComponentType_AUDIO:
         return 3;
      case EnumComponentType_VIDEO:
         return 4;
      case EnumComponentType_AS:
         return 5;
      default:
         return -1;
      }
   }

   private String componentTypeName(EnumComponentType type) {
      // Same mapping as componentTypeIndex, but as decimal strings, with an empty string for other
      // values.
      switch(type) {
      case EnumComponentType_Def:
         return String.valueOf(0);
      case EnumComponentType_Chat:
         return String.valueOf(1);
      case EnumComponentType_FT:
         return String.valueOf(2);
      case EnumComponentType_AUDIO:
         return String.valueOf(3);
      case EnumComponentType_VIDEO:
         return String.valueOf(4);
      case EnumComponentType_AS:
         return String.valueOf(5);
      default:
         return "";
      }
   }

   public MobileRTCSDKError setMeetingTopic(String meetingTopic) {
      // The checks run in order: in meeting, context present, original host, non-empty topic, and
      // the first failure picks the error. Example: a non-host with an empty topic gets
      // SDKERR_NO_PERMISSION, not SDKERR_INVALID_PARAMETER.
      if (!MeetingStateHelper.isInMeeting()) {
         return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
      } else {
         ZoomMeetingSDKBridgeHelper bridgeHelper = ZoomMeetingSDKBridgeHelper.getInstance();
         CmmConfContext context = bridgeHelper.getConfContext();
         if (context == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
         } else if (!context.getOrginalHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
         } else if (ZmStringUtils.isEmptyOrNull(meetingTopic)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
         } else {
            ZoomMeetingSDKUIControllerHelper uiControllerHelper = ZoomMeetingSDKUIControllerHelper.getInstance();
            int err = uiControllerHelper.setMeetingTopic(meetingTopic);
            return SDKErrorConverter.toSDKError(err);
         }
      }
   }

   public boolean isLiveTranscriptLegalNoticeAvailable() {
      // No readiness check: the caption helper is asked directly.
      ZoomMeetingSDKCloseCaptionHelper captionHelper = ZoomMeetingSDKCloseCaptionHelper.getInstance();
      return captionHelper.isLegalNoticeAvailable();
   }

   public String getLiveTranscriptLegalNoticesPrompt() {
      if (!MeetingStateHelper.isConfReady(false)) {
         return "";
      } else {
         // Uses the first legal-notice string id, giving an empty string when not ready or when
         // there are no ids.
         int[] noticeIds = ConfStateHelper.getLegalNoticeStringIds();
         return noticeIds.length <= 0 ? "" : VideoBoxApplication.getNonNullInstance().getString(noticeIds[0]);
      }
   }

   public String getLiveTranscriptLegalNoticesExplained() {
      if (!MeetingStateHelper.isConfReady(false)) {
         return "";
      } else {
         // Uses the second string id, so it needs at least two; fewer gives an empty string.
         int[] noticeIds = ConfStateHelper.getLegalNoticeStringIds();
         return noticeIds.length <= 1 ? "" : VideoBoxApplication.getNonNullInstance().getString(noticeIds[1]);
      }
   }

   private void removeBoUsers(List<Long> userList) {
      // Acts only while breakout control status is 2 and the local user is not in a breakout
      // meeting. It then removes in place every id whose user is in a breakout meeting, while
      // unknown ids stay. Example: [5, 6, 7] with 6 in a breakout room becomes [5, 7]. The list
      // must be non-null and modifiable when the condition holds.
      if (BOUtil.getBOControlStatus() == 2 && !BOUtil.isInBOMeeting()) {
         List<Long> boUserList = new ArrayList<>(userList.size());
         Iterator<Long> iterator = userList.iterator();

         while(iterator.hasNext()) {
            long userId = iterator.next();
            ZoomMeetingSDKParticipantHelper participantHelper = ZoomMeetingSDKParticipantHelper.getInstance();
            CmmUser user = participantHelper.getUserById(userId);
            if (user != null && user.isInBOMeeting()) {
               boUserList.add(userId);
            }
         }

         // Ids are collected first and removed afterwards, because removing through the list while
         // iterating it would make the iterator throw ConcurrentModificationException. removeAll
         // also drops duplicate entries of the same id.
         if (boUserList.size() > 0) {
            userList.removeAll(boUserList);
         }
      }

   }

   /**
    * Maps the conference chat status to the privilege number given to listeners. Status 1 gives 2
    * in a webinar and 3 otherwise. Statuses 2 and 3 both give 1. Status 5 gives 2. Status 4 and
    * any unlisted status give 0.
    * The numbers are the privileges' ordinals: 2 All_Panelists_And_Attendees in a webinar, 3
    * Everyone_Publicly_And_Privately, 1 All_Panelists or Host_Only, 2 Everyone_Publicly, 0 No_One.
    */
   private int chatPrivilegeFromStatus(int chatStatus) {
      int chatPrivilege = 0;
      switch(chatStatus) {
      case 1:
         if (MeetingStateHelper.isWebinarMeeting()) {
            chatPrivilege = 2;
         } else {
            chatPrivilege = 3;
         }
         break;
      case 2:
         chatPrivilege = 1;
         break;
      case 3:
         chatPrivilege = 1;
         break;
      case 4:
      default:
         chatPrivilege = 0;
         break;
      case 5:
         chatPrivilege = 2;
      }

      return chatPrivilege;
   }

   private int mapMeetingStatusCode(int meetingCode) {
      // Maps a status from mapLeaveReason to the code passed to onMeetingFail; unlisted statuses
      // give 100. Example: 6 gives 4 and 55 gives 22.
      int mStatusCode = 100;
      switch(meetingCode) {
      case 6:
         mStatusCode = 4;
         break;
      case 7:
         mStatusCode = 15;
         break;
      case 10:
         mStatusCode = 21;
         break;
      case 13:
         mStatusCode = 10;
         break;
      case 14:
         mStatusCode = 5;
         break;
      case 15:
         mStatusCode = 6;
         break;
      case 16:
         mStatusCode = 11;
         break;
      case 17:
         mStatusCode = 8;
         break;
      case 18:
         mStatusCode = 9;
         break;
      case 20:
         mStatusCode = 13;
         break;
      case 21:
         mStatusCode = 14;
         break;
      case 22:
         mStatusCode = 7;
         break;
      case 23:
         mStatusCode = 12;
         break;
      case 24:
         mStatusCode = 16;
         break;
      case 25:
         mStatusCode = 17;
         break;
      case 26:
         mStatusCode = 18;
         break;
      case 27:
         mStatusCode = 19;
         break;
      case 29:
         mStatusCode = 20;
         break;
      case 55:
         mStatusCode = 22;
      }

      return mStatusCode;
   }

   private long getNodeIdOrDefault(long userId) {
      // Converts a user id to that user's node id, or -1 when no user matches; dispatchUserEvent
      // reports only ids above 0.
      ZoomMeetingSDKParticipantHelper participantHelper = ZoomMeetingSDKParticipantHelper.getInstance();
      CmmUser user = participantHelper.getUserById(userId);
      return user != null ? user.getNodeId() : -1L;
   }

   private String getWebinarRegisterUrl() {
      // Null at any missing level; the value goes to onWebinarNeedRegister.
      CmmConfContext context = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
      if (context == null) {
         return null;
      } else {
         MeetingInfoProtos.MeetingInfoProto meetingItem = context.getMeetingItem();
         return meetingItem == null ? null : meetingItem.getWebinarRegUrl();
      }
   }

   private void notifyUserAudioStatus(int type, long nodeId, int audioStsStatus) {
      // Only type 10 is handled. For the local user, codes 5 to 8 map to the host mute and unmute
      // statuses. Otherwise the status comes from the user's own audio object as muted or unmuted.
      // A missing user or object, or audio type 2, leaves Audio_None, and that value is still
      // sent.
      if (type == 10) {
         IListener[] listeners = this.listeners.getAll();
         if (listeners != null) {
            InMeetingServiceListener.AudioStatus audioStatus = InMeetingServiceListener.AudioStatus.Audio_None;
            // isMyself needs the conference to be ready. When it is not, the host codes are
            // skipped and the fallback below decides the status.
            if (this.isMyself(nodeId)) {
               if (audioStsStatus == 5) {
                  audioStatus = InMeetingServiceListener.AudioStatus.Audio_Muted_ByHost;
               } else if (audioStsStatus == 6) {
                  audioStatus = InMeetingServiceListener.AudioStatus.Audio_MutedAll_ByHost;
               } else if (audioStsStatus == 7) {
                  audioStatus = InMeetingServiceListener.AudioStatus.Audio_UnMuted_ByHost;
               } else if (audioStsStatus == 8) {
                  audioStatus = InMeetingServiceListener.AudioStatus.Audio_UnMutedAll_ByHost;
               }
            }

            if (audioStatus == InMeetingServiceListener.AudioStatus.Audio_None) {
               ZoomMeetingSDKParticipantHelper participantHelper = ZoomMeetingSDKParticipantHelper.getInstance();
               CmmUser user = participantHelper.getUserById(nodeId);
               if (user != null) {
                  ConfAppProtos.CmmAudioStatus audioStatusObj = user.getAudioStatusObj();
                  if (audioStatusObj != null && audioStatusObj.getAudiotype() != 2L) {
                     if (audioStatusObj.getIsMuted()) {
                        audioStatus = InMeetingServiceListener.AudioStatus.Audio_Muted;
                     } else {
                        audioStatus = InMeetingServiceListener.AudioStatus.Audio_UnMuted;
                     }
                  }
               }
            }

            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
               IListener listener = listeners[i];
               InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
               listenerI.onUserAudioStatusChanged(nodeId, audioStatus);
            }
         }

      }
   }

   private void notifyAudioSourceChanged(int audioSourceType) {
      IListener[] listeners = this.listeners.getAll();
      if (listeners != null) {
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            IListener listener = listeners[i];
            InMeetingServiceListener listenerI = (InMeetingServiceListener)listener;
            // The new source type goes to every listener with no state check.
            listenerI.onMyAudioSourceTypeChanged(audioSourceType);
         }
      }

   }

   /**
    * Nested listener type that extends IListener and declares two no-argument hooks, one named for
    * before and one for after a camera switch.
    */
   public interface CameraSwitchListener extends IListener {
      void beforeSwitchCamera();

      void afterSwitchCamera();
   }
}

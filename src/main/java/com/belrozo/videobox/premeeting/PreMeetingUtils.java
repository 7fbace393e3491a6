/*
 * Static helpers for the pre-meeting screens: they start, join and switch meetings, launch the
 * conference activity, and build and cache alternate-host data. Each join or start path builds a
 * join-scene object (ZMStartMeeting, ZMJoinById, ZmCheckExistingCall or ZMStartGroupCall) and
 * calls its startConfrence; where the result is checked, 0 counts as success. Several paths show a
 * waiting dialog under the shared JOIN_ONZOOM_WAITING_DIALOG tag, and dismissWaitingAndLaunch,
 * onJoinOnZoomResult and dismissWaitingIfCallIdle remove it by that same tag. Some UI work is
 * queued on an activity's event task manager rather than run at once. The alternate-host email set
 * is stored as Gson JSON under one app-property key; getAlternateHostCache reads it and
 * cacheAlterHostEmails merges new entries into it.
 */
package com.belrozo.videobox.premeeting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.belrozo.cmmlib.ZoomAppPropData;
import com.belrozo.videobox.CallingActivity;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.LauncherActivity;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.WelcomeActivity;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMJoinById;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMStartGroupCall;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMStartMeeting;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZmCheckExistingCall;
import com.belrozo.videobox.dialog.conf.JoinConfirmDialog;
import com.belrozo.videobox.dialogs.ConfPermissionHelper;
import com.belrozo.videobox.fragment.ErrorDialogFragment;
import com.belrozo.videobox.fragment.GroupCallDialogHelper;
import com.belrozo.videobox.premeeting.event.EventMeetingUrlOpener;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos.AlterHost;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.ZmZRMgr;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.tracking.MeetingEventTracker;
import com.belrozo.videobox.util.IntentLauncher;
import com.belrozo.videobox.util.MeetingNotificationReveiver;
import com.belrozo.videobox.util.MessageDialogHelper;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMView.IMViewErrorHelper;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.zr.pairing.ZRPairingHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmDialogUtils;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

@Instrumented
public class PreMeetingUtils {
   /**
    * Fragment tag shared by every show and dismiss of the join waiting dialog. Show and dismiss
    * must use the same string, or the dialog stays on screen.
    */
   @NonNull
   public static final String JOIN_ONZOOM_WAITING_DIALOG = "join_onzoom_waiting_dialog";
   private static final String TAG = "PreMeetingUtils";
   @NonNull
   private static Handler handler = new Handler();

   public PreMeetingUtils() {
   }

   /**
    * Starts the item's meeting as host, but only when given a ZMActivity; with any other context
    * nothing happens. Tracking runs only after startConfrence returns 0, and isMeetingNow picks
    * between the "start now" event and the "start scheduled" event.
    */
   private static void startScheduledMeeting(@NonNull Context context, @NonNull ScheduledMeetingItem scheduledMeetingItem, boolean isMeetingNow) {
      if (context instanceof ZMActivity) {
         ZMStartMeeting meeting = new ZMStartMeeting(scheduledMeetingItem.getMeetingNo(), scheduledMeetingItem.getId());
         if (meeting.startConfrence(context) == 0) {
            if (isMeetingNow) {
               MeetingEventTracker.trackStartMeetingNow(scheduledMeetingItem);
            } else {
               MeetingEventTracker.trackStartScheduledMeeting(scheduledMeetingItem);
            }
         }

      }
   }

   /**
    * When joinFrom is set, the context is a ZMActivity and the device runs Android Q or later, the
    * launch is queued as a "sinkConfProcessReadly" task on the activity's event task manager.
    * Every other case dismisses the dialog and launches at once.
    */
   public static void launchConfWhenReady(@NonNull Context context, @NonNull final ZMConfIntentWrapper intentWrapper, final boolean joinFrom) {
      if (joinFrom && context instanceof ZMActivity && ZmOsUtils.isAtLeastQ()) {
         ZMActivity zmActivity = (ZMActivity)context;
         zmActivity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkConfProcessReadly", new EventAction("sinkConfProcessReadly") {
            @Override
            public void run(@NonNull IUIElement zmUIElement) {
               // The queued task casts the element it is handed rather than the captured
               // zmActivity, because the element it runs on may be a different instance.
               if (zmUIElement instanceof ZMActivity) {
                  // This passes true because the deferred path is only taken when joinFrom was
                  // true.
                  PreMeetingUtils.dismissWaitingAndLaunch((ZMActivity)zmUIElement, intentWrapper, true);
               }

            }
         });
      } else {
         dismissWaitingAndLaunch(context, intentWrapper, joinFrom);
      }
   }

   public static boolean isPortraitLayoutAllowed() {
      // Without a messenger, portrait is never allowed. With one, phones always allow portrait,
      // and tablets allow it only while they are currently in portrait mode.
      if (!PTApp.getInstance().hasZoomMessenger()) {
         return false;
      } else {
         VideoBoxApplication videoBoxApplication = VideoBoxApplication.getNonNullInstance();
         return ZmDeviceUtils.isTabletNew(videoBoxApplication) ? ZmUIUtils.isPortraitMode(videoBoxApplication) : true;
      }
   }

   // Retries every 20 ms until the conf process is ready or the timeout is used up.
   public static void runWhenConfReady(@NonNull final Runnable runnable, final long timeout) {
      // When the process is already ready, the runnable runs at once on the caller's thread.
      // Otherwise it runs later on the handler's thread.
      if (VideoBoxApplication.getInstance().isConfProcessReady()) {
         runnable.run();
      } else if (timeout > 0L) {
         // Worked example: with timeout 100, the checks run at about 0, 20, 40, 60, 80 and 100 ms.
         // The last call sees a timeout of 0 and falls through to the final branch if the process
         // is still not ready.
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               PreMeetingUtils.runWhenConfReady(runnable, timeout - 20L);
            }
         }, 20L);
      } else {
         // On timeout the runnable is dropped without ever running, and the preloaded-UI flag is
         // cleared.
         VideoBoxApplication.getInstance().setConfUIPreloaded(false);
      }

   }

   public static boolean isJoinByTicketEnabled() {
      PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
      // With no current user profile, ticket join counts as disabled.
      return userProfile != null ? userProfile.isJoinMeetingByTicketEnable() : false;
   }

   private static void dismissWaitingAndLaunch(@NonNull Context context, @NonNull ZMConfIntentWrapper intentWrapper, boolean joinFrom) {
      // The waiting dialog is dismissed only for joinFrom launches from an active ZMActivity; an
      // inactive activity keeps its dialog. The conference launch below happens in every case.
      if (joinFrom && context instanceof ZMActivity) {
         ZMActivity zmActivity = (ZMActivity)context;
         if (zmActivity.isActive()) {
            ZmDialogUtils.dismissWaitingDialog(zmActivity.getSupportFragmentManager(), JOIN_ONZOOM_WAITING_DIALOG);
         }
      }

      launchConfActivity(context, intentWrapper);
   }

   /**
    * startMode is passed on as the isMeetingNow flag of startScheduledMeeting, so it only changes
    * which start event is tracked.
    */
   public static void joinScheduledMeeting(@NonNull Context context, @NonNull ScheduledMeetingItem scheduledMeetingItem, boolean startMode) {
      boolean isCanStartMeetingForMySelf = scheduledMeetingItem.ismIsCanStartMeetingForMySelf();
      boolean isJoinUserGuest = isJoinByTicketEnabled();
      boolean isEventDirectMeeting = scheduledMeetingItem.ismIsEventDirectMeeting();
      // Event-direct items take the join path only when ticket join is on. Otherwise the outer
      // else branches either start them as host or open their event URL.
      if (!isEventDirectMeeting || isJoinUserGuest) {
         // Hosting is chosen only for a startable, non-event item with no join URL domain. For
         // example, a startable item that has a domain set is still joined by URL, not started.
         if (!isCanStartMeetingForMySelf || !ZmStringUtils.isEmptyOrNull(scheduledMeetingItem.getmJoinUrlDomain()) || isEventDirectMeeting) {
            String joinUrl = scheduledMeetingItem.getPersonalLink();
            // Event items replace the personal link: startable ones use the join meeting URL, and
            // the rest use the event-direct join URL.
            if (isEventDirectMeeting) {
               if (isCanStartMeetingForMySelf) {
                  joinUrl = scheduledMeetingItem.getJoinMeetingUrl();
               } else {
                  joinUrl = scheduledMeetingItem.getmEventDirectMeetingJoinUrl();
               }
            }

            // The existing-call check needs an activity, so from any other context nothing is
            // joined.
            if (context instanceof ZMActivity) {
               ZmCheckExistingCall checkExistingCall = new ZmCheckExistingCall((ZMActivity)context, scheduledMeetingItem, joinUrl);
               checkExistingCall.startConfrence(context);
            }
         } else {
            startScheduledMeeting(context, scheduledMeetingItem, startMode);
         }
      } else if (isCanStartMeetingForMySelf) {
         startScheduledMeeting(context, scheduledMeetingItem, startMode);
      } else {
         EventMeetingUrlOpener.open(context, scheduledMeetingItem.getmEventDirectMeetingJoinUrl());
      }

   }

   /**
    * Returns null when app properties are unavailable or the stored JSON is missing or empty, so
    * callers must handle null as well as an empty set.
    */
   @Nullable
   public static Set<String> getAlternateHostCache() {
      ZoomAppPropData appPropData = ZoomAppPropData.getInstance();
      if (appPropData != null) {
         String json = appPropData.queryWithKey("android.alternate.host.cache", (String)null);
         if (!ZmStringUtils.isEmptyOrNull(json)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic Set<String> type for Gson, which
            // a plain Set.class could not express.
            return (Set)GsonInstrumentation.fromJson(gson, json, (new TypeToken<Set<String>>() {
            }).getType());
         }
      }

      return null;
   }

   @NonNull
   public static List<AlterHost> buildAlterHostList(@Nullable List<IMAddrBookItem> addrBookItemList, @NonNull Set<String> cache) {
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      List<AlterHost> list = new ArrayList();
      if (addrBookItemList != null && !addrBookItemList.isEmpty()) {
         Iterator iterator = addrBookItemList.iterator();

         while(iterator.hasNext()) {
            IMAddrBookItem item = (IMAddrBookItem)iterator.next();
            AlterHost.Builder builder = AlterHost.newBuilder();
            String email = ZmStringUtils.safeString(item.getAccountEmail());
            // Manual entries are added to the cache before any messenger lookup, so they are
            // recorded even when no messenger exists.
            if (item.isManualInput()) {
               cache.add(email);
            }

            String jid = item.getJid();
            builder.setEmail(email);
            builder.setPmi(item.getPmi());
            // The screen name is only a fallback first name. A matching buddy below overwrites it
            // and also sets the last name and host ID.
            builder.setFirstName(ZmStringUtils.safeString(item.getScreenName()));
            // Without a messenger, the entry carries only email, PMI and screen name, with no host
            // ID or last name.
            if (zoomMessenger == null) {
               list.add(builder.build());
            } else {
               // Items with no JID, or with no buddy for their JID, are still added, just without
               // buddy details.
               if (!ZmStringUtils.isEmptyOrNull(jid)) {
                  ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
                  if (buddy != null) {
                     builder.setHostID(jid);
                     builder.setFirstName(ZmStringUtils.safeString(buddy.getFirstName()));
                     builder.setLastName(ZmStringUtils.safeString(buddy.getLastName()));
                  }
               }

               list.add(builder.build());
            }
         }
      }

      return list;
   }

   /**
    * The user name comes from the current profile and stays empty when no profile is loaded.
    */
   public static void joinMeetingById(@NonNull Context context, long meetingNo, @Nullable String myName, @Nullable String meetingPwd, @Nullable String liveStreamPwd, @Nullable String approveToken, boolean noVanity, @Nullable String password) {
      PTUserProfile curUserProfile = PTApp.getInstance().getCurrentUserProfile();
      String userName = "";
      if (curUserProfile != null) {
         userName = curUserProfile.getUserName();
      }

      // A nonzero meeting number without noVanity joins by number; myName is not passed in that
      // form. A zero number or noVanity uses the other constructor, which takes myName and the
      // noVanity flag.
      if (meetingNo != 0L && !noVanity) {
         ZMJoinById joinById = new ZMJoinById(meetingNo, userName, meetingPwd, liveStreamPwd, approveToken, password);
         joinById.startConfrence(context);
      } else {
         ZMJoinById joinById = new ZMJoinById(userName, myName, meetingPwd, noVanity, password);
         joinById.startConfrence(context);
      }

   }

   /**
    * Result handling is queued on the activity's event task manager. When it runs, the join
    * waiting dialog is always dismissed. appResult 0 shows nothing; 6 with a non-empty URL shows
    * that URL in a message dialog; any other nonzero result shows an error dialog.
    */
   public static void onJoinOnZoomResult(@NonNull ZMActivity zmActivity, String meetingId, String userName, String url, int failReason, int appResult) {
      ZMLog.i("PreMeetingUtils", "joinOnZoomResult");
      zmActivity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkJoinOnZoomResult", new EventAction("sinkJoinOnZoomResult") {
         @Override
         public void run(@NonNull IUIElement zmUIElement) {
            if (zmUIElement instanceof ZMActivity) {
               ZMActivity activity1 = (ZMActivity)zmUIElement;
               ZMLog.i("PreMeetingUtils", "joinOnZoomResult activity1==" + activity1);
               ZmDialogUtils.dismissWaitingDialog(activity1.getSupportFragmentManager(), JOIN_ONZOOM_WAITING_DIALOG);
               // The dismiss above runs before this check, so the dialog goes away even when the
               // activity is inactive and no error can be shown.
               if (appResult != 0 && activity1.isActive()) {
                  if (appResult == 6 && !ZmStringUtils.isEmptyOrNull(url)) {
                     MessageDialogHelper.show(activity1, url, "");
                  } else {
                     ErrorDialogFragment errorDialogFragment = null;
                     // The error text prefers the user name and meeting ID when either one is
                     // present. Only when both are empty is failReason shown, as a string; for
                     // example, failReason 12 gives "12".
                     if (!ZmStringUtils.isEmptyOrNull(meetingId) || !ZmStringUtils.isEmptyOrNull(userName)) {
                        errorDialogFragment = ErrorDialogFragment.newInstance(userName, meetingId);
                     } else {
                        errorDialogFragment = ErrorDialogFragment.newInstance("" + failReason);
                     }

                     // showNow commits at once, so the dialog is attached before this task
                     // returns.
                     errorDialogFragment.showNow(activity1.getSupportFragmentManager(), ErrorDialogFragment.class.getName());
                  }
               }

            }
         }
      });
   }

   /**
    * Returns true only when the wrapper produced an intent and starting the activity did not
    * throw. A null intent, or any exception, yields false, and the exception is logged rather than
    * rethrown.
    */
   public static boolean launchConfActivity(@NonNull Context context, @NonNull ZMConfIntentWrapper intentWrapper) {
      try {
         Intent newIntent = intentWrapper.createIntent(context);
         if (newIntent != null) {
            ZMLog.d("PreMeetingUtils", "launchConfActivity intent " + intentWrapper.toString());
            // The wrapper itself is attached under the "confintent" key of the intent it created.
            newIntent.putExtra("confintent", intentWrapper);
            IntentLauncher.startActivity(context, newIntent);
            return true;
         }
      } catch (Exception e) {
         ZMLog.e("PreMeetingUtils", "runOnConfProcessReady: e" + e);
      }

      return false;
   }

   /**
    * Requests the meeting transfer and then shows the join waiting dialog. That dialog is closed
    * later by its shared tag, for example by dismissWaitingIfCallIdle or onJoinOnZoomResult.
    */
   public static void switchMeeting(String meetingId, String user, @Nullable FragmentManager fragmentManager) {
      PTApp.getInstance().doTransferMeeting(meetingId, user);
      ZmDialogUtils.showWaitingDialog(fragmentManager, R.string.zm_msg_waiting, JOIN_ONZOOM_WAITING_DIALOG);
      ZoomLogEventTracking.eventTrackSwitchMeeting();
   }

   public static void dismissWaitingIfCallIdle(@Nullable FragmentManager fragmentManager) {
      // A null fragment manager does nothing. Otherwise the dialog is dismissed only for call
      // status 0, 1 or 2, and any other status leaves it on screen.
      if (fragmentManager != null) {
         int callStatus = PTApp.getInstance().getCallStatus();
         if (callStatus == 2 || callStatus == 1 || callStatus == 0) {
            ZmDialogUtils.dismissWaitingDialog(fragmentManager, JOIN_ONZOOM_WAITING_DIALOG);
         }

      }
   }

   // True when a running call matches the item by meeting number or call id.
   public static boolean isCurrentCallMeeting(@NonNull ScheduledMeetingItem meetingItem) {
      // Both an active call and a running conf process are required; for example, a call marked
      // active while the conf process is not running reports false.
      boolean bCurCallState = PTApp.getInstance().hasActiveCall() && VideoBoxApplication.getInstance().isConfProcessRunning();
      if (bCurCallState) {
         boolean isSameMeeting = false;
         if (PTApp.getInstance().getActiveMeetingNo() == meetingItem.getMeetingNo()) {
            isSameMeeting = true;
         }

         if (!isSameMeeting) {
            // The call ID is compared only when the meeting numbers differ, and a null active ID
            // counts as no match.
            String id = PTApp.getInstance().getActiveCallId();
            if (id != null && id.equals(meetingItem.getId())) {
               isSameMeeting = true;
            }
         }

         bCurCallState = isSameMeeting;
      }

      return bCurCallState;
   }

   @Nullable
   public static String getAlterHostsDisplayName(@NonNull Context context, @Nullable List<AlterHost> alterHostList) {
      // Returns null for a null or empty list. Otherwise only the first non-null host is named:
      // first and last name, first name alone, last name alone, or the email when both names are
      // empty.
      if (alterHostList != null && !alterHostList.isEmpty()) {
         StringBuilder fstName = new StringBuilder();
         Iterator iterator = alterHostList.iterator();

         while(iterator.hasNext()) {
            AlterHost alterHost = (AlterHost)iterator.next();
            if (alterHost != null) {
               String firstName = alterHost.getFirstName();
               if (ZmStringUtils.isEmptyOrNull(firstName)) {
                  firstName = alterHost.getLastName();
                  if (!ZmStringUtils.isEmptyOrNull(firstName)) {
                     fstName.append(firstName);
                  }
               } else {
                  fstName.append(firstName);
                  if (!ZmStringUtils.isEmptyOrNull(alterHost.getLastName())) {
                     fstName.append(" ").append(alterHost.getLastName());
                  }
               }

               if (ZmStringUtils.isEmptyOrNull(firstName)) {
                  fstName.append(alterHost.getEmail());
               }
               // The loop stops after the first non-null entry; the remaining hosts are only
               // counted below.
               break;
            }
         }

         // The count uses the full list size, null entries included. For example, three hosts give
         // the formatted string with the name and 2; a single host gives the name alone.
         return alterHostList.size() > 1 ? context.getString(R.string.zm_desc_alterhost_21201, new Object[]{fstName.toString(), alterHostList.size() - 1}) : fstName.toString();
      } else {
         return null;
      }
   }

   public static void cacheAlterHostEmails(@Nullable List<AlterHost> alHosts, @NonNull Set<String> cache) {
      // Persists only the hosts whose emails appear in the caller's cache set, merged with the
      // stored set. Nothing is written when the list is empty, none match, or app properties are
      // unavailable. Example: hosts a and b, cache {b} and stored {c} give a stored set of {b, c}.
      if (alHosts != null && !alHosts.isEmpty()) {
         HashSet<String> newCache = new HashSet();
         Iterator iterator = alHosts.iterator();

         while(iterator.hasNext()) {
            AlterHost host = (AlterHost)iterator.next();
            String email = host.getEmail();
            if (cache.contains(email)) {
               newCache.add(email);
            }
         }

         if (!newCache.isEmpty()) {
            ZoomAppPropData appPropData = ZoomAppPropData.getInstance();
            if (appPropData != null) {
               Set<String> oldCache = getAlternateHostCache();
               // Older entries are merged in because the key is overwritten as a whole, not
               // appended to.
               if (oldCache != null && !oldCache.isEmpty()) {
                  newCache.addAll(oldCache);
               }

               Gson gson = new Gson();
               String s = GsonInstrumentation.toJson(gson, newCache, (new TypeToken<Set<String>>() {
               }).getType());
               appPropData.setKeyValue("android.alternate.host.cache", s);
            }
         }

      }
   }

   public static void shareImFile(@Nullable final ZMActivity zmActivity, @Nullable final Uri uri) {
      // Nothing happens unless the URI and activity are present, the app runs as the PT app, and
      // the URI path is readable.
      if (uri != null) {
         if (zmActivity != null) {
            VideoBoxApplication app = VideoBoxApplication.getNonNullInstance();
            if (app.isPTApp()) {
               if (!ZmFileUtils.isReadablePath(uri.getPath())) {
                  ZMLog.e("PreMeetingUtils", "shareIMFile failed, localFile = " + uri);
               } else {
                  ZMLog.i("PreMeetingUtils", "shareIMFile: localFile:" + uri);
                  // A call counts as running only when there is an active call and the conf
                  // process is running. If either is missing, a new group call carrying the file
                  // is started after the conference permission check.
                  if (!PTApp.getInstance().hasActiveCall() || !VideoBoxApplication.getNonNullInstance().isConfProcessRunning()) {
                     ConfPermissionHelper.check(zmActivity, new ConfPermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                           boolean videoOn = false;
                           boolean usePMI = false;
                           MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
                           if (meetingHelper != null) {
                              videoOn = meetingHelper.alwaysMobileVideoOn();
                              usePMI = meetingHelper.usePMIByDefault();
                           }

                           // 3 is passed when the saved preference keeps mobile video on,
                           // otherwise 4. usePMI is read only for the log lines.
                           ZMStartGroupCall groupCall = new ZMStartGroupCall((String)null, videoOn ? 3 : 4, uri);
                           int ret = groupCall.startConfrence(zmActivity);
                           ZMLog.i("PreMeetingUtils", "logStartMeeting: videoOn=%b, usePMI=%b, ret=%d", new Object[]{videoOn, usePMI, ret});
                           // Any nonzero result is shown through IMViewErrorHelper, which receives
                           // the code itself.
                           if (ret != 0) {
                              ZMLog.e("PreMeetingUtils", "logStartMeeting: videoOn=%b, usePMI=%b, start meeting failed!", new Object[]{videoOn, usePMI});
                              IMViewErrorHelper.show(zmActivity.getSupportFragmentManager(), IMViewErrorHelper.class.getName(), ret);
                           }

                        }
                     });
                  } else {
                     ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                     // With a call in progress, the file goes to the share screen instead. The
                     // flag is true only when a messenger exists and both chat option getters
                     // return 2.
                     FragmentRouter.shareFile(zmActivity, uri, zoomMessenger != null && zoomMessenger.imChatGetOption() == 2 && zoomMessenger.accountChatGetOption() == 2);
                  }

               }
            }
         }
      }
   }

   public static void startGroupCallWithOptions(@Nullable FragmentActivity activity, boolean videoOn, boolean usePMI) {
      // A null activity does nothing. videoOn and usePMI are saved through the meeting helper,
      // when there is one, before the call starts, and videoOn selects 3 or 4 for the call type.
      if (activity != null) {
         MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
         if (meetingHelper != null) {
            meetingHelper.setAlwaysMobileVideoOn(videoOn);
            meetingHelper.setAlwaysUsePMI(usePMI);
         }

         ZMStartGroupCall groupCall = new ZMStartGroupCall((String)null, videoOn ? 3 : 4, (Uri)null);
         int ret = groupCall.startConfrence(activity);
         ZMLog.i("PreMeetingUtils", "logStartMeeting: videoOn=%b, usePMI=%b, ret=%d", new Object[]{videoOn, usePMI, ret});
         // Tracking runs only for a 0 result; a failure shows the error helper instead.
         if (ret != 0) {
            ZMLog.e("PreMeetingUtils", "logStartMeeting: videoOn=%b, usePMI=%b, start meeting failed!", new Object[]{videoOn, usePMI});
            IMViewErrorHelper.show(activity.getSupportFragmentManager(), IMViewErrorHelper.class.getName(), ret);
         } else {
            MeetingEventTracker.trackStartGroupCall(videoOn, usePMI);
         }
      }
   }

   public static void checkMeetingNotification(@NonNull ZMActivity zmActivity) {
      ZMLog.i("checkNotifiMeetingCall zmActivity==" + zmActivity.getClass().getName() + " " + zmActivity, "checkNotifiMeetingCall==" + ZmOsUtils.isAtLeastQ() + " " + PTApp.getInstance().isWebSignedOn());
      // Notifications are checked only on Android Q or later while web signed on, and never from
      // the calling, login, welcome, launcher or integration activities.
      if (ZmOsUtils.isAtLeastQ() && PTApp.getInstance().isWebSignedOn() && !(zmActivity instanceof CallingActivity) && !(zmActivity instanceof LoginActivity) && !(zmActivity instanceof WelcomeActivity) && !(zmActivity instanceof LauncherActivity) && !(zmActivity instanceof IntegrationActivity)) {
         MeetingNotificationReveiver.checkMeetingCallNotification(zmActivity);
      }

   }

   @Nullable
   public static String getShortcutKey() {
      VideoBoxApplication app = VideoBoxApplication.getNonNullInstance();
      return app.getString(R.string.zm_open_app_feature_shortcut_key_304115);
   }

   /**
    * Both shortcut methods read the same string resource, so isShortcutKey compares against
    * exactly what getShortcutKey returns.
    */
   public static boolean isShortcutKey(@NonNull String shortCutKey) {
      VideoBoxApplication app = VideoBoxApplication.getNonNullInstance();
      return ZmStringUtils.isSameString(app.getString(R.string.zm_open_app_feature_shortcut_key_304115), shortCutKey);
   }

   public static void startMeetingOrPrompt(@NonNull final Context context, @NonNull final ScheduledMeetingItem scheduledMeetingItem) {
      // All work waits for the conference permission check. Without an activity context, or
      // without paired ZR info, the item is joined via joinScheduledMeeting with startMode true.
      ConfPermissionHelper.check(context, new ConfPermissionHelper.PermissionCallback() {
         @Override
         public void onPermissionGranted() {
            if (context instanceof ZMActivity && ZmZRMgr.getInstance().hasPairedZRInfo()) {
               // With pairing but no active call, the group call dialog is shown for the item.
               if (PTApp.getInstance().hasActiveCall()) {
                  long meetingNo = PTApp.getInstance().getActiveMeetingNo();
                  String callID = PTApp.getInstance().getActiveCallId();
                  long itemMeetingNo = scheduledMeetingItem.getMeetingNo();
                  String itemCallID = scheduledMeetingItem.getId();
                  // Another meeting means the meeting numbers differ and the call IDs do not
                  // match, with a null active ID counting as no match. That case asks for
                  // confirmation; otherwise the user is returned to the current meeting.
                  if (meetingNo != itemMeetingNo && (callID == null || !callID.equals(itemCallID))) {
                     JoinConfirmDialog.newInstance(itemMeetingNo, itemCallID).show(((ZMActivity)context).getSupportFragmentManager(), JoinConfirmDialog.class.getName());
                  } else {
                     ZRPairingHelper.returnToMeeting(context);
                  }
               } else {
                  GroupCallDialogHelper.show(((ZMActivity)context).getSupportFragmentManager(), scheduledMeetingItem);
               }
            } else {
               PreMeetingUtils.joinScheduledMeeting(context, scheduledMeetingItem, true);
            }

         }
      });
   }
}

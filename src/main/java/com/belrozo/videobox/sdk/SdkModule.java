/*
 * The contract that MeetingSdkModuleService implements, covering resource ids, conference setup
 * and teardown, screen-share service control, meeting state queries and notification handling. The
 * nullability annotations set what callers may rely on: the activity class, helpers and
 * minimized-meeting text are non-null, while the background bitmap and media projection may be
 * null.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.AbsCameraCapture;
import com.belrozo.videobox.view.video.VideoRenderView;

public interface SdkModule {
  @NonNull
  Class<?> getConfActivityClass();

  @Nullable
  Bitmap getMeetingBackground();

  @NonNull
  MeetingHelper getMeetingHelper();

  @NonNull
  AudioController getRtcConference();

  @NonNull
  ConfInfoHelper getBoUiHelper();

  @Nullable
  MediaProjection getMediaProjection();

  void registerLifecycleCallbacks();

  boolean isFeatureEnabled();

  int getVideoModuleResId();

  int getNeonModuleResId();

  int getChatModuleResId();

  /**
   * Works as a pair with clearConfResources. The implementation initializes helpers and event
   * handlers here that clearConfResources later clears.
   */
  void initConfModules();

  void setCameraCapture(AbsCameraCapture captureHelper);

  /**
   * The implementation treats the value 1 differently from every other value when it stores the
   * mirror setting.
   */
  void setMirrorEffect(int effect);

  void stopMeetingService();

  boolean isMeetingServiceReady();

  void startScreenShareService();

  void stopScreenShareService();

  boolean isAudioHelperActive();

  void postRunnable(Runnable runnable);

  void onAudioSourceTypeChanged(int source);

  void clearConfResources();

  void notifyVideoSceneChanged(VideoRenderView oldView, VideoRenderView newView);

  boolean isInMeeting();

  boolean handleCommand(Context ctx, String path);

  boolean handleReturnToConfNotify(Context context, Intent intent);

  void showConfNotification(@NonNull Context context, boolean shouldSuppressAlert);

  @NonNull
  String getMinMeetingText(@NonNull Context context);
}

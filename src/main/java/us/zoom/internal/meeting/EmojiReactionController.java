/*
 * Sends and receives emoji reactions. sendEmojiReaction checks that reactions are enabled, maps
 * the enum to a native code from 1 to 6, applies the stored skin tone and sends. Incoming native
 * codes are mapped back by toEmojiReactionType and forwarded to the event given to setEvent.
 * Passing a non-null event to setEvent registers the conference UI listener, and passing null
 * unregisters it.
 */
package us.zoom.internal.meeting;

import com.belrozo.videobox.util.ZoomDisplaySettings;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKEmojiHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKSettingHelper;
import us.zoom.sdk.IEmojiReactionController;
import us.zoom.sdk.IEmojiReactionControllerEvent;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.SDKEmojiReactionType;

class EmojiReactionController implements IEmojiReactionController {
  /**
   * The only target for incoming reactions. While it is null, received reactions are dropped.
   */
  IEmojiReactionControllerEvent event;

  @Override
  public boolean isEmojiReactionEnabled() {
    if (!MeetingStateHelper.isInMeeting(false)) {
      return false;
    }

    boolean[] supportEmojiReaction = new boolean[1];
    ZoomMeetingSDKEmojiHelper.getInstance().isEmojiReactionEnabled(supportEmojiReaction);

    return supportEmojiReaction[0];
  }

  @Override
  public MobileRTCSDKError sendEmojiReaction(SDKEmojiReactionType reactionType) {
    // The permission check comes before parameter validation, so a null type outside a meeting
    // gets SDKERR_NO_PERMISSION, not SDKERR_INVALID_PARAMETER.
    if (!isEmojiReactionEnabled()) {
      return MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }

    if (reactionType == null || reactionType == SDKEmojiReactionType.None) {
      return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
    }

    // The codes 1 to 6 mirror toEmojiReactionType, so Heart is sent as 3 and comes back from 3 as
    // Heart. An enum value not listed keeps 0.
    int emojiType = 0;
    switch (reactionType) {
      case Clap:
        emojiType = 1;
        break;
      case Thumbsup:
        emojiType = 2;
        break;
      case Heart:
        emojiType = 3;
        break;
      case Joy:
        emojiType = 4;
        break;
      case Openmouth:
        emojiType = 5;
        break;
      case Tada:
        emojiType = 6;
        break;
    }

    int skinTone = ZoomDisplaySettings.getReactionSkinTone();
    if (skinTone == -1) {
      skinTone = 1;   // -1 means unset, fall back to the default
    }
    // The skin tone is applied as a setting before every send rather than passed along with the
    // reaction.
    ZoomMeetingSDKSettingHelper.getInstance().applyReactionSetting(skinTone);
    return SDKErrorConverter.toSDKError(ZoomMeetingSDKEmojiHelper.getInstance().sendEmojiReaction(emojiType));
  }

  @Override
  public void setEvent(IEmojiReactionControllerEvent event) {
    // A null event unregisters the listener. Replacing one non-null event with another keeps the
    // listener registered and only swaps the target.
    if (event != null) {
      SDKConfUIEventHandler.getInstance().addListener(uiListener);
    } else {
      SDKConfUIEventHandler.getInstance().removeListener(uiListener);
    }

    this.event = event;
  }

  // UI event listener
  private SDKConfUIEventHandler.ISDKConfUIListener uiListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
    @Override
    public void onEmojiReactionReceived(long userId, int type, int count) {
      if (event != null) {
        event.onEmojiReactionReceived(userId, toEmojiReactionType(type));
      }
    }

    @Override
    public void onEmojiReactionReceived(long userId, String content) {
     // Not handled.
    }
  };

  /**
   * Codes outside 1 to 6 come back as None; for example, 7 maps to None.
   */
  private SDKEmojiReactionType toEmojiReactionType(int type) {
    SDKEmojiReactionType reactionType = SDKEmojiReactionType.None;
    switch (type) {
      case 1:
        reactionType = SDKEmojiReactionType.Clap;
        break;
      case 2:
        reactionType = SDKEmojiReactionType.Thumbsup;
        break;
      case 3:
        reactionType = SDKEmojiReactionType.Heart;
        break;
      case 4:
        reactionType = SDKEmojiReactionType.Joy;
        break;
      case 5:
        reactionType = SDKEmojiReactionType.Openmouth;
        break;
      case 6:
        reactionType = SDKEmojiReactionType.Tada;
        break;
    }
    return  reactionType;
  }
}

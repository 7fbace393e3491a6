/*
 * Gives empty bodies to the in-meeting service listener callbacks, so a subclass overrides only
 * the events it needs. No state is kept, no method calls another, and each callback returns at
 * once.
 */
package us.zoom.internal.meeting;

import java.util.List;

import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;

public abstract class MeetingServiceListenerAdapter implements InMeetingServiceListener {

	@Override
	public void onMeetingLeaveComplete(long ret) {
	}

	@Override
	public void onMeetingFail(int errorCode, int internalErrorCode) {

	}

	@Override
	public void onMeetingUserJoin(List<Long> userList) {
	}

	@Override
	public void onMeetingUserLeave(List<Long> userList) {

	}

	@Override
	public void onMeetingUserUpdated(long userId) {
	}

	@Override
	public void onMeetingHostChanged(long userId) {

	}

	@Override
	public void onMeetingCoHostChanged(long userId) {

	}

	@Override
	public void onActiveVideoUserChanged(long userId) {
	}

	@Override
	public void onActiveSpeakerVideoUserChanged(long userId) {
	}

	@Override
	public void onSpotlightVideoChanged(boolean isSpotlighted) {

	}

	@Override
	public void onUserVideoStatusChanged(long userId, VideoStatus status) {

	}

	@Override
	public void onUserAudioStatusChanged(long userId, AudioStatus status) {
	}

	@Override
	public void onHostAskUnMute(long userId) {
	}

	@Override
	public void onHostAskStartVideo(long userId) {
	}

	@Override
	public void onMyAudioSourceTypeChanged(int type) {

	}

	@Override
	public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {

	}

	@Override
	public void onChatMessageReceived(InMeetingChatMessage msg) {

	}

	@Override
	public void onSilentModeChanged(boolean inSilentMode) {

	}

	@Override
	public void onFreeMeetingReminder(boolean canUpgrade, boolean isFirstGift, boolean isOnlyHost) {

	}

	/**
	 * The default leaves the handler untouched; a subclass that answers this prompt overrides it
	 * and calls endOtherMeeting on the handler.
	 */
	@Override
	public void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler meetingEventHandler) {

	}

	/**
	 * An override replies through the handler's setMeetingNamePassword; in MeetingEventHandlerImpl
	 * a null or empty password there also sets its toast flag.
	 */
	@Override
	public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayname,
			InMeetingEventHandler meetingEventHandler) {

	}

	@Override
	public void onMeetingActiveVideo(long userId) {

	}

	@Override
	public void onSinkAttendeeChatPriviledgeChanged(int privilege) {

	}

	@Override
	public void onSinkAllowAttendeeChatNotification(int privilege) {

	}

	@Override
	public void onUserNetworkQualityChanged(long userId) {

	}

	@Override
	public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {

	}

	@Override
	public void onUserNameChanged(long userId, String name) {

	}

	@Override
	public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String giftURL) {

	}

	@Override
	public void onFreeMeetingUpgradeToProMeeting() {

	}

	@Override
	public void onFreeMeetingUpgradeToGiftFreeTrialStart() {

	}

	@Override
	public void onFreeMeetingUpgradeToGiftFreeTrialStop() {

	}

	@Override
	public void onClosedCaptionReceived(String content, long senderId) {

	}

	@Override
	public void onRecordingStatus(RecordingStatus status) {

	}

	@Override
	public void onLocalRecordingStatus(RecordingStatus status) {

	}

	@Override
	public void onUserAudioTypeChanged(long userId) {

	}

	@Override
	public void onWebinarNeedRegister(String registerUrl) {

	}

	/**
	 * The reply on the handler is setRegisterWebinarInfo with name, email and the register flag.
	 */
	@Override
	public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {

	}

	@Override
	public void onInvalidReclaimHostkey() {

	}

	/**
	 * VideoOrderHelperImpl offers the matching queries, getVideoOrderList and
	 * isFollowHostVideoOrderOn.
	 */
	@Override
	public void onHostVideoOrderUpdated(List<Long> videoOrderList) {
	}

	@Override
	public void onFollowHostVideoOrderChanged(boolean isfollow) {
	}

}

/*
 * Shows an anchored whiteboard pop-up with five colour swatches and forwards the picked colour to
 * AnnoUIDelegate. The swatch views map by position to the session palette: mBlackColor to index 0,
 * mRedColor to 1, mYellowColor to 2, mGreenColor to 3 and mBlueColor to 4. The initial highlight
 * and the click handler both go through that mapping. The static show stores only the anchor id
 * and registers the fragment under TAG; onCreateTip builds the tip, places it and marks the swatch
 * matching the session's current colour.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoUIDelegate;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoWbColorTip extends ZMTipFragment implements
		View.OnClickListener {
	
	private static final String TAG = "AnnoWbColorTip";
	
	/**
	 * Argument key for the anchor view id; values of 0 or less mean no anchor.
	 */
	private static final String ARG_ANCHOR_ID = "ANCHORID";

	private static final int DEFAULT_ARCSIZE = 50;

	private TextView mBlackColor;
	private TextView mRedColor;
	private TextView mYellowColor;
	private TextView mGreenColor;
	private TextView mBlueColor;

	public AnnoWbColorTip() {
		super();
	}
	
	/**
	 * Looks the tip up by TAG, the same tag show registers it under.
	 */
	public static boolean dismiss(@Nullable FragmentManager fragmentManager) {
		if (fragmentManager == null) {
			return false;
		}
		AnnoWbColorTip fragment = (AnnoWbColorTip) fragmentManager.findFragmentByTag(TAG);
		if (fragment != null) {
			fragment.dismiss();
			return true;
		}
		return false;
	}

	public static boolean isShown(@Nullable FragmentManager fragmentManager) {
		if (fragmentManager == null) {
			return false;
		}
		AnnoWbColorTip fragment = (AnnoWbColorTip) fragmentManager.findFragmentByTag(TAG);
		if (fragment != null) {
			return true;
		}
		return false;
	}

	/**
	 * Skips a null manager or a tip already present, so a second call while one is showing adds no
	 * copy.
	 */
	public static void show(@Nullable FragmentManager fragmentManager, int anchorId) {
		if (fragmentManager == null) {
			return;
		}
		if (isShown(fragmentManager)) {
			return;
		}
		AnnoWbColorTip v = new AnnoWbColorTip();
		Bundle args = new Bundle();
		args.putInt(ARG_ANCHOR_ID, anchorId);
		v.setArguments(args);
		v.show(fragmentManager, TAG);
	}

	/**
	 * Gives every swatch the state {@code selected}, then marks v selected. Callers pass false,
	 * so only v stays selected; a null v leaves every swatch at {@code selected}.
	 */
	private void setColorSelected(boolean selected, View v) {
		mBlackColor.setSelected(selected);
		mRedColor.setSelected(selected);
		mYellowColor.setSelected(selected);
		mGreenColor.setSelected(selected);
		mBlueColor.setSelected(selected);
		if (v != null) {
			v.setSelected(true);
		}
	}

	/**
	 * Compares the session's current tool colour with palette entries 0 to 4 in order and takes
	 * the first equal one; for example, if it equals getColorByIndex(2), mYellowColor is marked. A
	 * colour outside the palette falls back to mBlackColor, so one swatch is always marked once a
	 * session exists; with no session nothing changes.
	 */
	private void updateSelection() {
		AnnotationSession annotationSession = ConfContextHolder.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
		if (annotationSession == null) {
			AnnoUtil.log(TAG, "updateSelection annotationSession is null");
			return;
		}

		TextView selectedView = null;

		int currentColor = annotationSession.getCurToolColor();
		if (currentColor == annotationSession.getColorByIndex(0)) {
			selectedView = mBlackColor;
		} else if (currentColor == annotationSession.getColorByIndex(1)) {
			selectedView = mRedColor;
		} else if (currentColor == annotationSession.getColorByIndex(2)) {
			selectedView = mYellowColor;
		} else if (currentColor == annotationSession.getColorByIndex(3)) {
			selectedView = mGreenColor;
		} else if (currentColor == annotationSession.getColorByIndex(4)) {
			selectedView = mBlueColor;
		}

		if (selectedView == null) selectedView = mBlackColor;

		setColorSelected(false, selectedView);
	}

	@Override
	public void onClick(View v) {
		// The swatch is marked before the session check, so with no session the clicked swatch
		// shows as selected while the tip stays open and no colour is sent.
		setColorSelected(false, v);

		AnnotationSession annotationSession = ConfContextHolder.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
		if (annotationSession == null) {
			AnnoUtil.log(TAG, "onClick annotationSession is null");
			return;
		}

		// Starts at index 0, so a click from any view other than the five swatches sends the index
		// 0 colour.
		int color = annotationSession.getColorByIndex(0);
		if (v == mBlackColor) {
			color = annotationSession.getColorByIndex(0);
		} else if (v == mRedColor) {
			color = annotationSession.getColorByIndex(1);
		} else if (v == mYellowColor) {
			color = annotationSession.getColorByIndex(2);
		} else if (v == mGreenColor) {
			color = annotationSession.getColorByIndex(3);
		} else if (v == mBlueColor) {
			color = annotationSession.getColorByIndex(4);
		}
		// The colour value itself, not its index, goes to the delegate.
		AnnoUIDelegate.getInstance().onColorPicked(color);

		dismiss();
	}

	@Override
	@Nullable
	public ZMTip onCreateTip(Context context, LayoutInflater inflater,
			@Nullable Bundle savedInstanceState) {
		// No arguments means no tip, and null is returned.
		Bundle arguments = getArguments();
		if (arguments == null) {
			return null;
		}

		View customView;

		// The layout must hold the five swatch ids looked up below, since each is used without a
		// null check.
		customView = View.inflate(getContext(), R.layout.zm_anno_color_tip, null);

		mBlackColor = customView.findViewById(R.id.id_wb_black_color_tip);
		mRedColor = customView.findViewById(R.id.id_wb_red_color_tip);
		mYellowColor = customView.findViewById(R.id.id_wb_yellow_color_tip);
		mGreenColor = customView.findViewById(R.id.id_wb_green_color_tip);
		mBlueColor = customView.findViewById(R.id.id_wb_blue_color_tip);

		mBlackColor.setOnClickListener(this);
		mRedColor.setOnClickListener(this);
		mYellowColor.setOnClickListener(this);
		mGreenColor.setOnClickListener(this);
		mBlueColor.setOnClickListener(this);

		ZMTip tip = new ZMTip(context);

		tip.addView(customView);

		// Always styled as a whiteboard tip: shadow, light border, white fill, rounded
		// DEFAULT_ARCSIZE corners and forced margins.
		tip.setShadow(4, 0, 0, context.getResources().getColor(R.color.zm_v1_gray_1900));
		tip.setBorderColor(context.getResources().getColor(R.color.zm_v1_white_A100));
		tip.setBackgroundColor(getResources().getColor(R.color.zm_v1_white));
		tip.setCornerArcSize(DEFAULT_ARCSIZE);
		tip.setForceEnableMargin(true);

		int anchorId = arguments.getInt(ARG_ANCHOR_ID, 0);
		if (anchorId > 0x0000) {
			ZMActivity zmActivity = (ZMActivity) getActivity();
			if (zmActivity == null) {
				// Returning here skips updateSelection, so no swatch is marked.
				return tip;
			}
			View viewById = zmActivity.findViewById(anchorId);
			if (viewById != null) {
				tip.setAnchor(viewById, ZMTip.POSITION_BELOW);
			}
		}

		// Runs last so all five swatch fields are set before the selection is marked.
		updateSelection();

		return tip;
	}
}

/*
 * Shows a small anchored pop-up with pen and highlighter buttons and keeps the annotation tool
 * choice in step with it. Callers open it through the static show, which packs the starting tool
 * and the anchor view id into fragment arguments. onCreateTip unpacks them, places the tip below
 * the anchor, pushes the starting tool to AnnoUIDelegate and marks the matching button. A click
 * sends the new tool to AnnoUIDelegate, then reads the tool back from the current
 * AnnotationSession to refresh the highlight before closing. Every lookup and show uses the class
 * name as the fragment tag.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoHelper;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUIDelegate;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoPenTip extends ZMTipFragment implements
		View.OnClickListener {
	
	private static final String TAG = "AnnoPenTip";
	
	/**
	 * Argument key for the starting tool; show writes toolType.toString() and onCreateTip reads it
	 * back with valueOf, so the stored text must match a constant name.
	 */
	private static final String TOOLTYPE = "TOOL_TYPE";
	
	/**
	 * Argument key for the anchor view's id; 0 or below means the tip is not anchored.
	 */
	private static final String ARG_ANCHOR_ID = "ANCHORID";
	
	private View mPenBtn;
	private View mHighLightBtn;
	
	public AnnoPenTip() {
		super();
	}
	
	/**
	 * Closes the tip found under the class-name tag; returns false when the manager is null or no
	 * tip is attached.
	 */
	public static boolean dismiss(@Nullable FragmentManager fragmentManager) {
		if (fragmentManager == null) {
			return false;
		}
		AnnoPenTip fragment = (AnnoPenTip)fragmentManager.findFragmentByTag(AnnoPenTip.class.getName());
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
		AnnoPenTip fragment = (AnnoPenTip) fragmentManager.findFragmentByTag(AnnoPenTip.class.getName());
		if (fragment != null) {
			return true;
		}
		return false;
	}
	
	private void onToolSelected(@NonNull AnnoToolType toolType) {
		AnnoUIDelegate.getInstance().onToolSelected(toolType);
	}
	
	private void resetPen() {
		mPenBtn.setSelected(false);
		mHighLightBtn.setSelected(false);
	}

	/**
	 * Does nothing when the manager is null or a tip is already present under the tag, so a second
	 * call while one is showing adds no copy.
	 */
	public static void show(@Nullable FragmentManager fragmentManager, int anchorId, 
			AnnoToolType toolType) {
		if (fragmentManager == null) {
			return;
		}
		if (isShown(fragmentManager)) {
			return;
		}
		Bundle args = new Bundle();
		args.putString(TOOLTYPE, toolType.toString());
		args.putInt(ARG_ANCHOR_ID, anchorId);
		AnnoPenTip v = new AnnoPenTip();
		v.setArguments(args);
		v.show(fragmentManager, AnnoPenTip.class.getName());
	}
	
	/**
	 * Needs onCreateTip to have set the button fields first. PEN and MULTI_FLAT_PEN both light the
	 * pen button; any other tool, such as AUTO_LINE, leaves both buttons cleared and announces
	 * nothing. The spoken text is the button label followed by the shared "selected" suffix
	 * string.
	 */
	private void updateTip(AnnoToolType toolType) {
		resetPen();
		if (toolType == AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN || toolType == AnnoToolType.ANNO_TOOL_TYPE_PEN) {
			mPenBtn.setSelected(true);
			AnnoHelper.getInstance().announceForAccessibilityCompat(mPenBtn, getResources().getString(R.string.zm_btn_pen) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
		} else if (toolType == AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER) {
			mHighLightBtn.setSelected(true);
			AnnoHelper.getInstance().announceForAccessibilityCompat(mHighLightBtn, getResources().getString(R.string.zm_btn_highlight) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
		}
	}

	/**
	 * A view id other than the two buttons selects no tool but still refreshes the highlight and
	 * closes the tip.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btnPen) {
			onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN);
		} else if (id == R.id.btnHighlight) {
			onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER);
		}
		// The highlight follows the session's tool rather than the clicked one. With no session
		// the tip logs and stays open.
		AnnotationSession annotationSession = ConfContextHolder.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
		if (annotationSession == null) {
			AnnoUtil.log(TAG, "onClick annotationSession is null");
			return;
		}
		updateTip(annotationSession.getTool());
		dismiss();
	}

	/**
	 * Builds the content on every creation, so the button fields are valid only after this runs.
	 */
	@Override
	@Nullable
	public ZMTip onCreateTip(Context context, LayoutInflater inflater,
			@Nullable Bundle savedInstanceState) {
		View customView = inflater.inflate(R.layout.zm_anno_pen_tip, null);
		
		mPenBtn = customView.findViewById(R.id.btnPen);
		mHighLightBtn = customView.findViewById(R.id.btnHighlight);
		
		mPenBtn.setOnClickListener(this);
		mHighLightBtn.setOnClickListener(this);
		
		Bundle arguments = getArguments();
		
		ZMTip tip = new ZMTip(context);
		
		tip.addView(customView);
		tip.setBackgroundColor(getResources().getColor(R.color.zm_sharing_title_bg));
		tip.setBorderColor(0);
		
		if (arguments != null) {
			String toolTypeStr = arguments.getString(TOOLTYPE);
			// A missing tool string falls back to ANNO_TOOL_TYPE_NONE, which is still passed to
			// onToolSelected below.
			AnnoToolType toolType = AnnoToolType.ANNO_TOOL_TYPE_NONE;
			if (toolTypeStr == null) {
				toolType = AnnoToolType.ANNO_TOOL_TYPE_NONE;
			} else {
				toolType = AnnoToolType.valueOf(toolTypeStr);
			}
			int anchorId = arguments.getInt(ARG_ANCHOR_ID, 0);
			// An id of 0, the default when the key is absent, skips anchoring but still applies
			// the starting tool.
			if (anchorId > 0x0000) {
				ZMActivity zmActivity = (ZMActivity) getActivity();
				if (zmActivity == null) {
					// Returning here skips onToolSelected and updateTip, so the tip shows with no
					// button marked.
					return tip;
				}
				View viewById = zmActivity.findViewById(anchorId);
				if (viewById != null) {
					tip.setAnchor(viewById, ZMTip.POSITION_BELOW);
				}
			}
			// Unlike a click, opening applies the tool from the arguments and marks the button
			// from that same value, without asking the session.
			onToolSelected(toolType);
			updateTip(toolType);
		}
		return tip;
	}
}

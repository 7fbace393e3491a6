/*
 * Shows an anchored pop-up of line, rectangle and oval buttons for picking a shape tool, in two
 * variants: a default one and a whiteboard one with its own layout, shadow, white background and
 * rounded corners. The static show stores the starting tool, anchor id and whiteboard flag in
 * fragment arguments under the class-name tag. onCreateTip reads them back to build and place the
 * tip. Clicks hand the chosen shape to AnnoUIDelegate, and both clicks and creation mark the
 * button from the current AnnotationSession's tool.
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

public class AnnoShapeTip extends ZMTipFragment implements
		View.OnClickListener {
	
	private static final String TAG = "AnnoShapeTip";
	
	private static final String TOOLTYPE = "TOOL_TYPE";
	
	private static final String ARG_ANCHOR_ID = "ANCHORID";

	/**
	 * Argument key for the whiteboard flag; it picks the layout, the tip styling and whether
	 * opening applies the starting tool.
	 */
	private static final String ARG_IS_WB = "ARG_IS_WB";
	
	private View mLine;
	private View mRectangle;
	private View mOval;
	
	public AnnoShapeTip() {
		super();
	}
	
	public static boolean dismiss(@Nullable FragmentManager fragmentManager) {
		if (fragmentManager == null) {
			return false;
		}
		AnnoShapeTip fragment = (AnnoShapeTip)fragmentManager.findFragmentByTag(AnnoShapeTip.class.getName());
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
		AnnoShapeTip fragment = (AnnoShapeTip) fragmentManager.findFragmentByTag(AnnoShapeTip.class.getName());
		if (fragment != null) {
			return true;
		}
		return false;
	}
	
	private void onToolSelected(@NonNull AnnoToolType toolType) {
		AnnoUIDelegate.getInstance().onToolSelected(toolType);
	}
	
	/**
	 * Clears all three shape buttons so updateTip can mark at most one.
	 */
	private void resetShapes() {
		mLine.setSelected(false);
		mRectangle.setSelected(false);
		mOval.setSelected(false);
	}

	/**
	 * Opens the non-whiteboard variant.
	 */
	public static void show(@Nullable FragmentManager fragmentManager, int anchorId, 
			AnnoToolType toolType) {
		show(fragmentManager, anchorId, toolType, false);
	}

	/**
	 * Corner arc passed to setCornerArcSize, used by the whiteboard style only.
	 */
	private static final int DEFAULT_ARCSIZE = 50;

	/**
	 * Does nothing when the manager is null or a tip is already present under the class-name tag.
	 */
	public static void show(@Nullable FragmentManager fragmentManager, int anchorId,
			AnnoToolType toolType, boolean isWhiteBoard) {
		if (fragmentManager == null) {
			return;
		}
		if (isShown(fragmentManager)) {
			return;
		}
		Bundle args = new Bundle();
		args.putString(TOOLTYPE, toolType.toString());
		args.putInt(ARG_ANCHOR_ID, anchorId);
		args.putBoolean(ARG_IS_WB, isWhiteBoard);
		AnnoShapeTip v = new AnnoShapeTip();
		v.setArguments(args);
		v.show(fragmentManager, AnnoShapeTip.class.getName());
	}
	
	/**
	 * Each of the three auto-shape tools lights its own button and announces its label plus the
	 * shared "selected" suffix; any other tool leaves all three cleared. Needs onCreateTip to have
	 * set the fields.
	 */
	private void updateTip(AnnoToolType toolType) {
		resetShapes();
		if (toolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE) {
			mLine.setSelected(true);
			AnnoHelper.getInstance().announceForAccessibilityCompat(mLine, getResources().getString(R.string.zm_btn_autoLine) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
		} else if (toolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE) {
			mRectangle.setSelected(true);
			AnnoHelper.getInstance().announceForAccessibilityCompat(mRectangle, getResources().getString(R.string.zm_btn_rectangle) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
		} else if (toolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE) {
			mOval.setSelected(true);
			AnnoHelper.getInstance().announceForAccessibilityCompat(mOval, getResources().getString(R.string.zm_btn_oval) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
		}
	}

	@Override
	public void onClick(View v) {
		// An unknown id selects nothing but still refreshes the highlight and closes the tip.
		final int id = v.getId();
		if (id == R.id.btnLine) {
			onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE);
		} else if (id == R.id.btnRectangle) {
			onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE);
		} else if (id == R.id.btnOval) {
			onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE);
		}
		// The highlight is read from the session after the delegate call; with no session the tip
		// logs and stays open.
		AnnotationSession annotationSession = ConfContextHolder.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
		if (annotationSession == null) {
			AnnoUtil.log(TAG, "onClick annotationSession is null");
			return;
		}
		updateTip(annotationSession.getTool());
		dismiss();
	}

	@Override
	@Nullable
	public ZMTip onCreateTip(Context context, LayoutInflater inflater,
			@Nullable Bundle savedInstanceState) {
		// Without arguments no tip is built and null is returned.
		Bundle arguments = getArguments();
		if (arguments == null) {
			return null;
		}
		boolean isWhiteBoard = arguments.getBoolean(ARG_IS_WB, false);

		View customView = null;
		// Both layouts must contain btnLine, btnRectangle and btnOval, since the lookups below
		// assume all three exist.
		if (isWhiteBoard) {
			customView = inflater.inflate(R.layout.zm_anno_wb_shape_tip, null);
		} else {
			customView = inflater.inflate(R.layout.zm_anno_shape_tip, null);
		}
		
		mLine = customView.findViewById(R.id.btnLine);
		mRectangle = customView.findViewById(R.id.btnRectangle);
		mOval = customView.findViewById(R.id.btnOval);
		
		mLine.setOnClickListener(this);
		mRectangle.setOnClickListener(this);
		mOval.setOnClickListener(this);
		
		ZMTip tip = new ZMTip(context);
		
		tip.addView(customView);

		// Whiteboard style gets a shadow, light border, white fill, rounded corners of
		// DEFAULT_ARCSIZE and forced margins; the other style gets a flat background with border
		// colour 0.
		if (isWhiteBoard) {
			tip.setShadow(4, 0, 0, context.getResources().getColor(R.color.zm_v1_gray_1900));
			tip.setBorderColor(context.getResources().getColor(R.color.zm_v1_white_A100));
			tip.setBackgroundColor(getResources().getColor(R.color.zm_v1_white));
			tip.setCornerArcSize(DEFAULT_ARCSIZE);
			tip.setForceEnableMargin(true);
		} else {
			tip.setBackgroundColor(getResources().getColor(R.color.zm_sharing_title_bg));
			tip.setBorderColor(0);
		}
		
		String toolTypeStr = arguments.getString(TOOLTYPE);
		// A missing tool string becomes ANNO_TOOL_TYPE_NONE.
		AnnoToolType toolType = AnnoToolType.ANNO_TOOL_TYPE_NONE;
		if (toolTypeStr == null) {
			toolType = AnnoToolType.ANNO_TOOL_TYPE_NONE;
		} else {
			toolType = AnnoToolType.valueOf(toolTypeStr);
		}
		int anchorId = arguments.getInt(ARG_ANCHOR_ID, 0);
		// Anchor ids of 0 or less leave the tip unanchored.
		if (anchorId > 0x0000) {
			ZMActivity zmActivity = (ZMActivity) getActivity();
			if (zmActivity == null) {
				// An early return here skips applying the tool and marking a button.
				return tip;
			}
			View viewById = zmActivity.findViewById(anchorId);
			if (viewById != null) {
				tip.setAnchor(viewById, ZMTip.POSITION_BELOW);
			}
		}
		// Only the non-whiteboard tip applies the passed tool on opening; the whiteboard tip
		// leaves the current tool as it is.
		if (!isWhiteBoard) {
			onToolSelected(toolType);
		}

		// The initial highlight comes from the session, not from the arguments, so in the
		// whiteboard case it reflects the tool already active.
		AnnotationSession annotationSession = ConfContextHolder.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
		if (annotationSession == null) {
			AnnoUtil.log("getItemCount", "updateUnitShare annotationSession is null");
			return tip;
		}
		updateTip(annotationSession.getTool());

		return tip;
	}
}

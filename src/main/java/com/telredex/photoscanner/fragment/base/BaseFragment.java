/*
 * Base for the app's fragments that requires the host activity to be a BaseAdFragmentActivity,
 * keeps a reference to it from onAttach until onDetach, and tracks whether the fragment is between
 * onStart and onStop. The ad callbacks are empty hooks for subclasses to override, and
 * onBackPressed returns true unless a subclass overrides it. Two view helpers either pop a view in
 * by scaling it up from zero or restore scale and alpha across a whole view tree.
 */
package com.telredex.photoscanner.fragment.base;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telredex.photoscanner.activity.base.BaseAdFragmentActivity;

public abstract class BaseFragment extends Fragment {

	/**
	 * Built from the runtime class, so each subclass logs under its own simple class name.
	 */
	protected final String TAG = "TAG_"+ getClass().getSimpleName();

	private boolean isStarted;
	private BaseAdFragmentActivity parent;



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach");
		// Failing here means getParent can only ever hold a BaseAdFragmentActivity.
		if (!(activity instanceof BaseAdFragmentActivity)) {
			throw new RuntimeException("Activity should implement BaseAdFragmentActivity!");
		}
		parent = (BaseAdFragmentActivity) activity;
	}


	@Override
	public void onStart() {
		super.onStart();
		if (getView() != null) {
			// A clickable root consumes touches on its empty areas, so they do not reach views
			// underneath.
			getView().setClickable(true);
		}
		isStarted = true;
		// parent is set here because onAttach always runs before onStart.
		parent.fullScreenCall();
		Log.i(TAG, "onStart");
	}


	@Override
	public void onStop() {
		isStarted = false;
		Log.i(TAG, "onStop");
		super.onStop();
	}


	@Override
	public void onDetach() {
		// After detach, getParent returns null until the next attach.
		parent = null;
		Log.i(TAG, "onDetach");
		super.onDetach();
	}


	public void onAdRewardedVideoLoaded() {

	}


	public void onAdRewardedVideoShown() {

	}


	public void onAdRewardedVideoFinished() {

	}


	public void onAdRewardedVideoClosed() {

	}


	public void onAdInterVideoClosed() {

	}


	public void onAdInterVideoOpened() {

	}


	public void onAdInterVideoLoaded() {

	}


	public boolean onBackPressed() {
		return true;
	}


	protected boolean isShowBack() {
		return true;
	}


	protected boolean isStarted() {
		return isStarted;
	}


	protected BaseAdFragmentActivity getParent() {
		return parent;
	}


	protected void setAnimation(final View target, final boolean isShow) {
		if (target != null) {
			if (isShow) {
				target.setScaleX(0);
				target.setScaleY(0);
				target.setVisibility(View.VISIBLE);
				target.animate()
						.scaleX(1)
						.scaleY(1)
						.start();
			} else {
				target.setVisibility(View.GONE);
			}
		}
	}


	protected void resetAnimation(View view) {
		// Only leaf views are reset; each ViewGroup is only walked through, and its own scale and
		// alpha stay as they are.
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			for (int i = 0; i < parent.getChildCount(); i++) {
				resetAnimation(parent.getChildAt(i));
			}
		} else {
			view.setScaleX(1);
			view.setScaleY(1);
			view.setAlpha(1);
		}
	}

}

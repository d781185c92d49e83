/*
 * Start screen base that inflates fragment_start, wires the play and more-games buttons, and hides
 * them behind a progress indicator until the host reports an interstitial loaded or a three-second
 * timeout passes. A tap explodes the tapped button through ExplosionField and, after
 * START_NEXT_DELAY on the shared Handler, opens CameraActivity or a store search. onDestroyView
 * clears the explosion field and removes every pending Handler callback, so neither delayed starts
 * nor the timeout can run after the view is gone. setProgress is the single switch between the
 * loading state and the button state.
 */
package com.telredex.photoscanner.fragment.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.telredex.photoscanner.R;
import com.telredex.photoscanner.activity.CameraActivity;
import com.telredex.photoscanner.activity.base.BaseFragmentActivity;
import com.telredex.photoscanner.fragment.ResultsGridFragment;
import com.telredex.photoscanner.view.InteractiveImageView;

import tyrantgit.explosionfield.ExplosionField;

public abstract class BaseStartFragment extends BaseFragment
		implements InteractiveImageView.OnClickListener,
		View.OnClickListener {

	/**
	 * Delay in milliseconds that lets the explosion play before the next screen appears;
	 * switchResultFragment reuses it.
	 */
	protected static final int START_NEXT_DELAY = 600;
	private static final int LOADING_TIMEOUT = 3000;

	private Handler handler;
	protected ExplosionField explosionField;

	protected View playButton;
	protected View moreGamesButton;
	private View root;
	private View progressBar;
	protected boolean isProgress = false;

	protected boolean isShowResultMenu() {
		return true;
	}

	protected void mainImageAnimate(boolean show) {}



	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_start, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		explosionField = ExplosionField.attach2Window(getActivity());

		root = view.findViewById(R.id.root);
		progressBar = view.findViewById(R.id.progress_bar);
		playButton = view.findViewById(R.id.play_button);
		moreGamesButton = view.findViewById(R.id.more_games_button);

		// Either way, taps on the button reach a listener that this fragment implements.
		if (playButton instanceof InteractiveImageView) {
			((InteractiveImageView)playButton).setOnInteractiveClickListener(this);
		} else {
			playButton.setOnClickListener(this);
		}

		if (moreGamesButton instanceof InteractiveImageView) {
			((InteractiveImageView)moreGamesButton).setOnInteractiveClickListener(this);
		} else {
			moreGamesButton.setOnClickListener(this);
		}

		// onStart posts to this handler, which works because the fragment lifecycle always calls
		// onViewCreated before onStart.
		handler = new Handler();
	}


	@Override
	public void onStart() {
		super.onStart();

		// Progress is shown only while no interstitial is loaded yet.
		boolean needProgress = !getParent().isInterstitialLoaded();
		setProgress(needProgress);
		if (needProgress) {
			// If no ad arrives within 3000 ms, this reveals the buttons anyway; if
			// onAdInterVideoLoaded comes first, this later call does nothing because isProgress is
			// already false.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setProgress(false);
				}
			}, LOADING_TIMEOUT);
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		// Restores scale and alpha across the whole layout, so views left shrunk or transparent by
		// earlier animations look normal on the next start.
		resetAnimation(root);
	}


	@Override
	public void onDestroyView() {
		if (explosionField != null) {
			explosionField.clear();
			explosionField = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroyView();
	}


	@Override
	public void onClick(View v) {
		View explodeView = null;
		// Any other id leaves explodeView null, so nothing explodes and nothing is scheduled.
		switch (v.getId()) {
			case R.id.play_button:
				explodeView = playButton;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FlurryAgent.logEvent("use_default_case");
						startActivity(new Intent(getActivity(), CameraActivity.class));
					}
				}, START_NEXT_DELAY);

				break;
			case R.id.more_games_button:
				explodeView = moreGamesButton;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FlurryAgent.logEvent("more_games");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://search?q=pub:Sample Studio"));
						// ACTION_VIEW on a market URI throws ActivityNotFoundException when no app
						// can handle it.
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// no app store on the device
							e.printStackTrace();
						}
					}
				}, START_NEXT_DELAY);
				break;
			default: break;
		}

		if (explodeView != null) {
			explosionField.explode(explodeView);
		}
	}


	/**
	 * Hands the fade transition and the same delay to the parent activity.
	 */
	protected void switchResultFragment() {
		getParent().switchFragment(new ResultsGridFragment(), BaseFragmentActivity.ANIMATION_FADE, START_NEXT_DELAY);
	}


	@Override
	public void onAdInterVideoLoaded() {
		super.onAdInterVideoLoaded();
		setProgress(false);
	}


	protected void setProgress(boolean show) {
		// Calls with the current state are ignored, so the timeout and the ad callback can both
		// hide progress without replaying the animations.
		if (show != isProgress) {
			isProgress = show;
			if (show) {
				progressBar.animate().scaleY(1).scaleX(1).start();
			} else {
				progressBar.animate().scaleY(0).scaleX(0).start();
			}
			mainImageAnimate(!show);

			progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
			// The buttons take the opposite state; showing them scales each one up from zero
			// through setAnimation.
			setAnimation(playButton, !show);
			setAnimation(moreGamesButton, !show);
		}
	}

}

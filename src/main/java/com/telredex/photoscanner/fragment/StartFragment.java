/*
 * Start screen that adds a results button and a sliding main image to BaseStartFragment by
 * overriding its hooks. Progress changes toggle the results button, and pressing it logs an event
 * and switches to the results grid after START_NEXT_DELAY.
 */
package com.telredex.photoscanner.fragment;

import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.telredex.photoscanner.R;
import com.telredex.photoscanner.activity.base.BaseFragmentActivity;
import com.telredex.photoscanner.fragment.base.BaseStartFragment;

public class StartFragment extends BaseStartFragment {

    private View mainImage;
    private View resultsButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainImage = view.findViewById(R.id.main_image);
        resultsButton = view.findViewById(R.id.results_button);
        resultsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every click; only the results button is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.results_button:
                explosionField.explode(resultsButton);
                switchResultFragment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setProgress(boolean show) {
        // Acts only when the state changes, so repeated calls with the same value do not restart
        // the button animation.
        if(show != isProgress){
            super.setProgress(show);
            setAnimation(resultsButton, !show);
        }
    }

    @Override
    protected void mainImageAnimate(boolean show) {
        if(show) {
            // The image starts 700 px to the right and slides left by 700 over one second, ending
            // at translation 0.
            mainImage.setTranslationX(700);
            mainImage.setVisibility(View.VISIBLE);
            mainImage.animate().setDuration(1000).translationXBy(-700).start();
        }else{
            mainImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isShowResultMenu() {
        return true;
    }

    @Override
    protected void switchResultFragment() {
        FlurryAgent.logEvent("use_results");
        getParent().switchFragment(new ResultsGridFragment(), BaseFragmentActivity.ANIMATION_FADE, true, START_NEXT_DELAY);
    }
}

/*
 * Sharing on the analyze screen uses the title of the item the scan picked in its message, in
 * place of the integer value that the base fragment shares.
 */
package com.telredex.photoscanner.fragment;

import com.flurry.android.FlurryAgent;
import com.telredex.photoscanner.R;
import com.telredex.photoscanner.fragment.base.BaseAnalyzeFragment;
import com.telredex.photoscanner.utils.CommonTools;
import com.telredex.photoscanner.view.InteractiveImageView;

public class AnalyzeFragment extends BaseAnalyzeFragment implements InteractiveImageView.OnClickListener {

    @Override
    protected void share() {
        FlurryAgent.logEvent("analyze_share");
        // The title is read from currentItem, which analyzeResult sets when the scan ends.
        CommonTools.share(getString(R.string.sharing_title),
                getString(R.string.sharing_message, currentItem.getTitle(getActivity())), getActivity());
    }
}

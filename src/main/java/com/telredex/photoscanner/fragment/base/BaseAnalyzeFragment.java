/*
 * Plays a scanning animation over a stored image, then shows a result item with its title, image
 * and optional description, plus menu, replay, share and ad buttons. After layout, startAnalyze
 * runs an AsyncTask that moves a load line down the image in random steps. Each new tens of
 * percent calls changeStatus, and finishing leads one second later to endAnalyze and the
 * overridable analyzeResult. View fields are nulled in onDestroyView, and the async and animation
 * callbacks check for null, so callbacks that fire after a back press do nothing. Ad buttons are
 * built from database rows, with small sequential ids that onClick matches in its default branch.
 */
package com.telredex.photoscanner.fragment.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.telredex.commonlib.database.CommonSQLite;
import com.telredex.commonlib.model.AppAd;
import com.telredex.photoscanner.R;
import com.telredex.photoscanner.model.Item;
import com.telredex.photoscanner.model.store.ContentStorage;
import com.telredex.photoscanner.utils.CommonTools;
import com.telredex.photoscanner.view.InteractiveImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tyrantgit.explosionfield.ExplosionField;

public abstract class BaseAnalyzeFragment extends BaseFragment implements InteractiveImageView.OnClickListener {

    private Handler handler;

    private ImageView scanField;
    private ImageView loadLine;
    protected ImageView resultImage;
    private ImageView imageClickHere;

    private View scrollDescView;
    private TextView descText;

    private TextView progressLine;
    protected TextView statusLine;
    private LinearLayout bottomPanel;
    private View topPanel;
    private ExplosionField explosionField;

    protected Item currentItem;

    private int currentValue;
    private float fullDy;
    private boolean isShowed = false;
    private float progressDy;
    private String descriptionInfo;

    private final List<InteractiveImageView> adButtons = new ArrayList<>();
    private InteractiveImageView menu;
    private InteractiveImageView replay;
    private InteractiveImageView share;

    private List<String> statuses;
    private int statusCounter = 0;
    public static final String CAMERA_ID_KEY = "CAMERA_ID_KEY";
    public static final String PICTURE_RECT_KEY = "PICTURE_RECT_KEY";
    public static final String PICTURE_PATH_KEY = "PICTURE_PATH_KEY";
    private List<AdContent> adContents;

    /**
     * Sets a new arguments bundle holding only the camera index, and returns the same fragment for
     * chaining.
     */
    public static BaseAnalyzeFragment addArguments(BaseAnalyzeFragment fragment, int cameraId){
        Bundle args = new Bundle();
        args.putInt(CAMERA_ID_KEY, cameraId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // changeStatus walks this list from index 0 and wraps back to the start.
        statuses = ContentStorage.getShuffledStatuses();
        statusCounter = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_analyze, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // isShowed is a fragment field, so the log shows whether this instance had already built a
        // view, for example on return from the back stack.
        Log.i(TAG, "isShowed " + isShowed);
        isShowed = true;
        explosionField = ExplosionField.attach2Window(getActivity());

        scanField = view.findViewById(R.id.scan_field);
        loadLine = view.findViewById(R.id.load_line);
        resultImage = view.findViewById(R.id.result_image);
        imageClickHere = view.findViewById(R.id.image_click_here);
        statusLine = view.findViewById(R.id.status_line);
        progressLine = view.findViewById(R.id.progress_percent);
        topPanel = view.findViewById(R.id.top_panel);
        bottomPanel = view.findViewById(R.id.bottom_panel);
        scrollDescView = view.findViewById(R.id.desc_field);
        descText = view.findViewById(R.id.desc_text);

        progressLine.setText("0% " + getString(R.string.completed));

        menu = view.findViewById(R.id.menu);
        replay = view.findViewById(R.id.button_replay);
        share = view.findViewById(R.id.button_share);

        descText.setOnClickListener(this);
        menu.setOnInteractiveClickListener(this);
        replay.setOnInteractiveClickListener(this);
        share.setOnInteractiveClickListener(this);
        initAdContent();
        // The scanned image is read from the app-private file cashimage.
        scanField.setImageURI(Uri.fromFile(getActivity().getFileStreamPath("cashimage")));
        // Posted so startAnalyze runs after layout, when scanField and loadLine report real
        // heights; before layout they would read 0.
        scanField.post(new Runnable() {
            @Override
            public void run() {
                startAnalyze();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if(explosionField != null){
            explosionField.clear();
            explosionField = null;
        }
        descText.setOnClickListener(null);
        resultImage.setOnClickListener(null);
        menu.setOnInteractiveClickListener(null);
        replay.setOnInteractiveClickListener(null);
        share.setOnInteractiveClickListener(null);
        for (InteractiveImageView button : adButtons){
            button.setOnInteractiveClickListener(null);
        }
        adButtons.clear();
        menu = null;
        replay = null;
        share = null;
        loadLine = null;
        scanField = null;
        statusLine = null;
        progressLine = null;
        topPanel = null;
        bottomPanel = null;
        resultImage = null;
        scrollDescView = null;
        descText = null;
        imageClickHere = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                getParent().onBackPressed();
                break;
            case R.id.result_image:
                descText.setText(descriptionInfo);
                resultImage.setAlpha(0.5f);
                imageClickHere.setVisibility(View.GONE);
                scrollDescView.setVisibility(View.VISIBLE);
                break;
            case R.id.desc_text:
                scrollDescView.setVisibility(View.GONE);
                resultImage.setAlpha(1.0f);
                break;
            case R.id.button_replay:
                FlurryAgent.logEvent("analyze_replay");
                getParent().onBackPressed();
                break;
            case R.id.button_share:
                share();
                break;
            default:
                // ad buttons use generated ids, matched against their content
                for(AdContent adContent : adContents){
                    if(adContent.id == v.getId()){
                        FlurryAgent.logEvent(adContent.tag);
                        CommonTools.goToMarket(adContent.url, getActivity());
                    }
                }
                break;
        }
    }

    /**
     * Shares currentValue, the int that analyzeResult returned; subclasses may override this, as
     * AnalyzeFragment does.
     */
    protected void share() {
        FlurryAgent.logEvent("analyze_share");
        CommonTools.share(getString(R.string.sharing_title),
                getString(R.string.sharing_message, currentValue), getActivity());
    }

    @Override
    public void startActivity(final Intent intent) {
        // Every activity launch from this fragment is delayed 800 ms on the handler, which is only
        // set between onCreate and onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseAnalyzeFragment.super.startActivity(intent);
            }
        }, 800);
    }

    private void startAnalyze() {
        // This is the load line's travel distance. Integer division runs first, so a 31 px line
        // gives 31 / 3 * 2 = 20, and a 600 px field gives fullDy 580.
        fullDy = scanField.getHeight() - (loadLine.getHeight() / 3 * 2);
        progressDy = 0;
        new AsyncTask<Void, Float, Void>() {

            private final int time = 200;

            @Override
            protected Void doInBackground(Void... params) {
                Random random = new Random(System.currentTimeMillis());
                while (true) {
                    // Each step adds 5 to 19 px and sleeps 200 to 249 ms; with fullDy 580 and a 12
                    // px average step, that is about 48 steps, roughly 11 seconds.
                    progressDy += random.nextInt(15) + 5;
                    try {
                        Thread.sleep(random.nextInt(50) + time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The step that passes fullDy is not published; onPostExecute shows 100%
                    // instead.
                    if (progressDy > fullDy) {
                        break;
                    } else {
                        publishProgress(progressDy);
                    }
                }
                return null;
            }

            int counter = 0;

            @Override
            protected void onProgressUpdate(Float... progressList) {
                // While the fragment is not started, updates are dropped, status changes included.
                if (isStarted()) {
                    loadLine.setTranslationY(progressList[0]);
                    // For example, 350 of fullDy 580 gives 60%; if counter was 5, then 60 / 10 = 6
                    // triggers one status change. A jump across two tens still changes the status
                    // only once.
                    int percent = (int) ((progressList[0] / fullDy) * 100);
                    if (percent / 10 > counter) {
                        counter = percent / 10;
                        changeStatus();
                    }
                    progressLine.setText(percent + "% " + getString(R.string.completed));
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Also while stopped, so a scan that ends in the background has its result on return.
                if (progressLine != null) {
                    progressLine.setText("100% " + getString(R.string.completed));
                    // endAnalyze follows one second after 100% is shown.
                    progressLine.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // the view may be gone by now, after a back press
                            if (progressLine != null) {
                                endAnalyze();
                            }
                        }
                    }, 1000);
                }
            }
        }.execute();
    }

    private void changeStatus(){
        // statuses must not be empty, since get(0) on an empty list throws.
        final String status = statuses.get(statusCounter);
        statusLine.animate().translationXBy(-200).setDuration(150).setListener(
                new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(statusLine != null){
                    statusLine.setText(status);
                    // The old text slid 200 px to the left; jumping 400 px right and sliding 200
                    // px back ends at the starting offset, so the new text enters from the right.
                    statusLine.setTranslationX(statusLine.getTranslationX() + 400);
                    // ViewPropertyAnimator keeps its listener for later animations, so it is
                    // cleared here; otherwise this second slide would fire onAnimationEnd again
                    // and loop.
                    statusLine.animate().setListener(null).translationXBy(-200).setDuration(150).start();
                }
            }
        }).start();
        // With 5 statuses the counter goes 0 to 4, then back to 0.
        statusCounter++;
        if(statusCounter >= statuses.size()){
            statusCounter = 0;
        }
    }

    private void endAnalyze() {
        loadLine.setVisibility(View.GONE);
        scanField.setVisibility(View.GONE);
        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        progressLine.setVisibility(View.INVISIBLE);

        // analyzeResult is the overridable step that picks the item; its return value becomes
        // currentValue for share.
        currentValue = analyzeResult();

        // The image enters from 800 px right of its current offset and spins once while sliding
        // back over one second.
        resultImage.setTranslationX(resultImage.getTranslationX() + 800);
        resultImage.setVisibility(View.VISIBLE);
        resultImage.animate().translationXBy(-800).rotation(360).setDuration(1000).start();
    }

    protected int analyzeResult() {
        currentItem = ContentStorage.getNextItem();
        Log.d(TAG, "analyzeResult");
        String title = currentItem.getTitle(getActivity());
        statusLine.setText(getString(R.string.result_congratulations, title));
        resultImage.setImageDrawable(currentItem.getImage(getActivity()));
        String description = currentItem.getDescription(getActivity());
        // Only items with a non-empty description make the image clickable, so the result_image
        // case in onClick is reachable only then.
        if(!description.isEmpty()){
            descriptionInfo = description;
            resultImage.setOnClickListener(this);
            resultImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.pulse));
            // The click-here hint starts 400 px above its position and drops back over one second.
            imageClickHere.setTranslationY(imageClickHere.getTranslationY() - 400);
            imageClickHere.setVisibility(View.VISIBLE);
            imageClickHere.animate().translationYBy(400).setDuration(1000).start();
        }
        // Returns 0 here, so the base share message carries 0 unless a subclass overrides this
        // method or share.
        return 0;
    }

    private void initAdContent(){
        adContents= getAdContent();
        // Every ad button is created with a context themed by R.style.AnalyzeBottomButtons and
        // shares one LayoutParams instance.
        final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(), R.style.AnalyzeBottomButtons);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contextWrapper, null);
        // 6 dp is converted to pixels for padding on all sides, for example 12 px at a density of
        // 2.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (AdContent button : adContents){
            InteractiveImageView imageView = new InteractiveImageView(contextWrapper);
            // onClick's default branch compares the view id set here against adContent.id.
            imageView.setId(button.id);
            imageView.setImageURI(button.uri);
            imageView.setOnInteractiveClickListener(this);
            adButtons.add(imageView);
            imageView.setPadding(px, px, px, px);
            bottomPanel.addView(imageView, lp);
        }
    }

    /**
     * Holds one ad button: its small id, the analytics event name, the icon file URI and the
     * package id passed to the market.
     */
    protected static class AdContent {
        public final int id;
        public final Uri uri;
        public final String url;
        public final String tag;

        public AdContent(int id, String tag, Uri uri, String url){
            this.id = id;
            this.tag = tag;
            this.uri = uri;
            this.url = url;
        }
    }

    protected final List<AdContent> getAdContent(){
        final List<AdContent> adContents = new ArrayList<>();
        final List<AppAd> adList = CommonSQLite.getInstance().getAdApps();
        // Ids start at 1 and rise by one per row, in the order the database returns them; an empty
        // list yields no buttons.
        int counter = 1;
        for(AppAd appAd : adList){
            // The tag is the Flurry event name logged on click: link_to_ followed by the package
            // id.
            adContents.add(new AdContent(counter, "link_to_" + appAd.packageId, Uri.fromFile(
                    getActivity().getFileStreamPath(appAd.imagePath)), appAd.packageId));
            counter++;
        }
        return adContents;
    }
}

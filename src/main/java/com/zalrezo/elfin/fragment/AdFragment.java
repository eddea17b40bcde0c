/*
 * Shows a splash ad and then leaves for either a web games page or ElfinFreeActivity. The ad is
 * either a native ad from the iFlytek voiceads SDK or a background ad passed in through the
 * fragment arguments. onActivityCreated asks IFLYAdSwitchPresenter which source to use. The native
 * ad loads only for dataId "1" with onAD true, and each failure on that path falls back to
 * displayBackGroundAd, which a flag lets run once. A timer started in onCreate leaves after a
 * total of 8 unless an ad image loads first, and then a countdown of TOTAL_TIME takes over.
 * toCallGamesOrFreeActivity is where timers, taps, load errors and the return from a clicked ad
 * lead; it uses the switch result that RecommendGamesPresenter delivers through gamesSwitch.
 */
package com.zalrezo.elfin.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.counttimer.SecondTimer;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.listener.IFLYADListener;
import com.zalrezo.elfin.listener.IFLYADTouchListener;
import com.zalrezo.elfin.mvp.managers.BackgroundSettingsAdStatistics;
import com.zalrezo.elfin.mvp.presenters.IFLYAdSwitchPresenter;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.mvp.views.IFLYAdSwitchViews;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.util.IntentUtils;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdFragment extends BaseFragement implements View.OnClickListener, AdImageView, RecommendGamesView, IFLYAdSwitchViews {

    /**
     * Total given to SubmitCountTimer; when it runs out, the countdown's onFinish leaves the
     * screen.
     */
    private static final int TOTAL_TIME = 5;
    private TextView mTvCountTime;
    private ImageView mImgAd;
    private RelativeLayout mRelativeSplash;
    private boolean isAdClicked = false;
    /**
     * Used only to timestamp log lines; "hh" is the 12-hour field, so morning and evening times
     * print alike.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yy-MM-dd hh:mm:ss");
    private IFLYAdSwitchPresenter mAdSwitchPresenter;
    private BackgroundSettingsAdStatistics backgroundAdStatistics;
    private RecommendGamesPresenter recommendGamesPresenter;
    private AdPassData adPassData;
    /**
     * Incremented on every countdown tick; onClick compares it with 3 to decide what a tap on the
     * countdown does.
     */
    private int count = 0;
    private SubmitCountTimer submitCountTimer;
    private IFLYNativeAd nativeAd;
    /**
     * Set by loadXunFei so the native ad request is made at most once.
     */
    private boolean isRepeatLoad = false;
    /**
     * True only after the native ad image has loaded; onClick uses it to route taps to the SDK
     * instead of the background ad's link.
     */
    private boolean isDisplayXunFeiAd;
    private NativeADDataRef adItem;
    private CloseAdTimer mCloseAdTimer;
    private boolean isFirst;
    private String recommendGamesLink;
    private TextView mTvMarkAd;

    public static final int VALUE_SITE = 1;
    private GameSwitchBean gameSwitchBean;


    /**
     * 带参数创建Fragment
     */
    public static AdFragment newInstance(AdPassData adPassData) {
        // The AdPassData is stored under the class's canonical name, which is the key
        // onActivityCreated reads it back with.
        AdFragment fragment = new AdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AdFragment.class.getCanonicalName(), adPassData);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so toCallGamesOrFreeActivity can skip the web games page when the server sends the
        // same path stored here; empty if nothing was saved.
        recommendGamesLink = AppContext.getInstance().mSharePre.getString("recommend_games_link", "");
        // Fallback: if no ad image finishes loading before this timer ends, its onFinish leaves
        // the screen; both image-success callbacks cancel it.
        mCloseAdTimer = new CloseAdTimer(8);
        mCloseAdTimer.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backgroundAdStatistics = new BackgroundSettingsAdStatistics();
        recommendGamesPresenter = new RecommendGamesPresenter(this);
        // The result arrives later through gamesSwitch; if the screen is left before then,
        // gameSwitchBean is still null and ElfinFreeActivity is opened.
        recommendGamesPresenter.gameJumpSwitch(getActivity());
        adPassData = getArguments().getParcelable(AdFragment.class.getCanonicalName());
        mRelativeSplash.setVisibility(View.VISIBLE);

        mAdSwitchPresenter = new IFLYAdSwitchPresenter(getActivity(), this);
        // The answer comes back through onSwitchSuc or onSwitchFail, which pick the ad source.
        mAdSwitchPresenter.load(3);
    }

    private void displayBackGroundAd() {
        // Several paths reach this method (switch failure, empty or failed native ad, native image
        // error), so the flag keeps the background image from loading twice.
        if (isLoadAd) {
            return;
        }
        isLoadAd = true;
        Log.e("zzz", "displayBackGroundAd()---1--" + mFormat.format(new Date()));
        if (adPassData != null) {
            Log.e("zzz", "displayBackGroundAd()---2--" + mFormat.format(new Date()));
            // Copied into fields because onClick reads these to decide where a tap on the image
            // goes.
            lastLinkType = adPassData.adLinkType;
            lastJumpLinkUrl = adPassData.adJumpLink;
            lastAdTitle = adPassData.adTitle;
            Picasso.with(getActivity()).load(adPassData.adImgUrl).into(mImgAd, new Callback() {

                @Override
                public void onSuccess() {
                    Log.e("zzz", "displayBackGroundAd()--onSuccess-22--" + mFormat.format(new Date()));
                    mTvCountTime.setVisibility(View.VISIBLE);
                    startCountTimer();
                    if (mCloseAdTimer != null) {
                        mCloseAdTimer.cancel();
                        mCloseAdTimer = null;
                    }

                    // Triggers handleMessage, which records the display statistic with code "3";
                    // it is sent only here, after adPassData was checked non-null.
                    mHandler.obtainMessage().sendToTarget();
                }

                @Override
                public void onError() {
                    Log.e("zzz", "displayBackGroundAd()--onSuccess-33--" + mFormat.format(new Date()));
                    Log.e("zzz", "displayBackGroundAd()---3");
                    // Without a displayable image there is nothing to wait for, so the screen is
                    // left at once.
                    toCallGamesOrFreeActivity();
                }
            });
        } else {
            Log.e("zzz", "displayBackGroundAd()---4");
            toCallGamesOrFreeActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ad;
    }

    private void initView(View view) {
        mTvCountTime = view.findViewById(R.id.id_countdown_time);
        mImgAd = view.findViewById(R.id.id_img_splash_ad);
        mRelativeSplash = view.findViewById(R.id.id_rl_splash_ad);
        mTvCountTime.setOnClickListener(this);
        mImgAd.setOnClickListener(this);
        mTvMarkAd = view.findViewById(R.id.tv_splash_ad_mark_two);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AdFragment.class.getCanonicalName());

        // After a tapped ad opened another screen, coming back here continues to the next screen
        // instead of showing the splash again.
        if (isAdClicked) {
            toCallGamesOrFreeActivity();
        }
    }

    /**
     * 调玩家首页或自由布局页面
     */
    private void toCallGamesOrFreeActivity() {
        if (gameSwitchBean != null && gameSwitchBean.Data != null) {
            // The web games page opens only for Type "2" with a Path that differs from the stored
            // link, e.g. Type "2", Path "x", stored "" opens it; the same Path or any other Type
            // opens ElfinFreeActivity.
            if (!gameSwitchBean.Data.Path.equals(recommendGamesLink) && "2".equals(gameSwitchBean.Data.Type)) {
                IntentUtils.toCallWebGamesActivity(getActivity(), gameSwitchBean.Data.Name, gameSwitchBean.Data.Path);
                // Saves that the games page was entered, under a key that code outside this file
                // reads.
                appContext.mSharePre.edit().putBoolean("default_entry_games", true).apply();
            } else {
                Logger.e("广告图片：recommendGamesLink相同");
                ElfinFreeActivity.toCallActivity(AppContext.getInstance());
            }
        } else {
            Logger.e("广告图片：recommendGames == null");
            ElfinFreeActivity.toCallActivity(AppContext.getInstance());
        }
        // Both branches start another screen, so the host activity is closed to keep the splash
        // off the back stack.
        getActivity().finish();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AdFragment.class.getCanonicalName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (submitCountTimer != null) {
            submitCountTimer.cancel();
            submitCountTimer = null;
        }
        if (mCloseAdTimer != null) {
            mCloseAdTimer.cancel();
            mCloseAdTimer = null;
        }
        // The statistics request, the switch presenter and the pending image load are stopped so
        // that none of them calls back into a destroyed fragment.
        backgroundAdStatistics.cancelReqCountStatistics();
        mAdSwitchPresenter.stop();
        Picasso.with(getActivity()).cancelRequest(mImgAd);
        mHandler.removeCallbacksAndMessages(null);
        // Set to null so the native ad listener, which checks for null, can tell the fragment is
        // gone and ignore late results.
        mHandler = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_splash_ad:
                if (isDisplayXunFeiAd) {
                    onClickImageXunFeiAd();
                } else {
                    if (TextUtils.equals(lastLinkType, "1")) {
                        // Only links starting with "http" are opened in an ACTION_VIEW intent;
                        // NEW_TASK is added to that intent.
                        if (!TextUtils.isEmpty(lastJumpLinkUrl) && lastJumpLinkUrl.startsWith("http")) {
                            Uri uri = Uri.parse(lastJumpLinkUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }

                    } else if (TextUtils.equals(lastLinkType, "2")) {
                        // A title equal to the str_abnormal_game string opens the games list;
                        // otherwise lastJumpLinkUrl is used as the game id for a details page.
                        if (lastAdTitle.equals(getString(R.string.str_abnormal_game))) {
                            IntentUtils.toCallAbGames(getContext(), lastAdTitle);
                        } else {
                            GameInfo gameInfo = new GameInfo();
                            gameInfo.Id = lastJumpLinkUrl;
                            gameInfo.Name = lastAdTitle;
                            IntentUtils.toAbGamesDetailsActivity(getContext(), gameInfo);
                        }
                    }
                    if (adPassData != null) {
                        // Records a click statistic with code "1" for the background ad.
                        backgroundAdStatistics.backgroundStatisticsAdCount(getActivity(), adPassData.adDataId, "1");
                    }
                }
                // Marks the click so onResume moves on when the user returns; the countdown is
                // stopped so it does not leave while the ad's page is open.
                isAdClicked = true;
                if (submitCountTimer != null) {
                    submitCountTimer.cancel();
                    submitCountTimer = null;
                }
                break;
            case R.id.id_countdown_time:
                // While count is below 3, a tap on the countdown over a native ad is handled as a
                // click on the ad; e.g. after two ticks count is 2 and the tap opens the ad, after
                // three ticks it leaves the screen.
                if (isDisplayXunFeiAd && count < 3) {
                    onClickImageXunFeiAd();
                    // As for a click on the image, the countdown stops and onResume takes over.
                    if (submitCountTimer != null) {
                        submitCountTimer.cancel();
                        submitCountTimer = null;
                    }
                } else {
                    toCallGamesOrFreeActivity();
                }

                break;
        }
    }

    private void onClickImageXunFeiAd() {
        // Reports the click to the SDK with the image view, which lets the SDK handle the ad's
        // action.
        adItem.onClicked(mImgAd);
        isAdClicked = true;
        // Ads of type "redirect" leave this screen, so onResume moves on later. For other types,
        // move on after one second, unless the screen is destroyed first.
        if (!"redirect".equals(adItem.getAdtype())) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toCallGamesOrFreeActivity();
                }
            }, 1000);
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that built the fragment; it only records
     * the display statistic for the background ad.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            backgroundAdStatistics.backgroundStatisticsAdCount(getActivity(), adPassData.adDataId, "3");
        }
    };
    private String lastLinkType;
    private String lastJumpLinkUrl;
    private String lastAdTitle;
    private boolean isLoadAd = false;

    @Override
    public void imgAdResult(Ad ad) {
    }

    @Override
    public void gamesSwitch(GameSwitchBean gameSwitchBean) {
        // A null result is ignored, so an earlier bean is kept.
        if (gameSwitchBean != null) {
            this.gameSwitchBean = gameSwitchBean;
        }
    }


    /**
     * Only onFinish matters: it leaves the screen when no ad image loaded in time.
     */
    class CloseAdTimer extends SecondTimer {

        public CloseAdTimer(int totalTime) {
            super(totalTime);
        }

        @Override
        protected void onTick(int second) {

        }

        @Override
        public void onFinish() {
            toCallGamesOrFreeActivity();
        }
    }

    class SubmitCountTimer extends SecondTimer {

        public SubmitCountTimer(int totalTime) {
            super(totalTime);
        }

        @Override
        protected void onTick(int second) {
            // Counts ticks for the three-tick window in onClick; the isAdded check guards
            // getString, which throws once the fragment is detached.
            count++;
            if (isAdded()) {
                mTvCountTime.setText(getString(R.string.countdown_time, second));
            }
        }

        @Override
        public void onFinish() {
            toCallGamesOrFreeActivity();
        }
    }

    private void startCountTimer() {
        // The timer is created once and reused, so a second call restarts the same instance rather
        // than running two countdowns.
        if (submitCountTimer == null) {
            submitCountTimer = new SubmitCountTimer(TOTAL_TIME);
        }
        submitCountTimer.start();
    }

    @Override
    public void onSwitchSuc(String dataId, boolean onAD) {
        // Any result other than dataId "1" with onAD true, including onAD false, shows the
        // background ad.
        if (dataId.equals("1") && onAD) {
            Log.e("zzz", "AdFragment IFLYAdSwitchManager.onSwitchSuc--1");
            loadXunFei();
        } else {//后台广告
            Log.e("zzz", "AdFragment IFLYAdSwitchManager.onSwitchSuc--2");
            displayBackGroundAd();
        }
    }

    @Override
    public void onSwitchFail() {
        displayBackGroundAd();
    }

    private void loadXunFei() {
        if (isRepeatLoad) return;
        isRepeatLoad = true;
        nativeAd = new IFLYNativeAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID", mNativeListener);
        nativeAd.loadAd(1);
    }

    private IFLYNativeListener mNativeListener = new IFLYADListener() {

        @Override
        public void onADLoaded(List<NativeADDataRef> adArray) {
            // mHandler is set to null in onDestroy, and the ad may arrive after that.
            if (mHandler == null) {
                return;
            }
            // Only the first ad in the list is used; an empty list falls back to the background
            // ad.
            if (adArray.size() > 0) {

                adItem = adArray.get(0);
                commonLog.e("aditem:" + adItem);
                Log.e("zzz", "AdFragment--url--" + adItem.getImage());
                Picasso.with(appContext).load(adItem.getImage())
                        .into(mImgAd, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.e("zzz", "AdFragment---displayXunFeiAdTwoSuc--onSuccess--");
                                if (mCloseAdTimer != null) {
                                    mCloseAdTimer.cancel();
                                    mCloseAdTimer = null;
                                }
                                isDisplayXunFeiAd = true;
                                // The same SDK touch listener is attached to both the image and
                                // the countdown, matching onClick, which can route either view to
                                // the ad.
                                mImgAd.setOnTouchListener(new IFLYADTouchListener(nativeAd));
                                mTvCountTime.setOnTouchListener(new IFLYADTouchListener(nativeAd));
                                mTvCountTime.setVisibility(View.VISIBLE);
                                // isAdded guards getString; the source mark text is shown only
                                // when the SDK gives one.
                                if (isAdded() && !TextUtils.isEmpty(adItem.getAdSourceMark())) {
                                    mTvMarkAd.setText(String.format(getString(R.string.ad_source_mark), adItem.getAdSourceMark()));
                                    mTvMarkAd.setVisibility(View.VISIBLE);
                                }

                                // The impression is reported only after the image is on screen,
                                // then the countdown starts.
                                adItem.onExposured(mImgAd);
                                startCountTimer();
                            }

                            @Override
                            public void onError() {
                                Log.e("zzz", "AdFragment---displayXunFeiAdTwoSuc--onError--");
                                displayBackGroundAd();
                            }
                        });
            } else {
                displayBackGroundAd();
            }

        }

        @Override
        public void onAdFailed(AdError adError) {
            Log.e("zzz", "AdFragment onAdFailed--" + adError.getMessage() + ",,," + adError.getErrorDescription());
            // As in onADLoaded, nothing is shown once the fragment has been destroyed.
            if (mHandler == null) {
                return;
            }
            displayBackGroundAd();
        }
    };
}

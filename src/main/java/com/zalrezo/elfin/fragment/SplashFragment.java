/*
 * Runs the app's splash screen. It asks for runtime permissions, then either jumps straight to the
 * main screen on a device it filters, or starts a chain of network steps: a server-time check, an
 * optional two-stage template check, an ad switch check, an SDK native ad or a backend open-screen
 * ad, and finally a backend ad that leads to AdActivity or a game screen. Presenter results,
 * EventBus events and timers all post message codes to one Handler, which runs each step. Flags on
 * the fragment record which steps have finished. After onDestroy the Handler is null, and late
 * callbacks that check it stop there.
 */
package com.zalrezo.elfin.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.AdActivity;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.counttimer.SecondTimer;
import com.zalrezo.elfin.dialog.DialogManager;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.entity.TemplateStatus;
import com.zalrezo.elfin.listener.IFLYADListener;
import com.zalrezo.elfin.listener.IFLYADTouchListener;
import com.zalrezo.elfin.mvp.managers.BackgroundSettingsAdStatistics;
import com.zalrezo.elfin.mvp.managers.GetServerTimeManager;
import com.zalrezo.elfin.mvp.managers.IFLYAdCountStatistics;
import com.zalrezo.elfin.mvp.managers.IFLYAdSwitchManager;
import com.zalrezo.elfin.mvp.presenters.AdImagePresenter;
import com.zalrezo.elfin.mvp.presenters.BlackListPresenter;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.presenters.TemplatePresenter;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.mvp.views.BlackListView;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.mvp.views.TemplateView;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.IntentUtils;
import com.zalrezo.elfin.util.NetworkUtils;
import com.zalrezo.elfin.util.ShellUtils;
import com.zalrezo.elfin.util.ToastUtils;
import com.zalrezo.mobileanjian.ipc.MqBridge;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter results arrive through the four view interfaces, and server replies arrive as EventBus
 * events. Both feed the same Handler state machine, so adding a step usually means adding a
 * message code plus a flag.
 */
public class SplashFragment extends BaseFragement implements TemplateView, AdImageView, RecommendGamesView, BlackListView {


    //退出程序
    private static final int APP_CLOSED = 1;
    /**
     * Status codes in a template-check result: 1 shows a blocking dialog that exits the app, 2
     * shows a tip that can be dismissed, 3 passes straight on.
     */
    private static final int APP_USE_TIPS = 2;
    private static final int APP_PASS = 3;

    /**
     * Tick period of CountTimeRunnable, in milliseconds.
     */
    private static final int TIME_INTERVAL_MILLIS = 1000;

    //半小时
    public static final int HALF_AN_HOUR = 30;
    /**
     * Fallback for the stored "server_time" deadline; with 0, any parsed server time is at or past
     * it, so the template check runs.
     */
    private static final int DEFAULT_VALUE = 0;
    //一小时
    public static final int AN_HOUR = 60;

    /**
     * CountTimeRunnable posts BACK_AD_REQ_MESSAGE once countTimeAdd reaches this value: from 0
     * that is 15 one-second ticks, and after an ad click sets it to 9, six ticks.
     */
    public static final int TOTAL_TIME = 15;

    /**
     * Matched in onRequestPermissionsResult to pick out this fragment's own permission request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    //云手机 phone.id 的长度
    public static final int CLOUD_PHONE_ID_LENGTH = 32;

    //广告显示秒数
    public static final int AD_SHOW_TIME = 8;

    /**
     * Handler message codes: 12 requests the site 1 backend ad, 13 loads the SDK ad, 14 checks the
     * ad switch, 15 reports a load count, 16 tries the backend replacement ad. Codes 10 and 11,
     * for the two template checks, are used as bare literals.
     */
    public static final int BACK_AD_REQ_MESSAGE = 12;

    public static final int OTHERS_AD_REQ_MESSAGE = 13;

    public static final int CHECKED_XUNFEI_REQ_MESSAGE = 14;

    public static final int IFLY_REQ_COUNT_MESSAGE = 15;

    private static final int IFLY_AD_REPLACE_MESSAGE = 16;

    private static final String COLOR_BLUE = "#3c7ac5";

    private static final String COLOR_GRAY = "#bababa";

    /**
     * Dot diameter in dp; initDot converts it to pixels.
     */
    private static final float CIRCLE_SIZE_VALUE = 8;

    /**
     * Milliseconds between steps of the loading-dot animation.
     */
    private static final int CYCLE_TIME_DOT = 100;

    private static final int CIRCLE_TOTAL_COUNT = 6;
    /**
     * Template-check failures are retried while the failure count is at or below this value; from
     * the sixth failure on, only the raw message is toasted.
     */
    public static final int REQ_TOTAL_COUNT = 5;

    /**
     * Number of leading characters (the "10" or "11" prefix) cut from an error message before it
     * is toasted.
     */
    public static final int STR_START_INTERCEPT = 2;

    /**
     * The first dot's blue drawable and the last dot's gray drawable; RunnableTask reuses these
     * two instances on every dot.
     */
    private GradientDrawable mBlueGradientDrawable;
    private GradientDrawable mGrayGradientDrawable;

    private TemplatePresenter templatePresenter;
    private AdImagePresenter adImagePresenter;
    private RecommendGamesPresenter recommendGamesPresenter;
    private BlackListPresenter blackListPresenter;
    private BackgroundSettingsAdStatistics backgroundAdStatistics;

    /**
     * Tells apkCheckedResult whether a result answers the first check (message 10) or the second
     * (message 11); it flips on each result that gets past the null check.
     */
    private boolean isSecondRequestFlag = false;

    private RelativeLayout mRlBottomLayout;
    private RunnableTask mRunnableTask;
    private LinearLayout mLinearCircleDot;

    //小圆点仿动画的集合
    private List<ImageView> imageViewLists = new ArrayList<>();

    /**
     * Grows by one each animation step; its remainder by the dot count picks the blue dot.
     */
    private int currentDotCounts;

    private ImageView mImgAdFullScreen;
    private ImageView mImgBgLogo;
    private TextView mTvCloseAd;
    private TextView mTvAdMark;

    //请求次数
    private int countReq = 0;

    //服务器时间
    private long saveServerTime = 0L;

    /**
     * First item of the site 3 backend ad. When it is null, the replacement step falls back to the
     * site 1 request. Clicks on a displayed backend ad read its link fields.
     */
    private Ad.DataBean adDataBean;

    //是否为第一次点击
    private boolean isClickerFirst = false;

    /**
     * Makes sure only the first site 1 ad result launches a screen.
     */
    private boolean checkedResultReq = false;

    /**
     * At most one instance lives at a time: displayEightSecond cancels the old one before starting
     * a new one. Its finish requests the site 1 ad unless the SDK ad was clicked.
     */
    private CloseAdTimer mCloseAdTimer;

    /**
     * Remark kept from a first-stage status 2 result; the second stage shows it in place of its
     * own remark.
     */
    private String remarkText;
    private CountTimeRunnable mCountRunnable;
    private IFLYNativeAd nativeAd;
    /**
     * First ad from the SDK's load callback; clicks and exposure reports go through it.
     */
    private NativeADDataRef adItem;
    /**
     * Seconds counted by CountTimeRunnable; an SDK ad click sets it to 9 to shorten the remaining
     * wait.
     */
    private int countTimeAdd = 0;
    /**
     * Result of the SDK click call; when true, CloseAdTimer's finish does not request the backend
     * ad.
     */
    private boolean adImgClicker;
    /**
     * Ticks of CloseAdTimer, summed across instances and never reset here; the close button
     * compares it with 4.
     */
    private int countAdTimer;
    /**
     * SDK ad type; "redirect" skips the post-click countdown.
     */
    private String adIFLYType;
    //讯飞广告
    private boolean isXunFeiUnavailable = false;
    /**
     * Set once the site 3 backend ad result has arrived, with or without an item.
     */
    private boolean isOpenScreenLoad = false;
    /**
     * True once the backend replacement image is on screen; it routes image clicks to the
     * backend-ad handler and not the SDK one.
     */
    private boolean isDisplayScreenAd = false;
    // Set when the settings dialog sends the user to the app's settings screen.
    private boolean isToAppDetails = false;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. onDestroy sets it to null, which is why the asynchronous callbacks below check it
     * first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            commonLog.e("handler发送消息：" + msg.what);
            switch (msg.what) {
                // Both template checks go through the same presenter, told apart by the last
                // argument; results come back through apkCheckedResult or onErrorMsg.
                case 10:
                    templatePresenter.singleApkOrTemplateChecked(SplashFragment.class.getCanonicalName(), getActivity(), "GetTemplateManager");
                    break;

                case 11:
                    templatePresenter.singleApkOrTemplateChecked(SplashFragment.class.getCanonicalName(), getActivity(), "GetMonomerInstallationPackage");
                    break;

                case SplashFragment.BACK_AD_REQ_MESSAGE:
                    Log.e("zzz", "SplashFragment--Handler mHandler-BACK_AD_REQ_MESSAGE---1");
                    commonLog.e("BACK_AD_REQ_MESSAGE");
                    // Requests the site 1 backend ad; imgAdResult handles the reply.
                    adImagePresenter.adShow(getActivity(), 1, AdFragment.class.getCanonicalName());
                    break;

                case SplashFragment.OTHERS_AD_REQ_MESSAGE:
                    Log.e("zzz", "SplashFragment---讯飞广告---1");
                    // Both the switch event and other paths can post this code; the flag makes
                    // sure the SDK load and its countdown start only once, and the early return
                    // skips the rest.
                    if (isLoadXunFeiFirst) {
                        return;
                    }
                    isLoadXunFeiFirst = true;
                    nativeAd.loadAd(1);
                    Log.e("zzz", "SplashFragment---讯飞广告---2");
                    // Starts the 15-second wait for the SDK ad; if the image loads first,
                    // onSuccess removes this runnable, otherwise the wait ends in
                    // BACK_AD_REQ_MESSAGE.
                    if (mCountRunnable == null) {
                        mCountRunnable = new CountTimeRunnable();
                    }
                    Log.e("zzz", "SplashFragment---讯飞广告---3开启定时器");
                    mCountRunnable.onStart();
                    commonLog.e("开始加载讯飞插件广告handleMessage");
                    break;

                //验证开关
                case SplashFragment.CHECKED_XUNFEI_REQ_MESSAGE:
                    Log.e("zzz", "SplashFragment---CHECKED_XUNFEI_REQ_MESSAGE");
                    // The answer comes back as a CheckedSwitchAdEvent, or as event 1009 when the
                    // switch cannot be fetched.
                    new IFLYAdSwitchManager().checkedSwitchAd(getActivity(), 1);
                    break;

                //启动页请求次数统计
                case SplashFragment.IFLY_REQ_COUNT_MESSAGE:
                    //加载成功统计
                    IFLYAdCountStatistics.requestCountStatistics(getActivity(), 2);
                    break;

                //讯飞广告不可用时显示后台配置的开屏广告
                case SplashFragment.IFLY_AD_REPLACE_MESSAGE:
                    // The replacement ad runs only once both flags are set: isXunFeiUnavailable
                    // means the iFLY ad is unavailable and isOpenScreenLoad means the site 3
                    // result has arrived. Both paths post this message, so whichever finishes
                    // second does the work.
                    if (isXunFeiUnavailable && isOpenScreenLoad) {
                        commonLog.e("IFLY_AD_REPLACE_MESSAGE==" + adDataBean);
                        // With no backend open-screen item, the flow skips to the site 1 request.
                        if (adDataBean == null) {
                            Log.e("zzz", "SplashFragment---开屏广告展示");
                            mHandler.obtainMessage(SplashFragment.BACK_AD_REQ_MESSAGE).sendToTarget();
                            return;
                        }
                        // The fragment may be destroyed while the image loads, so both callbacks
                        // check mHandler before touching views.
                        Picasso.with(appContext)
                                .load(adDataBean.Url)
                                .into(mImgAdFullScreen, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        if (mHandler == null) {
                                            return;
                                        }
                                        mTvCloseAd.setVisibility(View.VISIBLE);
                                        mImgBgLogo.setVisibility(View.GONE);
                                        mRlBottomLayout.setVisibility(View.GONE);
                                        // Statistic kinds used in this class: "2" when an ad is
                                        // received, "3" when it is displayed, "1" when it is
                                        // clicked.
                                        backgroundAdStatistics.backgroundStatisticsAdCount(getActivity(), adDataBean.Id, "3");
                                        isDisplayScreenAd = true;
                                        mImgAdFullScreen.setOnClickListener(OnImageClick);
                                        // The displayed backend ad now gets the same 8-second
                                        // timer as the SDK ad.
                                        displayEightSecond();
                                    }

                                    @Override
                                    public void onError() {
                                        Log.e("zzz", "SplashFragment---开屏广告展示错误");
                                        if (mHandler == null) {
                                            return;
                                        }
                                        mHandler.obtainMessage(SplashFragment.BACK_AD_REQ_MESSAGE).sendToTarget();
                                    }
                                });
                    }

                    break;

                default:
                    break;
            }
        }
    };


    private String cloudPhoneId = "";
    /**
     * Guards message 13 so the SDK load runs only once.
     */
    private boolean isLoadXunFeiFirst;

    //讯飞广告加载回调
    private IFLYNativeListener mNativeListener = new IFLYADListener() {

        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            Log.e("zzz", "SplashFragment---Picasso onADLoaded---1");
            // Only the first ad of the list is used; an empty list takes the same path as a load
            // failure.
            if (list.size() > 0) {
                adItem = list.get(0);
                commonLog.e("aditem:" + adItem);
                Picasso.with(appContext)
                        .load(adItem.getImage())
                        .into(mImgAdFullScreen, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.e("zzz", "SplashFragment---Picasso onSuccess---1");
                                if (mHandler == null) {
                                    return;
                                }
                                mHandler.obtainMessage(SplashFragment.IFLY_REQ_COUNT_MESSAGE).sendToTarget();
                                mImgBgLogo.setVisibility(View.GONE);
                                mRlBottomLayout.setVisibility(View.GONE);
                                mImgAdFullScreen.setOnClickListener(OnImageClick);
                                mImgAdFullScreen.setOnTouchListener(new IFLYADTouchListener(nativeAd));
                                mTvCloseAd.setOnTouchListener(new IFLYADTouchListener(nativeAd));
                                mTvCloseAd.setVisibility(View.VISIBLE);
                                // getString needs an attached fragment, hence the isAdded check;
                                // the source mark is shown only when the SDK gives one.
                                if (isAdded() && !TextUtils.isEmpty(adItem.getAdSourceMark())) {
                                    mTvAdMark.setText(String.format(getString(R.string.ad_source_mark), adItem.getAdSourceMark()));
                                    mTvAdMark.setVisibility(View.VISIBLE);
                                }
                                // Reports the exposure to the SDK after the image is actually
                                // visible.
                                adItem.onExposured(mImgAdFullScreen);

                                //判断广告类型
                                adIFLYType = adItem.getAdtype();

                                // The ad is showing, so the dot animation and the 15-second wait
                                // stop and only the 8-second timer decides the next step.
                                if (mRunnableTask != null) {
                                    mHandler.removeCallbacks(mRunnableTask);
                                    mRunnableTask = null;
                                }
                                if (mCountRunnable != null) {
                                    mHandler.removeCallbacks(mCountRunnable);
                                    mCountRunnable = null;
                                }
                                displayEightSecond();
                            }

                            @Override
                            public void onError() {
                                Log.e("zzz", "SplashFragment---Picasso onError，开始加载后台配置的广告---1");
                                if (mHandler == null) {
                                    return;
                                }
                                commonLog.e("Picasso onError，开始加载后台配置的广告");
                                // Image failed: the SDK ad counts as unavailable and the
                                // replacement step is tried; it acts only if the site 3 result is
                                // already in.
                                isXunFeiUnavailable = true;
                                mHandler.obtainMessage(IFLY_AD_REPLACE_MESSAGE).sendToTarget();
                            }
                        });
            } else {
                Log.e("zzz", "SplashFragment---Picasso onError，开始加载后台配置的广告---2");
                if (mHandler == null) {
                    return;
                }
                isXunFeiUnavailable = true;
                mHandler.obtainMessage(IFLY_AD_REPLACE_MESSAGE).sendToTarget();
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            // Load failure takes the same route as an empty result.
            Log.e("zzz", "SplashFragment---Picasso onError，开始加载后台配置的广告---3" + adError.getMessage() + "," + adError.getErrorDescription());
            if (mHandler == null) {
                return;
            }
            commonLog.e("onAdFailed讯飞加载失败，开始加载后台配置的广告");
            isXunFeiUnavailable = true;
            mHandler.obtainMessage(IFLY_AD_REPLACE_MESSAGE).sendToTarget();
        }
    };

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        templatePresenter = new TemplatePresenter(this);
        adImagePresenter = new AdImagePresenter(this);
        recommendGamesPresenter = new RecommendGamesPresenter(this);
        blackListPresenter = new BlackListPresenter(this);
        backgroundAdStatistics = new BackgroundSettingsAdStatistics();

        // An output of exactly 32 characters turns ad filtering on and keeps the id; an empty
        // output or any other length leaves both unchanged.
        ShellUtils.CommandResult commandResult = ShellUtils.execCmd("getprop phone.id", false);
        if (!TextUtils.isEmpty(commandResult.successMsg) && commandResult.successMsg.length() == CLOUD_PHONE_ID_LENGTH) {
            AppContext.getInstance().isFilterAds = true;
            cloudPhoneId = commandResult.successMsg;
        }

        // Runtime permissions exist from Android M on; older devices go straight to the network
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            isHasNetwork(NetworkUtils.isAvailable(getActivity()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole life.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the main flow. Online and offline both run the switch check, the blacklist check and
     * the site 3 request. Offline also starts a 20-second CloseAdTimer, so the site 1 request is
     * posted after 20 seconds unless the SDK ad was clicked.
     */
    private void isHasNetwork(boolean networkState) {
        AppContext.getInstance().initEngine();
        /** 过滤手机判断 */
        if (AppContext.getInstance().isFilterAds) {
            // Filtered devices open the main screen after 500 ms and finish, skipping every check
            // and ad.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ElfinFreeActivity.toCallActivity(getContext());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, 500);
            return;
        }

        // The server time decides whether the version check runs (GetServerTime event, or 1007 on
        // failure).
        initGetServerTime();
        if (!networkState) {
            Log.e("zzz", "SplashFragment--isHasNetwork--没有网络");
            mHandler.obtainMessage(SplashFragment.CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();
            blackListPresenter.isSetBlackList(getActivity());
            adImagePresenter.adShow(getActivity(), 3, AdFragment.class.getCanonicalName());

            if (mCloseAdTimer == null) {
                // Its ticks also push countAdTimer above 4, so a close tap after that requests the
                // backend ad directly.
                mCloseAdTimer = new CloseAdTimer(20);
            }
            mCloseAdTimer.start();
        } else {
            mHandler.obtainMessage(SplashFragment.CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();
            blackListPresenter.isSetBlackList(getActivity());
            adImagePresenter.adShow(getActivity(), 3, AdFragment.class.getCanonicalName());
        }

    }

    //获取服务器时间
    private void initGetServerTime() {
        new GetServerTimeManager().getServerTime(getActivity());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem item) {
        switch (item.getMsgType()) {

            //后台请求广告失败，直接跳转主界面
            case 1006:
                Log.e("zzz", "Splash--后台请求广告失败,直接跳转主界面");
                ElfinFreeActivity.toCallActivity(getActivity());
                // getActivity is not null-checked here, unlike in the delayed runnable.
                getActivity().finish();

                break;

            //再次请求模板后台
            case 1007:
                mHandler.obtainMessage(10).sendToTarget();
                break;

            //获取开关失败
            case 1009:
                Log.e("zzz", "Splash--获取讯飞开关失败");
                isXunFeiUnavailable = true;
                mHandler.obtainMessage(IFLY_AD_REPLACE_MESSAGE).sendToTarget();
                break;

            default:
                break;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem.CheckedSwitchAdEvent event) {
        Log.e("zzz", "SplashFragment---onMessageMainThread(MsgItem.CheckedSwitchAdEvent---1");
        if (event.status.equals("1") && event.isShow) {
            Log.e("zzz", "SplashFragment---onMessageMainThread(MsgItem.CheckedSwitchAdEvent---2");
            mHandler.obtainMessage(OTHERS_AD_REQ_MESSAGE).sendToTarget();
        } else {
            Log.e("zzz", "SplashFragment---onMessageMainThread(MsgItem.CheckedSwitchAdEvent---3");
            isXunFeiUnavailable = true;
            mHandler.obtainMessage(IFLY_AD_REPLACE_MESSAGE).sendToTarget();
        }

    }

    //获取服务器时间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem.GetServerTime mGetServerTime) {
        try {
            JSONObject json = new JSONObject(mGetServerTime.data);
            if (json.getString("Code").equals("0")) {
                String saveTime = json.getString("Data");
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                saveServerTime = s.parse(saveTime).getTime();
                long verifyDeadline = appContext.mSharePre.getLong("server_time", DEFAULT_VALUE);
                commonLog.e("saverServerTime=" + saveServerTime + ",SaveTime=" + verifyDeadline);
                if (saveServerTime >= verifyDeadline) {
                    mHandler.obtainMessage(10).sendToTarget();
                } else {
                    commonLog.e("验证在两小时之内，开始加载讯飞");
                    mHandler.obtainMessage(SplashFragment.CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();
                }
            } else {
                mHandler.obtainMessage(10).sendToTarget();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.obtainMessage(10).sendToTarget();
        } catch (ParseException e) {
            e.printStackTrace();
            mHandler.obtainMessage(10).sendToTarget();
        }

    }

    /**
     * Shows a non-cancelable dialog with the server message, with CRLF pairs removed. A status 1
     * with an empty message uses the version_disable text. The button's action depends on the
     * status, through VersionKnownListener.
     */
    private void getDialogMessageByServer(int status, String message) {
        AlertDialog alertDialog = DialogManager.getInstance().
                showMessageDialog(getActivity(), R.layout.dialog_version_inspection, R.style.Theme_Dialog);
        alertDialog.setCancelable(false);
        alertDialog.show();
        TextView tvMessage = alertDialog.findViewById(R.id.id_tv_message);
        message = message.replace("\r\n", "");
        if (status == APP_CLOSED && TextUtils.isEmpty(message)) {
            tvMessage.setText(getString(R.string.version_disable));
        } else {
            tvMessage.setText(message);
        }
        TextView tvKnownClick = alertDialog.findViewById(R.id.id_tv_known);
        tvKnownClick.setOnClickListener(new VersionKnownListener(alertDialog, status));
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Finds the views, creates the SDK ad object with the load listener, wires the close button,
     * builds the dots and starts their animation.
     */
    private void initView(View view) {

        mImgAdFullScreen = view.findViewById(R.id.iv_splash_ad_fullscreen);
        mTvAdMark = view.findViewById(R.id.tv_splash_ad_mark);
        mImgBgLogo = view.findViewById(R.id.iv_splash_bg_logo);
        mRlBottomLayout = view.findViewById(R.id.rl_splash_bottom_layout);
        mLinearCircleDot = view.findViewById(R.id.id_ll_dot);
        mTvCloseAd = view.findViewById(R.id.tv_close_ad);

        // Only created here; loading happens later, on message 13.
        nativeAd = new IFLYNativeAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID", mNativeListener);

        mTvCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("zzz", "SplashFragment---mTvCloseAd.setOnClickListener---1");
                // Cancelling first keeps the timer's finish from posting a second request.
                cancelCloseTimer();
                // A tap within the first four ticks counts as an ad click (routed by which ad is
                // displayed); later taps request the site 1 ad. Example: a tap on tick 3 acts as a
                // click, a tap after tick 5 skips ahead.
                if (countAdTimer <= 4) {
                    Log.e("zzz", "SplashFragment---mTvCloseAd.setOnClickListener---2");
                    onClickImgFullScreenAd(mImgAdFullScreen);
                } else {
                    Log.e("zzz", "SplashFragment---mTvCloseAd.setOnClickListener---2");
                    mHandler.obtainMessage(SplashFragment.BACK_AD_REQ_MESSAGE).sendToTarget();
                }

            }
        });


        initDot();

        // The null check keeps the animation from starting a second chain if the view is created
        // again.
        if (mRunnableTask == null) {
            mRunnableTask = new RunnableTask();
            mRunnableTask.start();
        }

    }


    //初始化小圆点
    private void initDot() {
        mLinearCircleDot.removeAllViews();
        imageViewLists.clear();
        for (int i = 0; i < CIRCLE_TOTAL_COUNT; i++) {
            ImageView mImageView = new ImageView(getActivity());
            GradientDrawable mGradientDrawable = new GradientDrawable();
            mGradientDrawable.setShape(GradientDrawable.OVAL);
            // The same pixel value sets both the corner radius and the width and height, which
            // keeps the oval round.
            int mRadiusSize = AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE);//也是长宽
            //设置圆角的弧度
            mGradientDrawable.setCornerRadius(mRadiusSize);
            //设置长度和宽度像素
            mGradientDrawable.setSize(mRadiusSize, mRadiusSize);

            //设置颜色
            if (i == 0) {
                mGradientDrawable.setColor(Color.parseColor(COLOR_BLUE));
                mBlueGradientDrawable = mGradientDrawable;
            } else {
                mGradientDrawable.setColor(Color.parseColor(COLOR_GRAY));
                if (i == (CIRCLE_TOTAL_COUNT - 1)) {
                    mGrayGradientDrawable = mGradientDrawable;
                }
            }

            mImageView.setImageDrawable(mGradientDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 8 dp gap to the right of each dot.
            layoutParams.setMargins(0, 0, AppDeviceUtils.getDipToPx(getActivity(), 8), 0);
            mLinearCircleDot.addView(mImageView, layoutParams);
            imageViewLists.add(mImageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCloseTimer();
        EventBus.getDefault().unregister(this);
        IFLYAdCountStatistics.cancelReqCountStatistics();

        if (mRunnableTask != null) {
            mHandler.removeCallbacks(mRunnableTask);
            mRunnableTask = null;
        }
        if (mCountRunnable != null) {
            mHandler.removeCallbacks(mCountRunnable);
            mCountRunnable = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mNativeListener = null;
    }


    /**
     * 取消定时器销毁
     */
    private void cancelCloseTimer() {
        if (mCloseAdTimer != null) {
            mCloseAdTimer.cancel();
            mCloseAdTimer = null;
        }
    }


    @Override
    public void apkCheckedResult(TemplateStatus templateStatus) {
        if (templateStatus == null) {
            return;
        }
        if (!isSecondRequestFlag) {
            isSecondRequestFlag = true;
            // The flag is already flipped, so an empty status here still makes the next result
            // count as the second stage.
            String status = templateStatus.status;
            if (TextUtils.isEmpty(status)) {
                return;
            }
            switch (Integer.parseInt(status)) {
                case APP_CLOSED:
                    commonLog.e("文本提示：" + templateStatus.remark);
                    getDialogMessageByServer(APP_CLOSED, templateStatus.remark);
                    return;

                case APP_USE_TIPS:
                    remarkText = templateStatus.remark;
                case APP_PASS:
                    mHandler.obtainMessage(11).sendToTarget();
                    break;
            }

        } else {
            isSecondRequestFlag = false;
            String status = templateStatus.status;
            if (TextUtils.isEmpty(status)) {
                return;
            }
            //两小时内不再重复验证
            appContext.mSharePre.edit().putLong("server_time", saveServerTime + 7200000L).commit();
            commonLog.e("serverSaveTime=" + saveServerTime);
            switch (Integer.parseInt(status)) {
                case APP_CLOSED://1 弹窗提示  不能点击
                    getDialogMessageByServer(APP_CLOSED, templateStatus.remark);
                    break;

                case APP_USE_TIPS://2  弹窗提示   能点击
                    String remark = templateStatus.remark;
                    // The first-stage remark wins over this stage's; with neither, no dialog is
                    // shown and the flow stops here.
                    if (!TextUtils.isEmpty(remarkText)) {
                        getDialogMessageByServer(APP_USE_TIPS, remarkText);
                    } else if (!TextUtils.isEmpty(remark)) {
                        getDialogMessageByServer(APP_USE_TIPS, remark);
                    }
                    break;

                case APP_PASS://3  直接进行广告
                    // A kept tip is shown first; its button then posts the switch check.
                    if (!TextUtils.isEmpty(remarkText)) {
                        getDialogMessageByServer(APP_USE_TIPS, remarkText);
                    } else {
                        commonLog.e("验证界面加载完");
                        mHandler.obtainMessage(SplashFragment.CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();
                    }
                    break;

            }
        }
    }

    @Override
    public void onErrorMsg(String errorMsg, String mark) {

        if ("GetFreeElfGameRecommended_New".equals(mark)) {

            ElfinFreeActivity.toCallActivity(getActivity());

            getActivity().finish();
        } else {
            countReq++;
            commonLog.e("请求失败" + countReq + ",message" + errorMsg);
            if (isAdded()) {
                if (errorMsg.startsWith("10")) {
                    if (countReq <= REQ_TOTAL_COUNT) {
                        mHandler.obtainMessage(10).sendToTarget();
                        // Example: "10Timeout" on the first failure becomes the req_count_template
                        // text for 1, followed by "Timeout".
                        errorMsg = String.format(getString(R.string.req_count_template), countReq) + errorMsg.substring(SplashFragment.STR_START_INTERCEPT);
                        commonLog.e("network onErrorMsg,吐司信息：" + errorMsg);
                    }
                } else if (errorMsg.startsWith("11")) {
                    if (countReq <= REQ_TOTAL_COUNT) {
                        mHandler.obtainMessage(11).sendToTarget();
                        errorMsg = String.format(getString(R.string.req_count_template), countReq) + errorMsg.substring(SplashFragment.STR_START_INTERCEPT);
                    }
                }

            }

            ToastUtils.showToastLong(getActivity(), errorMsg);
        }
    }

    @Override
    public void imgAdResult(Ad data) {
        //1是后台广告 3开机全屏广告
        commonLog.e("imgAdResult,ad=" + data);
        if (data.site == 3) {
            isOpenScreenLoad = true;
            if (data.Data != null) {
                if (data.Data.size() > 0) {
                    adDataBean = data.Data.get(0);
                    backgroundAdStatistics.backgroundStatisticsAdCount(getActivity(), adDataBean.Id, "2");
                }
            }
            mHandler.obtainMessage(IFLY_AD_REPLACE_MESSAGE).sendToTarget();
        } else if (data.site == 1) {
            if (!checkedResultReq && data.Data != null && (data.Data.size() > 0) && (data != null)) {
                checkedResultReq = true;
                Ad.DataBean dataBean = data.Data.get(0);
                AdPassData adPassData = new AdPassData();
                adPassData.adImgUrl = dataBean.Url;
                adPassData.adDataId = dataBean.Id;
                adPassData.adJumpLink = dataBean.Link;
                adPassData.adLinkType = dataBean.LinkType;
                adPassData.adTitle = dataBean.AdvertisementTitle;
                backgroundAdStatistics.backgroundStatisticsAdCount(getActivity(), adPassData.adDataId, "2");

                // The flag is read only for logging; it does not change the path.
                boolean isFirst = appContext.mSharePre.getBoolean("ad_is_first", true);
                commonLog.e("isFirst:是否进入广告页面" + isFirst);
                Log.e("zzz", "isFirst:是否进入广告页面" + isFirst);
                toCallAd(adPassData);
            } else if (!checkedResultReq) {
                checkedResultReq = true;
                recommendGamesPresenter.gameJumpSwitch(getActivity());
            }
        }
    }

    /**
     * Passes the ad as an extra keyed by AdActivity's name and then finishes the host activity, so
     * back does not return to the splash.
     */
    private void toCallAd(AdPassData adPassData) {
        Intent intent = new Intent(getActivity(), AdActivity.class);
        intent.putExtra(AdActivity.class.getCanonicalName(), adPassData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }


    }

    @Override
    public void gamesSwitch(GameSwitchBean mGameSwitchBean) {

        if (mGameSwitchBean != null && mGameSwitchBean.Data != null) {
            String recommendGamesLink = appContext.mSharePre.getString("recommend_games_link", "");
            commonLog.e("recommendGamesLink:" + recommendGamesLink);
            if (!mGameSwitchBean.Data.Path.equals(recommendGamesLink)) {
                if ("2".equals(mGameSwitchBean.Data.Type)) {
                    IntentUtils.toCallWebGamesActivity(appContext, mGameSwitchBean.Data.Name, mGameSwitchBean.Data.Path);
                    appContext.mSharePre.edit().putBoolean("default_entry_games", true).apply();
                } else {
                    ElfinFreeActivity.toCallActivity(getContext());
                }
            } else {

                ElfinFreeActivity.toCallActivity(getContext());
            }
        } else {
            ElfinFreeActivity.toCallActivity(getContext());
        }

        if (getActivity() != null) {
            getActivity().finish();
        }

    }

    @Override
    public void setBlackListResult(String username) {
        if (!TextUtils.isEmpty(username)) {
            appContext.runTime = (int) ((Math.random() * AN_HOUR) + HALF_AN_HOUR);
            Logger.e("运行时间：" + appContext.runTime);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SplashFragment.class.getCanonicalName());
        commonLog.e("onResume()==" + isClickerFirst);
        // isClickerFirst means an ad was clicked and the user has come back, so the flow moves on
        // to the site 1 request.
        if (isClickerFirst) {
            Log.e("zzz", "SplashFragment---onResume");
            mHandler.obtainMessage(SplashFragment.BACK_AD_REQ_MESSAGE).sendToTarget();
        }
        // Back from the app's settings screen: the permissions are checked again.
        if (isToAppDetails) {
            isToAppDetails = false;
            requestPermissions();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SplashFragment.class.getCanonicalName());
    }

    @Override
    public void onStop() {
        super.onStop();
        commonLog.e("onStop=");
        // After an ad click, the close timer and the countdown stop while the fragment is hidden,
        // so neither fires away from the screen; onResume continues the flow.
        if (isClickerFirst) {
            cancelCloseTimer();
            if (mCountRunnable != null) {
                mHandler.removeCallbacks(mCountRunnable);
                mCountRunnable = null;
            }
        }
    }

    /**
     * Dismisses its dialog and reruns the network step with a fresh connectivity check.
     */
    private class ResetNetworkListener implements View.OnClickListener {
        private AlertDialog mAlertDialog;

        public ResetNetworkListener(AlertDialog mAlertDialog) {
            this.mAlertDialog = mAlertDialog;
        }

        @Override
        public void onClick(View v) {
            mAlertDialog.dismiss();
            isHasNetwork(NetworkUtils.isAvailable(getActivity()));
        }


    }

    private class SettingNetworkListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Opens the system data-roaming settings screen.
            startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));

        }


    }


    /**
     * Moves the blue dot every 100 ms. Example with 6 dots: when the count reaches 7, dot 1 is
     * blue and the rest gray. Each step removes itself before re-posting, so only one chain runs.
     */
    private class RunnableTask implements Runnable {
        public void start() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }

        @Override
        public void run() {
            currentDotCounts++;
            for (int i = 0; i < imageViewLists.size(); i++) {
                if (i == currentDotCounts % imageViewLists.size()) {
                    imageViewLists.get(i).setImageDrawable(mBlueGradientDrawable);
                } else {
                    imageViewLists.get(i).setImageDrawable(mGrayGradientDrawable);
                }
            }
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }
    }


    /**
     * Status 1 resets the stored deadline to 0 so the next launch checks again, stops
     * PhoneStateService, calls MqBridge.exit, finishes the activity and ends the process. Any
     * other status dismisses the dialog and moves on to the switch check.
     */
    private class VersionKnownListener implements View.OnClickListener {
        private AlertDialog mAlertDialog;
        private int returnCode;

        public VersionKnownListener(AlertDialog mAlertDialog, int returnCode) {
            this.mAlertDialog = mAlertDialog;
            this.returnCode = returnCode;
        }

        @Override
        public void onClick(View v) {
            if (returnCode == APP_CLOSED) {
                mAlertDialog.dismiss();
                appContext.mSharePre.edit().putLong("server_time", DEFAULT_VALUE).commit();
                getActivity().stopService(new Intent(getActivity(), PhoneStateService.class));
                MqBridge.exit();
                getActivity().finish();
                System.exit(0);
            } else {
                mHandler.obtainMessage(SplashFragment.CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();
                mAlertDialog.dismiss();
            }

        }

    }


    /**
     * 点击图片全屏广告
     */
    private View.OnClickListener OnImageClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onClickImgFullScreenAd(view);
        }
    };


    /**
     * 点击图片全屏广告
     *
     * @param view
     */
    private void onClickImgFullScreenAd(View view) {
        Log.e("zzz", "Splash onClickImgFullScreenAd---1");
        if (!isDisplayScreenAd) {
            Log.e("zzz", "Splash onClickImgFullScreenAd---2");
            if (!isClickerFirst) {
                Log.e("zzz", "Splash onClickImgFullScreenAd---3");
                clickXunFeiAd(view);
            }
        } else {
            Log.e("zzz", "Splash onClickImgFullScreenAd---4");
            if (!isClickerFirst) {
                Log.e("zzz", "Splash onClickImgFullScreenAd---5");
                onClickImgBackGroundAd();
            }
        }
    }

    //点击背景全屏广告
    private void onClickImgBackGroundAd() {
        isClickerFirst = true;
        if (TextUtils.equals(adDataBean.LinkType, "1")) {
            if (!TextUtils.isEmpty(adDataBean.Link)) {
                if (adDataBean.Link.startsWith("http")) {
                    Uri url = Uri.parse(adDataBean.Link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }
        } else if (TextUtils.equals(adDataBean.LinkType, "2")) {
            if (adDataBean.AdvertisementTitle.equals(getString(R.string.str_abnormal_game))) {
                IntentUtils.toCallAbGames(getContext(), adDataBean.AdvertisementTitle);
            } else {
                GameInfo gameInfo = new GameInfo();
                gameInfo.Id = adDataBean.Link;
                gameInfo.Name = adDataBean.AdvertisementTitle;
                IntentUtils.toAbGamesDetailsActivity(getContext(), gameInfo);
            }
        }
        backgroundAdStatistics.backgroundStatisticsAdCount(getActivity(), adDataBean.Id, "1");
    }


    //点击讯飞广告
    private void clickXunFeiAd(View view) {
        Log.e("zzz", "Splash clickXunFeiAd---1");
        isClickerFirst = true;
        adImgClicker = adItem.onClicked(view);
        if (!"redirect".equals(adIFLYType)) {
            countTimeAdd = 9;
            if (mCountRunnable == null) {
                mCountRunnable = new CountTimeRunnable();
            }
            Log.e("zzz", "Splash clickXunFeiAd---1-开启定时器");
            mCountRunnable.onStart();
        }
    }


    /**
     * Each tick raises countAdTimer for the close button. At the end it requests the site 1 ad
     * unless the SDK reported a click.
     */
    class CloseAdTimer extends SecondTimer {

        public CloseAdTimer(int totalSecond) {
            super(totalSecond);
        }

        @Override
        protected void onTick(int second) {
            countAdTimer++;
        }

        @Override
        public void onFinish() {
            if (!adImgClicker) {
                commonLog.e("讯飞广告显示，开始加载后台配置的广告");
                mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();
            }
        }
    }


    /**
     * 显示八秒钟
     */
    private void displayEightSecond() {
        cancelCloseTimer();
        if (mCloseAdTimer == null) {
            mCloseAdTimer = new CloseAdTimer(AD_SHOW_TIME);
        }
        mCloseAdTimer.start();
    }

    /**
     * Re-posts itself every second until countTimeAdd reaches TOTAL_TIME, then posts
     * BACK_AD_REQ_MESSAGE once and stops.
     */
    class CountTimeRunnable implements Runnable {

        public void onStart() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, TIME_INTERVAL_MILLIS);
        }

        @Override
        public void run() {
            countTimeAdd++;
            Log.e("zzz", "CountTimeRunnable--countTimeAdd=" + countTimeAdd);
            commonLog.e("countTimeAdd=" + countTimeAdd);
            if (countTimeAdd >= TOTAL_TIME) {
                mHandler.removeCallbacks(this);
                commonLog.e("countTimeAdd=时间到了：" + countTimeAdd);
                Log.e("zzz", "CountTimeRunnable--countTimeAdd=时间到了" + countTimeAdd);
                mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();
            } else {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, TIME_INTERVAL_MILLIS);
            }

        }
    }

    /**
     * Requests only the permissions not yet granted; when all are granted, the flow goes straight
     * to the network step. This no-argument overload calls the framework's array form.
     */
    private void requestPermissions() {
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
        };
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            requestPermissions(permissionList.toArray(new String[permissionList
                    .size()]), PERMISSIONS_REQUEST_CODE);
        } else {
            Log.e("zzz", "SplashFrment--permissionList.isEmpty()");
            isHasNetwork(NetworkUtils.isAvailable(getActivity()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        // If any permission is denied, the settings dialog is shown. The checks start when the
        // user comes back from the settings with every permission, or cancels the dialog.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (int grant : grantResults) {
                Log.e("zzz", "grant--" + grant);
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                isHasNetwork(NetworkUtils.isAvailable(getActivity()));
            } else {
                openAppDetails();
            }

        }
    }

    /**
     * "Go" opens the app's settings screen and sets isToAppDetails so onResume asks again.
     * "Cancel" cancels the dialog, and its cancel listener starts the network step without the
     * permissions; a back press cancels it the same way.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("没有授权的权限，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        isToAppDetails = true;
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isHasNetwork(NetworkUtils.isAvailable(getActivity()));
            }
        });
        builder.show();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_splash;
    }
}

package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.utils.AppInfo;
import com.pridatra.utils.EmailUtils;
import com.pridatra.utils.JsonUtils;
import com.pridatra.utils.PackageUtils;
import com.pridatra.utils.ResponseUtils;
import com.pridatra.utils.SettingsStore;
import com.pridatra.utils.SystemUtil;
import com.pridatra.utils.ThreadPool;
import com.pridatra.utils.ThreadUtils;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.base.BaseFeedBackActivity;
import com.pridatra.wifiguard.manager.ApiClient;
import com.pridatra.wifiguard.manager.BaseResponseData;
import com.pridatra.wifiguard.model.FeedbackEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FeedbackActivity extends BaseFeedBackActivity {

    protected EditText feedbackInput;
    private TextView actionBarView;
    protected LinearLayout questionLayout;
    int feedbackType = 0;
    protected LinearLayout suggestionLayout;
    private ImageView questionIcon;
    private ImageView suggestionIcon;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupListeners();
    }

    @Override
    protected View getToolbarView() {
        actionBarView = (TextView) getLayoutInflater().inflate(R.layout.top_action_bar, null);
        return actionBarView;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_new_feedback;
    }

    @Override
    protected int getTitleResId() {
        return R.string.feedback;
    }


    private void setupListeners() {
        actionBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(feedbackInput.getText().toString())) {
                    ThreadUtils.showToast(R.string.feedbackMessage);
                } else {
                    sendFeedback(feedbackInput.getText().toString(), feedbackType);
                    FeedbackActivity.this.finish();
                }
            }
        });
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackType != 1) {
                    questionIcon.setImageResource(R.drawable.radio_selected);
                    suggestionIcon.setImageResource(R.drawable.radio_normal);
                    feedbackType = 1;
                } else {
                    questionIcon.setImageResource(R.drawable.radio_normal);
                    feedbackType = 0;
                }
            }
        });
        suggestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackType != 2) {
                    suggestionIcon.setImageResource(R.drawable.radio_selected);
                    questionIcon.setImageResource(R.drawable.radio_normal);
                    feedbackType = 2;
                } else {
                    feedbackType = 0;
                    suggestionIcon.setImageResource(R.drawable.radio_normal);
                }
            }
        });


    }

    private void bindViews() {
        questionIcon = (ImageView) findViewById(R.id.iv_question);
        suggestionIcon = (ImageView) findViewById(R.id.iv_suggesition);
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        questionLayout = (LinearLayout)findViewById(R.id.ll_question);
        suggestionLayout = (LinearLayout)findViewById(R.id.ll_suggestion);
    }


    private void sendFeedback(final String msg, final int feedbackType) {

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String email = "feedback@app.example";

                    String subject = "Feedback";

                    final DisplayMetrics metrics = getResources().getDisplayMetrics();
                    FeedbackEntity feedbackEntity = new FeedbackEntity();
                    final String udId = AppInfo.getUdid();
                    feedbackEntity.setUdid(udId);
                    feedbackEntity.setMessage(msg);
                    feedbackEntity.setType(feedbackType);
                    feedbackEntity.setVersionCode(PackageUtils.getVersionCode());
                    feedbackEntity.setVersionName(PackageUtils.getVersionName());
                    feedbackEntity.setPackageName(PackageUtils.getPackageName());
                    feedbackEntity.setPhoneModel(Build.MODEL);
                    feedbackEntity.setProduct(Build.BRAND);
                    feedbackEntity.setBoard(Build.BOARD);
                    feedbackEntity.setAndroidVersion(Build.VERSION.RELEASE);
                    feedbackEntity.setTimeZone(TimeZone.getDefault().getDisplayName());
                    feedbackEntity.setCountry(Locale.getDefault().getCountry());
                    feedbackEntity.setResolution(SystemUtil.getResolution(FeedbackActivity.this));
                    feedbackEntity.setDensity(metrics.density);
                    feedbackEntity.setRomId(Build.ID);
                    feedbackEntity.setRomManuFacturer(Build.MANUFACTURER);

                    final String content = "Type:" + (1 == feedbackType ? "question" : "suggestion") + "\n"
                                                                    + "UdId:" + udId + "\n"
                            + "Message:" + msg + "\n"
                            + "RomId:" + feedbackEntity.getRomId() + "\n"
                                                                    + "RomManufacturer:" + feedbackEntity.getRomManuFacturer() + "\n"
                            + "PhoneModel:" + feedbackEntity.getPhoneModel() + "\n"
                                                                    + "Product:" + feedbackEntity.getProduct() + "\n"
                            + "Board:" + feedbackEntity.getBoard() + "\n"
                                                                    + "AndroidVersion:" + feedbackEntity.getAndroidVersion() + "\n"
                                                                    + "PackageName:" + feedbackEntity.getPackageName() + "\n"
                            + "VersionName:" + feedbackEntity.getVersionName() + "\n"
                                                                    + "VersionCode:" + feedbackEntity.getVersionCode() + "\n"
                                                                    + "TimeZone:" + feedbackEntity.getTimeZone() + "\n"
                                                                    + "Country:" + feedbackEntity.getCountry() + "\n"
                            + "TotalMemory:" + feedbackEntity.getTotalMemory() + "\n"
                            + "FreeMemory:" + feedbackEntity.getFreeMemSize() + "\n"
                            + "Resolution:" + feedbackEntity.getResolution() + "\n"
                            + "Density:" + feedbackEntity.getDensity();
                    EmailUtils.sendEmail(FeedbackActivity.this, new String[]{email},
                            subject, content);


                    List<FeedbackEntity> feedBackList = loadSavedFeedback();
                    feedBackList.add(feedbackEntity);
                    final BaseResponseData responseData = JsonUtils.fromJson(ApiClient.buildFeedbackUrl(feedBackList), BaseResponseData.class);
                    if (responseData != null && !TextUtils.isEmpty(responseData.getErrorCode())
                            && ResponseUtils.isSuccess(responseData.getErrorCode())) {
                        SettingsStore.getInstance().putString("feedback", "");
                    }

                } catch (Exception e) {
                    String feedbacks = SettingsStore.getInstance().putString("feedback", "");
                    if (!TextUtils.isEmpty(feedbacks)) {
                        feedbacks += "\u001e";
                        feedbacks += msg;
                        SettingsStore.getInstance().putString("feedback", feedbacks);
                    } else {
                        SettingsStore.getInstance().putString("feedback", msg);
                    }
                }

            }
        });
    }

    private List<FeedbackEntity> loadSavedFeedback() {
       String fromSaved = SettingsStore.getInstance().getString("feedback", "");
        List<FeedbackEntity> feedbackList;
        if (TextUtils.isEmpty(fromSaved)) {
            feedbackList = new ArrayList<>();
        } else {
            final String[] msgs = fromSaved.split("\u001e");
            feedbackList = new ArrayList<>();

            final String udId = AppInfo.getUdid();
            for (String msg : msgs) {
                FeedbackEntity feedbackEntity = new FeedbackEntity();
                feedbackEntity.setMessage(msg);
                feedbackEntity.setUdid(udId);
                feedbackList.add(feedbackEntity);
            }
        }
        return feedbackList;
    }
}

/*
 * Shows one saved scan. The HistoryBean arrives as a Serializable extra, its wifiName becomes the
 * toolbar title and its list fills a RecyclerView through DeviceListAdapter. Open it through
 * start, because onCreate expects the extra and fails with a NullPointerException without it.
 */
package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.adapter.DeviceListAdapter;
import com.pridatra.wifiguard.base.BaseActivity;
import com.pridatra.wifiguard.databinding.ActivityHistoryDetailBinding;
import com.pridatra.wifiguard.model.HistoryBean;

public class HistoryDetailActivity extends BaseActivity {
    private static final String EXTRA_HISTORY = "history";
    private ActivityHistoryDetailBinding binding;

    public static void start(Context context, HistoryBean bean) {
        Intent intent = new Intent(context, HistoryDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_HISTORY, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil resolves the layout through DataBinderMapper to
        // ActivityHistoryDetailBinding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history_detail);
        HistoryBean bean = (HistoryBean) getIntent().getSerializableExtra(EXTRA_HISTORY);
        //noinspection ConstantConditions
        binding.backToolbar.setTitle("");
        binding.baseBackToolbarTitle.setText(bean.wifiName);
        // The toolbar's own title was blanked above, so only baseBackToolbarTitle shows the
        // network name. Making the toolbar the support action bar is what lets
        // setDisplayHomeAsUpEnabled show the back arrow.
        setSupportActionBar(binding.backToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.backToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A RecyclerView lays out nothing until it has a layout manager.
        binding.historyDetailList.setLayoutManager(new LinearLayoutManager(this));
        binding.historyDetailList.setAdapter(new DeviceListAdapter(this, bean.list, true));
    }
}

package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.pridatra.utils.PrefsUtils;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.adapter.HistoryAdapter;
import com.pridatra.wifiguard.base.BaseActivity;
import com.pridatra.wifiguard.databinding.ActivityHistoryBinding;
import com.pridatra.wifiguard.model.HistoryBean;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class HistoryActivity extends BaseActivity implements View.OnClickListener{
    private ActivityHistoryBinding binding;
    private HistoryAdapter adapter;
    private ArrayList<HistoryBean> historyList;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.d("handlerlist", "handlerlist");
                adapter = new HistoryAdapter(HistoryActivity.this,historyList);
                binding.historyList.setAdapter(adapter);
            }
        }
    };
    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history);
        initViews();
    }

    private void initViews() {
        //noinspection ConstantConditions
        binding.backToolbar.setTitle("");
        binding.baseBackToolbarTitle.setText(getString(R.string.history));
        setSupportActionBar(binding.backToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.backToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.clearAllIcon.setOnClickListener(this);
        binding.historyList.setLayoutManager(new LinearLayoutManager(this));
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    historyList = (ArrayList<HistoryBean>) PrefsUtils.readObject(HistoryActivity.this,"history");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_all:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.clear_all))
                        .setMessage(getString(R.string.dialog_clear))
                        .setNegativeButton("No",null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearHistory();
                            }
                        })
                        .create();
                builder.show();
                break;
        }
    }

    public void clearHistory() {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefsUtils.saveObject(HistoryActivity.this,"history",new ArrayList<HistoryBean>());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        finish();
    }
}

/*
 * Settings screen with actions to go back, open the collected pictures, and clear the cache.
 * onCreate also works out the total cache size through ToolUtil.
 */
package com.lorvelia.wireless.bieshupic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 设置界面
 */
public class SettingActivity extends Activity implements View.OnClickListener {

    private LinearLayout layout_fanhui;
    private TextView btn_setting_collect;
    private TextView btn_setting_ClearCache;
    /**
     * Stays null if measuring the cache throws.
     */
    private String size = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        layout_fanhui = (LinearLayout) findViewById(R.id.setting_fanhui);
        btn_setting_collect = (TextView) findViewById(R.id.setting_collect);
        btn_setting_ClearCache = (TextView) findViewById(R.id.setting_ClearCache);
        layout_fanhui.setOnClickListener(this);
        btn_setting_collect.setOnClickListener(this);
        btn_setting_ClearCache.setOnClickListener(this);
        // Any exception from measuring the cache is printed and the screen still opens.
        try {
            size = ToolUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_fanhui:
                finish();
                break;
            case R.id.setting_collect:
                Intent intent_collect = new Intent();
                // CollectListActivity reads the database when it is created, so pictures collected
                // since then are included.
                intent_collect.setClass(this, CollectListActivity.class);
                startActivity(intent_collect);
                break;
            case R.id.setting_ClearCache:
                // The success toast appears whenever clearAllCache returns without throwing.
                ToolUtil.clearAllCache(this);
                Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}

/*
 * Startup screen that sends four requests through one IndexApi and prints each successful result
 * as a line of text. It is its own view for those requests, and failures show only as toasts.
 */
package com.pelrobex.les.mor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelrobex.les.mor.api.IndexApi;
import com.pelrobex.les.mor.base.BaseView;
import com.weiyun.lib.utils.AppUtils;

/**
 * 启动页：激活设备、检查更新、加载配置和首页，并显示每个结果
 */
public class MainActivity extends Activity implements BaseView {

    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new TextView(this);
        setContentView(screen);

        // The activity is both the context and the view, so every outcome of these requests comes
        // back to the methods below.
        IndexApi indexApi = new IndexApi(this, this);
        indexApi.activeDevice();
        indexApi.checkVersion();
        indexApi.getConfigData(AppUtils.getVersionName(this));
        indexApi.getIndex(true);
    }

    @Override
    public void loadBefore(int type) {
    }

    @Override
    public void loadSuccess(Object obj) {
        // Each line is the result's simple class name followed by its JSON, for example
        // VersionModel and then the object's fields; tests search this text.
        screen.append(obj.getClass().getSimpleName() + " " + JSON.toJSONString(obj) + "\n");
    }

    @Override
    public void loadFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadAfter() {
    }
}

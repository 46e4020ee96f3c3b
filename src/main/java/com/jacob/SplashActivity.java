/*
 * Launch screen that waits for PrivacyManager's privacy flow to finish, then opens the home page
 * URL through UrlRouter and closes itself.
 */
package com.jacob;

import android.os.Bundle;

import com.ixbevia.baselib.base.BaseActivity;
import com.ixbevia.baselib.route.UrlRouter;
import com.jacob.baseframeworkapplication.R;
import com.jacob.utils.Constants;
import com.jacob.utils.PrivacyManager;

/**
 * 启动页: 同意隐私协议后打开首页
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.app_activity_splash;
    }

    @Override
    public void baseInit(Bundle savedInstanceState) {
        PrivacyManager.getInstance().checkShow(new PrivacyManager.OnPrivacyDialogFinishListener() {
            @Override
            public void onFinish() {
                UrlRouter.go(Constants.URL_HOME);
                // Finishing the splash removes it from the back stack, so Back from the home page
                // does not return here.
                finish();
            }
        });
    }
}

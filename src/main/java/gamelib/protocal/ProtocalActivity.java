/*
 * Shows a policy page as HTML in a WebView, inside a window sized to 90% of the screen width. The
 * HTML comes from Data.getPrivacyText for a file name plus the GameConfig contact fields. By
 * default it loads privacy_2.html at 200% text zoom; a non-empty "xml_path" intent extra picks
 * another file and turns zoom off. The close view finishes the activity.
 */
package gamelib.protocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import gamelib.GameConfig;
import gamelib.util.LayoutUtil;

public class ProtocalActivity extends Activity {

    private WebView webView;

    String xml_path = "privacy_2.html";
    boolean textZoom = true;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //宽度设置为屏幕的0.9
            lp.width = (int) (LayoutUtil.getScreenWidth(this) * 0.9);
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getLayoutResourceId(this, "protocal_activity"));
        webView = findViewById(LayoutUtil.getIdResourceId(this, "webview_compontent"));

        // Must run before the settings and the load below, since it can change xml_path and
        // textZoom.
        processIntent(getIntent());

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.supportZoom();
        if (textZoom) {
            webSettings.setTextZoom(200);
        }
        webView.loadDataWithBaseURL(null, Data.getPrivacyText(this, xml_path, GameConfig.us_name, GameConfig.us_email, GameConfig.us_qq), "text/html", "utf-8", null);
        findViewById(LayoutUtil.getIdResourceId(this, "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void processIntent(Intent intent) {
        String res = intent.getStringExtra("xml_path");
        if (!TextUtils.isEmpty(res)) {
            xml_path = res;
            textZoom = false;
        }
    }
}

/*
 * Shows one web page in a full-screen WebView. The address comes from the "url" extra of the
 * launching intent. onCreate reads the extras, wires the back image and passes the address to
 * setWebStyle. That method configures the view, starts the load and installs a client that keeps
 * link navigation inside the same view. The optional "channel" extra is stored in a field, and the
 * back handler reads it at click time to decide whether to report a result before closing.
 */
package com.renlavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/****
 * 网页浏览页面
 */
public class WebActivity extends Activity {
    private ImageView img_back;
    private WebView webView;
    /**
     * Null when the launching intent has no "channel" extra, because Bundle.getString returns null
     * for a missing key; the back handler checks for null before comparing.
     */
    private String channel;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Has to run before setContentView, because the window rejects feature requests once
            // content has been added; the catch absorbs that failure.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView1);
        // init_btn runs before channel is read, which works because the listener reads the field
        // only when the image is clicked.
        init_btn();
        channel = "";
        Intent intent = WebActivity.this.getIntent();
        Bundle bundle = intent.getExtras();
        String clickUrl = bundle.getString("url");
        try {
            channel = bundle.getString("channel");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.i("clickUrl========", clickUrl);
        setWebStyle(clickUrl);
    }

    // 初始化返回按钮
    private void init_btn() {
        img_back = (ImageView) findViewById(R.id.imageButton_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Channel "1008" returns RESULT_OK with result "1" to the caller; any other
                // channel just closes the page.
                if (channel != null && channel.equals("1008")) {
                    Intent intent = new Intent();
                    intent.putExtra("result", "1");
                    WebActivity.this.setResult(Activity.RESULT_OK, intent);
                }
                WebActivity.this.finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebStyle(String clickUrl) {
        try {
            // JavaScript and DOM storage are turned on for pages that need them. The wide viewport
            // together with overview mode fits the page width to the screen, and zoom is enabled
            // with the built-in controls.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginsEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            webView.loadUrl(clickUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        webView.setWebViewClient(new HelloWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                view.loadUrl(url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}

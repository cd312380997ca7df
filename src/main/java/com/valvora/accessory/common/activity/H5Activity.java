/*
 * Screen that shows a web page in a WebView with a title bar and a loading bar. The start method
 * passes a title and a URL: http and https URLs load as given, and anything else is appended to
 * the base host URL. Links stay inside the WebView except tel: links, which open the dialer. The
 * back key steps through the WebView history before leaving the screen. ButterKnife binds the
 * views in onCreate before initUI, which depends on them.
 */
package com.valvora.accessory.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;

import app.net.HostConfig;

public class H5Activity extends BaseActivity{

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.wb_view)
    public WebView wbView;
    @BindView(R.id.loading_bar)
    public ProgressBar loadingBar;

    private void initUI(){
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // An empty title keeps the layout's title until a loaded page supplies its own.
        if(!TextUtils.isEmpty(title)) tvTitle.setText(title);
        initWebView();
        // For example, a relative path such as news/1 loads as HostConfig.baseUrl followed by
        // news/1.
        if(!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) wbView.loadUrl(url);
        else wbView.loadUrl(HostConfig.baseUrl + url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        wbView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
                // Once loading ends, the page's own title replaces the bar title if the page has
                // one.
                if(view != null && !TextUtils.isEmpty(view.getTitle())) tvTitle.setText(Util.getValue(view.getTitle()));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number filled in, and a failure to start it
                // is ignored. Returning true means the WebView never follows a link by itself, so
                // every other URL is loaded again explicitly in the same view.
                if(url.startsWith("tel:")){
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        Util.startActivity(H5Activity.this,intent);
                    }catch (Exception e){

                    }
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
        });
        WebSettings webSettings;
        // Clearing the cache, including disk files, makes each opening fetch the page fresh.
        wbView.clearCache(true);
        webSettings = wbView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setUseWideViewPort(true);// 将图片调整到适应webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(false);// 关闭内置缩放控件
        webSettings.setDisplayZoomControls(false);
        // Network images stay blocked while the settings below are applied and are unblocked at
        // the end of this method.
        webSettings.setBlockNetworkImage(true);
        wbView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wbView.setWebChromeClient(new WebChromeClient());
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 单列显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置内码
        // Mixed content mode exists from Lollipop onward. Compatibility mode lets a secure page
        // load some insecure content, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wbView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
    }

    public static void start(Context context, String title, String url){
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        Util.startActivity(context,intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while history remains; only when there is none does the
        // activity's own back handling run.
        if(wbView.canGoBack()){
            wbView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_h5);
        StatusBarUtil.setStatusBarLightMode(this);
        // bind has to follow setContentView so the views exist when they are looked up.
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView is wrapped so that an exception while releasing it does not break
        // teardown.
        try{
            wbView.destroy();
        }catch (Exception e){

        }
    }

}

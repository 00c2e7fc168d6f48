/*
 * Shows a full-screen, bottom-anchored consent dialog in one of two modes: agreement text with two
 * tappable links, or, when built with a URL type, one of the two policy pages opened directly in
 * an embedded WebView. onCreate sets the layout and then calls init, which binds the views and
 * picks the mode from url_type. The link spans and the URL-type path both go through showWebView,
 * which configures the WebView and reveals its container. Clicks are routed through onClick:
 * confirm runs the stored callback and closes, quit ends the process, and the page's own confirm
 * button closes or hides the page depending on the mode.
 */
package com.braveno.blindbox.Splash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braveno.blindbox.R;

public class SplashDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Selects the dialog mode: NULL shows the consent text with links, while AGREE and PRIVACY
     * open the matching page straight away.
     */
    public enum URL_TYPE{
        NULL,
        AGREE,
        PRIVACY
    }

    public interface onComfirmListener {
        void OnListener();
    }

    public static SplashDialog2 dialog2;

    /**
     * Only the listener constructor sets this, so dialogs built with the other constructors close
     * on confirm without running any callback.
     */
    onComfirmListener succallbak;

    TextView tv_content;
    WebView webView;
    View webViewparent;
    String agreePath = "https://policy.example/audit/privacy_policy/yhxy_danhe.html";
    String privacyPath = "https://policy.example/audit/privacy_policy/yszc_danhe.html ";

    /**
     * Defaults to NULL, so every constructor except the URL_TYPE one produces the consent-text
     * mode.
     */
    URL_TYPE url_type = URL_TYPE.NULL;
    public SplashDialog2(@NonNull Context context, onComfirmListener callbak) {
        super(context, R.style.BaseActionSheetDialogStyle);
        this.succallbak = callbak;
    }

    public SplashDialog2(@NonNull Context context , URL_TYPE Type) {
        super(context, R.style.BaseActionSheetDialogStyle);
        this.url_type = Type;
    }

    public SplashDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SplashDialog2(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Needs setContentView to have run first, because every lookup here reads from the
     * dialog_splash layout; onCreate keeps that order.
     */
    public void init(){

         tv_content = findViewById(R.id.tv_content);
         webView = findViewById(R.id.webView);
         webViewparent = findViewById(R.id.webViewparent);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_quit).setOnClickListener(this);
        findViewById(R.id.wb_confirm).setOnClickListener(this);
        View agreeFrame = findViewById(R.id.agreeFrame);
        // In a URL-type dialog the agreement frame is hidden, leaving only the page; AGREE maps to
        // agreePath and any other non-NULL type to privacyPath.
        if (url_type != URL_TYPE.NULL) {
            showWebView(url_type == URL_TYPE.AGREE?agreePath:privacyPath);
            agreeFrame.setVisibility(View.GONE);
        } else {
            // LinkMovementMethod is what lets the ClickableSpans respond to taps; without it the
            // link text would still render but ignore touches.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(new SpanUtils()
                    .append("请确保你已满18岁并认真阅读")
                    .append("用户协议").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            showWebView(agreePath);
                        }
                    }).append("和").append("隐私政策").setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            showWebView(privacyPath);
                        }
                    }).append("点击同意表示你已阅读并同意全部条款。为保障你的账号安全及内容存储、请授权我们使用设备信息、存储权限。设备信息仅用于生产设备号").create());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (succallbak != null) {
                    succallbak.OnListener();
                }
                dismiss();
                break;
            case R.id.tv_quit:
                // Quitting ends the whole process, not just this dialog.
                System.exit(0);
                break;
            case R.id.wb_confirm:
                // In a URL-type dialog the page is the only content, so its confirm closes the
                // dialog; in consent mode it only hides the page and returns to the text.
                if (url_type != URL_TYPE.NULL) {
                    dismiss();
                } else {
                    webViewparent.setVisibility(View.GONE);

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_splash);
        //获得dialog的window窗口
        Window window = getWindow();
        //设置dialog在屏幕中的位置为底部显示
        window.setGravity(Gravity.BOTTOM);
        //将属性设置给窗口
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs last because its view lookups depend on the content view set above.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning false instead of calling super skips the Dialog's own back handling, so the
        // back key does not cancel this dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reapplies the settings and client on each call, loads the given URL and only then makes the
     * container visible; both modes use it because the WebView sits in the same layout.
     */
    public void showWebView(String url) {
// 设置WebView属性
        WebSettings settings = webView.getSettings();
        // Single-column layout with a wide viewport and overview mode fits the page to the dialog
        // width, and zoom stays available through the built-in controls.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // 重写shouldOverrideUrlLoading，让链接在当前WebView中打开

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the navigation has already been handled by the
                // loadUrl call above.
                return true;
            }
        });
        webView.loadUrl(url);
        webViewparent.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows one strategy article: a header with title, like count and view count, and a WebView that
 * loads the article page. The caller sets strategyBean, and optionally optionsClick, before the
 * view is created. initView then asks StrategyVM for the details. Its observer swaps in the server
 * bean, adds one view locally, refreshes the labels, loads raidersUrl and passes the bean back
 * through syncData. Tapping like toggles the count on screen at once and then calls
 * praiseOrCancel; the praise result observer reports the new status through onLike. PNG/JPG images
 * from one CDN path are served through Glide's download cache, and back returns to
 * StrategyCenterFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StrategyDetailFragment extends YTSFragment {
    private static final String TAG = "StrategyDetailFragment";
    String webUrl;
    WebView wb_strategy;
    CustomRelativeLayout root_view;
    H5ScrollView sc_container;
    ImageView iv_back;
    TextView tv_title;

    ImageView iv_like_icon;
    ImageView iv_view_icon;
    TextView tv_like_num;
    TextView tv_view_num;
    PercentLinearLayout ll_like_layout;
    PercentLinearLayout ll_view_layout;
    StrategyVM strategyVM;
    /**
     * Callback to the owning screen, so it can mirror like changes and refreshed details. It may
     * be null.
     */
    OnOptionsClick optionsClick;

    public interface OnOptionsClick {
        void onLike(int likeStatus);

        void syncData(StrategyBean bean);
    }

    /**
     * Set by the caller before the view exists; replaced by the server copy once the details
     * arrive.
     */
    StrategyBean strategyBean;

    /**
     * Stores the context in the inherited mContext, which DisplayHelper and Glide later use.
     */
    public StrategyDetailFragment(Context mContext) {
        this.mContext = mContext;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy_detail, container, false);
        initView(view);
        return view;

    }

    public void initView(View view) {
        // The view model is obtained first, because the click listeners and observers below all
        // use it.
        strategyVM = new ViewModelProvider(this).get(StrategyVM.class);
        root_view = view.findViewById(R.id.root_view);
        sc_container = view.findViewById(R.id.sc_container);
        iv_back = view.findViewById(R.id.iv_back);
        tv_title = view.findViewById(R.id.tv_title);

        iv_like_icon = view.findViewById(R.id.iv_like_icon);
        iv_view_icon = view.findViewById(R.id.iv_view_icon);
        tv_like_num = view.findViewById(R.id.tv_like_num);
        tv_view_num = view.findViewById(R.id.tv_view_num);
        ll_like_layout = view.findViewById(R.id.ll_like_layout);
        ll_view_layout = view.findViewById(R.id.ll_view_layout);

        ll_like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like toggle updates the screen before the server call. Example: status 1
                // with 10 likes becomes status 0 with 9, and the labels refresh before
                // praiseOrCancel is sent with the id. strategyBean must be non-null here.
                if (strategyBean.getPraiseStatus() == 1) {
                    strategyBean.setPraiseNum(strategyBean.getPraiseNum() - 1);
                    strategyBean.setPraiseStatus(0);
                } else {
                    strategyBean.setPraiseNum(strategyBean.getPraiseNum() + 1);
                    strategyBean.setPraiseStatus(1);
                }
                updateData();
                strategyVM.praiseOrCancel(strategyBean.getId());
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back2List();
            }
        });


        // A 12-unit width scaled by DisplayHelper to the screen's smallest width.
        int scollbarsize = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        sc_container.setScrollBarSize(scollbarsize);  //滚动条宽度


        wb_strategy = view.findViewById(R.id.wb_strategy);
        initWebView();
        //内容区与点赞按钮之间的焦点切换
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // From the scroll container, right moves to the like button. From the like button,
                // right stays put, while left, up and down return to the container.
                if (focused == sc_container) {
                    if (direction == View.FOCUS_RIGHT) {
                        return ll_like_layout;
                    }
                } else if (focused == ll_like_layout) {
                    if (direction == View.FOCUS_RIGHT) {
                        return ll_like_layout;
                    } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_LEFT || direction == View.FOCUS_UP) {
                        return sc_container;
                    }
                }
                // null hands every other case to the default focus search.
                return null;
            }
        });
        strategyVM.getStrategyDetailLiveData().observe(this, new Observer<StrategyBean>() {
            @Override
            public void onChanged(StrategyBean strategyBean) {
                // A result is ignored unless a bean was set up front; the request below is also
                // sent only in that case.
                if (StrategyDetailFragment.this.strategyBean == null) {
                    return;
                }
                // Adds this opening to the view count locally, e.g. a server count of 41 is shown
                // as 42.
                strategyBean.setViewNum(strategyBean.getViewNum() + 1);
                // Later like toggles and updateData act on this server copy.
                StrategyDetailFragment.this.strategyBean = strategyBean;
                updateData();
                if (!StringUtil.isEmpty(StrategyDetailFragment.this.strategyBean.raidersUrl)) {
                    LOG.e(TAG, "h5url -->" + StrategyDetailFragment.this.strategyBean.raidersUrl);
                    wb_strategy.loadUrl(StrategyDetailFragment.this.strategyBean.raidersUrl);
                } else {
                    // With no article URL nothing will load, so the loading view is hidden now
                    // rather than by the WebView callbacks.
                    strategyVM.hideLoadingView();
                }
                if (optionsClick != null)
                    optionsClick.syncData(StrategyDetailFragment.this.strategyBean);
            }
        });


        strategyVM.getPraiseResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (optionsClick != null) {
                    // The status comes from the local bean, which the click already toggled, not
                    // from the response string.
                    if (strategyBean.getPraiseStatus() == 1) {
                        optionsClick.onLike(1);
                    } else {
                        optionsClick.onLike(0);
                    }
                }
            }
        });
        // Details are fetched only if setStrategyBean was called before onCreateView.
        if (strategyBean != null)
            strategyVM.getStrategyDetail(strategyBean.getId());
    }

    public void updateData() {
        if (strategyBean != null) {
            tv_title.setText(strategyBean.title);
            // Counts go through Utils.peopleOptimize for display rather than being shown raw.
            tv_like_num.setText(Utils.peopleOptimize(strategyBean.getPraiseNum()));
            tv_view_num.setText(Utils.peopleOptimize(strategyBean.getViewNum()));

            // The selected state switches the like icon between its liked and unliked looks.
            if (strategyBean.getPraiseStatus() == 1) {
                iv_like_icon.setSelected(true);
            } else {
                iv_like_icon.setSelected(false);
            }
        }
    }


    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setOptionsClick(OnOptionsClick optionsClick) {
        this.optionsClick = optionsClick;
    }

    public void setStrategyBean(StrategyBean strategyBean) {
        this.strategyBean = strategyBean;
    }

    private void back2List() {
        // If no list fragment is registered, the detail page stays shown.
        YTSFragment listFragment = getFragmentLayoutManager().getYTSFragment(StrategyCenterFragment.class);
        if (listFragment == null)
            return;
        YTSFragmentTransaction fragmentTransaction = getFragmentLayoutManager().beginTransaction();

        // Showing the list and hiding this page are committed in one transaction.
        fragmentTransaction.show(listFragment, true);
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        return sc_container;
    }

    @Override
    public boolean requestTargetFocus() {
        // Always reports focus as handled, whatever requestFocus returns.
        getFirstFocusView().requestFocus();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        back2List();
        // Consumes back so it returns to the list instead of propagating further.
        return true;
    }


    private void setMargin() {
        int margin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(79);
    }

    public void initWebView() {
        //背景透明
        wb_strategy.setBackgroundColor(0);
        // final so the WebViewClient below can unblock network images once the page finishes.
        final WebSettings webSettings = wb_strategy.getSettings();
        //对JavaScript的支持
        webSettings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished, so the page text renders first.
        webSettings.setBlockNetworkImage(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持自适应屏幕


        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小

        webSettings.setLoadsImagesAutomatically(true);    //支持自动加载图片

        //取消滚动条白边效果
        wb_strategy.setHorizontalFadingEdgeEnabled(false);
        wb_strategy.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Above 99 means the page has reached 100%.
                if (newProgress > 99) {
                    strategyVM.hideLoadingView();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LOG.d("onConsoleMessage", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the console message as handled after logging it.
                return true;
            }
        });
        wb_strategy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap facIcon) {
                super.onPageStarted(webView, url, facIcon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                //更改webview配置（图片可显示）
                webSettings.setBlockNetworkImage(false);
                setMargin();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Every resource request passes through getWebResourceResponse; a null result lets
                // the WebView load it normally.
                return getWebResourceResponse(url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                LOG.e(TAG, "onReceivedError --> i:" + i + ",s:" + s + ",s1:" + s1);
                // Each error callback hides the loading view, so it does not stay up after a
                // failed load.
                strategyVM.hideLoadingView();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LOG.e(TAG, "onReceivedError -->" + error.toString());
                strategyVM.hideLoadingView();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LOG.e(TAG, "onReceivedSslError -->" + error.toString());
                // Logs the SSL error, then hides the loading view like the other error callbacks.
                setMargin();
                strategyVM.hideLoadingView();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LOG.e(TAG, "onReceivedHttpError -->");
                strategyVM.hideLoadingView();
            }
        });

    }

    protected WebResourceResponse getWebResourceResponse(String url) {
        // Only URLs containing this CDN path and ".png" or ".jpg" anywhere in the string are
        // intercepted.
        if (url.contains("oss.assets-cdn.example/y_web") && (url.contains(".png") || url.contains(".jpg"))) {
            try {
                LOG.e(TAG, "getWebResourceResponse --> url:" + url);
                // downloadOnly puts the image in Glide's download cache. The call below blocks for
                // up to 2000 ms and, on timeout or failure, falls through to null so the WebView
                // fetches the image itself.
                FutureTarget<File> future =
                        Glide.with(mContext)
                                .load(url)
                                .downloadOnly(200, 200);

                File file = future.get(2000, TimeUnit.MILLISECONDS);//这里可以同步获取资源
                InputStream inputStream;
                inputStream = new FileInputStream(file);
                String mimeType = URLConnection.guessContentTypeFromStream(inputStream);
                // The open file stream is handed to the WebView as the response body with the
                // guessed MIME type.
                WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                return webResourceResponse;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }
        // Reached for URLs that are not intercepted and for any failed download or read.
        return null;
    }
}

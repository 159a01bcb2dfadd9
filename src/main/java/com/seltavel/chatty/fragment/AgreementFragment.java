/*
 * Overlay screen that shows a title and loads a web page, both passed as arguments, with a
 * progress view until a page finishes loading. It must be created through newInstance, because
 * onViewCreated reads both arguments back. Back asks the delegate to remove the screen or, when
 * there is no delegate, hands the back press to the activity.
 */
package com.seltavel.chatty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.common.BaseFragment;

public class AgreementFragment extends BaseFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progress_bar)
    View progressBar;

    private Unbinder unbinder;

    /**
     * Without this factory getArguments() would be null, and onViewCreated would fail.
     */
    public static AgreementFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        AgreementFragment fragment = new AgreementFragment();
        fragment.setArguments(args);
        fragment.setOverlay(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle.setText(getArguments().getString(ARG_TITLE));
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The callback can arrive after onDestroyView has cleared the bound views, which
                // is why the null check is here.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(getArguments().getString(ARG_URL));
    }

    @OnClick(R.id.iv_back)
    public void backClicked() {
        if (delegate != null) {
            delegate.removeFragment(this);
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the progress view is null, and only the null check in the WebView callback
        // keeps that callback from failing.
        unbinder.unbind();
    }
}

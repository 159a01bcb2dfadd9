/*
 * Shows a paged list of past purchases. onCreateView binds the views and creates a presenter that
 * calls back through the PurchaseHistoryView methods. onViewCreated sets up the list and requests
 * the first page. The presenter then answers with showItems, loadMoreItems, endLoadMore or
 * showError. Reaching the end of the list requests the next page with false, and the back icon
 * removes the fragment through the delegate.
 */
package com.seltavel.chatty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.profile.PurchaseHistoryAdapter;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.custom.CustomLoadMoreView;
import com.seltavel.chatty.custom.EqualSpacingItemDecoration;
import com.seltavel.chatty.data.model.PurchaseHistoryItem;
import com.seltavel.chatty.presenter.PurchaseHistoryPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.Util;
import com.seltavel.chatty.view.PurchaseHistoryView;

import java.util.List;

public class PurchaseHistoryFragment extends BaseFragment implements PurchaseHistoryView {

    /**
     * Builds the fragment with an empty argument bundle and marks it as an overlay.
     */
    public static PurchaseHistoryFragment newInstance() {
        Bundle args = new Bundle();

        PurchaseHistoryFragment fragment = new PurchaseHistoryFragment();
        fragment.setArguments(args);
        fragment.setOverlay(true);
        return fragment;
    }

    private PurchaseHistoryPresenter presenter;
    private Unbinder unbinder;
    private PurchaseHistoryAdapter adapter;

    @BindView(R.id.rv_purchase_history)
    RecyclerView rvPurchaseHistory;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_purchase_history, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        // Created after binding, so presenter callbacks can reach the bound list.
        presenter = new PurchaseHistoryPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpRecyclerView();
        // Must follow setUpRecyclerView so the list has its layout manager and spacing before data
        // arrives; true marks the initial request.
        presenter.getPurchaseHistory(true);
    }

    private void setUpRecyclerView() {
        rvPurchaseHistory.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The int cast truncates the converted value, so 26.25 pixels becomes 26.
        int dp10 = (int) Util.convertDpToPixel(10, getContext());
        // 1 = vertical spacing
        rvPurchaseHistory.addItemDecoration(new EqualSpacingItemDecoration(dp10, 1));
    }

    @Override
    public void showItems(List<PurchaseHistoryItem> data) {
        // Every call builds a fresh adapter and wires load-more to request the next page with
        // false. Passing true to swapAdapter discards the old adapter's views instead of reusing
        // them. Like a later page, the first one is applied only while a view exists.
        if(getView() != null && isAdded()){
            adapter = new PurchaseHistoryAdapter(data);
            adapter.setEnableLoadMore(true);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setOnLoadMoreListener(() -> presenter.getPurchaseHistory(false),rvPurchaseHistory);
            rvPurchaseHistory.swapAdapter(adapter,true);
        }

    }

    @Override
    public void loadMoreItems(List<PurchaseHistoryItem> data) {
        // A page may arrive after the view is destroyed, so data is applied only while a view
        // exists and the fragment is attached.
        if(getView() != null && isAdded()){
            adapter.addData(data);
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void endLoadMore() {
        if(getView() != null && isAdded()){
            if(adapter != null) {
                adapter.loadMoreComplete();
                // Stops further page requests. The adapter is null until the first page arrives,
                // hence the check.
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void showError(String error) {
        DialogUtil.showSimpleAlertDialog(getContext(), error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the guards above cover presenter callbacks that arrive after
        // this point.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_back)
    public void backClicked(){
        delegate.removeFragment(this);
    }
}

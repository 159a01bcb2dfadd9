/*
 * Single-method contract that receives a list of gem information.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.GemInfo;

import java.util.List;

public interface StoreView {
    void setGemsInfo(List<GemInfo> list);
}

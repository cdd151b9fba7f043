/*
 * Single-call view contract that, unlike the others here, does not extend BaseView.
 */
package com.telnebex.trafficpolice.module.home.view;

public interface ITasteDetailView {
    void initTasteDetail(); 
}

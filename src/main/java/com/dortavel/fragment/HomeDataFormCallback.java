/*
 * Observer for the home statistics request, whose errors are ignored. On a 200 status it stores
 * the HomeDataForm and sets the house title's time from a fixed prefix plus the fragment's
 * formatting of CountDate. It then rebuilds the combined list and notifies the adapter.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HomeDataForm;
import com.dortavel.net.StringObserver;

class HomeDataFormCallback extends StringObserver {
    final HomeFragment homeFragment;

    HomeDataFormCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onNext(String result) {
        handleDataForm(result);
    }

    @Override
    public void onError(Throwable e) {

    }

    public void handleDataForm(String result) {
        HomeDataForm formData = homeFragment.dataParser.fromJson(result, HomeDataForm.class);
        if (formData.StatsCode == 200) {
            homeFragment.formData = formData;
            homeFragment.houseTitle.time = "统计时间: " + homeFragment.formatDate(formData.Data.CountDate);
            homeFragment.buildDataList();
            homeFragment.homeAdapter.notifyDataSetChanged();
        }
    }
}

package com.dortavel.service;

import android.content.Intent;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.CircleDao;
import com.dortavel.entity.JsonResponse;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Answer of the dong circle submit (task 860): a sent circle leaves the device and the next
 * pending one goes; a refused one is marked failed. A network failure sends it again, up to three
 * times, then marks it failed.
 */
class CircleHttpCallback implements RequestListener {
	final PostDongCircleService service;

	CircleHttpCallback(PostDongCircleService service) {
		this.service = service;
	}

	@Override
	public void onComplete(String requestResult, int ViaoCode) {
		JsonResponse<Object, String> result = new Gson().fromJson(requestResult,
				new TypeToken<JsonResponse<Object, String>>() {
				}.getType());
		if (result.StatsCode != 200) {
			LogUtils.logInfo("PostDongCircleService", "发送咚圈失败：" + result.Message);
			service.markPostFailed();
			return;
		}
		LogUtils.logInfo("PostDongCircleService", "发送咚圈成功");
		service.retryCount = 0;
		CircleDao dao = new CircleDao(service.getApplicationContext());
		dao.deleteById(service.pendingCircle.getId());
		dao.close();
		Intent intent = new Intent();
		intent.setAction("action_post_dong_cicle_success");
		service.sendBroadcast(intent);
		service.handler.sendEmptyMessage(0);
	}

	@Override
	public void onException(BaseException e, int ViaoCode) {
		if (service.retryCount < 3) {
			service.retryCount++;
			service.handler.sendEmptyMessage(0);
		} else {
			service.retryCount = 0;
			service.markPostFailed();
		}
	}

	@Override
	public void onCancel() {
		service.markPostFailed();
	}
}

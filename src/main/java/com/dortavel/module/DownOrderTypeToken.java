/*
 * Subclassing Gson's TypeToken keeps JsonResponse<DownOrderEntity, String> available at runtime,
 * so DownOrderObserver can parse typed order data.
 */
package com.dortavel.module;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.DownOrderEntity;
import com.dortavel.entity.JsonResponse;

class DownOrderTypeToken
  extends TypeToken<JsonResponse<DownOrderEntity, String>>
{
  final DownOrderObserver observer;

  DownOrderTypeToken(DownOrderObserver observer)
  {
    this.observer = observer;
  }
}

/*
 * Subclassing Gson's TypeToken keeps JsonResponse<AliDownOrderEntity, String> available at
 * runtime, so AliPayObserver can parse typed order data.
 */
package com.dortavel.module;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.AliDownOrderEntity;
import com.dortavel.entity.JsonResponse;

class AliDownOrderTypeToken
  extends TypeToken<JsonResponse<AliDownOrderEntity, String>>
{
  final AliPayObserver observer;

  AliDownOrderTypeToken(AliPayObserver observer)
  {
    this.observer = observer;
  }
}

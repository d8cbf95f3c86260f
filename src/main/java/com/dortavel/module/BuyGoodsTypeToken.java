/*
 * Subclassing Gson's TypeToken keeps JsonResponse<BuyGoodsEntity, String> available at runtime for
 * typed parsing, and it stores the subscriber passed in.
 */
package com.dortavel.module;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.BuyGoodsEntity;
import com.dortavel.entity.JsonResponse;

class BuyGoodsTypeToken
 extends TypeToken<JsonResponse<BuyGoodsEntity, String>>
{
  final BuyGoodsSubscriber subscriber;

  BuyGoodsTypeToken(BuyGoodsSubscriber subscriber)
  {
    this.subscriber = subscriber;
  }
}

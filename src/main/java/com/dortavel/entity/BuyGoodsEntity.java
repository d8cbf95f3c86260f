/*
 * Field-only result holding one flag for a goods purchase.
 */
package com.dortavel.entity;

public class BuyGoodsEntity {
    public boolean IsGift;

}

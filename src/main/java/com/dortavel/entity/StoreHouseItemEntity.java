package com.dortavel.entity;

import java.util.List;

public class StoreHouseItemEntity {

    /**
     * ProjectId : 3
     * Title : [维港湾六单元]
     * Price : 0
     * PriceText : 5600万
     * UnitPrice : 39832元/m²
     * HouseType : 5室 3厅 5卫
     * BuildingArea : 140.5m²
     * UnitType : 多层/B3
     * Orientation : 前后纯南
     * Decoration : 精装
     * ImageCount : 14
     * HouseSpecial : [{"Special":"房源编号:10390335","BackColor":"","WordColor":""}]
     * Id : 10390335
     */

    public int ProjectId;
    public String Title;
    /**
     * The sample shows Price as 0 while PriceText holds the shown value, so Price alone cannot be
     * relied on for display.
     */
    public int Price;
    public String PriceText;
    /**
     * UnitPrice and BuildingArea arrive as text with units, not as numbers.
     */
    public String UnitPrice;
    public String HouseType;
    public String BuildingArea;
    public String UnitType;
    public String Orientation;
    public String Decoration;
    public int ImageCount;
    public String ImageUrl;
    public int Id;
    public List<HouseSpecialBean> HouseSpecial;
    public String SourceUrl;
    public String ProjectName;

    /**
     * Static nested class, so it can be created without an outer item.
     */
    public static class HouseSpecialBean {
        /**
         * Special : 房源编号:10390335
         * BackColor :
         * WordColor :
         */

        public String Special;
        public String BackColor;
        public String WordColor;
    }
}

/*
 * Declares only an empty constructor and carries no data.
 */
package com.dortavel.entity.circle;

public class RefreshPhotoEvent {

    public RefreshPhotoEvent() {  //刷新图片
    }
}

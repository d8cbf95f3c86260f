/*
 * Holds share-card strings: description, title, link and image URL.
 */
package com.dortavel.entity;

public class ShareInfoEntity {
public String Desc;
public String Title;
public String Link;
public String ImgUrl;
}

/*
 * Holds a project id, name and image, plus a status code as noted below.
 */
package com.dortavel.circle.entity;

public class NewHouseConcernedEntity {
   public int ConcertStatus; //1成为，2可申请;
   public int BolId;
   public String ProjectName;
   public String Img;
}

/*
 * Turns a byte count into text with a unit and thousands commas, dividing by 1024 at most twice,
 * so the largest unit is MB.
 */
package com.dortavel.library.file;

public class FileSizeFormatter 
{
   /**
    * format show the file size 
    */
   public static String format(long data)
   {
      long size = data;
      
      String UNITE = "B";
      
      if(size >= 1024)
      {
         UNITE = "KB";
         size = size / 1024;
         
         if(size >= 1024)
         {
            UNITE = "MB";
            size = size / 1024;
         }
      }
      
      // Integer division truncates: 5,000,000 bytes gives 4882 KB and then 4 MB. Commas go in
      // every three digits counted from the right, so 5,368,709,120 bytes gives "5,120MB".
      StringBuilder sb = new StringBuilder(Long.toString(size));
      
      for(int j = sb.length() - 3; j > 0; j = j - 3)
      {
         sb.insert(j, ',');
      }
      
      if(UNITE != null)
         sb.append(UNITE);
      
      return sb.toString();
   }
}

/*
 * Counts items as the size of the stored list, or zero while no list is set.
 */
package com.dortavel.module.delegate;

import java.util.List;

public class ListDelegationAdapter<T extends List<?>>
  extends DelegationAdapter<T>
{
  @Override
  public int getItemCount()
  {
    if (this.data == null) {
      return 0;
    }
    return ((List)this.data).size();
  }
}

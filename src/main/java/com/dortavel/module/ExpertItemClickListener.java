/*
 * Click handler bound to one FreeExpertTFGListEntity. Each click forwards that entity to the
 * adapter's listener, which is read at click time, and the click does nothing while that listener
 * is null.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.FreeExpertTFGListEntity;

class ExpertItemClickListener
  implements View.OnClickListener
{
  final CustomerListAdapter adapter;
  final FreeExpertTFGListEntity entity;

  ExpertItemClickListener(CustomerListAdapter adapter, FreeExpertTFGListEntity entity)
  {
    this.adapter = adapter;
    this.entity = entity;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.adapter.listener != null) {
      this.adapter.listener.onClick(this.entity);
    }
  }
}

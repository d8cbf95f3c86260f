/*
 * Toggles selection of one SelFileFolderEntity when its row is tapped and keeps the shared static
 * list SelectFileActivity.selectedFiles in step. Files over 1 GB are refused with a toast, and a
 * new selection is refused once five files are already selected. After a change it redraws the
 * owning FolderAdapter and sends message 1 on that adapter's handler.
 */
package com.dortavel.library.adapter;

import android.view.View;

import com.dortavel.library.file.Navigator;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.ui.SelectFileActivity;

/**
 * 文件列表项点击事件
 */
class ItemClickListener implements View.OnClickListener
{
    final FolderAdapter owner;
    final SelFileFolderEntity entity;
    
    ItemClickListener(FolderAdapter adapter, SelFileFolderEntity entity)
    {
        this.owner = adapter;
        this.entity = entity;
    }
    
    @Override
    public void onClick(View v)
    {
        // 1024 * 1024 * 1024 is 1,073,741,824 and still fits in an int. A size of exactly that
        // many bytes is allowed, and one byte more is refused.
        if (entity.size > (1024 * 1024 * 1024))
        {
            Navigator.showToast(owner.context, "文件不能大于1g");
            return;
        }
        
        // 已选状态
        if (entity.isSelected)
        {
            // 取消选择
            entity.isSelected = false;
            
            // 删除选中集合中的文件
            if (SelectFileActivity.selectedFiles != null)
            {
                for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++)
                {
                    // Entries are matched by ImageUrl because the list holds copies made below,
                    // not the entity itself.
                    if (SelectFileActivity.selectedFiles.get(i).ImageUrl.equals(entity.ImageUrl))
                    {
                        SelectFileActivity.selectedFiles.remove(i);
                        
                    }
                }
            }
        }
        else
        {
            // Already selected 5 files?
            if (SelectFileActivity.selectedFiles.size() >= 5)
            {
                Navigator.showToast(owner.context, "每次只能选择5个文件");
                return;
            }
            
            entity.isSelected = true;                   
            
         // The selected list stores a copy of the fields, so later changes to entity do not reach
         // it; this is why removal above matches on ImageUrl.
         SelFileFolderEntity newEntity=new SelFileFolderEntity();      
					newEntity.ImageUrl=entity.ImageUrl;					
					newEntity.size=entity.size;
					newEntity.FolderName=entity.FolderName;
					newEntity.fileSize=entity.fileSize;
					newEntity.fileEditDate=entity.fileEditDate;
					SelectFileActivity.selectedFiles.add(newEntity);					
        }
        
        owner.notifyDataSetChanged();
        
        // notify the handler of the selection change
        owner.handler.sendEmptyMessage(1);
    }
}

/*
 * Builds a fixed-width dialog that holds a list of seven day-range choices, and returns that
 * dialog with one choice marked. The constructor inflates the layout and sends row taps to
 * DayItemClickListener, which reads dialog, dayLabels and listener directly. showSelected must run
 * before the dialog is shown, so that the list has rows.
 */
package com.dortavel.widget.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SelectDayItemEntity;
import com.dortavel.module.broker.SelectDayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DaySelectDialog {

    Dialog dialog;
    final String[] dayLabels = new String[]{"今天","2天","3天","4天","5天","6天","7天"};

    private SelectDayAdapter adapter;

    DaySelectListener listener;

    public interface DaySelectListener{
        void selectDayItemClick(int index,String item);
    }

    public DaySelectDialog(Context context){
        Dialog dialog = new Dialog(context, com.dortavel.common.R.style.notitle_dialog);
        dialog.setContentView(R.layout.dialog_select_day);
        // The 320 density-independent pixels are converted to physical pixels, so a density of 2.0
        // gives 640.
        dialog.getWindow().getAttributes().width = (int)(320*context.getResources().getDisplayMetrics().density);
        ListView lv = (ListView)dialog.findViewById(R.id.lv_select_day);
        adapter = new SelectDayAdapter(context,null);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new DayItemClickListener(this));

        this.dialog = dialog;
    }

    public void setListener(DaySelectListener listener){
        this.listener = listener;
    }

    public Dialog showSelected(int index){
        List<SelectDayItemEntity> list = new ArrayList<SelectDayItemEntity>();
        for (int i = 0; i < dayLabels.length; i++) {
            // Only the row whose position equals index is flagged as selected, and an index
            // outside 0 to 6 leaves no row selected.
            list.add(new SelectDayItemEntity(0,dayLabels[i],i == index));
        }
        adapter.setEntities(list);
        return dialog;
    }

}

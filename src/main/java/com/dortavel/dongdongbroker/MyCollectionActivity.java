/*
 * Shows the MyCollectionDong fragment in fllyt_content under a fixed title, with a back button
 * that closes the activity. initUI has to run before initData, because initData writes to
 * tv_title, which initUI looks up. The fragment is put in with replace, so each onCreate swaps in
 * a fresh instance for whatever the container held.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.dongcircle.fragment.MyCollectionDong;
import com.dortavel.widget.FontTextView;

public class MyCollectionActivity extends BaseFragmentActivity{
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initUI();
        initData();
    }

    private void initUI() {
        imgbtn_back=(ImageButton)findViewById(R.id.imgbtn_back);
        imgbtn_back.setOnClickListener(clickListener);
        tv_title=(FontTextView)findViewById(R.id.tv_title);
    }
    void initData(){
        tv_title.setText("咚文收藏");
        MyCollectionDong dong=new MyCollectionDong();
        getSupportFragmentManager().beginTransaction().replace(R.id.fllyt_content, dong).commit();

    }
    /**
     * One listener that dispatches by view id. Only the back button registers it, so no other
     * branch is reached.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){

                case R.id.imgbtn_back:
                    finish();
                    break;

            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

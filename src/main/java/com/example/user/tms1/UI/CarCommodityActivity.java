/*
 * Shows the rows handed over in the launching intent as a list: onCreate reads the serialized list
 * of maps and gives it to CarCommodityAdapter, which binds each map to one row.
 */
package com.example.user.tms1.UI;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.user.tms1.R;
import com.example.user.tms1.utils.CarCommodityAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the commodity cars of the driver's task, which CarEntryActivity hands on as "listData".
 */
public class CarCommodityActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_commodity);
        // The extra comes back as a plain Serializable, so this unchecked cast relies on the
        // sender having put an ArrayList of HashMaps.
        ArrayList<HashMap<String, Object>> listData =
                (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("listData");
        ((ListView) findViewById(R.id.list)).setAdapter(new CarCommodityAdapter(this, listData));
    }
}

/*
 * Binds a list of maps to rows of item_car_commodity through SimpleAdapter, putting the value
 * stored under each key of KEYS into the view at the same index of VIEWS.
 */
package com.example.user.tms1.utils;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.example.user.tms1.R;

import java.util.List;
import java.util.Map;

/**
 * Shows the commodity cars that CarEntryActivity collects, one row a car.
 */
public class CarCommodityAdapter extends SimpleAdapter {
    /**
     * KEYS and VIEWS pair by position, so both must keep the same length and order.
     */
    private static final String[] KEYS = {"taskUser", "takeAddress", "dealerName", "carTypeName", "carColor",
            "takeTelphone", "vin"};
    private static final int[] VIEWS = {R.id.tv_take_user, R.id.tv_take_address, R.id.tv_dealer_name,
            R.id.tv_car_type_name, R.id.tv_car_color, R.id.tv_take_telphone, R.id.tv_vin};

    public CarCommodityAdapter(Context context, List<? extends Map<String, ?>> data) {
        super(context, data, R.layout.item_car_commodity, KEYS, VIEWS);
    }
}

package com.example.user.tms1.utils;

/**
 * The storages that CarEntryActivity tells apart by name.
 */
public enum StoreLocal {
    BAO_DING_FIRST, XU_SHUI_FIRST, BAO_DING_SECOND, TIANJIN, XU_SHUI_THIRD, HUA_QI
}

package com.Valraren.ArmoredBlitz.resources;

public final class R {

    public static final class drawable {
        public static final int small_icon_notification = 2131165424;
        public static final int thumbnail_t62 = 2131165425;
    }

    public static final class string {
        public static final int achievement_clear_city_1 = 2131492903;
        public static final int achievement_clear_city_2 = 2131492904;
        public static final int achievement_clear_city_3 = 2131492905;
        public static final int achievement_clear_city_4 = 2131492906;
        public static final int achievement_clear_city_5 = 2131492907;
        public static final int achievement_collect_10_resource_nodes = 2131492908;
        public static final int achievement_construct_10_tanks = 2131492909;
        public static final int achievement_win_50_battles = 2131492910;
        public static final int app_id = 2131492911;
        public static final int package_name = 2131492989;
    }
}

package me.dm7.barcodescanner.core;

public final class R {
    public static final class color {
        public static final int viewfinder_border = 2131230720;
        public static final int viewfinder_laser = 2131230721;
        public static final int viewfinder_mask = 2131230722;
    }
    public static final class id {
        public static final int camera_preview = 2131492888;
        public static final int view_finder_view = 2131492889;
    }
    public static final class integer {
        public static final int viewfinder_border_length = 2131099648;
        public static final int viewfinder_border_width = 2131099649;
    }
    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2130968581;
    }
}

package com.quabetra.wuyi;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int app_banner = 2131165263;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_close = 2131230795;
        public static int tv_title = 2131230944;
        public static int web_view = 2131230955;

        private id() {
        }
    }

    public static final class layout {
        public static int web_activity = 2131427387;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131492864;
        public static int app_icon_round = 2131492865;
        public static int bg = 2131492866;
        public static int close = 2131492867;
        public static int ic_launcher = 2131492868;
        public static int ic_launcher_background = 2131492869;
        public static int ic_launcher_foreground = 2131492870;
        public static int login_bg = 2131492871;
        public static int top = 2131492872;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131558433;
        public static int game_view_content_description = 2131558490;

        private string() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131755008;

        private xml() {
        }
    }
}

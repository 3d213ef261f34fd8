package com.we.modoo.modoo;

public final class R {
    private R(){

    }
    public static final class string{
        private string(){

        }

        public final static int modoo_init_first = 0x7f0c0030;
        public final static int modoo_login_callback_not_set = 0x7f0c0031;
        public final static int modoo_login_wexin_cancel = 0x7f0c0032;
        public final static int modoo_login_wexin_failed = 0x7f0c0033;
        public final static int modoo_login_wexin_success = 0x7f0c0034;
        public final static int modoo_share_callback_not_set = 0x7f0c0035;
        public final static int modoo_share_wexin_cancel = 0x7f0c0036;
        public final static int modoo_share_wexin_failed = 0x7f0c0037;
        public final static int modoo_share_wexin_success = 0x7f0c0038;
        public final static int modoo_wechat_not_install = 0x7f0c0039;
    }
}

package com.cyrarix.sdk;

public final class R {
    private R() { }

    /**
     * Holder class for layouts of cyrarix sdk.
     */
    public static final class layout {
        public static final int pemission_activity = 2131558634;
        public static final int pemss_activity = 2131558635;

        private layout() { }
    }

    public static final class string {
        public static final int dpi_qualifier = 2131951765;
        public static final int screen_width_class = 2131952034;
        public static final int size_qualifier = 2131952056;
        private string() { }
    }

    public static final class raw {
        public static final int dictionary = 2131886080;

        private raw() { }
    }

    public static final class style {
        public static final int PermissionActivityTheme = 2132017475;
        private style() { }
    }
}

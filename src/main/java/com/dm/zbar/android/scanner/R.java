package com.dm.zbar.android.scanner;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837683;
    }

    public static final class id {
        public static final int ScanButton = 2131362041;
        public static final int cameraContainer = 2131362039;
        public static final int cameraPreview = 2131362040;
    }

    public static final class layout {
        public static final int activity_main2 = 2130903102;
    }

    public static final class string {
        public static final int app_name = 2131427328;
    }
}

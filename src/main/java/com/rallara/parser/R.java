package com.rallara.parser;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020020;
    }
    public static final class id {
        public static final int button1=0x7f06003a;
        public static final int button2=0x7f06003b;
    }
    public static final class layout {
        public static final int main=0x7f03000c;
    }
    public static final class raw {
        public static final int parent=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
    }
}

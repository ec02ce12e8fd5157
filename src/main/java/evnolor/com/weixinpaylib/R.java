package evnolor.com.weixinpaylib;

public final class R {
	public static final class drawable {
		public static final int umeng_socialize_fav = 0x7f02010b;
		public static final int umeng_socialize_wechat = 0x7f020116;
		public static final int umeng_socialize_wxcircle = 0x7f020117;
	}
	public static final class string {
		public static final int app_name = 0x7f08005e;
	}
}

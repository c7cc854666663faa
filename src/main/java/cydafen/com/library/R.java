package cydafen.com.library;

public final class R {

	public static final class drawable {
		public static final int contact_no_photo_bg_dark = 0x7f02001f;
		public static final int contact_no_photo_bg_light = 0x7f020020;
	}

	public static final class string {
		public static final int contact_no_photo_bg_dark = 0x7f050020;
		public static final int contact_no_photo_bg_light = 0x7f050021;
		public static final int desc_sort_alphabetical = 0x7f050022;
		public static final int desc_sort_by_recent_calls = 0x7f050023;
		public static final int desc_sort_custom = 0x7f050024;
		public static final int favorites = 0x7f050025;
		public static final int group_recent_callers = 0x7f050026;
		public static final int group_smart_group = 0x7f050027;
		public static final int item_err = 0x7f050030;
		public static final int photo_type_round = 0x7f050028;
		public static final int photo_type_round_corner = 0x7f050029;
		public static final int photo_type_square = 0x7f05002a;
	}

}

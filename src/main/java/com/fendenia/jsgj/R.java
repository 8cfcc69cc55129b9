package com.fendenia.jsgj;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int colorAccent = 2131034112;
		public static final int colorPrimary = 2131034113;
		public static final int colorPrimaryDark = 2131034114;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 2130968576;
		public static final int activity_vertical_margin = 2130968577;
	}
	public static final class drawable {
		public static final int icon = 2130837504;
		public static final int mtcover = 2130837505;
		public static final int mtcoverroot = 2130837506;
	}
	public static final class id {
		public static final int activity_main = 2131230720;
		public static final int rootLayout = 2131230721;
	}
	public static final class layout {
		public static final int activity_main = 2130903040;
	}
	public static final class string {
		public static final int app_name = 2131099648;
		public static final int load_game = 2131099649;
		public static final int read = 2131099650;
		public static final int start_game = 2131099651;
	}
	public static final class style {
		public static final int AppTheme = 2131165184;
	}
}

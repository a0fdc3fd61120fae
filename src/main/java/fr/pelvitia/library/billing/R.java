package fr.pelvitia.library.billing;

public final class R {
	public static final class drawable {
		public static int popup_bg=0x7f020012;
	}
	public static final class id {
		public static int exit_button=0x7f090005;
		public static int image=0x7f090002;
		public static int main=0x7f090000;
		public static int popup=0x7f090001;
		public static int text=0x7f090003;
		public static int unblock_button=0x7f090004;
	}
	public static final class layout {
		public static int main=0x7f030000;
		public static int popup=0x7f030001;
	}
	public static final class string {
		public static int billing_not_supported_message=0x7f060009;
		public static int billing_not_supported_title=0x7f060008;
		public static int popup_button_exit=0x7f060003;
		public static int popup_button_unblock=0x7f060004;
		public static int popup_image_summary=0x7f060007;
		public static int popup_text_lock=0x7f060005;
		public static int popup_text_unlock=0x7f060006;
	}
	public static final class style {
		public static int Theme_Dialog_Custom=0x7f070003;
		public static int Theme_NoBackground=0x7f070002;
		public static int TranslucentDialog=0x7f070004;
	}
}

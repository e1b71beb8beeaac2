package com.dx168.dxrpc;

/**
 * Auto-generated file.
 */
public final class R {
	public static final class anim {
		public static final int notice_hide=0x7f050011;
		public static final int notice_show=0x7f050012;
	}
	public static final class drawable {
		public static final int line_divider=0x7f02007d;
		public static final int notice_bottom=0x7f020080;
		public static final int notice_btn_close=0x7f020081;
	}
	public static final class id {
		public static final int btn_notice_close=0x7f0d00f3;
		public static final int fl_notice_container=0x7f0d00f0;
		public static final int iv_notice_bottom_bg=0x7f0d00f2;
		public static final int top=0x7f0d000f;
	}
	public static final class layout {
		public static final int view_notice=0x7f040057;
	}
	public static final class style {
		public static final int NoticeAnim=0x7f0900d6;
	}
}

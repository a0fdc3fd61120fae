package rajawali.framework;

public final class R {
	public static final class raw {
		public static int blur_fragment_shader=0x7f050000;
		public static int copy_fragment_shader=0x7f050001;
		public static int fog_fragment_shader=0x7f050002;
		public static int grey_scale_fragment_shader=0x7f050003;
		public static int minimal_vertex_shader=0x7f050004;
		public static int sepia_fragment_shader=0x7f050005;
	}
}

package fr.fenvitix.livewallpaper.eye.jurassic;

/**
 * All three ids are -1; PAGE_ID alone is held as a String.
 */
public class ConstantsSmartAdServer {
	public final static int SITE_ID = -1; // A modifier
	public final static String PAGE_ID = "-1"; // A modifier
	public final static int FORMAT_ID = -1; // A modifier
}

package fr.pelvitia.livewallpaper.library.objects.interaction;

/**
 * Any Object implements this interface will get event on swipe. Their offset will {@link #offsetsChanged(float)} be call. This
 * feature is especially useful for live wall paper. For home screen, you have an offset every time you swipe.
 */
public interface IOffsetsChanged {
	/**
	 * Each time you swipe the home screen, this method will be call with the value of the swipe. This offset is a float that start
	 * from 0 and increase to 1 at this end of swipe.
	 */
	void offsetsChanged(float xOffset);

	float getWidthSwipe();

	/**
	 * Setter paired with getSwipeDirection; the interface itself defines no default direction, so
	 * each implementer chooses one.
	 */
	void setSwipeDirection(SwipeDirection swipeDirection);

	SwipeDirection getSwipeDirection();
}

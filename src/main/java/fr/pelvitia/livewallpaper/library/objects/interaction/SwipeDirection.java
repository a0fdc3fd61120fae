/*
 * Names the two swipe directions an IOffsetsChanged object can hold.
 */
package fr.pelvitia.livewallpaper.library.objects.interaction;

public enum SwipeDirection {
	NORMAL, INVERSE;
}

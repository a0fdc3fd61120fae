package fr.pelvitia.livewallpaper.library.objects;

import fr.pelvitia.livewallpaper.library.objects.interaction.IOffsetsChanged;
import fr.pelvitia.livewallpaper.library.objects.interaction.SwipeDirection;

import rajawali.primitives.Plane;

/**
 * A plane that crosses getWidthSwipe() during a whole home-screen swipe, centred at offset 0.5:
 * NORMAL follows the home screen, INVERSE goes against it.
 */
public class SwipePlane extends Plane implements IOffsetsChanged {

	private final float mWidthSwipe;
	private SwipeDirection mSwipeDirection = SwipeDirection.NORMAL;

	public SwipePlane(float width, float height, float widthSwipe) {
		super(width, height);
		mWidthSwipe = widthSwipe;
	}

	public void offsetsChanged(float xOffset) {
		final float x = (0.5f - xOffset) * mWidthSwipe;
		switch (mSwipeDirection) {
		case NORMAL:
			setX(x);
			break;
		case INVERSE:
			setX(-x);
			break;
		}
	}

	public float getWidthSwipe() {
		return mWidthSwipe;
	}

	public void setSwipeDirection(SwipeDirection swipeDirection) {
		mSwipeDirection = swipeDirection;
	}

	public SwipeDirection getSwipeDirection() {
		return mSwipeDirection;
	}
}

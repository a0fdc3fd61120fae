/*
 * Stand-in for the Rajawali 3D library's flat rectangle, which is not served here: no mesh.
 */
package rajawali.primitives;

import rajawali.BaseObject3D;

public class Plane extends BaseObject3D {

	public Plane(float width, float height) {
	}
}

/*
 * Package-private default that opens a camera by calling Camera.open() with no arguments.
 */
package com.belvitra.assistant.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {

	@Override
	public Camera open() {
		return Camera.open();
	}
}

/*
 * Abstracts how a Camera is obtained, so the way it is opened can be swapped.
 */
package com.belvitra.assistant.camera;

import android.hardware.Camera;

public interface OpenCameraInterface {

	public Camera open();
}

package com.belvitra.assistant.camera;

import com.belvitra.assistant.executor.PlatformSupportManager;

/**
 * Gives the way to open the camera that suits the platform.
 */
public final class OpenCameraManager extends PlatformSupportManager<OpenCameraInterface> {
	public OpenCameraManager() {
		super(OpenCameraInterface.class, new DefaultOpenCameraInterface());
	}
}

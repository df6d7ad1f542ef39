package com.belvitra.assistant.executor;

/**
 * Gives the implementation of an interface that suits the platform. Every platform the app runs on
 * takes the default one.
 */
public abstract class PlatformSupportManager<T> {
	private final Class<T> managedInterface;
	private final T defaultImplementation;

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	public T build() {
		return managedInterface.cast(defaultImplementation);
	}
}

/*
 * Lazily creates one shared instance, with a volatile field and a double-checked lock so that
 * concurrent first calls build only one.
 */
package com.belvitra.assistant.activity;

public class Single {

	 private static volatile Single INSTANCE;
	 
	 private Single() {
	 
	 }
	 
	 public static Single getInstance() {
	 
	  if (INSTANCE == null) {
	   synchronized (Single.class) {
	    if (INSTANCE == null) {
	     INSTANCE = new Single();
	    }
	   }
	  }
	 
	  return INSTANCE;
	 }
	 
}

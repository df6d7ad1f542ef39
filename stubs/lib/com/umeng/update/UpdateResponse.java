// Stand-in for the Umeng update SDK (an outside app-update service): the update it would describe.
package com.umeng.update;

public class UpdateResponse {
	public String target_size;
}
